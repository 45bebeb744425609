/*
 * Drives the search result grid or list: one flat list of ItemOrHeader entries holds an optional
 * segmented-control header, product cards and category rows, and each entry's shape picks its view
 * type. Data enters through submit, which builds that list in the order header, products,
 * categories, and passes it to updateCheckMarks. updateCheckMarks marks products against the known
 * list contents and hands the result to the AsyncListDiffer, whose currentList then backs
 * counting, ids and binding. checkedRadioIndex is state shared by the header's radio listeners,
 * the header rebinding and selectedTab.
 */
package ch.coop.android.app.shoppinglist.ui.search.platform

import android.content.Context
import android.text.Layout
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import ch.coop.android.app.shoppinglist.R
import ch.coop.android.app.shoppinglist.common.extensions.dpToPx
import ch.coop.android.app.shoppinglist.common.model.generated.models.ShoppingListProductData
import ch.coop.android.app.shoppinglist.services.category.model.CategoriesModel
import ch.coop.android.app.shoppinglist.services.category.model.CategoryModel
import ch.coop.android.app.shoppinglist.services.common.model.forCurrentLanguage
import ch.coop.android.app.shoppinglist.services.product.model.ShoppingListProduct
import ch.coop.android.app.shoppinglist.services.product.model.ShoppingListProducts
import ch.coop.android.app.shoppinglist.services.product.model.customContains
import ch.coop.android.app.shoppinglist.services.product.model.customFind
import ch.coop.android.app.shoppinglist.ui.products.platform.SquareCardView
import ch.coop.android.app.shoppinglist.ui.products.platform.ViewType
import ch.coop.android.app.shoppinglist.common.log.Loggable
import ch.coop.android.app.shoppinglist.services.cache.ImageUrlCache
import ch.coop.android.app.shoppinglist.common.log.AppLogger
import org.koin.java.KoinJavaComponent

class SearchProductsAdapter(
    private val context: Context,
    private val layoutType: ViewType = ViewType.TILE,
    private val onClearCheckedItemsSelected: () -> Unit,
    private val onItemSelected: (item: ShoppingListProduct) -> Unit,
    private val onTabSelected: () -> Unit,
    private val onCategoryClicked: (category: CategoryModel) -> Unit,
) : RecyclerView.Adapter<SearchProductsAdapter.SearchProductOrHeaderViewHolder>(), Loggable {

    /**
     * Resolved lazily through Koin on first use; only product binding uses it, to load each card's
     * image.
     */
    private val imageUrlCache: ImageUrlCache by KoinJavaComponent.inject(ImageUrlCache::class.java)
    /**
     * Only SearchHeaderViewHolder passes true for isHeader; product and category holders pass
     * false.
     */
    open class SearchProductOrHeaderViewHolder(val isHeader: Boolean, itemView: View) :
        RecyclerView.ViewHolder(itemView)

    class SearchHeaderViewHolder(itemView: View) :
        SearchProductOrHeaderViewHolder(true, itemView) {
        var segmentedControlView: SegmentedControlView = itemView.findViewById(R.id.header_segmented_control)
    }

    class SearchItemViewHolder(itemView: View) : SearchProductOrHeaderViewHolder(false, itemView) {
        var card: SquareCardView = itemView.findViewById(R.id.shopping_list_item_button)
        var title: TextView = itemView.findViewById(R.id.product_item_text)
        var description: TextView = itemView.findViewById(R.id.product_item_description)
        var image: ImageView = itemView.findViewById(R.id.product_item_image)
        var checkedIcon: View = itemView.findViewById(R.id.product_item_added_checkmark)
        var attachmentImage: ImageView = itemView.findViewById(R.id.product_item_attachment_indication)
    }

    /**
     * The icon view gets a forward-arrow drawable on every bind but is always hidden there.
     */
    class CategoryViewHolder(itemView: View) : SearchProductOrHeaderViewHolder(false, itemView) {
        var categoryName: TextView = itemView.findViewById(R.id.textview_sort_category_holder)
        var dragHandle: ImageView = itemView.findViewById(R.id.icon)
    }

    /**
     * Tab index: 0 is frequent, 1 is recent, and anything else, null included, selects categorized
     * when the header is bound. Starts on frequent.
     */
    private var checkedRadioIndex: Int? = 0
    private val diffCallback: DiffUtil.ItemCallback<ItemOrHeader> = SearchProductsAdapterDiffCallbackClosure()
    /**
     * Diffs each submitted list off the main thread and dispatches the resulting updates to this
     * adapter; every read below goes through its currentList.
     */
    private val differ = AsyncListDiffer(this, diffCallback)

    /**
     * Skips only the header, so it returns null when the first non-header entry is a category row.
     */
    fun firstItem(): ShoppingListProduct? = differ.currentList.firstOrNull { !it.isHeader }?.product

    /**
     * Header entries carry neither product nor category, product entries carry only a product, and
     * category entries carry only a category.
     */
    data class ItemOrHeader(val isHeader: Boolean, val product: ShoppingListProduct?, val category: CategoryModel?)

    /**
     * Any throwable while counting is logged and reported as zero items, so the list then shows
     * nothing.
     */
    override fun getItemCount(): Int {
        return try {
            differ.currentList.count()
        } catch (e: Throwable) {
            AppLogger.logger.error("Failed to execute block.", e)
            0
        }
    }

    /**
     * Headers have no stable id, products use hashCodeId and categories use their categoryId as a
     * Long. Both non-null assertions throw if that field is missing.
     */
    override fun getItemId(position: Int): Long {
        return when (getItemViewType(position)) {
            HEADER -> RecyclerView.NO_ID
            PRODUCT_ITEM -> differ.currentList[position].product!!.hashCodeId
            else -> differ.currentList[position].category?.categoryId?.toLong()!!
        }
    }

    /**
     * The header flag wins, then a non-null product; otherwise the entry is a category. For
     * example, (false, product, null) is PRODUCT_ITEM and (false, null, category) is
     * CATEGORY_ITEM.
     */
    override fun getItemViewType(position: Int): Int {
        return if (differ.currentList[position].isHeader) {
            HEADER
        } else if (differ.currentList[position].product != null) {
            PRODUCT_ITEM
        } else {
            CATEGORY_ITEM
        }
    }

    /**
     * Reports the tab last chosen in the header, as described for checkedRadioIndex.
     */
    val selectedTab: Int? get() {
        return checkedRadioIndex
    }

    override fun onBindViewHolder(holder: SearchProductOrHeaderViewHolder, position: Int) {
        try {
            when (getItemViewType(position)) {
                HEADER -> {
                    val headerViewHolder = holder as SearchHeaderViewHolder
                    val recentRadioButton =
                        headerViewHolder.segmentedControlView.findViewById<RadioButton>(R.id.radio_recent)
                    val frequentRadioButton =
                        headerViewHolder.segmentedControlView.findViewById<RadioButton>(R.id.radio_frequent)
                    val categorizedRadioButton =
                        headerViewHolder.segmentedControlView.findViewById<RadioButton>(R.id.radio_categorized)

                    // These listeners are attached before the checked state is restored below, so
                    // the restore itself can run a listener and call onTabSelected whenever it
                    // actually changes a button's state.
                    frequentRadioButton.setOnCheckedChangeListener { _, isChecked ->
                        if (isChecked) {
                            checkedRadioIndex = 0
                            onTabSelected()
                        }
                    }

                    recentRadioButton.setOnCheckedChangeListener { _, isChecked ->
                        if (isChecked) {
                            checkedRadioIndex = 1
                            onTabSelected()
                        }
                    }

                    categorizedRadioButton.setOnCheckedChangeListener { _, isChecked ->
                        if (isChecked) {
                            checkedRadioIndex = 2
                            onTabSelected()
                        }
                    }

                    // Sets all three buttons explicitly, because a recycled header view may still
                    // show an earlier selection.
                    when (checkedRadioIndex) {
                        0 -> {
                            frequentRadioButton.isChecked = true
                            recentRadioButton.isChecked = false
                            categorizedRadioButton.isChecked = false
                        }
                        1 -> {
                            recentRadioButton.isChecked = true
                            frequentRadioButton.isChecked = false
                            categorizedRadioButton.isChecked = false
                        }
                        else -> {
                            frequentRadioButton.isChecked = false
                            recentRadioButton.isChecked = false
                            categorizedRadioButton.isChecked = true
                        }
                    }
                }
                PRODUCT_ITEM -> {
                    val productViewHolder = holder as SearchItemViewHolder
                    // The first result gets a highlighted border
                    if (position == 0) {
                        productViewHolder.card.strokeColor =
                            context.getColor(R.color.searchBorderColor)
                        val px = dpToPx(2).toInt()
                        productViewHolder.card.strokeWidth = px
                    } else {
                        productViewHolder.card.strokeWidth = 0
                    }
                    val product = differ.currentList[position].product!!
                    imageUrlCache.loadProductImage(context, productViewHolder.image, product)
                    // Only tile layouts change the title. A name with no space and no hyphen, such
                    // as "Milk", gets one line without hyphenation. A name like "Whole milk" gets
                    // two lines with normal hyphenation. List layouts keep the title settings they
                    // were inflated with.
                    if (!product.name.forCurrentLanguage().contains(" ") &&
                        (layoutType == ViewType.TILE || layoutType == ViewType.TILE_GROUPED) &&
                        !product.name.forCurrentLanguage().contains("-")
                    ) {
                        productViewHolder.title.setHyphenationFrequency(Layout.HYPHENATION_FREQUENCY_NONE)
                        productViewHolder.title.setMaxLines(1)
                    } else if (layoutType == ViewType.TILE || layoutType == ViewType.TILE_GROUPED) {
                        productViewHolder.title.setHyphenationFrequency(Layout.HYPHENATION_FREQUENCY_NORMAL)
                        productViewHolder.title.setMaxLines(2)
                    }
                    productViewHolder.title.text = product.name.forCurrentLanguage()
                    // The description is hidden when blank, and the attachment indicator when the
                    // attachment is null or blank.
                    val visibility = if (product.description.isBlank()) {
                        View.GONE
                    } else {
                        View.VISIBLE
                    }
                    val attachmentVisibility = if (product.attachmentImage.isNullOrBlank()) {
                        View.GONE
                    } else {
                        View.VISIBLE
                    }
                    productViewHolder.attachmentImage.visibility = attachmentVisibility
                    productViewHolder.description.visibility = visibility
                    productViewHolder.description.text = product.description
                    // The click hands the product captured at bind time to onItemSelected.
                    productViewHolder.card.setOnClickListener {
                        debug("Checked product: $product")
                        onItemSelected(product)
                    }
                    // Resets elevation to the card's default on every bind, since holders are
                    // reused.
                    productViewHolder.card.setElevation(productViewHolder.card.defaultElevation)

                    // The checkmark shows only for active, unchecked products. updateCheckMarks
                    // sets active when the known list contains the product. For example, a product
                    // found there with checked = true is active but shows no checkmark.
                    productViewHolder.checkedIcon.visibility =
                        if (product.status == ShoppingListProductData.Status.active && !product.checked) {
                            View.VISIBLE
                        } else {
                            View.GONE
                        }
                }
                else -> {
                    val itemViewHolder = holder as CategoryViewHolder
                    // Resolves the theme's selectableItemBackground attribute to a drawable
                    // resource, so the row shows the standard touch feedback as its foreground.
                    val outValue = TypedValue()
                    context.theme.resolveAttribute(R.attr.selectableItemBackground, outValue, true)
                    itemViewHolder.itemView.foreground =
                        ContextCompat.getDrawable(context, outValue.resourceId)

                    itemViewHolder.categoryName.text =
                        differ.currentList[position].category?.name?.forCurrentLanguage()
                    itemViewHolder.dragHandle.setImageDrawable(
                        AppCompatResources.getDrawable(
                            context,
                            R.drawable.ic_baseline_arrow_forward_24
                        )
                    )
                    itemViewHolder.dragHandle.visibility = View.GONE
                    // The position is captured at bind time, and the entry is looked up again when
                    // the row is clicked. Non-category entries found there are ignored by the let.
                    itemViewHolder.itemView.setOnClickListener {
                            differ.currentList[position].category?.let {
                                onCategoryClicked(it)
                            }
                        }
                }
            }
        } catch (e: Throwable) {
            // Any failure while binding is logged, and the holder keeps whatever it showed before.
            AppLogger.logger.error("Failed to execute block.", e)
        }
    }

    /**
     * Maps view types to layouts. Only ViewType.TILE inflates the tile product layout;
     * TILE_GROUPED and other types inflate the list layout, though binding still applies the tile
     * title rules for TILE_GROUPED.
     */
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): SearchProductOrHeaderViewHolder {
        debug("Creating new view holder.")
        return when (viewType) {
            HEADER -> {
                val view =
                    LayoutInflater.from(context).inflate(R.layout.view_search_grid_header, parent, false)
                SearchHeaderViewHolder(view)
            }
            PRODUCT_ITEM -> {
                val layout = if (layoutType == ViewType.TILE) {
                    R.layout.view_product_item_tile
                } else {
                    R.layout.view_product_item_list
                }

                val view = LayoutInflater.from(context).inflate(layout, parent, false)
                SearchItemViewHolder(view)
            }
            else -> {
                val view =
                    LayoutInflater.from(context).inflate(R.layout.view_category_item, parent, false)
                CategoryViewHolder(view)
            }
        }
    }

    /**
     * Runs under the adapter's monitor, so concurrent calls build and submit one list at a time.
     * When products and categories are both null, nothing is submitted and the displayed list
     * stays as it was.
     */
    fun submit(
        showHeader: Boolean,
        products: ShoppingListProducts?,
        categories: CategoriesModel?,
        lastKnownProductsInList: List<ShoppingListProduct>? = null,
        isRecentScreenVisible: Boolean = false
    ) = synchronized(this) {
        val newList = mutableListOf<ItemOrHeader>()
        if (showHeader) {
            newList.add(ItemOrHeader(true, null, null))
        }

        // The list submitted here holds the header and products only. If categories follow, a
        // second submission below replaces it with the full list.
        products?.products?.let { products ->
            newList.addAll(products.map { ItemOrHeader(false, it, null) })
            updateCheckMarks(
                knownProductsInList = lastKnownProductsInList,
                overWriteCheckMarksForRecentProducts = isRecentScreenVisible,
                currentList = newList
            )
        }

        // Category entries are appended after all products, so categories always come last.
        categories?.data?.let { cats ->
            newList.addAll(cats.map { ItemOrHeader(false, null, it) })
            updateCheckMarks(
                knownProductsInList = lastKnownProductsInList,
                overWriteCheckMarksForRecentProducts = isRecentScreenVisible,
                currentList = newList
            )
        }
    }

    /**
     * Works on the given list, or on the differ's current list when none is passed, and always
     * ends by submitting. Header and category entries pass through unchanged. Each product entry
     * is rebuilt with status active or inactive, the checked flag of its match in
     * knownProductsInList, and that match's documentId when one is found. A null
     * knownProductsInList resubmits the list unchanged.
     */
    fun updateCheckMarks(
        knownProductsInList: List<ShoppingListProduct>?,
        overWriteCheckMarksForRecentProducts: Boolean = false,
        currentList: List<ItemOrHeader>? = null
    ) {
        val current = currentList ?: differ.currentList
        if (knownProductsInList != null) {
            val listWithCheckMarks = current.map {
                if (it.isHeader || it.product == null) {
                    return@map it
                }
                // The overwrite flag is passed unchanged to both customContains and customFind, so
                // both lookups apply the same matching mode.
                val contains =
                    knownProductsInList.customContains(
                        it.product,
                        overWriteCheckMarksForRecentProducts
                    )
                val knownProduct =
                    knownProductsInList.customFind(it.product, overWriteCheckMarksForRecentProducts)
                // A product with no match counts as unchecked and keeps its own documentId.
                val checked = knownProduct?.checked ?: false
                val newProduct = it.product!!.copy(
                    status = if (contains) ShoppingListProductData.Status.active
                    else ShoppingListProductData.Status.inactive,
                    checked = checked,
                    documentId = knownProduct?.documentId ?: it.product.documentId
                )
                ItemOrHeader(false, newProduct, null)
            }
            differ.submitList(listWithCheckMarks)
        } else {
            differ.submitList(current)
        }
    }

    /**
     * The view type values double as the keys compared in getItemViewType, getItemId,
     * onBindViewHolder and onCreateViewHolder.
     */
    companion object {
        const val HEADER = 0
        const val PRODUCT_ITEM = 1
        const val CATEGORY_ITEM = 2
    }
}
