/*
 * Shows scanned shopping-list products in a RecyclerView, with unchecked products first, then a
 * header row and the checked products. submit splits the incoming products into rows and hands
 * them to an AsyncListDiffer, which works out the changes and becomes the single source for item
 * count, view types and binding. onCreateViewHolder picks a tile, list or header layout.
 * onBindViewHolder fills in name, description, image, click handlers and checked styling,
 * resetting every attribute it toggles because holders are reused.
 */
package ch.coop.android.app.shoppinglist.ui.scan_products.platform

import android.content.Context
import android.graphics.Paint
import android.text.Layout.HYPHENATION_FREQUENCY_NONE
import android.text.Layout.HYPHENATION_FREQUENCY_NORMAL
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import ch.coop.android.app.shoppinglist.common.log.AppLogger
import ch.coop.android.app.shoppinglist.R
import ch.coop.android.app.shoppinglist.common.extensions.dpToPx
import ch.coop.android.app.shoppinglist.services.common.model.forCurrentLanguage
import ch.coop.android.app.shoppinglist.services.product.model.ShoppingListProduct
import ch.coop.android.app.shoppinglist.ui.products.platform.SquareCardView
import ch.coop.android.app.shoppinglist.ui.products.platform.ViewType
import ch.coop.android.app.shoppinglist.services.cache.ImageUrlCache
import ch.coop.android.app.shoppinglist.common.log.Loggable
import org.koin.java.KoinJavaComponent

/**
 * layoutType chooses between tile and list item layouts and switches on tile-only text wrapping.
 * Click on the card reports selection through onItemSelected. Long click, and a click on the edit
 * view if present, go to onAdjustItem.
 */
class ScannedProductsAdapter(
    private val context: Context,
    private val layoutType: ViewType = ViewType.TILE,
    private val onItemSelected: (ShoppingListProduct) -> Unit,
    private val onAdjustItem: (ShoppingListProduct) -> Unit
) : RecyclerView.Adapter<ScannedProductsAdapter.ScannedProductOrHeaderViewHolder>(), Loggable {

    /**
     * Resolved lazily through Koin on first access, so the first bound item triggers the lookup.
     */
    private val imageUrlCache: ImageUrlCache by KoinJavaComponent.inject(ImageUrlCache::class.java)

    /**
     * View type codes returned by getItemViewType and checked again in onCreateViewHolder and
     * onBindViewHolder.
     */
    companion object {
        const val HEADER = 0
        const val ITEM = 1
    }

    /**
     * Two rows with null products both give null ids, so any two header rows count as the same
     * item. Contents are compared with data-class equality, so a changed checked flag or name
     * triggers a rebind.
     */
    private val diffCallback = object : DiffUtil.ItemCallback<ScannedProductOrHeader>() {
        override fun areItemsTheSame(
            oldItem: ScannedProductOrHeader,
            newItem: ScannedProductOrHeader
        ): Boolean {
            return oldItem.product?.productId == newItem.product?.productId
                    || (oldItem.headerTitle == newItem.headerTitle && oldItem.isHeader)
        }

        override fun areContentsTheSame(
            oldItem: ScannedProductOrHeader,
            newItem: ScannedProductOrHeader
        ): Boolean {
            return oldItem == newItem
        }
    }

    /**
     * The differ dispatches insert, remove and move updates straight to this adapter once each
     * diff finishes.
     */
    private val differ = AsyncListDiffer(this, diffCallback)

    private fun getItemOnPosition(position: Int): ScannedProductOrHeader {
        return differ.currentList[position]
    }

    class ScannedProductItemViewHolder(itemView: View) :
        ScannedProductOrHeaderViewHolder(false, itemView) {
        var card: SquareCardView
        var title: TextView
        var image: ImageView
        /**
         * Nullable so a layout without the edit view leaves it null and binding skips it.
         */
        var editImage: View?
        var description: TextView

        init {
            card = itemView.findViewById(R.id.shopping_list_item_button)
            title = itemView.findViewById(R.id.product_item_text)
            description = itemView.findViewById(R.id.product_item_description)
            image = itemView.findViewById(R.id.product_item_image)
            editImage = itemView.findViewById(R.id.product_edit_amount_desc)
        }
    }

    class ScannedProductHeaderViewHolder(itemView: View) :
        ScannedProductOrHeaderViewHolder(true, itemView) {
        val header: TextView = itemView.findViewById(R.id.recipe_header)
    }

    open class ScannedProductOrHeaderViewHolder(
        val isHeader: Boolean,
        itemView: View
    ) : RecyclerView.ViewHolder(itemView)

    /**
     * Header rows all report 0, while product rows use the product's hashCodeId. The !! relies on
     * every non-header row carrying a product, which submit guarantees.
     */
    override fun getItemId(position: Int): Long {
        val item = getItemOnPosition(position)
        return if (item.isHeader) 0 else item.product!!.hashCodeId
    }

    override fun getItemViewType(position: Int): Int {
        return if (!differ.currentList[position].isHeader) ITEM else HEADER
    }

    override fun getItemCount(): Int {
        return differ.currentList.size
    }

    /**
     * viewType comes from getItemViewType. Anything other than ITEM gets the header layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ScannedProductOrHeaderViewHolder {

        debug("Creating new view holder.")
        //create views
        if (viewType == ITEM) {

            val view = if (layoutType == ViewType.TILE) {
                LayoutInflater.from(context).inflate(
                    R.layout.view_product_item_tile,
                    parent, false
                )
            } else {
                LayoutInflater.from(context).inflate(
                    R.layout.view_product_item_list,
                    parent, false
                )
            }

            return ScannedProductItemViewHolder(view)

        } else {
            val view = LayoutInflater.from(context).inflate(
                R.layout.view_recipe_grid_header,
                parent, false
            )
            return ScannedProductHeaderViewHolder(view)
        }

    }

    /**
     * Every failure inside binding is logged and swallowed, so a bad row stays unfilled instead of
     * crashing the list.
     */
    override fun onBindViewHolder(holder: ScannedProductOrHeaderViewHolder, position: Int) {
        try {
            val itemViewType = getItemViewType(position)

            if (itemViewType == ITEM) {
                holder as ScannedProductItemViewHolder
                val card = holder.card
                val product = getItemOnPosition(position).product!!
                // The long click is set on both the whole row and the card, so a long press on
                // either opens adjustment.
                holder.itemView.setOnLongClickListener {
                    onAdjustItem(product)
                    return@setOnLongClickListener true
                }

                imageUrlCache.loadProductImage(context, holder.image, product)
                // single-word texts on tiles stay on one line without hyphenation
                if (forCurrentLanguage(product.name).contains(" ") || (this.layoutType != ViewType.TILE && this.layoutType != ViewType.TILE_GROUPED) || forCurrentLanguage(
                        product.name
                    ).contains("-")
                ) {
                    if (this.layoutType == ViewType.TILE || this.layoutType == ViewType.TILE_GROUPED) {
                        holder.title.hyphenationFrequency = HYPHENATION_FREQUENCY_NORMAL
                        holder.title.maxLines = 2
                    }
                } else {
                    holder.title.hyphenationFrequency = HYPHENATION_FREQUENCY_NONE
                    holder.title.maxLines = 1
                }
                // Same rule applied to the description text.
                if (product.description.contains(" ") || (this.layoutType != ViewType.TILE && this.layoutType != ViewType.TILE_GROUPED) || product.description.contains(
                        "-"
                    )
                ) {
                    if (this.layoutType == ViewType.TILE || this.layoutType == ViewType.TILE_GROUPED) {
                        holder.description.hyphenationFrequency = HYPHENATION_FREQUENCY_NORMAL
                        holder.description.maxLines = 2
                    }
                } else {
                    holder.description.hyphenationFrequency = HYPHENATION_FREQUENCY_NONE
                    holder.description.maxLines = 1
                }

                holder.title.text = forCurrentLanguage(product.name)
                // A blank description, including one made only of spaces, hides the view, so it
                // takes no space on the card.
                val s = if (product.description.isBlank()) GONE else VISIBLE
                holder.description.visibility = s
                holder.description.text = product.description

                card.setOnClickListener {
                    debug("Checked product: $product")
                    onItemSelected(product)
                }
                card.setOnLongClickListener {
                    onAdjustItem(product)
                    return@setOnLongClickListener true
                }

                // Checked products are drawn flat, faded to 32% opacity and struck through. The
                // else branch clears the flag with a bitwise and-not and restores full opacity,
                // because a recycled holder may still carry the checked look.
                if (product.checked) {
                    card.elevation = dpToPx(0)
                    holder.description.alpha = 0.32f
                    holder.description.paintFlags = holder.description.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                    holder.title.alpha = 0.32f
                    holder.title.paintFlags = holder.title.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                } else {
                    card.elevation = card.defaultElevation
                    holder.description.alpha = 1f
                    holder.description.paintFlags =
                        holder.description.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
                    holder.title.alpha = 1f
                    holder.title.paintFlags =
                        holder.title.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
                }

                // Shown and wired on every bind whenever the inflated layout has the edit view.
                holder.editImage?.apply {
                    visibility = VISIBLE
                    setOnClickListener { onAdjustItem(product) }
                }
            } else {
                // Header rows only use headerTitle. The cast matches because onCreateViewHolder
                // built a header holder for this view type.
                val text = getItemOnPosition(position).headerTitle
                val headerHolder = holder as ScannedProductHeaderViewHolder
                headerHolder.header.text = text
            }
        } catch (e: Throwable) {
            AppLogger.logger.error("Failed to execute block.", e)
        }
    }

    /**
     * Products in displayed order with header rows dropped. This reflects the differ's current
     * list, which changes only after a submitted diff completes.
     */
    val products: List<ShoppingListProduct>
        get() {
        return differ.currentList.mapNotNull { it.product }
    }

    /**
     * One row type for both kinds. Headers have a null product and a title, while products leave
     * headerTitle empty.
     */
    data class ScannedProductOrHeader(
        val isHeader: Boolean,
        val product: ShoppingListProduct?,
        val headerTitle: String = ""
    )

    /**
     * Order is kept within each group. For example, [A unchecked, B checked, C unchecked] becomes
     * [A, C, header, B].
     */
    fun submit(products: List<ShoppingListProduct>) {
        val productsWithHeader = mutableListOf<ScannedProductOrHeader>()

        val itemsNotChecked = mutableListOf<ShoppingListProduct>()
        for (product in products) {
            if (!product.checked) {
                itemsNotChecked.add(product)
            }
        }
        val itemsChecked = mutableListOf<ShoppingListProduct>()
        for (product in products) {
            if (product.checked) {
                itemsChecked.add(product)
            }
        }

        productsWithHeader.addAll(
            itemsNotChecked.map { ScannedProductOrHeader(isHeader = false, product = it) })
        /**
         * The header is added only when at least one product is checked, so a list with none
         * checked has no header row.
         */
        if (itemsChecked.isNotEmpty()) {
            productsWithHeader.add(
                ScannedProductOrHeader(
                    isHeader = true,
                    product = null,
                    headerTitle = context.getString(R.string.recipe_text_ownedproducts_v1)
                )
            )
        }
        productsWithHeader.addAll(
            itemsChecked.map { ScannedProductOrHeader(isHeader = false, product = it) })

        /**
         * Diffing runs off the main thread. Calling submit again before it finishes replaces the
         * pending list.
         */
        differ.submitList(productsWithHeader)
    }
}

/**
 * Lets the bind code call forCurrentLanguage(product.name) as a plain function that delegates to
 * the TextModel extension.
 */
private fun forCurrentLanguage(text: ch.coop.android.app.shoppinglist.services.common.model.TextModel): String = text.forCurrentLanguage()
