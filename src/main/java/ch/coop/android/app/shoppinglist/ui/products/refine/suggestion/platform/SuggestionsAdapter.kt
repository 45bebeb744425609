/*
 * Shows UiSuggestion rows in a RecyclerView, in one of two layouts fixed at construction, and
 * reports row taps or delete taps through optional callbacks. Callers pass new lists to update,
 * which hands them to an AsyncListDiffer. The differ computes the changes off the main thread and
 * then notifies this adapter, so getItemCount and onBindViewHolder always read differ.currentList.
 * The layout type alone decides which holder onCreateViewHolder builds, and viewType is ignored.
 */
package ch.coop.android.app.shoppinglist.ui.products.refine.suggestion.platform

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import app.databinding.SuggestionItemBinding
import app.databinding.SuggestionItemBinding2

import ch.coop.android.app.shoppinglist.R
import ch.coop.android.app.shoppinglist.ui.products.refine.suggestion.model.UiSuggestion
import ch.coop.android.app.shoppinglist.ui.products.refine.suggestion.platform.SuggestionsAdapterHolderType.ItemSuggestion
import ch.coop.android.app.shoppinglist.ui.products.refine.suggestion.platform.SuggestionsAdapterHolderType.ListItemSuggestion

import java.util.Date

import androidx.viewbinding.ViewBinding as RootBinding

class SuggestionsAdapter(
    private val type: SuggestionsAdapterHolderType
) : RecyclerView.Adapter<SuggestionsAdapter.Holder<RootBinding>>() {

    var onItemClick: ((UiSuggestion) -> Unit)? = null
    var onDeleteClick: ((UiSuggestion) -> Unit)? = null

    /**
     * Rows are matched by text alone, so two entries with the same text count as one item. Content
     * compares checked and lastModifiedAt but not usageCounter, so a change to the counter alone
     * does not rebind the row.
     */
    private val diffCallback = object: DiffUtil.ItemCallback<UiSuggestion>() {
        override fun areItemsTheSame(oldItem: UiSuggestion, newItem: UiSuggestion): Boolean {
            return oldItem.text == newItem.text
        }

        override fun areContentsTheSame(oldItem: UiSuggestion, newItem: UiSuggestion): Boolean {
            return oldItem.text == newItem.text &&
                oldItem.checked == newItem.checked &&
                oldItem.lastModifiedAt == newItem.lastModifiedAt
        }
    }

    private val differ = AsyncListDiffer(this, diffCallback)

    fun data(): List<UiSuggestion> {
        return differ.currentList
    }

    abstract inner class Holder<T: RootBinding>(binding: T): RecyclerView.ViewHolder(binding.root) {
        abstract fun bind(item: UiSuggestion, position: Int)
    }

    /**
     * Used for ItemSuggestion. The binding's selected variable shows the checked state, and a tap
     * anywhere on the row reports the item.
     */
    inner class SuggestionHolder(private val binding: SuggestionItemBinding): Holder<SuggestionItemBinding>(binding) {
        override fun bind(item: UiSuggestion, position: Int) {
            binding.suggestionText.text = item.text
            binding.selected = item.checked
            binding.root.setOnClickListener {
                onItemClick?.invoke(item)
            }
        }
    }

    /**
     * Used for ListItemSuggestion. The rows form one visual block whose edges depend on each row's
     * position.
     */
    inner class SuggestionsHolder(private val binding: SuggestionItemBinding2): Holder<SuggestionItemBinding2>(binding) {
        override fun bind(item: UiSuggestion, position: Int) {
            binding.description.text = item.text

            // For example, with three items, position 0 gets top corners, position 1 a plain
            // rectangle and position 2 bottom corners. A single item gets all four corners
            // rounded.
            binding.root.background = ResourcesCompat.getDrawable(
                binding.root.resources,
                if (differ.currentList.size == 1) R.drawable.round_corners
                else if (position == 0) R.drawable.round_top_corners
                else if (position == itemCount - 1) R.drawable.round_bottom_corners
                else R.drawable.bg_rect,
                binding.root.context.theme
            )
            // Only the last row hides its separator, so separators appear between rows but not
            // after the block.
            binding.separator.visibility = if (position < itemCount - 1) View.VISIBLE else View.GONE

            binding.icDelete.setOnClickListener {
                onDeleteClick?.invoke(item)
            }
        }
    }

    override fun getItemCount(): Int {
        return differ.currentList.size
    }

    override fun onBindViewHolder(holder: Holder<RootBinding>, position: Int) {
        differ.currentList[position]?.let { holder.bind(it, position) }
    }

    /**
     * The unchecked cast is needed because each holder is typed by its own binding class, while
     * the adapter is declared over the RootBinding base.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder<RootBinding> {
        return when (type) {
            ItemSuggestion -> {
                SuggestionHolder(
                    SuggestionItemBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    )
                ) as Holder<RootBinding>
            }
            ListItemSuggestion -> {
                SuggestionsHolder(
                    SuggestionItemBinding2.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    )
                ) as Holder<RootBinding>
            }
        }
    }

    fun update(list: List<UiSuggestion>) {
        differ.submitList(when (type) {
            ItemSuggestion -> list
            // An empty list is passed through as is, because first() and last() would throw on it.
            ListItemSuggestion -> {
                if (list.isEmpty()) list
                else {
                    // Refresh the first and last items so their corner backgrounds are rebound
                    list.toMutableList().also {
                        // Stamping the edge items with a new date makes areContentsTheSame fail
                        // for them, so the differ rebinds them. The copy is taken before index 0
                        // is replaced, so with a single item both writes hit index 0 and it ends
                        // up as the stamped copy. The caller's list is left unchanged because the
                        // edits go to a mutable copy.
                        val last = it.last().copy(lastModifiedAt = Date())
                        it[0] = it.first().copy(lastModifiedAt = Date())
                        it[it.lastIndex] = last
                    }
                }
            }
        })
    }

    /**
     * JvmName is needed because the public var onItemClick already produces a JVM setter named
     * setOnItemClick with the same signature.
     */
    @JvmName("listenToItemClicks")
    fun setOnItemClick(listener: (UiSuggestion) -> Unit) {
        onItemClick = listener
    }

    /**
     * The same name clash with the onDeleteClick property setter is avoided here.
     */
    @JvmName("listenToDeleteClicks")
    fun setOnDeleteClick(listener: (UiSuggestion) -> Unit) {
        onDeleteClick = listener
    }
}
