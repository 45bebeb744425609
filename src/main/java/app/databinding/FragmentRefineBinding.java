/*
 * Abstract data binding base for the fragment_refine layout. It holds typed references to the
 * layout's views plus three nullable Boolean variables (highlighted, readOnly and expanded), whose
 * setters are left to a subclass that schedules rebinding. Views arrive through the protected
 * constructor, which assigns them after the ViewDataBinding setup. Both inflate overloads end in
 * ViewDataBinding.inflateInternal, which builds the concrete binding for the layout, so instances
 * come from inflation rather than from direct construction.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import ch.coop.android.app.shoppinglist.R;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public abstract class FragmentRefineBinding extends ViewDataBinding {
	public final MaterialButton addPhotoButton;

	public final CardView attachedImageContainer;

	public final ImageView attachmentImage;

	public final TextView categoryLabel;

	public final TextView categoryName;

	public final LinearLayout contentLayout;

	public final MaterialButton deleteProductButton;

	public final ConstraintLayout detailsLayout;

	public final ImageView editAttachedImageIcon;

	public final FrameLayout imageBackground;

	public final ImageView forwardIcon;

	public final TextView lastChangedLabel;

	public final ImageView manageSuggestionsIcon;

	public final MaterialButton moveProductButton;

	public final TextInputLayout nameLayout;

	public final TextInputEditText nameInput;

	public final TextInputLayout noteLayout;

	public final TextInputEditText noteInput;

	public final LinearLayout productActionsContainer;

	public final ImageView productImage;

	public final RecyclerView suggestionItems;

	public final TextView titleLabel;

	public final TextView titleText;

	public final MaterialToolbar toolbar;

	/**
	 * These are boxed Booleans, so each variable is null until its setter runs;
	 * ProductDetailBinding unboxes them with safeUnbox, which reads null as false.
	 */
	protected Boolean highlighted;

	protected Boolean readOnly;

	protected Boolean expanded;

	/**
	 * Parameters are positional and not in field order (nameInput follows contentLayout,
	 * titleLabel precedes lastChangedLabel), so a subclass must match this list exactly; swapping
	 * two views of the same type would still compile but would bind the wrong view.
	 */
	protected FragmentRefineBinding(Object _bindingComponent, View _root, int _localFieldCount,
			MaterialButton addPhotoButton, CardView attachedImageContainer, ImageView attachmentImage,
			TextView categoryLabel, TextView categoryName, LinearLayout contentLayout,
			TextInputEditText nameInput, MaterialButton deleteProductButton, TextInputEditText noteInput,
			ImageView editAttachedImageIcon, FrameLayout imageBackground, ImageView forwardIcon,
			ImageView manageSuggestionsIcon, ImageView productImage, TextView titleLabel, TextView lastChangedLabel,
			ConstraintLayout detailsLayout, TextInputLayout nameLayout, TextInputLayout noteLayout,
			MaterialButton moveProductButton, LinearLayout productActionsContainer, RecyclerView suggestionItems,
			TextView titleText, MaterialToolbar toolbar) {
		// _localFieldCount sizes the observable field tracking in ViewDataBinding;
		// ProductDetailBinding passes 0.
		super(_bindingComponent, _root, _localFieldCount);
		this.addPhotoButton = addPhotoButton;
		this.attachedImageContainer = attachedImageContainer;
		this.attachmentImage = attachmentImage;
		this.categoryLabel = categoryLabel;
		this.categoryName = categoryName;
		this.contentLayout = contentLayout;
		this.deleteProductButton = deleteProductButton;
		this.detailsLayout = detailsLayout;
		this.editAttachedImageIcon = editAttachedImageIcon;
		this.imageBackground = imageBackground;
		this.forwardIcon = forwardIcon;
		this.lastChangedLabel = lastChangedLabel;
		this.manageSuggestionsIcon = manageSuggestionsIcon;
		this.moveProductButton = moveProductButton;
		this.nameLayout = nameLayout;
		this.nameInput = nameInput;
		this.noteLayout = noteLayout;
		this.noteInput = noteInput;
		this.productActionsContainer = productActionsContainer;
		this.productImage = productImage;
		this.suggestionItems = suggestionItems;
		this.titleLabel = titleLabel;
		this.titleText = titleText;
		this.toolbar = toolbar;
	}

	/**
	 * Implementations store the value, mark it dirty and request a rebind, so the views change on
	 * the next binding pass rather than inside the call.
	 */
	public abstract void setHighlighted(Boolean highlighted);

	public abstract void setReadOnly(Boolean readOnly);

	public abstract void setExpanded(Boolean expanded);

	/**
	 * Only expanded is readable from outside; highlighted and readOnly are reachable only through
	 * the protected fields.
	 */
	public Boolean getExpanded() {
		return this.expanded;
	}

	@NonNull
	public static FragmentRefineBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup root, boolean attachToRoot) {
		// Uses DataBindingUtil's default component, so callers need not supply one.
		return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
	}

	@Deprecated
	@NonNull
	public static FragmentRefineBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
		// Unlike the view-binding classes, attachToRoot is passed to the inflater itself; the cast
		// fails if the layout maps to a binding class outside this hierarchy.
		return (FragmentRefineBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_refine, root, attachToRoot, component);
	}
}
