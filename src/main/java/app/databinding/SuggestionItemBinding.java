/*
 * Declares the data-binding holder for a suggestion item, R.layout.view_suggestion_item, exposing
 * its text view and a selected variable. Four inflate overloads converge on
 * ViewDataBinding.inflateInternal, filling in the default component or a null parent when the
 * caller omits them; setSelected is left abstract for a subclass.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import ch.coop.android.app.shoppinglist.R;

public abstract class SuggestionItemBinding extends ViewDataBinding {
    public final TextView suggestionText;

    /**
     * Current selected value, read by getSelected; may be null until setSelected is called.
     */
    protected Boolean mSelected;

    protected SuggestionItemBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView suggestionText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.suggestionText = suggestionText;
    }

    public abstract void setSelected(Boolean selected);

    public Boolean getSelected() {
        return mSelected;
    }

    public static SuggestionItemBinding inflate(LayoutInflater inflater) {
        // Inflates with no parent and no attaching, using the default binding component.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static SuggestionItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static SuggestionItemBinding inflate(LayoutInflater inflater, Object _bindingComponent) {
        return (SuggestionItemBinding) ViewDataBinding.inflateInternal(inflater, R.layout.view_suggestion_item, null,
                false, _bindingComponent);
    }

    @Deprecated
    public static SuggestionItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
            Object _bindingComponent) {
        // The cast assumes the binding produced for view_suggestion_item is a
        // SuggestionItemBinding.
        return (SuggestionItemBinding) ViewDataBinding.inflateInternal(inflater, R.layout.view_suggestion_item, root,
                attachToRoot, _bindingComponent);
    }
}
