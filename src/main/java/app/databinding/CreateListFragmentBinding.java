/*
 * Declares the data binding for the list-creation layout. It holds the title, the name input, that
 * input's layout wrapper and the toolbar, plus a nullable editable flag that a concrete subclass
 * turns into view state. Callers get an instance through inflate, which takes the default binding
 * component from DataBindingUtil. It then inflates the fragment_create_list layout through the
 * data binding library and casts the result to this type.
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

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public abstract class CreateListFragmentBinding extends ViewDataBinding {

    @NonNull
    public final TextView title;

    /**
     * Holds the last value passed to setEditable. Null is allowed, and the subclass reads it when
     * it rebinds.
     */
    @Nullable
    protected Boolean mEditable;

    @NonNull
    public final TextInputLayout nameLayout;

    @NonNull
    public final TextInputEditText nameInput;

    @NonNull
    public final MaterialToolbar toolbar;

    protected CreateListFragmentBinding(
            final Object bindingComponent
            , final View root
            , final int localFieldCount
            ,final TextView title
            ,final TextInputLayout nameLayout
            , final TextInputEditText nameInput
            , final MaterialToolbar toolbar)
    {
        super(bindingComponent, root, localFieldCount);
        this.title = title;
        this.nameLayout = nameLayout;
        this.nameInput = nameInput;
        this.toolbar = toolbar;
    }

    /**
     * Implementations store the value and schedule a rebind, so the views change on a later
     * binding pass, not inside this call.
     */
    public abstract void setEditable(@Nullable Boolean newValue);

    @NonNull
    public static CreateListFragmentBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup root, final boolean attachToRoot) {
        return CreateListFragmentBinding.inflateWithComponent(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static CreateListFragmentBinding inflateWithComponent(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup root, final boolean attachToRoot, @Nullable final Object component) {
        // The cast succeeds only if the data binding class registered for fragment_create_list is
        // this type or a subclass; otherwise a ClassCastException is thrown.
        return (CreateListFragmentBinding) ViewDataBinding.inflateInternal(inflater, ch.coop.android.app.shoppinglist.R.layout.fragment_create_list, root, attachToRoot, component);
    }
}
