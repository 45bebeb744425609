/*
 * Checks that the product catalog shipped in the assets is cached in Room when the list screen
 * starts, and that the search finds its products. The test signs in anonymously, creates a list,
 * launches the app and polls the database until the category and product counts match the shipped
 * catalog. It then opens search from the add button and waits until a grid row reads Milk.
 */
package ch.coop.android.app.shoppinglist.ui.search

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ch.coop.android.app.shoppinglist.LaunchingTest
import ch.coop.android.app.shoppinglist.R
import ch.coop.android.app.shoppinglist.newList
import ch.coop.android.app.shoppinglist.services.cache.room.LocalDatabase
import ch.coop.android.app.shoppinglist.services.data.PreferencesManager
import ch.coop.android.app.shoppinglist.ui.list.ShoppingListFragment
import com.google.firebase.auth.ktx.auth
import com.google.firebase.ktx.Firebase
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.tasks.await
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner

/** The app's own catalog (assets `catalog/`), cached in Room when the list screen starts, is what the search finds. */
@RunWith(RobolectricTestRunner::class)
class CatalogTest : LaunchingTest() {

    private val koin get() = GlobalContext.get()
    @After
    fun close() = destroyLaunched()

    @Test
    fun theShippedCatalogIsCachedAndSearched() {
        // Signing in, marking the tutorial seen and creating a list all happen before launch, so
        // the app opens on the list screen.
        runBlocking {
            Firebase.auth.signOut()
            Firebase.auth.signInAnonymously().await()
            koin.get<PreferencesManager>().markTutorialSeen()
            newList("Weekend")
        }
        launchApp()
        val list = top<ShoppingListFragment>()
        val database = koin.get<LocalDatabase>()
        until("the catalog in Room") {
            // Both counts are checked in one poll: 7 category ids and 29 products, the amounts the
            // shipped catalog yields.
            runBlocking { database.getCategoriesDao().getCategoryIds().size == 7 && database.getCatalogAndCustomProductsDao().observeAllProducts().first().size == 29 }
        }

        // The click goes to the lottie container inside the add button, which opens the search
        // screen.
        list.binding!!.fabAddProduct.findViewById<View>(R.id.lottie_container).performClick()
        val search = top<SearchFragment>()
        search.binding!!.searchEditText.setText("milk")
        val grid = search.binding!!.searchProductsGrid.findViewById<RecyclerView>(R.id.grid_products)
        until("Milk found") {
            (0 until grid.childCount).any { grid.getChildAt(it).findViewById<TextView>(R.id.product_item_text)?.text?.toString() == "Milk" }
        }
    }
}
