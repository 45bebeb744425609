/*
 * Implements ExtendedUserDataService against Firebase: each call runs on Dispatchers.IO inside one
 * of the safe…WithContext helpers, and most hand their work to a closure class built from the
 * call's arguments. Writes made directly here go to the reference from userDocument, with the
 * field map passed through UserAlertIds.withUpdates together with the user id. The photo calls
 * register Firestore task listeners and answer through their callback later, while the other
 * direct writes await their tasks and answer a result.
 */
package ch.coop.android.app.shoppinglist.services.user

import android.content.Context
import android.provider.Settings
import ch.coop.android.app.shoppinglist.common.extensions.safeCallWithContext
import ch.coop.android.app.shoppinglist.common.extensions.safeResultWithContext
import ch.coop.android.app.shoppinglist.common.extensions.safeVoidCallWithContext
import ch.coop.android.app.shoppinglist.common.log.Loggable
import ch.coop.android.app.shoppinglist.common.model.generated.models.UserActivityData
import ch.coop.android.app.shoppinglist.common.model.generated.models.UserData
import ch.coop.android.app.shoppinglist.common.result.ApiResult
import ch.coop.android.app.shoppinglist.common.result.ResultCallback
import ch.coop.android.app.shoppinglist.services.login.model.PersonalData
import ch.coop.android.app.shoppinglist.services.login.model.User
import ch.coop.android.app.shoppinglist.services.product.model.ShoppingListProduct
import com.google.firebase.auth.ktx.auth
import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import com.google.firebase.storage.ktx.storage
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.tasks.await
import ch.coop.android.app.shoppinglist.services.common.UserAlertIds

/**
 * The context reads shared preferences and the content resolver's ANDROID_ID below; being
 * internal, it is also reachable from the closures that are handed this instance.
 */
class ExtenderUserDataServiceImpl(internal val context: Context) : ExtendedUserDataService, Loggable {

    /**
     * A new producer closure is built per call; callbackFlow runs it once for each collector.
     */
    override fun getUserDataFlow(userId: String): Flow<ApiResult<UserData>> =
        callbackFlow(ExtenderUserDataServiceImplUserClosure2(userId))

    /**
     * safeCallWithContext answers the block's value itself, which is nullable, rather than an
     * ApiResult.
     */
    override suspend fun fetchUserData(userId: String): UserData? =
        safeCallWithContext(Dispatchers.IO, ExtenderUserDataServiceImplExtendedUserClosure2(userId))

    override suspend fun updateExtendedUser(
        user: User,
        firstName: String?,
        lastName: String?,
        linkWithExistingUser: Boolean
    ): ApiResult<String> = safeResultWithContext(
        Dispatchers.IO,
        ExtenderUserDataServiceImplCreateClosure2(user, firstName, lastName, this, 0, linkWithExistingUser)
    )

    /**
     * Saving is the same as updateExtendedUser with no first or last name and linkWithExistingUser
     * false.
     */
    override suspend fun saveUserData(user: User): ApiResult<String> = updateExtendedUser(user)

    override suspend fun setUserData(userId: String?, firstName: String, lastName: String, title: Int): ApiResult<Unit> =
        safeResultWithContext(
            Dispatchers.IO,
            ExtenderUserDataServiceImplInsertPersonalDataClosure2(userId, firstName, lastName, title)
        )

    override suspend fun fetchPersonalData(userId: String): ApiResult<PersonalData> =
        safeResultWithContext(Dispatchers.IO, ExtenderUserDataServiceImplReadPersonalDataClosure2(userId))

    override suspend fun updatePersonalData(
        userId: String,
        firstName: String,
        lastName: String,
        displayName: String,
        title: Int
    ): ApiResult<Unit> = safeResultWithContext(
        Dispatchers.IO,
        ExtenderUserDataServiceImplUpdatePersonalDataClosure2(userId, firstName, lastName, displayName, title)
    )

    override suspend fun updateCategoryOrder(userId: String, categoryOrder: List<Int>): ApiResult<Unit> =
        safeResultWithContext(Dispatchers.IO) {
            // The dotted path updates only the sort order inside data.settings.generic; the other
            // settings fields stay as they are.
            userDocument(userId)
                .update(UserAlertIds.withUpdates(userId, mapOf("data.settings.generic.categorySortOrder" to categoryOrder)))
                .await()
            // await gives the task's Void, so the block ends with Unit to produce ApiResult<Unit>.
            Unit
        }

    override suspend fun uploadPhoto(userId: String, bytes: ByteArray, callback: ResultCallback<String>) {
        // When safeResultWithContext answers a non-success result, its error goes to
        // callback.onFailure; nothing here calls onSuccess, which is left to the closure holding
        // the callback.
        safeResultWithContext(
            Dispatchers.IO,
            ExtenderUserDataServiceImplUploadProfilePictureClosure2(userId, bytes, callback)
        ).also { if (!it.isSuccess) callback.onFailure(it.error) } // a failed upload answers too
    }

    override suspend fun updatePhotoUrl(userId: String, photoUrl: String, callback: ResultCallback<Unit>) {
        // The block only registers listeners and does not await, so this call can return before
        // the callback is answered; success goes through the closure, failure straight to
        // onFailure.
        safeVoidCallWithContext(Dispatchers.IO) {
            val onSuccess: (Void?) -> Unit = ExtenderUserDataServiceImplUpdateProfilePictureUrlClosure2(callback)
            userDocument(userId)
                .update(UserAlertIds.withUpdates(userId, mapOf("data.personalData.photoURL" to photoUrl)))
                .addOnSuccessListener(onSuccess)
                .addOnFailureListener { callback.onFailure(it) }
        }
    }

    // Removes the stored picture and answers the empty URL the profile shows as "no picture"
    override suspend fun deletePhoto(userId: String, callback: ResultCallback<String>) {
        safeVoidCallWithContext(Dispatchers.IO) {
            // The stored picture lives at profile_images/{userId}/profile_picture; the callback's
            // outcome comes from the URL update below.
            Firebase.storage.reference.child("profile_images").child(userId).child("profile_picture").delete()
            val onSuccess: (Void?) -> Unit = ExtenderUserDataServiceImplDeleteProfilePictureUrlClosure2(callback, "")
            userDocument(userId)
                .update(UserAlertIds.withUpdates(userId, mapOf("data.personalData.photoURL" to "")))
                .addOnSuccessListener(onSuccess)
                .addOnFailureListener { callback.onFailure(it) }
        }
    }

    override suspend fun fetchUserActivities(userId: String): List<UserActivityData>? =
        safeCallWithContext(Dispatchers.IO) {
            // Reads the whole v2_userActivities subcollection once and converts the snapshot with
            // UserAlertIds.toActivityList.
            UserAlertIds.toActivityList(userDocument(userId).collection("v2_userActivities").get().await())
        }

    override suspend fun setRegistrationToken(userId: String, registrationToken: String): ApiResult<Unit> =
        safeResultWithContext(
            Dispatchers.IO,
            ExtenderUserDataServiceImplSetUserRegistrationTokenClosure2(userId, this, registrationToken)
        )

    // Stores the device's push token kept locally (see PushNotificationsService.onNewToken) with the signed-in user
    override suspend fun updateRegistrationTokens(): ApiResult<Unit> = safeResultWithContext(Dispatchers.IO) {
        val userId = Firebase.auth.currentUser?.uid
        // The token comes from the registrationTokens key of the private
        // registrationTokenPreferences file and is null when never stored.
        val token = context.getSharedPreferences("registrationTokenPreferences", Context.MODE_PRIVATE)
            .getString("registrationTokens", null)
        // With no signed-in user or no stored token nothing is written, and the result is still a
        // success.
        if (userId != null && !token.isNullOrEmpty()) {
            // The closure is invoked directly in this block instead of through
            // setRegistrationToken, so only one safeResultWithContext wraps it.
            ExtenderUserDataServiceImplSetUserRegistrationTokenClosure2(userId, this, token)()
        }
    }

    // Marks this device's activity of the signed-in user as active at [date]
    override suspend fun updateLastActiveOn(date: Date): ApiResult<Unit> = safeResultWithContext(Dispatchers.IO) {
        val userId = Firebase.auth.currentUser?.uid
        if (userId != null) {
            // ANDROID_ID picks this device's activity documents: every document with a matching
            // data.deviceId is updated, and when none matches nothing is written.
            val deviceId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
            userDocument(userId).collection("v2_userActivities")
                .whereEqualTo("data.deviceId", deviceId)
                .get()
                .await()
                .documents
                .forEach { it.reference.update(UserAlertIds.withUpdates(userId, mapOf("data.lastActiveOn" to date))).await() }
        }
    }

    override suspend fun replaceOldestActivity(
        userId: String,
        userActivity: UserActivityData,
        oldestUserId: String
    ): ApiResult<Unit> = safeResultWithContext(
        Dispatchers.IO,
        ExtenderUserDataServiceImplAddUserActivityAndDeleteOldestClosure2(userId, userActivity, oldestUserId)
    )

    override suspend fun removeTokensAndIdentifier(
        userId: String,
        registrationToken: String,
        deviceId: String
    ): ApiResult<Unit> = safeResultWithContext(
        Dispatchers.IO,
        ExtenderUserDataServiceImplRemoveUserActivityClosure2(userId, registrationToken, deviceId)
    )

    override suspend fun addCustomProduct(userId: String, product: ShoppingListProduct): ApiResult<Unit> =
        safeResultWithContext(Dispatchers.IO, ExtenderUserDataServiceImplAddToCustomCatalogClosure2(userId, product, this))

    override suspend fun updateProduct(userId: String, product: ShoppingListProduct): ApiResult<Unit> =
        safeResultWithContext(
            Dispatchers.IO,
            ExtenderUserDataServiceImplUpdateProductNameInCustomCatalogClosure2(userId, product, this)
        )

    override suspend fun deleteProduct(userId: String, product: ShoppingListProduct): ApiResult<Unit> =
        safeResultWithContext(Dispatchers.IO, ExtenderUserDataServiceImplDeleteFromCustomCatalogClosure2(userId, product, this))

    /**
     * addUsedProduct and updateRecentProduct make the same usage write through one closure class;
     * only the way the product id is given differs.
     */
    override suspend fun addUsedProduct(userId: String, productId: String): ApiResult<Unit> =
        safeResultWithContext(Dispatchers.IO, ExtenderUserDataServiceImplUpdateUsageDataClosure2(userId, productId))

    override suspend fun deleteSearchedProduct(userId: String, productId: String): ApiResult<Unit> =
        safeResultWithContext(Dispatchers.IO, ExtenderUserDataServiceImplDeleteUsageDataClosure2(userId, productId))

    // Counts a use of the product: its click index orders the recently used products
    override suspend fun updateRecentProduct(userId: String, product: ShoppingListProduct): ApiResult<Unit> =
        safeResultWithContext(Dispatchers.IO, ExtenderUserDataServiceImplUpdateUsageDataClosure2(userId, product.productId))

    // A custom product the user added: kept in the custom catalog, its use counted
    override suspend fun updateCustomProductAndClickIndex(userId: String, product: ShoppingListProduct): ApiResult<Unit> =
        safeResultWithContext(Dispatchers.IO) {
            // The catalog write comes first; if it throws, the use below is not counted, and both
            // share one result.
            ExtenderUserDataServiceImplAddToCustomCatalogClosure2(userId, product, this)()
            ExtenderUserDataServiceImplUpdateUsageDataClosure2(userId, product.productId)()
        }

    /**
     * Every direct write in this class goes through this v2_users/{userId} reference.
     */
    private fun userDocument(userId: String): DocumentReference =
        Firebase.firestore.collection("v2_users").document(userId)
}
