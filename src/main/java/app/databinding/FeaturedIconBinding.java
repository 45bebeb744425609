/*
 * Exposes the ImageView with id ic_featured inside a ConstraintLayout root. There is no inflate
 * here, so a caller must obtain the view tree first and pass its root to bind.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ch.coop.android.app.shoppinglist.R;

public final class FeaturedIconBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView icFeatured;

  private FeaturedIconBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView icFeatured) {
    this.rootView = rootView;
    this.icFeatured = icFeatured;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FeaturedIconBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.ic_featured;
      // The assignment casts the found view to ImageView, so a view of another type carrying this
      // id throws ClassCastException.
      ImageView icFeatured = ViewBindings.findChildViewById(rootView, id);
      if (icFeatured == null) {
        break missingId;
      }

      return new FeaturedIconBinding((ConstraintLayout) rootView, icFeatured);
    }
    // For an absent id, the message names its resource and ends in ":id/ic_featured".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
