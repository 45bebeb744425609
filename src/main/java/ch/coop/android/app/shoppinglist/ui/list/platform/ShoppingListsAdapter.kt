/*
 * Shows the user's shopping lists as a vertical set of toggle buttons, each with an
 * unchecked-product count, an icon and an unseen-changes marker. New lists arrive through
 * submitList and are diffed by an AsyncListDiffer; every lookup and bind reads its currentList.
 * The selected id is shared between binding and the click handlers. Binding or tapping the
 * selected list records its latest modification as seen in the updates service. setSelectedId
 * rebinds the old and new rows so only one button appears checked.
 */
package ch.coop.android.app.shoppinglist.ui.list.platform

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import ch.coop.android.app.shoppinglist.R
import ch.coop.android.app.shoppinglist.services.lists.model.ListsModel
import ch.coop.android.app.shoppinglist.services.lists.model.SingleListItem
import com.google.android.material.button.MaterialButton
import kotlinx.coroutines.runBlocking
import ch.coop.android.app.shoppinglist.common.log.Loggable
import ch.coop.android.app.shoppinglist.common.log.runSafe
import ch.coop.android.app.shoppinglist.services.updates.ShoppingListUpdatesService

internal class ShoppingListsAdapter(private val context: Context,
                                    private var selectedId: String,
                                    private val updateService: ShoppingListUpdatesService,
                                    private val onItemSelected: (SingleListItem) -> Unit
): RecyclerView.Adapter<ShoppingListsAdapter.InternalViewHolder>(), Loggable {

    /**
     * Read on every bind; it gates both the marker and the recording of seen updates.
     */
    var showInAppNotifications = true

    /**
     * Rows count as the same list when their ids match. They rebind only if the title, unchecked
     * count or last-modified time or author differ.
     */
    private val diffCallback = object : DiffUtil.ItemCallback<SingleListItem>() {
        override fun areContentsTheSame(oldItem: SingleListItem,
                                        newItem: SingleListItem): Boolean {
            return oldItem.id == newItem.id &&
                    oldItem.productLastModified == newItem.productLastModified &&
                    oldItem.productLastModifiedBy == newItem.productLastModifiedBy &&
                    oldItem.numberOfUncheckedProducts == newItem.numberOfUncheckedProducts &&
                    oldItem.title == newItem.title
        }

        override fun areItemsTheSame(oldItem: SingleListItem, newItem: SingleListItem): Boolean {
            return oldItem.id == newItem.id
        }

    }


    private val differ = AsyncListDiffer(this, diffCallback)

    /**
     * Scans the whole list without stopping early, so with duplicate ids the last match wins. It
     * returns 0 when no id matches or the list is empty.
     */
    private fun getItemPosition(id : String) : Int {
        var position = 0
        for(i in 0 until differ.currentList.size) {
            if(differ.currentList[i].id == id) {
                position = i
            }
        }
        return position
    }

    override fun getItemCount(): Int = differ.currentList.size

    fun getSelectedId() : String = selectedId

    fun getSelectedPosition() = getItemPosition(selectedId)

    override fun onBindViewHolder(holder: InternalViewHolder, position: Int) { runSafe {

        this.debug("Binding view holder for poition $position")
        val item = differ.currentList[position]
        holder.materialButton.text = item.title
        holder.uncheckedItemsCount.text = item.numberOfUncheckedProducts.toString()

        this.debug("Current item: $item")
        this.debug("Selected ID is: $selectedId")

        // The button's checked and selected states both follow the selected id, not the click
        // itself.
        holder.materialButton.isChecked = item.id == selectedId
        holder.materialButton.isSelected = holder.materialButton.isChecked

        // The single-list icon is used only for a list the user owns with no participants; shared
        // or foreign lists get the people icon.
        if (item.owned && item.participants.isEmpty()) {
            holder.materialButton.setIconResource(R.drawable.ic_baseline_format_list_bulleted_24)
        }
        else {
            holder.materialButton.setIconResource(R.drawable.ic_baseline_people_outline_24)
        }

        // Changes are unseen when the service reports an update for this id, modification time and
        // modifier.
        val hasUnseenChanges = updateService.isThereAnUpdate(item.id,
            item.productLastModified,
            item.productLastModifiedBy)

        // The marker appears only on non-selected rows. The selected list's changes are treated as
        // seen right away instead.
        val showNotification = hasUnseenChanges && item.id != selectedId && showInAppNotifications
        val visibilityToApply = if (showNotification) View.VISIBLE else View.GONE

        if (hasUnseenChanges && item.id == selectedId && showInAppNotifications) {
            // runBlocking holds the binding thread until the save finishes, so a later
            // isThereAnUpdate check sees it.
            runBlocking {
                updateService.saveSeenUpdate(item.id,
                    item.productLastModified,
                    item.productLastModifiedBy)
            }
        }

        holder.notificationIcon.visibility = visibilityToApply

        // The listener captures the item bound here, so its timestamps are those of the last bind.
        holder.materialButton.setOnClickListener {

            this.debug("Selected item with ID: ${item.id}")

            // Marks the list seen before changing the selection. This ensures that the rebinds
            // triggered by setSelectedId find no unseen update for it.
            runBlocking {
                if (showInAppNotifications) {
                    updateService.saveSeenUpdate(item.id,
                        item.productLastModified,
                        item.productLastModifiedBy)
                }
            }

            setSelectedId(item.id)
            onItemSelected(item)

        }

    }}

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InternalViewHolder {
        this.debug("Creating new view holder.")
        return InternalViewHolder(LayoutInflater.from(context).inflate(R.layout.view_shopping_lists_item, parent, false))
    }

    inner class InternalViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        var materialButton: MaterialButton = itemView.findViewById(R.id.shopping_list_item_button)
        var notificationIcon : View = itemView.findViewById(R.id.shopping_list_item_button_notification)
        var uncheckedItemsCount : TextView = itemView.findViewById(R.id.unchecked_items_count)
    }

    fun setSelectedId(value: String) {
        this.debug("Received new selected id $value")
        // The old position must be taken before selectedId changes. For example, if the selection
        // moves from row 2 to row 5, rows 2 and 5 are both redrawn.
        val oldIndex = getItemPosition(selectedId)
        selectedId = value
        notifyItemChanged(oldIndex)
        notifyItemChanged(getItemPosition(selectedId))
    }

    fun submitList(model: ListsModel) {
        // AsyncListDiffer may compute the diff off the main thread. Until it finishes, currentList
        // and position lookups can still reflect the previous data.
        differ.submitList(model.data)
    }

}
