/*
 * Binds a layout holding a loading panel and an error panel with its message text, under a
 * RelativeLayout root. inflate always delegates to bind. bind resolves the message, error and
 * loading ids in that order and throws, naming the first missing one.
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

import ch.coop.android.app.shoppinglist.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ProgressAndErrorBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView errorMessageText;

  /**
   * The holder sets no visibility. Showing this panel or the loading panel is left to the code
   * that uses these fields.
   */
  @NonNull
  public final LinearLayout errorView;

  @NonNull
  public final LinearLayout loadingView;

  private ProgressAndErrorBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView errorMessageText, @NonNull LinearLayout errorView,
      @NonNull LinearLayout loadingView) {
    this.rootView = rootView;
    this.errorMessageText = errorMessageText;
    this.errorView = errorView;
    this.loadingView = loadingView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProgressAndErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only shapes the layout params. Attachment happens through addView,
    // and only when attachToParent is true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_progress_and_error, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProgressAndErrorBinding bind(@NonNull View rootView) {
    int id;
    // The block ends at the first null lookup. For example, with only the loading view missing,
    // the two earlier lookups pass and R.id.loading_view is reported.
    missingId: {
      id = R.id.error_message_text_view;
      TextView errorMessageText = ViewBindings.findChildViewById(rootView, id);
      if (errorMessageText == null) {
        break missingId;
      }

      id = R.id.error_view;
      LinearLayout errorView = ViewBindings.findChildViewById(rootView, id);
      if (errorView == null) {
        break missingId;
      }

      id = R.id.loading_view;
      LinearLayout loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout last. A different root type throws ClassCastException
      // rather than the missing-view error.
      return new ProgressAndErrorBinding((RelativeLayout) rootView, errorMessageText, errorView,
          loadingView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
