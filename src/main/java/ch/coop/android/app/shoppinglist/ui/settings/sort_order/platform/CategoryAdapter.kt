/*
 * Lists categories in a RecyclerView through ListAdapter, which matches rows by categoryId.
 * latestList keeps its own copy of the order, so moveItem can build each next order at once
 * without waiting for getCurrentList, which ListAdapter updates only after its diff. A drag starts
 * from a touch on a row's icon through the ItemTouchHelper given to setItemTouchHelper. A click
 * answers the row's categoryId when onClick is set.
 */
package ch.coop.android.app.shoppinglist.ui.settings.sort_order.platform

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.databinding.CategoryItemBinding
import ch.coop.android.app.shoppinglist.services.category.model.CategoryModel
import ch.coop.android.app.shoppinglist.services.common.model.forCurrentLanguage

/**
 * The categories in the user's order; a category is dragged by its handle to another place (category order), or
 * picked with a click, which answers its id (change category).
 */
class CategoryAdapter(categories: List<CategoryModel>, private val onClick: ((Int) -> Unit)? = null) :
    ListAdapter<CategoryModel, CategoryAdapter.CategoryViewHolder>(CategoryDiff) {

    private var itemTouchHelper: ItemTouchHelper? = null

    private var latestList: List<CategoryModel> = categories

    init {
        submitList(categories)
    }

    fun setItemTouchHelper(itemTouchHelper: ItemTouchHelper) {
        this.itemTouchHelper = itemTouchHelper
    }

    /** Moves the category at [from] to [to]; [getCurrentList] is the new order. */
    fun moveItem(from: Int, to: Int) {
        // For example, for [A, B, C], moveItem(0, 2) removes A to get [B, C] and adds it at 2 to
        // get [B, C, A].
        val categories = latestList.toMutableList()
        categories.add(to, categories.removeAt(from))
        latestList = categories
        submitList(categories)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoryViewHolder =
        CategoryViewHolder(CategoryItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    @SuppressLint("ClickableViewAccessibility")
    override fun onBindViewHolder(holder: CategoryViewHolder, position: Int) {
        holder.binding.sortCategoryHolder.text = getItem(position).name.forCurrentLanguage()
        // The position is read when the click happens, so a row moved since binding answers its
        // current category.
        onClick?.let { click -> holder.itemView.setOnClickListener { click(getItem(holder.bindingAdapterPosition).categoryId) } }
        // Returning false leaves the touch to other handlers; a drag starts only once a helper has
        // been set.
        holder.binding.icon.setOnTouchListener { _, event ->
            if (event.actionMasked == MotionEvent.ACTION_DOWN) {
                itemTouchHelper?.startDrag(holder)
            }
            false
        }
    }

    class CategoryViewHolder(val binding: CategoryItemBinding) : RecyclerView.ViewHolder(binding.root)

    private object CategoryDiff : DiffUtil.ItemCallback<CategoryModel>() {
        /**
         * A row counts as the same by categoryId and as unchanged by equals.
         */
        override fun areItemsTheSame(oldItem: CategoryModel, newItem: CategoryModel) = oldItem.categoryId == newItem.categoryId
        override fun areContentsTheSame(oldItem: CategoryModel, newItem: CategoryModel) = oldItem == newItem
    }
}
