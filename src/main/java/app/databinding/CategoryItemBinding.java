/*
 * Wraps an inflated category card so callers get the root card, an icon and a text view as typed
 * final fields without looking them up again. inflate builds the view tree and always hands it to
 * bind. bind resolves each child by id and either builds the holder or throws, naming the first id
 * it could not find.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import ch.coop.android.app.shoppinglist.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CategoryItemBinding implements ViewBinding {
  /**
   * Holds the same CardView object as card, because bind passes rootView for both constructor
   * arguments.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final CardView card;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView sortCategoryHolder;

  private CategoryItemBinding(@NonNull CardView rootView, @NonNull CardView card,
      @NonNull ImageView icon, @NonNull TextView sortCategoryHolder) {
    this.rootView = rootView;
    this.card = card;
    this.icon = icon;
    this.sortCategoryHolder = sortCategoryHolder;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CategoryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach set to false, so the inflater can build layout params from
    // the parent while attaching is left to the explicit addView below. When attachToParent is
    // true, parent must not be null, or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.view_category_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CategoryItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root is taken by cast rather than by lookup, so a root that is not a CardView throws
      // ClassCastException before any id is checked.
      CardView card = (CardView) rootView;

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.textview_sort_category_holder;
      TextView sortCategoryHolder = ViewBindings.findChildViewById(rootView, id);
      if (sortCategoryHolder == null) {
        break missingId;
      }

      return new CategoryItemBinding((CardView) rootView, card, icon, sortCategoryHolder);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
