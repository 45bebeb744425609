/*
 * Binds the view_special_feature_message layout: a ConstraintLayout root with a button, a
 * description, an avatar image, a dismiss image and a title. The one-argument inflate builds a
 * detached tree, and the three-argument form optionally attaches it to a parent; both end in bind.
 * bind looks up the five ids in order and throws a NullPointerException naming the first one
 * missing. Otherwise it returns a binding whose fields stay fixed.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

import ch.coop.android.app.shoppinglist.R;

public final class ViewSpecialFeatureMessageBinding implements ViewBinding {
  /**
   * bind casts the root to ConstraintLayout, so the layout's top element must be one.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A TextView used under the name button; any view of another class under this id fails the cast
   * in bind.
   */
  @NonNull
  public final TextView button;

  @NonNull
  public final TextView description;

  @NonNull
  public final ImageView iconAvatar;

  @NonNull
  public final ImageView iconDismiss;

  @NonNull
  public final TextView title;

  private ViewSpecialFeatureMessageBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView button, @NonNull TextView description, @NonNull ImageView iconAvatar,
      @NonNull ImageView iconDismiss, @NonNull TextView title) {
    this.rootView = rootView;
    this.button = button;
    this.description = description;
    this.iconAvatar = iconAvatar;
    this.iconDismiss = iconDismiss;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSpecialFeatureMessageBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes produce no layout params, and the view is
    // returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSpecialFeatureMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent while passing false lets parent supply the layout params without
    // adding the view twice.
    View root = inflater.inflate(R.layout.view_special_feature_message, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, or this throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSpecialFeatureMessageBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id before the search, so after a break id names the view that was not
    // found.
    missingId: {
      id = R.id.button;
      TextView button = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.icon_avatar;
      ImageView iconAvatar = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (iconAvatar == null) {
        break missingId;
      }

      // The dismiss and avatar images are looked up separately, and both must be present.
      id = R.id.icon_dismiss;
      ImageView iconDismiss = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (iconDismiss == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only when all five lookups succeed.
      return new ViewSpecialFeatureMessageBinding((ConstraintLayout) rootView, button, description,
          iconAvatar, iconDismiss, title);
    }
    // Example: a layout without icon_avatar reports a name in package:id/icon_avatar form, even if
    // later ids are also missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
