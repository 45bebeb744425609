/*
 * Defines the app's Room database, which exposes data access objects for products, categories,
 * shopping lists, badge settings, participants and users. Migration objects carry the stored
 * schema forward one version at a time, from 7 up to 12. Several extra properties and functions
 * return the same DAO instances under other names. A suspend helper clears the anonymous user's
 * data through four of these DAOs, one after another.
 */
package ch.coop.android.app.shoppinglist.services.cache.room

import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import ch.coop.android.app.shoppinglist.services.cache.room.dao.ListBadgeSettingsDao
import ch.coop.android.app.shoppinglist.services.cache.room.dao.ParticipantDao
import ch.coop.android.app.shoppinglist.services.cache.room.dao.UserDao
import ch.coop.android.app.shoppinglist.services.cache.room.dao.CatalogAndCustomProductsDao
import ch.coop.android.app.shoppinglist.services.cache.room.dao.CategoriesDao
import ch.coop.android.app.shoppinglist.services.cache.room.dao.ProductsDao
import ch.coop.android.app.shoppinglist.services.cache.room.dao.ShoppingListsDao

/**
 * Room implements the abstract DAO getters. Each alias below just forwards to one of them.
 */
abstract class LocalDatabase : RoomDatabase() {

    /**
     * The two tables are rebuilt by copying into a new table, dropping the old one and renaming.
     * SQLite's ALTER TABLE cannot change existing column constraints or the primary key.
     */
    object Migration7To8 : Migration(7, 8) {
        override fun migrate(db: SupportSQLiteDatabase) {
            db.execSQL("ALTER TABLE ProductModel ADD COLUMN type TEXT DEFAULT 'OTHER'")
            // Rows of item type RECENT_PRODUCT are removed before the copy, so they never reach
            // the rebuilt table.
            db.execSQL("DELETE FROM ShoppingListProduct WHERE itemType == 'RECENT_PRODUCT'")
            // The new table has a status column that the INSERT below does not list, so every
            // copied row gets status 'active'.
            db.execSQL("CREATE TABLE shopping_list_new (documentId TEXT NOT NULL,categoryId INTEGER NOT NULL,popularityIndex INTEGER NOT NULL,productId TEXT NOT NULL,imageName TEXT NOT NULL,name TEXT NOT NULL,synonym TEXT NOT NULL,keywords TEXT NOT NULL,brands TEXT,description TEXT NOT NULL DEFAULT '',checked INTEGER NOT NULL,lastCheckedAt INTEGER,lastModified INTEGER,clickIndex INTEGER NOT NULL DEFAULT 0,lastModifiedBy TEXT,searchResultCriteria TEXT DEFAULT 'UNKNOWN',listId TEXT,type TEXT NOT NULL DEFAULT 'OTHER',attachmentImage TEXT,source TEXT NOT NULL DEFAULT 'unknown',status TEXT NOT NULL DEFAULT 'active',PRIMARY KEY(documentId))")

            db.execSQL("INSERT INTO shopping_list_new(documentId, categoryId, popularityIndex,productId, imageName, name, synonym, keywords, brands, description, checked, lastCheckedAt,lastModified, clickIndex, lastModifiedBy, searchResultCriteria, listId,type, attachmentImage, source) SELECT  documentId, categoryId, popularityIndex,productId, imageName, name, synonym, keywords, brands, description, checked, lastCheckedAt,lastModified, clickIndex, lastModifiedBy, searchResultCriteria, listId,type, attachmentImage, source FROM ShoppingListProduct")
            db.execSQL("DROP TABLE ShoppingListProduct")
            db.execSQL("ALTER TABLE shopping_list_new RENAME TO ShoppingListProduct")
            // Dropping the old table also drops its indexes, so the listId index is created again
            // on the renamed table.
            db.execSQL("CREATE INDEX index_shopping_list_product ON ShoppingListProduct(listId)")

            db.execSQL("CREATE TABLE product_model_new (categoryId INTEGER NOT NULL, popularityIndex INTEGER NOT NULL, productId TEXT NOT NULL, imageName TEXT NOT NULL, name TEXT NOT NULL, synonym TEXT NOT NULL, keywords TEXT NOT NULL, brands TEXT, source TEXT NOT NULL DEFAULT 'unknown', clickIndex INTEGER NOT NULL, type TEXT NOT NULL DEFAULT 'OTHER', PRIMARY KEY(productId))")
            // This SELECT reads the type column added at the start of this migration. That ALTER
            // must therefore run before the copy, or the SELECT would fail on a missing column.
            db.execSQL("INSERT INTO product_model_new(categoryId, popularityIndex, productId, imageName, name, synonym, keywords, brands, source, clickIndex, type) SELECT categoryId, popularityIndex, productId, imageName, name, synonym, keywords, brands, source, clickIndex, type FROM ProductModel")
            db.execSQL("DROP TABLE ProductModel")
            db.execSQL("ALTER TABLE product_model_new RENAME TO ProductModel")
        }
    }

    object Migration8To9 : Migration(8, 9) {
        override fun migrate(db: SupportSQLiteDatabase) {
            // Existing rows get NULL in the new nullable column.
            db.execSQL("ALTER TABLE ShoppingListProduct ADD COLUMN coopProductImageUrl TEXT")
        }
    }

    object Migration9To10 : Migration(9, 10) {
        override fun migrate(db: SupportSQLiteDatabase) {
            // The schema stays the same and every row in these seven tables is deleted.
            db.execSQL("DELETE FROM CategoryModel")
            db.execSQL("DELETE FROM User")
            db.execSQL("DELETE FROM Participant")
            db.execSQL("DELETE FROM ShoppingListProduct")
            db.execSQL("DELETE FROM SingleListItem")
            db.execSQL("DELETE FROM ProductModel")
            db.execSQL("DELETE FROM ListBadgeSettingsModel")
        }
    }

    object Migration10To11 : Migration(10, 11) {
        override fun migrate(db: SupportSQLiteDatabase) {
            // Both new columns are nullable, so existing rows get NULL.
            db.execSQL("ALTER TABLE SingleListItem ADD COLUMN productLastModified INTEGER")
            db.execSQL("ALTER TABLE SingleListItem ADD COLUMN productLastModifiedBy TEXT")
        }
    }

    object Migration11To12 : Migration(11, 12) {
        override fun migrate(db: SupportSQLiteDatabase) {
            // The same nullable owner column is added to both product tables. Existing rows get
            // NULL.
            db.execSQL("ALTER TABLE ProductModel ADD COLUMN owner TEXT")
            db.execSQL("ALTER TABLE ShoppingListProduct ADD COLUMN owner TEXT")
        }
    }

    abstract fun getCatalogAndCustomProductsDao(): CatalogAndCustomProductsDao

    abstract fun getProductCacheDao(): ListBadgeSettingsDao

    abstract fun getProductsDao(): ProductsDao

    abstract fun getCategoriesDao(): CategoriesDao

    abstract fun getShoppingListsDao(): ShoppingListsDao

    abstract fun getSyncDao(): ParticipantDao

    abstract fun getTransactionHelper(): UserDao

    // The other names callers use for the DAOs
    val productsDao: ProductsDao @JvmName("productsDaoProperty") get() = getProductsDao()
    fun productsDao(): ProductsDao = getProductsDao()
    /**
     * Without the JvmName, this property's getter would compile to getShoppingListsDao() and clash
     * with the abstract function of that name.
     */
    val shoppingListsDao: ShoppingListsDao @JvmName("shoppingListsDaoProperty") get() = getShoppingListsDao()
    fun shoppingListsDao(): ShoppingListsDao = getShoppingListsDao()
    val categoriesDao: CategoriesDao @JvmName("categoriesDaoProperty") get() = getCategoriesDao()
    val catalogAndCustomProductsDao: CatalogAndCustomProductsDao
        @JvmName("catalogAndCustomProductsDaoProperty") get() = getCatalogAndCustomProductsDao()
    val badgeSettingsDao: ListBadgeSettingsDao @JvmName("badgeSettingsDaoProperty") get() = getProductCacheDao()
    fun badgeSettingsDao(): ListBadgeSettingsDao = getProductCacheDao()
    /**
     * badgeSettingsDao, badgeSettingsDao() and listBadgeSettingsDao() all return the DAO from
     * getProductCacheDao().
     */
    fun listBadgeSettingsDao(): ListBadgeSettingsDao = getProductCacheDao()
    fun participantDao(): ParticipantDao = getSyncDao()
    val transactionHelper: UserDao @JvmName("transactionHelperProperty") get() = getTransactionHelper()

    /**
     * The four deleteAll calls run in sequence with no transaction around them. If one throws, the
     * later ones are skipped and the earlier deletions stay in place.
     */
    suspend fun deleteAnonymousUserData() {
        getTransactionHelper().deleteAll()
        getShoppingListsDao().deleteAll()
        getProductsDao().deleteAll()
        getCatalogAndCustomProductsDao().deleteAll()
    }

}
