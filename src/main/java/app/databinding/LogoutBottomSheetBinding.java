/*
 * Binds the fragment_logout_bottom_sheet layout: a LinearLayout root and one nested LinearLayout
 * exposed as yesButton. inflate builds the tree detached, adds it to parent when asked and hands
 * it to bind. bind resolves the single id or throws, naming it.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ch.coop.android.app.shoppinglist.R;

public final class LogoutBottomSheetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * yesButton is typed as LinearLayout, not Button, so only View and LinearLayout members such as
   * setOnClickListener are available on it.
   */
  @NonNull
  public final LinearLayout yesButton;

  private LogoutBottomSheetBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout yesButton) {
    this.rootView = rootView;
    this.yesButton = yesButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LogoutBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false defers attaching to addView below, which needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_logout_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LogoutBottomSheetBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.yes_button;
      LinearLayout yesButton = ViewBindings.findChildViewById(rootView, id);
      if (yesButton == null) {
        break missingId;
      }

      // Both rootView and yesButton are LinearLayouts but distinct objects, since the id lookup
      // skips the root.
      return new LogoutBottomSheetBinding((LinearLayout) rootView, yesButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
