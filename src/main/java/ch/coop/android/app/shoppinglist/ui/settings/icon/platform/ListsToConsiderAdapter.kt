/*
 * Shows a fixed list of lists, each as a row with its title and a badge switch. Toggling a switch
 * leaves the adapter's own data unchanged. Instead it builds a new list where only the item with
 * the matching list id has its flag replaced, and passes that list to block. Persisting the change
 * or rebinding the rows is left to the caller.
 */
package ch.coop.android.app.shoppinglist.ui.settings.icon.platform

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import ch.coop.android.app.shoppinglist.ui.settings.icon.model.ListSettingsModel
import app.databinding.AppIconListItemBinding
import ch.coop.android.app.shoppinglist.common.log.Loggable

class ListsToConsiderAdapter(
    private val context: Context,
    private val data: List<ListSettingsModel>,
    private val block: (List<ListSettingsModel>) -> Unit
) : RecyclerView.Adapter<ListsToConsiderAdapter.ListsToConsiderViewHolder>(), Loggable {

    override fun getItemCount(): Int = data.size

    override fun onBindViewHolder(holder: ListsToConsiderViewHolder, position: Int) {
        holder.customize(data[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ListsToConsiderViewHolder {
        val binding = AppIconListItemBinding.inflate(LayoutInflater.from(context), parent, false)
        return ListsToConsiderViewHolder(binding)
    }

    inner class ListsToConsiderViewHolder(private val binding: AppIconListItemBinding) : RecyclerView.ViewHolder(binding.root) {

        fun customize(listItem: ListSettingsModel) {
            binding.appIconListName.text = listItem.list.title
            // The listener is set again on every bind, which replaces the listener left over from
            // the row's previous item.
            binding.appIconItemSwitch.setOnCheckedChangeListener { _, isSelected ->
                block(data.map { item: ListSettingsModel ->
                    if (item.list.id == listItem.list.id) {
                        // Example: when the row for list id 5 is switched off, the new list has
                        // only that item's badgeSettingsEnabled set to false.
                        listItem.copy(badgeSettingsEnabled = isSelected)
                    } else {
                        item
                    }
                })
            }
            binding.appIconItemSwitch.isChecked = listItem.badgeSettingsEnabled
        }
    }
}
