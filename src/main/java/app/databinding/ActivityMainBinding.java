package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ch.coop.android.app.shoppinglist.R;

public final class ActivityMainBinding implements ViewBinding {
	@NonNull
	private final FrameLayout rootView;

	@NonNull
	public final FragmentContainerView navHostFragment;

	@NonNull
	public final ImageView slowInternetIndicator;

	private ActivityMainBinding(@NonNull FrameLayout rootView,
			@NonNull FragmentContainerView navHostFragment,
			@NonNull ImageView slowInternetIndicator) {
		this.rootView = rootView;
		this.navHostFragment = navHostFragment;
		this.slowInternetIndicator = slowInternetIndicator;
	}

	@Override
	@NonNull
	public FrameLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	@NonNull
	public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup parent, boolean attachToParent) {
		View root = inflater.inflate(R.layout.activity_main, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public static ActivityMainBinding bind(@NonNull View rootView) {
		int id;
		missingId: {
			id = R.id.nav_host_fragment;
			FragmentContainerView navHostFragment = ViewBindings.findChildViewById(rootView, id);
			if (navHostFragment == null) {
				break missingId;
			}

			id = R.id.slow_internet_indicator;
			ImageView slowInternetIndicator = ViewBindings.findChildViewById(rootView, id);
			if (slowInternetIndicator == null) {
				break missingId;
			}

			return new ActivityMainBinding((FrameLayout) rootView, navHostFragment,
					slowInternetIndicator);
		}
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
