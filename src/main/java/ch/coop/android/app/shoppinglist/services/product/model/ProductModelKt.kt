/*
 * Builds ProductModel values from a ShoppingListProduct, copying its fields, or from Firestore
 * DocumentSnapshots, reading dot-separated field paths under "origin" and "data". The
 * single-snapshot converter wraps every read in runCatching, logs any failure and returns null.
 * The list converter has no such guard, so one malformed document makes the whole mapping throw
 * and no partial list is returned. The two snapshot paths also differ in matching: the single one
 * compares raw stored values and knows four sources, while the list one normalises case first and
 * knows seven.
 */
@file:JvmName("ProductModelKt")

package ch.coop.android.app.shoppinglist.services.product.model

import ch.coop.android.app.shoppinglist.common.model.generated.models.ProductSource
import ch.coop.android.app.shoppinglist.common.model.generated.models.ProductType
import ch.coop.android.app.shoppinglist.services.common.model.toTextModel

import com.google.firebase.firestore.DocumentSnapshot

import ch.coop.android.app.shoppinglist.common.log.AppLogger

import java.util.HashMap
import java.util.Locale

/**
 * Extension function to convert [ShoppingListProduct] into a [ProductModel]
 */
internal fun ShoppingListProduct.toProductModel(): ProductModel =
    ProductModel(
        owner,
        categoryId,
        popularityIndex,
        productId,
        imageName,
        name,
        synonym,
        keywords,
        brands,
        source
    )

/**
 * Returns null rather than throwing when a required field is missing or has the wrong shape, so
 * callers must handle an absent product.
 */
internal fun DocumentSnapshot.toProductModel(): ProductModel? {
    // Catches everything thrown inside, including failed casts and the non-null assertions at
    // construction.
    return runCatching {
        // A dotted path reads a nested field, here createdBy inside the origin map.
        val owner = getString("origin.createdBy")
        // Both longs may be null at this point; the non-null assertions at construction turn a
        // missing value into a logged failure and a null result.
        val categoryId = getLong("data.categoryId")
        val popularityIndex = getLong("data.popularityIndex")
        // Any?.toString() yields the text "null" for a missing field, so an absent productId does
        // not fail the conversion.
        val productId = get("data.productId").toString()
        // A missing image name becomes an empty string instead of null.
        val imageUrl = getString("data.imageName") ?: ""

        // A missing or non-map field makes this cast throw, which runCatching turns into a null
        // result.
        @Suppress("UNCHECKED_CAST")
        val name = (get("data.name") as HashMap<String, String>).toTextModel()

        @Suppress("UNCHECKED_CAST")
        val synonym = (get("data.synonyms") as HashMap<String, String>).toTextModel()

        @Suppress("UNCHECKED_CAST")
        val keywords = (get("data.keywords") as HashMap<String, String>).toTextModel()

        val brands = getString("data.brands")
        // The stored value is compared as-is with each constant's value, with no case change;
        // anything else, including the AI sources, leaves unknown.
        var source = ProductSource.unknown
        when (get("data.source")) {
            ProductSource.specificMinusCatalog.value -> {
                source = ProductSource.specificMinusCatalog
            }

            ProductSource.genericMinusCatalog.value -> {
                source = ProductSource.genericMinusCatalog
            }

            ProductSource.user.value -> {
                source = ProductSource.user
            }

            ProductSource.recipe.value -> {
                source = ProductSource.recipe
            }
        }
        // Firestore numbers arrive as Long; toInt keeps only the low 32 bits, and a missing value
        // becomes 0.
        val clickIndex = getLong("data.clickIndex")?.toInt() ?: 0
        var type = ProductType.OTHER
        // Only BASIC changes the default; any other or missing value leaves OTHER.
        when (get("data.type")) {
            ProductType.BASIC.value -> {
                type = ProductType.BASIC
            }

            ProductType.OTHER.value -> {
                type = ProductType.OTHER
            }
        }

        ProductModel(
            owner = owner,
            categoryId = categoryId!!,
            popularityIndex = popularityIndex!!,
            productId = productId,
            imageName = imageUrl,
            name = name,
            synonym = synonym,
            keywords = keywords,
            brands = brands,
            source = source,
            clickIndex = clickIndex,
            type = type
        )
    }.getOrElse {
        // Logs the caught exception and yields null for this document.
        AppLogger.error("Failed to execute block.", it)
        null
    }
}

/**
 * Failed assertions or casts propagate out of map uncaught; clickIndex is never read, so every
 * model keeps the default 0.
 */
internal fun List<DocumentSnapshot>.toProductModelList(): List<ProductModel> {
    return this.map { document ->
        ProductModel(
            owner = document.getString("origin.createdBy"),
            categoryId = document.getLong("data.categoryId")!!,
            popularityIndex = document.getLong("data.popularityIndex")!!,
            productId = document.getString("data.productId").toString(),
            imageName = document.getString("data.imageName").toString(),
            name = (document.get("data.name") as HashMap<String, String>).toTextModel(),
            synonym = (document.get("data.synonyms") as HashMap<String, String>).toTextModel(),
            keywords = (document.get("data.keywords") as HashMap<String, String>).toTextModel(),
            brands = document.getString("data.brands"),
            source = when (document.getString("data.source")?.lowercase(Locale.getDefault())) {
                // The source string is lowercased with the default locale before matching; a
                // missing or unmatched value falls through to unknown.
                ProductSource.genericMinusCatalog.value -> {
                    ProductSource.genericMinusCatalog
                }

                ProductSource.specificMinusCatalog.value -> {
                    ProductSource.specificMinusCatalog
                }

                ProductSource.aiMinusText.value -> {
                    ProductSource.aiMinusText
                }

                ProductSource.aiMinusImageMinusProducts.value -> {
                    ProductSource.aiMinusImageMinusProducts
                }

                ProductSource.aiMinusImageMinusList.value -> {
                    ProductSource.aiMinusImageMinusList
                }

                ProductSource.user.value -> {
                    ProductSource.user
                }

                ProductSource.recipe.value -> {
                    ProductSource.recipe
                }

                else -> {
                    ProductSource.unknown
                }
            },
            type = when (document.getString("data.type")?.uppercase(Locale.getDefault())) {
                // The type string is uppercased with the default locale before matching.
                ProductType.BASIC.value -> {
                    ProductType.BASIC
                }

                ProductType.OTHER.value -> {
                    ProductType.OTHER
                }

                else -> {
                    // Unmatched or missing types fall back to OTHER, the same result as an
                    // explicit OTHER.
                    ProductType.OTHER
                }
            }
        )
    }
}
