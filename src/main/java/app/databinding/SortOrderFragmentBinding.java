/*
 * Binds the sort order screen layout: a LinearLayout root holding a RecyclerView of categories and
 * a toolbar. inflate builds the tree and hands it to bind. bind looks up the two ids in order and
 * throws a NullPointerException naming the first one it cannot find.
 */
package app.databinding;

import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

public final class SortOrderFragmentBinding implements androidx.viewbinding.ViewBinding {
    @androidx.annotation.NonNull
    private final LinearLayout rootView;

    @androidx.annotation.NonNull
    public final RecyclerView rvCategories;

    @androidx.annotation.NonNull
    public final com.google.android.material.appbar.MaterialToolbar toolbar;

    private SortOrderFragmentBinding(@androidx.annotation.NonNull LinearLayout rootView, @androidx.annotation.NonNull RecyclerView rvCategories, @androidx.annotation.NonNull com.google.android.material.appbar.MaterialToolbar toolbar) {
        this.rootView = rootView;
        this.rvCategories = rvCategories;
        this.toolbar = toolbar;
    }

    @androidx.annotation.NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @androidx.annotation.NonNull
    public static SortOrderFragmentBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater, @androidx.annotation.Nullable android.view.ViewGroup parent, boolean attachToParent) {
        // Inflates with attach set to false and adds the view itself, so bind receives the
        // layout's own root. When attachToParent is true, parent must be non-null or addView
        // throws.
        android.view.View root = inflater.inflate(ch.coop.android.app.shoppinglist.R.layout.fragment_sort_order, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @androidx.annotation.NonNull
    public static SortOrderFragmentBinding bind(@androidx.annotation.NonNull android.view.View rootView) {
        int id;
        // A null lookup breaks out with id left holding the missing id, which the message after
        // the block uses.
        missingId: {
            id = ch.coop.android.app.shoppinglist.R.id.rv_categories;
            RecyclerView rvCategories = ViewBindings.findChildViewById(rootView, id);
            if (rvCategories == null) {
                break missingId;
            }

            id = ch.coop.android.app.shoppinglist.R.id.toolbar;
            com.google.android.material.appbar.MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            // The root cast throws ClassCastException if the layout's root is not a LinearLayout.
            return new SortOrderFragmentBinding((LinearLayout) rootView, rvCategories, toolbar);
        }
        // Example: if rv_categories is missing, the toolbar is never looked up and the message
        // names rv_categories.
        String missingId2 = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId2));
    }
}
