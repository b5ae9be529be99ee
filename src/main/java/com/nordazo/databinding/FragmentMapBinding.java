/*
 * Binds the fragment_map layout, exposing its ConstraintLayout root and the required child
 * llcontent. inflate produces the root and passes it to bind. bind either returns the holder or
 * throws a NullPointerException naming the missing id, so a returned instance always has both
 * references set.
 */
package com.nordazo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.nordazo.R;

public final class FragmentMapBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayoutCompat llcontent;

  private FragmentMapBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayoutCompat llcontent) {
    this.rootView = rootView;
    this.llcontent = llcontent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMapBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false gives the root layout params suited to that
    // parent while still returning the root itself; when attachToParent is true, parent must be
    // non-null for addView.
    View root = inflater.inflate(R.layout.fragment_map, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMapBinding bind(@NonNull View rootView) {
    // A missing view breaks out to the error below.
    int id;
    missingId: {
      // If llcontent is absent, id still holds R.id.llcontent, and getResourceName below turns it
      // into the name shown in the exception message.
      id = R.id.llcontent;
      LinearLayoutCompat llcontent = rootView.findViewById(id);
      if (llcontent == null) {
        break missingId;
      }

      return new FragmentMapBinding((ConstraintLayout) rootView, llcontent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
