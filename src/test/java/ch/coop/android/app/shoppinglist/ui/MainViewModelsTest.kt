/*
 * Starts Koin with the app's use-case definitions and the presenter lines, an in-memory Room
 * database and a Room caching use case that does nothing. It then tests MainActivityViewModelImpl
 * against Firebase: the signed-in check, storing an invitation deep link, and moving to force
 * update for a deprecated version. navController builds a NavController in code with a bare
 * navigator, two destinations and the global force-update action, so navigation can be observed
 * without an activity. After each test the deprecated-version document is deleted, Koin is stopped
 * and the database is closed.
 */
package ch.coop.android.app.shoppinglist.ui

import android.content.Context
import androidx.navigation.NavAction
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.NavGraph
import androidx.navigation.NavGraphNavigator
import androidx.navigation.Navigator
import androidx.room.Room
import ch.coop.android.app.shoppinglist.BuildConfig
import ch.coop.android.app.shoppinglist.R
import ch.coop.android.app.shoppinglist.common.di.LoginUseCaseDefinition
import ch.coop.android.app.shoppinglist.common.di.MessagingUseCaseDefinition
import ch.coop.android.app.shoppinglist.common.di.ProductUseCaseDefinition
import ch.coop.android.app.shoppinglist.common.di.RecipeUseCaseDefinition
import ch.coop.android.app.shoppinglist.common.di.ShareListUseCaseDefinition
import ch.coop.android.app.shoppinglist.common.di.ShoppingListUseCaseDefinition
import ch.coop.android.app.shoppinglist.services.cache.room.LocalDatabase
import ch.coop.android.app.shoppinglist.startKoinWith
import ch.coop.android.app.shoppinglist.ui.list.ShoppingListsViewModel
import ch.coop.android.app.shoppinglist.ui.login.LoginViewModel
import ch.coop.android.app.shoppinglist.ui.news.platform.NewsViewModel
import ch.coop.android.app.shoppinglist.ui.products.ProductsViewModel
import ch.coop.android.app.shoppinglist.until
import ch.coop.android.app.shoppinglist.usecase.list.ShoppingListUseCase
import ch.coop.android.app.shoppinglist.usecase.list.share.ShareListUseCase
import ch.coop.android.app.shoppinglist.usecase.login.LoginUseCase
import ch.coop.android.app.shoppinglist.usecase.message.MessagingUseCase
import ch.coop.android.app.shoppinglist.usecase.product.ProductUseCase
import ch.coop.android.app.shoppinglist.usecase.recipe.RecipeUseCase
import ch.coop.android.app.shoppinglist.usecase.updates.RoomCachingUseCase
import com.google.firebase.auth.ktx.auth
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.tasks.await
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class MainViewModelsTest {

    private val context = RuntimeEnvironment.getApplication()
    /**
     * Room refuses queries on the main thread by default; this allows them, since the test thread
     * queries it directly.
     */
    private val database = Room.inMemoryDatabaseBuilder(context, LocalDatabase::class.java).allowMainThreadQueries().build()

    // The Room cache is another helper's; the view models only hand it their scope
    private val roomCaching = object : RoomCachingUseCase {
        override suspend fun observeUserData(scope: CoroutineScope) {}
        override suspend fun observeLists(scope: CoroutineScope) {}
        override suspend fun cacheCategories(scope: CoroutineScope) {}
        override suspend fun refreshCache(scope: CoroutineScope) {}
        override suspend fun updateCache(scope: CoroutineScope) {}
    }

    private lateinit var viewModel: MainActivityViewModelImpl

    @Before
    fun start() {
        val useCases = module {
            single<LoginUseCase>(definition = LoginUseCaseDefinition)
            single<ShoppingListUseCase>(definition = ShoppingListUseCaseDefinition)
            single<ProductUseCase>(definition = ProductUseCaseDefinition)
            single<ShareListUseCase>(definition = ShareListUseCaseDefinition)
            single<RecipeUseCase>(definition = RecipeUseCaseDefinition)
            single<MessagingUseCase>(definition = MessagingUseCaseDefinition)
            // The only use case not taken from its app definition.
            single<RoomCachingUseCase> { roomCaching }
        }
        // The view models as the presenter module (ModulesPresenterModulesClosure) builds them
        val presenters = module {
            // Each get() is resolved by type from the modules above, so the number of get() calls
            // must match the constructor's parameters.
            viewModel { MainActivityViewModelImpl(get(), get(), get(), get(), get(), get(), get()) }
            viewModel { ProductsViewModel(get(), get(), get(), get()) }
            viewModel { ShoppingListsViewModel(get(), get(), get(), get(), get(), get(), get(), get()) }
            viewModel { LoginViewModel(get(), get(), androidContext().getSharedPreferences("registrationTokenPreferences", Context.MODE_PRIVATE)) }
            viewModel { NewsViewModel(get()) }
        }
        // The database is supplied as a lambda, so every component that needs it gets this
        // in-memory instance.
        startKoinWith({ database }, useCases, presenters) // instead of the one App started
        // Resolved after Koin has started; resolving it earlier would fail.
        viewModel = GlobalContext.get().get()
        // Signed out, so checkLoggedIn first reports false.
        Firebase.auth.signOut()
    }

    @After
    fun stop() {
        // The stand-in's documents outlive the test: a deprecated version would send every later start to force update
        runBlocking { Firebase.firestore.collection("v2_deprecatedAppVersions").document("android").delete().await() }
        // Koin cannot be started twice, so the next start() needs it stopped here.
        stopKoin()
        database.close()
    }

    /**
     * NavigatorProvider registers a navigator under the name from this annotation, so it is
     * required.
     */
    @Navigator.Name("screen")
    private class ScreenNavigator : Navigator<NavDestination>() {
        /**
         * Destinations carry only an id, and this navigator draws no UI.
         */
        override fun createDestination() = NavDestination(this)
    }

    // The lists screen and the force-update screen, with the graph's global action to the latter
    private fun navController(): NavController = NavController(context).apply {
        val screens = ScreenNavigator()
        navigatorProvider.addNavigator(screens)
        val graph = NavGraph(navigatorProvider.getNavigator(NavGraphNavigator::class.java))
        // FORCE_UPDATE is 1, an id that only has to differ from the lists screen's.
        listOf(R.id.shoppingListFragment, FORCE_UPDATE).forEach { graph.addDestination(screens.createDestination().apply { id = it }) }
        graph.setStartDestination(R.id.shoppingListFragment)
        // The action the view model uses, here pointing at the FORCE_UPDATE destination.
        graph.putAction(R.id.moveToForceUpdateFragment, NavAction(FORCE_UPDATE))
        // Setting the graph moves the controller to the start destination, the lists screen.
        setGraph(graph, null)
    }

    @Test
    fun theFiveViewModelsAreBuiltByThePresenterLines() {
        val koin = GlobalContext.get()
        assertNotNull(koin.get<ProductsViewModel>())
        assertNotNull(koin.get<ShoppingListsViewModel>())
        assertNotNull(koin.get<LoginViewModel>())
        assertNotNull(koin.get<NewsViewModel>())
    }

    @Test
    fun checkLoggedInReportsSignedOutAndSignedIn() {
        var loggedIn: Boolean? = null
        // The answer may arrive asynchronously, so the test waits for the callback to set it.
        viewModel.checkLoggedIn { loggedIn = it }
        until("the answer") { loggedIn != null }
        assertEquals(false, loggedIn)

        runBlocking { Firebase.auth.signInAnonymously().await() }
        // Reset, so the wait below only passes on the second answer.
        loggedIn = null
        viewModel.checkLoggedIn { loggedIn = it }
        until("the answer") { loggedIn != null }
        assertEquals(true, loggedIn)
    }

    @Test
    fun anInvitationDeepLinkIsStoredForTheListScreen() {
        val url = "https://app.shoppinglist.example?code=abc123"
        // The link is expected to be stored for the list screen, not to change the destination.
        viewModel.handleDeepLink(navController(), url)
        val sharing = GlobalContext.get().get<ShareListUseCase>()
        until("the answer") { runBlocking { sharing.getInvitationLink() } == url }
    }

    @Test
    fun aDeprecatedVersionLeadsToTheForceUpdateScreen() {
        runBlocking {
            Firebase.firestore.collection("v2_deprecatedAppVersions").document("android")
                .set(mapOf("androidVersions" to listOf("2.0.0", BuildConfig.VERSION_NAME))).await()
        }
        val nav = navController()
        // The version check runs on resume and navigates through moveToForceUpdateFragment.
        viewModel.onActivityResumed(nav)
        until("the answer") { nav.currentDestination?.id == FORCE_UPDATE }
    }

    private companion object {
        const val FORCE_UPDATE = 1
    }
}
