package ch.coop.android.app.shoppinglist.common.di

import ch.coop.android.app.shoppinglist.services.notifications.ShoppingListUpdatesServiceImpl
import org.koin.core.definition.Definition
import services.ShoppingListUpdatesService

internal val ModulesServiceModulesClosure1x10: Definition<ShoppingListUpdatesService> =
    {
        ShoppingListUpdatesServiceImpl(get())
    }
