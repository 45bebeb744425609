/*
 * Binds the fragment_scanned_products layout, whose root is a ConstraintLayout, to six typed child
 * views, two of them app-specific view classes. inflate creates the tree from that layout and
 * passes the root to bind. bind resolves ids in a fixed order and stops at the first one absent,
 * throwing a NullPointerException with its resource name. The resulting fields are final and
 * non-null, so callers can use them without checks.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

import ch.coop.android.app.shoppinglist.R;
import ch.coop.android.app.shoppinglist.ui.scan_products.platform.ScanLoadingView;
import ch.coop.android.app.shoppinglist.ui.scan_products.platform.ScannedProductsGridView;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;

public final class FragmentScannedProductsBinding implements ViewBinding {
  /**
   * Unlike the LinearLayout roots of the other bindings, this root must be a ConstraintLayout, as
   * bind casts to it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton addScannedProducts;

  @NonNull
  public final LinearLayout aiDebugView;

  @NonNull
  public final ScanLoadingView scanLoading;

  @NonNull
  public final NestedScrollView scannedData;

  @NonNull
  public final ScannedProductsGridView scannedProductsRecyclerView;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * Private, so the only route in is bind, which has verified every argument.
   */
  private FragmentScannedProductsBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton addScannedProducts, @NonNull LinearLayout aiDebugView,
      @NonNull ScanLoadingView scanLoading, @NonNull NestedScrollView scannedData,
      @NonNull ScannedProductsGridView scannedProductsRecyclerView,
      @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.addScannedProducts = addScannedProducts;
    this.aiDebugView = aiDebugView;
    this.scanLoading = scanLoading;
    this.scannedData = scannedData;
    this.scannedProductsRecyclerView = scannedProductsRecyclerView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentScannedProductsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout params for the root are built from parent when it is given; attaching waits for the
    // explicit addView.
    View root = inflater.inflate(R.layout.fragment_scanned_products, parent, false);
    if (attachToParent) {
      // Throws NullPointerException when attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentScannedProductsBinding bind(@NonNull View rootView) {
    int id;
    // A break from any step lands after this block with id naming the view that was missing.
    missingId: {
      id = R.id.add_scanned_products;
      MaterialButton addScannedProducts = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (addScannedProducts == null) {
        break missingId;
      }

      id = R.id.ai_debug_view;
      LinearLayout aiDebugView = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (aiDebugView == null) {
        break missingId;
      }

      id = R.id.scan_loading;
      // The view at scan_loading must be a ScanLoadingView; any other class makes this cast throw
      // ClassCastException.
      ScanLoadingView scanLoading = (ScanLoadingView) ViewBindings.findChildViewById(rootView, id);
      if (scanLoading == null) {
        break missingId;
      }

      id = R.id.scanned_data;
      NestedScrollView scannedData = (NestedScrollView) ViewBindings.findChildViewById(rootView, id);
      if (scannedData == null) {
        break missingId;
      }

      id = R.id.scanned_products_recycler_view;
      // The field named scannedProductsRecyclerView holds a ScannedProductsGridView, the class the
      // layout must declare for this id.
      ScannedProductsGridView scannedProductsRecyclerView =
          (ScannedProductsGridView) ViewBindings.findChildViewById(rootView, id);
      if (scannedProductsRecyclerView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = (MaterialToolbar) ViewBindings.findChildViewById(rootView, id);
      // The toolbar is checked last, so it is reported missing only when the five earlier views
      // all exist.
      if (toolbar == null) {
        break missingId;
      }

      // Reached only with all six views found.
      return new FragmentScannedProductsBinding((ConstraintLayout) rootView, addScannedProducts,
          aiDebugView, scanLoading, scannedData, scannedProductsRecyclerView, toolbar);
    }
    // getResourceName returns the package-qualified id name, for example package:id/ai_debug_view
    // if that lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
