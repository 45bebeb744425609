/*
 * Wraps one user-extension update in a block that can be launched as a coroutine, forwarding the
 * snapshot, the foreground flag and the merge and save functions to the impl.
 */
package ch.coop.android.app.shoppinglist.services.updates

import com.google.firebase.firestore.DocumentSnapshot
import kotlinx.coroutines.CoroutineScope

internal class UpdatesObserverServiceImplObserveUserExtensionClosure1x1(
    private val impl: UpdatesObserverServiceImpl,
    private val snapshot: DocumentSnapshot,
    private val fromForegroundApp: Boolean,
    private val userWithDetails: suspend (String?, String?, List<Int>?) -> Any?,
    private val saveUserIfPresent: suspend (Any?) -> Unit
) : suspend (CoroutineScope) -> Unit {

    /**
     * The scope passed in is not used.
     */
    override suspend fun invoke(coroutineScope: CoroutineScope) {
        impl.updateUserExtension(snapshot, fromForegroundApp, userWithDetails, saveUserIfPresent)
    }
}
