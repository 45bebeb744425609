/*
 * Binds R.layout.fragment_login to a ConstraintLayout root holding a LoginView, a TextView and a
 * MaterialToolbar. inflate inflates without attaching, adds the tree to parent on request, then
 * calls bind. bind resolves dialog_login_view, terms_and_privacy_text_view and toolbar in order,
 * and throws naming the first one absent.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ch.coop.android.app.shoppinglist.R;
import ch.coop.android.app.shoppinglist.ui.login.platform.LoginView;

import com.google.android.material.appbar.MaterialToolbar;

public final class FragmentLoginBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The view with id dialog_login_view must be a LoginView or a subclass. Otherwise the assignment
   * in bind throws ClassCastException.
   */
  @NonNull
  public final LoginView dialogLoginView;

  @NonNull
  public final TextView termsAndPrivacyTextView;

  @NonNull
  public final MaterialToolbar toolbar;

  private FragmentLoginBinding(@NonNull ConstraintLayout rootView,
      @NonNull LoginView dialogLoginView, @NonNull TextView termsAndPrivacyTextView,
      @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.dialogLoginView = dialogLoginView;
    this.termsAndPrivacyTextView = termsAndPrivacyTextView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_login, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLoginBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.dialog_login_view;
      LoginView dialogLoginView = ViewBindings.findChildViewById(rootView, id);
      if (dialogLoginView == null) {
        break missingId;
      }

      id = R.id.terms_and_privacy_text_view;
      TextView termsAndPrivacyTextView = ViewBindings.findChildViewById(rootView, id);
      if (termsAndPrivacyTextView == null) {
        break missingId;
      }

      // R.id.toolbar is also used by the edit-profile, survey and terms layouts. The lookup
      // searches only under rootView, so the toolbar found is this tree's own.
      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new FragmentLoginBinding((ConstraintLayout) rootView, dialogLoginView,
          termsAndPrivacyTextView, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
