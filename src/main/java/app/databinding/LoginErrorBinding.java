/*
 * Binds the fragment_login_error layout: a RelativeLayout root containing an OK button, an error
 * message text view and the LinearLayout error_view. inflate creates the tree without attaching
 * it, adds it to parent when asked and passes it to bind. bind resolves the three ids in
 * declaration order and throws on the first one absent.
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

public final class LoginErrorBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnOk;

  @NonNull
  public final TextView errorMessageTextView;

  @NonNull
  public final LinearLayout errorView;

  private LoginErrorBinding(@NonNull RelativeLayout rootView, @NonNull Button btnOk,
      @NonNull TextView errorMessageTextView, @NonNull LinearLayout errorView) {
    this.rootView = rootView;
    this.btnOk = btnOk;
    this.errorMessageTextView = errorMessageTextView;
    this.errorView = errorView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false and calling addView afterwards means parent only shapes layout
    // parameters. attachToParent true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.fragment_login_error, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginErrorBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id, which is reported below.
    int id;
    // The order btn_ok, error_message_text_view, error_view decides which id is reported when more
    // than one is missing.
    missingId: {
      id = R.id.btn_ok;
      Button btnOk = ViewBindings.findChildViewById(rootView, id);
      if (btnOk == null) {
        break missingId;
      }

      id = R.id.error_message_text_view;
      TextView errorMessageTextView = ViewBindings.findChildViewById(rootView, id);
      if (errorMessageTextView == null) {
        break missingId;
      }

      id = R.id.error_view;
      LinearLayout errorView = ViewBindings.findChildViewById(rootView, id);
      if (errorView == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout fails this cast with ClassCastException.
      return new LoginErrorBinding((RelativeLayout) rootView, btnOk, errorMessageTextView,
          errorView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
