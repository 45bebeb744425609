/*
 * Declares two Preferences DataStores on Context, one per file name, created lazily by the
 * preferencesDataStore delegate. Being top-level, each yields one instance per process, as
 * DataStore requires for a file.
 */
package ch.coop.android.app.shoppinglist.services.data

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

// The app-wide DataStores (the settings ones are PreferencesManagerImpl's)
val Context.shopping_list_prefs: DataStore<Preferences> by preferencesDataStore(name = "selected_list")
val Context.login_prefs: DataStore<Preferences> by preferencesDataStore(name = "login_prefs")
