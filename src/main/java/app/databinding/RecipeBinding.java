/*
 * Holds typed references to the views of the fragment_recipe layout, whose root is a
 * ConstraintLayout. inflate creates the layout and passes its root to bind. bind looks up seven
 * child views by id in a fixed order and builds the binding only when it finds all of them. The
 * first id that isn't found is turned into its resource name and reported in a
 * NullPointerException. A layout edit that removes or renames one of these views therefore fails
 * at bind time, not later when the view is used.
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

import ch.coop.android.app.shoppinglist.R;
import ch.coop.android.app.shoppinglist.ui.recipe.platform.RecipeProductGridView;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class RecipeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final ImageView recipeImage;

  @NonNull
  public final TextView portionText;

  @NonNull
  public final RecipeProductGridView productGrid;

  @NonNull
  public final TextView selectedListInfo;

  @NonNull
  public final TextView selectListButton;

  @NonNull
  public final MaterialButton saveButton;

  private RecipeBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialToolbar toolbar,
      @NonNull ImageView recipeImage, @NonNull TextView portionText,
      @NonNull RecipeProductGridView productGrid, @NonNull TextView selectedListInfo,
      @NonNull TextView selectListButton, @NonNull MaterialButton saveButton) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.recipeImage = recipeImage;
    this.portionText = portionText;
    this.productGrid = productGrid;
    this.selectedListInfo = selectedListInfo;
    this.selectListButton = selectListButton;
    this.saveButton = saveButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecipeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The layout is inflated without attaching it, so parent only supplies the layout params. When
    // attachToParent is true, the root is added to parent in a separate step.
    View root = inflater.inflate(R.layout.fragment_recipe, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecipeBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labelled block while id still holds the id that wasn't
    // found. Setting id before each lookup is what lets the error below name the right view.
    missingId: {
      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.recipe_image;
      ImageView recipeImage = ViewBindings.findChildViewById(rootView, id);
      if (recipeImage == null) {
        break missingId;
      }

      id = R.id.portion_text;
      TextView portionText = ViewBindings.findChildViewById(rootView, id);
      if (portionText == null) {
        break missingId;
      }

      id = R.id.product_grid;
      RecipeProductGridView productGrid = ViewBindings.findChildViewById(rootView, id);
      if (productGrid == null) {
        break missingId;
      }

      id = R.id.selected_list_info;
      TextView selectedListInfo = ViewBindings.findChildViewById(rootView, id);
      if (selectedListInfo == null) {
        break missingId;
      }

      id = R.id.select_list_button;
      TextView selectListButton = ViewBindings.findChildViewById(rootView, id);
      if (selectListButton == null) {
        break missingId;
      }

      id = R.id.save_button;
      MaterialButton saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      // The cast requires rootView to be the layout's ConstraintLayout root; any other view type
      // throws ClassCastException here.
      return new RecipeBinding((ConstraintLayout) rootView, toolbar, recipeImage, portionText,
          productGrid, selectedListInfo, selectListButton, saveButton);
    }
    // The id is turned into its full resource name (package, type and entry) only to build the
    // error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
