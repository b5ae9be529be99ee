/*
 * Collects typed references to the sixteen child views of the fragment_user_registration layout
 * into one holder. The inflate overloads create the layout and forward its root to bind; bind can
 * also be called on a root inflated elsewhere. Lookups happen one after another in a fixed order,
 * and the holder is constructed only when all of them succeed. If one fails, the method throws
 * with that view's resource name, so callers either get a complete holder or an exception.
 */
package com.nordazo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.nordazo.R;

public final class FragmentUserRegistrationBinding implements ViewBinding {
  /**
   * Private root reference exposed through getRoot, typed to match the cast performed in bind.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnRegister;

  @NonNull
  public final NestedScrollView clearContainer;

  @NonNull
  public final TextInputEditText firstName;

  @NonNull
  public final TextInputLayout firstNameWrapper;

  @NonNull
  public final LinearLayoutCompat form;

  @NonNull
  public final LinearLayout ll;

  @NonNull
  public final TextInputEditText password;

  @NonNull
  public final TextInputEditText password2;

  @NonNull
  public final TextInputLayout paswordWrapper;

  @NonNull
  public final TextInputLayout paswordWrapper2;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final TextInputEditText surname;

  @NonNull
  public final TextInputLayout surnameWrapper;

  @NonNull
  public final TextInputEditText username;

  @NonNull
  public final TextInputLayout usernameWrapper;

  /**
   * Private so that bind alone constructs holders, after every reference has been checked against
   * null.
   */
  private FragmentUserRegistrationBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btnCancel, @NonNull Button btnRegister, @NonNull NestedScrollView clearContainer,
      @NonNull TextInputEditText firstName, @NonNull TextInputLayout firstNameWrapper,
      @NonNull LinearLayoutCompat form, @NonNull LinearLayout ll,
      @NonNull TextInputEditText password, @NonNull TextInputEditText password2,
      @NonNull TextInputLayout paswordWrapper, @NonNull TextInputLayout paswordWrapper2,
      @NonNull ProgressBar progress, @NonNull TextInputEditText surname,
      @NonNull TextInputLayout surnameWrapper, @NonNull TextInputEditText username,
      @NonNull TextInputLayout usernameWrapper) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnRegister = btnRegister;
    this.clearContainer = clearContainer;
    this.firstName = firstName;
    this.firstNameWrapper = firstNameWrapper;
    this.form = form;
    this.ll = ll;
    this.password = password;
    this.password2 = password2;
    this.paswordWrapper = paswordWrapper;
    this.paswordWrapper2 = paswordWrapper2;
    this.progress = progress;
    this.surname = surname;
    this.surnameWrapper = surnameWrapper;
    this.username = username;
    this.usernameWrapper = usernameWrapper;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the bound root as a RelativeLayout, narrower than the View the interface declares.
    return rootView;
  }

  @NonNull
  public static FragmentUserRegistrationBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and false: no parent layout params, no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUserRegistrationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so the returned view is the layout root and not the parent; the parent, when
    // given, only shapes the root's layout params.
    View root = inflater.inflate(R.layout.fragment_user_registration, parent, false);
    // Requires a non-null parent when attaching, since addView is called on it without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUserRegistrationBinding bind(@NonNull View rootView) {
    // On leaving the block early, id holds the view that was not found.
    int id;
    // Every null lookup breaks to the throw after the block, with id still holding the ID that
    // failed. Only the first missing view in the order below is reported; if both password and
    // password2 are absent, the message names only password.
    missingId: {
      id = R.id.btnCancel;
      // Declared as android.widget.Button, so any view class assignable to Button satisfies this
      // lookup; a view of another class at this ID throws ClassCastException on assignment.
      Button btnCancel = rootView.findViewById(id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnRegister;
      Button btnRegister = rootView.findViewById(id);
      if (btnRegister == null) {
        break missingId;
      }

      id = R.id.clearContainer;
      NestedScrollView clearContainer = rootView.findViewById(id);
      if (clearContainer == null) {
        break missingId;
      }

      id = R.id.first_name;
      TextInputEditText firstName = rootView.findViewById(id);
      if (firstName == null) {
        break missingId;
      }

      id = R.id.first_name_wrapper;
      TextInputLayout firstNameWrapper = rootView.findViewById(id);
      if (firstNameWrapper == null) {
        break missingId;
      }

      id = R.id.form;
      LinearLayoutCompat form = rootView.findViewById(id);
      if (form == null) {
        break missingId;
      }

      id = R.id.ll;
      LinearLayout ll = rootView.findViewById(id);
      if (ll == null) {
        break missingId;
      }

      id = R.id.password;
      TextInputEditText password = rootView.findViewById(id);
      if (password == null) {
        break missingId;
      }

      // The second password field and its wrapper are looked up on their own IDs and checked the
      // same way as the first pair.
      id = R.id.password2;
      TextInputEditText password2 = rootView.findViewById(id);
      if (password2 == null) {
        break missingId;
      }

      id = R.id.pasword_wrapper;
      TextInputLayout paswordWrapper = rootView.findViewById(id);
      if (paswordWrapper == null) {
        break missingId;
      }

      id = R.id.pasword_wrapper2;
      TextInputLayout paswordWrapper2 = rootView.findViewById(id);
      if (paswordWrapper2 == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = rootView.findViewById(id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.surname;
      TextInputEditText surname = rootView.findViewById(id);
      if (surname == null) {
        break missingId;
      }

      id = R.id.surname_wrapper;
      TextInputLayout surnameWrapper = rootView.findViewById(id);
      if (surnameWrapper == null) {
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

      // The root must be a RelativeLayout or this cast throws ClassCastException, even though
      // every child lookup succeeded.
      return new FragmentUserRegistrationBinding((RelativeLayout) rootView, btnCancel, btnRegister,
          clearContainer, firstName, firstNameWrapper, form, ll, password, password2,
          paswordWrapper, paswordWrapper2, progress, surname, surnameWrapper, username,
          usernameWrapper);
    }
    // getResourceName gives the full name of the failing ID, not just its number.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws instead of returning, so no holder with a null field can exist.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
