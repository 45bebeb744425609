package ch.coop.android.app.shoppinglist.services.cache.room.dao

import ch.coop.android.app.shoppinglist.services.cache.room.model.User
import kotlinx.coroutines.flow.Flow

/** The signed-in user's cached profile. */
interface UserDao {
    fun userFlow(): Flow<User?>

    /** Inserts or replaces the user. */
    suspend fun saveUser(user: User)

    suspend fun deleteAll()
}
