package ch.coop.android.app.shoppinglist.services.data

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Maps a [Preferences] flow to whether tracking has been acknowledged, defaulting to false.
 */
class PreferencesManagerImplHasAcknowledgedTrackingInlinedMapClosure(
    val upstream: Flow<Preferences>
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        // Emits once per upstream snapshot; an absent key reads as false, so "never acknowledged"
        // and "never written" look the same.
        upstream.collect { p ->
            collector.emit((p[PreferencesManagerImpl.PreferenceKeys.trackingKey]) ?: false)
        }
    }
}
