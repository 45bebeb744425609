package ch.coop.android.app.shoppinglist.usecase.updates

import kotlinx.coroutines.CoroutineScope

/** Keeps Room in step with Firestore: the screens read Room. */
interface RoomCachingUseCase {
    /** Caches the signed-in user's profile, category order and device tokens, and follows their changes. */
    suspend fun observeUserData(scope: CoroutineScope)

    /** Caches the user's lists (owned and shared) with their products, participants and badge settings, and follows them. */
    suspend fun observeLists(scope: CoroutineScope)

    /** Fills the search's frequent and recent products from the cached catalog and keeps them following it. */
    suspend fun cacheCategories(scope: CoroutineScope)

    /** Reads everything afresh: the sync's listeners are set up again and the search's caches reloaded. */
    suspend fun refreshCache(scope: CoroutineScope)

    /** The same as [refreshCache]. */
    suspend fun updateCache(scope: CoroutineScope)
}
