@file:JvmName("ShoppingListProductKt")

package ch.coop.android.app.shoppinglist.services.product.model

import ch.coop.android.app.shoppinglist.common.model.generated.models.ShoppingListProductData
import ch.coop.android.app.shoppinglist.common.model.generated.models.TranslatedString
import ch.coop.android.app.shoppinglist.services.common.model.TextModel
import ch.coop.android.app.shoppinglist.services.common.model.forCurrentLanguage
import ch.coop.android.app.shoppinglist.services.common.model.toLocaleSpecificSynonym
import java.util.Date

/** A custom product is one the user typed: its product id is not a catalog number. */
fun isCustomProduct(product: ShoppingListProduct): Boolean = product.productId.toLongOrNull() == null

/** The custom product renamed: the same name in every language. */
fun setCustomProductName(product: ShoppingListProduct, newName: String, updateDate: Date): ShoppingListProduct =
    product.copy(name = TextModel(newName, newName, newName, newName), lastModified = updateDate)

fun setDescription(product: ShoppingListProduct, newDescription: String, updateDate: Date): ShoppingListProduct =
    product.copy(description = newDescription, lastModified = updateDate)

/** The list entry [product] (document, note, checked state, list) now stands for [matchedCustomProduct]. */
fun setMatchedCustomProduct(product: ShoppingListProduct, matchedCustomProduct: ShoppingListProduct): ShoppingListProduct =
    product.takeProductOf(matchedCustomProduct, matchedCustomProduct.name)

/**
 * The list entry [product] now stands for [matchedCatalogProduct]. When the catalog product was found through
 * one of its synonyms, the typed [oldName] stays the name in the current language.
 */
fun setMatchedCatalogProduct(
    product: ShoppingListProduct,
    oldName: String,
    matchedCatalogProduct: ShoppingListProduct
): ShoppingListProduct {
    val name = if (matchedCatalogProduct.searchResultCriteria == SearchResultCriteria.SYNONYM_MATCH) {
        matchedCatalogProduct.name.toLocaleSpecificSynonym(oldName.trim())
    } else {
        matchedCatalogProduct.name
    }
    return product.takeProductOf(matchedCatalogProduct, name)
}

private fun ShoppingListProduct.takeProductOf(match: ShoppingListProduct, name: TextModel) = copy(
    productId = match.productId,
    name = name,
    synonym = match.synonym,
    keywords = match.keywords,
    categoryId = match.categoryId,
    brands = match.brands,
    popularityIndex = match.popularityIndex,
    imageName = match.imageName,
    type = match.type,
    source = match.source
)

/** The same entry of a list: same document and same product, whatever its state. */
fun productEqualByValue(first: ShoppingListProduct, second: ShoppingListProduct): Boolean =
    first.documentId == second.documentId && first.productId == second.productId

/**
 * Whether both stand for the same product: the same document when [byDocumentId] (the entries of a list,
 * e.g. the recent tab), otherwise the same product id, or for custom products the same name.
 */
private fun ShoppingListProduct.isSameProductAs(other: ShoppingListProduct, byDocumentId: Boolean): Boolean =
    if (byDocumentId) {
        documentId == other.documentId
    } else {
        productId == other.productId || (isCustomProduct(this) && isCustomProduct(other) &&
            name.forCurrentLanguage().equals(other.name.forCurrentLanguage(), ignoreCase = true))
    }

/** The entry of the list [product] is in, if it is on the list (active). */
fun List<ShoppingListProduct>.customFind(product: ShoppingListProduct?, byDocumentId: Boolean = false): ShoppingListProduct? =
    product?.let { wanted ->
        firstOrNull { it.status == ShoppingListProductData.Status.active && it.isSameProductAs(wanted, byDocumentId) }
    }

fun List<ShoppingListProduct>.customContains(product: ShoppingListProduct?, byDocumentId: Boolean = false): Boolean =
    customFind(product, byDocumentId) != null

/** The earlier entry of [product] among the list's products, active or not, whose document can be used again. */
fun List<ShoppingListProduct>?.maybeFindProductInRecent(
    product: ShoppingListProduct,
    byDocumentId: Boolean = false
): ShoppingListProduct? = this?.firstOrNull { it.isSameProductAs(product, byDocumentId) }

/** A custom product goes into the user's custom catalog unless [products] already hold it. */
fun ShoppingListProduct.shouldAddAsCustomProduct(products: ShoppingListProducts): Boolean =
    isCustomProduct(this) && products.products.none { it.isSameProductAs(this, false) }

/** The product document's data for the list [targetId]; [now] is its check time if it is checked without one. */
fun ShoppingListProduct.toShoppingListProductData(targetId: String, now: Date): ShoppingListProductData =
    ShoppingListProductData(
        productId = productId,
        name = name.toTranslatedString(),
        synonyms = synonym.toTranslatedString(),
        keywords = keywords.toTranslatedString(),
        brands = brands.orEmpty(),
        categoryId = categoryId.toInt(),
        imageName = imageName,
        popularityIndex = popularityIndex.toInt(),
        source = source,
        type = type,
        shoppingListId = targetId,
        status = status,
        checked = checked,
        description = description,
        lastCheckedAt = lastCheckedAt ?: now.takeIf { checked },
        attachmentImage = attachmentImage
    )

private fun TextModel.toTranslatedString() = TranslatedString(en = en, de = de, it = it, fr = fr)

/** Catalog (and custom catalog) products shown as products that are on no list yet. */
fun List<ProductModel>.toShoppingListProduct(): List<ShoppingListProduct> = map {
    ShoppingListProduct(
        owner = it.owner,
        documentId = "",
        categoryId = it.categoryId,
        popularityIndex = it.popularityIndex,
        productId = it.productId,
        imageName = it.imageName,
        name = it.name,
        synonym = it.synonym,
        keywords = it.keywords,
        brands = it.brands,
        clickIndex = it.clickIndex,
        type = it.type,
        source = it.source
    )
}

/** The products as the catalog the search runs on. */
fun List<ShoppingListProduct>.toCatalogModel(): List<ProductModel> = map {
    ProductModel(
        owner = it.owner,
        categoryId = it.categoryId,
        popularityIndex = it.popularityIndex,
        productId = it.productId,
        imageName = it.imageName,
        name = it.name,
        synonym = it.synonym,
        keywords = it.keywords,
        brands = it.brands,
        source = it.source,
        clickIndex = it.clickIndex,
        type = it.type
    )
}
