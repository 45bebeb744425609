/*
 * Lets an ItemTouchHelper reorder categories by vertical drag and hands each move to the adapter.
 */
package ch.coop.android.app.shoppinglist.ui.settings.sort_order.platform

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

/** Drags a category up or down the list; no swiping. */
class CategoryDragCallback(private val adapter: CategoryAdapter) : ItemTouchHelper.Callback() {

    /**
     * Drag flags are up and down, and swipe flags are 0, so a swipe is never started.
     */
    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int =
        makeMovementFlags(ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0)

    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean {
        adapter.moveItem(viewHolder.bindingAdapterPosition, target.bindingAdapterPosition)
        // Returning true tells ItemTouchHelper that the move was applied, so the dragged row stays
        // at its new position.
        return true
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) = Unit
}
