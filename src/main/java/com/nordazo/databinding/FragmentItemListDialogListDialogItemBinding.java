/*
 * Wraps the fragment_item_list_dialog_list_dialog_item layout, whose root is a single TextView
 * exposed both as the root and as text. inflate inflates it without attaching, adds it to the
 * parent when asked, and then calls bind, which only checks for null and casts.
 */
package com.nordazo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.nordazo.R;

public final class FragmentItemListDialogListDialogItemBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView text;

  private FragmentItemListDialogListDialogItemBinding(@NonNull TextView rootView,
      @NonNull TextView text) {
    this.rootView = rootView;
    this.text = text;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentItemListDialogListDialogItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentItemListDialogListDialogItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_item_list_dialog_list_dialog_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentItemListDialogListDialogItemBinding bind(@NonNull View rootView) {
    // Casting null would succeed, so this check is what stops a binding whose fields are null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // text is the root itself, not a child; a root that is not a TextView throws
    // ClassCastException.
    TextView text = (TextView) rootView;

    return new FragmentItemListDialogListDialogItemBinding((TextView) rootView, text);
  }
}
