/*
 * Binds R.layout.fragment_invitation_bottom_sheet: a LinearLayout root with four LinearLayout
 * children and one TextView. inflate inflates the layout and passes the root to bind. bind looks
 * up accept_button, ignore_button, initialContainer, invitation_description_tv and
 * progressContainer in that order, and throws naming the first id it cannot find.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ch.coop.android.app.shoppinglist.R;

public final class FragmentInvitationBottomSheetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * acceptButton and ignoreButton are LinearLayouts, not Button views, so they offer only
   * LinearLayout and View methods, such as setOnClickListener.
   */
  @NonNull
  public final LinearLayout acceptButton;

  @NonNull
  public final LinearLayout ignoreButton;

  @NonNull
  public final LinearLayout initialContainer;

  /**
   * The field name differs from its id: this view is found by R.id.invitation_description_tv.
   */
  @NonNull
  public final TextView invitationDescription;

  @NonNull
  public final LinearLayout progressContainer;

  /**
   * Only bind calls this. Four parameters are LinearLayout, so the order here and in bind must
   * match, or views land in the wrong fields without a compile error.
   */
  private FragmentInvitationBottomSheetBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout acceptButton, @NonNull LinearLayout ignoreButton,
      @NonNull LinearLayout initialContainer, @NonNull TextView invitationDescription,
      @NonNull LinearLayout progressContainer) {
    this.rootView = rootView;
    this.acceptButton = acceptButton;
    this.ignoreButton = ignoreButton;
    this.initialContainer = initialContainer;
    this.invitationDescription = invitationDescription;
    this.progressContainer = progressContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentInvitationBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_invitation_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentInvitationBottomSheetBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // The ids mix snake_case and camelCase. A view carrying each exact id must be in this layout;
    // a mismatch surfaces as the NullPointerException below, naming that id.
    missingId: {
      id = R.id.accept_button;
      LinearLayout acceptButton = ViewBindings.findChildViewById(rootView, id);
      if (acceptButton == null) {
        break missingId;
      }

      id = R.id.ignore_button;
      LinearLayout ignoreButton = ViewBindings.findChildViewById(rootView, id);
      if (ignoreButton == null) {
        break missingId;
      }

      id = R.id.initialContainer;
      LinearLayout initialContainer = ViewBindings.findChildViewById(rootView, id);
      if (initialContainer == null) {
        break missingId;
      }

      id = R.id.invitation_description_tv;
      TextView invitationDescription = ViewBindings.findChildViewById(rootView, id);
      if (invitationDescription == null) {
        break missingId;
      }

      id = R.id.progressContainer;
      LinearLayout progressContainer = ViewBindings.findChildViewById(rootView, id);
      if (progressContainer == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout.
      return new FragmentInvitationBottomSheetBinding((LinearLayout) rootView, acceptButton,
          ignoreButton, initialContainer, invitationDescription, progressContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
