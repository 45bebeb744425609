package ch.coop.android.app.shoppinglist.services.product.model

import ch.coop.android.app.shoppinglist.common.model.generated.models.ShoppingListProductData
import ch.coop.android.app.shoppinglist.common.model.generated.models.TranslatedString
import ch.coop.android.app.shoppinglist.services.common.model.TextModel
import java.util.Date

/** The product's Firestore `data` in list `targetId`; `now` is its check time if it is checked without one. */
fun ShoppingListProduct.toShoppingListProductData(targetId: String, now: Date): ShoppingListProductData =
    ShoppingListProductData(
        productId = productId,
        name = name.toTranslatedString(),
        synonyms = synonym.toTranslatedString(),
        keywords = keywords.toTranslatedString(),
        brands = brands ?: "",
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
        attachmentImage = attachmentImage,
    )

private fun TextModel.toTranslatedString() = TranslatedString(en = en, de = de, it = it, fr = fr)
