/*
 * Tells DiffUtil which search list entries are the same row and when a row must be rebound: every
 * header matches every other header, products match by productId and categories match by
 * categoryId.
 */
package ch.coop.android.app.shoppinglist.ui.search.platform

import androidx.recyclerview.widget.DiffUtil

class SearchProductsAdapterDiffCallbackClosure : DiffUtil.ItemCallback<SearchProductsAdapter.ItemOrHeader>() {

    /**
     * Each clause needs a non-null side on the old item, so two non-header entries without product
     * or category never match, and a header never matches a product.
     */
    override fun areItemsTheSame(
        oldItem: SearchProductsAdapter.ItemOrHeader,
        newItem: SearchProductsAdapter.ItemOrHeader
    ) = (oldItem.isHeader == newItem.isHeader && oldItem.isHeader) ||
            (oldItem.product?.productId == newItem.product?.productId &&
                    oldItem.product != null) ||
            (oldItem.category?.categoryId == newItem.category?.categoryId &&
                    oldItem.category != null)

    /**
     * Headers always count as unchanged; other entries must match on header flag, product equality
     * and category equality together.
     */
    override fun areContentsTheSame(
        oldItem: SearchProductsAdapter.ItemOrHeader,
        newItem: SearchProductsAdapter.ItemOrHeader
    ) = (oldItem.isHeader == newItem.isHeader && oldItem.isHeader) ||
            (oldItem.isHeader == newItem.isHeader &&
                    oldItem.product == newItem.product &&
                    oldItem.category == newItem.category)
}
