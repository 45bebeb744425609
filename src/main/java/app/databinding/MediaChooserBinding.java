/*
 * Binds the fragment_media_chooser layout: a ConstraintLayout root holding a camera container and
 * a gallery container, each a ConstraintLayout, plus one ImageView icon for each. inflate creates
 * the tree detached, adds it to parent when asked, and calls bind. bind resolves the four ids in
 * order and throws on the first one absent.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ch.coop.android.app.shoppinglist.R;

public final class MediaChooserBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The containers and their icons are separate lookups, and the binding does not check that an
   * icon lies inside its container.
   */
  @NonNull
  public final ConstraintLayout cameraContainer;

  @NonNull
  public final ImageView cameraIcon;

  @NonNull
  public final ConstraintLayout galleryContainer;

  @NonNull
  public final ImageView galleryIcon;

  private MediaChooserBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout cameraContainer, @NonNull ImageView cameraIcon,
      @NonNull ConstraintLayout galleryContainer, @NonNull ImageView galleryIcon) {
    this.rootView = rootView;
    this.cameraContainer = cameraContainer;
    this.cameraIcon = cameraIcon;
    this.galleryContainer = galleryContainer;
    this.galleryIcon = galleryIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MediaChooserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps parent for layout parameters only; attachToParent true with a null
    // parent throws at addView.
    View root = inflater.inflate(R.layout.fragment_media_chooser, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MediaChooserBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id, which is reported below.
    int id;
    // The order camera_container, camera_icon, gallery_container, gallery_icon decides which id is
    // reported. For example, with only the gallery views missing, the message names
    // gallery_container.
    missingId: {
      id = R.id.camera_container;
      ConstraintLayout cameraContainer = ViewBindings.findChildViewById(rootView, id);
      if (cameraContainer == null) {
        break missingId;
      }

      id = R.id.camera_icon;
      ImageView cameraIcon = ViewBindings.findChildViewById(rootView, id);
      if (cameraIcon == null) {
        break missingId;
      }

      id = R.id.gallery_container;
      ConstraintLayout galleryContainer = ViewBindings.findChildViewById(rootView, id);
      if (galleryContainer == null) {
        break missingId;
      }

      id = R.id.gallery_icon;
      ImageView galleryIcon = ViewBindings.findChildViewById(rootView, id);
      if (galleryIcon == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the top element is not a ConstraintLayout.
      return new MediaChooserBinding((ConstraintLayout) rootView, cameraContainer, cameraIcon,
          galleryContainer, galleryIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
