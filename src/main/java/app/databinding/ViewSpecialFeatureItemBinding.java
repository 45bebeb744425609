/*
 * Abstract data binding base for the view_special_feature_item layout. It holds a nested
 * FeaturedIconBinding, an icon and a title, plus a nullable enabled variable whose setter a
 * subclass supplies. Inflation goes through ViewDataBinding.inflateInternal with no parent, which
 * creates the concrete binding.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import ch.coop.android.app.shoppinglist.R;

public abstract class ViewSpecialFeatureItemBinding extends ViewDataBinding {
	@NonNull
	public final FeaturedIconBinding featureToggle;

	@NonNull
	public final ImageView featureIcon;

	@NonNull
	public final TextView featureTitle;

	/**
	 * Boxed, so enabled is null until setEnabled runs; setEnabled accepts null explicitly.
	 */
	protected Boolean enabled;

	protected ViewSpecialFeatureItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
			FeaturedIconBinding featureToggle, ImageView featureIcon, TextView featureTitle) {
		super(_bindingComponent, _root, _localFieldCount);
		this.featureToggle = featureToggle;
		this.featureIcon = featureIcon;
		this.featureTitle = featureTitle;
	}

	public abstract void setEnabled(@Nullable Boolean enabled);

	@NonNull
	public static ViewSpecialFeatureItemBinding inflate(@NonNull LayoutInflater inflater) {
		// Uses DataBindingUtil's default component so callers need not supply one.
		return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
	}

	@Deprecated
	@NonNull
	public static ViewSpecialFeatureItemBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable Object component) {
		// Always inflates with a null root and no attach, so the caller adds the returned root to
		// a container.
		return (ViewSpecialFeatureItemBinding) ViewDataBinding.inflateInternal(inflater, R.layout.view_special_feature_item, null, false, component);
	}
}
