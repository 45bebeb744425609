package ch.coop.android.app.shoppinglist.services.user

import ch.coop.android.app.shoppinglist.common.extensions.safeCallWithContext
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import rg.k0_2

internal class ExtenderUserDataServiceImplUpdateUsageDataClosure2(
    private val userId: String,
    private val productId: String
) : suspend () -> Unit {
    override suspend fun invoke() {
        val collection = Firebase.firestore.collection("v2_usageData")
        // Increments an existing entry's click index; creates a new entry when none was updated
        val task = safeCallWithContext(k0_2.b()) {
            UpdateUsageDataTask(collection, userId, productId)()
        }
        if (task == null) {
            safeCallWithContext(k0_2.b()) {
                UpdateUsageDataWrite(collection, userId, productId)()
            }
        }
    }
}
