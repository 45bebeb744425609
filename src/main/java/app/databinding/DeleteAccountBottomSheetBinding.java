/*
 * Binds the delete-account bottom sheet layout by looking up its cancel row, its confirm row and
 * the confirm label under a LinearLayout root. inflate builds the view tree and delegates to bind.
 * bind checks each required id in turn and throws a NullPointerException naming the first one it
 * cannot find.
 */
package app.databinding;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

public final class DeleteAccountBottomSheetBinding implements androidx.viewbinding.ViewBinding {
    @androidx.annotation.NonNull
    private final LinearLayout rootView;

    @androidx.annotation.NonNull
    public final LinearLayout cancel;

    @androidx.annotation.NonNull
    public final LinearLayout confirm;

    @androidx.annotation.NonNull
    public final TextView textViewConfirm;

    private DeleteAccountBottomSheetBinding(@androidx.annotation.NonNull LinearLayout rootView, @androidx.annotation.NonNull LinearLayout cancel, @androidx.annotation.NonNull LinearLayout confirm, @androidx.annotation.NonNull TextView textViewConfirm) {
        this.rootView = rootView;
        this.cancel = cancel;
        this.confirm = confirm;
        this.textViewConfirm = textViewConfirm;
    }

    @androidx.annotation.NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @androidx.annotation.NonNull
    public static DeleteAccountBottomSheetBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater, @androidx.annotation.Nullable android.view.ViewGroup parent, boolean attachToParent) {
        // Inflates with attach set to false and adds the view itself, so bind receives the
        // layout's own root rather than the parent. When attachToParent is true, parent must be
        // non-null or addView throws.
        android.view.View root = inflater.inflate(ch.coop.android.app.shoppinglist.R.layout.fragment_delete_account_bottom_sheet, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @androidx.annotation.NonNull
    public static DeleteAccountBottomSheetBinding bind(@androidx.annotation.NonNull android.view.View rootView) {
        int id;
        // Each failed lookup breaks out of this block with id still holding the id that was not
        // found, and the code after the block reports it.
        missingId: {
            id = ch.coop.android.app.shoppinglist.R.id.cancel;
            LinearLayout cancel = ViewBindings.findChildViewById(rootView, id);
            if (cancel == null) {
                break missingId;
            }

            id = ch.coop.android.app.shoppinglist.R.id.confirm;
            LinearLayout confirm = ViewBindings.findChildViewById(rootView, id);
            if (confirm == null) {
                break missingId;
            }

            id = ch.coop.android.app.shoppinglist.R.id.text_view_confirm;
            TextView textViewConfirm = ViewBindings.findChildViewById(rootView, id);
            if (textViewConfirm == null) {
                break missingId;
            }

            // The root cast throws ClassCastException if the layout's root is not a LinearLayout.
            return new DeleteAccountBottomSheetBinding((LinearLayout) rootView, cancel, confirm, textViewConfirm);
        }
        // Example: with cancel present but confirm absent, id holds R.id.confirm,
        // text_view_confirm is never looked up, and the message ends with confirm's full resource
        // name.
        String missingId2 = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId2));
    }
}
