/*
 * Binds R.layout.fragment_force_update to a RelativeLayout root holding a TextView, buttonUpdate,
 * and a LinearLayout, loadingView. inflate creates the tree without attaching it, adds it to
 * parent on request, then calls bind. bind looks up button_update and then loading_view, and
 * throws a NullPointerException naming the first id it cannot find.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ch.coop.android.app.shoppinglist.R;

public final class FragmentForceUpdateBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * buttonUpdate is a TextView, so only TextView and View methods, such as setOnClickListener, are
   * available on it.
   */
  @NonNull
  public final TextView buttonUpdate;

  @NonNull
  public final LinearLayout loadingView;

  private FragmentForceUpdateBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView buttonUpdate, @NonNull LinearLayout loadingView) {
    this.rootView = rootView;
    this.buttonUpdate = buttonUpdate;
    this.loadingView = loadingView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentForceUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_force_update, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentForceUpdateBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // On a break, id still holds the id just tried. If button_update resolves but loading_view
    // does not, the message names loading_view.
    missingId: {
      id = R.id.button_update;
      TextView buttonUpdate = ViewBindings.findChildViewById(rootView, id);
      if (buttonUpdate == null) {
        break missingId;
      }

      id = R.id.loading_view;
      LinearLayout loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      return new FragmentForceUpdateBinding((RelativeLayout) rootView, buttonUpdate, loadingView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
