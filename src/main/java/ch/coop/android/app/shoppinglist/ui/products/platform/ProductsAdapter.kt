/*
 * Turns a shopping-list model into the rows of a RecyclerView: an optional news banner, an
 * empty-basket placeholder, unchecked products (optionally grouped under category headers), then a
 * clear-checked header followed by checked products. submit builds the flat ProductOrHeader list
 * and hands it to an AsyncListDiffer, whose currentList is then the single source read by
 * getItemCount, getItemViewType, getItemId, getItemOnPosition and onBindViewHolder. View types map
 * each row kind to its own view holder, and binding wires clicks back to the callbacks passed to
 * the constructor. Binding also records the product and card shown at position 0 in two public
 * fields.
 */
package ch.coop.android.app.shoppinglist.ui.products.platform

import ch.coop.android.app.shoppinglist.common.log.Loggable
import ch.coop.android.app.shoppinglist.services.cache.ImageUrlCache
import ch.coop.android.app.shoppinglist.common.log.AppLogger

import android.content.Context
import android.graphics.Paint
import android.text.Layout
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.view.children
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import ch.coop.android.app.shoppinglist.R
import ch.coop.android.app.shoppinglist.common.extensions.dpToPx
import ch.coop.android.app.shoppinglist.common.extensions.getNavigationBarHeight
import ch.coop.android.app.shoppinglist.common.model.generated.models.NewsAlert
import ch.coop.android.app.shoppinglist.services.category.model.CategoriesModel
import ch.coop.android.app.shoppinglist.services.category.model.CategoryModel
import ch.coop.android.app.shoppinglist.services.common.model.forCurrentLanguage
import ch.coop.android.app.shoppinglist.services.product.model.ShoppingListProduct
import ch.coop.android.app.shoppinglist.ui.list.platform.ShoppingListImageView
import ch.coop.android.app.shoppinglist.ui.news.model.UiNewsItem
import ch.coop.android.app.shoppinglist.ui.products.model.ProductsUiModel
import ch.coop.android.app.shoppinglist.ui.products.platform.ProductsAdapter.ProductOrHeader.Banner
import ch.coop.android.app.shoppinglist.ui.products.platform.ProductsAdapter.ProductOrHeader.EmptyList
import ch.coop.android.app.shoppinglist.ui.products.platform.ProductsAdapter.ProductOrHeader.Header
import ch.coop.android.app.shoppinglist.ui.products.platform.ProductsAdapter.ProductOrHeader.Product

import java.util.ArrayList

import org.koin.java.KoinJavaComponent

/**
 * layoutType picks both the product layout (tile or list) and, for the grouped variants, whether
 * submit inserts category headers; categoriesModel must be set for grouping to happen at all.
 */
class ProductsAdapter(
    private val context: Context,
    private val recyclerView: RecyclerView,
    private val layoutType: ViewType = ViewType.TILE,
    var categoriesModel: CategoriesModel? = null,
    private val onClearCheckedItemsSelected: () -> Unit,
    private val onItemSelected: (ShoppingListProduct) -> Unit,
    private val onLongItemClick: (ShoppingListProduct) -> Unit,
    private val onAttachmentIconClick: (ShoppingListProduct) -> Unit,
    private val onBannerDetails: (UiNewsItem) -> Unit,
    private val onBannerClose: (UiNewsItem) -> Unit
) : RecyclerView.Adapter<ProductsAdapter.ProductOrHeaderViewHolder>(), Loggable {

    /**
     * Resolved lazily through Koin on first access, which happens in the first product bind.
     */
    private val imageUrlCache: ImageUrlCache by KoinJavaComponent.inject(ImageUrlCache::class.java)

    /**
     * Product and card of the item bound at position 0
     */
    var firstItemId: ShoppingListProduct? = null
    /**
     * Both fields are written only while binding a product row at position 0 and are never reset
     * here, so after the list changes they may still hold an earlier item.
     */
    var firstItemView: SquareCardView? = null

    /**
     * Expects categoriesModel to be non-null; submit only calls it under that condition. Products
     * are ordered by the position of their category in categoriesModel, with uncategorized ones
     * last, and each group is prefixed by a non-clear Header carrying the category name.
     */
    private fun addCategoryHeaders(list: List<Product>): List<ProductOrHeader> {
        val tmp = mutableListOf<ProductOrHeader>()

        // groupBy keeps the original product order inside each group; keys are Long category ids.
        val groupedByCategory = list.groupBy { it.product.categoryId }
        val categories = categoriesModel?.data

        // Category ids in the order of the categories model
        val sortedCategoryIds = mutableListOf<Int>()
        categories!!.forEach { category ->
            sortedCategoryIds += category.categoryId
        }
        // 999 is placed after every model category, so the uncategorized group always comes last
        // among known ids.
        sortedCategoryIds += 999

        val sortedAndGroupedProducts = mutableListOf<List<ProductOrHeader>>()

        debug("groupedByCategory ${groupedByCategory.size}")
        debug("categories ${categories.size}")
        debug("sortedCategoryIds ${sortedCategoryIds.size}")

        // Walks ids in model order and appends each existing group as one list. Example: model ids
        // [3, 1], products in categories 1, 3, 7 and 999 give groups [3], [1], [999] at this
        // point.
        sortedCategoryIds.forEach { sortedCategoryId ->
            if (groupedByCategory.containsKey(sortedCategoryId.toLong())) {
                groupedByCategory[sortedCategoryId.toLong()]?.let { itemsInCategory ->
                    sortedAndGroupedProducts += itemsInCategory
                }
            }
        }

        val knownCategoryIds = sortedCategoryIds.map { it.toLong() }
        // Products whose category id is neither in the model nor 999; in the example above, the
        // category-7 products.
        val otherProducts = groupedByCategory.filterKeys { it !in knownCategoryIds }.values.flatten()
        if (otherProducts.isNotEmpty()) {
            // When a 999 group exists it was added last, so the leftovers are merged into that
            // final group; otherwise they form their own group, which still gets the uncategorized
            // name because its first id is unknown to the model. Example result: [3], [1], [999 +
            // 7].
            if (groupedByCategory.containsKey(999L)) {
                sortedAndGroupedProducts[sortedAndGroupedProducts.size - 1] =
                    sortedAndGroupedProducts.last() + otherProducts
            } else {
                sortedAndGroupedProducts += otherProducts
            }
        }

        debug("sortedAndGroupedProducts ${sortedAndGroupedProducts.size}")


        // Every group came from groupBy or from a non-empty leftover list, so none is empty.
        sortedAndGroupedProducts.forEach { itemsInCategory ->

            // A category can't be empty, therefore we can safely assume that item 0 exists
            val categoryId = (itemsInCategory[0] as Product).product.categoryId


            val categoryName =
                if (categoryId != 999L) { // 999 is the id of uncategorized products

                    // Looks the id up in the model; if several categories share it, the first
                    // match supplies the name, localized via forCurrentLanguage.
                    if (categories.map {
                            it.categoryId.toLong()
                        }.contains(categoryId)) {
                        val category = categories.filter {
                            it.categoryId.toLong() == categoryId
                        }

                        category[0].name.forCurrentLanguage()
                    } else {
                        context.resources.getString(R.string.general_text_uncategorized)
                    }


                } else {
                    context.resources.getString(R.string.general_text_uncategorized)
                }

            // Category headers are always non-clear, so getItemViewType maps them to
            // CATEGORY_HEADER.
            tmp += ProductOrHeader.Header(false, categoryName)
            tmp += itemsInCategory
        }
        return tmp.toList()
    }

    /**
     * Every row kind the adapter can show; the when expressions over it have no else branch, so a
     * new subclass must be handled in each of them.
     */
    sealed class ProductOrHeader {
        /**
         * isClearHeader true marks the row with the clear-checked button; false marks a category
         * title row.
         */
        data class Header(
            val isClearHeader: Boolean = false,
            val category: String = ""
        ) : ProductOrHeader()

        data class Product(
            val product: ShoppingListProduct,
            val category: CategoryModel?
        ) : ProductOrHeader()

        /**
         * Not a data class, so each instance only equals itself.
         */
        class EmptyList : ProductOrHeader()
        data class Banner(val banner: UiNewsItem?) : ProductOrHeader()
    }

    /**
     * The three flags let onBindViewHolder dispatch on the holder instead of on the view type; at
     * most one is true, and an item holder has all three false.
     */
    open class ProductOrHeaderViewHolder(
        val isBanner: Boolean,
        val isHeader: Boolean,
        val isEmptyList: Boolean,
        itemView: View
    ) : RecyclerView.ViewHolder(itemView)

    class ItemViewHolder(itemView: View) : ProductOrHeaderViewHolder(
        isBanner = false,
        isHeader = false,
        isEmptyList = false,
        itemView = itemView
    ) {
        var card: SquareCardView = itemView.findViewById(R.id.shopping_list_item_button)
        var title: TextView = itemView.findViewById(R.id.product_item_text)
        var description: TextView = itemView.findViewById(R.id.product_item_description)
        var image: ImageView = itemView.findViewById(R.id.product_item_image)
        var editAmountDesc: View? = itemView.findViewById(R.id.product_edit_amount_desc)
        var newIcon: View = itemView.findViewById(R.id.product_item_added_notification)
        var attachmentImage: ImageView = itemView.findViewById(R.id.product_item_attachment_indication)
    }

    /**
     * Shares isHeader with CategoryHeaderViewHolder; binding tells them apart by their runtime
     * class.
     */
    class HeaderViewHolder(itemView: View) : ProductOrHeaderViewHolder(
        isBanner = false,
        isHeader = true,
        isEmptyList = false,
        itemView = itemView
    ) {
        var clear: TextView = itemView.findViewById(R.id.clear_checked_button)
    }

    class BannerViewHolder(itemView: View) : ProductOrHeaderViewHolder(
        isBanner = true,
        isHeader = false,
        isEmptyList = false,
        itemView = itemView
    ) {
        var title: TextView = itemView.findViewById(R.id.label_title)
        val icon: ImageView = itemView.findViewById(R.id.icon)
        var description: TextView = itemView.findViewById(R.id.label_description)
        var moreButton: TextView = itemView.findViewById(R.id.button_learn_more)
        var closeButton: ImageView = itemView.findViewById(R.id.button_close)
    }

    class EmptyBasketViewHolder(itemView: View) : ProductOrHeaderViewHolder(
        isBanner = false,
        isHeader = false,
        isEmptyList = true,
        itemView = itemView
    ) {
        var emptyListView: ShoppingListImageView = itemView.findViewById(R.id.image_empty_basket)
    }

    /**
     * View type ids returned by getItemViewType and matched in onCreateViewHolder; any unknown id
     * falls through to a product item holder.
     */
    companion object {
        const val CATEGORY_HEADER = -1
        const val HEADER = 0
        const val ITEM = 1
        const val BANNER = 2
        const val EMPTY_LIST = 3
    }
    class CategoryHeaderViewHolder(itemView: View) : ProductOrHeaderViewHolder(
        isBanner = false,
        isHeader = true,
        isEmptyList = false,
        itemView = itemView
    ) {
        var category: TextView = itemView.findViewById(R.id.category_header_text_view)
    }

    private val diffCallback: DiffUtil.ItemCallback<ProductOrHeader> = ProductsAdapterDiffCallbackClosure()
    /**
     * The differ owns the current row list and dispatches change notifications to this adapter.
     */
    private val differ = AsyncListDiffer(this, diffCallback)

    /**
     * Inflates with attachToRoot false so RecyclerView can attach the view itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProductOrHeaderViewHolder {
        debug("Creating new view holder.")

        return when (viewType) {
            HEADER -> HeaderViewHolder(
                itemView = LayoutInflater.from(context)
                    .inflate(R.layout.view_products_grid_header, parent, false)
            )

            CATEGORY_HEADER -> CategoryHeaderViewHolder(
                itemView = LayoutInflater.from(context)
                    .inflate(R.layout.view_products_category_grid_header, parent, false)
            )
            BANNER -> BannerViewHolder(
                itemView = LayoutInflater.from(context)
                    .inflate(R.layout.view_banner, parent, false)
            )

            EMPTY_LIST -> EmptyBasketViewHolder(
                itemView = LayoutInflater.from(context)
                    .inflate(R.layout.view_empty_basket, parent, false)
            )

            else -> ItemViewHolder(
                itemView = LayoutInflater.from(context).inflate(
                    when (layoutType) {
                        ViewType.TILE, ViewType.TILE_GROUPED -> {
                            R.layout.view_product_item_tile
                        }

                        else -> {
                            R.layout.view_product_item_list
                        }
                    },
                    parent,
                    false
                )
            )
        }
    }

    /**
     * Any exception while reading the list is logged and reported as zero rows.
     */
    override fun getItemCount(): Int {
        return try {
            differ.currentList.size
        } catch (t: Throwable) {
            AppLogger.error("Failed to execute block.", t)
            0
        }
    }

    /**
     * A Header becomes HEADER or CATEGORY_HEADER depending on isClearHeader, which determines
     * which header holder gets created.
     */
    override fun getItemViewType(position: Int): Int {
        return when (val headerOrModel: ProductOrHeader = differ.currentList[position]) {
            is Header -> {
                if (headerOrModel.isClearHeader) {
                    HEADER
                } else {
                    CATEGORY_HEADER
                }
            }

            is Product -> ITEM
            is Banner -> BANNER
            is EmptyList -> EMPTY_LIST
        }
    }

    /**
     * The clear header always has id 1 and each category header the hash of its name, so two
     * categories with the same display name share an id; banner and empty rows use fixed negative
     * constants and products use their hashCodeId.
     */
    override fun getItemId(position: Int): Long {
        return when (val headerOrModel: ProductOrHeader = differ.currentList[position]) {
            is Header -> {
                when (headerOrModel.isClearHeader) {
                    true -> 1
                    false -> headerOrModel.category.hashCode().toLong()
                }
            }

            is Product -> headerOrModel.product.hashCodeId
            is Banner -> -2323
            is EmptyList -> -2322
        }
    }

    /**
     * Returns the product at a position, or null for any non-product row.
     */
    fun getItemOnPosition(adapterPosition: Int): ShoppingListProduct? {
        return when (val headerOrModel: ProductOrHeader = differ.currentList[adapterPosition]) {
            is Header -> null
            is Product -> headerOrModel.product
            is Banner -> null
            is EmptyList -> null
        }
    }

    /**
     * Any exception during binding is caught and logged by the outer try, leaving the holder
     * showing whatever it held before.
     */
    override fun onBindViewHolder(holder: ProductOrHeaderViewHolder, position: Int) {
        try {
            if (holder.isBanner) {
                (holder as BannerViewHolder)
                val option: ProductOrHeader.Banner = differ.currentList[position] as ProductOrHeader.Banner
                val uiNewsItem = option.banner
                // A Banner row whose item is null leaves the holder unbound; submit only adds
                // banners with a non-null item.
                uiNewsItem?.let { uiNewsItem ->
                    (holder).title.text =
                        uiNewsItem.banner.title.forCurrentLanguage()
                    // Only survey news swaps the icon; other types keep whatever drawable the
                    // holder already shows.
                    if (uiNewsItem.newsType == NewsAlert.NewsType.survey) {
                        holder.icon.setImageDrawable(
                            ContextCompat.getDrawable(
                                context,
                                R.drawable.microphone
                            )
                        )
                    }
                    (holder).description.text = uiNewsItem.banner.text.forCurrentLanguage()

                    (holder).moreButton.text =
                        uiNewsItem.banner.overlayButtonText.forCurrentLanguage()

                    (holder).closeButton.setOnClickListener {
                        onBannerClose(uiNewsItem)
                    }

                    (holder).moreButton.setOnClickListener {
                        onBannerDetails(uiNewsItem)
                    }
                }
            } else if (holder.isEmptyList) {

                // Sizes the placeholder to fill what remains of the RecyclerView: its height minus
                // 20 dp top padding, the banner height plus 24 dp if a banner holder is attached,
                // 100 dp, and the navigation bar height.
                val layoutParams = holder.itemView.layoutParams
                val recyclerHeight: Int = recyclerView.height
                val paddingTop = context.resources.displayMetrics.density * 20f
                differ.currentList

                // Height taken by the banner, if one is shown

                var totalChildHeight = 0
                // Only the banner's height is found from children already laid out, so on a first
                // layout pass it may count as zero.
                for (i in recyclerView.children) {
                    val vh = recyclerView.getChildViewHolder(i)
                    if (vh is BannerViewHolder) {
                        totalChildHeight = i.height +
                            (context.resources.displayMetrics.density * 24f).toInt()
                        break
                    }
                }

                // Calculate the desired height for emptyListView
                val emptyListViewHeight: Int =
                    recyclerHeight - (paddingTop.toInt()
                        + totalChildHeight
                        + (context.resources.displayMetrics.density * 100f).toInt()
                        + context.getNavigationBarHeight())

                // Set the new height for emptyListView

                layoutParams.height = emptyListViewHeight
                holder.itemView.layoutParams = layoutParams
            } else if (holder.isHeader) {
                val option: ProductOrHeader.Header = differ.currentList[position] as ProductOrHeader.Header

                // The clear listener is attached only for the clear header; category headers just
                // receive their title text.
                if (holder is HeaderViewHolder) {

                    if (option.isClearHeader) {
                        holder.clear.setOnClickListener {
                            try {
                                // Exceptions thrown by the callback are logged so a click cannot
                                // propagate them.
                                onClearCheckedItemsSelected()
                            } catch (t: Throwable) {
                                AppLogger.error("Failed to execute block.", t)
                            }
                        }
                    }
                } else if (holder is CategoryHeaderViewHolder) {
                    holder.category.text = option.category
                }
            } else {
                (holder as ItemViewHolder)
                val productItem: ProductOrHeader.Product = differ.currentList[position] as ProductOrHeader.Product
                // Only the row at position 0 updates the public first-item fields, and only when
                // it is a product.
                if (position == 0) {
                    firstItemView = holder.card
                    firstItemId = productItem.product
                }

                val cardView = holder.card
                val item = productItem.product

                // Loads the product's image into the holder's ImageView through the shared cache.
                imageUrlCache.loadProductImage(context = context, view = holder.image, product = item)

                // Grid mode covers both tile layouts; list layouts skip the line and hyphenation
                // tuning below.
                val showGrid = layoutType == ViewType.TILE || layoutType == ViewType.TILE_GROUPED

                // Multi-word or hyphenated names in grid mode get normal hyphenation and two
                // lines; single words get one line without hyphenation. Example: "Milch" gets one
                // line, "Vollmilch UHT" gets two lines. In list mode the first branch does
                // nothing, keeping the layout's own settings.
                if (item.name.forCurrentLanguage()
                        .contains(" ") || !showGrid || item.name.forCurrentLanguage().contains("-")
                ) {
                    if (showGrid) {
                        holder.title.hyphenationFrequency =
                            Layout.HYPHENATION_FREQUENCY_NORMAL
                        holder.title.maxLines = 2
                    }
                } else {
                    holder.title.hyphenationFrequency =
                        Layout.HYPHENATION_FREQUENCY_NONE
                    holder.title.maxLines = 1
                }

                // Same rule applied to the description text, which is not localized.
                if (item.description.contains(" ") || !showGrid || item.description.contains("-")) {
                    if (showGrid) {
                        holder.description.hyphenationFrequency =
                            Layout.HYPHENATION_FREQUENCY_NORMAL
                        holder.description.maxLines = 2
                    }
                } else {
                    holder.description.hyphenationFrequency =
                        Layout.HYPHENATION_FREQUENCY_NONE
                    holder.description.maxLines = 1
                }

                holder.title.text = item.name.forCurrentLanguage()
                // A blank description is removed from the layout rather than shown empty.
                holder.description.setVisibility(if (item.description.isBlank()) GONE else VISIBLE)
                holder.description.text = item.description

                cardView.setOnClickListener {
                    debug("Checked product: $item")

                    onItemSelected(item)
                }
                // Returning true consumes the long press so no normal click follows it.
                cardView.setOnLongClickListener {
                    onLongItemClick(item)
                    true
                }

                // Only the list layout may contain this view; the safe call skips it when the
                // inflated layout lacks it.
                holder.editAmountDesc?.apply {
                    visibility = VISIBLE
                    setOnClickListener {
                        try {
                            onLongItemClick(item)
                        } catch (t: Throwable) {
                            AppLogger.error("Failed to execute block.", t)
                        }
                    }
                }

                // Both branches set every property because holders are recycled: checked items
                // lose elevation, fade to 32 percent alpha and get strike-through, while unchecked
                // items restore default elevation, full alpha and clear only the strike-through
                // bit.
                if (item.checked) {
                    cardView.elevation = dpToPx(0)
                    holder.description.alpha = .320f
                    holder.description.paintFlags = holder.description.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                    holder.title.alpha = .320f
                    holder.title.paintFlags = holder.title.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                } else {
                    cardView.elevation = cardView.defaultElevation
                    holder.description.alpha = 1f
                    holder.description.paintFlags =
                        holder.description.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
                    holder.title.alpha = 1f
                    holder.title.paintFlags = holder.title.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
                }

                val attachmentImage = item.attachmentImage
                // The indicator appears only for a non-null, non-blank attachment, but its click
                // listener is set either way.
                holder.attachmentImage.visibility =
                    if (attachmentImage != null && !attachmentImage.isBlank()) {
                        VISIBLE
                    } else {
                        GONE
                    }
                holder.attachmentImage.setOnClickListener {
                    try {
                        onAttachmentIconClick(item)
                    } catch (t: Throwable) {
                        AppLogger.error("Failed to execute block.", t)
                    }
                }

                // Set in both branches so a recycled holder never keeps another product's new
                // marker.
                if (productItem.product.showNewIcon) {
                    holder.newIcon.visibility = VISIBLE
                } else {
                    holder.newIcon.visibility = GONE
                }
            }
        } catch (t: Throwable) {
            AppLogger.error("Failed to execute block.", t)
        }
    }
    /**
     * Row order is fixed: banner if present, empty placeholder when both product lists are empty,
     * unchecked products, then the clear header and checked products. Checked products are never
     * grouped by category.
     */
    fun submit(model: ProductsUiModel) {
        debug("submit called")
        val banner: ProductOrHeader.Banner = ProductOrHeader.Banner(model.banner)

        // Each product is paired with the model category whose Int id equals its Long id converted
        // to Int; the category is null when none matches.
        val uncheckedItems: List<Product> = model.unchecked.products.map { product ->

            val category = model.category.find {
                it.categoryId == product.categoryId.toInt()
            }
            Product(product, category)
        }
        // One clear header shared by both branches below; it is added only when there are checked
        // items.
        val noCheckedItems: Header = Header(true)
        val checkedItems: List<Product> = model.checked.products.map { product ->
            val category = model.category.find {
                it.categoryId == product.categoryId.toInt()
            }
            Product(product, category)
        }
        val list: MutableList<ProductOrHeader> = ArrayList()
        if (banner.banner != null) {
            list.add(banner)
        }
        if (checkedItems.isEmpty() && uncheckedItems.isEmpty()) {
            list.add(EmptyList())
        }

        // Grouping needs both a grouped layout type and a non-null categoriesModel; otherwise the
        // unchecked items keep their given order.
        if ((layoutType == ViewType.LIST_GROUPED || layoutType == ViewType.TILE_GROUPED) &&
            categoriesModel != null
        ) {
            debug("adding categories")
            if (uncheckedItems.isNotEmpty()) {
                list.addAll(addCategoryHeaders(uncheckedItems))
            }
            if (checkedItems.isNotEmpty()) {
                list.add(noCheckedItems)
                list.addAll(checkedItems)
            }
        } else {
            debug("adding without categories")
            if (uncheckedItems.isNotEmpty()) {
                list.addAll(uncheckedItems)
            }
            if (checkedItems.isNotEmpty()) {
                list.add(noCheckedItems)
                list.addAll(checkedItems)
            }
        }

        debug("submits result with size ${list.size}")
        for (item in list) {
            if (item is Header) {
                debug(item.toString())
            }
        }

        // The differ computes the diff off the main thread and updates currentList and the adapter
        // afterwards, so the new rows are not visible immediately after this call.
        differ.submitList(list)
    }
}
