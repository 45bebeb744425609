/*
 * Shows search results, both products and categories, in a three-column RecyclerView grid where
 * some item types span the whole row. The constructors inflate and configure the grid. update
 * creates the adapter on first use, sets the bottom padding from the result counts and submits the
 * data together with lastKnownProductsInList. Clicks, tab switches, category taps, clear-checked
 * requests and touches are forwarded to the nullable callback properties. firstItem, selectedTab
 * and updateCheckMarks read from or refresh the existing adapter.
 */
package ch.coop.android.app.shoppinglist.ui.search.platform

import ch.coop.android.app.shoppinglist.common.log.Loggable

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.widget.FrameLayout

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.GridLayoutManager.SpanSizeLookup
import androidx.recyclerview.widget.RecyclerView

import ch.coop.android.app.shoppinglist.R
import ch.coop.android.app.shoppinglist.services.category.model.CategoriesModel
import ch.coop.android.app.shoppinglist.services.category.model.CategoryModel
import ch.coop.android.app.shoppinglist.services.product.model.ShoppingListProduct
import ch.coop.android.app.shoppinglist.services.product.model.ShoppingListProducts
import ch.coop.android.app.shoppinglist.ui.products.platform.ViewType

class SearchProductGridView : FrameLayout, Loggable {
    private val recyclerView: RecyclerView by lazy { findViewById(R.id.grid_products) }

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet) {
        init()
    }

    constructor(context: Context, attributeSet: AttributeSet?, defStyle: Int) : super(context, attributeSet, defStyle) {
        init()
    }

    /**
     * Each lambda looks up its callback property when it is invoked, so callbacks set or replaced
     * after the adapter is created are still honored.
     */
    private fun createAdapter(viewType: ViewType): SearchProductsAdapter {
        val adapter = SearchProductsAdapter(
            context = context,
            layoutType = viewType,
            onClearCheckedItemsSelected = { onClearCheckedItemsSelected?.invoke() },
            onItemSelected = { onItemSelected?.invoke(it) },
            onTabSelected = { onTabSelected?.invoke() },
            onCategoryClicked = { onCategoryClicked?.invoke(it) }
        )
        adapter.setHasStableIds(true)
        return adapter
    }

    private fun init() {
        val view = LayoutInflater
            .from(context)
            .inflate(R.layout.view_products_grid, null)
            .also { addView(it) }

        with(view.findViewById<RecyclerView>(R.id.grid_products)) {
            // Returning false lets the RecyclerView keep handling the touch for scrolling; onTouch
            // is only notified.
            setOnTouchListener { _, _ ->
                onTouch?.invoke()
                false
            }
            layoutManager = object : GridLayoutManager(context, 3) {
                override fun supportsPredictiveItemAnimations(): Boolean = false
            }.apply {
                spanSizeLookup = object : SpanSizeLookup() {
                    override fun getSpanSize(position: Int): Int {
                        // Here adapter is the RecyclerView's, and it is null before the first
                        // update, so only showInOneLine decides. In TILE mode a type 1 item gets
                        // span 1, which gives three items per row.
                        val viewType = adapter?.getItemViewType(position)

                        // View types 0 and 2 always take the full row
                        return if (viewType == 0
                            || viewType == 2
                            || showInOneLine
                        ) {
                            3
                        } else {
                            1
                        }
                    }
                }
            }

            // With itemAnimator null and predictive animations turned off, list changes are
            // applied without item animations.
            itemAnimator = null
        }
    }

    val firstItem: ShoppingListProduct?
        get() = recyclerView.adapter.safeCast<SearchProductsAdapter>()?.firstItem()

    /**
     * Falls back to 0 when the adapter lookup yields null.
     */
    fun selectedTab(): Int =
        recyclerView?.adapter?.safeCastReturn<SearchProductsAdapter, Int?> {
            it.selectedTab
        } ?: 0

    fun update(
        isOfflineOrSlow: Boolean,
        products: ShoppingListProducts?,
        categories: CategoriesModel?,
        viewType: ViewType,
        showInOneLine: Boolean = false
    ) = safe {
        // The field read by the span lookup is set from viewType. The submit call below receives
        // the showInOneLine parameter instead, which shadows the field here and defaults to false.
        this.showInOneLine = viewType != ViewType.TILE

        // Built only on the first call and reused after that, so the viewType it was created with
        // stays fixed.
        val adapter: RecyclerView.Adapter<*> =
            recyclerView.adapter ?: createAdapter(viewType).also { recyclerView.adapter = it }

        val categoriesSize = categories?.data?.size ?: 0
        val productsSize = products?.products?.size ?: 0

        // Bottom padding is 88dp unless both counts are below 2. For example, 1 product with 5
        // categories gives 88dp (176px at density 2), while 1 product with 1 category gives 0.
        if (productsSize < 2) {
            if (categoriesSize < 2) {
                recyclerView.setPadding(
                    recyclerView.paddingLeft,
                    recyclerView.paddingTop,
                    recyclerView.paddingRight,
                    0
                )
            } else {
                val marginBottom = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    88f,
                    context.resources.displayMetrics
                ).toInt()

                recyclerView.setPadding(
                    recyclerView.paddingLeft,
                    recyclerView.paddingTop,
                    recyclerView.paddingRight,
                    marginBottom
                )
            }
        } else {
            val marginBottom =
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    88f,
                    context.resources.displayMetrics
                ).toInt()

            recyclerView.setPadding(
                recyclerView.paddingLeft,
                recyclerView.paddingTop,
                recyclerView.paddingRight,
                marginBottom
            )
        }

        adapter.safeCastMap<SearchProductsAdapter> {
            it.submit(isOfflineOrSlow, products, categories, lastKnownProductsInList, showInOneLine)
        }
    }

    var onClearCheckedItemsSelected: (() -> Unit)? = null
    var onItemSelected: ((ShoppingListProduct) -> Unit)? = null
    var onTabSelected: (() -> Unit)? = null
    var onCategoryClicked: ((CategoryModel) -> Unit)? = null
    var onTouch: (() -> Unit)? = null
    var showInOneLine = false
    var lastKnownProductsInList: List<ShoppingListProduct>? = null

    fun updateCheckMarks(categoriesFrozenTime: Boolean = false) {
        // Check marks are not refreshed while selectedTab is 2, nor before lastKnownProductsInList
        // has been assigned. A null lookup counts as a tab other than 2.
        val isCategoryTabSelected = recyclerView.adapter.safeCastReturn<SearchProductsAdapter, Boolean> {
            it.selectedTab == 2
        } ?: false

        if (!isCategoryTabSelected) {
            val lastKnownProductsInList = lastKnownProductsInList ?: return

            recyclerView.adapter.safeCastMap<SearchProductsAdapter> {
                it.updateCheckMarks(lastKnownProductsInList, categoriesFrozenTime)
            }
        }
    }
}
