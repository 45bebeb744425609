/*
 * Gives typed access to the eight child views of the fragment_bottom_sheet layout under a
 * LinearLayout root. inflate creates the layout, optionally adds it to a parent, and delegates to
 * bind. bind resolves each id in a fixed order, and the constructor only stores what bind found. A
 * layout lacking any of the ids yields a NullPointerException naming the first absent one rather
 * than a partly filled binding.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

import ch.coop.android.app.shoppinglist.R;

public final class FragmentBottomSheetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout clearList;

  @NonNull
  public final LinearLayout deleteList;

  @NonNull
  public final ImageView deleteOrLeaveIcon;

  @NonNull
  public final TextView deleteOrLeaveTextView;

  @NonNull
  public final LinearLayout duplicateList;

  @NonNull
  public final LinearLayout renameList;

  @NonNull
  public final LinearLayout sendMessage;

  @NonNull
  public final LinearLayout shareList;

  /**
   * Takes views already verified non-null by bind; callers cannot construct one directly.
   */
  private FragmentBottomSheetBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout clearList,
      @NonNull LinearLayout deleteList, @NonNull ImageView deleteOrLeaveIcon,
      @NonNull TextView deleteOrLeaveTextView, @NonNull LinearLayout duplicateList,
      @NonNull LinearLayout renameList, @NonNull LinearLayout sendMessage,
      @NonNull LinearLayout shareList) {
    this.rootView = rootView;
    this.clearList = clearList;
    this.deleteList = deleteList;
    this.deleteOrLeaveIcon = deleteOrLeaveIcon;
    this.deleteOrLeaveTextView = deleteOrLeaveTextView;
    this.duplicateList = duplicateList;
    this.renameList = renameList;
    this.sendMessage = sendMessage;
    this.shareList = shareList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build the root's layout params while false defers attaching
    // to the addView below.
    View root = inflater.inflate(R.layout.fragment_bottom_sheet, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, or this line throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBottomSheetBinding bind(@NonNull View rootView) {
    int id;
    // Each step writes the id before searching, so a break leaves id pointing at the missing view
    // for the message below.
    missingId: {
      id = R.id.clear_list;
      LinearLayout clearList = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (clearList == null) {
        break missingId;
      }

      id = R.id.delete_list;
      LinearLayout deleteList = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (deleteList == null) {
        break missingId;
      }

      id = R.id.delete_or_leave_icon;
      ImageView deleteOrLeaveIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (deleteOrLeaveIcon == null) {
        break missingId;
      }

      // The resource is named delete_or_leave_textview while the field is deleteOrLeaveTextView;
      // the field name does not follow the id's spelling.
      id = R.id.delete_or_leave_textview;
      TextView deleteOrLeaveTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (deleteOrLeaveTextView == null) {
        break missingId;
      }

      // The id is spelled duplicate_List with a capital L, and the lookup only succeeds if the
      // layout uses that exact name.
      id = R.id.duplicate_List;
      LinearLayout duplicateList = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (duplicateList == null) {
        break missingId;
      }

      id = R.id.rename_list;
      LinearLayout renameList = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (renameList == null) {
        break missingId;
      }

      id = R.id.send_message;
      LinearLayout sendMessage = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (sendMessage == null) {
        break missingId;
      }

      id = R.id.share_list;
      LinearLayout shareList = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (shareList == null) {
        break missingId;
      }

      // Only reached after all eight lookups find their views.
      return new FragmentBottomSheetBinding((LinearLayout) rootView, clearList, deleteList,
          deleteOrLeaveIcon, deleteOrLeaveTextView, duplicateList, renameList, sendMessage,
          shareList);
    }
    // getResourceName yields the package-qualified name, for example package:id/share_list when
    // the last lookup fails.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
