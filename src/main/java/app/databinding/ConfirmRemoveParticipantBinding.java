/*
 * Binds the participant-removal confirmation layout to typed fields: its root LinearLayout, cancel
 * and confirm containers, and a text view. inflate creates the tree from
 * R.layout.fragment_confirm_remove_participant and delegates to bind, which resolves all three
 * children by ID before constructing the object; a missing child ends in an exception, not a
 * partial binding.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import ch.coop.android.app.shoppinglist.R;

public final class ConfirmRemoveParticipantBinding implements androidx.viewbinding.ViewBinding {
    /**
     * Returned by getRoot; it is the same view given to bind, cast to LinearLayout.
     */
    private final LinearLayout rootView;

    public final LinearLayout cancel;

    public final LinearLayout confirm;

    public final TextView textViewConfirm;

    private ConfirmRemoveParticipantBinding(LinearLayout rootView, LinearLayout cancel, LinearLayout confirm,
            TextView textViewConfirm) {
        this.rootView = rootView;
        this.cancel = cancel;
        this.confirm = confirm;
        this.textViewConfirm = textViewConfirm;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static ConfirmRemoveParticipantBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // The view is inflated detached and added to parent only when attachToParent is true, so
        // parent may be null only in the false case.
        View root = inflater.inflate(R.layout.fragment_confirm_remove_participant, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ConfirmRemoveParticipantBinding bind(View rootView) {
        // Each required child view is looked up in turn; a missing one breaks out to the exception below.
        int id;
        missingId: {
            id = R.id.cancel;
            LinearLayout cancel = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (cancel == null) {
                break missingId;
            }

            id = R.id.confirm;
            LinearLayout confirm = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (confirm == null) {
                break missingId;
            }

            id = R.id.text_view_confirm;
            TextView textViewConfirm = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (textViewConfirm == null) {
                break missingId;
            }

            // Reached only after all three lookups returned non-null views.
            return new ConfirmRemoveParticipantBinding((LinearLayout) rootView, cancel, confirm, textViewConfirm);
        }
        // id still holds the ID whose lookup failed, e.g. R.id.confirm when that view is absent,
        // and getResourceName turns it into readable text for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
