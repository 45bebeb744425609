/*
 * Loads the one newest news alert a signed-in user should see from Firestore, records when the
 * user opens an alert, and reads an AI reminder expiry date. loadNewsAlerts gives the caller its
 * ResultCallback before any Firestore work starts. loadNewsForUser then reads the user's
 * alerts-accessed map, and fetchNewsAlerts uses that map to filter, convert and sort alerts before
 * reporting one item. markNewsAsRead reads the same per-user mapping document, adds the alert id
 * with the current time and writes the whole document back. Results arrive through Firestore
 * completion listeners, not as return values of the suspend functions.
 */
package ch.coop.android.app.shoppinglist.services.news

import ch.coop.android.app.shoppinglist.common.result.ResultCallback
import ch.coop.android.app.shoppinglist.common.extensions.safeVoidCallWithContext
import ch.coop.android.app.shoppinglist.common.model.generated.models.NewsAlert
import ch.coop.android.app.shoppinglist.common.model.generated.models.NewsAlertTargetPlatformsInner
import ch.coop.android.app.shoppinglist.common.model.generated.models.UserAlertMapping
import ch.coop.android.app.shoppinglist.common.model.generated.models.UserAlertMappingData
import ch.coop.android.app.shoppinglist.services.common.model.TextModel
import ch.coop.android.app.shoppinglist.ui.news.model.UiNewsBanner
import ch.coop.android.app.shoppinglist.ui.news.model.UiNewsButton
import ch.coop.android.app.shoppinglist.ui.news.model.UiNewsItem
import ch.coop.android.app.shoppinglist.ui.news.model.UiNewsOverlay
import com.google.android.gms.tasks.Task
import com.google.firebase.Firebase
import com.google.firebase.auth.auth
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.firestore
import com.google.firebase.firestore.toObject
import kotlinx.coroutines.Dispatchers
import ch.coop.android.app.shoppinglist.services.news.NewsService
import ch.coop.android.app.shoppinglist.BuildConfig
import ch.coop.android.app.shoppinglist.services.common.UserAlertIds
import java.util.Date

/**
 * Has no fields; every call reads the current Firebase user and Firestore instance afresh.
 */
class NewsServiceImpl : NewsService {

    override suspend fun loadNewsAlerts(function: (ResultCallback<UiNewsItem>) -> Unit) =
        safeVoidCallWithContext(Dispatchers.IO) {
            // The callback goes to function first so the caller can attach handlers before any
            // result is reported; with no signed-in user it fails at once and Firestore is never
            // queried.
            ResultCallback.create<UiNewsItem>()
                .also { function(it) }
                .let { resultCallback ->
                    Firebase.auth.currentUser?.uid
                        ?.also { loadNewsForUser(resultCallback, it) }
                        ?: resultCallback.failure(Exception("User not found!"))
                }
        }

    /**
     * With no signed-in user this silently does nothing; otherwise it returns as soon as the read
     * is started, before the read and write complete.
     */
    override suspend fun markNewsAsRead(itemId: String) {
        Firebase.auth.currentUser?.uid?.let { userId ->
            markAlertAccessed(itemId, userId)
        }
    }

    /**
     * Reads the whole v2_aiReminder collection rather than a per-user document; the user id is
     * only checked for presence and is not used in the query.
     */
    override suspend fun loadAiReminderExpiry(function: (ResultCallback<Date?>) -> Unit) {
        ResultCallback.create<Date?>().also {
            function(it)
        }.let { resultCallback ->
            Firebase.auth.currentUser?.uid?.let { _ ->

                Firebase.firestore.collection("v2_aiReminder")
                    .get()
                    .addOnCompleteListener { task ->
                        if (task.isSuccessful) {
                            val documents = task.result

                            // An empty collection counts as success with null, not as a failure.
                            if (documents.documents.isNotEmpty()) {
                                val firstDocument = documents.documents.first()
                                // Only the first returned document is used; a missing expiresAt
                                // field yields null.
                                val expiresAt = firstDocument.get("expiresAt", Date::class.java)
                                resultCallback.success(expiresAt)
                            } else {
                                resultCallback.success(null)
                            }
                        } else {
                            resultCallback.failure(task.exception)
                        }
                    }.addOnFailureListener { exception ->
                        resultCallback.failure(exception)
                    }
            } ?: resultCallback.failure(Exception("User not found!"))
        }
    }

    /**
     * Sorts newest lastModified first by passing o2 before o1, e.g. times 100 and 200 give
     * compareValues(200, 100) = 1, so the 200 item comes first; compareValues ranks null lowest,
     * so reversed, null dates go last. Every element must be a UiNewsItem or the cast throws.
     */
    class NewsItemComparator<T> : Comparator<T?> {
        override fun compare(o1: T?, o2: T?): Int =
            compareValues(
                (o2 as UiNewsItem).lastModified,
                (o1 as UiNewsItem).lastModified,
            )
    }

    /**
     * A missing mapping document makes toObject return null, so alertsAccessed is null and every
     * alert is treated as unseen; only a failed read stops the flow.
     */
    private fun loadNewsForUser(resultCallback: ResultCallback<UiNewsItem>, userId: String) {
        Firebase.firestore.collection("v2_userAlertsMapping")
            .document(userId).get().addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    val alertsAccessed = task.result.toObject<UserAlertMapping>()?.data
                        ?.alertsAccessed
                    fetchNewsAlerts(resultCallback, alertsAccessed)
                } else {
                    resultCallback.failure(task.exception)
                }
            }
    }

    private fun fetchNewsAlerts(
        resultCallback: ResultCallback<UiNewsItem>,
        alertsAccessed: Map<String, Date>?,
    ) {
        // Holds the account creation time in milliseconds; with no user or metadata it stays null
        // and the comparisons below use 0, so that check passes for every alert.
        var lastSyncTimestamp: Long? = null

        Firebase.auth.currentUser?.metadata?.
        creationTimestamp?.also { timestamp ->
            lastSyncTimestamp = timestamp
        }

        val firebaseProvider = Firebase.firestore

        // Every document in v2_newsAlerts is fetched and filtered on the client.
        firebaseProvider.collection("v2_newsAlerts").get().addOnCompleteListener { task ->
            if (task.isSuccessful) {
                val firestoreData = task.result

                val newsAlerts = firestoreData.filter { document ->
                    val lastModifiedAt = document.get("lastModifiedAt", Date::class.java)
                    val alwaysShow = document.get("showToAllUsers", Boolean::class.java)

                    // alertsAccessed maps alert document ids to the time the user last opened that
                    // alert.
                    val isInAlertAccessed = alertsAccessed?.get(document.id)
                    // A seen alert shows again only if changed since it was seen; alerts last
                    // modified before the user's timestamp stay hidden unless unseen and shown to all users
                    if (isInAlertAccessed != null) {
                        // Example with account created at 1000: an alert seen at 1500 and modified
                        // at 2000 shows, while one seen at 2500 and modified at 2000 stays hidden.
                        isInAlertAccessed < lastModifiedAt &&
                            (lastSyncTimestamp ?: 0L) <= (lastModifiedAt?.time ?: 0L)
                    } else {
                        // Example with account created at 1000: an unseen alert modified at 500
                        // shows only if showToAllUsers is true, while one modified at 1200 shows
                        // either way.
                        alwaysShow == true ||
                            (lastSyncTimestamp ?: 0L) <= (lastModifiedAt?.time ?: 0L)
                    }
                }.mapNotNull {
                    // Only alerts targeting this app version on Android
                    it.toObject<NewsAlert>().takeIf { newsAlert ->
                        newsAlert.targetPlatforms.any { targetPlatform ->
                            targetPlatform.platform == NewsAlertTargetPlatformsInner.Platform.android &&
                                targetPlatform.versions.contains(BuildConfig.VERSION_NAME)
                        }
                    }?.run {
                        // Inside run the receiver is the NewsAlert while it still names the
                        // document, so id is the Firestore document id. The version check above
                        // needs an exact VERSION_NAME string in an android entry. Localized texts
                        // are copied field by field, and the optional link and button stay null
                        // when absent.
                        UiNewsItem(
                            id = it.id,
                            banner = UiNewsBanner(
                                title = TextModel(
                                    de = banner.title.de,
                                    en = banner.title.en,
                                    fr = banner.title.fr,
                                    it = banner.title.it,
                                ),
                                text = TextModel(
                                    de = banner.text.de,
                                    en = banner.text.en,
                                    fr = banner.text.fr,
                                    it = banner.text.it,
                                ),
                                externalOverlayLink = banner.externalOverlayLink?.let { link ->
                                    TextModel(
                                        de = link.de,
                                        en = link.en,
                                        fr = link.fr,
                                        it = link.it,
                                    )
                                },
                                overlayButtonText = TextModel(
                                    de = banner.overlayButtonText.de,
                                    en = banner.overlayButtonText.en,
                                    fr = banner.overlayButtonText.fr,
                                    it = banner.overlayButtonText.it,
                                ),
                            ),
                            newsType = newsType,
                            overlay = UiNewsOverlay(
                                title = TextModel(
                                    de = overlay.title.de,
                                    en = overlay.title.en,
                                    fr = overlay.title.fr,
                                    it = overlay.title.it,
                                ),
                                text = TextModel(
                                    de = overlay.text.de,
                                    en = overlay.text.en,
                                    fr = overlay.text.fr,
                                    it = overlay.text.it,
                                ),
                                button = overlay.button?.let { button ->
                                    UiNewsButton(
                                        text = TextModel(
                                            de = button.text.de,
                                            en = button.text.en,
                                            fr = button.text.fr,
                                            it = button.text.it,
                                        ),
                                        deepLink = button.deepLink,
                                    )
                                },
                                imageUrl = TextModel(
                                    de = overlay.imageUrl.de,
                                    en = overlay.imageUrl.en,
                                    fr = overlay.imageUrl.fr,
                                    it = overlay.imageUrl.it,
                                ),
                            ),
                            lastModified = lastModifiedAt,
                        )
                    }
                }.sortedWith(NewsItemComparator())
                // Only the newest remaining item is reported; if filtering leaves nothing, success
                // receives null.
                resultCallback.success(newsAlerts.firstOrNull())
            } else {
                resultCallback.failure(task.exception)
            }
        }
    }

    /**
     * The read and the write both happen in the background; the caller learns nothing about
     * either.
     */
    private fun markAlertAccessed(alertId: String, userId: String) {
        Firebase.firestore.collection("v2_userAlertsMapping")
            .document(userId).get().addOnCompleteListener { task ->
                updateAlertsAccessed(userId, alertId, task)
            }
    }

    private fun updateAlertsAccessed(
        userId: String,
        alertId: String,
        task: Task<DocumentSnapshot>,
    ) {
        // A failed read is handled the same as a missing document.
        val existing = if (task.isSuccessful) {
            task.result.toObject<UserAlertMapping>()
        } else {
            null
        }
        // Adding a pair to a map replaces an existing key, so reopening alert a turns {a: t1} into
        // {a: now}; activity is refreshed while origin keeps its stored value.
        val updated = if (existing != null) {
            existing.copy(
                activity = UserAlertIds.activityFor(userId),
                data = existing.data.copy(
                    alertsAccessed = existing.data.alertsAccessed +
                        (alertId to Date()),
                ),
            )
        } else {
            // origin is set only here, when the mapping is first created, and the map holds just
            // this alert.
            UserAlertMapping(
                activity = UserAlertIds.activityFor(userId),
                origin = UserAlertIds.originFor(userId),
                data = UserAlertMappingData(mapOf(alertId to Date())),
            )
        }
        saveUserAlertMapping(updated, userId)
    }

    /**
     * set replaces the whole document with updated rather than merging, and the returned task is
     * not observed, so nothing reports whether the write succeeded.
     */
    private fun saveUserAlertMapping(updated: UserAlertMapping, userId: String) {
        Firebase.firestore.collection("v2_userAlertsMapping")
            .document(userId).set(updated)
    }
}
