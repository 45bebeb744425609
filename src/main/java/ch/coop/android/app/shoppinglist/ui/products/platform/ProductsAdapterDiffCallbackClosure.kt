/*
 * Tells DiffUtil how to match rows of the products list, which mixes banners, headers and
 * products. Two rows are the same item only when both are the same kind and that kind's key
 * matches; areContentsTheSame then uses full equality to decide whether a matched row needs
 * rebinding.
 */
package ch.coop.android.app.shoppinglist.ui.products.platform

import androidx.recyclerview.widget.DiffUtil

class ProductsAdapterDiffCallbackClosure : DiffUtil.ItemCallback<ProductsAdapter.ProductOrHeader>() {

    override fun areItemsTheSame(oldItem: ProductsAdapter.ProductOrHeader, newItem: ProductsAdapter.ProductOrHeader): Boolean =
        equalsBanner(oldItem, newItem) || equalAndHeaders(oldItem, newItem) || equalAndProducts(oldItem, newItem)

    private fun equalsBanner(oldItem: ProductsAdapter.ProductOrHeader, newItem: ProductsAdapter.ProductOrHeader): Boolean =
        oldItem is ProductsAdapter.ProductOrHeader.Banner &&
                newItem is ProductsAdapter.ProductOrHeader.Banner &&
                equalBanner(oldItem, newItem)

    private fun equalBanner(oldItem: ProductsAdapter.ProductOrHeader.Banner, newItem: ProductsAdapter.ProductOrHeader.Banner) =
        oldItem.banner?.id == newItem.banner?.id

    private fun equalAndHeaders(oldItem: ProductsAdapter.ProductOrHeader, newItem: ProductsAdapter.ProductOrHeader): Boolean =
        oldItem is ProductsAdapter.ProductOrHeader.Header &&
                newItem is ProductsAdapter.ProductOrHeader.Header &&
                equalHeaders(oldItem, newItem)

    private fun equalHeaders(oldItem: ProductsAdapter.ProductOrHeader.Header, newItem: ProductsAdapter.ProductOrHeader.Header): Boolean =
        oldItem.isClearHeader && newItem.isClearHeader ||
                !oldItem.isClearHeader && !newItem.isClearHeader && oldItem.category == newItem.category

    private fun equalAndProducts(oldItem: ProductsAdapter.ProductOrHeader, newItem: ProductsAdapter.ProductOrHeader): Boolean =
        oldItem is ProductsAdapter.ProductOrHeader.Product &&
                newItem is ProductsAdapter.ProductOrHeader.Product &&
                equalProducts(oldItem, newItem)

    private fun equalProducts(oldItem: ProductsAdapter.ProductOrHeader.Product, newItem: ProductsAdapter.ProductOrHeader.Product): Boolean =
        oldItem.product.documentId == newItem.product.documentId

    override fun areContentsTheSame(oldItem: ProductsAdapter.ProductOrHeader, newItem: ProductsAdapter.ProductOrHeader): Boolean =
        oldItem == newItem
}
