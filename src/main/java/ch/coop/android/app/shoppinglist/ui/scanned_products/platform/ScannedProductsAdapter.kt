/*
 * Lists shopping-list products in a RecyclerView, with unchecked products first and then a header
 * followed by the checked products. submit splits the list and hands it to an AsyncListDiffer,
 * which diffs it off the main thread with ScannedProductOrHeaderDiffCallback and then notifies
 * this adapter. Every position lookup reads the differ's current list. onCreateViewHolder picks a
 * tile, list or header layout, and onBindViewHolder fills a product row, wires its tap and
 * long-press callbacks and dims checked products.
 */
package ch.coop.android.app.shoppinglist.ui.scanned_products.platform

import android.content.Context
import android.graphics.Paint
import android.text.Layout
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.RecyclerView

import ch.coop.android.app.shoppinglist.R
import ch.coop.android.app.shoppinglist.common.extensions.i
import ch.coop.android.app.shoppinglist.services.common.model.forCurrentLanguage
import ch.coop.android.app.shoppinglist.services.product.model.ShoppingListProduct
import ch.coop.android.app.shoppinglist.ui.products.platform.SquareCardView
import ch.coop.android.app.shoppinglist.ui.products.platform.ViewType

import ch.coop.android.app.shoppinglist.services.cache.ImageUrlCache as a

import org.koin.java.KoinJavaComponent

import x1.f

import z1.c

/**
 * onItemSelected fires when a card is tapped. onAdjustItem fires on a long press of the row or the
 * card, or on a tap of the edit view.
 */
class ScannedProductsAdapter(
    private val context: Context,
    private val layoutType: ViewType = ViewType.TILE,
    private val onItemSelected: (ShoppingListProduct) -> Unit,
    private val onAdjustItem: (ShoppingListProduct) -> Unit
) : RecyclerView.Adapter<ScannedProductsAdapter.ScannedProductOrHeaderViewHolder>(), c {
    /**
     * Injected lazily, so the Koin lookup happens on the first bind that loads an image.
     */
    private val imageUrlCache: a by KoinJavaComponent.inject<a>(a::class.java)

    private val diffCallback = ScannedProductOrHeaderDiffCallback()
    /**
     * Passing this adapter makes the differ post its insert, remove and change notifications
     * straight to it after each diff.
     */
    private val differ = AsyncListDiffer<ScannedProductOrHeader>(this, diffCallback)

    /**
     * Until a pending diff finishes, this reads the previously applied list, not the one most
     * recently submitted.
     */
    private fun getItemOnPosition(position: Int): ScannedProductOrHeader = differ.currentList[position]

    /**
     * Header rows have a null product and are dropped, so this returns products in display order,
     * unchecked before checked.
     */
    val products: List<ShoppingListProduct>
        get() = differ.currentList.mapNotNull {
            it.product
        }

    override fun getItemViewType(position: Int): Int = if (differ.currentList[position].isHeader) HEADER else ITEM

    /**
     * Every header returns 0, so ids tell only products apart. The !! holds because submit gives
     * every non-header row a product.
     */
    override fun getItemId(position: Int): Long {
        getItemOnPosition(position).run {
            return if (this.isHeader) {
                0
            } else {
                this.product!!.hashCodeId
            }
        }
    }

    /**
     * Any view type other than ITEM gets a header holder. Only TILE inflates the tile layout;
     * every other layout type, TILE_GROUPED included, inflates the list layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ScannedProductOrHeaderViewHolder {
        debug("Creating new view holder.")

        return if (viewType == ITEM) {
            val view = if (layoutType == ViewType.TILE) {
                LayoutInflater.from(context).inflate(R.layout.view_product_item_tile, parent, false)
            } else {
                LayoutInflater.from(context).inflate(R.layout.view_product_item_list, parent, false)
            }

            ScannedProductItemViewHolder(view)
        } else {
            val view = LayoutInflater.from(context).inflate(R.layout.view_recipe_grid_header, parent, false)
            ScannedProductHeaderViewHolder(view)
        }
    }

    /**
     * Any throwable during binding is passed to f.error and swallowed. A failing row then keeps
     * whatever its recycled holder last showed.
     */
    @Suppress("TooGenericExceptionCaught")
    override fun onBindViewHolder(holder: ScannedProductOrHeaderViewHolder, position: Int) {
        try {
            if (getItemViewType(position) == ITEM) {
                holder as ScannedProductItemViewHolder
                val view = holder.itemView
                val viewHolder = holder
                val card = viewHolder.card

                val product = differ.currentList[position].product!!
                // A long press anywhere on the row calls onAdjustItem, the same as the card's own
                // long press below.
                view.setOnLongClickListener {
                    onAdjustItem.invoke(product)
                    true
                }

                imageUrlCache.loadProductImage(context, viewHolder.image, product)

                // Applies to tile layouts only. In tile mode, a name such as "Bio Milch" contains
                // a space and gets two hyphenated lines, while "Milch" gets one line without
                // hyphenation. In list layouts the condition is always true and the inner check is
                // false, so list rows keep the values from their layout.
                if (forCurrentLanguage(product.name, context).contains(" ") ||
                    !(this.layoutType == ViewType.TILE || this.layoutType == ViewType.TILE_GROUPED) ||
                    forCurrentLanguage(product.name, context).contains("-")
                ) {
                    if (this.layoutType == ViewType.TILE || this.layoutType == ViewType.TILE_GROUPED) {
                        viewHolder.title.hyphenationFrequency = Layout.HYPHENATION_FREQUENCY_NORMAL
                        viewHolder.title.maxLines = 2
                    }
                } else {
                    viewHolder.title.hyphenationFrequency = Layout.HYPHENATION_FREQUENCY_NONE
                    viewHolder.title.maxLines = 1
                }

                // Uses the same rule as the title, but on the raw description rather than a
                // localized name.
                if (product.description.contains(" ") ||
                    !(this.layoutType == ViewType.TILE || this.layoutType == ViewType.TILE_GROUPED) ||
                    product.description.contains("-")
                ) {
                    if (this.layoutType == ViewType.TILE || this.layoutType == ViewType.TILE_GROUPED) {
                        viewHolder.description.hyphenationFrequency = Layout.HYPHENATION_FREQUENCY_NORMAL
                        viewHolder.description.maxLines = 2
                    }
                } else {
                    viewHolder.description.hyphenationFrequency = Layout.HYPHENATION_FREQUENCY_NONE
                    viewHolder.description.maxLines = 1
                }

                viewHolder.title.text = forCurrentLanguage(product.name, context)
                // GONE removes the space a blank description would take, not just its text.
                viewHolder.description.visibility = if (product.description.isBlank()) View.GONE else View.VISIBLE
                viewHolder.description.text = product.description

                // Set click listener
                card.setOnClickListener {
                    debug("Checked product: $product")
                    onItemSelected.invoke(product)
                }
                card.setOnLongClickListener {
                    onAdjustItem.invoke(product)
                    true
                }

                // The else branch resets elevation, alpha and strikethrough. Holders are recycled
                // between checked and unchecked rows, so without it a reused holder would keep the
                // checked look. A checked row is drawn at 0.32 alpha, which is 32% opacity.
                if (product.checked) {
                    card.elevation = i(0)
                    viewHolder.description.alpha = 0.32f
                    viewHolder.description.paintFlags = viewHolder.description.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                    viewHolder.title.alpha = 0.32f
                    viewHolder.title.paintFlags = viewHolder.title.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                } else {
                    card.elevation = card.defaultElevation
                    viewHolder.description.alpha = 1.0f
                    // ANDing with the inverted flag clears only the strikethrough and keeps the
                    // other paint flags.
                    viewHolder.description.paintFlags = viewHolder.description.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
                    viewHolder.title.alpha = 1.0f
                    viewHolder.title.paintFlags = viewHolder.title.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
                }

                // The edit view exists only in layouts that contain it. It is made visible here
                // but never hidden.
                if (viewHolder.editImage != null) {
                    viewHolder.editImage?.visibility = View.VISIBLE
                    viewHolder.editImage?.setOnClickListener {
                        onAdjustItem.invoke(product)
                    }
                }
            } else {
                // Header rows carry no product, only the title set in submit.
                val headerTitle = differ.currentList[position].headerTitle
                val viewHolder = holder as ScannedProductHeaderViewHolder

                viewHolder.header.text = headerTitle
            }
        } catch (e: Throwable) {
            f.error("Failed to execute block.", e)
        }
    }

    override fun getItemCount(): Int = differ.currentList.count()

    /**
     * filter keeps the relative order, so A (unchecked), B (checked), C (unchecked) becomes A, C,
     * header, B. With no checked products, no header is added.
     */
    fun submit(products: List<ShoppingListProduct>) {
        val itemList = mutableListOf<ScannedProductOrHeader>()
        // add not checked items to the top of the list,
        // checked items follow below their own header.
        val uncheckedItems = products.filter { !it.checked }
        val checkedItems = products.filter {
            it.checked
        }

        itemList.addAll(uncheckedItems.map { product -> ScannedProductOrHeader(false, product) })

        if (checkedItems.isNotEmpty()) {
            itemList.add(ScannedProductOrHeader(true, null, context.getString(R.string.recipe_text_ownedproducts_v1)))
        }
        itemList.addAll(checkedItems.map { product -> ScannedProductOrHeader(false, product) })

        // The diff runs asynchronously, so currentList and products change only once it completes.
        // A newer submit supersedes one that has not yet finished.
        differ.submitList(itemList)
    }

    open class ScannedProductOrHeaderViewHolder(val isHeader: Boolean, itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * headerTitle defaults to empty for product rows. submit leaves product null only on header
     * rows.
     */
    data class ScannedProductOrHeader(val isHeader: Boolean, val product: ShoppingListProduct?, val headerTitle: String = "")

    class ScannedProductItemViewHolder(itemView: View) : ScannedProductOrHeaderViewHolder(false, itemView) {
        var card: SquareCardView = itemView.findViewById(R.id.shopping_list_item_button)
        var title: TextView = itemView.findViewById(R.id.product_item_text)
        var description: TextView = itemView.findViewById(R.id.product_item_description)
        var image: ImageView = itemView.findViewById(R.id.product_item_image)
        /**
         * Nullable because findViewById returns null when the inflated layout lacks this view.
         */
        var editImage: View? = itemView.findViewById(R.id.product_edit_amount_desc)
    }

    class ScannedProductHeaderViewHolder(itemView: View) : ScannedProductOrHeaderViewHolder(true, itemView) {
        val header: TextView = itemView.findViewById(R.id.recipe_header)
    }

    companion object {
        /**
         * These are the values getItemViewType returns and onCreateViewHolder branches on.
         */
        const val ITEM = 1
        const val HEADER = 0
    }
}
