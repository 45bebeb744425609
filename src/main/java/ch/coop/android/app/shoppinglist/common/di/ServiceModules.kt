package ch.coop.android.app.shoppinglist.common.di

import ch.coop.android.app.shoppinglist.services.configuration.ConfigurationService
import ch.coop.android.app.shoppinglist.services.data.shopping_list_prefs
import ch.coop.android.app.shoppinglist.services.lists.ShoppingListService
import ch.coop.android.app.shoppinglist.services.lists.ShoppingListServiceImpl
import ch.coop.android.app.shoppinglist.services.login.FirebaseLoginImpl
import ch.coop.android.app.shoppinglist.services.login.LogInService
import ch.coop.android.app.shoppinglist.services.news.NewsService
import ch.coop.android.app.shoppinglist.services.news.NewsServiceImpl
import ch.coop.android.app.shoppinglist.services.notifications.BadgeCountNotificationService
import ch.coop.android.app.shoppinglist.services.notifications.BadgeCountNotificationServiceImpl
import ch.coop.android.app.shoppinglist.services.notifications.MessagingService
import ch.coop.android.app.shoppinglist.services.notifications.MessagingServiceImpl
import ch.coop.android.app.shoppinglist.services.product.ProductsService
import ch.coop.android.app.shoppinglist.services.product.ProductsServiceImpl
import ch.coop.android.app.shoppinglist.services.recipe.RecipeService
import ch.coop.android.app.shoppinglist.services.recipe.RecipeServiceImpl
import ch.coop.android.app.shoppinglist.services.search.SearchService
import ch.coop.android.app.shoppinglist.services.search.SearchServiceImpl
import ch.coop.android.app.shoppinglist.services.share.ShareListService
import ch.coop.android.app.shoppinglist.services.share.ShareListServiceImpl
import ch.coop.android.app.shoppinglist.services.updates.ShoppingListUpdatesService
import ch.coop.android.app.shoppinglist.services.updates.ShoppingObserver
import ch.coop.android.app.shoppinglist.services.updates.UpdatesObserverService
import ch.coop.android.app.shoppinglist.services.updates.UpdatesObserverServiceImpl
import ch.coop.android.app.shoppinglist.services.user.ExtendedUserDataService
import ch.coop.android.app.shoppinglist.services.user.ExtenderUserDataServiceImpl
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.ModuleDeclaration

// Registers every service the app receives, each as a singleton bound to its interface.
internal val declareServices: ModuleDeclaration = {
    single<ConfigurationService>(definition = ModulesServiceModulesClosure1x1)
    single<ShoppingListUpdatesService>(definition = ModulesServiceModulesClosure1x10)
    single<ShoppingListService> { ShoppingListServiceImpl(androidContext().shopping_list_prefs, get()) }
    single<ShareListService> { ShareListServiceImpl(get(), androidContext().shopping_list_prefs) }
    single<ProductsService> { ProductsServiceImpl(get()) }
    single<NewsService> { NewsServiceImpl() }
    single<MessagingService> { MessagingServiceImpl() }
    single<LogInService> { FirebaseLoginImpl() }
    single<RecipeService> { RecipeServiceImpl(get()) }
    single<SearchService> { SearchServiceImpl() }
    single<BadgeCountNotificationService> { BadgeCountNotificationServiceImpl(androidContext()) }
    single<ExtendedUserDataService> { ExtenderUserDataServiceImpl(androidContext()) }
    // one observer under both names, so that stopping it removes the listeners it added
    single { UpdatesObserverServiceImpl(get()) }
    single<ShoppingObserver> { get<UpdatesObserverServiceImpl>() }
    single<UpdatesObserverService> { get<UpdatesObserverServiceImpl>() }
}
