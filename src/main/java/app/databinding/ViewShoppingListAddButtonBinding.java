/*
 * Binds the view_shopping_list_add_button layout: a LinearLayout root holding a Lottie animation
 * view, its ConstraintLayout container and a message text. The single-argument inflate passes no
 * parent, and the full overload inflates detached, optionally attaches, then calls bind. bind
 * resolves lottie_animation_view, lottie_container and message in that order and throws on the
 * first one it cannot find, so a returned binding always has all three fields set.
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

public final class ViewShoppingListAddButtonBinding implements androidx.viewbinding.ViewBinding {
	@NonNull
	private final LinearLayout rootView;

	@NonNull
	public final LottieAnimationView animationView;

	@NonNull
	public final ConstraintLayout lottieContainer;

	@NonNull
	public final TextView messageText;

	private ViewShoppingListAddButtonBinding(@NonNull LinearLayout rootView,
			@NonNull LottieAnimationView animationView, @NonNull ConstraintLayout lottieContainer,
			@NonNull TextView messageText) {
		this.rootView = rootView;
		this.animationView = animationView;
		this.lottieContainer = lottieContainer;
		this.messageText = messageText;
	}

	@Override
	@NonNull
	public LinearLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static ViewShoppingListAddButtonBinding inflate(@NonNull LayoutInflater inflater) {
		// With a null parent the root gets no container layout params and stays detached until the
		// caller adds it.
		return inflate(inflater, null, false);
	}

	@NonNull
	public static ViewShoppingListAddButtonBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup parent, boolean attachToParent) {
		// Attach is always false for the inflater; attaching is done by addView afterwards, which
		// needs a non-null parent when attachToParent is true.
		View root = inflater.inflate(R.layout.view_shopping_list_add_button, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public static ViewShoppingListAddButtonBinding bind(@NonNull View rootView) {
		// Records the id being looked up, so the error path can report the exact missing view.
		int id;
		missingId: {
			// A null result means the id is absent from the inflated hierarchy, and the chain
			// stops before checking later ids.
			id = R.id.lottie_animation_view;
			LottieAnimationView animationView = (LottieAnimationView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
			if (animationView == null) {
				break missingId;
			}

			id = R.id.lottie_container;
			ConstraintLayout lottieContainer = (ConstraintLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
			if (lottieContainer == null) {
				break missingId;
			}

			id = R.id.message;
			TextView messageText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
			if (messageText == null) {
				break missingId;
			}

			// The root is cast to LinearLayout; a different root type throws ClassCastException
			// instead.
			return new ViewShoppingListAddButtonBinding((LinearLayout) rootView, animationView,
					lottieContainer, messageText);
		}
		// The resource name of the failed id is appended to "Missing required view with ID: " in
		// the thrown exception.
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
