/*
 * Pairs a shopping list with its badge-count flag for the settings screen.
 */
package ch.coop.android.app.shoppinglist.ui.settings.icon.model

import ch.coop.android.app.shoppinglist.services.lists.model.SingleListItem

data class ListSettingsModel(val list: SingleListItem, val badgeSettingsEnabled: Boolean)
