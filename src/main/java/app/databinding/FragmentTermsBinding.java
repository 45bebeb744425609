/*
 * Binds R.layout.fragment_terms to a LinearLayout root with a TextView and a MaterialToolbar.
 * inflate creates the tree and attaches it on request, then bind looks up terms_text_view and
 * toolbar. bind throws a NullPointerException naming the first id it cannot find.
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

import com.google.android.material.appbar.MaterialToolbar;

public final class FragmentTermsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView termsTextView;

  @NonNull
  public final MaterialToolbar toolbar;

  private FragmentTermsBinding(@NonNull LinearLayout rootView, @NonNull TextView termsTextView,
      @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.termsTextView = termsTextView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTermsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_terms, parent, false);
    // parent must be non-null when attachToParent is true. It is attached only after inflation, so
    // bind receives the layout root rather than parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTermsBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.terms_text_view;
      TextView termsTextView = ViewBindings.findChildViewById(rootView, id);
      if (termsTextView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout; anything else throws ClassCastException.
      return new FragmentTermsBinding((LinearLayout) rootView, termsTextView, toolbar);
    }
    // getResourceName gives the id's full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
