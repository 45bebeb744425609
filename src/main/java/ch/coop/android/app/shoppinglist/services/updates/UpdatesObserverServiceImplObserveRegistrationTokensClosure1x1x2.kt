/*
 * Suspend block that writes the received device registration tokens onto Room's cached user
 * through UserDao.
 */
package ch.coop.android.app.shoppinglist.services.updates

import ch.coop.android.app.shoppinglist.services.cache.room.dao.UserDao
import ch.coop.android.app.shoppinglist.services.cache.room.model.User
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first

// Keeps the received registration tokens of the user's devices on the cached user.
internal class UpdatesObserverServiceImplObserveRegistrationTokensClosure1x1x2(
    private val impl: UpdatesObserverServiceImpl,
    private val tokens: List<String>,
    private val userId: String,
    private val userDao: UserDao,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(coroutineScope: CoroutineScope) {
        impl.debug("${Thread.currentThread().name} Caching registration tokens")
        // As with personal data, a cached user with another id, or none, gives way to a new
        // non-anonymous user with this id.
        val user = userDao.userFlow().first()?.takeIf { it.userId == userId }
            ?: User(userId = userId, isAnonymous = false)
        // The whole token list is replaced; an empty list clears it.
        userDao.saveUser(user.copy(registrationTokens = tokens))
    }
}
