/*
 * Yields the User to store after a profile update, taking the three profile fields as arguments
 * and the cached user from the DAO's flow.
 */
package ch.coop.android.app.shoppinglist.services.updates

import ch.coop.android.app.shoppinglist.services.cache.room.model.User
import ch.coop.android.app.shoppinglist.services.cache.room.dao.UserDao
import kotlinx.coroutines.flow.first
import ch.coop.android.app.shoppinglist.common.log.AppLogger

// Merges the received profile fields into the cached user, or builds a new user if none is cached
internal class UpdatesObserverServiceImplObserveUserDataClosure2x1(
    private val currentUserId: String,
    private val localUserDao: UserDao
) : suspend (String?, String?, List<Int>?) -> Any? {

    override suspend fun invoke(
        displayName: String?,
        photoUrl: String?,
        categorySortOrder: List<Int>?
    ): User = runCatching {
        // Any failure here is logged and also ends in a fresh non-anonymous User.
        val localUserFlow = localUserDao.userFlow()
        // Only the first emission is read. The three fields are replaced even with null, so a null
        // argument clears the cached value, while other fields such as isAnonymous are kept.
        localUserFlow.first()?.copy(
            displayName = displayName,
            photoUrl = photoUrl,
            categorySortOrder = categorySortOrder
        )
    }.onFailure { AppLogger.error("Failed to execute block.", it) }.getOrNull() ?: User(
        userId = currentUserId,
        displayName = displayName,
        photoUrl = photoUrl,
        isAnonymous = false,
        categorySortOrder = categorySortOrder
    )
}
