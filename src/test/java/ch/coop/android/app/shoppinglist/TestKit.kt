package ch.coop.android.app.shoppinglist

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.room.Room
import ch.coop.android.app.shoppinglist.common.di.declareServices
import ch.coop.android.app.shoppinglist.services.api.RestApi
import ch.coop.android.app.shoppinglist.services.cache.room.LocalDatabase
import ch.coop.android.app.shoppinglist.services.category.model.CategoryModel
import ch.coop.android.app.shoppinglist.services.common.model.TextModel
import ch.coop.android.app.shoppinglist.services.data.PreferencesManager
import ch.coop.android.app.shoppinglist.services.data.PreferencesManagerImpl
import ch.coop.android.app.shoppinglist.services.product.model.ShoppingListProduct
import ch.coop.android.app.shoppinglist.ui.MainActivity
import ch.coop.android.app.shoppinglist.ui.login.email_and_password.LoginRegisterEmailFragment
import ch.coop.android.app.shoppinglist.ui.products.platform.ViewType
import ch.coop.android.app.shoppinglist.usecase.list.ShoppingListUseCase
import ch.coop.android.app.shoppinglist.usecase.product.ProductUseCase
import com.google.android.material.appbar.MaterialToolbar
import com.google.firebase.auth.ktx.auth
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import com.google.gson.Gson
import java.time.Duration
import java.util.UUID
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.tasks.await
import org.junit.Assert.fail
import org.junit.Before
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.GlobalContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.core.module.Module
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowNetworkCapabilities
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

// What the tests share: waits, the screens' texts, stand-in data made through the use cases, MainActivity launches, Koin.

/**
 * Waits for [condition]: [tries] times 10 ms apart, idling the main looper before each try ([clock]: advancing its
 * clock 10 ms instead, so delayed posts and the screens' delay()s run). [quiet]: a condition that throws is not met yet.
 */
fun until(
    what: String, clock: Boolean = false, quiet: Boolean = false, tries: Int = 1000, seen: () -> Any? = { null }, condition: () -> Boolean,
) {
    // At the default 1000 tries this waits about 10 s of sleep. With [clock] it also moves the
    // looper clock on by 10 s.
    repeat(tries) {
        if (clock) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10)) else shadowOf(Looper.getMainLooper()).idle()
        // Without [quiet], a condition that throws fails the test at once instead of being tried
        // again.
        if (if (quiet) runCatching(condition).getOrDefault(false) else condition()) return
        Thread.sleep(10)
    }
    // Reached only when no try met the condition. fail throws.
    fail("Timed out waiting for $what" + (seen()?.let { " (seen: $it)" } ?: ""))
}

/** The non-blank texts of the visible TextViews in [view]; with [inHiddenGroups] false, none inside a hidden group either. */
fun texts(view: View, inHiddenGroups: Boolean = true): List<String> = when {
    // Checked before the TextView case, so a hidden group hides all its TextViews. With
    // [inHiddenGroups] true, hidden groups are still walked and each TextView checks only its own
    // visibility.
    !inHiddenGroups && view.visibility != View.VISIBLE -> emptyList()
    view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() && view.visibility == View.VISIBLE }
    view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it), inHiddenGroups) }
    else -> emptyList()
}

/**
 * The same text in all four languages, so any language's lookup finds the name.
 */
fun text(name: String) = TextModel(name, name, name, name)

/**
 * The product id comes from the name's length and the category, e.g. "Milk" in category 1 gives
 * "4001". Names of equal length in one category share it. The document id is random, so each call
 * is a new document.
 */
fun product(name: String, categoryId: Long = 1) =
    ShoppingListProduct(null, UUID.randomUUID().toString(), categoryId, 5, "${name.length}00$categoryId", "img", text(name), text(""), text(""))

/**
 * A getter, so each use reads the Koin running now. startKoinWith replaces it.
 */
private val koin get() = GlobalContext.get()

/** A new list, selected (as creating one does). */
fun newList(name: String): String = runBlocking {
    // coroutineScope returns only after what createNew started in it has finished. data!! fails
    // the test when creation failed.
    val listId = coroutineScope { koin.get<ShoppingListUseCase>().createNew(name, this).data!! }
    koin.get<ShoppingListUseCase>().selectList(listId)
    listId
}

/** A new list (selected, as creating one does) with the products. */
fun list(name: String, vararg products: ShoppingListProduct): String = newList(name).also {
    runBlocking { koin.get<ProductUseCase>().addAllProducts(it, products.toList()) }
}

/** A new anonymous user who has seen the tutorial and views lists as [viewType]. */
suspend fun signInAnonymously(viewType: ViewType) {
    // Signs out first so the user of an earlier sign-in is not the one used.
    Firebase.auth.signOut()
    Firebase.auth.signInAnonymously().await()
    koin.get<PreferencesManager>().markTutorialSeen()
    koin.get<PreferencesManager>().setViewType(viewType.ordinal)
}

/** A new signed-in email account (password secret123) whose user document has [name] as display name; its uid. */
suspend fun account(email: String, name: String = email): String {
    Firebase.auth.signOut()
    // Creating the account also signs it in. An email used before fails here, so each call needs a
    // new one.
    val uid = Firebase.auth.createUserWithEmailAndPassword(email, "secret123").await().user!!.uid
    // The display name sits under data.personalData in the user document.
    Firebase.firestore.collection("v2_users").document(uid)
        .set(mapOf("data" to mapOf("personalData" to mapOf("displayName" to name)))).await()
    return uid
}

/** Categories Dairy (1) and Fruit (2, sorted first) in Room. */
suspend fun dairyAndFruit() = koin.get<LocalDatabase>().getCategoriesDao().insertAll(listOf(
    CategoryModel(1, text("Dairy"), popularityIndex = 2, sortOrder = 2),
    CategoryModel(2, text("Fruit"), popularityIndex = 1, sortOrder = 1),
))

/** Fills the registration form (Anna Muster, [email], [password]) and signs up. */
fun LoginRegisterEmailFragment.fillRegistration(email: String, password: String) = binding!!.run {
    chipMs.isChecked = true
    firstNameInput.setText("Anna")
    lastNameInput.setText("Muster")
    emailSignUpInput.setText(email)
    passwordSignUpInput.setText(password)
    repeatPasswordInput.setText(password)
    // Clicked last, after every field is filled and both password fields match.
    btnSignUp.performClick()
}

/** The device online: its active network has internet access (the AI overlays and the photo buttons check it). */
fun online() {
    val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
    shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork,
        ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) })
}

/**
 * The cast fails if another fragment holds nav_host_fragment.
 */
fun host(activity: MainActivity) = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment

/** The screen on top of the navigation, if any. */
fun top(activity: MainActivity): Fragment? = host(activity).childFragmentManager.fragments.lastOrNull()

/** Taps the toolbar's navigation (up) button. */
fun MaterialToolbar.tapNavigation() = (0 until childCount).map { getChildAt(it) }.first { it is ImageButton }.performClick()

/**
 * A test that launches MainActivity as the app does and waits on its screens, as [until]
 * with [clock], [quiet] and [tries]. The launches are destroyed by [destroyLaunched], which the test calls in its @After.
 */
abstract class LaunchingTest(private val clock: Boolean = false, private val quiet: Boolean = false, private val tries: Int = 1000) {

    // Every launch is kept so destroyLaunched can end them all. last() is the one the screens are
    // read from.
    val launched = mutableListOf<ActivityController<MainActivity>>()

    /**
     * The app's DataStores (services/data/DataStores.kt) are made once per process and kept: this test's app gets its
     * own, so neither what an earlier test stored (selected list, links, login state) nor its late writes reach it.
     */
    @Before
    fun ownDataStores() = listOf("shopping_list_prefs", "login_prefs").forEach { store ->
        val delegate = Class.forName("ch.coop.android.app.shoppinglist.services.data.DataStoresKt")
            .getDeclaredField("$store\$delegate").apply { isAccessible = true }.get(null)
        // Relies on the delegate field "<store>$delegate" in DataStoresKt. Renaming a store there
        // makes every such test fail here, before any launch.
        delegate.javaClass.getDeclaredField("INSTANCE").apply { isAccessible = true }.set(delegate, null)
    }

    fun launchApp(intent: Intent = Intent(Intent.ACTION_MAIN)): ActivityController<MainActivity> {
        // Recorded before setup(), so a launch whose setup throws is still destroyed.
        return Robolectric.buildActivity(MainActivity::class.java, intent).also { launched += it }.setup()
    }

    fun destroyLaunched() {
        launched.forEach { it.pause().stop().destroy() }
        // Lets the posted destroy work run before Firestore is terminated under it.
        shadowOf(Looper.getMainLooper()).idle()
        // The app's Firestore listeners would outlive it and slow each later write (the stand-in tells them all): stop them
        Firebase.firestore.terminate()
        // FileProvider keeps its roots per authority for the whole run; the next test's app has another cache directory
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as HashMap<*, *>).clear()
    }

    /** [until]; a failure names the last launch's screens unless [seen] says otherwise. */
    fun until(what: String, seen: () -> Any? = { launched.lastOrNull()?.let { host(it.get()).childFragmentManager.fragments } }, condition: () -> Boolean) =
        until(what, clock, quiet, tries, seen, condition)

    /** The screen on top of the last launch's navigation, once it is an [F] with its view made. */
    inline fun <reified F : Fragment> top(): F {
        // A fragment is on top before its view is made, so the view is waited for too.
        until("the ${F::class.simpleName}") { (top(launched.last().get()) as? F)?.view != null }
        return top(launched.last().get()) as F
    }
}

/**
 * Restarts Koin (stopping the App's) with what appCommonModule (common/di/Modules.kt) gives the services, [database]
 * as the LocalDatabase, the services, and [modules].
 */
fun startKoinWith(database: () -> LocalDatabase, vararg modules: Module) {
    val context = RuntimeEnvironment.getApplication()
    val common = module {
        single { database() }
        single { Gson() }
        single<PreferencesManager> {
            PreferencesManagerImpl(context, context.getSharedPreferences("tutorial_prefs", Context.MODE_PRIVATE), get())
        }
        single {
            // Retrofit requires a base URL ending in "/".
            Retrofit.Builder().baseUrl("http://127.0.0.1/rest/")
                .addConverterFactory(GsonConverterFactory.create(get())).build().create(RestApi::class.java)
        }
    }
    // startKoin throws while another Koin is running, and the App has started one.
    stopKoin()
    // [modules] come after the common definitions and the services.
    startKoin { androidContext(context); modules(listOf(common, module(moduleDeclaration = declareServices)) + modules) }
}

/** The LocalDatabase as appCommonModule builds it. */
fun appDatabase(): LocalDatabase = Room.databaseBuilder(RuntimeEnvironment.getApplication(), LocalDatabase::class.java, "LocalDatabase")
    .addMigrations(LocalDatabase.Migration7To8, LocalDatabase.Migration8To9, LocalDatabase.Migration9To10)
    .addMigrations(LocalDatabase.Migration10To11, LocalDatabase.Migration11To12)
    .fallbackToDestructiveMigration()
    .build()
