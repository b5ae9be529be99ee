/*
 * Wraps the main_btn layout, whose root view is itself an AppCompatButton, so the holder has no
 * child fields and bind only checks and casts that root.
 */
package com.nordazo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;

import com.nordazo.R;

public final class MainBtnBinding implements ViewBinding {
  @NonNull
  private final AppCompatButton rootView;

  private MainBtnBinding(@NonNull AppCompatButton rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public AppCompatButton getRoot() {
    return rootView;
  }

  @NonNull
  public static MainBtnBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainBtnBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is false so the button is returned rather than the parent; attaching requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.main_btn, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainBtnBinding bind(@NonNull View rootView) {
    // The NonNull annotation is not enforced at runtime, so this explicit test is what rejects
    // null, with the message "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No lookups are needed; the cast throws ClassCastException if the root is some other kind of
    // view.
    return new MainBtnBinding((AppCompatButton) rootView);
  }
}
