/*
 * Wraps a RecyclerView of shopping lists in a FrameLayout that any of the three constructors sets
 * up with a vertical layout manager. The first update call creates the adapter and attaches it.
 * Later calls reuse it, submitting the new data and selection. The selection callback registered
 * by onSelect is looked up on each click, so registration may happen before or after the first
 * update.
 */
package ch.coop.android.app.shoppinglist.ui.list.platform

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ch.coop.android.app.shoppinglist.R
import ch.coop.android.app.shoppinglist.services.lists.model.ListsModel
import ch.coop.android.app.shoppinglist.services.lists.model.SingleListItem
import ch.coop.android.app.shoppinglist.common.log.Loggable
import ch.coop.android.app.shoppinglist.common.log.runSafe
import ch.coop.android.app.shoppinglist.services.updates.ShoppingListUpdatesService

internal class ShoppingListsView : FrameLayout, Loggable {

    /**
     * Stays null until onSelect is called; clicks before that reach no handler.
     */
    private var onItemSelected : ((SingleListItem) -> Unit)? = null

    /**
     * Resolved on first use, after init has added the inflated layout that contains this id.
     */
    private val recyclerView by lazy { findViewById<RecyclerView>(R.id.lists_items) }

    constructor(context: Context): super(context) { init() }

    constructor(context: Context, attrs: AttributeSet?): super(context, attrs) { init() }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int): super(context, attrs, defStyle) {
        init()
    }

    private fun init() {
        // Inflated without a parent and then added, so the layout becomes a child of this
        // FrameLayout.
        val inflatedView = LayoutInflater.from(context).inflate(R.layout.view_shopping_lists, null)
        addView(inflatedView)

        inflatedView.findViewById<RecyclerView>(R.id.lists_items).apply {
            layoutManager = object: LinearLayoutManager(this@ShoppingListsView.context) {
                // Predictive item animations are turned off for this list.
                override fun supportsPredictiveItemAnimations(): Boolean = false
            }.apply { orientation = LinearLayoutManager.VERTICAL }
        }
    }

    fun onSelect(block: (SingleListItem) -> Unit) { runSafe {
        // Each invocation of the caller's block is itself wrapped in runSafe.
        onItemSelected = { item -> runSafe {
            block(item)
        }}
    }}

    fun scrollToTop() { runSafe {
        recyclerView.scrollToPosition(0)
    }}

    fun update(model: ListsModel,
               currentId: String,
               updateService: ShoppingListUpdatesService,
               scrollToSelected: Boolean = true,
               showInAppNotifications: Boolean = true) { runSafe {

        this.debug("Updating data $model, selected ID: $currentId")
        var adapter : RecyclerView.Adapter<*>? = recyclerView.adapter
        // The update service and showInAppNotifications take effect only here. Later calls keep
        // the values from the first call.
        if(adapter == null) {
            adapter = ShoppingListsAdapter(context, currentId, updateService ) { item ->
                onItemSelected?.invoke(item)
            }.apply {
                recyclerView.adapter = this
                this.showInAppNotifications = showInAppNotifications
                submitList(model)
            }
        } else {
            runSafe<ShoppingListsAdapter> { adapter }?.apply {
                submitList(model)
                // Runs right after submitList, so the rows rebound here may still be those of the
                // previous data.
                setSelectedId(currentId)
            }
        }

        // Falls back to 0 when no ShoppingListsAdapter is obtained; getSelectedPosition also gives
        // 0 for an unknown id.
        val selectedPosition = runSafe<ShoppingListsAdapter> { adapter }?.getSelectedPosition() ?: 0
        if (scrollToSelected) {
            runSafe { recyclerView.scrollToPosition(selectedPosition) }
        }
    }}

}
