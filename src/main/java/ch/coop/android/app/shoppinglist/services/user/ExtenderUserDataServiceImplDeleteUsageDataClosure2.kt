/*
 * Suspending action that takes the v2_usageData collection and hands it, with the user and usage
 * ids, to a helper object that safeCallWithContext runs on the IO dispatcher.
 */
package ch.coop.android.app.shoppinglist.services.user

import ch.coop.android.app.shoppinglist.common.extensions.safeCallWithContext
import com.google.firebase.firestore.CollectionReference
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import kotlinx.coroutines.Dispatchers

internal class ExtenderUserDataServiceImplDeleteUsageDataClosure2(
    val userId: String,
    val usageId: String
) : suspend () -> Unit {

    override suspend fun invoke() {
        val usageData: CollectionReference = Firebase.firestore
            .collection("v2_usageData")

        // The collection reference is built before the switch to Dispatchers.IO and passed in, so
        // the helper needs no Firestore lookup of its own.
        safeCallWithContext(
            Dispatchers.IO,
            ExtenderUserDataServiceImplDeleteUsageDataClosure2x1(usageData, userId, usageId)
        )
    }
}
