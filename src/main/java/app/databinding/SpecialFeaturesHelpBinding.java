/*
 * Binds the special features help layout, whose ConstraintLayout root contains a toolbar. The
 * toolbar is the only view exposed besides the root. inflate creates the tree and passes it to
 * bind, which throws a NullPointerException naming the toolbar id if that view is absent.
 */
package app.databinding;

import androidx.viewbinding.ViewBindings;

public final class SpecialFeaturesHelpBinding implements androidx.viewbinding.ViewBinding {
    @androidx.annotation.NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootView;

    @androidx.annotation.NonNull
    public final com.google.android.material.appbar.MaterialToolbar toolbar;

    private SpecialFeaturesHelpBinding(@androidx.annotation.NonNull androidx.constraintlayout.widget.ConstraintLayout rootView, @androidx.annotation.NonNull com.google.android.material.appbar.MaterialToolbar toolbar) {
        this.rootView = rootView;
        this.toolbar = toolbar;
    }

    @androidx.annotation.NonNull
    @Override
    public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
        return rootView;
    }

    @androidx.annotation.NonNull
    public static SpecialFeaturesHelpBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater, @androidx.annotation.Nullable android.view.ViewGroup parent, boolean attachToParent) {
        // Inflates with attach set to false and adds the view itself, so bind receives the
        // layout's own root. When attachToParent is true, parent must be non-null or addView
        // throws.
        android.view.View root = inflater.inflate(ch.coop.android.app.shoppinglist.R.layout.fragment_special_features_help, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @androidx.annotation.NonNull
    public static SpecialFeaturesHelpBinding bind(@androidx.annotation.NonNull android.view.View rootView) {
        int id;
        // With a single lookup, id can only hold R.id.toolbar when the block is left by break.
        missingId: {
            id = ch.coop.android.app.shoppinglist.R.id.toolbar;
            com.google.android.material.appbar.MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            // The root cast throws ClassCastException if the layout's root is not a
            // ConstraintLayout.
            return new SpecialFeaturesHelpBinding((androidx.constraintlayout.widget.ConstraintLayout) rootView, toolbar);
        }
        String missingId2 = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId2));
    }
}
