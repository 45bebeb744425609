package ch.coop.android.app.shoppinglist.common.di

import androidx.room.Room
import ch.coop.android.app.shoppinglist.services.api.RestApi
import ch.coop.android.app.shoppinglist.services.cache.room.LocalDatabase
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
import ch.coop.android.app.shoppinglist.services.data.PreferencesManager
import ch.coop.android.app.shoppinglist.services.data.PreferencesManagerImpl
import android.content.Context
import com.google.gson.Gson
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.GlobalContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

@RunWith(RobolectricTestRunner::class)
class ServiceModulesTest {

    @After
    fun stop() = stopKoin()

    @Test
    fun everyServiceTheAppReceivesIsBuilt() {
        val context = RuntimeEnvironment.getApplication()
        // what appCommonModule (common/di/Modules.kt) gives the services
        val common = module {
            single { Room.inMemoryDatabaseBuilder(context, LocalDatabase::class.java).build() }
            single { Gson() }
            single<PreferencesManager> {
                PreferencesManagerImpl(context, context.getSharedPreferences("tutorial_prefs", Context.MODE_PRIVATE), get())
            }
            single {
                Retrofit.Builder().baseUrl("http://127.0.0.1/rest/")
                    .addConverterFactory(GsonConverterFactory.create(get())).build().create(RestApi::class.java)
            }
        }
        startKoin { androidContext(context); modules(common, module(moduleDeclaration = declareServices)) }

        val koin = GlobalContext.get()
        listOf(
            ConfigurationService::class, ShoppingListUpdatesService::class, ShoppingListService::class,
            ShareListService::class, ProductsService::class, NewsService::class, MessagingService::class,
            LogInService::class, RecipeService::class, SearchService::class, BadgeCountNotificationService::class, ExtendedUserDataService::class,
            ShoppingObserver::class, UpdatesObserverService::class
        ).forEach { koin.get<Any>(it) }
    }
}
