/*
 * Reports whether a shopping list or one of its products was changed by someone else since the
 * user last saw it. The last seen author and millisecond timestamp are kept in preferences, under
 * keys built from the list id and, for products, the document id. The save methods write those
 * pairs, and the check methods read them back and pass them to isUpdateRelevant. A stored pair
 * only hides a change once a save has run for the same key.
 */
package ch.coop.android.app.shoppinglist.services.notifications

import ch.coop.android.app.shoppinglist.common.extensions.safeVoidCallWithContext
import ch.coop.android.app.shoppinglist.services.product.model.ShoppingListProduct
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import ch.coop.android.app.shoppinglist.common.log.AppLogger
import com.google.firebase.ktx.Firebase
import com.google.firebase.auth.ktx.auth
import ch.coop.android.app.shoppinglist.services.data.PreferencesManager
import ch.coop.android.app.shoppinglist.services.updates.ShoppingListUpdatesService
import ch.coop.android.app.shoppinglist.services.common.UpdateComparisons

class ShoppingListUpdatesServiceImpl(private val preferences: PreferencesManager) : ShoppingListUpdatesService {
    override fun isThereAnUpdate(
        listId: String,
        lastModified: Date?,
        modifiedBy: String?,
        me: String?
    ): Boolean {
        // Without both a date and an author there is nothing to compare, so no update is reported.
        if (lastModified == null || modifiedBy == null) return false
        // Falls back to the signed-in user's uid when the caller gives no identity.
        val realMe = me ?: Firebase.auth.currentUser?.uid
        // This override is not suspend, so runBlocking holds the calling thread until the
        // preferences read finishes.
        val by = runBlocking { preferences.getValueForKey("modified-$listId-by") }
        var date: Date? = null
        try {
            val str = runBlocking { preferences.getValueForKey("modified-$listId-date") }
            // The date is stored as a millisecond string; a non-numeric value throws, is logged,
            // and leaves date null.
            str?.let { date = Date(it.toLong()) }
        } catch (e: Throwable) {
            AppLogger.error("Failed to execute block.", e)
        }
        return isUpdateRelevant(realMe, modifiedBy, by, date, lastModified)
    }

    override suspend fun saveSeenUpdate(listId: String, lastModified: Date?, modifiedBy: String?) {
        // Saves only when both values exist, matching the early return in isThereAnUpdate.
        if (lastModified != null && modifiedBy != null) {
            safeVoidCallWithContext(Dispatchers.IO) {
                preferences.saveKeyValuePair("modified-$listId-by", modifiedBy)
                preferences.saveKeyValuePair("modified-$listId-date", lastModified.time.toString())
            }
        }
    }

    private suspend fun saveTheProductData(listId: String, product: ShoppingListProduct) {
        safeVoidCallWithContext(Dispatchers.IO) {
            // Each field is saved on its own, so a product without one keeps the earlier stored
            // value for that key.
            product.lastModifiedBy?.let {
                preferences.saveKeyValuePair("modified-$listId-${product.documentId}-by", it)
            }
            product.lastModified?.let {
                preferences.saveKeyValuePair("modified-$listId-${product.documentId}-date", it.time.toString())
            }
        }
    }

    override suspend fun isThereAProductUpdate(
        listId: String,
        documentId: String,
        lastModified: Date,
        modifiedBy: String,
        me: String?
    ): Boolean {
        val realMe = me ?: Firebase.auth.currentUser?.uid
        val by = preferences.getValueForKey("modified-$listId-$documentId-by")
        var date: Date? = null
        try {
            val str = preferences.getValueForKey("modified-$listId-$documentId-date")
            str?.let {
                date = Date(it.toLong())
            }
        } catch (e: Throwable) {
            AppLogger.error("Failed to execute block.", e)
        }
        return isUpdateRelevant(realMe, modifiedBy, by, date, lastModified)
    }

    /**
     * myEmail receives the stored author string, whatever form saveSeenUpdate wrote it in.
     */
    private fun isUpdateRelevant(
        realMe: String?,
        modifiedBy: String?,
        myEmail: String?,
        myDate: Date?,
        lastModified: Date?
    ): Boolean {

        val hasAuthor = UpdateComparisons.isSameAuthor(realMe, modifiedBy)
        val hasSameAuthor = UpdateComparisons.isSameAuthor(myEmail, modifiedBy)
        val hasSameDate = UpdateComparisons.isSameDate(myDate, lastModified)

        // Own edits are never relevant. Example: for me "a" and author "b", a stored "b" with an
        // equal date hides the change, while an older stored date reports it.
        return !hasAuthor && !(hasSameAuthor && hasSameDate)
    }

    override suspend fun saveProduct(listId: String, product: ShoppingListProduct) {
        saveTheProductData(listId, product)
    }

}
