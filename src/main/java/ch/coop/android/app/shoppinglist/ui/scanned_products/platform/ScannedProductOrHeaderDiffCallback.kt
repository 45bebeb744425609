/*
 * Tells the adapter's AsyncListDiffer which rows are the same entry and when a row must be
 * rebound.
 */
package ch.coop.android.app.shoppinglist.ui.scanned_products.platform

import androidx.recyclerview.widget.DiffUtil

class ScannedProductOrHeaderDiffCallback : DiffUtil.ItemCallback<ScannedProductsAdapter.ScannedProductOrHeader>() {
    /**
     * For two headers both product ids are null and compare equal, so any header matches any other
     * header whatever its title. The title check after it only adds header-to-header matches.
     */
    override fun areItemsTheSame(oldItem: ScannedProductsAdapter.ScannedProductOrHeader, newItem: ScannedProductsAdapter.ScannedProductOrHeader) =
        oldItem.product?.productId == newItem.product?.productId
            || (oldItem.headerTitle == newItem.headerTitle && oldItem.isHeader)

    /**
     * ScannedProductOrHeader is a data class, so equality compares the header flag, the product
     * and the title together.
     */
    override fun areContentsTheSame(oldItem: ScannedProductsAdapter.ScannedProductOrHeader, newItem: ScannedProductsAdapter.ScannedProductOrHeader) = oldItem == newItem
}
