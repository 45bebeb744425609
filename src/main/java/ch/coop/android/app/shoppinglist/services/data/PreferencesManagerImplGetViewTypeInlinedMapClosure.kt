package ch.coop.android.app.shoppinglist.services.data

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Maps a [Preferences] flow to the stored view type, falling back to 1 when none is stored.
 */
class PreferencesManagerImplGetViewTypeInlinedMapClosure(val upstream: Flow<Preferences>) : Flow<Int> {
    /**
     * Emits one Int for each upstream Preferences snapshot; a missing key yields 1, so collectors
     * never see null.
     */
    override suspend fun collect(collector: FlowCollector<Int>) {
        upstream.collect { p ->
            collector.emit(p[PreferencesManagerImpl.PreferenceKeys.viewTypeKey] ?: 1)
        }
    }
}
