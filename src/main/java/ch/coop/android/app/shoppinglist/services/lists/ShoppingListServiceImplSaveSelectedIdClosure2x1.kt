/*
 * Stores selectedId under the service's selectedIdKey in the given preferences, overwriting any
 * earlier value, in the shape of a DataStore edit transform.
 */
package ch.coop.android.app.shoppinglist.services.lists

import androidx.datastore.preferences.core.MutablePreferences

class ShoppingListServiceImplSaveSelectedIdClosure2x1 (private val service : ShoppingListServiceImpl, private val selectedId: String) : suspend (MutablePreferences) -> Unit {
  override suspend fun invoke(preferences: MutablePreferences) {
    preferences[service.selectedIdKey] = selectedId
  }
}
