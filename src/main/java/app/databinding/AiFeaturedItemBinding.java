/*
 * Binds a feature item layout whose outer ConstraintLayout fades according to a nullable Boolean
 * held in the inherited enabled field. The constructor maps the inflated tree into five slots,
 * hands an optional nested binding, the icon and the title to the superclass, then marks
 * everything dirty. setEnabled, or setVariable with id 3, records a change and requests a rebind.
 * executeBindings later consumes the dirty bits under the object's lock and writes the alpha.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import ch.coop.android.app.shoppinglist.R;

public class AiFeaturedItemBinding extends ViewSpecialFeatureItemBinding {

    /**
     * Maps view ids to their slots in the array built by mapBindings; slots 0 and 1 are not listed
     * here and are read in the constructor as the two ConstraintLayouts.
     */
    private static final SparseIntArray viewIndexes = new SparseIntArray();

    // views
    @NonNull
    private final ConstraintLayout containerLayout;
    @NonNull
    private final ConstraintLayout innerLayout;

    // dirty flag
    private long dirtyFlags = -1;

    static {
        viewIndexes.put(R.id.ai_featured, 2);
        viewIndexes.put(R.id.icon, 3);
        viewIndexes.put(R.id.title,4);
    }

    public AiFeaturedItemBinding(DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, null, viewIndexes));
    }

    private AiFeaturedItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 2 may be absent, and then the superclass receives null instead of a nested binding.
        super(bindingComponent, root, 0, bindings[2] != null ? FeaturedIconBinding.bind((View) bindings[2]) : null, (ImageView) bindings[3], (TextView) bindings[4]);

        this.containerLayout = (ConstraintLayout) bindings[0];
        this.containerLayout.setTag(null);

        this.innerLayout = (ConstraintLayout) bindings[1];
        this.innerLayout.setTag(null);

        setRootTag(root);
        markDirty();
    }

    public void markDirty() {
        synchronized (this) {
            // Overwrites instead of ORing, so a pending bit 1 is dropped, but bit 2 alone still
            // passes the mask of 3 in executeBindings.
            this.dirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public void invalidateAll() {
        markDirty();
    }

    // variable id 3 = BR.enabled (as in setEnabled's notifyPropertyChanged)
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (variableId == 3) {
            setEnabled((Boolean) variable);
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long j;
        synchronized(this) {
            // Reads and clears the flags in one locked step, so a setEnabled racing with this pass
            // sets bit 1 again and earns another pass.
            j = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }

        Boolean bool = this.enabled;
        float f = 0.0F;
        if ((j & 3L) != 0L) {
            // safeUnbox turns null into false, so an unset enabled behaves like false.
            boolean b = ViewDataBinding.safeUnbox(bool);
            if ((j & 3L)!= 0L) {
                j |= (b ? 8L : 4L);
            }
            // Example: enabled true gives alpha 0.4; false or null gives 1.0.
            f = (b ? 0.4F : 1.0F);
        }

        if ((3L & j) != 0L && ViewDataBinding.getBuildSdkInt() >= 11) {
            this.containerLayout.setAlpha(f);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0L;
        }
    }

    @Override
    public void setEnabled(@Nullable Boolean enabled) {
        this.enabled = enabled;
        synchronized (this) {
            // Bit 1 marks the enabled value as changed; ORing keeps a pending bit 2.
            this.dirtyFlags |= 1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
}
