/*
 * Checks that Koin, started with appCommonModule, serviceModules, presenterModules and
 * usecaseModules on the Robolectric application, can build an instance of each listed service, use
 * case, view model and presenter type. The test stops the Koin the App started before starting its
 * own, and the @After stops that one again, so the test begins and ends with no global Koin
 * running. A missing definition, or one whose constructor or dependencies throw, surfaces as an
 * exception from koin.get and fails the test.
 */
package ch.coop.android.app.shoppinglist.common.di

import ch.coop.android.app.shoppinglist.services.configuration.ConfigurationService
import ch.coop.android.app.shoppinglist.services.lists.ShoppingListService
import ch.coop.android.app.shoppinglist.services.login.LogInService
import ch.coop.android.app.shoppinglist.services.news.NewsService
import ch.coop.android.app.shoppinglist.services.notifications.BadgeCountNotificationService
import ch.coop.android.app.shoppinglist.services.notifications.MessagingService
import ch.coop.android.app.shoppinglist.services.product.ProductsService
import ch.coop.android.app.shoppinglist.services.recipe.RecipeService
import ch.coop.android.app.shoppinglist.services.search.SearchService
import ch.coop.android.app.shoppinglist.services.share.ShareListService
import ch.coop.android.app.shoppinglist.services.updates.ShoppingListUpdatesService
import ch.coop.android.app.shoppinglist.services.updates.ShoppingObserver
import ch.coop.android.app.shoppinglist.services.updates.UpdatesObserverService
import ch.coop.android.app.shoppinglist.services.user.ExtendedUserDataService
import ch.coop.android.app.shoppinglist.ui.MainActivityViewModelImpl
import ch.coop.android.app.shoppinglist.ui.list.ShoppingListsViewModel
import ch.coop.android.app.shoppinglist.ui.list.participants.ParticipantsListPresenter
import ch.coop.android.app.shoppinglist.ui.list.special_features.SpecialFeaturesCallback
import ch.coop.android.app.shoppinglist.ui.login.LoginViewModel
import ch.coop.android.app.shoppinglist.ui.news.platform.NewsViewModel
import ch.coop.android.app.shoppinglist.ui.products.ProductsViewModel
import ch.coop.android.app.shoppinglist.ui.products.refine.change_category.ChangeCategoryViewModelImpl
import ch.coop.android.app.shoppinglist.ui.products.refine.suggestion.SuggestionViewModel
import ch.coop.android.app.shoppinglist.ui.profile.ProfileActions
import ch.coop.android.app.shoppinglist.ui.recipe.RecipePresenter
import ch.coop.android.app.shoppinglist.ui.scan_products.ScanProductsPresenter
import ch.coop.android.app.shoppinglist.ui.scan_products.platform.ScannedProgressViewModel
import ch.coop.android.app.shoppinglist.ui.search.SearchView
import ch.coop.android.app.shoppinglist.ui.settings.icon.AppIconViewModel
import ch.coop.android.app.shoppinglist.ui.settings.sort_order.SortOrderViewModelImpl
import ch.coop.android.app.shoppinglist.usecase.list.ShoppingListUseCase
import ch.coop.android.app.shoppinglist.usecase.list.participants.ParticipantRepository
import ch.coop.android.app.shoppinglist.usecase.list.share.ShareListUseCase
import ch.coop.android.app.shoppinglist.usecase.login.LoginUseCase
import ch.coop.android.app.shoppinglist.usecase.message.MessagingUseCase
import ch.coop.android.app.shoppinglist.usecase.product.ProductUseCase
import ch.coop.android.app.shoppinglist.usecase.recipe.RecipeUseCase
import ch.coop.android.app.shoppinglist.usecase.search.SearchUseCase
import ch.coop.android.app.shoppinglist.usecase.updates.RoomCachingUseCase
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.GlobalContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ModulesTest {

    /**
     * Stops the Koin this test started, so later tests can call startKoin again; startKoin fails
     * while another global Koin is running.
     */
    @After
    fun stop() = stopKoin()

    @Test
    fun everyServiceUseCaseAndPresenterTheAppReceivesIsBuilt() {
        stopKoin() // the one App started
        // Without the stopKoin above, this call would fail because the App has already started a
        // global Koin.
        startKoin {
            androidContext(RuntimeEnvironment.getApplication())
            // All four sets are loaded together, because a definition in one set may get() its
            // dependencies from another. Loading only some sets would make lookups fail for any
            // type whose definition or dependencies sit in the sets left out.
            modules(appCommonModule, serviceModules, presenterModules, usecaseModules)
        }
        // The global Koin that startKoin just registered.
        val koin = GlobalContext.get()
        // koin.get<Any>(kclass) resolves each type at runtime and builds it together with its
        // whole dependency chain, then discards the result; only whether building succeeds is
        // tested. Interfaces such as RoomCachingUseCase are looked up by the interface type, so
        // their definitions must be bound to that type and not only to their implementation.
        listOf(
            ConfigurationService::class, ShoppingListUpdatesService::class, ShoppingListService::class,
            ShareListService::class, ProductsService::class, NewsService::class, MessagingService::class,
            LogInService::class, RecipeService::class, SearchService::class, BadgeCountNotificationService::class,
            ExtendedUserDataService::class, ShoppingObserver::class, UpdatesObserverService::class,
            LoginUseCase::class, ShoppingListUseCase::class, ProductUseCase::class, SearchUseCase::class,
            ShareListUseCase::class, ParticipantRepository::class, RecipeUseCase::class, MessagingUseCase::class,
            RoomCachingUseCase::class,
            MainActivityViewModelImpl::class, ProductsViewModel::class, ChangeCategoryViewModelImpl::class,
            ShoppingListsViewModel::class, LoginViewModel::class, SortOrderViewModelImpl::class,
            AppIconViewModel::class, NewsViewModel::class, ScannedProgressViewModel::class, SuggestionViewModel::class,
            ProfileActions::class, SearchView::class, ParticipantsListPresenter::class, RecipePresenter::class,
            ScanProductsPresenter::class, SpecialFeaturesCallback::class
        ).forEach { koin.get<Any>(it) }
    }
}
