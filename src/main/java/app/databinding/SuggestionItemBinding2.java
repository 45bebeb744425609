/*
 * Wraps one inflated suggestion row, exposing its inner container, its text, its delete icon and
 * its separator next to the root. inflate creates the row and passes it to bind. bind checks the
 * four ids in order and throws a NullPointerException with the resource name of the first one it
 * cannot find, so callers get either a complete binding or an exception.
 */
package app.databinding;

import androidx.viewbinding.ViewBindings;

/**
 * Binding of the suggestion list item.
 */
public final class SuggestionItemBinding2 implements androidx.viewbinding.ViewBinding {
    @androidx.annotation.NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootView;

    /**
     * An inner ConstraintLayout found by R.id.container. It is separate from rootView, which
     * getRoot returns.
     */
    @androidx.annotation.NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout container;

    @androidx.annotation.NonNull
    public final android.widget.TextView description;

    @androidx.annotation.NonNull
    public final android.widget.ImageView icDelete;

    /**
     * Typed as a plain View, so any view class carrying the separator id is accepted.
     */
    @androidx.annotation.NonNull
    public final android.view.View separator;

    private SuggestionItemBinding2(@androidx.annotation.NonNull androidx.constraintlayout.widget.ConstraintLayout rootView, @androidx.annotation.NonNull androidx.constraintlayout.widget.ConstraintLayout container, @androidx.annotation.NonNull android.widget.TextView description, @androidx.annotation.NonNull android.widget.ImageView icDelete, @androidx.annotation.NonNull android.view.View separator) {
        this.rootView = rootView;
        this.container = container;
        this.description = description;
        this.icDelete = icDelete;
        this.separator = separator;
    }

    @androidx.annotation.NonNull
    @Override
    public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
        return rootView;
    }

    @androidx.annotation.NonNull
    public static SuggestionItemBinding2 inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater, @androidx.annotation.Nullable android.view.ViewGroup parent, boolean attachToParent) {
        // Inflates with attach set to false and adds the view itself, so bind receives the row's
        // own root. When attachToParent is true, parent must be non-null or addView throws.
        android.view.View root = inflater.inflate(ch.coop.android.app.shoppinglist.R.layout.view_suggestion_list_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @androidx.annotation.NonNull
    public static SuggestionItemBinding2 bind(@androidx.annotation.NonNull android.view.View rootView) {
        int id;
        // A null lookup breaks out with id left holding the missing id, which the message after
        // the block uses.
        missingId: {
            id = ch.coop.android.app.shoppinglist.R.id.container;
            androidx.constraintlayout.widget.ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
            if (container == null) {
                break missingId;
            }

            id = ch.coop.android.app.shoppinglist.R.id.description;
            android.widget.TextView description = ViewBindings.findChildViewById(rootView, id);
            if (description == null) {
                break missingId;
            }

            id = ch.coop.android.app.shoppinglist.R.id.ic_delete;
            android.widget.ImageView icDelete = ViewBindings.findChildViewById(rootView, id);
            if (icDelete == null) {
                break missingId;
            }

            id = ch.coop.android.app.shoppinglist.R.id.separator;
            // Because the target type is View, this lookup can fail only when the id is absent.
            // The typed lookups above also throw ClassCastException when the found view has a
            // different class.
            android.view.View separator = ViewBindings.findChildViewById(rootView, id);
            if (separator == null) {
                break missingId;
            }

            // The root cast throws ClassCastException if the row's root is not a ConstraintLayout.
            return new SuggestionItemBinding2((androidx.constraintlayout.widget.ConstraintLayout) rootView, container, description,
                    icDelete, separator);
        }
        // Example: a row lacking ic_delete yields a message ending with that id's resource name,
        // and separator is never looked up.
        String missingId2 = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId2));
    }
}
