/*
 * Holds typed references to the views of the fragment_user layout so callers reach them without
 * repeated lookups. Either inflate overload creates the layout and passes its root to bind, or a
 * caller hands an already inflated root straight to bind. bind looks up all sixteen child views by
 * ID in a fixed order and builds the holder only when every one is found; otherwise it throws. All
 * fields are final and set once in the private constructor, so every view a holder exposes was
 * found under the same root.
 */
package com.nordazo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.nordazo.R;

public final class FragmentUserBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot; typed as RelativeLayout because bind casts the
   * layout root to that type.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatButton btnCancel;

  @NonNull
  public final AppCompatButton btnLogin;

  @NonNull
  public final NestedScrollView clearContainer;

  @NonNull
  public final LinearLayoutCompat form;

  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final TextInputEditText lastSend;

  @NonNull
  public final TextInputLayout lastSendWrapper;

  @NonNull
  public final LinearLayout ll;

  @NonNull
  public final AppCompatTextView name;

  @NonNull
  public final TextInputEditText savedCount;

  @NonNull
  public final TextInputLayout savedCountWrapper;

  @NonNull
  public final TextInputEditText sentCount;

  @NonNull
  public final TextInputLayout sentCountWrapper;

  @NonNull
  public final LinearLayoutCompat topContainer;

  @NonNull
  public final TextInputEditText username;

  @NonNull
  public final TextInputLayout usernameWrapper;

  /**
   * Private so that bind is the only way to build a holder, which means every argument has already
   * passed its null check.
   */
  private FragmentUserBinding(@NonNull RelativeLayout rootView, @NonNull AppCompatButton btnCancel,
      @NonNull AppCompatButton btnLogin, @NonNull NestedScrollView clearContainer,
      @NonNull LinearLayoutCompat form, @NonNull AppCompatImageView icon,
      @NonNull TextInputEditText lastSend, @NonNull TextInputLayout lastSendWrapper,
      @NonNull LinearLayout ll, @NonNull AppCompatTextView name,
      @NonNull TextInputEditText savedCount, @NonNull TextInputLayout savedCountWrapper,
      @NonNull TextInputEditText sentCount, @NonNull TextInputLayout sentCountWrapper,
      @NonNull LinearLayoutCompat topContainer, @NonNull TextInputEditText username,
      @NonNull TextInputLayout usernameWrapper) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnLogin = btnLogin;
    this.clearContainer = clearContainer;
    this.form = form;
    this.icon = icon;
    this.lastSend = lastSend;
    this.lastSendWrapper = lastSendWrapper;
    this.ll = ll;
    this.name = name;
    this.savedCount = savedCount;
    this.savedCountWrapper = savedCountWrapper;
    this.sentCount = sentCount;
    this.sentCountWrapper = sentCountWrapper;
    this.topContainer = topContainer;
    this.username = username;
    this.usernameWrapper = usernameWrapper;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the root given to bind, with the narrower RelativeLayout type instead of the plain
    // View that the interface declares.
    return rootView;
  }

  @NonNull
  public static FragmentUserBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and false, the root gets no layout params from a parent and is left
    // unattached; the caller places it later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching, so the parent is used only to build
    // the root's layout params and the returned view is always the layout's own root rather than
    // the parent; attaching happens in the next step.
    View root = inflater.inflate(R.layout.fragment_user, parent, false);
    // Precondition: attachToParent true needs a non-null parent, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUserBinding bind(@NonNull View rootView) {
    // On leaving the block early, id holds the view that was not found.
    int id;
    // Each lookup that returns null breaks out to the error path below, and reaching the end of
    // the block returns the holder. The lookups run in the order written, so when several views
    // are missing only the first is reported: if btnCancel is found but btnLogin is not, the block
    // exits with id set to R.id.btnLogin and the message names that ID.
    missingId: {
      id = R.id.btnCancel;
      // findViewById searches rootView and all its descendants, so each view may sit at any depth;
      // the generic result is cast to the declared type, and a view of another class throws
      // ClassCastException.
      AppCompatButton btnCancel = rootView.findViewById(id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnLogin;
      AppCompatButton btnLogin = rootView.findViewById(id);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.clearContainer;
      NestedScrollView clearContainer = rootView.findViewById(id);
      if (clearContainer == null) {
        break missingId;
      }

      id = R.id.form;
      LinearLayoutCompat form = rootView.findViewById(id);
      if (form == null) {
        break missingId;
      }

      id = R.id.icon;
      AppCompatImageView icon = rootView.findViewById(id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.lastSend;
      TextInputEditText lastSend = rootView.findViewById(id);
      if (lastSend == null) {
        break missingId;
      }

      id = R.id.lastSendWrapper;
      TextInputLayout lastSendWrapper = rootView.findViewById(id);
      if (lastSendWrapper == null) {
        break missingId;
      }

      id = R.id.ll;
      LinearLayout ll = rootView.findViewById(id);
      if (ll == null) {
        break missingId;
      }

      id = R.id.name;
      AppCompatTextView name = rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      id = R.id.savedCount;
      TextInputEditText savedCount = rootView.findViewById(id);
      if (savedCount == null) {
        break missingId;
      }

      id = R.id.savedCountWrapper;
      TextInputLayout savedCountWrapper = rootView.findViewById(id);
      if (savedCountWrapper == null) {
        break missingId;
      }

      id = R.id.sentCount;
      TextInputEditText sentCount = rootView.findViewById(id);
      if (sentCount == null) {
        break missingId;
      }

      id = R.id.sentCountWrapper;
      TextInputLayout sentCountWrapper = rootView.findViewById(id);
      if (sentCountWrapper == null) {
        break missingId;
      }

      // The ID spelling does not have to match the field name; the lookup uses the ID exactly as
      // the layout defines it.
      id = R.id.top_container;
      LinearLayoutCompat topContainer = rootView.findViewById(id);
      if (topContainer == null) {
        break missingId;
      }

      id = R.id.username;
      TextInputEditText username = rootView.findViewById(id);
      if (username == null) {
        break missingId;
      }

      id = R.id.username_wrapper;
      TextInputLayout usernameWrapper = rootView.findViewById(id);
      if (usernameWrapper == null) {
        break missingId;
      }

      // The cast assumes the layout's root element is a RelativeLayout; any other root type throws
      // ClassCastException here, after all child lookups have succeeded.
      return new FragmentUserBinding((RelativeLayout) rootView, btnCancel, btnLogin,
          clearContainer, form, icon, lastSend, lastSendWrapper, ll, name, savedCount,
          savedCountWrapper, sentCount, sentCountWrapper, topContainer, username, usernameWrapper);
    }
    // getResourceName turns the numeric ID into its full resource name (package, type and entry),
    // so the message names the view instead of giving a number.
    String missingId = rootView.getResources().getResourceName(id);
    // No partly built holder is ever returned; a missing view always ends in this exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
