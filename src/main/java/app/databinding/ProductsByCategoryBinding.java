/*
 * Exposes the products-by-category screen under a LinearLayout root: a custom product grid view, a
 * text view for the empty case and a toolbar. inflate builds the tree under an optional parent and
 * passes it to bind. bind looks up the three ids in order and throws a NullPointerException naming
 * the first one absent.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ch.coop.android.app.shoppinglist.R;
import ch.coop.android.app.shoppinglist.ui.search.platform.ProductsByCategoryView;

import com.google.android.material.appbar.MaterialToolbar;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ProductsByCategoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * bind accepts this field only if the view under R.id.products_grid is a ProductsByCategoryView
   * or a subclass. Any other class throws ClassCastException at the lookup.
   */
  @NonNull
  public final ProductsByCategoryView productsGrid;

  @NonNull
  public final TextView noProductsText;

  @NonNull
  public final MaterialToolbar toolbar;

  private ProductsByCategoryBinding(@NonNull LinearLayout rootView,
      @NonNull ProductsByCategoryView productsGrid, @NonNull TextView noProductsText,
      @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.productsGrid = productsGrid;
    this.noProductsText = noProductsText;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProductsByCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never left to the inflater. With attachToParent true the root is added through
    // addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_products_by_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProductsByCategoryBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order grid, empty-text, toolbar. If both the grid and the toolbar are
    // missing, only the grid's id appears in the message.
    missingId: {
      id = R.id.products_grid;
      ProductsByCategoryView productsGrid = ViewBindings.findChildViewById(rootView, id);
      if (productsGrid == null) {
        break missingId;
      }

      // The id is the camelCase constant textViewNoProducts. The view in the layout must carry
      // exactly that id, or binding fails here.
      id = R.id.textViewNoProducts;
      TextView noProductsText = ViewBindings.findChildViewById(rootView, id);
      if (noProductsText == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after all three lookups succeed.
      return new ProductsByCategoryBinding((LinearLayout) rootView, productsGrid, noProductsText,
          toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
