/*
 * Binds the scan loading layout, under a ConstraintLayout root, to an error container, its message
 * text, a Lottie animation view, and a message and title text. The single-argument inflate builds
 * a detached tree. The three-argument inflate can append it to a parent. Both end in bind, which
 * resolves five ids in order and throws a NullPointerException naming the first one it cannot
 * find.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import ch.coop.android.app.shoppinglist.R;

import com.airbnb.lottie.LottieAnimationView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ScanLoadingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout errorContainer;

  @NonNull
  public final TextView errorMessage;

  /**
   * The holder only stores this view. Loading, starting and stopping the animation are done by
   * code that uses the field.
   */
  @NonNull
  public final LottieAnimationView lottieView;

  @NonNull
  public final TextView message;

  @NonNull
  public final TextView title;

  private ScanLoadingBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout errorContainer, @NonNull TextView errorMessage,
      @NonNull LottieAnimationView lottieView, @NonNull TextView message, @NonNull TextView title) {
    this.rootView = rootView;
    this.errorContainer = errorContainer;
    this.errorMessage = errorMessage;
    this.lottieView = lottieView;
    this.message = message;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScanLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScanLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With a parent, the inflater builds matching layout params but does not attach. The optional
    // addView below does the attaching.
    View root = inflater.inflate(R.layout.view_scan_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScanLoadingBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out with id still set to its constant. For example, with no
    // lottie_view in the tree, the error and message lookups before it pass and R.id.lottie_view
    // is reported.
    missingId: {
      id = R.id.error_container;
      LinearLayout errorContainer = ViewBindings.findChildViewById(rootView, id);
      if (errorContainer == null) {
        break missingId;
      }

      id = R.id.error_message;
      TextView errorMessage = ViewBindings.findChildViewById(rootView, id);
      if (errorMessage == null) {
        break missingId;
      }

      id = R.id.lottie_view;
      LottieAnimationView lottieView = ViewBindings.findChildViewById(rootView, id);
      if (lottieView == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      // R.id.title is a general id. Because the lookup is scoped to rootView, only a title inside
      // this tree can be bound.
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new ScanLoadingBinding((ConstraintLayout) rootView, errorContainer, errorMessage,
          lottieView, message, title);
    }
    // Converts the id to its "package:id/name" resource name, so the thrown message names the view
    // by its layout id rather than by a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
