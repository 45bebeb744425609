// Stand-in for firebase-firestore (not served by the registry): the in-memory store behind every client, and its listeners.
package com.google.firebase.firestore

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.TreeMap
import java.util.concurrent.CopyOnWriteArrayList

internal object FirestoreStore {
    /** Document path -> fields; sorted, so a collection's documents come in id order. */
    private val documents = TreeMap<String, HashMap<String, Any?>>()
    private val watches = CopyOnWriteArrayList<Watch<*>>()

    sealed class Write(val path: String) {
        class Set(path: String, val fields: Map<String, Any?>, val merge: Boolean) : Write(path)
        class Update(path: String, val fields: Map<String, Any?>) : Write(path)
        class Delete(path: String) : Write(path)
    }

    fun readDocument(path: String): HashMap<String, Any?>? = synchronized(this) { documents[path]?.let(Mapper::copy) }

    fun readCollection(collectionPath: String): List<Pair<String, HashMap<String, Any?>>> = synchronized(this) {
        documents.subMap("$collectionPath/", "$collectionPath/\uffff")
            .filterKeys { '/' !in it.substring(collectionPath.length + 1) }
            .map { (path, fields) -> path to Mapper.copy(fields) }
    }

    /** Applies all writes or none, then tells the listeners whose view changed. */
    fun commit(writes: List<Write>): Task<Void> {
        // Any number of writes can go into one commit here, unlike Firestore, which rejects a
        // batch of more than 500 writes.
        synchronized(this) {
            val staged = HashMap<String, HashMap<String, Any?>?>()
            for (write in writes) {
                val current = if (write.path in staged) staged[write.path] else documents[write.path]
                staged[write.path] = when (write) {
                    is Write.Delete -> null
                    is Write.Set -> ((if (write.merge) current?.let(Mapper::copy) else null) ?: HashMap()).also { doc ->
                        write.fields.forEach { (key, value) -> put(doc, key, value, write.merge) }
                    }
                    is Write.Update -> {
                        current ?: return Tasks.forException(FirebaseFirestoreException(
                            "No document to update: ${write.path}", FirebaseFirestoreException.Code.NOT_FOUND))
                        Mapper.copy(current).also { doc ->
                            write.fields.forEach { (fieldPath, value) ->
                                val segments = fieldPath.split('.')
                                var map = doc
                                for (segment in segments.dropLast(1)) {
                                    @Suppress("UNCHECKED_CAST")
                                    map = map[segment] as? HashMap<String, Any?> ?: HashMap<String, Any?>().also { map[segment] = it }
                                }
                                put(map, segments.last(), value, merge = false)
                            }
                        }
                    }
                }
            }
            staged.forEach { (path, doc) -> if (doc == null) documents.remove(path) else documents[path] = doc }
        }
        // Listeners are called on the committing thread before commit returns; Firestore delivers
        // snapshot events asynchronously, by default on the main thread.
        watches.forEach { it.refresh() }
        return Tasks.forResult(null)
    }

    /** Puts an encoded value, resolving [FieldValue]s against the current one; with [merge], maps merge into maps. */
    private fun put(target: HashMap<String, Any?>, key: String, value: Any?, merge: Boolean) {
        val current = target[key]
        when (value) {
            FieldValue.Delete -> target.remove(key)
            is FieldValue -> target[key] = value.applyTo(current)
            is Map<*, *> -> {
                @Suppress("UNCHECKED_CAST")
                val child = if (merge) current as? HashMap<String, Any?> ?: HashMap() else HashMap()
                value.forEach { (k, v) -> put(child, k as String, v, merge) }
                target[key] = child
            }
            else -> target[key] = value
        }
    }

    fun <T : Any> watch(client: FirebaseFirestore, read: () -> T, listener: EventListener<T>): ListenerRegistration =
        Watch(client, read, listener).also { watches += it; it.refresh() }

    fun unwatchAll(client: FirebaseFirestore) = watches.filter { it.client === client }.forEach { it.remove() }

    fun autoId(): String = (1..20).map { "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789".random() }.joinToString("")

    /** A listener: it hears the snapshot at registration, then each one that differs from the last it heard. */
    private class Watch<T : Any>(
        val client: FirebaseFirestore,
        private val read: () -> T,
        private val listener: EventListener<T>,
    ) : ListenerRegistration {
        private var last: T? = null
        @Volatile private var active = true

        fun refresh() {
            synchronized(this) {
                if (!active) return
                val now = read()
                if (now == last) return
                last = now
                // Events never carry an error here; Firestore can pass a
                // FirebaseFirestoreException, for example when access is denied.
                listener.onEvent(now, null)
            }
        }

        override fun remove() {
            active = false
            watches.remove(this)
        }
    }
}
