/*
 * Gives typed access to the confirm bottom sheet layout: a root LinearLayout plus a confirm button
 * container, an icon, its description and a confirm text. inflate builds the view tree from
 * R.layout.fragment_confirm_bottom_sheet and hands it to bind, and bind also works on a view
 * inflated elsewhere. Every child is resolved before the constructor runs, so a returned binding
 * never holds a null view.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ch.coop.android.app.shoppinglist.R;

public final class ConfirmBottomSheetBinding implements androidx.viewbinding.ViewBinding {
    private final LinearLayout rootView;

    public final LinearLayout buttonConfirm;

    public final TextView iconDescription;

    public final ImageView iconImageView;

    public final TextView textViewConfirm;

    private ConfirmBottomSheetBinding(LinearLayout rootView, LinearLayout buttonConfirm, TextView iconDescription,
            ImageView iconImageView, TextView textViewConfirm) {
        this.rootView = rootView;
        this.buttonConfirm = buttonConfirm;
        this.iconDescription = iconDescription;
        this.iconImageView = iconImageView;
        this.textViewConfirm = textViewConfirm;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static ConfirmBottomSheetBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Inflates without attaching so the parent's layout parameters still apply, then attaches
        // by hand; parent must be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_confirm_bottom_sheet, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * rootView must be a LinearLayout; otherwise the final cast throws ClassCastException even
     * when every child is found.
     */
    public static ConfirmBottomSheetBinding bind(View rootView) {
        // Each required child view is looked up in turn; a missing one breaks out to the exception below.
        int id;
        missingId: {
            id = R.id.button_confirm;
            LinearLayout buttonConfirm = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (buttonConfirm == null) {
                break missingId;
            }

            id = R.id.icon_description;
            TextView iconDescription = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (iconDescription == null) {
                break missingId;
            }

            id = R.id.icon_image_view;
            ImageView iconImageView = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (iconImageView == null) {
                break missingId;
            }

            id = R.id.text_view_confirm;
            TextView textViewConfirm = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (textViewConfirm == null) {
                break missingId;
            }

            return new ConfirmBottomSheetBinding((LinearLayout) rootView, buttonConfirm, iconDescription, iconImageView,
                    textViewConfirm);
        }
        // id holds the last ID tried, which is the one that failed: if icon_image_view is absent,
        // the message names that resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
