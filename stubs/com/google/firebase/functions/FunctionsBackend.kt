// Stand-in for the app's Cloud Functions backend (firebase-functions is not served by the registry): the callable functions the app calls, doing their work on the in-memory Firestore.
package com.google.firebase.functions

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.functions.FirebaseFunctionsException.Code
import java.util.Date
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executor
import java.util.concurrent.Executors

object FunctionsBackend {

    /** A push message sendLocalizedMessage_v2 would have sent to the list's other members. */
    data class SentMessage(val shoppingListId: String, val senderId: String, val recipientIds: List<String>)

    /** The messages sent so far (no push service here). */
    val sentMessages: MutableList<SentMessage> = mutableListOf()

    // one server thread: calls run in order, off the caller's thread, as on the network
    internal val executor: Executor = Executors.newSingleThreadExecutor { runnable ->
        Thread(runnable, "functions-backend").apply { isDaemon = true }
    }

    private const val LISTS = "v2_shoppingLists"
    private const val PRODUCTS = "v2_shoppingListProducts"
    private const val USERS = "v2_users"
    private const val CUSTOM_PRODUCTS = "v2_customProducts"
    private const val INVITATIONS = "v2_invitations"
    private const val CODE_CHARS = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789"

    private val firestore get() = FirebaseFirestore.getInstance()

    internal fun call(name: String, data: Any?): Any? {
        // Arguments arrive as the caller's own objects rather than serialized to JSON and back, as
        // a real callable's are, so number types and object identity pass through unchanged, and
        // data that is not a map becomes no arguments.
        val args = data as? Map<*, *> ?: emptyMap<Any, Any>()
        try {
            return when (name) {
                "inviteUser_v2" -> inviteUser(args.string("shoppingListId"))
                "invitationDetails_v2" -> invitationDetails(args.string("code"))
                "acceptInvitation_v2" -> acceptInvitation(args.string("code"))
                "deleteParticipant_v2" -> deleteParticipant(args.string("shoppingListId"), args.string("participantId"))
                "sendLocalizedMessage_v2" -> sendLocalizedMessage(args.string("shoppingListId"))
                "transferAttachments" -> transferAttachments(args)
                "updateCategory_v2" -> updateCategory(args.string("productId"), (args["categoryId"] as Number).toInt())
                "lookupBarcode_v2", "analyseReceipt_v2" -> AiScanFunctions.scan()
                else -> throw FirebaseFunctionsException("Function $name not found", Code.NOT_FOUND, null)
            }
        } catch (e: FirebaseFunctionsException) {
            throw e
        } catch (e: Exception) {
            throw FirebaseFunctionsException("INTERNAL", Code.INTERNAL, null, e)
        }
    }

    private fun inviteUser(listId: String): Any {
        val uid = callerId()
        val list = memberList(listId, uid)
        val code = (1..8).map { CODE_CHARS.random() }.joinToString("")
        firestore.collection(INVITATIONS).document(code).set(
            mapOf(
                "activity" to activity(uid),
                "origin" to origin(uid),
                "data" to mapOf(
                    "code" to code,
                    "shoppingListId" to listId,
                    "shoppingListName" to list.getString("data.name"),
                    "senderId" to uid,
                    "senderName" to displayName(uid),
                    "numberOfAcceptedInvitations" to 0,
                ),
            ),
        ).await()
        return hashMapOf("code" to code)
    }

    private fun invitationDetails(code: String): Any {
        val invitation = invitation(code)
        return hashMapOf(
            "shoppingListName" to invitation.getString("data.shoppingListName"),
            "senderName" to invitation.getString("data.senderName"),
            "shoppingListId" to invitation.getString("data.shoppingListId"),
        )
    }

    private fun acceptInvitation(code: String): Any? {
        val uid = callerId()
        val invitation = invitation(code)
        val listId = invitation.getString("data.shoppingListId")!!
        val list = list(listId)
        if (invitation.getString("data.senderId") == uid) {
            throw invitationError("invitations/sender-accepts-own-invitation", listId, Code.FAILED_PRECONDITION)
        }
        if (list.getString("data.owner") == uid || uid in participants(list)) {
            throw invitationError("invitations/user-is-already-participant", listId, Code.ALREADY_EXISTS)
        }
        list.reference.update(mapOf<String, Any>("data.participants" to FieldValue.arrayUnion(uid))).await()
        val accepted = (invitation.get("data.numberOfAcceptedInvitations") as Number?)?.toLong() ?: 0L
        invitation.reference.update(mapOf<String, Any>("data.numberOfAcceptedInvitations" to accepted + 1)).await()
        return null
    }

    // the owner removes anyone, a participant only themself (leaving the list)
    private fun deleteParticipant(listId: String, participantId: String): Any? {
        val uid = callerId()
        val list = list(listId)
        if (uid != list.getString("data.owner") && uid != participantId) {
            throw FirebaseFunctionsException("Only the owner removes other participants", Code.PERMISSION_DENIED, null)
        }
        list.reference.update(mapOf<String, Any>("data.participants" to FieldValue.arrayRemove(participantId))).await()
        return null
    }

    private fun sendLocalizedMessage(listId: String): Any? {
        val uid = callerId()
        val list = memberList(listId, uid)
        val members = listOfNotNull(list.getString("data.owner")) + participants(list)
        synchronized(sentMessages) { sentMessages.add(SentMessage(listId, uid, members.filter { it != uid })) }
        return null
    }

    // "copy": each target product gets its source product's attachment (the stored picture is shared, not duplicated)
    private fun transferAttachments(args: Map<*, *>): Any? {
        callerId()
        val source = firestore.collection(LISTS).document(args.string("sourceShoppingListId")).collection(PRODUCTS)
        val target = firestore.collection(LISTS).document(args.string("targetShoppingListId")).collection(PRODUCTS)
        (args["products"] as List<*>).forEach { pair ->
            pair as Map<*, *>
            val attachment = source.document(pair.string("sourceId")).get().await().getString("data.attachmentImage")
            if (attachment != null) {
                target.document(pair.string("targetId")).update(mapOf<String, Any>("data.attachmentImage" to attachment)).await()
            }
        }
        return null
    }

    // the caller's custom product and that product in the caller's lists get the new category
    private fun updateCategory(productId: String, categoryId: Int): Any? {
        val uid = callerId()
        val references = mutableListOf<DocumentReference>()
        firestore.collection(USERS).document(uid).collection(CUSTOM_PRODUCTS)
            .whereEqualTo("data.productId", productId).get().await()
            .documents.mapTo(references) { it.reference }
        val lists = firestore.collection(LISTS).whereEqualTo("data.owner", uid).get().await().documents +
            firestore.collection(LISTS).whereArrayContains("data.participants", uid).get().await().documents
        lists.forEach { list ->
            list.reference.collection(PRODUCTS).whereEqualTo("data.productId", productId).get().await()
                .documents.mapTo(references) { it.reference }
        }
        references.forEach { it.update(mapOf<String, Any>("data.categoryId" to categoryId)).await() }
        return null
    }

    /**
     * The caller is whoever this process's FirebaseAuth has signed in when the call runs on the
     * backend thread, whereas a real callable identifies the caller by the ID token that the
     * client attached when it made the call.
     */
    private fun callerId(): String =
        FirebaseAuth.getInstance().currentUser?.uid
            ?: throw FirebaseFunctionsException("The function must be called while signed in", Code.UNAUTHENTICATED, null)

    private fun list(listId: String): DocumentSnapshot {
        val list = firestore.collection(LISTS).document(listId).get().await()
        if (!list.exists()) throw FirebaseFunctionsException("No list $listId", Code.NOT_FOUND, null)
        return list
    }

    private fun memberList(listId: String, uid: String): DocumentSnapshot {
        val list = list(listId)
        if (list.getString("data.owner") != uid && uid !in participants(list)) {
            throw FirebaseFunctionsException("Not a member of list $listId", Code.PERMISSION_DENIED, null)
        }
        return list
    }

    private fun participants(list: DocumentSnapshot): List<String> =
        (list.get("data.participants") as List<*>?)?.map { it.toString() } ?: emptyList()

    private fun invitation(code: String): DocumentSnapshot {
        val invitation = firestore.collection(INVITATIONS).document(code).get().await()
        if (!invitation.exists()) throw FirebaseFunctionsException("No invitation $code", Code.NOT_FOUND, null)
        return invitation
    }

    private fun invitationError(code: String, listId: String, status: Code) =
        FirebaseFunctionsException(code, status, hashMapOf("code" to code, "listId" to listId))

    private fun displayName(uid: String): String =
        firestore.collection(USERS).document(uid).get().await().getString("data.personalData.displayName") ?: ""

    private fun activity(uid: String) =
        mapOf("lastModifiedBy" to uid, "lastModifiedAt" to Date(), "source" to backendSource)

    private fun origin(uid: String) =
        mapOf("createdBy" to uid, "createdAt" to Date(), "source" to backendSource)

    private val backendSource =
        mapOf("platform" to "firebase", "appVersion" to "", "meta" to null, "originator" to "firebase")

    private fun Map<*, *>.string(key: String): String =
        this[key] as? String
            ?: throw FirebaseFunctionsException("Missing argument $key", Code.INVALID_ARGUMENT, null)

    private fun <T> Task<T>.await(): T =
        try {
            Tasks.await(this)
        } catch (e: ExecutionException) {
            throw e.cause ?: e
        }
}
