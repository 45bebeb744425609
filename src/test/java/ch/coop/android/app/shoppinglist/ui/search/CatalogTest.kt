package ch.coop.android.app.shoppinglist.ui.search

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import ch.coop.android.app.shoppinglist.MissingScreens
import ch.coop.android.app.shoppinglist.R
import ch.coop.android.app.shoppinglist.services.cache.room.LocalDatabase
import ch.coop.android.app.shoppinglist.services.data.PreferencesManager
import ch.coop.android.app.shoppinglist.ui.MainActivity
import ch.coop.android.app.shoppinglist.ui.list.ShoppingListFragment
import ch.coop.android.app.shoppinglist.usecase.list.ShoppingListUseCase
import com.google.firebase.auth.ktx.auth
import com.google.firebase.ktx.Firebase
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.tasks.await
import org.junit.After
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** The app's own catalog (assets `catalog/`), cached in Room when the list screen starts, is what the search finds. */
@RunWith(RobolectricTestRunner::class)
class CatalogTest {

    private val koin get() = GlobalContext.get()
    private var controller: ActivityController<MainActivity>? = null

    @After
    fun close() {
        controller?.pause()?.stop()?.destroy()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun until(what: String, condition: () -> Boolean) {
        repeat(1000) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(10)
        }
        fail("Timed out waiting for $what")
    }

    @Test
    fun theShippedCatalogIsCachedAndSearched() {
        runBlocking {
            Firebase.auth.signOut()
            Firebase.auth.signInAnonymously().await()
            koin.get<PreferencesManager>().markTutorialSeen()
            val listId = coroutineScope { koin.get<ShoppingListUseCase>().createNew("Weekend", this).data!! }
            koin.get<ShoppingListUseCase>().selectList(listId)
        }
        val controller = Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_MAIN)).also { controller = it }
        controller.get().supportFragmentManager.fragmentFactory = MissingScreens()
        controller.setup()
        fun top() = (controller.get().supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).childFragmentManager.fragments.lastOrNull()
        until("the list screen") { (top() as? ShoppingListFragment)?.view != null }
        val database = koin.get<LocalDatabase>()
        until("the catalog in Room") {
            runBlocking { database.getCategoriesDao().getCategoryIds().size == 7 && database.getCatalogAndCustomProductsDao().observeAllProducts().first().size == 29 }
        }

        (top() as ShoppingListFragment).binding!!.fabAddProduct.findViewById<View>(R.id.lottie_container).performClick()
        until("the search screen") { (top() as? SearchFragment)?.view != null }
        val search = top() as SearchFragment
        search.binding!!.searchEditText.setText("milk")
        val grid = search.binding!!.searchProductsGrid.findViewById<RecyclerView>(R.id.grid_products)
        until("Milk found") {
            (0 until grid.childCount).any { grid.getChildAt(it).findViewById<TextView>(R.id.product_item_text)?.text?.toString() == "Milk" }
        }
    }
}
