/*
 * Wraps a Firestore listener registration so that calling it detaches the listener.
 */
package ch.coop.android.app.shoppinglist.services.user

import com.google.firebase.firestore.ListenerRegistration

internal class ExtenderUserDataServiceImplUserClosure2x1(
    private val registration: ListenerRegistration
) : () -> Unit {

    /**
     * Once called, the listener stops receiving snapshot updates.
     */
    override fun invoke() {
        registration.remove()
    }
}
