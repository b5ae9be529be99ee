/*
 * Gives typed access to the fourteen child views of the fragment_user_login layout. A root reaches
 * bind either from one of the inflate overloads or directly from a caller. bind fetches each view
 * by ID in a set order and creates the holder only if none is null; the first missing one ends the
 * call with an exception naming its ID. The private constructor stores every reference once, so
 * the holder cannot be built around a partial view tree.
 */
package com.nordazo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.nordazo.R;

public final class FragmentUserLoginBinding implements ViewBinding {
  /**
   * Returned by getRoot; the RelativeLayout type comes from the cast in bind.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatButton btnCancel;

  @NonNull
  public final AppCompatButton btnLogin;

  @NonNull
  public final AppCompatButton btnRegistration;

  @NonNull
  public final AppCompatButton btnSignOut;

  @NonNull
  public final NestedScrollView clearContainer;

  @NonNull
  public final LinearLayoutCompat form;

  @NonNull
  public final TextView hint;

  @NonNull
  public final LinearLayout ll;

  @NonNull
  public final LinearLayout otherActions;

  @NonNull
  public final TextInputEditText password;

  @NonNull
  public final TextInputLayout paswordWrapper;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final TextInputEditText username;

  @NonNull
  public final TextInputLayout usernameWrapper;

  /**
   * Reachable only from bind, so each argument has already been checked against null.
   */
  private FragmentUserLoginBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatButton btnCancel, @NonNull AppCompatButton btnLogin,
      @NonNull AppCompatButton btnRegistration, @NonNull AppCompatButton btnSignOut,
      @NonNull NestedScrollView clearContainer, @NonNull LinearLayoutCompat form,
      @NonNull TextView hint, @NonNull LinearLayout ll, @NonNull LinearLayout otherActions,
      @NonNull TextInputEditText password, @NonNull TextInputLayout paswordWrapper,
      @NonNull ProgressBar progress, @NonNull TextInputEditText username,
      @NonNull TextInputLayout usernameWrapper) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnLogin = btnLogin;
    this.btnRegistration = btnRegistration;
    this.btnSignOut = btnSignOut;
    this.clearContainer = clearContainer;
    this.form = form;
    this.hint = hint;
    this.ll = ll;
    this.otherActions = otherActions;
    this.password = password;
    this.paswordWrapper = paswordWrapper;
    this.progress = progress;
    this.username = username;
    this.usernameWrapper = usernameWrapper;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Narrows the interface's View return type to RelativeLayout for callers.
    return rootView;
  }

  @NonNull
  public static FragmentUserLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root unattached and without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUserLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so the inflater returns the layout root, which bind needs,
    // while a non-null parent still supplies layout params for it.
    View root = inflater.inflate(R.layout.fragment_user_login, parent, false);
    // Calling addView on a null parent throws, so attaching requires a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUserLoginBinding bind(@NonNull View rootView) {
    // On leaving the block early, id holds the view that was not found.
    int id;
    // Labeled block used as an early exit: any null lookup jumps past the constructor call to the
    // throw below. Example: if btnRegistration is absent, id is R.id.btn_registration when the
    // block ends, and later lookups are never attempted.
    missingId: {
      id = R.id.btnCancel;
      // The result of the generic findViewById is cast to AppCompatButton on assignment; a view of
      // a different class at this ID throws ClassCastException instead of breaking out.
      AppCompatButton btnCancel = rootView.findViewById(id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnLogin;
      AppCompatButton btnLogin = rootView.findViewById(id);
      if (btnLogin == null) {
        break missingId;
      }

      // IDs are matched exactly as the layout spells them, underscores included, regardless of the
      // field name.
      id = R.id.btn_registration;
      AppCompatButton btnRegistration = rootView.findViewById(id);
      if (btnRegistration == null) {
        break missingId;
      }

      id = R.id.btn_sign_out;
      AppCompatButton btnSignOut = rootView.findViewById(id);
      if (btnSignOut == null) {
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

      id = R.id.hint;
      TextView hint = rootView.findViewById(id);
      if (hint == null) {
        break missingId;
      }

      id = R.id.ll;
      LinearLayout ll = rootView.findViewById(id);
      if (ll == null) {
        break missingId;
      }

      id = R.id.other_actions;
      LinearLayout otherActions = rootView.findViewById(id);
      if (otherActions == null) {
        break missingId;
      }

      id = R.id.password;
      TextInputEditText password = rootView.findViewById(id);
      if (password == null) {
        break missingId;
      }

      id = R.id.pasword_wrapper;
      TextInputLayout paswordWrapper = rootView.findViewById(id);
      if (paswordWrapper == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = rootView.findViewById(id);
      if (progress == null) {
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

      // A root element that is not a RelativeLayout fails this cast with ClassCastException.
      return new FragmentUserLoginBinding((RelativeLayout) rootView, btnCancel, btnLogin,
          btnRegistration, btnSignOut, clearContainer, form, hint, ll, otherActions, password,
          paswordWrapper, progress, username, usernameWrapper);
    }
    // Resolves the failing ID to its full resource name so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    // The message is a fixed prefix followed by that resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
