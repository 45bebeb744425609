/*
 * Supplies the Koin definition that builds the shopping-list updates service.
 */
package ch.coop.android.app.shoppinglist.common.di

import ch.coop.android.app.shoppinglist.services.notifications.ShoppingListUpdatesServiceImpl
import org.koin.core.definition.Definition
import ch.coop.android.app.shoppinglist.services.updates.ShoppingListUpdatesService

/**
 * Bound to ShoppingListUpdatesService; get() resolves the implementation's single constructor
 * argument by type.
 */
internal val ModulesServiceModulesClosure1x10: Definition<ShoppingListUpdatesService> =
    {
        ShoppingListUpdatesServiceImpl(get())
    }
