/*
 * Supplies the Koin definition that builds the configuration service.
 */
package ch.coop.android.app.shoppinglist.common.di

import ch.coop.android.app.shoppinglist.services.configuration.ConfigurationServiceImpl
import ch.coop.android.app.shoppinglist.services.configuration.ConfigurationService
import org.koin.core.definition.Definition

/**
 * Keyed by the interface, so consumers request ConfigurationService, and the implementation needs
 * no injected dependencies.
 */
internal val ModulesServiceModulesClosure1x1: Definition<ConfigurationService> =
    {
        ConfigurationServiceImpl()
    }
