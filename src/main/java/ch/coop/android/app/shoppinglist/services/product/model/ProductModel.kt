/*
 * Immutable product record whose name, synonym and keywords are held as TextModel, with owner and
 * brands nullable.
 */
package ch.coop.android.app.shoppinglist.services.product.model

import ch.coop.android.app.shoppinglist.common.model.generated.models.ProductSource
import ch.coop.android.app.shoppinglist.common.model.generated.models.ProductType
import ch.coop.android.app.shoppinglist.services.common.model.TextModel

/**
 * Only source, clickIndex and type have defaults, so constructors must supply every other field.
 */
data class ProductModel(
    val owner: String?,
    val categoryId: Long,
    val popularityIndex: Long,
    val productId: String,
    val imageName: String,
    val name: TextModel,
    val synonym: TextModel,
    val keywords: TextModel,
    val brands: String?,
    val source: ProductSource = ProductSource.unknown,
    val clickIndex: Int = 0,
    val type: ProductType = ProductType.OTHER
)
