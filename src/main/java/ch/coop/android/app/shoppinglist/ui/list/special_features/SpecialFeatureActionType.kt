/*
 * Maps each special-feature action the user can pick to the scan type that reads products from
 * that image source.
 */
package ch.coop.android.app.shoppinglist.ui.list.special_features

import ch.coop.android.app.shoppinglist.ui.scan_products.model.ScanType

internal enum class SpecialFeatureActionType(val scanType: ScanType) {
    PhotoOfProduct(ScanType.ReadProductsFromProductImage),
    HandWriting(ScanType.ReadProductsFromListImage),
    UploadImage(ScanType.ReadProductsFromUploadImage)
}
