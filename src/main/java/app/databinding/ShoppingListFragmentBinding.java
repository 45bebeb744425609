/*
 * Binds the shopping list screen layout, whose root is a DrawerLayout, to its blur overlay, drawer
 * menu, product grid, toolbar and other named views. inflate creates the tree and passes it to
 * bind. bind looks up each required id in a fixed order and throws a NullPointerException naming
 * the first missing one. The root is exposed twice: as the private rootView returned by getRoot
 * and as the public drawerLayout field.
 */
package app.databinding;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ch.coop.android.app.shoppinglist.ui.list.drawer.DrawerView;
import ch.coop.android.app.shoppinglist.ui.list.platform.ShoppingListAddButton;
import ch.coop.android.app.shoppinglist.ui.list.special_features.SpecialFeaturesView;
import ch.coop.android.app.shoppinglist.ui.products.platform.ProductGridView;

import com.google.android.material.appbar.MaterialToolbar;

import androidx.viewbinding.ViewBindings;

public final class ShoppingListFragmentBinding implements androidx.viewbinding.ViewBinding {
    /**
     * The same object as drawerLayout. It is kept private and returned by getRoot.
     */
    @androidx.annotation.NonNull
    private final androidx.drawerlayout.widget.DrawerLayout rootView;

    @androidx.annotation.NonNull
    public final eightbitlab.com.blurview.BlurView blurView;

    @androidx.annotation.NonNull
    public final TextView debugTextView;

    /**
     * Not found by a child lookup: bind fills it by casting the root view itself.
     */
    @androidx.annotation.NonNull
    public final androidx.drawerlayout.widget.DrawerLayout drawerLayout;

    @androidx.annotation.NonNull
    public final DrawerView drawerMenu;

    @androidx.annotation.NonNull
    public final ShoppingListAddButton fabAddProduct;

    @androidx.annotation.NonNull
    public final ImageView manageListMenu;

    @androidx.annotation.NonNull
    public final ImageView primaryListAction;

    @androidx.annotation.NonNull
    public final FrameLayout shoppingListContainer;

    @androidx.annotation.NonNull
    public final LinearLayout shoppingListMenuContainer;

    @androidx.annotation.NonNull
    public final ProductGridView shoppingListProducts;

    @androidx.annotation.NonNull
    public final SpecialFeaturesView specialFeatureView;

    @androidx.annotation.NonNull
    public final MaterialToolbar toolbar;

    /**
     * Stores the references as given. bind calls it only after every lookup has succeeded.
     */
    private ShoppingListFragmentBinding(@androidx.annotation.NonNull androidx.drawerlayout.widget.DrawerLayout rootView, @androidx.annotation.NonNull eightbitlab.com.blurview.BlurView blurView, @androidx.annotation.NonNull TextView debugTextView, @androidx.annotation.NonNull androidx.drawerlayout.widget.DrawerLayout drawerLayout, @androidx.annotation.NonNull DrawerView drawerMenu, @androidx.annotation.NonNull ShoppingListAddButton fabAddProduct, @androidx.annotation.NonNull ImageView manageListMenu, @androidx.annotation.NonNull ImageView primaryListAction, @androidx.annotation.NonNull FrameLayout shoppingListContainer, @androidx.annotation.NonNull LinearLayout shoppingListMenuContainer, @androidx.annotation.NonNull ProductGridView shoppingListProducts, @androidx.annotation.NonNull SpecialFeaturesView specialFeatureView, @androidx.annotation.NonNull MaterialToolbar toolbar) {
        this.rootView = rootView;
        this.blurView = blurView;
        this.debugTextView = debugTextView;
        this.drawerLayout = drawerLayout;
        this.drawerMenu = drawerMenu;
        this.fabAddProduct = fabAddProduct;
        this.manageListMenu = manageListMenu;
        this.primaryListAction = primaryListAction;
        this.shoppingListContainer = shoppingListContainer;
        this.shoppingListMenuContainer = shoppingListMenuContainer;
        this.shoppingListProducts = shoppingListProducts;
        this.specialFeatureView = specialFeatureView;
        this.toolbar = toolbar;
    }

    @androidx.annotation.NonNull
    @Override
    public androidx.drawerlayout.widget.DrawerLayout getRoot() {
        return rootView;
    }

    @androidx.annotation.NonNull
    public static ShoppingListFragmentBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater, @androidx.annotation.Nullable android.view.ViewGroup parent, boolean attachToParent) {
        // Inflates with attach set to false and adds the view itself, so bind receives the
        // layout's own root. When attachToParent is true, parent must be non-null or addView
        // throws.
        android.view.View root = inflater.inflate(ch.coop.android.app.shoppinglist.R.layout.fragment_shopping_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @androidx.annotation.NonNull
    public static ShoppingListFragmentBinding bind(@androidx.annotation.NonNull android.view.View rootView) {
        int id;
        // Each lookup that returns null breaks out of this block with id still holding the missing
        // id.
        missingId: {
            id = ch.coop.android.app.shoppinglist.R.id.blur_view_container;
            eightbitlab.com.blurview.BlurView blurView = ViewBindings.findChildViewById(rootView, id);
            if (blurView == null) {
                break missingId;
            }

            id = ch.coop.android.app.shoppinglist.R.id.debugTextView;
            TextView debugTextView = ViewBindings.findChildViewById(rootView, id);
            if (debugTextView == null) {
                break missingId;
            }

            // The root is cast here, after the first two lookups. A missing blur_view_container or
            // debugTextView therefore yields the NullPointerException first, and only after both
            // are found does a root that is not a DrawerLayout throw ClassCastException.
            androidx.drawerlayout.widget.DrawerLayout drawerLayout = (androidx.drawerlayout.widget.DrawerLayout) rootView;

            id = ch.coop.android.app.shoppinglist.R.id.drawer_menu_layout;
            DrawerView drawerMenu = ViewBindings.findChildViewById(rootView, id);
            if (drawerMenu == null) {
                break missingId;
            }

            id = ch.coop.android.app.shoppinglist.R.id.fab_add_product;
            ShoppingListAddButton fabAddProduct = ViewBindings.findChildViewById(rootView, id);
            if (fabAddProduct == null) {
                break missingId;
            }

            id = ch.coop.android.app.shoppinglist.R.id.manage_list_menu;
            ImageView manageListMenu = ViewBindings.findChildViewById(rootView, id);
            if (manageListMenu == null) {
                break missingId;
            }

            id = ch.coop.android.app.shoppinglist.R.id.primary_list_action;
            ImageView primaryListAction = ViewBindings.findChildViewById(rootView, id);
            if (primaryListAction == null) {
                break missingId;
            }

            id = ch.coop.android.app.shoppinglist.R.id.shopping_list_container;
            FrameLayout shoppingListContainer = ViewBindings.findChildViewById(rootView, id);
            if (shoppingListContainer == null) {
                break missingId;
            }

            id = ch.coop.android.app.shoppinglist.R.id.shopping_list_menu_container;
            LinearLayout shoppingListMenuContainer = ViewBindings.findChildViewById(rootView, id);
            if (shoppingListMenuContainer == null) {
                break missingId;
            }

            id = ch.coop.android.app.shoppinglist.R.id.shopping_list_products;
            ProductGridView shoppingListProducts = ViewBindings.findChildViewById(rootView, id);
            if (shoppingListProducts == null) {
                break missingId;
            }

            id = ch.coop.android.app.shoppinglist.R.id.special_feature_view;
            SpecialFeaturesView specialFeatureView = ViewBindings.findChildViewById(rootView, id);
            if (specialFeatureView == null) {
                break missingId;
            }

            id = ch.coop.android.app.shoppinglist.R.id.toolbar;
            MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            // The same root object fills both the rootView and the drawerLayout parameters.
            return new ShoppingListFragmentBinding((androidx.drawerlayout.widget.DrawerLayout) rootView, blurView, debugTextView, drawerLayout,
                    drawerMenu, fabAddProduct, manageListMenu, primaryListAction, shoppingListContainer, shoppingListMenuContainer,
                    shoppingListProducts, specialFeatureView, toolbar);
        }
        // Example: if shopping_list_products is absent, id holds R.id.shopping_list_products, the
        // later lookups are not attempted, and the message ends with that id's full resource name.
        String missingId2 = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId2));
    }
}
