/*
 * Binds the layout_text_input layout, whose root is a ConstraintLayout with a FrameLayout, a
 * TextInputLayout and a TextInputEditText found by ID somewhere beneath it. inflate creates the
 * layout and forwards its root to bind, which checks the three views in order and builds the
 * holder only when all are present.
 */
package com.nordazo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.nordazo.R;

public final class LayoutTextInputBinding implements ViewBinding {
  /**
   * Typed as ConstraintLayout because bind casts the root to that class.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout clickWrapper;

  @NonNull
  public final TextInputLayout ltiTextField;

  @NonNull
  public final TextInputEditText ltiTextInput;

  private LayoutTextInputBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout clickWrapper, @NonNull TextInputLayout ltiTextField,
      @NonNull TextInputEditText ltiTextInput) {
    this.rootView = rootView;
    this.clickWrapper = clickWrapper;
    this.ltiTextField = ltiTextField;
    this.ltiTextInput = ltiTextInput;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTextInputBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTextInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view as this layout's root; with attachToParent true,
    // a non-null parent is required for addView.
    View root = inflater.inflate(R.layout.layout_text_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTextInputBinding bind(@NonNull View rootView) {
    // On leaving the block early, id holds the view that was not found.
    int id;
    // A null lookup exits the block early, and the throw below names the view that was missing;
    // e.g. a root lacking lti_text_field stops there and never looks up lti_text_input.
    missingId: {
      id = R.id.click_wrapper;
      FrameLayout clickWrapper = rootView.findViewById(id);
      if (clickWrapper == null) {
        break missingId;
      }

      id = R.id.lti_text_field;
      TextInputLayout ltiTextField = rootView.findViewById(id);
      if (ltiTextField == null) {
        break missingId;
      }

      id = R.id.lti_text_input;
      TextInputEditText ltiTextInput = rootView.findViewById(id);
      if (ltiTextInput == null) {
        break missingId;
      }

      // Throws ClassCastException if the root element is not a ConstraintLayout.
      return new LayoutTextInputBinding((ConstraintLayout) rootView, clickWrapper, ltiTextField,
          ltiTextInput);
    }
    // The message uses the full resource name of the ID that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
