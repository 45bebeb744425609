/*
 * Gives typed access to the search screen layout R.layout.fragment_search, whose root is a
 * ConstraintLayout. inflate creates the view tree and passes it to bind. bind finds ten child
 * views by ID, including the search field, progress bar, product grid, toolbar and a BlurView, and
 * takes searchContainer from the root itself. If any lookup returns null the method throws naming
 * that ID, so a constructed binding holds no null field. getRoot and searchContainer refer to the
 * same object.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import ch.coop.android.app.shoppinglist.R;
import ch.coop.android.app.shoppinglist.ui.list.special_features.SpecialFeaturesView;
import ch.coop.android.app.shoppinglist.ui.search.platform.SearchProductGridView;

import com.google.android.material.appbar.MaterialToolbar;

public final class SearchBinding implements androidx.viewbinding.ViewBinding {
    /**
     * Exposed through getRoot as ViewBinding requires; bind stores the same view here and in
     * searchContainer.
     */
    private final ConstraintLayout rootView;

    public final eightbitlab.com.blurview.BlurView blurViewContainer;

    public final LinearLayout btnAi;

    public final LinearLayout noItemsLabel;

    public final ImageView noRecentImageView;

    public final EditText searchEditText;

    /**
     * Not a separate child: bind fills it with rootView, so it equals getRoot() and is never
     * looked up by ID.
     */
    public final ConstraintLayout searchContainer;

    public final SearchProductGridView searchProductsGrid;

    public final ProgressBar searchProgressBar;

    public final TextView searchUnknown;

    public final SpecialFeaturesView specialFeatureView;

    public final MaterialToolbar toolbar;

    private SearchBinding(ConstraintLayout rootView, eightbitlab.com.blurview.BlurView blurViewContainer,
            LinearLayout btnAi, LinearLayout noItemsLabel, ImageView noRecentImageView, EditText searchEditText,
            ConstraintLayout searchContainer, SearchProductGridView searchProductsGrid,
            ProgressBar searchProgressBar, TextView searchUnknown, SpecialFeaturesView specialFeatureView,
            MaterialToolbar toolbar) {
        this.rootView = rootView;
        this.blurViewContainer = blurViewContainer;
        this.btnAi = btnAi;
        this.noItemsLabel = noItemsLabel;
        this.noRecentImageView = noRecentImageView;
        this.searchEditText = searchEditText;
        this.searchContainer = searchContainer;
        this.searchProductsGrid = searchProductsGrid;
        this.searchProgressBar = searchProgressBar;
        this.searchUnknown = searchUnknown;
        this.specialFeatureView = specialFeatureView;
        this.toolbar = toolbar;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static SearchBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflates detached so parent's layout parameters still apply, then adds the view only
        // when asked; parent must be non-null if attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_search, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Each cast assumes the layout declares the matching view type; a child with the right ID but
     * another type throws ClassCastException instead of the missing-view exception.
     */
    public static SearchBinding bind(View rootView) {
        // Each required child view is looked up in turn; a missing one breaks out to the exception below.
        int id;
        missingId: {
            id = R.id.blur_view_container;
            // The BlurView is referred to by its fully qualified class name rather than an import.
            eightbitlab.com.blurview.BlurView blurViewContainer = (eightbitlab.com.blurview.BlurView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (blurViewContainer == null) {
                break missingId;
            }

            id = R.id.btn_ai;
            LinearLayout btnAi = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (btnAi == null) {
                break missingId;
            }

            id = R.id.no_items_label;
            LinearLayout noItemsLabel = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (noItemsLabel == null) {
                break missingId;
            }

            id = R.id.no_recent_image_view;
            ImageView noRecentImageView = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (noRecentImageView == null) {
                break missingId;
            }

            id = R.id.search_edit_text;
            EditText searchEditText = (EditText) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (searchEditText == null) {
                break missingId;
            }

            // Taken from rootView directly, so this step neither changes id nor can trigger the
            // missing-view path; the lookups before and after it still run in declaration order.
            ConstraintLayout searchContainer = (ConstraintLayout) rootView;

            id = R.id.search_products_grid;
            // SearchProductGridView and SpecialFeaturesView are app view classes; the cast
            // requires the layout to use exactly those types or subclasses.
            SearchProductGridView searchProductsGrid = (SearchProductGridView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (searchProductsGrid == null) {
                break missingId;
            }

            id = R.id.search_progress_bar;
            ProgressBar searchProgressBar = (ProgressBar) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (searchProgressBar == null) {
                break missingId;
            }

            id = R.id.search_unknown;
            TextView searchUnknown = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (searchUnknown == null) {
                break missingId;
            }

            id = R.id.special_feature_view;
            SpecialFeaturesView specialFeatureView = (SpecialFeaturesView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (specialFeatureView == null) {
                break missingId;
            }

            id = R.id.toolbar;
            MaterialToolbar toolbar = (MaterialToolbar) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            // rootView is cast once more here; it is the same object already held as
            // searchContainer.
            return new SearchBinding((ConstraintLayout) rootView, blurViewContainer, btnAi, noItemsLabel,
                    noRecentImageView, searchEditText, searchContainer, searchProductsGrid, searchProgressBar,
                    searchUnknown, specialFeatureView, toolbar);
        }
        // id is set before each lookup, so it names the first absent view; with only toolbar
        // missing, all nine earlier checks pass and the message reports the toolbar resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
