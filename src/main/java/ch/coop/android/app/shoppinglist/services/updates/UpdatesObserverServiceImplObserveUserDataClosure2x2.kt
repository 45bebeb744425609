/*
 * Saves a user to the local DAO when one is given; null is ignored.
 */
package ch.coop.android.app.shoppinglist.services.updates

import ch.coop.android.app.shoppinglist.services.cache.room.model.User
import ch.coop.android.app.shoppinglist.services.cache.room.dao.UserDao

internal class UpdatesObserverServiceImplObserveUserDataClosure2x2(
    private val localUserDao: UserDao
) : suspend (Any?) -> Unit {

    override suspend fun invoke(user: Any?) {
        // The value must be a User, or the cast throws.
        user?.let { localUserDao.saveUser(it as User) }
    }
}
