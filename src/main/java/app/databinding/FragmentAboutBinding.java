/*
 * Binds the fragment_about layout to a LinearLayout root and three required children: a content
 * layout, an email text view and a toolbar. inflate creates the layout detached, adds it to the
 * parent only on request, and hands it to bind. bind resolves the ids in a fixed order and stops
 * at the first one it cannot find, throwing with that id's resource name.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ch.coop.android.app.shoppinglist.R;

import com.google.android.material.appbar.MaterialToolbar;

public final class FragmentAboutBinding implements androidx.viewbinding.ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final TextView emailText;

  @NonNull
  public final MaterialToolbar toolbar;

  private FragmentAboutBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout contentLayout, @NonNull TextView emailText,
      @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.emailText = emailText;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never forwarded to the inflater; the view is added manually, so a true
    // flag with a null parent throws in addView.
    View root = inflater.inflate(R.layout.fragment_about, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAboutBinding bind(@NonNull View rootView) {
    // Holds the id of the current lookup, so the exception below reports whichever view failed
    // first in the order content, email_text_view, toolbar.
    int id;
    missingId: {
      id = R.id.content;
      LinearLayout contentLayout = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.email_text_view;
      TextView emailText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (emailText == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = (MaterialToolbar) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Casting rootView to LinearLayout assumes the layout root is one; otherwise this throws
      // ClassCastException.
      return new FragmentAboutBinding((LinearLayout) rootView, contentLayout, emailText, toolbar);
    }
    // Reached only through a break, so id here is never a view that was already found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
