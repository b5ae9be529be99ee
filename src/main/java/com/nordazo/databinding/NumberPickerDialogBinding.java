/*
 * Binds the views of the number_picker_dialog layout into one object. inflate builds the layout
 * and passes its root to bind, which looks up each required child by ID. bind then either builds
 * the binding or throws, naming the first ID it could not find. The instance keeps final
 * references to the root LinearLayout and seven child views, so callers reach them through fields
 * instead of repeated findViewById calls.
 */
package com.nordazo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import com.nordazo.R;

public final class NumberPickerDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final NumberPicker centPicker;

  @NonNull
  public final LinearLayout centWrapper;

  @NonNull
  public final NumberPicker euroPicker;

  @NonNull
  public final AppCompatImageView modeSwitch;

  @NonNull
  public final AppCompatEditText spinnerEditText;

  @NonNull
  public final LinearLayout spinnersWrapper;

  @NonNull
  public final TextView unit;

  /**
   * Private, so instances only come from bind, after it has checked that every lookup was
   * non-null.
   */
  private NumberPickerDialogBinding(@NonNull LinearLayout rootView, @NonNull NumberPicker centPicker,
      @NonNull LinearLayout centWrapper, @NonNull NumberPicker euroPicker,
      @NonNull AppCompatImageView modeSwitch, @NonNull AppCompatEditText spinnerEditText,
      @NonNull LinearLayout spinnersWrapper, @NonNull TextView unit) {
    this.rootView = rootView;
    this.centPicker = centPicker;
    this.centWrapper = centWrapper;
    this.euroPicker = euroPicker;
    this.modeSwitch = modeSwitch;
    this.spinnerEditText = spinnerEditText;
    this.spinnersWrapper = spinnersWrapper;
    this.unit = unit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NumberPickerDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no container, so the root gets no layout params from a parent and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NumberPickerDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToParent false so the returned view is the layout root itself;
    // attaching is done afterwards with addView, which needs a non-null parent when attachToParent
    // is true.
    View root = inflater.inflate(R.layout.number_picker_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NumberPickerDialogBinding bind(@NonNull View rootView) {
    // id holds the view currently looked up, so a missing one can be named in the error
    int id;
    // Each failed lookup breaks out of this labeled block to the throw below, skipping the
    // constructor; lookups run in a fixed order, so only the first missing ID is reported.
    missingId: {
      id = R.id.cent_picker;
      NumberPicker centPicker = rootView.findViewById(R.id.cent_picker);
      if (centPicker == null) {
        break missingId;
      }

      id = R.id.cent_wrapper;
      LinearLayout centWrapper = rootView.findViewById(R.id.cent_wrapper);
      if (centWrapper == null) {
        break missingId;
      }

      id = R.id.euro_picker;
      NumberPicker euroPicker = rootView.findViewById(R.id.euro_picker);
      if (euroPicker == null) {
        break missingId;
      }

      id = R.id.mode_switch;
      AppCompatImageView modeSwitch = rootView.findViewById(R.id.mode_switch);
      if (modeSwitch == null) {
        break missingId;
      }

      id = R.id.spinner_edit_text;
      AppCompatEditText spinnerEditText = rootView.findViewById(R.id.spinner_edit_text);
      if (spinnerEditText == null) {
        break missingId;
      }

      id = R.id.spinners_wrapper;
      LinearLayout spinnersWrapper = rootView.findViewById(R.id.spinners_wrapper);
      if (spinnersWrapper == null) {
        break missingId;
      }

      id = R.id.unit;
      TextView unit = rootView.findViewById(R.id.unit);
      if (unit == null) {
        break missingId;
      }

      return new NumberPickerDialogBinding((LinearLayout) rootView, centPicker, centWrapper,
          euroPicker, modeSwitch, spinnerEditText, spinnersWrapper, unit);
    }
    // Turns the numeric ID into its package:type/entry resource name so the exception message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
