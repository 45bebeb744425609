package ch.coop.android.app.shoppinglist.ui.products.refine.change_category

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.databinding.CategoryItemBinding
import ch.coop.android.app.shoppinglist.services.category.model.CategoryModel
import ch.coop.android.app.shoppinglist.services.common.model.forCurrentLanguage

/** The categories to pick from; a click answers the category's id. */
class CategoryAdapter(
    private val categories: List<CategoryModel>,
    private val onClick: (Int) -> Unit,
) : RecyclerView.Adapter<CategoryAdapter.Holder>() {

    class Holder(val binding: CategoryItemBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(CategoryItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun getItemCount() = categories.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val category = categories[position]
        holder.binding.sortCategoryHolder.text = category.name.forCurrentLanguage()
        holder.binding.card.setOnClickListener { onClick(category.categoryId) }
    }
}
