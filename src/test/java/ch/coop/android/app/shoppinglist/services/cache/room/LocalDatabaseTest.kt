/*
 * Exercises the Room LocalDatabase through its DAOs. The database is built with the migrations
 * from 7 to 12 and a destructive fallback. The tests cover saving lists and updating some of their
 * fields, product queries by list and status, category ordering, catalog upserts against custom
 * inserts, the anonymous-user wipe, and a migration from a hand-made version 7 file. Suspending
 * DAO calls run inside runBlocking, and each Flow query is read once with first().
 */
package ch.coop.android.app.shoppinglist.services.cache.room

import android.database.sqlite.SQLiteDatabase
import androidx.room.Room
import org.robolectric.RuntimeEnvironment
import ch.coop.android.app.shoppinglist.common.model.generated.models.ShoppingListProductData.Status
import ch.coop.android.app.shoppinglist.services.cache.room.model.User
import ch.coop.android.app.shoppinglist.services.category.model.CategoryModel
import ch.coop.android.app.shoppinglist.services.common.model.TextModel
import ch.coop.android.app.shoppinglist.services.lists.model.SingleListItem
import ch.coop.android.app.shoppinglist.services.product.model.ProductModel
import ch.coop.android.app.shoppinglist.services.product.model.ShoppingListProduct
import java.util.Date
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LocalDatabaseTest {

    private val context = RuntimeEnvironment.getApplication()
    /**
     * The last database built, so that close() can close it; it stays null when a test builds
     * none.
     */
    private var opened: LocalDatabase? = null

    // The expression of the LocalDatabase definition in appCommonModule (common/di/Modules.kt)
    private fun database(): LocalDatabase = Room.databaseBuilder(context, LocalDatabase::class.java, "LocalDatabase")
        .addMigrations(LocalDatabase.Migration7To8)
        .addMigrations(LocalDatabase.Migration8To9)
        .addMigrations(LocalDatabase.Migration9To10)
        .addMigrations(LocalDatabase.Migration10To11)
        .addMigrations(LocalDatabase.Migration11To12)
        .fallbackToDestructiveMigration()
        .build()
        .also { opened = it }

    /**
     * Closes the file-backed database so the next test can open the same "LocalDatabase" file
     * again.
     */
    @After
    fun close() {
        opened?.close()
    }

    /**
     * One text serves as name, synonym and keywords in every language; the tests only compare
     * whole objects.
     */
    private val text = TextModel("Milch", "Milk", "Lait", "Latte")

    /**
     * lastModified is fixed, so two calls with the same arguments build equal products that
     * assertEquals can compare.
     */
    private fun product(id: String, listId: String, status: Status = Status.active) =
        ShoppingListProduct(null, id, 1, 5, "p-$id", "milk", text, text, text, listId = listId, status = status, lastModified = Date(1000))

    /**
     * Each call builds the same fields, so list("a").copy(...) states the expected row after the
     * updates.
     */
    private fun list(id: String) = SingleListItem(id, "List $id", "u1", Date(1000), true, listOf("u2"), "u1", 0, null, null)

    @Test
    fun listsAreSavedRenamedAndCounted() = runBlocking {
        val lists = database().getShoppingListsDao()
        lists.saveLists(listOf(list("a"), list("b")))
        lists.rename("a", "Weekend", Date(2000), "u2")
        lists.updateUnchecked("b", 3)
        // updateLastModified sets productLastModified and leaves lastModified alone, as the
        // expectation for "b" shows; rename is what sets lastModified, title and lastModifiedBy.
        lists.updateLastModified("b", Date(3000))

        // The rows are keyed by id, because the order getAll returns them in is not asserted.
        val saved = lists.getAll().first().associateBy { it.id }
        assertEquals(list("a").copy(title = "Weekend", lastModified = Date(2000), lastModifiedBy = "u2"), saved["a"])
        assertEquals(list("b").copy(numberOfUncheckedProducts = 3, productLastModified = Date(3000)), saved["b"])
    }

    @Test
    fun productsOfAListAreReadWithTheirStatus() = runBlocking {
        val products = database().productsDao
        products.insertAll(listOf(product("1", "a"), product("2", "a", Status.inactive), product("3", "b")))
        // update replaces the row with the same documentId, so product "1" now has the description
        // and is checked.
        products.update(product("1", "a").copy(description = "fresh", checked = true))

        // Only "1" is left: "2" is inactive and "3" belongs to list b.
        assertEquals(listOf(product("1", "a").copy(description = "fresh", checked = true)),
            products.getProductsWithStatus("a", Status.active).first())
        // getAllForList ignores the status, so the inactive "2" is included.
        assertEquals(setOf("1", "2"), products.getAllForList("a").first().map { it.documentId }.toSet())

        // Deletes every product of list a; list b's product "3" stays, and list a then reads as
        // empty.
        products.delete("a")
        assertEquals(listOf("3"), products.getProducts("b").map { it.documentId } + products.getProducts("a"))
    }

    @Test
    fun categoriesFollowTheUsersSortOrderAndGiveTheirImageName() = runBlocking {
        val categories = database().getCategoriesDao()
        // Only category 1 is given an image name.
        categories.upsertAll(listOf(CategoryModel(1, text, 10, imageName = "fruit"), CategoryModel(2, text, 20), CategoryModel(3, text, 30)))
        // The ids are given in the wanted order, and observeAllCategories returns the categories
        // in that order (3, 1, 2).
        categories.updateSortOrder(listOf(3, 1, 2))

        assertEquals(listOf(3, 1, 2), categories.observeAllCategories().first().map { it.categoryId })
        assertEquals("fruit", categories.getImageNameByCategoryId(1))
        // A category without an image name gives null.
        assertNull(categories.getImageNameByCategoryId(2))
    }

    @Test
    fun catalogIsReplacedAndCustomProductsAreAddedOnce() = runBlocking {
        val catalog = database().getCatalogAndCustomProductsDao()
        val milk = ProductModel(null, 1, 5, "p1", "milk", text, text, text, null)
        catalog.upsertAll(listOf(milk, milk.copy(productId = "p2", categoryId = 2)))
        // insert keeps a row that already exists under this productId, unlike upsertAll; the
        // assertion on p1 shows neither its owner nor its brands changed.
        catalog.insert(milk.copy(owner = "u1", brands = "ignored, p1 exists"))
        catalog.insert(milk.copy(productId = "custom", owner = "u1"))
        catalog.updateClickIndex("custom", 4)

        // Filtering out the owned custom product leaves p1 exactly as first stored.
        assertEquals(listOf(milk), catalog.getProductsByCategoryId(1).filter { it.owner == null })
        assertEquals(setOf("p1", "p2", "custom"), catalog.observeAllProducts().first().map { it.productId }.toSet())
        assertEquals(4, catalog.observeAllProducts().first().single { it.productId == "custom" }.clickIndex)
    }

    @Test
    fun deleteAnonymousUserDataKeepsOnlyCategories() = runBlocking {
        val db = database()
        // The sort order is read back through userFlow, so the User converters round-trip the
        // list.
        db.transactionHelper.saveUser(User("u1", isAnonymous = true, registrationTokens = listOf("t"), categorySortOrder = listOf(2, 1)))
        assertEquals(listOf(2, 1), db.transactionHelper.userFlow().first()?.categorySortOrder)
        db.getShoppingListsDao().insert(list("a"))
        db.productsDao().insert(product("1", "a"))
        db.getCatalogAndCustomProductsDao().replaceAll(listOf(ProductModel(null, 1, 5, "p1", "milk", text, text, text, null)))
        db.getCategoriesDao().insertAll(listOf(CategoryModel(1, text, 10)))

        // Afterwards the user, the lists, their products and the catalog are gone, while the
        // categories remain.
        db.deleteAnonymousUserData()

        assertNull(db.transactionHelper.userFlow().first())
        // The sum of the three sizes is zero only if each of them is empty.
        assertEquals(0, db.getShoppingListsDao().getAll().first().size + db.productsDao.getProducts("a").size
            + db.getCatalogAndCustomProductsDao().observeAllProducts().first().size)
        assertEquals(1, db.getCategoriesDao().getCategoryIds().size)
    }

    @Test
    fun version7DatabaseIsMigratedTo12() = runBlocking {
        // The same path the builder opens by name; the parent directory is created first, because
        // SQLite cannot create a file in a directory that doesn't exist.
        val file = context.getDatabasePath("LocalDatabase").apply { parentFile?.mkdirs() }
        // Builds the version 7 schema by hand with one list row, so opening it has to run every
        // migration.
        SQLiteDatabase.openOrCreateDatabase(file, null).use { v7 ->
            listOf(
                "CREATE TABLE CategoryModel (categoryId INTEGER NOT NULL, name TEXT NOT NULL, popularityIndex INTEGER NOT NULL, sortOrder INTEGER NOT NULL, imageName TEXT, PRIMARY KEY(categoryId))",
                "CREATE TABLE User (userId TEXT NOT NULL, displayName TEXT, firstName TEXT, lastName TEXT, email TEXT, photoUrl TEXT, title INTEGER, registrationTokens TEXT, isEmailVerified INTEGER, isAnonymous INTEGER NOT NULL, categorySortOrder TEXT, PRIMARY KEY(userId))",
                "CREATE TABLE Participant (id TEXT NOT NULL, displayName TEXT, photoUrl TEXT, PRIMARY KEY(id))",
                "CREATE TABLE ShoppingListProduct (documentId TEXT NOT NULL, categoryId INTEGER NOT NULL, popularityIndex INTEGER NOT NULL, productId TEXT NOT NULL, imageName TEXT NOT NULL, name TEXT NOT NULL, synonym TEXT NOT NULL, keywords TEXT NOT NULL, brands TEXT, description TEXT NOT NULL, checked INTEGER NOT NULL, lastCheckedAt INTEGER, lastModified INTEGER, clickIndex INTEGER NOT NULL, lastModifiedBy TEXT, searchResultCriteria TEXT, listId TEXT, type TEXT NOT NULL, attachmentImage TEXT, source TEXT NOT NULL, itemType TEXT, PRIMARY KEY(documentId))",
                "CREATE TABLE SingleListItem (id TEXT NOT NULL, title TEXT NOT NULL, ownerId TEXT NOT NULL, lastModified INTEGER, owned INTEGER NOT NULL, participants TEXT NOT NULL, lastModifiedBy TEXT, numberOfUncheckedProducts INTEGER NOT NULL, PRIMARY KEY(id))",
                "CREATE TABLE ProductModel (categoryId INTEGER NOT NULL, popularityIndex INTEGER NOT NULL, productId TEXT NOT NULL, imageName TEXT NOT NULL, name TEXT NOT NULL, synonym TEXT NOT NULL, keywords TEXT NOT NULL, brands TEXT, source TEXT NOT NULL, clickIndex INTEGER NOT NULL, PRIMARY KEY(productId))",
                "CREATE TABLE ListBadgeSettingsModel (listId TEXT NOT NULL, considerForBadgeCount INTEGER NOT NULL, PRIMARY KEY(listId))",
                "INSERT INTO SingleListItem VALUES ('a', 'Old', 'u1', NULL, 1, '[]', NULL, 0)",
            ).forEach(v7::execSQL)
            // Room reads this as the file's version and runs the chain from 7→8 through 11→12 when
            // the database opens.
            v7.version = 7
        }

        val db = database()
        assertEquals(emptyList<SingleListItem>(), db.getShoppingListsDao().getAll().first())   // 9 -> 10 empties the cache
        // coopProductImageUrl is absent from the version 7 table, so a successful write and read
        // shows the migrations added the columns the current entity needs.
        db.productsDao.insert(product("1", "a").copy(owner = "u1", coopProductImageUrl = "https://img"))
        assertEquals("https://img", db.productsDao.getProducts("a").single().coopProductImageUrl)

        val sqlite = db.openHelper.readableDatabase
        // 12 is the version that the builder's last migration reaches.
        assertEquals(12, sqlite.version)
        // the index of the 7 -> 8 migration, so the tables were migrated and not recreated
        sqlite.query("SELECT name FROM sqlite_master WHERE name = 'index_shopping_list_product'").use { assertTrue(it.moveToFirst()) }
    }
}
