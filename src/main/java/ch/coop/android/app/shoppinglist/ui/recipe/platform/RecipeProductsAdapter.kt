/*
 * Shows a recipe's products in a RecyclerView: unchecked products come first, then a header row,
 * then checked products. submit splits the incoming products by their checked flag, builds one
 * flat row list and hands it to an AsyncListDiffer, which computes the changes off the main
 * thread; every count, view-type and bind lookup then reads the differ's current list.
 * onCreateViewHolder picks a tile or list layout for product rows and a header layout for header
 * rows. onBindViewHolder fills the matching holder, setting line limits, fading and strike-through
 * from each product's state, and a tap on a product card calls onItemSelected.
 */
package ch.coop.android.app.shoppinglist.ui.recipe.platform

import android.content.Context
import android.graphics.Paint
import android.text.Layout
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import ch.coop.android.app.shoppinglist.common.log.Loggable

import ch.coop.android.app.shoppinglist.R
import ch.coop.android.app.shoppinglist.common.extensions.dpToPx
import ch.coop.android.app.shoppinglist.services.common.model.forCurrentLanguage
import ch.coop.android.app.shoppinglist.services.product.model.ShoppingListProduct
import ch.coop.android.app.shoppinglist.ui.products.platform.SquareCardView
import ch.coop.android.app.shoppinglist.ui.products.platform.ViewType

import ch.coop.android.app.shoppinglist.services.cache.ImageUrlCache

import org.koin.java.KoinJavaComponent

import ch.coop.android.app.shoppinglist.common.log.AppLogger

class RecipeProductsAdapter(
    private val context: Context,
    private val layoutType: ViewType = ViewType.TILE,
    private val onItemSelected: (ShoppingListProduct) -> Unit
) : RecyclerView.Adapter<RecipeProductsAdapter.RecipeProductOrHeaderViewHolder>(), Loggable {
    private val diffCallback =
        object : DiffUtil.ItemCallback<RecipeProductOrHeader>() {
            // Rows count as the same item when their product ids match through null-safe access,
            // or when the old row is a header with the same title.
            override fun areItemsTheSame(
                oldItem: RecipeProductOrHeader,
                newItem: RecipeProductOrHeader
            ) =
                oldItem.product?.productId == newItem.product?.productId ||
                        oldItem.headerTitle == newItem.headerTitle && oldItem.isHeader

            // Data class equality compares isHeader, product and headerTitle, so a change to any
            // product field, such as checked, makes the row rebind.
            override fun areContentsTheSame(
                oldItem: RecipeProductOrHeader,
                newItem: RecipeProductOrHeader
            ) = oldItem == newItem
        }
    /**
     * Positions always refer to the last list the differ has applied, which can trail the list
     * most recently passed to submit.
     */
    private val differ = AsyncListDiffer(this, diffCallback)

    /**
     * Resolved through Koin on first access, which happens in the first product bind.
     */
    private val imageUrlCache: ImageUrlCache by KoinJavaComponent.inject(ImageUrlCache::class.java)

    /**
     * A header row has a null product and a title; a product row keeps the default empty title.
     */
    data class RecipeProductOrHeader(
        val isHeader: Boolean,
        val product: ShoppingListProduct?,
        val headerTitle: String = ""
    )

    companion object {
        // Returned by getItemViewType and matched again in onCreateViewHolder to choose the holder
        // class.
        const val HEADER = 0
        const val ITEM = 1

    }


    override fun getItemCount(): Int =
        differ.currentList.size

    override fun getItemId(position: Int): Long =
        getItemOnPosition(position).let {
            // All header rows share id 0L; product rows use the product's hashCodeId.
            if (it.isHeader) 0L else it.product!!.hashCodeId
        }

    override fun getItemViewType(position: Int): Int =
        if (differ.currentList[position].isHeader) HEADER else ITEM

    private fun getItemOnPosition(position: Int): RecipeProductOrHeader =
        differ.currentList[position]

    /**
     * Keeps display order, unchecked before checked, and mapNotNull drops the header rows.
     */
    fun getProducts(): List<ShoppingListProduct> =
        differ.currentList.mapNotNull { it.product }

    override fun onBindViewHolder(holder: RecipeProductOrHeaderViewHolder, position: Int) {
        // Any exception during binding is logged and swallowed, so binding stops at the failing
        // step without crashing the list.
        try {
            if (getItemViewType(position) == ITEM) {
                // The cast holds because onCreateViewHolder creates a RecipeItemViewHolder for
                // every ITEM view type.
                val itemHolder = holder as RecipeItemViewHolder
                val view = itemHolder.card
                val product = differ.currentList[position].product!!
                imageUrlCache.loadProductImage(context, itemHolder.image, product)

                // In tile layouts a single word without hyphen stays on one line, otherwise it may wrap with hyphenation
                run {
                    // Example in TILE: a name with no space and no hyphen stays on one
                    // unhyphenated line; a name with a space gets normal hyphenation and two
                    // lines. In other layouts neither branch changes the view.
                    if (!product.name.forCurrentLanguage().contains(" ") && (layoutType == ViewType.TILE || layoutType == ViewType.TILE_GROUPED) && !product.name.forCurrentLanguage().contains("-")) {
                        itemHolder.title.hyphenationFrequency = Layout.HYPHENATION_FREQUENCY_NONE
                        itemHolder.title.maxLines = 1
                    } else {
                        if (layoutType == ViewType.TILE || layoutType == ViewType.TILE_GROUPED) {
                            itemHolder.title.hyphenationFrequency = Layout.HYPHENATION_FREQUENCY_NORMAL
                            itemHolder.title.maxLines = 2
                        }
                    }
                }

                run {
                    // Same rule applied to the description, which is a plain string rather than a
                    // localized name.
                    if (!product.description.contains(" ") && (layoutType == ViewType.TILE || layoutType == ViewType.TILE_GROUPED) && !product.description.contains("-")) {
                        itemHolder.description.hyphenationFrequency =
                            Layout.HYPHENATION_FREQUENCY_NONE
                        itemHolder.description.maxLines = 1
                    } else {
                        if (layoutType == ViewType.TILE || layoutType == ViewType.TILE_GROUPED) {
                            itemHolder.description.hyphenationFrequency =
                                Layout.HYPHENATION_FREQUENCY_NORMAL
                            itemHolder.description.maxLines = 2
                        }
                    }
                }


                itemHolder.title.text = product.name.forCurrentLanguage()
                // GONE rather than INVISIBLE so a blank description takes no space in the card.
                itemHolder.description.visibility = if (product.description.isBlank()) View.GONE else View.VISIBLE
                itemHolder.description.text = product.description
                // The listener is replaced on every bind so a recycled card reports the product it
                // currently shows.
                view.setOnClickListener {
                    debug("Checked product: $product")
                    onItemSelected(product)
                }

                // Checked products get a flat card and text at 32% opacity with strike-through.
                // The else branch must restore every one of these values, because holders are
                // recycled and a checked row's styling would otherwise carry over to an unchecked
                // product.
                if (product.checked) {
                    view.elevation = dpToPx(0)
                    itemHolder.description.alpha = 0.32f
                    itemHolder.description.paintFlags =
                        itemHolder.description.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                    itemHolder.title.alpha =
                        0.32f
                    itemHolder.title.paintFlags =
                        itemHolder.title.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG

                } else {
                    view.elevation = view.defaultElevation
                    itemHolder.description.alpha = 1f
                    itemHolder.description.paintFlags =
                        itemHolder.description.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
                    itemHolder.title.alpha =
                        1f
                    itemHolder.title.paintFlags =
                        itemHolder.title.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
                }


            } else {
                val headerTitle = differ.currentList[position].headerTitle
                val recipeHeaderViewHolder = holder as RecipeHeaderViewHolder
                recipeHeaderViewHolder.header.text = headerTitle
            }
        } catch (e: Throwable) {
            AppLogger.error("Failed to execute block.", e)
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecipeProductOrHeaderViewHolder {
        debug("Creating new view holder.")

        // Only TILE inflates the tile layout; every other ViewType, TILE_GROUPED included, gets
        // the list layout.
        if (viewType == ITEM) {
            val itemView =
                if (layoutType == ViewType.TILE)
                    LayoutInflater.from(context)
                        .inflate(R.layout.view_product_item_tile, parent, false)
                else
                    LayoutInflater.from(context)
                        .inflate(R.layout.view_product_item_list, parent, false)
            return RecipeItemViewHolder(itemView)
        } else {
            val itemView =
                LayoutInflater.from(context).inflate(R.layout.view_recipe_grid_header, parent, false)
            return RecipeHeaderViewHolder(itemView)
        }

    }

    /**
     * Subclasses fix isHeader: false for product rows, true for header rows.
     */
    open class RecipeProductOrHeaderViewHolder(val isHeader: Boolean, itemView: View) : RecyclerView.ViewHolder(itemView)

    @Suppress("PropertyName")
    class RecipeItemViewHolder(itemView: View) : RecipeProductOrHeaderViewHolder(false, itemView) {
        var card: SquareCardView = itemView.findViewById(R.id.shopping_list_item_button)
        var title: TextView = itemView.findViewById(R.id.product_item_text)
        var description: TextView = itemView.findViewById(R.id.product_item_description)
        var image: ImageView = itemView.findViewById(R.id.product_item_image)

    }

    @Suppress("PropertyName")
    class RecipeHeaderViewHolder(itemView: View) : RecipeProductOrHeaderViewHolder(true, itemView) {
        val header: TextView = itemView.findViewById(R.id.recipe_header)

    }


    /**
     * Example: A unchecked, B checked, C unchecked gives [A, C, header, B]; the header text is the
     * v1 string when hasCheckedProducts is true and the v2 string otherwise. With no checked
     * products the result is [A, C] and no header is added. filter keeps the input order inside
     * each group.
     */
    fun submit(
        products: List<ShoppingListProduct>,
        hasCheckedProducts: Boolean = false
    ) {
        val list = mutableListOf<RecipeProductOrHeader>()

        val productList = products
        val productsUnchecked = productList.filter { !it.checked }
        val productsChecked = productList.filter { it.checked }

        list.addAll(productsUnchecked.map {
            RecipeProductOrHeader(isHeader = false, product = it)
        })

        // The flag only selects which header text is used; a header is added whenever any checked
        // product exists.
        if (hasCheckedProducts && productsChecked.isNotEmpty()) {
            val recipeProductOrHeader = RecipeProductOrHeader(
                isHeader = true,
                product = null,
                headerTitle = context.getString(R.string.recipe_text_ownedproducts_v1)
            )
            list.add(recipeProductOrHeader)
        } else {
            if (productsChecked.isNotEmpty()) {
                val recipeProductOrHeader = RecipeProductOrHeader(
                    isHeader = true,
                    product = null,
                    headerTitle = context.getString(R.string.recipe_text_ownedproducts_v2)
                )
                list.add(recipeProductOrHeader)
            }
        }

        list.addAll(productsChecked.map {
            RecipeProductOrHeader(isHeader = false, product = it)
        })
        // The diff runs in the background, so the new rows and item count appear only once the
        // differ applies the list.
        differ.submitList(list)
    }
}
