/*
 * Binds the list-creation layout to its editable flag. setEditable records the value, sets dirty
 * bit 1 and asks for a rebind. executeBindings later reads and clears the dirty bits under the
 * object's lock, then enables the title and colors it to match. The constructor maps the inflated
 * tree into a five-slot array, hands the slots to the base class, and forces one initial binding
 * pass through refreshBindings.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public class CreateListFragmentBindingImpl extends CreateListFragmentBinding {

    /**
     * Maps each view id that needs a field to its slot in the array filled by mapBindings. Slots 0
     * and 1, read by the constructor as the root container and the title, have no entry here.
     */
    private static final SparseIntArray sViewsWithIds;

    @NonNull
    private final LinearLayout mRootContainer;

    /**
     * Bit 1 marks a changed editable flag and bit 2 a full refresh. executeBindings updates the
     * title when either bit is set.
     */
    private long mDirtyFlags;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ch.coop.android.app.shoppinglist.R.id.toolbar, 2);
        sViewsWithIds.put(ch.coop.android.app.shoppinglist.R.id.create_list_name, 3);
        sViewsWithIds.put(ch.coop.android.app.shoppinglist.R.id.create_list_text, 4);
    }

    public CreateListFragmentBindingImpl(@Nullable final androidx.databinding.DataBindingComponent bindingComponent, @NonNull final View root) {
        // The slot count of 5 covers index 0 up to the highest index in sViewsWithIds, which is 4.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, null, CreateListFragmentBindingImpl.sViewsWithIds));
    }

    private CreateListFragmentBindingImpl(final androidx.databinding.DataBindingComponent bindingComponent, final View root,
                                          final Object[] bindings) {
        super(bindingComponent, root, 0, (TextView) bindings[1], (TextInputLayout) bindings[3],
                (TextInputEditText) bindings[4], (MaterialToolbar) bindings[2]);
        // Set before refreshBindings, which immediately replaces it with 2.
        this.mDirtyFlags = -1L;
        this.title.setTag((Object) null);
        this.mRootContainer = (LinearLayout) bindings[0];
        this.mRootContainer.setTag((Object) null);
        // Stores this binding on the root view so the data binding library can find it again from
        // that view.
        this.setRootTag(root);
        this.refreshBindings();
    }

    public void refreshBindings() {
        synchronized (this) {
            // This assigns rather than ORs, so a pending bit 1 is dropped. The next pass still
            // updates the title because 2 passes the mask of 3 in executeBindings, and it rereads
            // mEditable anyway.
            this.mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public void invalidateAll() {
        refreshBindings();
    }

    // variable id 1 = BR.editable (as in setEditable's notifyPropertyChanged)
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (variableId == 1) {
            setEditable((Boolean) variable);
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are bound, so a field change never leads to a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            // Reading and clearing under one lock means a concurrent setEditable either lands in
            // this snapshot or sets a fresh bit for the next pass.
            this.mDirtyFlags = 0L;
        }
        final Boolean editable = this.mEditable;
        final long flags = dirtyFlags & 3L;
        int titleColor = 0;
        boolean isEditable = false;
        if (flags != 0L) {
            // safeUnbox turns a null flag into false, so an unset flag renders the title disabled
            // with the read-only color.
            isEditable = ViewDataBinding.safeUnbox(editable);
            if (flags != 0L) {
                if (isEditable) {
                    dirtyFlags |= 0x8L;
                } else {
                    dirtyFlags |= 0x4L;
                }
            }
            // Example: editable true gives colorAccent and setEnabled(true). False or null gives
            // read_only_color and setEnabled(false).
            titleColor = ViewDataBinding.getColorFromResource(this.title, isEditable ? ch.coop.android.app.shoppinglist.R.color.colorAccent : ch.coop.android.app.shoppinglist.R.color.read_only_color);
        }
        if ((dirtyFlags & 3L) != 0L) {
            this.title.setEnabled(isEditable);
            this.title.setTextColor(titleColor);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True from construction until the first pass runs, and again after each setEditable
            // or refresh until the next pass.
            return this.mDirtyFlags != 0L;
        }
    }

    @Override
    public void setEditable(@Nullable final Boolean editable) {
        this.mEditable = editable;
        synchronized (this) {
            this.mDirtyFlags |= 0x1L;
        }
        this.notifyPropertyChanged(1);
        super.requestRebind();
    }
}
