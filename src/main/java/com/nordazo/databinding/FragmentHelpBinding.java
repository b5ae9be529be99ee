/*
 * Holds the ConstraintLayout root of the fragment_help layout together with its one required
 * child, placeholderWebView. inflate inflates the layout, optionally adds it to a parent and
 * passes the root to bind. bind looks up the child and either builds the holder or throws a
 * NullPointerException naming the missing id.
 */
package com.nordazo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.nordazo.R;

public final class FragmentHelpBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout placeholderWebView;

  private FragmentHelpBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout placeholderWebView) {
    this.rootView = rootView;
    this.placeholderWebView = placeholderWebView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHelpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHelpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflated root, not the parent, is returned; a true
    // attachToParent needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.fragment_help, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHelpBinding bind(@NonNull View rootView) {
    // A missing view breaks out to the error below.
    int id;
    missingId: {
      // When the lookup fails, id still holds R.id.placeholderWebView, which is the name the error
      // message reports.
      id = R.id.placeholderWebView;
      LinearLayout placeholderWebView = rootView.findViewById(id);
      if (placeholderWebView == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a ConstraintLayout.
      return new FragmentHelpBinding((ConstraintLayout) rootView, placeholderWebView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
