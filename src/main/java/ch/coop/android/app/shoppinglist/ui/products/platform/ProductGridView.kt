/*
 * Hosts a three-column RecyclerView of shopping list products and builds or feeds its
 * ProductsAdapter as the view type and data change. Each constructor sets up the categories
 * delegate and then calls init(), which inflates the layout and installs the span lookup and the
 * swipe helper. update() stores the latest ProductsUiModel, creates an adapter only if none exists
 * and submits the items. changeViewType() swaps in a new adapter for the known view types and
 * resubmits the stored items. The showInOneLine flag, set by both, is shared state read by the
 * span lookup and the swipe callback.
 */
package ch.coop.android.app.shoppinglist.ui.products.platform

import ch.coop.android.app.shoppinglist.common.log.Loggable
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import ch.coop.android.app.shoppinglist.R
import ch.coop.android.app.shoppinglist.common.extensions.getNavigationBarHeight
import ch.coop.android.app.shoppinglist.services.category.model.CategoriesModel
import ch.coop.android.app.shoppinglist.services.product.model.ShoppingListProduct
import ch.coop.android.app.shoppinglist.ui.news.model.UiNewsItem
import ch.coop.android.app.shoppinglist.ui.products.model.ProductsUiModel
import kotlin.properties.Delegates
import kotlin.properties.ReadWriteProperty
import ch.coop.android.app.shoppinglist.common.log.AppLogger

class ProductGridView : FrameLayout, Loggable {

    /**
     * Set by update() and changeViewType(); when true the span lookup gives every row all three
     * columns and rows become swipeable.
     */
    var showInOneLine: Boolean = false

    /**
     * Resolved lazily on first access; the lookup finds the grid only after init() has added the
     * inflated layout to this view.
     */
    public val recyclerView: Lazy<RecyclerView> = lazy { findViewById(R.id.grid_products) }

    /**
     * Last model passed to update(); changeViewType() resubmits it to the new adapter and reads
     * its banner to choose the top padding.
     */
    var recyclerViewItems: ProductsUiModel? = null

    /**
     * The adapter's lambdas read these properties when an event fires, so a null handler drops the
     * event and later assignments apply without rebuilding the adapter.
     */
    public var onItemSelected: ((ShoppingListProduct) -> Unit)? = null
    public var onLongItemClick: ((ShoppingListProduct) -> Unit)? = null
    public var onClearCheckedItemsSelected: (() -> Unit)? = null
    public var onBannerClose: ((UiNewsItem) -> Unit)? = null
    public var onBannerDetails: ((UiNewsItem) -> Unit)? = null
    public var onAttachmentIconClicked: ((ShoppingListProduct) -> Unit)? = null
    public var onItemSwiped: ((ShoppingListProduct?) -> Unit)? = null

    /**
     * Holds the swipe callback built in init(), the same object that is attached through
     * ItemTouchHelper.
     */
    var itemTouchHelper: ItemTouchHelper.SimpleCallback? = null

    private val categoriesModelDelegate: ReadWriteProperty<Any?, CategoriesModel?>

    var categoriesModel: CategoriesModel?
        get() = categoriesModelDelegate.getValue(this, ::categoriesModel)
        set(value) = categoriesModelDelegate.setValue(this, ::categoriesModel, value)

    constructor(context: Context) : super(context) {
        // Each new value is pushed into the current adapter when it is a ProductsAdapter; any
        // error is logged, not thrown.
        categoriesModelDelegate = Delegates.observable<CategoriesModel?>(null) { _, _, newValue ->
            try {
                (recyclerView.value.adapter as? ProductsAdapter)?.categoriesModel = newValue
            } catch (e: Throwable) {
                AppLogger.error("Failed to execute block.", e)
            }
        }
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        categoriesModelDelegate = Delegates.observable<CategoriesModel?>(null) { _, _, newValue ->
            try {
                (recyclerView.value.adapter as? ProductsAdapter)?.categoriesModel = newValue
            } catch (e: Throwable) {
                AppLogger.error("Failed to execute block.", e)
            }
        }
        init()
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        // Unlike the other two constructors, this one builds the delegate from a separate class
        // given null and this view; init() follows as in the others.
        categoriesModelDelegate = ProductGridViewSpecialInlinedObservableClosure3(null, this)
        init()
    }

    /**
     * Grouped types use a 4dp top padding when there is no banner; every other case uses 20dp, so
     * with density 2.0 that is 8px versus 40px. Bottom padding is 100dp plus the navigation bar
     * height, e.g. 200px plus the bar, while left and right keep this view's own padding.
     */
    private fun checkForTopPaddingAdjustment(viewType: ViewType, shouldAddPaddingForBanner: Boolean) {
        val topPadding: Int = if (viewType == ViewType.LIST_GROUPED || viewType == ViewType.TILE_GROUPED) {
            if (!shouldAddPaddingForBanner) {
                (4 * context.resources.displayMetrics.density).toInt()
            } else {
                (20 * context.resources.displayMetrics.density).toInt()
            }
        } else {
            (20 * context.resources.displayMetrics.density).toInt()
        }
        recyclerView.value.setPadding(
            paddingLeft,
            topPadding,
            paddingRight,
            (100 * context.resources.displayMetrics.density).toInt() + context.getNavigationBarHeight(),
        )
    }

    private fun createAdapter(viewType: ViewType, categoriesModel: CategoriesModel?): ProductsAdapter {
        return ProductsAdapter(
            context = context,
            recyclerView = recyclerView.value,
            layoutType = viewType,
            categoriesModel = categoriesModel,
            onClearCheckedItemsSelected = {
                onClearCheckedItemsSelected?.invoke()
            },
            onItemSelected = { onItemSelected?.invoke(it) },
            onLongItemClick = { onLongItemClick?.invoke(it) },
            onAttachmentIconClick = { onAttachmentIconClicked?.invoke(it) },
            onBannerDetails = { onBannerDetails?.invoke(it) },
            onBannerClose = { onBannerClose?.invoke(it) },
        ).apply {
            // Stable ids let the RecyclerView match rows across submits.
            setHasStableIds(true)
            registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
                override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) {
                    val currentFirstPosition: Int = (recyclerView.value?.layoutManager as GridLayoutManager)
                        .findFirstVisibleItemPosition()

                    // only react when the moved item is the first visible one,
                    // or sits at position 1 behind an item of view type -1 at position 0
                    if (fromPosition != currentFirstPosition
                        && (
                            fromPosition != 1 ||
                            (recyclerView.value.adapter?.getItemViewType(0) != -1
                            )
                        )
                    ) {
                        // Example: the first visible row is 4 and a move starts at 7, so nothing
                        // happens. A move from 1 while position 0 has view type -1 still scrolls,
                        // even if row 4 is the first visible one.
                        return
                    }

                    // Scrolling back to the position that was first visible keeps the list
                    // anchored where it was instead of following the moved rows.
                    recyclerView.value.scrollToPosition(currentFirstPosition)
                }
            })
        }
    }

    private fun init() {
        val view: View = LayoutInflater.from(context).inflate(R.layout.view_products_grid, null)
        addView(view)

        val gridRecyclerView: RecyclerView = view.findViewById(R.id.grid_products)
        // Three columns; the span lookup below decides whether a row takes one cell or the full
        // width.
        val gridLayoutManager = GridLayoutManager(context, 3)
        gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // View types 2, 3, 0 and -1, or any row while showInOneLine is true, span all
                // three columns; other rows fill one cell, so tiles sit three per row.
                return if (gridRecyclerView.adapter?.getItemViewType(position) == 2 ||
                    gridRecyclerView.adapter?.getItemViewType(position) == 3 ||
                    gridRecyclerView.adapter?.getItemViewType(position) == 0 ||
                    gridRecyclerView.adapter?.getItemViewType(position) == -1 ||
                    showInOneLine
                ) {
                    3
                } else {
                    1
                }
            }
        }

        // Allows swipes toward START or END and no drag; getSwipeDirs and isItemViewSwipeEnabled
        // narrow this further.
        val onBottomSwipeCallback = object : ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.START or ItemTouchHelper.END) {
            override fun getSwipeDirs(
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder
            ): Int {
                val holder: ProductsAdapter.ProductOrHeaderViewHolder = viewHolder as ProductsAdapter.ProductOrHeaderViewHolder
                // Headers, banners and empty-list rows return 0, so they cannot be swiped.
                if (holder.isHeader || holder.isBanner || holder.isEmptyList) return 0
                else return super.getSwipeDirs(recyclerView, viewHolder)
            }

            override fun isItemViewSwipeEnabled(): Boolean {
                // Swiping is on only while showInOneLine is true; update() sets it for every type
                // except TILE and TILE_GROUPED.
                return showInOneLine
            }

            override fun onMove(
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder,
                target: RecyclerView.ViewHolder
            ): Boolean = false

            override fun onSwiped(
                viewHolder: RecyclerView.ViewHolder,
                direction: Int
            ) {
                // Hands the item at the swiped row's adapter position to onItemSwiped; nothing
                // else in this callback changes the list.
                onItemSwiped?.invoke((gridRecyclerView.adapter as ProductsAdapter).getItemOnPosition(viewHolder.adapterPosition))
            }
        }

        itemTouchHelper = onBottomSwipeCallback
        ItemTouchHelper(onBottomSwipeCallback).attachToRecyclerView(gridRecyclerView)
        // The layout manager is set through the local reference; the lazy recyclerView later
        // resolves to the same grid.
        gridRecyclerView.layoutManager = gridLayoutManager
    }

    /**
     * Unlike update(), this builds a new adapter every time for the four known view types, giving
     * grouped types the current categoriesModel and ungrouped ones null.
     */
    fun changeViewType(viewType: ViewType) {
        // The banner check uses the model stored by the last update(), not fresh data.
        checkForTopPaddingAdjustment(viewType, shouldAddPaddingForBanner = recyclerViewItems?.banner != null)

        val adapter: ProductsAdapter? = when (viewType) {
            ViewType.LIST, ViewType.LIST_GROUPED -> {
                showInOneLine = true
                val adapter = if (viewType == ViewType.LIST_GROUPED) {
                        createAdapter(viewType, categoriesModel)
                    } else {
                        createAdapter(viewType, null)
                    }
                recyclerView.value.adapter = adapter
                adapter
            }
            ViewType.TILE, ViewType.TILE_GROUPED -> {
                showInOneLine = false
                val adapter = if (viewType == ViewType.TILE_GROUPED) {
                        createAdapter(viewType, categoriesModel)
                    } else {
                        createAdapter(viewType, null)
                    }
                recyclerView.value.adapter = adapter

                recyclerView.value.recycledViewPool
                adapter
            }
            else -> null
        }
        // Copied to a local so the null check holds for the submit. For any other view type the
        // adapter is null, the old adapter stays in place, nothing is submitted and showInOneLine
        // keeps its previous value.
        val localRecyclerViewItems = recyclerViewItems
        if (localRecyclerViewItems != null && adapter != null) {
            adapter.submit(localRecyclerViewItems)
        }
    }

    /**
     * Returns null when the attached adapter is missing or is not a ProductsAdapter.
     */
    fun getFirstItemId(): ShoppingListProduct? {
        return (recyclerView.value.adapter as? ProductsAdapter)?.firstItemId
    }

    fun getFirstItemView(): SquareCardView? {
        return (recyclerView.value.adapter as? ProductsAdapter)?.firstItemView
    }

    /**
     * True with no adapter or with an adapter holding zero items.
     */
    fun isEmpty(): Boolean = recyclerView.value.adapter == null || recyclerView.value.adapter?.itemCount == 0

    fun update(
        recyclerViewItems: ProductsUiModel,
        banner: UiNewsItem?,
        viewType: ViewType = ViewType.TILE,
        setUncheckedCountForAdapter: (uncheckedCount: Int) -> Unit
    ) {
        // Every failure in the body is logged and swallowed, so callers never receive an exception
        // from this method.
        try {
            debug("update called")

            checkForTopPaddingAdjustment(
                viewType,
                banner != null,
            )

            // Any type other than TILE and TILE_GROUPED shows one row per item.
            showInOneLine = viewType != ViewType.TILE && viewType != ViewType.TILE_GROUPED

            var adapter = recyclerView.value.adapter
            // An adapter is created only when none exists; an existing one keeps its layout type
            // and categories even if viewType differs, and only changeViewType() replaces it.
            if (adapter == null) {
                adapter = if (viewType == ViewType.TILE_GROUPED || viewType == ViewType.LIST_GROUPED) {
                    createAdapter(viewType, categoriesModel)
                } else {
                    createAdapter(viewType, null)
                }
                recyclerView.value.adapter = adapter
            }

            // The banner is written into the caller's model before it is stored and submitted, so
            // the stored model carries it for changeViewType().
            recyclerViewItems.banner = banner
            this.recyclerViewItems = recyclerViewItems

            debug("updating unchecked: ${recyclerViewItems.unchecked.products.size}")
            try {
                debug("updating unchecked safe: ${recyclerViewItems.unchecked.products.size}")
                // Reports the unchecked product count, e.g. 5 for five unchecked items; if the
                // callback throws, the error is logged and the submit below still runs.
                setUncheckedCountForAdapter.invoke(recyclerViewItems.unchecked.products.size)
            } catch (e: Throwable) {
                AppLogger.error("Failed to execute block.", e)
            }

            val productsAdapter: ProductsAdapter? = try {
                // If the adapter is not a ProductsAdapter the cast throws; the error is logged and
                // the submit is skipped.
                adapter as ProductsAdapter
            } catch (e: Throwable) {
                AppLogger.error("Failed to execute block.", e)
                null
            }
            productsAdapter?.submit(recyclerViewItems)
        } catch (e: Throwable) {
            AppLogger.error("Failed to execute block.", e)
        }

    }
}
