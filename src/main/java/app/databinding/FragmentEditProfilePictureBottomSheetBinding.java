/*
 * Binds R.layout.fragment_edit_profile_picture_bottom_sheet: a LinearLayout root and two
 * LinearLayout children, choosePhoto and removePhoto, found by id. inflate builds the tree and
 * passes it to bind, which checks choose_photo before remove_photo and throws a
 * NullPointerException naming the first one missing.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ch.coop.android.app.shoppinglist.R;

public final class FragmentEditProfilePictureBottomSheetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout choosePhoto;

  @NonNull
  public final LinearLayout removePhoto;

  /**
   * Only reached from bind after both lookups succeeded, so neither field is ever null.
   */
  private FragmentEditProfilePictureBottomSheetBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout choosePhoto, @NonNull LinearLayout removePhoto) {
    this.rootView = rootView;
    this.choosePhoto = choosePhoto;
    this.removePhoto = removePhoto;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEditProfilePictureBottomSheetBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_edit_profile_picture_bottom_sheet, parent, false);
    // parent must be non-null whenever attachToParent is true, because addView is then called on
    // it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEditProfilePictureBottomSheetBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.choose_photo;
      LinearLayout choosePhoto = ViewBindings.findChildViewById(rootView, id);
      if (choosePhoto == null) {
        break missingId;
      }

      id = R.id.remove_photo;
      LinearLayout removePhoto = ViewBindings.findChildViewById(rootView, id);
      if (removePhoto == null) {
        break missingId;
      }

      // The cast requires the layout root itself to be a LinearLayout; any other view throws
      // ClassCastException.
      return new FragmentEditProfilePictureBottomSheetBinding((LinearLayout) rootView, choosePhoto,
          removePhoto);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
