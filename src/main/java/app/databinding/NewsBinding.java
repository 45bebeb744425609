/*
 * Resolves the news screen layout into typed references under a ConstraintLayout root: a
 * confirmation button, a text view held as moreButton, two containers, a scroll view, an image, a
 * description label and a toolbar. inflate creates the tree under an optional parent and always
 * goes through bind. bind looks up eight ids in sequence and throws a NullPointerException naming
 * the first one that is absent. When all eight are found, bind wraps the references in a holder
 * whose fields never change.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import ch.coop.android.app.shoppinglist.R;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class NewsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton gotItButton;

  /**
   * Declared as a TextView, so only TextView members are reachable through it. bind accepts any
   * TextView subclass that carries this id.
   */
  @NonNull
  public final TextView moreButton;

  @NonNull
  public final ConstraintLayout actionsContainer;

  @NonNull
  public final ConstraintLayout descriptionContainer;

  @NonNull
  public final ScrollView horizontalScrollView;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView descriptionLabel;

  @NonNull
  public final MaterialToolbar toolbar;

  private NewsBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialButton gotItButton,
      @NonNull TextView moreButton, @NonNull ConstraintLayout actionsContainer,
      @NonNull ConstraintLayout descriptionContainer, @NonNull ScrollView horizontalScrollView,
      @NonNull ImageView image, @NonNull TextView descriptionLabel,
      @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.gotItButton = gotItButton;
    this.moreButton = moreButton;
    this.actionsContainer = actionsContainer;
    this.descriptionContainer = descriptionContainer;
    this.horizontalScrollView = horizontalScrollView;
    this.image = image;
    this.descriptionLabel = descriptionLabel;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflation here never attaches. If attachToParent is true, the root is added as the last
    // child of parent, so a null parent with true throws a NullPointerException.
    View root = inflater.inflate(R.layout.fragment_news, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewsBinding bind(@NonNull View rootView) {
    // Records the id of the current step so the code after the block can report which lookup
    // failed.
    int id;
    // The labelled block lets any failed lookup skip straight to the error path. Only a full pass
    // reaches the return statement inside it.
    missingId: {
      id = R.id.button_got_it;
      MaterialButton gotItButton = ViewBindings.findChildViewById(rootView, id);
      if (gotItButton == null) {
        break missingId;
      }

      id = R.id.button_more;
      TextView moreButton = ViewBindings.findChildViewById(rootView, id);
      if (moreButton == null) {
        break missingId;
      }

      id = R.id.container_actions;
      ConstraintLayout actionsContainer = ViewBindings.findChildViewById(rootView, id);
      if (actionsContainer == null) {
        break missingId;
      }

      id = R.id.container_description;
      ConstraintLayout descriptionContainer = ViewBindings.findChildViewById(rootView, id);
      if (descriptionContainer == null) {
        break missingId;
      }

      id = R.id.horizontalScrollView;
      ScrollView horizontalScrollView = ViewBindings.findChildViewById(rootView, id);
      if (horizontalScrollView == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.label_description;
      TextView descriptionLabel = ViewBindings.findChildViewById(rootView, id);
      if (descriptionLabel == null) {
        break missingId;
      }

      // R.id.toolbar is also used by other screens' layouts. Each lookup is scoped to this
      // rootView, so only the toolbar inside this tree is bound.
      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root is cast last. A root that is not a ConstraintLayout throws ClassCastException
      // after all eight lookups have passed.
      return new NewsBinding((ConstraintLayout) rootView, gotItButton, moreButton, actionsContainer,
          descriptionContainer, horizontalScrollView, image, descriptionLabel, toolbar);
    }
    // Reached only through a break, at which point id holds the constant of the lookup that
    // returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
