/*
 * Keeps every product's suggestion lists in an in-memory cache and publishes the current product's
 * list as UI items. Each change is written to that cache and, when a Firebase user is signed in,
 * sent to ProductsService. A product description is read as parts joined by ", ", and a suggestion
 * counts as checked when one trimmed part equals its text. Toggling and stripping suggestions edit
 * that description text. Most operations run as coroutines in viewModelScope and read the cache,
 * which retrieveSuggestions or loadProductSuggestions fill.
 */
package ch.coop.android.app.shoppinglist.ui.products.refine.suggestion

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import ch.coop.android.app.shoppinglist.common.model.generated.models.ProductSuggestions
import ch.coop.android.app.shoppinglist.common.model.generated.models.ProductSuggestionsData
import ch.coop.android.app.shoppinglist.common.model.generated.models.Suggestion
import ch.coop.android.app.shoppinglist.services.product.model.ShoppingListProduct
import ch.coop.android.app.shoppinglist.ui.products.refine.suggestion.model.UiSuggestion
import ch.coop.android.app.shoppinglist.ui.products.refine.suggestion.model.toModel
import ch.coop.android.app.shoppinglist.ui.products.refine.suggestion.model.toUiModel
import com.google.firebase.auth.ktx.auth
import com.google.firebase.ktx.Firebase
import ch.coop.android.app.shoppinglist.services.product.ProductsService
import ch.coop.android.app.shoppinglist.services.common.UserAlertIds
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import java.util.Date

class SuggestionViewModel(private val productsService: ProductsService) : ViewModel() {
    /**
     * Used both to split descriptions and, through its pattern string, to join parts back
     * together, so both sides use the same ", " separator.
     */
    private val separatorRegex = Regex(", ")
    /**
     * Any entry longer than 30 characters is dropped when suggestions are saved, including entries
     * that already exist.
     */
    private val maxSuggestionLength = 30

    /**
     * Null means no list has been published yet; isLoaded relies on this.
     */
    private val mutableSuggestions =
        MutableStateFlow<List<UiSuggestion>?>(null)
    val suggestions = mutableSuggestions.asStateFlow()

    /**
     * Suggestions for all products, null until fetched. Writers assign a new list rather than
     * changing the old one in place.
     */
    private var allSuggestions: List<ProductSuggestions>? = null

    /**
     * Loads the cache in the background so that a later loadProductSuggestions can skip the
     * service call.
     */
    fun retrieveSuggestions() {
        viewModelScope.launch(Dispatchers.Default + CoroutineName("loadAllSuggestions")) {
            allSuggestions = productsService.retrieveSuggestions()
        }
    }

    fun loadProductSuggestions(productId: String) {
        viewModelScope.launch(Dispatchers.Default) {
            // The service is only asked again while nothing is cached.
            if (allSuggestions == null) allSuggestions = productsService.retrieveSuggestions()
            // If the product has no entry, the published value becomes null, so isLoaded then
            // reports false.
            mutableSuggestions.value = filterSuggestions(productId)?.let {
                it.map { suggestion -> suggestion.toUiModel() }
            }
        }
    }

    /**
     * Returns null when the cache is empty or holds no entry for the product; otherwise the
     * product's suggestions, ordered by the comparator pair built below.
     */
    private fun filterSuggestions(productId: String) =
        allSuggestions?.firstOrNull { it.data.productId == productId }?.data?.suggestions?.sortedWith(
                LastModifiedFallbackComparator(UsageCounterComparator())
            )

    // Strips surrounding whitespace and a trailing separator comma
    private fun normalizeDescription(description: String): String = description.trim().trim(',')

    /**
     * The split is on exactly ", ", so "a,b" stays one part. An empty description yields one empty
     * part, which is why callers check for blank parts.
     */
    private fun splitDescription(description: String): List<String> =
        normalizeDescription(description).split(separatorRegex)

    /**
     * Keeps array1's order and appends array2 entries whose text is new. A text in both lists
     * keeps array1's entry, with the two counters summed and the date set to now. For example,
     * [Milk 2, Bio 1] and [Bio 3, Lactose 1] give [Milk 2, Bio 4, Lactose 1].
     */
    private fun combineSuggestions(array1: List<Suggestion>,array2: List<Suggestion>): List<Suggestion> {
        val existingEntriesTitles = array1.map { it.text }
        val titles2 = array2.map { it.text }
        val intersection: Set<String> = existingEntriesTitles.intersect(titles2.toSet())

        val list = mutableListOf<Suggestion>()

        if (intersection.isNotEmpty()) {
            val unique = array2.filter { it.text !in intersection }
            val merged = array1.map {
                if (it.text !in intersection) return@map it
                val existingUsageCount = array1.firstOrNull { f -> f.text == it.text }?.usageCounter ?: 0
                val newUsageCount=  array2.firstOrNull { f -> f.text == it.text }?.usageCounter ?: 0
                it.copy(usageCounter = existingUsageCount + newUsageCount, lastModifiedAt = Date())

            }
            list.addAll(merged + unique)
        } else {
            list.addAll(array1 + array2)
        }

        return list
    }

    /**
     * The cache entry is dropped at once; the remote removal happens only when a user is signed
     * in.
     */
    fun removeSuggestionsForProduct(productId: String) {
        allSuggestions = allSuggestions?.filter { it.data.productId != productId }

        val user = Firebase.auth.currentUser
        user?.uid?.let { uid ->
            viewModelScope.launch(Dispatchers.Default + CoroutineName("removeSuggestionsForProduct")) {
                productsService.removeSuggestion(
                    uid,
                    productId
                )
            }
        }
    }

    /**
     * A null list changes nothing. An uncached product gets a new entry built for the signed-in
     * user. A cached one has its list replaced. The cache is then swapped and the list is sent to
     * the service.
     */
    private fun storeSuggestions(productId: String, suggestions: List<Suggestion>?) {
        suggestions?.let { list ->
          val existing = allSuggestions?.firstOrNull() { it.data.productId ==  productId}

            val arr = mutableListOf<ProductSuggestions>()

              if(existing == null) {
                  val user =
                      Firebase.auth.currentUser
                  // With no signed-in user, arr stays empty here and still replaces the cache
                  // below.
                  user?.uid?.let { uid ->
                      allSuggestions?.let {
                          arr.addAll(it)

                      }
                      arr.add(
                          ProductSuggestions(
                              activity = UserAlertIds.activityFor(uid),
                              origin = UserAlertIds.originFor(uid),
                              data = ProductSuggestionsData(
                                  userId = uid,
                                  productId = productId,
                                  suggestions = list
                              )
                          )
                      )
                  }
              }                else {
                  arr.addAll(allSuggestions?.map {
                      if (it.data.productId == productId) {
                          it.copy(data = it.data.copy(suggestions = list))
                      } else {
                          it
                      }
                  } ?: emptyList())
              }


            allSuggestions = arr

            val user = Firebase.auth.currentUser
            user?.uid?.let { uid ->
                viewModelScope.launch(Dispatchers.Default + CoroutineName("updateProductSuggestions")) {
                    productsService.updateSuggestions(
                        uid,
                        productId,
                        list
                    )
                }
            }
        }
    }

    /**
     * Parts are compared after trimming, and the remaining parts are rejoined with ", ".
     */
    private fun removeSuggestionFromDescription(suggestion: String, description: String) =
        splitDescription(description).filter { it.trim() != suggestion }
                .joinToString(separatorRegex.toString())

    fun isLoaded(): Boolean {
        return mutableSuggestions.value != null
    }

    /**
     * Recomputes the checked flags of the published items against the new description. Nothing
     * happens while no list is published.
     */
    suspend fun onDescriptionChange(description: String) {
        viewModelScope.launch(Dispatchers.Default) {

            mutableSuggestions.value?.let {
                val list = it.toMutableList()
                mutableSuggestions.value = markCheckedSuggestions(list, description)
            }

        }
    }

    /**
     * Checked items get one more use and the current date. New description parts are added, and
     * over-long entries are removed. The result is stored under suggestedProductId when one is
     * given, or under productId otherwise.
     */
    fun saveSuggestions(productId: String, suggestedProductId: String?, description: String) {
        viewModelScope.launch(Dispatchers.Default) {
            val arr = mutableSuggestions.value?.map { item ->
                if (item.checked) {
                    item.toModel().copy(
                        usageCounter = item.usageCounter + 1,
                        lastModifiedAt = Date()
                    )
                } else {
                    item.toModel()
                }

            }?.toMutableList() ?: mutableListOf<Suggestion>()

            // New, non-blank description parts become fresh suggestions
            val i = splitDescription(description).distinct().map { suggestion ->
                if (arr.none { it.text == suggestion.trim() } && suggestion.isNotBlank()) {
                    Suggestion(Date(), suggestion.trim(), 1)
                } else null
            }.filterNotNull()

            arr.addAll(i)
            var list = arr.filter {
                it.text.length <= maxSuggestionLength
            }

            val pid = suggestedProductId ?: productId

            // The current list comes first, so on a shared text its entry wins and the suggested
            // product's counter is added to it.
            suggestedProductId?.let {
                val e = filterSuggestions(it)

                list = combineSuggestions(list,e ?: emptyList())
            }

            storeSuggestions(pid, list)
        }
    }

    /**
     * Returns the new description text and leaves the suggestion state unchanged. Appending "1l"
     * to "Bio" gives "Bio, 1l", and unchecking "1l" turns it back into "Bio".
     */
    fun toggleSuggestion(suggestion: UiSuggestion, description: String): String {
        return if (suggestion.checked) {
            removeSuggestionFromDescription(suggestion.text, description)
        } else {
            (normalizeDescription(description) + ", ${suggestion.text}").trimEnd(',').trim()
        }
    }

    private fun markCheckedSuggestions(
        list: List<UiSuggestion>,
        description: String
    ): List<UiSuggestion> {
        val descriptions = splitDescription(description).map { it.trim() }
        return list.map { it.copy(checked = descriptions.contains(it.text.trim())) }
    }

    fun stripSuggestions(description: String, suggestions: List<UiSuggestion>): String {
        var newDescription = description
        suggestions.forEach {
            newDescription = removeSuggestionFromDescription(it.text, newDescription)
        }
        return newDescription
    }

    /**
     * The cache and service are updated first, then the visible list; onDone runs last through
     * DeleteSuggestionsAction on the main dispatcher. A product with no cached entry only has its
     * visible list filtered.
     */
    fun deleteSuggestions(product: ShoppingListProduct, suggestionsToDelete: List<UiSuggestion>, onDone: () -> Unit) {
        viewModelScope.launch(Dispatchers.Default) {
            val list = allSuggestions?.firstOrNull { it.data.productId == product.productId }
                ?.data?.suggestions?.filter { suggestion ->
                    suggestionsToDelete.any { it.text == suggestion.text }.not()
                }

            storeSuggestions(product.productId, list)

            mutableSuggestions.value = mutableSuggestions.value?.filter { suggestion ->
                suggestionsToDelete.any { it.text == suggestion.text }.not()
            }

            withContext(Dispatchers.Main, DeleteSuggestionsAction(onDone))
        }
    }

    /**
     * The source product's suggestions are combined into the target's, with the source order first
     * and summed counters on shared texts. The source entry is then removed locally and, when
     * signed in, remotely.
     */
    fun mergeSuggestions(fromProductId: String, toProductId: String) {


        viewModelScope.launch(Dispatchers.Default) {
            val array1 = filterSuggestions(fromProductId) ?: emptyList()
            val array2 = filterSuggestions(toProductId) ?: emptyList()

            val list = combineSuggestions(array1, array2)

            storeSuggestions(toProductId, list)

            removeSuggestionsForProduct(fromProductId)
        }

    }

}
