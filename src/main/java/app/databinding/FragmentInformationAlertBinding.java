/*
 * Binds R.layout.fragment_information_alert: a RelativeLayout root with four TextViews, a Button
 * and a LinearLayout errorView. inflate creates the tree and passes it to bind. bind resolves the
 * six ids in field order and throws on the first absent one, so a returned binding has all six
 * views set.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ch.coop.android.app.shoppinglist.R;

public final class FragmentInformationAlertBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView additionalInfoMessageTextView;

  @NonNull
  public final TextView alertTitle;

  @NonNull
  public final Button btnOk;

  @NonNull
  public final TextView emailTextView;

  @NonNull
  public final LinearLayout errorView;

  @NonNull
  public final TextView infoMessageTextView;

  /**
   * Four parameters share the TextView type, so the arguments must stay in the order bind passes
   * them. A swap would compile and bind the wrong view to a field.
   */
  private FragmentInformationAlertBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView additionalInfoMessageTextView, @NonNull TextView alertTitle,
      @NonNull Button btnOk, @NonNull TextView emailTextView, @NonNull LinearLayout errorView,
      @NonNull TextView infoMessageTextView) {
    this.rootView = rootView;
    this.additionalInfoMessageTextView = additionalInfoMessageTextView;
    this.alertTitle = alertTitle;
    this.btnOk = btnOk;
    this.emailTextView = emailTextView;
    this.errorView = errorView;
    this.infoMessageTextView = infoMessageTextView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentInformationAlertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the inflater uses parent only for layout params. The addView below
    // does the attaching and needs parent non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_information_alert, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentInformationAlertBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Each lookup overwrites id before it runs, so the code after the block knows which id failed.
    // Example: with additional_info_message_text_view and alert_title found but btn_ok absent, the
    // message names btn_ok, and the later views are never checked.
    missingId: {
      id = R.id.additional_info_message_text_view;
      TextView additionalInfoMessageTextView = ViewBindings.findChildViewById(rootView, id);
      if (additionalInfoMessageTextView == null) {
        break missingId;
      }

      id = R.id.alert_title;
      TextView alertTitle = ViewBindings.findChildViewById(rootView, id);
      if (alertTitle == null) {
        break missingId;
      }

      // The view with id btn_ok must be a Button or a subclass. Otherwise the assignment throws
      // ClassCastException rather than reporting a missing view.
      id = R.id.btn_ok;
      Button btnOk = ViewBindings.findChildViewById(rootView, id);
      if (btnOk == null) {
        break missingId;
      }

      id = R.id.email_text_view;
      TextView emailTextView = ViewBindings.findChildViewById(rootView, id);
      if (emailTextView == null) {
        break missingId;
      }

      id = R.id.error_view;
      LinearLayout errorView = ViewBindings.findChildViewById(rootView, id);
      if (errorView == null) {
        break missingId;
      }

      id = R.id.info_message_text_view;
      TextView infoMessageTextView = ViewBindings.findChildViewById(rootView, id);
      if (infoMessageTextView == null) {
        break missingId;
      }

      return new FragmentInformationAlertBinding((RelativeLayout) rootView,
          additionalInfoMessageTextView, alertTitle, btnOk, emailTextView, errorView,
          infoMessageTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
