/*
 * Turns each preferences emission from upstream into the value stored under selectedIdKey,
 * emitting null when no id is saved; every collector collects upstream anew.
 */
package ch.coop.android.app.shoppinglist.services.lists

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ShoppingListServiceImplSelectedIdInlinedMapClosure(private val upstream: Flow<Preferences>, private val service: ShoppingListServiceImpl) : Flow<String?> {
    override suspend fun collect(collector: FlowCollector<String?>) {
        upstream.collect { settings ->
            collector.emit(settings[service.selectedIdKey])
        }
    }
}
