/*
 * Declares the data-binding class for R.layout.fragment_suggestions: three view fields and a
 * nullable Boolean variable, enabled, whose setter a subclass implements. Both inflate overloads
 * go through ViewDataBinding.inflateInternal, which inflates the layout and returns the binding
 * created for it.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import ch.coop.android.app.shoppinglist.R;

import com.google.android.material.appbar.MaterialToolbar;

public abstract class FragmentSuggestionsBinding extends ViewDataBinding {
  @NonNull
  public final TextView titleText;

  @NonNull
  public final RecyclerView suggestionItems;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * Holds the last value passed to setEnabled; this may be null.
   */
  protected Boolean mEnabled;

  protected FragmentSuggestionsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView titleText, RecyclerView suggestionItems, MaterialToolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleText = titleText;
    this.suggestionItems = suggestionItems;
    this.toolbar = toolbar;
  }

  public abstract void setEnabled(@Nullable Boolean enabled);

  @NonNull
  public static FragmentSuggestionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default DataBindingComponent registered with DataBindingUtil, which is null when
    // none has been set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSuggestionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The type argument only fixes the return type. The instance is the binding that data binding
    // maps to R.layout.fragment_suggestions.
    return ViewDataBinding.<FragmentSuggestionsBinding>inflateInternal(inflater, R.layout.fragment_suggestions, root, attachToRoot, component);
  }
}
