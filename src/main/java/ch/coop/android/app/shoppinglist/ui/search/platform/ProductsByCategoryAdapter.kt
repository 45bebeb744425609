/*
 * Shows products as cards in a RecyclerView, as tiles or list rows depending on layoutType.
 * Callers pass products to submit or updateCheckMarks, which mark each product against the
 * shopping list and hand the result to the AsyncListDiffer. The differ's current list is the only
 * item state, and getItemCount, getItemId and onBindViewHolder all read it. Binding sets the title
 * wrapping, the description, the checkmark and a click handler that forwards the product to
 * onItemSelected.
 */
package ch.coop.android.app.shoppinglist.ui.search.platform

import ch.coop.android.app.shoppinglist.common.log.Loggable
import android.content.Context
import android.text.Layout
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import ch.coop.android.app.shoppinglist.R
import ch.coop.android.app.shoppinglist.common.model.generated.models.ShoppingListProductData.Status
import ch.coop.android.app.shoppinglist.services.common.model.forCurrentLanguage
import ch.coop.android.app.shoppinglist.services.product.model.ShoppingListProduct
import ch.coop.android.app.shoppinglist.services.product.model.ShoppingListProducts
import ch.coop.android.app.shoppinglist.services.product.model.customContains
import ch.coop.android.app.shoppinglist.services.product.model.customFind
import ch.coop.android.app.shoppinglist.ui.products.platform.SquareCardView
import ch.coop.android.app.shoppinglist.ui.products.platform.ViewType
import ch.coop.android.app.shoppinglist.services.cache.ImageUrlCache
import org.koin.java.KoinJavaComponent
import ch.coop.android.app.shoppinglist.common.log.AppLogger

class ProductsByCategoryAdapter(
    private val context: Context,
    private val layoutType: ViewType = ViewType.TILE,
    private val onItemSelected: (ShoppingListProduct) -> Unit
) : RecyclerView.Adapter<ProductsByCategoryAdapter.ProductViewHolder>(), Loggable {

    /**
     * Resolved lazily from Koin on first use, so the cache is looked up the first time a row loads
     * an image.
     */
    private val imageUrlCache: ImageUrlCache by KoinJavaComponent.inject(ImageUrlCache::class.java)

    /**
     * Rows count as the same item when their documentIds match. Because updateCheckMarks may swap
     * in the shopping list entry's documentId, a product whose id changes on being added is
     * treated as a new item rather than a changed one.
     */
    private val diffCallback: DiffUtil.ItemCallback<ShoppingListProduct> =
        object : DiffUtil.ItemCallback<ShoppingListProduct>() {
            override fun areContentsTheSame(oldItem: ShoppingListProduct, newItem: ShoppingListProduct): Boolean {
                return oldItem == newItem
            }

            override fun areItemsTheSame(oldItem: ShoppingListProduct, newItem: ShoppingListProduct): Boolean {
                return oldItem.documentId == newItem.documentId
            }
        }

    /**
     * Diffs run off the main thread, and the differ then posts the resulting changes to this
     * adapter.
     */
    private val differ: AsyncListDiffer<ShoppingListProduct> = AsyncListDiffer(this, diffCallback)

    class ProductViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var card: SquareCardView = itemView.findViewById(R.id.shopping_list_item_button)
        var title: TextView = itemView.findViewById(R.id.product_item_text)
        var description: TextView = itemView.findViewById(R.id.product_item_description)
        var image: ImageView = itemView.findViewById(R.id.product_item_image)
        var checkedIcon: View = itemView.findViewById(R.id.product_item_added_checkmark)
    }

    /**
     * If reading the list fails, the count falls back to 0, so the list shows empty instead of
     * crashing.
     */
    override fun getItemCount(): Int = try {
        differ.currentList.size
    } catch (e: Throwable) {
        AppLogger.error("Failed to execute block.", e)
        0
    }

    override fun getItemId(position: Int): Long {
        return differ.currentList[position].hashCodeId
    }

    override fun onBindViewHolder(holder: ProductViewHolder, position: Int) {
        try {
            val card = holder.card
            val product = differ.currentList[position]
            imageUrlCache.loadProductImage(context, holder.image, product)

            // Tile example: "Whole milk" has a space and wraps onto 2 hyphenated lines. "Milk"
            // stays on 1 line with no hyphenation. "Semi-skimmed" gets 2 lines. In list layouts no
            // branch touches the title, so it keeps its layout values.
            when {
                product.name.forCurrentLanguage().contains(" ") -> {
                    // Holders are recycled, so every tile branch sets both values; otherwise
                    // settings from a previous product would remain. TILE_GROUPED gets these tile
                    // rules even though onCreateViewHolder inflates the list layout for it.
                    if (layoutType == ViewType.TILE || layoutType == ViewType.TILE_GROUPED) {
                        holder.title.apply {
                            hyphenationFrequency = Layout.HYPHENATION_FREQUENCY_NORMAL
                            maxLines = 2
                        }
                    }
                }
                // Single words without a hyphen stay on one line and are not hyphenated
                (layoutType == ViewType.TILE || layoutType == ViewType.TILE_GROUPED)
                    && !product.name.forCurrentLanguage().contains("-") -> {
                    holder.title.apply {
                        hyphenationFrequency = Layout.HYPHENATION_FREQUENCY_NONE
                        maxLines = 1
                    }
                }
                // Hyphenated names may wrap onto a second line
                else -> {
                    if (layoutType == ViewType.TILE || layoutType == ViewType.TILE_GROUPED) {
                        holder.title.apply {
                            hyphenationFrequency = Layout.HYPHENATION_FREQUENCY_NORMAL
                            maxLines = 2
                        }
                    }
                }
            }

            holder.title.text = product.name.forCurrentLanguage()

            holder.description.apply {
                // A blank description, whether empty or whitespace only, hides the view.
                isVisible = product.description.isBlank().not()
            }
            holder.description.text = product.description

            // Set again on each bind so the listener captures this row's product, not the one the
            // holder showed before.
            card.setOnClickListener {
                debug("Checked product: $product")
                onItemSelected(product)
            }
            // Reset on each bind so a recycled card starts at its default elevation.
            card.elevation = card.defaultElevation

            // The checkmark shows only for an active (added) product that is not checked off. A
            // product that is missing from the list, or already checked off, shows no mark.
            if (product.status == Status.active && product.checked.not()) {
                holder.checkedIcon.isVisible = true
            } else {
                holder.checkedIcon.isVisible = false
            }
        } catch (e: Throwable) {
            AppLogger.error("Failed to execute block.", e)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProductViewHolder {
        debug("Creating new view holder.")
        // viewType is ignored. Only TILE inflates the tile layout; every other layout type gets
        // list rows.
        val view = if (layoutType == ViewType.TILE) {
            LayoutInflater.from(context).inflate(R.layout.view_product_item_tile, parent, false)
        } else {
            LayoutInflater.from(context).inflate(R.layout.view_product_item_list, parent, false)
        }
        return ProductViewHolder(view)
    }

    /**
     * Synchronized on the adapter so that concurrent submits do not interleave. Null products pass
     * a null target, which makes updateCheckMarks re-mark the list already shown.
     */
    fun submit(products: ShoppingListProducts?, shoppingList: List<ShoppingListProduct>? = null) = synchronized(this) {
        updateCheckMarks(shoppingList, products?.products)
    }

    fun updateCheckMarks(shoppingList: List<ShoppingListProduct>?, targetList: List<ShoppingListProduct>? = null) {
        // The list to mark: the given targetList, or else the list currently shown.
        val position = targetList ?: differ.currentList
        if (shoppingList != null) {
            // Each result is copied rather than changed in place. Example: a result that
            // customContains finds in the shopping list, whose entry customFind returns with
            // checked true, becomes active, checked and takes the entry's documentId. If contains
            // is true but find returns null, the result is active, unchecked and keeps its own id.
            differ.submitList(position.map { searchResult ->
                val added = shoppingList.customContains(searchResult)
                val found = shoppingList.customFind(searchResult)
                val checked = found?.checked
                searchResult.copy(
                    status = if (added) Status.active else Status.inactive,
                    checked = checked ?: false,
                    documentId = found?.documentId ?: searchResult.documentId
                )
            })
        } else {
            // Without a shopping list, the products are shown with their existing status and
            // checked values.
            differ.submitList(position)
        }
    }
}
