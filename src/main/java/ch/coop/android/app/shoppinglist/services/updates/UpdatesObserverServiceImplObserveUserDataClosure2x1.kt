package ch.coop.android.app.shoppinglist.services.updates

import ch.coop.android.app.shoppinglist.services.cache.room.model.User
import ch.coop.android.app.shoppinglist.services.cache.room.dao.UserDao
import kotlinx.coroutines.flow.first
import ch.coop.android.app.shoppinglist.common.log.AppLogger

// Merges the received profile fields into the cached user, or builds a new user if none is cached
internal class UpdatesObserverServiceImplObserveUserDataClosure2x1(
    private val currentUserId: String,
    private val localUserDao: UserDao
) : suspend (String, String, List<Int>) -> Any? {

    override suspend fun invoke(
        email: String,
        displayName: String,
        deletedGroupList: List<Int>
    ): User = runCatching {
        val localUserFlow = localUserDao.userFlow()
        localUserFlow.first()?.copy(
            email = email,
            displayName = displayName,
            deletedGroupsIds = deletedGroupList
        )
    }.onFailure { AppLogger.error("Failed to execute block.", it) }.getOrNull() ?: User(
        uid = currentUserId,
        displayName = displayName,
        email = email,
        isAnonymous = false,
        deletedGroupsIds = deletedGroupList
    )
}
