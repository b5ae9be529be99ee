/*
 * Wraps the views of the fragment_detail layout in one holder whose public final fields give typed
 * access to the form's buttons, text inputs, drop-down fields, containers, loader and error text.
 * Callers either go through inflate, which inflates the layout and hands its root to bind, or call
 * bind directly on an already inflated root. bind looks up every required id in a fixed order and
 * calls the private constructor only once all twenty-seven views are found. Otherwise it throws a
 * NullPointerException naming the first missing id, so a returned holder never has a null field.
 */
package com.nordazo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputLayout;
import com.nordazo.R;
import com.nordazo.components.formElements.TextInput;

/**
 * Instances come only from bind, since the constructor is private; each public field refers to a
 * view found by id inside rootView's tree.
 */
public final class FragmentDetailBinding implements ViewBinding {
  /**
   * The layout root, exposed through getRoot; bind casts the root to RelativeLayout, so a layout
   * with another root class fails there.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatButton btnAddPic;

  @NonNull
  public final AppCompatButton btnCancel;

  @NonNull
  public final AppCompatImageView btnClearAutoComplete;

  @NonNull
  public final AppCompatButton btnGallery;

  @NonNull
  public final AppCompatImageButton btnRefreshGps;

  @NonNull
  public final AppCompatButton btnSave;

  @NonNull
  public final LinearLayoutCompat clearContainer;

  @NonNull
  public final AppCompatEditText description;

  @NonNull
  public final AppCompatEditText formNote;

  @NonNull
  public final AppCompatEditText gps;

  @NonNull
  public final TextInputLayout gpsContainer;

  @NonNull
  public final AppCompatCheckBox inStation;

  @NonNull
  public final TextInput infrastructureDemage;

  @NonNull
  public final AutoCompleteTextView injury;

  @NonNull
  public final TextView invalidUserOrToken;

  @NonNull
  public final ProgressBar loader;

  @NonNull
  public final LinearLayoutCompat picContainer;

  @NonNull
  public final TextInput piecesCount;

  @NonNull
  public final AutoCompleteTextView railway;

  @NonNull
  public final TextInputLayout railwayContainer;

  @NonNull
  public final TextInput railwayDistance;

  @NonNull
  public final AutoCompleteTextView side;

  @NonNull
  public final TextInputLayout sideContainer;

  @NonNull
  public final RelativeLayout treeContainer;

  @NonNull
  public final TextInput treeHeight;

  @NonNull
  public final AutoCompleteTextView treeKind;

  @NonNull
  public final TextInput vehicleDemage;

  /**
   * Only stores references, with no lookup or null check, so the non-null guarantee of every field
   * rests on bind having checked each view first.
   */
  private FragmentDetailBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatButton btnAddPic, @NonNull AppCompatButton btnCancel,
      @NonNull AppCompatImageView btnClearAutoComplete, @NonNull AppCompatButton btnGallery,
      @NonNull AppCompatImageButton btnRefreshGps, @NonNull AppCompatButton btnSave,
      @NonNull LinearLayoutCompat clearContainer, @NonNull AppCompatEditText description,
      @NonNull AppCompatEditText formNote, @NonNull AppCompatEditText gps,
      @NonNull TextInputLayout gpsContainer, @NonNull AppCompatCheckBox inStation,
      @NonNull TextInput infrastructureDemage, @NonNull AutoCompleteTextView injury,
      @NonNull TextView invalidUserOrToken, @NonNull ProgressBar loader,
      @NonNull LinearLayoutCompat picContainer, @NonNull TextInput piecesCount,
      @NonNull AutoCompleteTextView railway, @NonNull TextInputLayout railwayContainer,
      @NonNull TextInput railwayDistance, @NonNull AutoCompleteTextView side,
      @NonNull TextInputLayout sideContainer, @NonNull RelativeLayout treeContainer,
      @NonNull TextInput treeHeight, @NonNull AutoCompleteTextView treeKind,
      @NonNull TextInput vehicleDemage) {
    this.rootView = rootView;
    this.btnAddPic = btnAddPic;
    this.btnCancel = btnCancel;
    this.btnClearAutoComplete = btnClearAutoComplete;
    this.btnGallery = btnGallery;
    this.btnRefreshGps = btnRefreshGps;
    this.btnSave = btnSave;
    this.clearContainer = clearContainer;
    this.description = description;
    this.formNote = formNote;
    this.gps = gps;
    this.gpsContainer = gpsContainer;
    this.inStation = inStation;
    this.infrastructureDemage = infrastructureDemage;
    this.injury = injury;
    this.invalidUserOrToken = invalidUserOrToken;
    this.loader = loader;
    this.picContainer = picContainer;
    this.piecesCount = piecesCount;
    this.railway = railway;
    this.railwayContainer = railwayContainer;
    this.railwayDistance = railwayDistance;
    this.side = side;
    this.sideContainer = sideContainer;
    this.treeContainer = treeContainer;
    this.treeHeight = treeHeight;
    this.treeKind = treeKind;
    this.vehicleDemage = vehicleDemage;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the same object that was passed to bind, typed as RelativeLayout so callers need no
    // cast.
    return rootView;
  }

  @NonNull
  public static FragmentDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has nothing to build layout params from, so the root's layout_
    // attributes from the XML are not applied until it is added to a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the inflated root rather than the parent,
    // while a non-null parent still supplies layout params of its own type; attaching, if wanted,
    // happens once through addView below.
    View root = inflater.inflate(R.layout.fragment_detail, parent, false);
    // A true attachToParent requires a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a missing view throws only after the root has already been
    // added to the parent.
    return bind(root);
  }

  /**
   * Works on a root inflated elsewhere as long as it holds every required id; findViewById's
   * generic result is cast to each local's declared type, so a view with the right id but another
   * class throws ClassCastException.
   */
  @NonNull
  public static FragmentDetailBinding bind(@NonNull View rootView) {
    // The first missing view breaks out to the error below.
    int id;
    // The labeled block lets every failed lookup jump to one shared error path; the block's last
    // statement returns, so control leaves the block past its end only through a break.
    missingId: {
      // id is set before each lookup and left unchanged on break, so the error path reports the id
      // that returned null. Example: if btnGallery is absent, id still holds R.id.btnGallery, the
      // later lookups are skipped, and the message names that resource.
      id = R.id.btnAddPic;
      AppCompatButton btnAddPic = rootView.findViewById(id);
      if (btnAddPic == null) {
        break missingId;
      }

      id = R.id.btnCancel;
      AppCompatButton btnCancel = rootView.findViewById(id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnClearAutoComplete;
      AppCompatImageView btnClearAutoComplete = rootView.findViewById(id);
      if (btnClearAutoComplete == null) {
        break missingId;
      }

      id = R.id.btnGallery;
      AppCompatButton btnGallery = rootView.findViewById(id);
      if (btnGallery == null) {
        break missingId;
      }

      id = R.id.btnRefreshGps;
      AppCompatImageButton btnRefreshGps = rootView.findViewById(id);
      if (btnRefreshGps == null) {
        break missingId;
      }

      id = R.id.btnSave;
      AppCompatButton btnSave = rootView.findViewById(id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.clearContainer;
      LinearLayoutCompat clearContainer = rootView.findViewById(id);
      if (clearContainer == null) {
        break missingId;
      }

      id = R.id.description;
      AppCompatEditText description = rootView.findViewById(id);
      if (description == null) {
        break missingId;
      }

      id = R.id.formNote;
      AppCompatEditText formNote = rootView.findViewById(id);
      if (formNote == null) {
        break missingId;
      }

      id = R.id.gps;
      AppCompatEditText gps = rootView.findViewById(id);
      if (gps == null) {
        break missingId;
      }

      id = R.id.gpsContainer;
      TextInputLayout gpsContainer = rootView.findViewById(id);
      if (gpsContainer == null) {
        break missingId;
      }

      id = R.id.inStation;
      AppCompatCheckBox inStation = rootView.findViewById(id);
      if (inStation == null) {
        break missingId;
      }

      // The field infrastructureDemage is filled from the resource id infrastructure_demage,
      // spelled with an underscore unlike the field.
      id = R.id.infrastructure_demage;
      TextInput infrastructureDemage = rootView.findViewById(id);
      if (infrastructureDemage == null) {
        break missingId;
      }

      id = R.id.injury;
      AutoCompleteTextView injury = rootView.findViewById(id);
      if (injury == null) {
        break missingId;
      }

      id = R.id.invalidUserOrToken;
      TextView invalidUserOrToken = rootView.findViewById(id);
      if (invalidUserOrToken == null) {
        break missingId;
      }

      id = R.id.loader;
      ProgressBar loader = rootView.findViewById(id);
      if (loader == null) {
        break missingId;
      }

      id = R.id.picContainer;
      LinearLayoutCompat picContainer = rootView.findViewById(id);
      if (picContainer == null) {
        break missingId;
      }

      id = R.id.piecesCount;
      TextInput piecesCount = rootView.findViewById(id);
      if (piecesCount == null) {
        break missingId;
      }

      id = R.id.railway;
      AutoCompleteTextView railway = rootView.findViewById(id);
      if (railway == null) {
        break missingId;
      }

      id = R.id.railwayContainer;
      TextInputLayout railwayContainer = rootView.findViewById(id);
      if (railwayContainer == null) {
        break missingId;
      }

      id = R.id.railwayDistance;
      TextInput railwayDistance = rootView.findViewById(id);
      if (railwayDistance == null) {
        break missingId;
      }

      id = R.id.side;
      AutoCompleteTextView side = rootView.findViewById(id);
      if (side == null) {
        break missingId;
      }

      id = R.id.sideContainer;
      TextInputLayout sideContainer = rootView.findViewById(id);
      if (sideContainer == null) {
        break missingId;
      }

      id = R.id.treeContainer;
      RelativeLayout treeContainer = rootView.findViewById(id);
      if (treeContainer == null) {
        break missingId;
      }

      id = R.id.treeHeight;
      TextInput treeHeight = rootView.findViewById(id);
      if (treeHeight == null) {
        break missingId;
      }

      id = R.id.treeKind;
      AutoCompleteTextView treeKind = rootView.findViewById(id);
      if (treeKind == null) {
        break missingId;
      }

      // Last required view; only when it is also found does control reach the constructor call.
      id = R.id.vehicle_demage;
      TextInput vehicleDemage = rootView.findViewById(id);
      if (vehicleDemage == null) {
        break missingId;
      }

      // Argument order must match the constructor's parameter order, since many parameters share a
      // type and a swapped pair would still compile.
      return new FragmentDetailBinding((RelativeLayout) rootView, btnAddPic, btnCancel,
          btnClearAutoComplete, btnGallery, btnRefreshGps, btnSave, clearContainer, description,
          formNote, gps, gpsContainer, inStation, infrastructureDemage, injury, invalidUserOrToken,
          loader, picContainer, piecesCount, railway, railwayContainer, railwayDistance, side,
          sideContainer, treeContainer, treeHeight, treeKind, vehicleDemage);
    }
    // Reached only through a break; getResourceName turns the numeric id into its
    // package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
