/*
 * Implements FragmentSuggestionsBinding for one inflated tree. It takes four views out of the tree
 * by slot, then keeps titleText's enabled state and text colour in step with the enabled variable.
 * setEnabled and invalidateAll set bits in mDirtyFlags and request a rebind. executeBindings later
 * takes and clears those bits under the object lock and applies the view changes.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import ch.coop.android.app.shoppinglist.R;

public class FragmentSuggestionsBindingImpl extends FragmentSuggestionsBinding {

    /**
     * Maps view ids to slots in the bindings array: toolbar to 2, suggestion_items to 3. Slot 0 is
     * the root and slot 1 is titleText, which is filled without an entry here.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 2);
        sViewsWithIds.put(R.id.suggestion_items, 3);
    }
    // views
    @NonNull
    private final ConstraintLayout mboundView0;

    public FragmentSuggestionsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
    }
    private FragmentSuggestionsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields means nothing is observed, which matches onFieldChange always
        // returning false.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (androidx.recyclerview.widget.RecyclerView) bindings[3]
            , (com.google.android.material.appbar.MaterialToolbar) bindings[2]
            );
        // The tags on titleText and the root served only to locate them during mapBindings;
        // clearing them leaves the views untagged.
        this.titleText.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks everything dirty, so the first pass applies enabled (null, read as false) even if
        // setEnabled is never called.
        this.invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the invalidate-all bit and 0x1 is the bit setEnabled sets;
                // executeBindings acts when either is set, via the mask 0x3.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setEnabled(@Nullable java.lang.Boolean Enabled) {
        mEnabled = Enabled;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // 2 is the same id that setVariable accepts for enabled.
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            // Copying and zeroing under the lock means a setEnabled call during this pass sets a
            // fresh bit and schedules another pass, instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Boolean enabled = mEnabled;
        boolean androidxDatabindingViewDataBindingSafeUnboxEnabled = false;
        int titleTextAndroidColorEnabledTitleTextAndroidColorReadOnlyColor = 0;

        if ((dirtyFlags & 0x3L) != 0) {



                    // read ViewDataBinding.safeUnbox(enabled)
                    androidxDatabindingViewDataBindingSafeUnboxEnabled = ViewDataBinding.safeUnbox(enabled);
            if((dirtyFlags & 0x3L) != 0) {
                if(androidxDatabindingViewDataBindingSafeUnboxEnabled) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(enabled) ? @color/colorAccent : @color/read_only_color
            titleTextAndroidColorEnabledTitleTextAndroidColorReadOnlyColor = androidxDatabindingViewDataBindingSafeUnboxEnabled ? ViewDataBinding.getColorFromResource(titleText, R.color.colorAccent) : ViewDataBinding.getColorFromResource(titleText, R.color.read_only_color);
        }
        if ((dirtyFlags & 0x3L) != 0) {

            this.titleText.setEnabled(androidxDatabindingViewDataBindingSafeUnboxEnabled);
            this.titleText.setTextColor(titleTextAndroidColorEnabledTitleTextAndroidColorReadOnlyColor);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

    // variable id 2 = BR.enabled (as in setEnabled's notifyPropertyChanged)
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (variableId == 2) {
            setEnabled((Boolean) variable);
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
