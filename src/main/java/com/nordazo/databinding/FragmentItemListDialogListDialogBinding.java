/*
 * Wraps the fragment_item_list_dialog_list_dialog layout, whose root is itself the RecyclerView
 * exposed as list. inflate inflates the layout, optionally adds it to a parent and hands the root
 * to bind, which does no child lookup and simply casts the root.
 */
package com.nordazo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.nordazo.R;

public final class FragmentItemListDialogListDialogBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  @NonNull
  public final RecyclerView list;

  private FragmentItemListDialogListDialogBinding(@NonNull RecyclerView rootView,
      @NonNull RecyclerView list) {
    this.rootView = rootView;
    this.list = list;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentItemListDialogListDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentItemListDialogListDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_item_list_dialog_list_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentItemListDialogListDialogBinding bind(@NonNull View rootView) {
    // Casting null succeeds in Java, so without this check a holder with null fields could be
    // built; it fails with the message rootView instead.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // list and rootView end up as the same object; a root of another class throws
    // ClassCastException here.
    RecyclerView list = (RecyclerView) rootView;

    return new FragmentItemListDialogListDialogBinding((RecyclerView) rootView, list);
  }
}
