/*
 * Binds the settings layout and switches between two sections based on a selected flag. The
 * constructor maps the inflated tree into 35 slots and passes them by position to the
 * SettingsBinding constructor. It then clears the tags of the root, the section view and
 * sectionLayout, and forces one binding pass. setSelected stores the flag in the inherited
 * selectedState, sets dirty bit 1 and requests a rebind. executeBindings then snapshots and clears
 * the dirty bits under the lock, and hides one of the two sections while showing the other.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.MaterialToolbar;

public class ListSettingsBinding extends SettingsBinding {

    /**
     * Maps each view id to its slot in the mapBindings array; this table fills slots 3 to 34.
     * Slots 0 to 2 have no entry here, and the constructor reads slot 0 as the root container and
     * slot 2 as mSectionView.
     */
    private static final SparseIntArray sViewsWithIds;

    /**
     * Its visibility is always set to the opposite of sectionLayout's.
     */
    @NonNull
    private final LinearLayout mSectionView;

    @NonNull
    private final LinearLayout mRootContainer;

    /**
     * Bit 1 marks a changed selected flag and bit 2 a full refresh. These are the only bits
     * executeBindings tests.
     */
    private long mDirtyFlags;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ch.coop.android.app.shoppinglist.R.id.toolbar, 3);
        sViewsWithIds.put(ch.coop.android.app.shoppinglist.R.id.btn_tile, 4);
        sViewsWithIds.put(ch.coop.android.app.shoppinglist.R.id.image_view_tile_ungrouped, 5);
        sViewsWithIds.put(ch.coop.android.app.shoppinglist.R.id.tile_ungrouped_name_id, 6);
        sViewsWithIds.put(ch.coop.android.app.shoppinglist.R.id.tile_ungrouped_description_id, 7);
        sViewsWithIds.put(ch.coop.android.app.shoppinglist.R.id.radio_btn_tile_ungrouped, 8);
        sViewsWithIds.put(ch.coop.android.app.shoppinglist.R.id.btn_list, 9);
        sViewsWithIds.put(ch.coop.android.app.shoppinglist.R.id.image_view_list_ungrouped, 10);
        sViewsWithIds.put(ch.coop.android.app.shoppinglist.R.id.list_ungrouped_name_id, 11);
        sViewsWithIds.put(ch.coop.android.app.shoppinglist.R.id.list_ungrouped_description_id, 12);
        sViewsWithIds.put(ch.coop.android.app.shoppinglist.R.id.radio_btn_list_ungrouped, 13);
        sViewsWithIds.put(ch.coop.android.app.shoppinglist.R.id.btn_tile_grouped, 14);
        sViewsWithIds.put(ch.coop.android.app.shoppinglist.R.id.image_view_tile_grouped, 15);
        sViewsWithIds.put(ch.coop.android.app.shoppinglist.R.id.tile_grouped_name_id, 16);
        sViewsWithIds.put(ch.coop.android.app.shoppinglist.R.id.tile_grouped_description_id, 17);
        sViewsWithIds.put(ch.coop.android.app.shoppinglist.R.id.radio_btn_tile_grouped, 18);
        sViewsWithIds.put(ch.coop.android.app.shoppinglist.R.id.btn_list_grouped, 19);
        sViewsWithIds.put(ch.coop.android.app.shoppinglist.R.id.image_view_list_grouped, 20);
        sViewsWithIds.put(ch.coop.android.app.shoppinglist.R.id.list_grouped_name_id, 21);
        sViewsWithIds.put(ch.coop.android.app.shoppinglist.R.id.list_grouped_description_id, 22);
        sViewsWithIds.put(ch.coop.android.app.shoppinglist.R.id.radio_btn_list_grouped, 23);
        sViewsWithIds.put(ch.coop.android.app.shoppinglist.R.id.sort_order, 24);
        sViewsWithIds.put(ch.coop.android.app.shoppinglist.R.id.app_icon_button, 25);
        sViewsWithIds.put(ch.coop.android.app.shoppinglist.R.id.single_language_choice_text, 26);
        sViewsWithIds.put(ch.coop.android.app.shoppinglist.R.id.deutsch_lang_layout, 27);
        sViewsWithIds.put(ch.coop.android.app.shoppinglist.R.id.rb_deutsch, 28);
        sViewsWithIds.put(ch.coop.android.app.shoppinglist.R.id.francais_lang_layout, 29);
        sViewsWithIds.put(ch.coop.android.app.shoppinglist.R.id.rb_francais, 30);
        sViewsWithIds.put(ch.coop.android.app.shoppinglist.R.id.italiano_lang_layout, 31);
        sViewsWithIds.put(ch.coop.android.app.shoppinglist.R.id.rb_italiano, 32);
        sViewsWithIds.put(ch.coop.android.app.shoppinglist.R.id.english_lang_layout, 33);
        sViewsWithIds.put(ch.coop.android.app.shoppinglist.R.id.rb_english, 34);
    }


    public ListSettingsBinding(@Nullable final androidx.databinding.DataBindingComponent bindingComponent, @NonNull final View root) {
        // The slot count of 35 covers index 0 up to the highest index in sViewsWithIds, which is
        // 34.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 35, null, ListSettingsBinding.sViewsWithIds));
    }

    private ListSettingsBinding(final androidx.databinding.DataBindingComponent bindingComponent, final View root,
                                final Object[] bindings) {
        // Each slot is cast to the view type at the matching parameter position of the
        // SettingsBinding constructor. Reordering either list wires views to the wrong fields, and
        // a type mismatch throws ClassCastException here.
        super(bindingComponent, root, 0
                , (ConstraintLayout) bindings[25]
                , (CardView) bindings[9]
                , (CardView) bindings[19]
                , (CardView) bindings[4]
                , (CardView) bindings[14]
                , (ConstraintLayout) bindings[27]
                , (ConstraintLayout) bindings[33]
                , (ConstraintLayout) bindings[29]
                , (ImageView) bindings[20]
                , (ImageView) bindings[10]
                , (ImageView) bindings[15]
                , (ImageView) bindings[5]
                , (ConstraintLayout) bindings[31]
                , (TextView) bindings[22]
                , (TextView) bindings[21]
                , (TextView) bindings[12]
                , (TextView) bindings[11]
                , (RadioButton) bindings[23]
                , (RadioButton) bindings[13]
                , (RadioButton) bindings[18]
                , (RadioButton) bindings[8]
                , (RadioButton) bindings[28]
                , (RadioButton) bindings[34]
                , (RadioButton) bindings[30]
                , (RadioButton) bindings[32]
                , (ConstraintLayout) bindings[1]
                , (TextView) bindings[26]
                , (ConstraintLayout) bindings[24]
                , (TextView) bindings[17]
                , (TextView) bindings[16]
                , (TextView) bindings[7]
                , (TextView) bindings[6]
                , (MaterialToolbar) bindings[3]
        );
        // Replaced by 2 when refreshBindings runs at the end of this constructor.
        this.mDirtyFlags = -1L;
        this.mRootContainer = (LinearLayout) bindings[0];
        this.mRootContainer.setTag((Object) null);
        this.mSectionView = (LinearLayout) bindings[2];
        this.mSectionView.setTag((Object) null);
        this.sectionLayout.setTag((Object) null);
        // Stores this binding on the root view so the data binding library can find it again from
        // that view.
        this.setRootTag(root);
        this.refreshBindings();
    }

    public void refreshBindings() {
        synchronized (this) {
            // This assigns rather than ORs, so a pending bit 1 is dropped. The pass still runs
            // because 2 passes the mask of 3, and it recomputes from selectedState regardless.
            this.mDirtyFlags = 2L;
        }
        requestRebind();
    }


    @Override
    public void invalidateAll() {
        refreshBindings();
    }

    // variable id 7 = BR.selected (as in setSelected's notifyPropertyChanged)
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Only id 7 is handled: a non-Boolean value for it throws ClassCastException, and any
        // other id returns false to signal that the variable was not accepted.
        if (variableId == 7) {
            setSelected((Boolean) variable);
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
            // Reading and clearing under one lock means a concurrent setSelected either lands in
            // this snapshot or sets a fresh bit for the next pass.
            this.mDirtyFlags = 0L;
        }
        final Boolean selectedState = this.selectedState;
        final long flags = dirtyFlags & 3L;
        int sectionLayoutViewVISIBLE = 0;
        int sectionLayoutViewGONE = 0;
        if (flags != 0L) {
            // A null selectedState unboxes to false, which gives the same result as not selected.
            boolean isSelected = ViewDataBinding.safeUnbox(selectedState);
            if (flags != 0L) {
                if (isSelected) {
                    dirtyFlags |= 0x8L;
                    dirtyFlags |= 0x20L;
                } else {
                    dirtyFlags |= 0x4L;
                    dirtyFlags |= 0x10L;
                }
            }
            // The values are View visibility constants: 8 is View.GONE and 0 is View.VISIBLE.
            // Example: selected true gives mSectionView 8 and sectionLayout 0, while false or null
            // gives mSectionView 0 and sectionLayout 8, so exactly one of the two is shown.
            if (isSelected) {
                sectionLayoutViewVISIBLE = 8;
            }
            if (!isSelected) {
                sectionLayoutViewGONE = 8;
            }
        }
        // Runs only when bit 1 or bit 2 was set, that is after setSelected or a refresh.
        if ((dirtyFlags & 3L) != 0L) {
            this.mSectionView.setVisibility(sectionLayoutViewVISIBLE);
            sectionLayout.setVisibility(sectionLayoutViewGONE);
        }
    }


    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True from construction until the first pass runs, and again after each setSelected
            // or refresh until the next pass.
            return (this.mDirtyFlags != 0L);
        }
    }

    @Override
    public void setSelected(Boolean selected) {
        // The value is stored before the dirty bit is set, so the rebind requested below reads the
        // new value.
        this.selectedState = selected;
        synchronized (this) {
            mDirtyFlags |= 0x1;
        }
        // 7 is the same property id that setVariable accepts.
        this.notifyPropertyChanged(7);
        super.requestRebind();
    }
}
