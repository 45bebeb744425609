package ch.coop.android.app.shoppinglist.services.user

import ch.coop.android.app.shoppinglist.common.extensions.safeCallWithContext
import oa.FirestoreProvider
import gb.AppContext
import rg.k0_2

internal class ExtenderUserDataServiceImplUpdateUsageDataClosure2(
    private val userId: String,
    private val productId: String
) : suspend () -> Unit {
    override suspend fun invoke() {
        val collection = FirestoreProvider.get(AppContext.context).collection("v2_usageData")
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
