/*
 * Declares the operations on a user's Firestore data. getUserDataFlow answers a Flow,
 * fetchUserData and fetchUserActivities a nullable value, the three photo calls answer through a
 * ResultCallback instead of returning, and the rest answer an ApiResult.
 */
package ch.coop.android.app.shoppinglist.services.user

import ch.coop.android.app.shoppinglist.common.model.generated.models.UserActivityData
import ch.coop.android.app.shoppinglist.common.model.generated.models.UserData
import ch.coop.android.app.shoppinglist.common.result.ApiResult
import ch.coop.android.app.shoppinglist.common.result.ResultCallback
import ch.coop.android.app.shoppinglist.services.login.model.PersonalData
import ch.coop.android.app.shoppinglist.services.login.model.User
import ch.coop.android.app.shoppinglist.services.product.model.ShoppingListProduct
import java.util.Date
import kotlinx.coroutines.flow.Flow

/**
 * The user's data in Firestore beyond the account: the user document `v2_users/{uid}` (personal data,
 * settings), its devices `v2_userActivities`, its custom catalog `v2_customProducts`, and its product
 * usage `v2_usageData`.
 */
interface ExtendedUserDataService {

    // User document

    fun getUserDataFlow(userId: String): Flow<ApiResult<UserData>>

    /**
     * ExtenderUserDataServiceImpl answers the plain, nullable value through safeCallWithContext
     * rather than an ApiResult.
     */
    suspend fun fetchUserData(userId: String): UserData?

    /** Creates the user document unless it exists (or [linkWithExistingUser]); answers the user id. */
    suspend fun updateExtendedUser(
        user: User,
        firstName: String? = null,
        lastName: String? = null,
        linkWithExistingUser: Boolean = false
    ): ApiResult<String>

    /**
     * In ExtenderUserDataServiceImpl this is updateExtendedUser with no names and
     * linkWithExistingUser false.
     */
    suspend fun saveUserData(user: User): ApiResult<String>

    /**
     * userId may be null here, unlike in updatePersonalData, which also takes a displayName.
     */
    suspend fun setUserData(userId: String?, firstName: String, lastName: String, title: Int): ApiResult<Unit>

    suspend fun fetchPersonalData(userId: String): ApiResult<PersonalData>

    suspend fun updatePersonalData(
        userId: String,
        firstName: String,
        lastName: String,
        displayName: String,
        title: Int
    ): ApiResult<Unit>

    /**
     * The implementation writes the list to data.settings.generic.categorySortOrder on the user
     * document.
     */
    suspend fun updateCategoryOrder(userId: String, categoryOrder: List<Int>): ApiResult<Unit>

    // Profile picture

    suspend fun uploadPhoto(userId: String, bytes: ByteArray, callback: ResultCallback<String>)

    /**
     * The callback is answered from Firestore task listeners, possibly after this call has
     * returned.
     */
    suspend fun updatePhotoUrl(userId: String, photoUrl: String, callback: ResultCallback<Unit>)

    /**
     * Success answers the empty URL that was written to the user document.
     */
    suspend fun deletePhoto(userId: String, callback: ResultCallback<String>)

    // Devices

    suspend fun fetchUserActivities(userId: String): List<UserActivityData>?

    suspend fun setRegistrationToken(userId: String, registrationToken: String): ApiResult<Unit>

    /**
     * Takes no arguments: the implementation uses the signed-in user and the token stored in
     * shared preferences.
     */
    suspend fun updateRegistrationTokens(): ApiResult<Unit>

    /**
     * Likewise uses the signed-in user, and finds this device's activity by its ANDROID_ID.
     */
    suspend fun updateLastActiveOn(date: Date): ApiResult<Unit>

    suspend fun replaceOldestActivity(userId: String, userActivity: UserActivityData, oldestUserId: String): ApiResult<Unit>

    suspend fun removeTokensAndIdentifier(userId: String, registrationToken: String, deviceId: String): ApiResult<Unit>

    // Custom catalog and usage

    suspend fun addCustomProduct(userId: String, product: ShoppingListProduct): ApiResult<Unit>

    suspend fun updateProduct(userId: String, product: ShoppingListProduct): ApiResult<Unit>

    suspend fun deleteProduct(userId: String, product: ShoppingListProduct): ApiResult<Unit>

    /**
     * addUsedProduct and updateRecentProduct make the same usage write in the implementation; the
     * latter takes the product and uses its productId.
     */
    suspend fun addUsedProduct(userId: String, productId: String): ApiResult<Unit>

    suspend fun deleteSearchedProduct(userId: String, productId: String): ApiResult<Unit>

    suspend fun updateRecentProduct(userId: String, product: ShoppingListProduct): ApiResult<Unit>

    /**
     * Writes the custom catalog entry first, then counts the use, both within one result.
     */
    suspend fun updateCustomProductAndClickIndex(userId: String, product: ShoppingListProduct): ApiResult<Unit>
}
