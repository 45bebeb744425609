/*
 * Implements the suggestion item binding: setSelected stores the value, marks a dirty bit and asks
 * for a rebind. executeBindings later applies it by choosing white or black text and the selected
 * or plain background. The dirty flags are shared between callers and the rebind pass, so reads
 * and writes of them take the object lock.
 */
package app.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import ch.coop.android.app.shoppinglist.R;

public class SuggestionItemBindingImpl extends SuggestionItemBinding {
    private static final SparseIntArray sViewsWithIds = null;

    private final LinearLayout container;

    /**
     * Starts with every bit set; the constructor's markDirty replaces it with 2 so the first pass
     * runs.
     */
    private long dirtyFlags = -1L;

    public SuggestionItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Maps two views from the tree: index 0 is the container root and index 1 the suggestion
        // text.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, null, sViewsWithIds));
    }

    private SuggestionItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (TextView) bindings[1]);
        this.suggestionText.setTag(null);
        this.container = (LinearLayout) bindings[0];
        this.container.setTag(null);
        setRootTag(root);
        markDirty();
    }

    @Override
    public void setSelected(Boolean selected) {
        this.mSelected = selected;
        synchronized (this) {
            // Bit 1 records a changed selected value; executeBindings treats it like bit 2.
            dirtyFlags |= 1L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    public void markDirty() {
        synchronized (this) {
            // Bit 2 forces a full rebind; assigning rather than OR-ing clears any other bit.
            dirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public void invalidateAll() {
        markDirty();
    }

    // variable id 5 = BR.selected (as in setSelected's notifyPropertyChanged)
    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (variableId == 5) {
            setSelected((Boolean) variable);
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0L) {
                return true;
            }
            return false;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0L;
        synchronized (this) {
            // Copies and clears the flags under the lock, so a setSelected arriving during the
            // pass sets a fresh bit and triggers another rebind.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        int colorStringRes = 0;
        Boolean selected = this.mSelected;

        dirtyFlags = dirtyFlags & 3;

        Drawable containerDrawable = null;
        if (dirtyFlags != 0L) {
            // safeUnbox turns a null selected into false, so an unset value shows the plain style.
            boolean isSelected = ViewDataBinding.safeUnbox(selected);

            if (dirtyFlags != 0L) {
                if (isSelected) {
                    dirtyFlags = dirtyFlags | 0x8L | 0x20L;
                } else {
                    dirtyFlags = dirtyFlags | 0x4L | 0x10L;
                }
            }

            colorStringRes = ViewDataBinding.getColorFromResource(suggestionText, isSelected ? R.color.white : R.color.black);
            containerDrawable = androidx.appcompat.content.res.AppCompatResources.getDrawable(
                    isSelected ? container.getContext() : container.getContext(),
                    isSelected ? R.drawable.background_suggestion_item_selected : R.drawable.background_suggestion_item
            );
        }

        // Example: after setSelected(true), the flags are 1, so the text becomes white and the
        // container gets the selected background.
        if ((dirtyFlags & 3) != 0L) {
            suggestionText.setTextColor(colorStringRes);
            container.setBackground(containerDrawable);
        }
    }
}
