/*
 * Serves product search results plus recent and frequent product lists, drawing on a search
 * service, the selected shopping list and a local Room database. The search calls run on
 * Dispatchers.IO and hand their work to closure objects built from the query text and this
 * instance. loadFrequent collects the catalog and custom products from the database and, on each
 * emission, fills both state flows. The recent flow receives the thirty top-ranked products after
 * addDataForCheckMark has marked them against the selected list. recent() reads the selected list
 * directly and leaves both flows untouched.
 */
package ch.coop.android.app.shoppinglist.usecase.search

import ch.coop.android.app.shoppinglist.common.log.Loggable
import ch.coop.android.app.shoppinglist.common.result.ApiResult
import ch.coop.android.app.shoppinglist.common.extensions.safeResultWithContext
import ch.coop.android.app.shoppinglist.common.extensions.safeVoidCallWithContext
import ch.coop.android.app.shoppinglist.common.model.generated.models.ProductSource
import ch.coop.android.app.shoppinglist.common.model.generated.models.ShoppingListProductData
import ch.coop.android.app.shoppinglist.services.cache.room.LocalDatabase
import ch.coop.android.app.shoppinglist.services.common.model.TextModel
import ch.coop.android.app.shoppinglist.services.common.model.forCurrentLanguage
import ch.coop.android.app.shoppinglist.services.product.model.ProductModel
import ch.coop.android.app.shoppinglist.services.product.model.ShoppingListProduct
import ch.coop.android.app.shoppinglist.services.product.model.ShoppingListProducts
import ch.coop.android.app.shoppinglist.services.product.model.customFind
import ch.coop.android.app.shoppinglist.services.product.model.toShoppingListProduct
import ch.coop.android.app.shoppinglist.services.search.SearchService
import com.google.firebase.auth.ktx.auth
import com.google.firebase.ktx.Firebase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.first
import ch.coop.android.app.shoppinglist.services.lists.ShoppingListService
import ch.coop.android.app.shoppinglist.services.login.LogInService
import ch.coop.android.app.shoppinglist.common.text.StringNormalizer
import ch.coop.android.app.shoppinglist.common.log.AppLogger
import java.util.Date
import java.util.Locale
import java.util.UUID

/**
 * The dependencies and flows are internal rather than private, so code elsewhere in the same
 * module can read them.
 */
internal class SearchUseCaseImpl(

    internal val logInService: LogInService,
    internal val searchService: SearchService,
    internal val shoppingListService: ShoppingListService,
    internal val localDatabase: LocalDatabase,

) : SearchUseCase,
    Loggable 
{

    // Holds every catalog and custom product from the latest database emission, and stays empty
    // until loadFrequent has received one.
    internal val _frequentFlow = MutableStateFlow(ShoppingListProducts(mutableListOf()))

    val frequent = _frequentFlow.asStateFlow()

    // Written only by loadFrequent, with the thirty top-ranked products already marked against the
    // selected list.
    internal val _recentFlow = MutableStateFlow(ShoppingListProducts(mutableListOf()))

    override val recentProducts = _recentFlow.asStateFlow()

    // Marks the given products with the checked state, document id and status of the matching product in the selected shopping list.
    internal suspend fun addDataForCheckMark(
        thirtyElements: List<ShoppingListProduct>,
        recentTabIsOpen: Boolean = false,
    ): List<ShoppingListProduct> {
        // Reads just the current selected id, and a null id returns the products unchanged.
        val listId = shoppingListService.selectedId().first()
        val shoppingListProducts = if (listId != null) {
            // Takes a one-off snapshot of the list's products, so later changes to the list do not
            // affect this result.
            ShoppingListProducts(localDatabase.productsDao.getAllForList(listId).first().toMutableList())
        } else {
            null
        }

        var result = thirtyElements
        if (shoppingListProducts != null) {
            // A product with no match in the list gets checked false and status inactive and keeps
            // its own documentId. A matched product takes the documentId and checked state of the
            // list entry and becomes active.
            result = thirtyElements.map { foundProduct ->
                val productInSl = shoppingListProducts.products.customFind(foundProduct, recentTabIsOpen)

                foundProduct.copy(
                    documentId = productInSl?.documentId ?: foundProduct.documentId,
                    checked = productInSl?.checked ?: false,
                    searchResultCriteria = foundProduct.searchResultCriteria,
                    status = if (productInSl != null) ShoppingListProductData.Status.active else ShoppingListProductData.Status.inactive,
                )
            }.toMutableList()
        }
        return result
    }

    // Builds a user-defined product from the entered text.
    internal fun createCustomProduct(text: String): ShoppingListProduct {
        // The same uppercased UUID fills two id fields of the product.
        val id = UUID.randomUUID().toString().uppercase(Locale.getDefault())
        return ShoppingListProduct(
            Firebase.auth.currentUser?.uid,
            id,
            999L,
            999L,
            id,
            "",
            TextModel(text, text, text, text),
            TextModel("", "", "", ""),
            TextModel("", "", "", ""),
            "",
            "",
            false,
            Date(),
            null,
            0,
            null,
            source = ProductSource.user,
        )
    }

    // Keeps clickIndex values of 3 or more and resets lower ones to 0, so 2 becomes 0 while 5
    // stays 5.
    internal fun copyWithClickIndex(original: ShoppingListProducts) : List<ShoppingListProduct> {
        return original.products.map {
            it.copy(
                clickIndex = if (it.clickIndex >= 3 ) it.clickIndex else 0,
            )
        }.toMutableList()
    }

    // Runs on Dispatchers.IO, with the search work done by the closure object built from the text
    // and this use case.
    override suspend fun search(text: String): ApiResult<ShoppingListProducts> =
        safeResultWithContext(Dispatchers.IO, SearchUseCaseImplSearchClosure2(text, this))

    // Same pattern as search, with a closure object for full-match lookups.
    override suspend fun searchFullMatch(text: String): ApiResult<ShoppingListProducts> =
        safeResultWithContext(Dispatchers.IO, SearchUseCaseImplSearchFullMatchClosure2(text, this))

    // Runs on Dispatchers.Default and passes the list's own products through addDataForCheckMark
    // with recentTabIsOpen set to true.
    override suspend fun recent(): ApiResult<ShoppingListProducts> = safeResultWithContext(Dispatchers.Default) {
        // A failure while reading the selected list is logged and treated as no list.
        val listId = try {
            shoppingListService.selectedId().first()
        } catch (e: Throwable) {
            AppLogger.error("Failed to execute block.", e)
            null
        }

        // Stays empty when no list is selected or the id lookup failed, which gives an empty
        // result instead of an error.
        var listProducts: List<ShoppingListProduct> = mutableListOf()
        if (listId != null) {
            listProducts = localDatabase.productsDao.getAllForList(listId).first()
        }

        ShoppingListProducts(addDataForCheckMark(listProducts, true).toMutableList())
    }

    override suspend fun loadFrequent() {
        safeVoidCallWithContext(Dispatchers.Default) {
            // collectLatest cancels the unfinished handling of an older emission, such as a
            // pending addDataForCheckMark, as soon as a new one arrives.
            localDatabase.catalogAndCustomProductsDao.observeAllProducts().collectLatest {
                _frequentFlow.value = ShoppingListProducts(it.toShoppingListProduct().toMutableList())

                // Sorts by clickIndex descending, then popularityIndex ascending, then the
                // normalized name in the current language. For example, clickIndex 5 precedes 2,
                // and among ties at 5, popularity 1 precedes 4.
                val thirtyElements = it.sortedWith(
                    compareByDescending<ProductModel> { productModel -> productModel.clickIndex }
                        .thenBy { productModel -> productModel.popularityIndex }
                        .thenBy { productModel -> StringNormalizer.normalize(productModel.name.forCurrentLanguage()) }
                ).take(30).toShoppingListProduct().toMutableList()

                // Updated after the frequent flow, so the frequent flow already holds the new
                // products before the check-mark lookup finishes.
                _recentFlow.value = ShoppingListProducts(addDataForCheckMark(thirtyElements).toMutableList())
            }
        }
    }
}
