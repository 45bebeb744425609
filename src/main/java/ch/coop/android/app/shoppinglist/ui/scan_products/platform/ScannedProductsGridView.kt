/*
 * Shows scanned shopping-list products in a three-column grid that never scrolls vertically,
 * backed by ScannedProductsAdapter. The adapter is created only on the first update call.
 * products, markAsCheckedOrUnchecked and replaceProduct cast the adapter directly, so update must
 * have run before them. Each edit copies the adapter's current list, changes it and resubmits it.
 * update also sets showInOneLine from the view type, and the span lookup reads that flag to decide
 * whether every item fills its row.
 */
package ch.coop.android.app.shoppinglist.ui.scan_products.platform

import ch.coop.android.app.shoppinglist.common.log.Loggable

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import ch.coop.android.app.shoppinglist.R
import ch.coop.android.app.shoppinglist.common.model.generated.models.ProductType
import ch.coop.android.app.shoppinglist.services.product.model.ShoppingListProduct
import ch.coop.android.app.shoppinglist.ui.products.platform.ViewType

import ch.coop.android.app.shoppinglist.common.log.AppLogger

class ScannedProductsGridView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle), Loggable {

    /**
     * Read inside the adapter's lambdas at click time, so assigning it after the adapter exists
     * still takes effect.
     */
    var onItemSelected: ((ShoppingListProduct) -> Unit)? = null
    var onAdjustItem: ((ShoppingListProduct) -> Unit)? = null

    /**
     * Read on every span lookup; update sets it to true for every view type except TILE.
     */
    var showInOneLine: Boolean = false

    /**
     * Lazy because the child exists only after init inflates the layout.
     */
    private val recyclerView: RecyclerView by lazy {
        findViewById(R.id.grid_products)
    }

    init {
        init()
    }

    private fun createAdapter(viewType: ViewType): ScannedProductsAdapter {
        return ScannedProductsAdapter(context, viewType, onItemSelected = {
            onItemSelected?.invoke(it)
        }, onAdjustItem = {
            onAdjustItem?.invoke(it)
        }).apply {
            // Stable ids let the RecyclerView keep item views matched to items across resubmitted
            // lists.
            setHasStableIds(true)
        }
    }

    private fun init() {
        // Inflated with no parent and then added, so the inflated root's layout params are not
        // applied against this FrameLayout.
        LayoutInflater.from(context).inflate(R.layout.view_products_grid, null).also {
            addView(it)
        }

        recyclerView.setPadding(
            recyclerView.paddingLeft,
            recyclerView.paddingTop,
            recyclerView.paddingRight,
            8 // in pixels
        )

        // With vertical scrolling disabled, the grid never scrolls vertically by itself.
        val layoutManager: GridLayoutManager = object : GridLayoutManager(context, 3) {
            override fun isSmoothScrollbarEnabled(): Boolean {
                return false
            }

            override fun supportsPredictiveItemAnimations(): Boolean {
                return false
            }

            override fun canScrollVertically(): Boolean {
                return false
            }
        }

        // Items of view type 0 and all items in one-line mode span the full row
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return if (showInOneLine) {
                    3
                } else {
                    // Example: in tile mode a type-0 item takes all 3 spans and any other type
                    // takes 1, giving three per row; with no adapter the result is 1.
                    when (recyclerView.adapter?.getItemViewType(position)) {
                        0 -> 3
                        else -> 1
                    }
                }
            }

        }

        recyclerView.layoutManager = layoutManager
    }

    /**
     * Returns only the unchecked products, and throws if update has not yet set the adapter.
     */
    val products: List<ShoppingListProduct>
        get() = (recyclerView.adapter as ScannedProductsAdapter).products
            .filter { !it.checked }

    /**
     * With no adapter, null == 0 is false, so an unset grid reports not empty; the elvis default
     * covers only a thrown error.
     */
    val isEmpty: Boolean
        get() = try {
            recyclerView.adapter?.itemCount == 0
        } catch (e: Throwable) {
            AppLogger.error("Failed to execute block.", e)
            null
        } ?: false

    fun markAsCheckedOrUnchecked(currentProduct: ShoppingListProduct, markedProduct: ShoppingListProduct) {
        val list = recyclerView.adapter
        val productList = mutableListOf<ShoppingListProduct>()
        val adapter = (list as ScannedProductsAdapter)
        productList.addAll(adapter.products)
        // indexOf uses equals, so the item matches only when every compared field agrees; if
        // nothing matches, the list is resubmitted unchanged.
        val productIndex = productList.indexOf(currentProduct)
        if (productIndex != -1) {
            productList.remove(currentProduct)
            productList.add(productIndex, markedProduct)
        }
        adapter.submit(productList)
    }

    fun replaceProduct(currentProduct: ShoppingListProduct, newProduct: ShoppingListProduct) {
        val list = recyclerView.adapter
        val productList = mutableListOf<ShoppingListProduct>()
        val adapter = (list as ScannedProductsAdapter)
        productList.addAll(adapter.products)
        // Unlike markAsCheckedOrUnchecked, this matches by productId, so every entry with that id
        // is replaced.
        val updatedList = productList.map {
            if (it.productId == currentProduct.productId) {
                newProduct
            } else {
                it
            }
        }
        adapter.submit(updatedList)
    }

    fun update(items: List<ShoppingListProduct>, viewType: ViewType) {
        try {
            // Set before submitting, so the span lookup sees the new mode during the layout that
            // follows.
            showInOneLine = viewType != ViewType.TILE
            var existingAdapter = recyclerView.adapter
            if (existingAdapter == null) {
                // The adapter keeps the view type it was built with; later calls with another
                // viewType only change showInOneLine.
                existingAdapter = createAdapter(viewType)
                recyclerView.adapter = existingAdapter
            }
            (existingAdapter as? ScannedProductsAdapter)?.let { adapter ->
                adapter.submit(items.map {
                    // BASIC products become checked and so drop out of products; all other
                    // products become unchecked, whatever flag they arrived with.
                    it.copy(checked = it.type == ProductType.BASIC)
                })
            }
        } catch (e: Throwable) {
            AppLogger.error("Failed to execute block.", e)
        }
    }
}
