/*
 * Records one use of a product by a user in "v2_usageData". It first tries to increment a matching
 * entry and falls back to creating one.
 */
package ch.coop.android.app.shoppinglist.services.user

import ch.coop.android.app.shoppinglist.common.extensions.safeCallWithContext
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import kotlinx.coroutines.Dispatchers

internal class ExtenderUserDataServiceImplUpdateUsageDataClosure2(
    private val userId: String,
    private val productId: String
) : suspend () -> Unit {
    override suspend fun invoke() {
        val collection = Firebase.firestore.collection("v2_usageData")
        // Increments an existing entry's click index; creates a new entry when none was updated
        val task = safeCallWithContext(Dispatchers.IO) {
            UpdateUsageDataTask(collection, userId, productId)()
        }
        // Only a null first step leads to a new entry being written, so a product the user already
        // used is counted up rather than duplicated.
        if (task == null) {
            safeCallWithContext(Dispatchers.IO) {
                UpdateUsageDataWrite(collection, userId, productId)()
            }
        }
    }
}
