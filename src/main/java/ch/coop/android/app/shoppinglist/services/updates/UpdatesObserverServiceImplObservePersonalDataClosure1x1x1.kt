/*
 * Suspend block that writes the personal data received by the update observer onto Room's cached
 * user through UserDao, logging through the observer's debug first.
 */
package ch.coop.android.app.shoppinglist.services.updates

import ch.coop.android.app.shoppinglist.services.cache.room.dao.UserDao
import ch.coop.android.app.shoppinglist.services.cache.room.model.User
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first

// Merges the received personal data into the cached user, or caches a new user.
internal class UpdatesObserverServiceImplObservePersonalDataClosure1x1x1(
    private val impl: UpdatesObserverServiceImpl,
    private val displayName: String?,
    private val firstName: String?,
    private val lastName: String?,
    private val photoURL: String?,
    private val title: Int?,
    private val userId: String,
    private val userDao: UserDao,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(coroutineScope: CoroutineScope) {
        impl.debug("${Thread.currentThread().name} Caching personal data")
        // Only the first value of userFlow is read; a cached user with another id, or no cached
        // user, is replaced by a new non-anonymous user with just this id, so no other account's
        // fields carry over.
        val user = userDao.userFlow().first()?.takeIf { it.userId == userId }
            ?: User(userId = userId, isAnonymous = false)
        // copy overwrites all five personal fields, with null too when the received data lacks
        // them, and keeps every other field of the user.
        userDao.saveUser(
            user.copy(
                displayName = displayName,
                firstName = firstName,
                lastName = lastName,
                photoUrl = photoURL,
                title = title
            )
        )
    }
}
