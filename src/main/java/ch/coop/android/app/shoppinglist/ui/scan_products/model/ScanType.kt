/*
 * Lists the three scan sources, each carrying its own maxCompressSize value.
 */
package ch.coop.android.app.shoppinglist.ui.scan_products.model

enum class ScanType(val maxCompressSize: Int) {
    ReadProductsFromListImage(3),
    ReadProductsFromProductImage(2),
    ReadProductsFromUploadImage(3),
}
