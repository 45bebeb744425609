/*
 * Holds the six child views of the view_special_feature_view layout under a ConstraintLayout root,
 * three of them SpecialFeatureItem instances. Both inflate overloads build that layout and pass
 * its root to bind. bind resolves ids in the fixed order capture, hand write, help, upload, close,
 * message. It constructs the binding only if all of them are found, and otherwise throws a
 * NullPointerException naming the first absent id.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

import ch.coop.android.app.shoppinglist.R;
import ch.coop.android.app.shoppinglist.ui.list.platform.ShoppingListAddButton;
import ch.coop.android.app.shoppinglist.ui.list.special_features.platform.SpecialFeatureItem;
import ch.coop.android.app.shoppinglist.ui.list.special_features.platform.SpecialFeatureMessageView;

public final class ViewSpecialFeatureViewBinding implements ViewBinding {
  /**
   * The top element of the layout must be a ConstraintLayout, as bind casts to it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Found under id button_capture_product; the field reverses the id's word order, as do
   * handWriteButton, helpButton and uploadButton.
   */
  @NonNull
  public final SpecialFeatureItem captureProductButton;

  @NonNull
  public final SpecialFeatureItem handWriteButton;

  @NonNull
  public final Button helpButton;

  @NonNull
  public final SpecialFeatureItem uploadButton;

  /**
   * Typed as ShoppingListAddButton, so the layout must declare that class for fab_close_button.
   */
  @NonNull
  public final ShoppingListAddButton fabCloseButton;

  @NonNull
  public final SpecialFeatureMessageView messageView;

  /**
   * Private; all arguments come from bind and are non-null by then.
   */
  private ViewSpecialFeatureViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull SpecialFeatureItem captureProductButton, @NonNull SpecialFeatureItem handWriteButton,
      @NonNull Button helpButton, @NonNull SpecialFeatureItem uploadButton,
      @NonNull ShoppingListAddButton fabCloseButton, @NonNull SpecialFeatureMessageView messageView) {
    this.rootView = rootView;
    this.captureProductButton = captureProductButton;
    this.handWriteButton = handWriteButton;
    this.helpButton = helpButton;
    this.uploadButton = uploadButton;
    this.fabCloseButton = fabCloseButton;
    this.messageView = messageView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSpecialFeatureViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the returned root has no layout params
    // from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSpecialFeatureViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A given parent supplies layout params, while the attach step is deferred to addView.
    View root = inflater.inflate(R.layout.view_special_feature_view, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSpecialFeatureViewBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block funnels every failed lookup to the shared throw below, with id left at the
    // failing resource.
    missingId: {
      id = R.id.button_capture_product;
      SpecialFeatureItem captureProductButton = (SpecialFeatureItem) ViewBindings.findChildViewById(rootView, id);
      if (captureProductButton == null) {
        break missingId;
      }

      id = R.id.button_hand_write;
      SpecialFeatureItem handWriteButton = (SpecialFeatureItem) ViewBindings.findChildViewById(rootView, id);
      if (handWriteButton == null) {
        break missingId;
      }

      id = R.id.button_help;
      // A plain Button is expected here; unlike the other three buttons, it is not a
      // SpecialFeatureItem.
      Button helpButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (helpButton == null) {
        break missingId;
      }

      id = R.id.button_upload;
      SpecialFeatureItem uploadButton = (SpecialFeatureItem) ViewBindings.findChildViewById(rootView, id);
      if (uploadButton == null) {
        break missingId;
      }

      id = R.id.fab_close_button;
      ShoppingListAddButton fabCloseButton = (ShoppingListAddButton) ViewBindings.findChildViewById(rootView, id);
      if (fabCloseButton == null) {
        break missingId;
      }

      id = R.id.message_view;
      // The message view is searched last, so it is reported only when every earlier view exists.
      SpecialFeatureMessageView messageView = (SpecialFeatureMessageView) ViewBindings.findChildViewById(rootView, id);
      if (messageView == null) {
        break missingId;
      }

      // Reached only after all six lookups return non-null views.
      return new ViewSpecialFeatureViewBinding((ConstraintLayout) rootView, captureProductButton,
          handWriteButton, helpButton, uploadButton, fabCloseButton, messageView);
    }
    // Example: if button_help and message_view are both missing, the message names button_help in
    // package:id/button_help form, because its lookup runs first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
