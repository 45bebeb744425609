/*
 * Binds the fragment_tutorial layout: a ConstraintLayout root with an ImageView, a
 * MaterialToolbar, a LinearLayout held in tutorialDescriptionTextView and a nested
 * ConstraintLayout viewContainer. inflate creates the tree detached, adds it to parent when asked
 * and passes it to bind. bind resolves the four ids in order and throws, naming the first one
 * absent.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ch.coop.android.app.shoppinglist.R;

import com.google.android.material.appbar.MaterialToolbar;

public final class TutorialBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView productImageView;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * Despite the field name, the type is LinearLayout, so it has no TextView methods such as
   * setText.
   */
  @NonNull
  public final LinearLayout tutorialDescriptionTextView;

  /**
   * viewContainer is a descendant found by id, so it is a different object from the
   * ConstraintLayout returned by getRoot.
   */
  @NonNull
  public final ConstraintLayout viewContainer;

  private TutorialBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView productImageView, @NonNull MaterialToolbar toolbar,
      @NonNull LinearLayout tutorialDescriptionTextView,
      @NonNull ConstraintLayout viewContainer) {
    this.rootView = rootView;
    this.productImageView = productImageView;
    this.toolbar = toolbar;
    this.tutorialDescriptionTextView = tutorialDescriptionTextView;
    this.viewContainer = viewContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TutorialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false defers attaching to addView, which needs a non-null parent when attachToParent
    // is true.
    View root = inflater.inflate(R.layout.fragment_tutorial, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TutorialBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.product_image_view;
      ImageView productImageView = ViewBindings.findChildViewById(rootView, id);
      if (productImageView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tutorial_description_text_view;
      // The assignment casts to LinearLayout, so a TextView carrying this id would throw
      // ClassCastException here.
      LinearLayout tutorialDescriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (tutorialDescriptionTextView == null) {
        break missingId;
      }

      id = R.id.view_container;
      ConstraintLayout viewContainer = ViewBindings.findChildViewById(rootView, id);
      if (viewContainer == null) {
        break missingId;
      }

      return new TutorialBinding((ConstraintLayout) rootView, productImageView, toolbar,
          tutorialDescriptionTextView, viewContainer);
    }
    // For example, an absent view_container gives a message ending in ":id/view_container".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
