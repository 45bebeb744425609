/*
 * Wraps the fragment_reset_password layout, exposing its button, email input field, the input's
 * TextInputLayout and the toolbar as final fields. inflate creates the tree and hands the root to
 * bind. bind finds the four views in a fixed order and builds the binding only if every lookup
 * succeeds; otherwise it throws a NullPointerException carrying the resource name of the first id
 * it could not find.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

import ch.coop.android.app.shoppinglist.R;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class FragmentResetPasswordBinding implements ViewBinding {
  /**
   * The layout root, which bind requires to be a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnSendResetRequest;

  @NonNull
  public final TextInputEditText emailResetInput;

  @NonNull
  public final TextInputLayout emailResetInputLayout;

  @NonNull
  public final MaterialToolbar toolbar;

  private FragmentResetPasswordBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnSendResetRequest, @NonNull TextInputEditText emailResetInput,
      @NonNull TextInputLayout emailResetInputLayout, @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.btnSendResetRequest = btnSendResetRequest;
    this.emailResetInput = emailResetInput;
    this.emailResetInputLayout = emailResetInputLayout;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentResetPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Without a parent, the inflater cannot derive layout params for the root; with one, they
    // follow the parent's type even though attaching is deferred.
    View root = inflater.inflate(R.layout.fragment_reset_password, parent, false);
    if (attachToParent) {
      // A null parent here with attachToParent true throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentResetPasswordBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup records its id before searching, so the failure path after the block knows
    // which view was absent.
    missingId: {
      id = R.id.btn_send_reset_request;
      Button btnSendResetRequest = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnSendResetRequest == null) {
        break missingId;
      }

      id = R.id.email_reset_input;
      // The view under this id must be a TextInputEditText, not a plain EditText, or the cast
      // throws ClassCastException.
      TextInputEditText emailResetInput = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
      if (emailResetInput == null) {
        break missingId;
      }

      id = R.id.email_reset_input_layout;
      // Both email_reset_input and email_reset_input_layout must exist, each under its own id.
      TextInputLayout emailResetInputLayout = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (emailResetInputLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = (MaterialToolbar) ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only when all four views were found.
      return new FragmentResetPasswordBinding((LinearLayout) rootView, btnSendResetRequest,
          emailResetInput, emailResetInputLayout, toolbar);
    }
    // Example: if only the toolbar is missing, the message ends with the name in
    // package:id/toolbar form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
