/*
 * Concrete FragmentRefineBinding that drives view styling from the three Boolean variables. Each
 * setter stores its value, ORs a dirty bit into pendingFlags under the instance lock, notifies the
 * property id and requests a rebind. executeBindings later swaps pendingFlags for zero under the
 * same lock and rewrites only the views whose inputs are dirty. markDirty and invalidateAll
 * replace the flags with bit 8, which every group mask in executeBindings includes, so the
 * constructor's call makes the first pass a full one.
 */
package app.databinding;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import ch.coop.android.app.shoppinglist.R;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public class ProductDetailBinding extends FragmentRefineBinding  {

    /**
     * Maps ids of views without binding expressions to fixed slots 11 to 27 of the array built by
     * mapBindings. Slots 0 to 10 are filled from the binding tags of the views that carry
     * expressions, and the constructor reads both ranges by index.
     */
    private static final SparseIntArray viewIdToIndex;

    static {
        viewIdToIndex = new SparseIntArray();
		viewIdToIndex.put(ch.coop.android.app.shoppinglist.R.id.toolbar, 11);
		viewIdToIndex.put(ch.coop.android.app.shoppinglist.R.id.content, 12);
		viewIdToIndex.put(ch.coop.android.app.shoppinglist.R.id.frame_layout_image_background, 13);
		viewIdToIndex.put(ch.coop.android.app.shoppinglist.R.id.image_view_product, 14);
		viewIdToIndex.put(ch.coop.android.app.shoppinglist.R.id.suggestion_items, 15);
		viewIdToIndex.put(ch.coop.android.app.shoppinglist.R.id.icon_manage_suggestions, 16);
		viewIdToIndex.put(ch.coop.android.app.shoppinglist.R.id.label_category, 17);
		viewIdToIndex.put(ch.coop.android.app.shoppinglist.R.id.categoryName, 18);
		viewIdToIndex.put(ch.coop.android.app.shoppinglist.R.id.icon_forward, 19);
		viewIdToIndex.put(ch.coop.android.app.shoppinglist.R.id.product_actions_container, 20);
		viewIdToIndex.put(ch.coop.android.app.shoppinglist.R.id.moveProductBtn, 21);
		viewIdToIndex.put(ch.coop.android.app.shoppinglist.R.id.deleteProductBtn, 22);
		viewIdToIndex.put(ch.coop.android.app.shoppinglist.R.id.addPhotoButton, 23);
		viewIdToIndex.put(ch.coop.android.app.shoppinglist.R.id.attachedImageContainer, 24);
		viewIdToIndex.put(ch.coop.android.app.shoppinglist.R.id.attachmentImage, 25);
		viewIdToIndex.put(ch.coop.android.app.shoppinglist.R.id.editAttachedImageIcon, 26);
		viewIdToIndex.put(ch.coop.android.app.shoppinglist.R.id.label_last_changed, 27);
    }

    /**
     * Views only this class updates: rootLayout is slot 0, dividerTop slot 5, secondaryLayout slot
     * 8 and dividerBottom slot 9.
     */
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    private final android.view.View dividerTop;
    private final androidx.constraintlayout.widget.ConstraintLayout secondaryLayout;
    private final android.view.View dividerBottom;

    // Dirty bits: 0x1 expanded, 0x2 readOnly, 0x4 highlighted, 0x8 rebind everything
    private long pendingFlags = -1L;

	/**
	 * Asks mapBindings for 28 slots, one per index 0 to 27, with no included layouts, then hands
	 * the array to the private constructor.
	 */
	public ProductDetailBinding(androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
		this(bindingComponent, root, mapBindings(bindingComponent, root, 28, null, viewIdToIndex));
	}

	/**
	 * Casts each slot into the superclass constructor's positional order; a slot holding a view of
	 * another type throws ClassCastException here. For example, categoryLabel takes slot 1 while
	 * titleLabel takes slot 17, the slot viewIdToIndex assigns to label_category.
	 */
	private ProductDetailBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
		super(bindingComponent, root, 0, (MaterialButton) bindings[23], (CardView) bindings[24],
                (ImageView) bindings[25], (TextView) bindings[1], (TextView) bindings[18],
                (LinearLayout) bindings[12], (TextInputEditText) bindings[4], (MaterialButton) bindings[22],
                (TextInputEditText) bindings[7], (ImageView) bindings[26], (FrameLayout) bindings[13],
                (ImageView) bindings[19], (ImageView) bindings[16], (ImageView) bindings[14],
                (TextView) bindings[17], (TextView) bindings[27], (ConstraintLayout) bindings[10],
                (TextInputLayout) bindings[3], (TextInputLayout) bindings[6], (MaterialButton) bindings[21],
                (LinearLayout) bindings[20], (RecyclerView) bindings[15], (TextView) bindings[2],
                (MaterialToolbar) bindings[11]);
		// Clears the binding tags that mapBindings used to find slots 0 to 10, so they no longer
		// remain on the views.
		this.categoryLabel.setTag(null);
		this.nameInput.setTag(null);
		this.noteInput.setTag(null);
		this.detailsLayout.setTag(null);
		this.nameLayout.setTag(null);
		this.noteLayout.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.dividerTop = (android.view.View) bindings[5];
        this.dividerTop.setTag(null);
        this.secondaryLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[8];
        this.secondaryLayout.setTag(null);
        this.dividerBottom = (android.view.View) bindings[9];
        this.dividerBottom.setTag(null);
		this.titleText.setTag(null);
		// setRootTag ties this binding to root so it can be found from the view, and markDirty
		// then queues the first full bind.
		setRootTag(root);
		markDirty();
	}

	/**
	 * Only the dirty bit is guarded by the lock; the field is written before it. Bit 4 selects the
	 * highlight group in executeBindings, and requestRebind schedules the pass rather than running
	 * it.
	 */
	@Override
	public void setHighlighted(Boolean highlighted) {
		this.highlighted = highlighted;
        synchronized (this) {
            pendingFlags |= 4;
        }
		notifyPropertyChanged(2);
		super.requestRebind();
	}

	/**
	 * Bit 2 feeds both the readOnly group (mask 0xa) and the expanded and note groups (mask 0xb),
	 * since note styling depends on both variables.
	 */
	@Override
	public void setReadOnly(Boolean readOnly) {
		this.readOnly = readOnly;
        synchronized (this) {
            pendingFlags |= 2;
        }
		notifyPropertyChanged(6);
		super.requestRebind();
	}

	/**
	 * Bit 1 is covered by masks 0x9 and 0xb, so it refreshes the name and title visibility and the
	 * note views, but not the readOnly-only group.
	 */
	@Override
	public void setExpanded(Boolean expanded) {
		this.expanded = expanded;
        synchronized (this) {
            pendingFlags |= 1;
        }
		notifyPropertyChanged(4);
		super.requestRebind();
	}

    /**
     * Assigns rather than ORs, so any pending bits are replaced by 8. That is enough, because bit
     * 8 is in every group mask.
     */
    public void markDirty() {
        synchronized (this) {
            pendingFlags = 8L;
        }
        requestRebind();
    }

    @Override
    public void invalidateAll() {
        markDirty();
    }

    // variable ids (BR) as in the setters' notifyPropertyChanged: 2 highlighted, 4 expanded, 6 readOnly
    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns false for ids this binding does not declare, so the caller can tell the variable
        // was not applied; a non-Boolean value for a known id throws ClassCastException.
        switch (variableId) {
            case 2: setHighlighted((Boolean) variable); return true;
            case 4: setExpanded((Boolean) variable); return true;
            case 6: setReadOnly((Boolean) variable); return true;
            default: return false;
        }
    }

    /**
     * No observable fields are registered (the local field count is 0), so field change callbacks
     * never cause a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Takes and clears the pending bits in one locked step. A setter that runs during this
        // pass leaves its bit for the next pass instead of losing it.
        synchronized (this) {
            dirtyFlags = pendingFlags;
            pendingFlags = 0L;
        }
        // The variables are read after the flags are cleared; null values become false through
        // safeUnbox.
        final Boolean expandedValue = this.expanded;
        final Boolean readOnlyValue = this.readOnly;
        final Boolean highlightedValue = this.highlighted;
        // In the visibility values below, 8 is View.GONE and 0 is View.VISIBLE.
        int hiddenVisibility = 8;
        boolean expandedValueBoolean;
        int nameLayoutVisibility;
        int titleTextVisibility;

        // Expanded group, which runs when bit 1, 2 or 8 is dirty. Besides the name and title
        // visibility, it ORs branch bits into dirtyFlags; later blocks test 0x800, 0x800000 and
        // 0x20000000 (expanded true) or 0x1000 (expanded false) instead of re-reading expanded.
        if ((dirtyFlags & 0xbL) != 0) {
            expandedValueBoolean = safeUnbox(expandedValue);
            if ((dirtyFlags & 0x9L) != 0) {
                if (expandedValueBoolean) {
                    dirtyFlags |= 0x200L;
                    dirtyFlags |= 0x20000L;
                } else {
                    dirtyFlags |= 0x100L;
                    dirtyFlags |= 0x10000L;
                }
            }
            if ((dirtyFlags & 0xbL) != 0) {
                if (expandedValueBoolean) {
                    dirtyFlags |= 0x800L;
                    dirtyFlags |= 0x2000L;
                    dirtyFlags |= 0x800000L;
                    dirtyFlags |= 0x20000000L;
                } else {
                    dirtyFlags |= 0x400L;
                    dirtyFlags |= 0x1000L;
                    dirtyFlags |= 0x400000L;
                    dirtyFlags |= 0x10000000L;
                }
            }
            // Visibilities are computed only for bit 1 or 8. The zeros in the other branch are
            // never applied, because the same mask guards the final setVisibility calls. Expanded
            // true gives nameLayout VISIBLE and titleText GONE.
            if ((dirtyFlags & 0x9L) != 0) {
                nameLayoutVisibility = expandedValueBoolean ? 0 : 8;
                titleTextVisibility = expandedValueBoolean ? 8 : 0;
            } else {
                nameLayoutVisibility = 0;
                titleTextVisibility = 0;
            }
        } else {
            expandedValueBoolean = false;
            nameLayoutVisibility = 0;
            titleTextVisibility = 0;
        }

        Drawable detailsBackground;
        Drawable nameInputBackground;
        int nameStrokeWidth;
        int secondaryVisibility;
        // ReadOnly group, guarded by bit 2 or 8. Read-only shows the secondary section, uses
        // round_corners backgrounds and removes the name box stroke. Editable hides the section,
        // rounds only one edge and sets a stroke width of 2 px.
        if ((dirtyFlags & 0xaL) != 0) {
            boolean readOnlyValueBoolean = safeUnbox(readOnlyValue);
            if ((dirtyFlags & 0x2000000aL) != 0) {
                if (readOnlyValueBoolean) {
                    dirtyFlags |= 0x20L;
                } else {
                    dirtyFlags |= 0x10L;
                }
            }
            if ((dirtyFlags & 0xaL) != 0) {
                if (readOnlyValueBoolean) {
                    dirtyFlags |= 0x80L;
                    dirtyFlags |= 0x80000L;
                    dirtyFlags |= 0x2000000L;
                } else {
                    dirtyFlags |= 0x40L;
                    dirtyFlags |= 0x40000L;
                    dirtyFlags |= 0x1000000L;
                }
            }
            if ((dirtyFlags & 0x800000L) != 0) {
                dirtyFlags |= readOnlyValueBoolean ? 0x8000L : 0x4000L;
            }
            if ((dirtyFlags & 0x1000L) != 0) {
                dirtyFlags |= readOnlyValueBoolean ? 0x8000000L : 0x4000000L;
            }
            if ((dirtyFlags & 0x800L) != 0) {
                dirtyFlags |= readOnlyValueBoolean ? 0x80000000L : 0x40000000L;
            }
            if (readOnlyValueBoolean) {
                secondaryVisibility = 0;
            } else {
                secondaryVisibility = 8;
            }
            detailsBackground = readOnlyValueBoolean
                    ? androidx.appcompat.content.res.AppCompatResources.getDrawable(detailsLayout.getContext(), R.drawable.round_corners)
                    : androidx.appcompat.content.res.AppCompatResources.getDrawable(detailsLayout.getContext(), R.drawable.round_bottom_corners);
            Context context = nameInput.getContext();
            nameInputBackground = readOnlyValueBoolean
                    ? androidx.appcompat.content.res.AppCompatResources.getDrawable(context, R.drawable.round_corners)
                    : androidx.appcompat.content.res.AppCompatResources.getDrawable(context, R.drawable.round_top_corners);
            nameStrokeWidth = readOnlyValueBoolean ? 0 : 2;
        } else {
            nameStrokeWidth = 0;
            secondaryVisibility = 0;
            detailsBackground = null;
            nameInputBackground = null;
        }

        // Highlight group, for bit 4 or 8: it enables the category label and picks colorAccent
        // when highlighted, and read_only_color otherwise.
        long highlightedFlags = dirtyFlags & 0xcL;
        boolean highlightedValueBoolean;
        int categoryLabelColor;
        if (highlightedFlags != 0) {
            highlightedValueBoolean = safeUnbox(highlightedValue);
            if (highlightedFlags != 0) {
                dirtyFlags |= highlightedValueBoolean ? 0x200000L : 0x100000L;
            }
            categoryLabelColor = highlightedValueBoolean
                    ? getColorFromResource(categoryLabel, R.color.colorAccent)
                    : getColorFromResource(categoryLabel, R.color.read_only_color);
        } else {
            highlightedValueBoolean = false;
            categoryLabelColor = 0;
        }

        Drawable noteLayoutReadOnlyBackground;
        int noteStrokeWidthReadOnly;
        Drawable noteInputReadOnlyBackground;
        // Note group. Its mask is built only from branch bits set by the expanded block, so it
        // runs exactly when that block ran. It re-reads readOnly because the readOnly block may
        // have been skipped.
        if ((0x20801800L & dirtyFlags) != 0) {
            boolean readOnlyValueBoolean = safeUnbox(readOnlyValue);
            if ((dirtyFlags & 0x2000000aL) != 0) {
                if (readOnlyValueBoolean) {
                    dirtyFlags |= 0x20L;
                } else {
                    dirtyFlags |= 0x10L;
                }
            }
            if ((dirtyFlags & 0xaL) != 0) {
                if (readOnlyValueBoolean) {
                    dirtyFlags |= 0x80L;
                    dirtyFlags |= 0x80000L;
                    dirtyFlags |= 0x2000000L;
                } else {
                    dirtyFlags |= 0x40L;
                    dirtyFlags |= 0x40000L;
                    dirtyFlags |= 0x1000000L;
                }
            }
            if ((dirtyFlags & 0x800000L) != 0) {
                dirtyFlags |= readOnlyValueBoolean ? 0x8000L : 0x4000L;
            }
            if ((dirtyFlags & 0x1000L) != 0) {
                dirtyFlags |= readOnlyValueBoolean ? 0x8000000L : 0x4000000L;
            }
            if ((dirtyFlags & 0x800L) != 0) {
                dirtyFlags |= readOnlyValueBoolean ? 0x80000000L : 0x40000000L;
            }
            // When expanded is true, secondaryVisibility is recomputed here, so dividerTop gets a
            // real value even when only bit 1 is dirty and the readOnly block left the value at 0.
            if ((0x20000000L & dirtyFlags) != 0) {
                if (readOnlyValueBoolean) {
                    secondaryVisibility = 0;
                } else {
                    secondaryVisibility = 8;
                }
            }
            // With expanded true, the note drawables are round_top_corners when read-only and
            // bg_rect when editable; with expanded false they stay null and the stroke value is 2.
            noteLayoutReadOnlyBackground = (dirtyFlags & 0x800000L) != 0
                    ? androidx.appcompat.content.res.AppCompatResources.getDrawable(noteLayout.getContext(),
                            readOnlyValueBoolean ? R.drawable.round_top_corners : R.drawable.bg_rect)
                    : null;
            noteStrokeWidthReadOnly = (dirtyFlags & 0x1000L) != 0 ? 2 : 0;
            if ((0x800L & dirtyFlags) != 0) {
                noteInputReadOnlyBackground = androidx.appcompat.content.res.AppCompatResources.getDrawable(noteInput.getContext(),
                        readOnlyValueBoolean ? R.drawable.round_top_corners : R.drawable.bg_rect);
            } else {
                noteInputReadOnlyBackground = null;
            }
        } else {
            noteStrokeWidthReadOnly = 0;
            noteInputReadOnlyBackground = null;
            noteLayoutReadOnlyBackground = null;
        }

        long expandedReadOnlyFlags = dirtyFlags & 0xbL;
        Drawable noteInputBackground;
        Drawable noteLayoutBackground;
        int dividerTopVisibility;
        int noteStrokeWidth;
        // Collapsed notes get round_top_corners, expanded notes take the choices above, and
        // dividerTop shows only when expanded and read-only. Example: expanded true, readOnly
        // false and only bit 2 dirty gives bg_rect note backgrounds, stroke 2, and dividerTop and
        // secondaryLayout GONE; categoryLabel and the name and title visibility are left
        // untouched.
        if (expandedReadOnlyFlags != 0) {
            noteInputBackground = expandedValueBoolean ? noteInputReadOnlyBackground
                    : androidx.appcompat.content.res.AppCompatResources.getDrawable(noteInput.getContext(), R.drawable.round_top_corners);
            noteStrokeWidth = expandedValueBoolean ? 2 : noteStrokeWidthReadOnly;
            noteLayoutBackground = expandedValueBoolean ? noteLayoutReadOnlyBackground
                    : androidx.appcompat.content.res.AppCompatResources.getDrawable(noteLayout.getContext(), R.drawable.round_top_corners);
            dividerTopVisibility = expandedValueBoolean ? secondaryVisibility : hiddenVisibility;
        } else {
            noteStrokeWidth = 0;
            dividerTopVisibility = 0;
            noteLayoutBackground = null;
            noteInputBackground = null;
        }

        // Each apply step below is guarded by the same mask that computed its values, so views
        // with clean inputs keep their current state.
        if ((dirtyFlags & 0xcL) != 0) {
            categoryLabel.setEnabled(highlightedValueBoolean);
            categoryLabel.setTextColor(categoryLabelColor);
        }
        // dividerBottom and secondaryLayout share secondaryVisibility, so they show and hide
        // together.
        if ((dirtyFlags & 0xaL) != 0) {
            nameInput.setBackground(nameInputBackground);
            detailsLayout.setBackground(detailsBackground);
            nameLayout.setBoxStrokeWidth(nameStrokeWidth);
            secondaryLayout.setVisibility(secondaryVisibility);
            dividerBottom.setVisibility(secondaryVisibility);
        }
        if (expandedReadOnlyFlags != 0) {
            noteInput.setBackground(noteInputBackground);
            noteLayout.setBackground(noteLayoutBackground);
            noteLayout.setBoxStrokeWidth(noteStrokeWidth);
            dividerTop.setVisibility(dividerTopVisibility);
        }
        if ((dirtyFlags & 0x9L) != 0) {
            nameLayout.setVisibility(nameLayoutVisibility);
            titleText.setVisibility(titleTextVisibility);
        }
    }

    /**
     * Reports pending work while any bit is set, including the 8 left by the constructor until the
     * first pass runs.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (pendingFlags != 0) {
                return true;
            }
        }
        return false;
    }

}
