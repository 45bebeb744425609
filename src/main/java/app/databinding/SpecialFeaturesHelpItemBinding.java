/*
 * Gives typed access to one special-features help item, the layout
 * R.layout.view_special_features_help_item with a ConstraintLayout root. bind finds a description
 * container, an animation view and a title by ID, and wraps the included icon view in its own
 * FeaturedIconBinding, so callers reach the icon's children through iconFeatured. inflate creates
 * the tree, optionally attaches it, and then calls bind.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import ch.coop.android.app.shoppinglist.R;

import com.airbnb.lottie.LottieAnimationView;

public final class SpecialFeaturesHelpItemBinding implements androidx.viewbinding.ViewBinding {
    private final ConstraintLayout rootView;

    public final LinearLayout descriptionContainer;

    /**
     * A nested binding rather than a view; its root is the child found under R.id.icon_featured.
     */
    public final FeaturedIconBinding iconFeatured;

    public final LottieAnimationView lottieAnimationView;

    public final TextView title;

    private SpecialFeaturesHelpItemBinding(ConstraintLayout rootView, LinearLayout descriptionContainer,
            FeaturedIconBinding iconFeatured, LottieAnimationView lottieAnimationView, TextView title) {
        this.rootView = rootView;
        this.descriptionContainer = descriptionContainer;
        this.iconFeatured = iconFeatured;
        this.lottieAnimationView = lottieAnimationView;
        this.title = title;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static SpecialFeaturesHelpItemBinding inflate(LayoutInflater inflater) {
        // Convenience form with no parent and no attaching; without a parent the inflater cannot
        // apply parent layout parameters to the root.
        return inflate(inflater, null, false);
    }

    public static SpecialFeaturesHelpItemBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Always inflated detached; parent must be non-null when attachToParent is true because
        // addView is called on it.
        View root = inflater.inflate(R.layout.view_special_features_help_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static SpecialFeaturesHelpItemBinding bind(View rootView) {
        // Each required child view is looked up in turn; a missing one breaks out to the exception below.
        int id;
        missingId: {
            id = R.id.description_container;
            LinearLayout descriptionContainer = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (descriptionContainer == null) {
                break missingId;
            }

            id = R.id.icon_featured;
            // Looked up as a plain View because it is handed to FeaturedIconBinding.bind instead
            // of being cast.
            View iconFeatured = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (iconFeatured == null) {
                break missingId;
            }
            // This call runs before the animation view and title are checked, so anything it
            // throws surfaces ahead of their missing-view exception.
            FeaturedIconBinding binding_iconFeatured = FeaturedIconBinding.bind(iconFeatured);

            id = R.id.lottie_animation_view;
            LottieAnimationView lottieAnimationView = (LottieAnimationView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (lottieAnimationView == null) {
                break missingId;
            }

            id = R.id.title;
            TextView title = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            return new SpecialFeaturesHelpItemBinding((ConstraintLayout) rootView, descriptionContainer,
                    binding_iconFeatured, lottieAnimationView, title);
        }
        // id names the first failed lookup, for instance R.id.title when only the title is absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
