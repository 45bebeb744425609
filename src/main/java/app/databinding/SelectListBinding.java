/*
 * Gives typed access to the list selection screen R.layout.fragment_select_list: a
 * ConstraintLayout root, an extended floating action button, a shopping-lists view and a toolbar.
 * inflate inflates the tree and passes it to bind, which finds three children by ID and treats the
 * root itself as contentLayout.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import ch.coop.android.app.shoppinglist.R;
import ch.coop.android.app.shoppinglist.ui.list.platform.ShoppingListsView;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

public final class SelectListBinding implements androidx.viewbinding.ViewBinding {
    private final ConstraintLayout rootView;

    /**
     * Same object as getRoot(); bind assigns the root here rather than searching for a child.
     */
    public final ConstraintLayout contentLayout;

    public final ExtendedFloatingActionButton fabAddList;

    public final ShoppingListsView shoppingLists;

    public final MaterialToolbar toolbar;

    private SelectListBinding(ConstraintLayout rootView, ConstraintLayout contentLayout,
            ExtendedFloatingActionButton fabAddList, ShoppingListsView shoppingLists, MaterialToolbar toolbar) {
        this.rootView = rootView;
        this.contentLayout = contentLayout;
        this.fabAddList = fabAddList;
        this.shoppingLists = shoppingLists;
        this.toolbar = toolbar;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static SelectListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated detached so parent's layout parameters apply; addView runs only on request, so
        // a null parent needs attachToParent false.
        View root = inflater.inflate(R.layout.fragment_select_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static SelectListBinding bind(View rootView) {
        // Each required child view is looked up in turn; a missing one breaks out to the exception below.
        int id;
        missingId: {
            // Cast before any lookup, so a root that is not a ConstraintLayout fails with
            // ClassCastException before id is ever set.
            ConstraintLayout contentLayout = (ConstraintLayout) rootView;
            id = R.id.fab_add_list;
            ExtendedFloatingActionButton fabAddList = (ExtendedFloatingActionButton) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (fabAddList == null) {
                break missingId;
            }

            // ShoppingListsView is an app view type; a child with this ID but of another type
            // throws ClassCastException.
            id = R.id.shopping_lists;
            ShoppingListsView shoppingLists = (ShoppingListsView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (shoppingLists == null) {
                break missingId;
            }

            id = R.id.toolbar;
            MaterialToolbar toolbar = (MaterialToolbar) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            return new SelectListBinding((ConstraintLayout) rootView, contentLayout, fabAddList, shoppingLists, toolbar);
        }
        // Reached by break with id naming the failed lookup, e.g. R.id.shopping_lists if only that
        // view is absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
