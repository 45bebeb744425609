/*
 * Binds the view_app_icon_list_item layout: a ConstraintLayout root holding a switch, a name label
 * and a nested ConstraintLayout. Only the three-argument inflate exists, so callers always state
 * the parent and whether to attach. inflate then defers to bind, which resolves the three ids in a
 * fixed order and throws on the first one absent.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ch.coop.android.app.shoppinglist.R;

import com.google.android.material.switchmaterial.SwitchMaterial;

public final class AppIconListItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SwitchMaterial appIconItemSwitch;

  /**
   * This view is looked up by id under the root, so it is a separate view from rootView even
   * though both are ConstraintLayouts.
   */
  @NonNull
  public final ConstraintLayout appIconListItem;

  @NonNull
  public final TextView appIconListName;

  private AppIconListItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull SwitchMaterial appIconItemSwitch, @NonNull ConstraintLayout appIconListItem,
      @NonNull TextView appIconListName) {
    this.rootView = rootView;
    this.appIconItemSwitch = appIconItemSwitch;
    this.appIconListItem = appIconListItem;
    this.appIconListName = appIconListName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppIconListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false leaves attaching to the addView call below; when attachToParent is true,
    // parent must be non-null.
    View root = inflater.inflate(R.layout.view_app_icon_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppIconListItemBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.appIconItemSwitch;
      SwitchMaterial appIconItemSwitch = ViewBindings.findChildViewById(rootView, id);
      if (appIconItemSwitch == null) {
        break missingId;
      }

      // findChildViewById skips rootView itself, so this id has to be on a descendant, not on the
      // root.
      id = R.id.appIconListItem;
      ConstraintLayout appIconListItem = ViewBindings.findChildViewById(rootView, id);
      if (appIconListItem == null) {
        break missingId;
      }

      id = R.id.appIconListName;
      TextView appIconListName = ViewBindings.findChildViewById(rootView, id);
      if (appIconListName == null) {
        break missingId;
      }

      // rootView is cast, so a root of another type ends in ClassCastException rather than the
      // missing-view message.
      return new AppIconListItemBinding((ConstraintLayout) rootView, appIconItemSwitch,
          appIconListItem, appIconListName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
