/*
 * Mirrors the signed-in user's Firestore data into the local Room cache by attaching snapshot
 * listeners. It covers the user's own document, its activities subcollection, the owned and shared
 * shopping lists, and, per list, its products and participants. Every listener registered directly
 * here is tied to a coroutine through removeOnStop, so cancelling that job or its scope removes
 * the listener. Listener callbacks do only quick reads and bookkeeping, then launch the database
 * work on the caller's scope. Per-list and per-participant streams are kept in id-keyed maps, and
 * a new one is started only when no active job exists for that id.
 */
package ch.coop.android.app.shoppinglist.services.updates

import ch.coop.android.app.shoppinglist.common.extensions.safeVoidCallWithContext
import ch.coop.android.app.shoppinglist.common.model.generated.models.UserActivityData
import ch.coop.android.app.shoppinglist.services.cache.room.LocalDatabase
import ch.coop.android.app.shoppinglist.services.lists.model.SingleListItem
import ch.coop.android.app.shoppinglist.services.product.model.ShoppingListProduct
import com.google.firebase.auth.ktx.auth
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.ListenerRegistration
import com.google.firebase.firestore.QuerySnapshot
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import ch.coop.android.app.shoppinglist.common.log.AppLogger
import ch.coop.android.app.shoppinglist.services.common.UserAlertIds
import ch.coop.android.app.shoppinglist.services.cache.room.dao.UserDao as TransactionHelper
import java.util.Date
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex

/**
 * Snapshot callbacks and coroutines both touch the fields below, which is why the job collections
 * are concurrent ones.
 */
class UpdatesObserverServiceImpl constructor(
    internal val localDatabase: LocalDatabase
) : ShoppingObserver, UpdatesObserverService {

    /**
     * One product-collecting job per list id, replaced only when the stored job is missing or no
     * longer active.
     */
    private val listProductJobs = ConcurrentHashMap<String, Job>()

    // map of userId with observing job (coroutine)
    private val participantJobs = ConcurrentHashMap<String, Job>()

    // the jobs that hold the user, lists and badge listeners: cancelling one removes its listener
    private val listenerJobs = CopyOnWriteArrayList<Job>()
    /**
     * Set only to the personal-data listener's job, and checked by observeUserData so the user
     * listeners are attached once while it runs.
     */
    private var userDataJob: Job? = null
    /**
     * Holds the owned-lists listener's job only; observeLists attaches the shared-lists listener
     * together with it, so this one guard covers both.
     */
    private var listsJob: Job? = null
    /**
     * Reset to null by stopObserving together with the other job references.
     */
    internal var badgeSettingsJob: Job? = null

    // the last lists snapshot heard, owned (true) and shared (false): an older one reaching Room later is skipped
    internal val latestListsSnapshot = ConcurrentHashMap<Boolean, QuerySnapshot>()
    internal val listsCacheLock = Mutex()

    /**
     * User listeners are attached before list listeners; each call reads the current Firebase user
     * itself and attaches nothing when there is none.
     */
    override suspend fun startObserving(coroutineScope: CoroutineScope) {
        observeUserData(coroutineScope)
        observeLists(coroutineScope)
    }

    /** Removes every listener: the user's, the lists', and each list's products and participants. */
    override suspend fun stopObserving(coroutineScope: CoroutineScope) {
        (listenerJobs + listProductJobs.values + participantJobs.values).forEach { it.cancel() }
        // The combined list at the top is built before these clears, so every job present at that
        // moment is cancelled first. Each cancelled removeOnStop job then removes its Firestore
        // listener in its finally block.
        listenerJobs.clear()
        listProductJobs.clear()
        participantJobs.clear()
        // Nulling the guards lets a later startObserving pass the isActive checks and attach new
        // listeners.
        userDataJob = null
        listsJob = null
        badgeSettingsJob = null
        latestListsSnapshot.clear()
    }

    /** Keeps the listener while the returned job runs; the listener is removed when the job or [scope] ends. */
    internal fun removeOnStop(scope: CoroutineScope, registration: ListenerRegistration): Job =
        scope.launch {
            try {
                // Suspends until the job is cancelled, either directly or through its parent
                // scope. The finally block therefore runs exactly once, whichever way the job
                // ends.
                awaitCancellation()
            } finally {
                registration.remove()
            }
        }.also { listenerJobs += it }

    internal fun stopObservingProductsForList(listId: String) {
        // The entry is removed as well as cancelled, so the next observeProductsForListIfNeeded
        // call for this id starts a fresh job.
        listProductJobs.remove(listId)?.cancel()
    }

    override suspend fun observeUserData(scopeIO: CoroutineScope) {
        safeVoidCallWithContext(Dispatchers.IO) {
            debug("${Thread.currentThread().name} Attempt to observe user data received")
            val userDao = localDatabase.transactionHelper
            val currentUser = Firebase.auth.currentUser
            val userId = currentUser?.uid
            // A failed read is logged and leaves null. Null fails the check below in the same way
            // a signed-in anonymous user does.
            val isAnonymous = try {
                Firebase.auth.currentUser?.isAnonymous
            } catch (e: Throwable) {
                AppLogger.error("Failed to execute block.", e)
                null
            }

            // `isAnonymous == false` rejects both true and null. For example, an anonymous user
            // with a uid attaches no user listeners at all.
            if (userId != null && isAnonymous == false && userDataJob?.isActive != true) {
                // Only the personal-data job is stored in userDataJob. The extension and token
                // listeners are attached under the same guard but kept only in listenerJobs.
                userDataJob = observePersonalData(userId, scopeIO, userDao)
                observeUserExtension(userId, scopeIO,
                    transform = UpdatesObserverServiceImplObserveUserDataClosure2x1(userId, userDao),
                    insertInDatabase = UpdatesObserverServiceImplObserveUserDataClosure2x2(userDao)
                )

                observeRegistrationTokens(userId, scopeIO, userDao)
            }
        }
    }

    override suspend fun observeLists(scopeIO: CoroutineScope) {
        safeVoidCallWithContext(Dispatchers.IO) {
            val currentUser =
                Firebase.auth.currentUser
            val userId = currentUser?.uid

            // Requires only a uid; unlike observeUserData, anonymous users are not excluded here.
            if (userId != null && listsJob?.isActive != true) {
                debug("${Thread.currentThread().name} Attempt to observe lists data")

                listsJob = removeOnStop(scopeIO, Firebase.firestore
                    .collection("v2_shoppingLists")
                    .whereEqualTo("data.owner", userId)
                    .addSnapshotListener { value, exception ->
                        if (exception == null) {
                            // The snapshot is stored synchronously in the callback, before the
                            // coroutine starts. A newer snapshot therefore replaces it even if the
                            // earlier coroutine has not run yet. A null value keeps the previous
                            // entry, but the launched block still receives null.
                            value?.let { latestListsSnapshot[true] = it }
                            scopeIO.launch(
                                block = UpdatesObserverServiceImplObserveShoppingListsAndProductsClosure2x1x1x1(
                                    this@UpdatesObserverServiceImpl,
                                    value,
                                    scopeIO
                                )
                            )
                        } else {
                            error("Failed to observe shopping list.", exception)
                        }
                    })

                // This job is tracked only in listenerJobs, so only stopObserving or cancelling
                // the scope removes the shared-lists listener.
                removeOnStop(scopeIO, Firebase.firestore
                    .collection("v2_shoppingLists")
                    .whereArrayContains("data.participants", userId)
                    .addSnapshotListener { value, exception ->
                        if (exception == null) {
                            // Shared lists use the false key, so owned and shared snapshots never
                            // overwrite each other.
                            value?.let { latestListsSnapshot[false] = it }
                            scopeIO.launch(
                                block = UpdatesObserverServiceImplObserveShoppingListsAndProductsClosure2x1x2x1(
                                    this@UpdatesObserverServiceImpl,
                                    value,
                                    scopeIO
                                )
                            )
                        } else {
                            error("Failed to observe shopping list participant.", exception)
                        }
                    })
            }
        }
    }

    /**
     * Observe the badge settings.
     */
    internal suspend fun observeBadgeSettings(scope: CoroutineScope) {
        safeVoidCallWithContext(
            Dispatchers.IO,
            UpdatesObserverServiceImplObserveBadgeSettingsClosure2(scope, this)
        )
    }

    internal fun observePersonalData(
        userId: String,
        scopeIO: CoroutineScope,
        userDao: TransactionHelper
    ): Job {
        debug("${Thread.currentThread().name} Attempt to observe personal data")
        // The same user document is also listened to by observeUserExtension, so each change to it
        // reaches both callbacks.
        return removeOnStop(scopeIO, Firebase.firestore
            .collection("v2_users").document(userId)
            .addSnapshotListener { value, exception ->
                if (exception == null && value != null) {
                    try {
                        debug("${Thread.currentThread().name} Personal data update received")
                        // Fields are read in the callback so that only plain values are passed to
                        // the coroutine; a missing field reads as null.
                        val firstName = value.getString("data.personalData.firstName")
                        val lastName = value.getString("data.personalData.lastName")
                        val displayName = value.getString("data.personalData.displayName")
                        // Firestore stores numbers as Long, hence the toInt. A non-number stored
                        // there makes getLong throw, which is caught and logged below.
                        val title = value.getLong("data.personalData.title")?.toInt()
                        val photoURL = value.getString("data.personalData.photoURL")

                        scopeIO.launch(
                            Dispatchers.IO,
                            block = UpdatesObserverServiceImplObservePersonalDataClosure1x1x1(
                                this@UpdatesObserverServiceImpl,
                                displayName,
                                firstName,
                                lastName,
                                photoURL,
                                title,
                                userId,
                                userDao
                            )
                        )
                    } catch (e: Throwable) {
                        AppLogger.error("Failed to execute block.", e)
                    }
                }
            })
    }

    /**
     * transform builds whatever entity the caller needs, and insertInDatabase receives that same
     * value. This lets one listener serve both the current user and participants. The job is not
     * returned, so only stopObserving or the scope can end it.
     */
    internal fun observeUserExtension(
        userId: String,
        scope: CoroutineScope,
        forParticipant: Boolean = false,
        transform: suspend (displayName: String?, photoUrl: String?, customSortedCategoryIds: List<Int>?) -> Any?,
        insertInDatabase: suspend (Any?) -> Unit
    ) {
        debug("${Thread.currentThread().name} Attempt to observe user extension")
        removeOnStop(scope, Firebase.firestore
            .collection("v2_users").document(userId)
            .addSnapshotListener { value, exception ->
                if (exception == null && value != null) {
                    debug("${Thread.currentThread().name} User extension update received")
                    // The whole snapshot is handed to the coroutine, and field parsing happens
                    // there, off the listener callback.
                    scope.launch(
                        Dispatchers.IO,
                        block = UpdatesObserverServiceImplObserveUserExtensionClosure1x1(
                            this@UpdatesObserverServiceImpl,
                            value,
                            forParticipant,
                            transform,
                            insertInDatabase
                        )
                    )
                }
            })
    }

    internal fun parseShoppingLists(
        queryShoppingListsSnapshot: QuerySnapshot,
        owned: Boolean
    ): List<SingleListItem> {
        debug("${Thread.currentThread().name} Attempting to parse list data")

        // Maps each document to one SingleListItem, keeping the query's order. A missing name or
        // owner becomes the text "null" through toString. A missing lastModifiedAt becomes the
        // current time, and a missing unchecked count becomes 0.
        val shoppingLists = queryShoppingListsSnapshot.documents
            .map { document ->
                SingleListItem(
                    id = document.id,
                    title = document.getString("data.name").toString(),
                    ownerId = document.getString("data.owner").toString(),
                    lastModified = document.getDate("activity.lastModifiedAt")
                        ?: Date(),
                    lastModifiedBy = document.getString("activity.lastModifiedBy"),
                    owned = owned,
                    numberOfUncheckedProducts = document.getLong("data.numberOfUncheckedProducts")
                        ?.toInt() ?: 0,
                    participants = try {
                        // Element types are not checked at runtime. An absent field gives null and
                        // an empty list; a value that is not an ArrayList fails the cast, is
                        // logged, and also gives an empty list.
                        document.get("data.participants") as ArrayList<String>?
                    } catch (e: Throwable) {
                        AppLogger.error("Failed to execute block.", e)
                        null
                    } ?: arrayListOf(),
                    productLastModified = document.getDate("data.productLastModifiedAt"),
                    productLastModifiedBy = document.getString("data.productLastModifiedBy")
                )
            }

        return shoppingLists
    }

    internal suspend fun updateUserExtension(
        document: DocumentSnapshot,
        forParticipant: Boolean,
        transform: suspend (
            displayName: String?,
            photoUrl: String?,
            customSortedCategoryIds: List<Int>?
        ) -> Any?, insertInDatabase: suspend (Any?) -> Unit
    ) {
        val displayName = document.getString("data.personalData.displayName")
        val photoUrl = document.getString("data.personalData.photoURL")
        // Firestore hands numbers back as Longs
        val customSortedCategoryIds =
            (document.get("data.settings.generic.categorySortOrder") as? List<*>)?.map { (it as Number).toInt() }
        debug("${Thread.currentThread().name} Caching user extension data")
        // The cache entry is written before the sort order, so it is updated even when the method
        // returns early below.
        insertInDatabase(transform(displayName, photoUrl, customSortedCategoryIds))

        // The category order is saved only for the signed-in user and only when the field exists.
        // For example, stored values 3, 1, 2 become Ints 3, 1, 2 and go to updateSortOrder. A
        // participant's order, or a missing field, leaves the local order unchanged.
        if (forParticipant || customSortedCategoryIds == null) {
            return
        }
        // save the categories order
        localDatabase.getCategoriesDao()
            .updateSortOrder(customSortedCategoryIds)
    }

    internal suspend fun observeParticipantData(userId: String): Flow<DocumentSnapshot?> =
        callbackFlow(UpdatesObserverServiceImplObserveParticipantDataClosure2(userId))

    /**
     * Synchronized makes the check-then-start below atomic, so overlapping calls for lists that
     * share a user cannot launch two jobs for that user.
     */
    @Synchronized
    internal fun observeParticipantDataIfNeeded(
        list: SingleListItem,
        scopeIO: CoroutineScope
    ) {
        debug(
            "${Thread.currentThread().name} Attempt to observe participant data for list " +
                    "${list.title} with id ${list.id}"
        )
        val userIds = ArrayList<String>()
        userIds.addAll(list.participants)
        // add also the owner id
        userIds.add(list.ownerId)

        // Jobs are keyed by user id, not list id, so a user shared by several lists has one
        // listener. stopObservingProductsForList does not touch these jobs.
        userIds.forEach { userId ->
            val job = participantJobs[userId]
            if (job == null || !job.isActive) {
                // we have no job for observing or the job is not active
                // add a job and listen to the changes
                debug("Subscribe to participant: $userId")
                participantJobs[userId] = scopeIO.launch(Dispatchers.IO) {
                    try {
                        observeParticipantData(userId)
                            .onEach(
                                UpdatesObserverServiceImplObserveParticipantDataIfNeededClosure1x1x1(
                                    this@UpdatesObserverServiceImpl,
                                    userId
                                )
                            )
                            .collect()
                    } catch (e: Exception) {
                        // Cancellation is the normal end of the job when stopObserving or the
                        // scope cancels it, so it is not logged.
                        if (e !is CancellationException) error("Error while listening to participants", e)
                    }
                }
            }
        }
    }

    /**
     * @param: listId the list id for receiving products data
     */
    internal suspend fun observeProductsForList(listId: String): Flow<List<ShoppingListProduct>> =
        callbackFlow(UpdatesObserverServiceImplObserveProductsForListClosure2(listId, this))

    @Synchronized
    internal fun observeProductsForListIfNeeded(
        list: SingleListItem,
        scopeIO: CoroutineScope
    ) {
        val job = listProductJobs[list.id]
        // A job that finished or failed is not active, so the next call for this list replaces it.
        if (job == null || !job.isActive) {
            // we have no job for observing or the job is not active
            // add a job and listen to the changes
            debug("Subscribe to list products: ${list.title} (${list.id})")
            listProductJobs[list.id] = scopeIO.launch(Dispatchers.IO) {
                try {
                    observeProductsForList(list.id)
                        .onEach(
                            UpdatesObserverServiceImplObserveProductsForListIfNeededClosure1x1(
                                this@UpdatesObserverServiceImpl,
                                list
                            )
                        )
                        .catch(UpdatesObserverServiceImplObserveProductsForListIfNeededClosure1x2())
                        .collect()
                } catch (e: Exception) {
                    if (e !is CancellationException) error("Error while listening to list products", e)
                }
            }
        }
    }

    internal fun observeRegistrationTokens(
        userId: String,
        scopeIO: CoroutineScope,
        userDao: TransactionHelper
    ) {
        debug("${Thread.currentThread().name} Attempt to observe registration tokens")
        // Listens to the whole activities subcollection, so any change to any activity document
        // fires this callback.
        removeOnStop(scopeIO, Firebase.firestore.collection("v2_users")
            .document(userId).collection("v2_userActivities")
            .addSnapshotListener { value, exception ->
                if (exception == null && value != null) {
                    try {
                        debug("${Thread.currentThread().name} Registration token update received")

                        // Null from the parser leaves tokens empty, and the empty list is still
                        // passed to the launched block.
                        val updates: Iterable<UserActivityData>? = UserAlertIds.toActivityList(value)

                        val tokens = ArrayList<String>()

                        // Tokens are collected one per parsed activity, in the parser's order,
                        // without removing duplicates.
                        updates?.forEach { activity ->
                            tokens.add(activity.registrationToken)
                        }

                        scopeIO.launch(
                            Dispatchers.IO,
                            block = UpdatesObserverServiceImplObserveRegistrationTokensClosure1x1x2(
                                this@UpdatesObserverServiceImpl,
                                tokens,
                                userId,
                                userDao
                            )
                        )
                    } catch (e: Throwable) {
                        AppLogger.error("Failed to execute block.", e)
                    }
                }
            })
    }
}
