/*
 * Binds the nav_header_main layout: a LinearLayout root with an AppCompatImageView and two
 * TextViews found by ID. The inflate overloads create the layout and pass its root to bind, which
 * checks the three views in order and returns a holder only when none is missing, otherwise
 * throwing with the missing ID's resource name.
 */
package com.nordazo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import com.nordazo.R;

public final class NavHeaderMainBinding implements ViewBinding {
  /**
   * LinearLayout because bind casts the root to that type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView imageView;

  @NonNull
  public final TextView navheaderUseremail;

  @NonNull
  public final TextView navheaderUsername;

  private NavHeaderMainBinding(@NonNull LinearLayout rootView, @NonNull AppCompatImageView imageView,
      @NonNull TextView navheaderUseremail, @NonNull TextView navheaderUsername) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.navheaderUseremail = navheaderUseremail;
    this.navheaderUsername = navheaderUsername;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NavHeaderMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NavHeaderMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so the layout root comes back; a non-null parent only supplies layout params
    // here and is needed when attachToParent is true.
    View root = inflater.inflate(R.layout.nav_header_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NavHeaderMainBinding bind(@NonNull View rootView) {
    // On leaving the block early, id holds the view that was not found.
    int id;
    // A missing view breaks out with id naming it; e.g. if imageView is found but
    // navheader_useremail is not, navheader_username is never checked.
    missingId: {
      id = R.id.imageView;
      AppCompatImageView imageView = rootView.findViewById(id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.navheader_useremail;
      TextView navheaderUseremail = rootView.findViewById(id);
      if (navheaderUseremail == null) {
        break missingId;
      }

      id = R.id.navheader_username;
      TextView navheaderUsername = rootView.findViewById(id);
      if (navheaderUsername == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here.
      return new NavHeaderMainBinding((LinearLayout) rootView, imageView, navheaderUseremail,
          navheaderUsername);
    }
    // Converts the numeric ID to its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
