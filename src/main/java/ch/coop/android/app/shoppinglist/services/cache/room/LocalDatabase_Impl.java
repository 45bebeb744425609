/*
 * Implements the Room database for the shopping-list cache. A factory builds the SQLite open
 * helper and supplies the callbacks that create, drop, migrate, open and check the schema of seven
 * tables. Each DAO getter builds its DAO once and passes it this database. All getters use
 * double-checked locking on the same monitor, `this`. The database opens on first access, and only
 * then does onOpen store the connection in mDatabase and start invalidation tracking, so queries
 * and observers depend on that callback having run. clearAllTables empties the same seven tables
 * that createAllTables defines.
 */
package ch.coop.android.app.shoppinglist.services.cache.room;

import ch.coop.android.app.shoppinglist.services.cache.room.dao.ListBadgeSettingsDao;
import ch.coop.android.app.shoppinglist.services.cache.room.dao.ListBadgeSettingsDaoImpl;
import ch.coop.android.app.shoppinglist.services.cache.room.dao.ParticipantDao;
import ch.coop.android.app.shoppinglist.services.cache.room.dao.ParticipantDaoImpl;
import ch.coop.android.app.shoppinglist.services.cache.room.dao.UserDao;
import ch.coop.android.app.shoppinglist.services.cache.room.dao.UserDaoImpl;

import ch.coop.android.app.shoppinglist.services.cache.room.dao.CatalogAndCustomProductsDao;
import ch.coop.android.app.shoppinglist.services.cache.room.dao.CategoriesDao;
import ch.coop.android.app.shoppinglist.services.cache.room.dao.ProductsDao;
import ch.coop.android.app.shoppinglist.services.cache.room.dao.ProductsDaoImpl;
import ch.coop.android.app.shoppinglist.services.cache.room.dao.RoomCategoryModelDao;
import ch.coop.android.app.shoppinglist.services.cache.room.dao.RoomProductModelDao;
import ch.coop.android.app.shoppinglist.services.cache.room.dao.ShoppingListsDao;
import ch.coop.android.app.shoppinglist.services.cache.room.dao.ShoppingListsDaoImpl;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.DatabaseConfiguration;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;

public final class LocalDatabase_Impl extends LocalDatabase {
    /**
     * Each DAO field starts null and is filled at most once by its getter. The fields are volatile
     * so that the unlocked null check in a getter sees a fully built instance when another thread
     * published it.
     */
    private volatile UserDao _userDao;

    /**
     * Filled only by getSyncDao, which builds a ParticipantDaoImpl.
     */
    private volatile ParticipantDao _syncDao;

    /**
     * Filled only by getProductsDao.
     */
    private volatile ProductsDao _productsDao;

    /**
     * Filled only by getShoppingListsDao.
     */
    private volatile ShoppingListsDao _shoppingListsDao;

    /**
     * Filled only by getCategoriesDao, which builds a RoomCategoryModelDao.
     */
    private volatile CategoriesDao _categoriesDao;

    /**
     * Filled only by getCatalogAndCustomProductsDao, which builds a RoomProductModelDao.
     */
    private volatile CatalogAndCustomProductsDao _catalogAndCustomProductsDao;

    /**
     * Filled only by getProductCacheDao, which builds a ListBadgeSettingsDaoImpl.
     */
    private volatile ListBadgeSettingsDao _productCacheDao;

    /**
     * Returns the single ListBadgeSettingsDao of this database, creating it on first call with
     * double-checked locking. The other DAO getters below follow the same pattern.
     */
    @Override
    public ListBadgeSettingsDao getProductCacheDao() {
        // This is the fast path: once the field is set, later calls return without taking the
        // lock.
        if (_productCacheDao != null) {
            return _productCacheDao;
        } else {
            // All getters lock on `this`, so building two different DAOs at the same moment is
            // serialized as well.
            synchronized(this) {
                // The field is checked again under the lock. Two threads can both see null above,
                // and the re-check makes the second one reuse the first one's instance instead of
                // building another.
                if(_productCacheDao == null) {
                    _productCacheDao = new ListBadgeSettingsDaoImpl(this);
                }
                // The return stays inside the lock so the caller gets the instance that is stored
                // in the field.
                return _productCacheDao;
            }
        }
    }

    /**
     * Returns the CatalogAndCustomProductsDao, backed by a RoomProductModelDao that is built once
     * under the same lock.
     */
    @Override
    public CatalogAndCustomProductsDao getCatalogAndCustomProductsDao() {
        if (_catalogAndCustomProductsDao != null) {
            return _catalogAndCustomProductsDao;
        } else {
            synchronized(this) {
                if(_catalogAndCustomProductsDao == null) {
                    _catalogAndCustomProductsDao = new RoomProductModelDao(this);
                }
                return _catalogAndCustomProductsDao;
            }
        }
    }

    /**
     * Returns the CategoriesDao, backed by a RoomCategoryModelDao that is built once.
     */
    @Override
    public CategoriesDao getCategoriesDao() {
        if (_categoriesDao != null) {
            return _categoriesDao;
        } else {
            synchronized(this) {
                if(_categoriesDao == null) {
                    _categoriesDao = new RoomCategoryModelDao(this);
                }
                return _categoriesDao;
            }
        }
    }

    /**
     * Returns the ShoppingListsDao, built once as a ShoppingListsDaoImpl.
     */
    @Override
    public ShoppingListsDao getShoppingListsDao() {
        if (_shoppingListsDao != null) {
            return _shoppingListsDao;
        } else {
            synchronized(this) {
                if(_shoppingListsDao == null) {
                    _shoppingListsDao = new ShoppingListsDaoImpl(this);
                }
                return _shoppingListsDao;
            }
        }
    }

    /**
     * Returns the ParticipantDao held in _syncDao, built once as a ParticipantDaoImpl.
     */
    @Override
    public ParticipantDao getSyncDao() {
        if (_syncDao != null) {
            return _syncDao;
        } else {
            synchronized(this) {
                if(_syncDao == null) {
                    _syncDao = new ParticipantDaoImpl(this);
                }
                return _syncDao;
            }
        }
    }

    /**
     * Returns the ProductsDao, built once as a ProductsDaoImpl.
     */
    @Override
    public ProductsDao getProductsDao() {
        if (_productsDao != null) {
            return _productsDao;
        } else {
            synchronized(this) {
                if(_productsDao == null) {
                    _productsDao = new ProductsDaoImpl(this);
                }
                return _productsDao;
            }
        }
    }

    /**
     * Returns the UserDao held in _userDao, built once as a UserDaoImpl.
     */
    @Override
    public UserDao getTransactionHelper() {
        if (_userDao != null) {
            return _userDao;
        } else {
            synchronized(this) {
                if(_userDao == null) {
                    _userDao = new UserDaoImpl(this);
                }
                return _userDao;
            }
        }
    }

    // Invalidation tracking over all tables of this database
    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // Both maps are empty because none of the tables created below is an FTS or view table, so
        // no shadow or view names need mapping.
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        // The tracker matches tables by these names. They must equal the CREATE TABLE names
        // exactly, or writes to a missing table would not notify observers.
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "CategoryModel", "User", "Participant", "ShoppingListProduct", "SingleListItem", "ProductModel", "ListBadgeSettingsModel");
    }

    // Builds the open helper with the schema (version 12) and its validation
    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        // The delegate's version is compared with the version stored in the database file. When
        // they differ, RoomOpenHelper runs the migrations from config, or the destructive path,
        // and then calls onValidateSchema.
        final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(12) {
            // Creates all tables and records the schema identity hash
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // IF NOT EXISTS makes each statement harmless on an existing table. Every NOT NULL
                // column here must appear with notNull true in onValidateSchema, or the first open
                // fails validation.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `CategoryModel` (`categoryId` INTEGER NOT NULL, `name` TEXT NOT NULL, `popularityIndex` INTEGER NOT NULL, `sortOrder` INTEGER NOT NULL, `imageName` TEXT, PRIMARY KEY(`categoryId`))");
                // Flags such as isAnonymous and isEmailVerified are stored as INTEGER. Only
                // isAnonymous is NOT NULL, so the others may be null.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `User` (`userId` TEXT NOT NULL, `displayName` TEXT, `firstName` TEXT, `lastName` TEXT, `email` TEXT, `photoUrl` TEXT, `title` INTEGER, `registrationTokens` TEXT, `isEmailVerified` INTEGER, `isAnonymous` INTEGER NOT NULL, `categorySortOrder` TEXT, PRIMARY KEY(`userId`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `Participant` (`id` TEXT NOT NULL, `displayName` TEXT, `photoUrl` TEXT, PRIMARY KEY(`id`))");
                // The key is documentId, not productId, so the same productId may appear in many
                // rows, for example once per list.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `ShoppingListProduct` (`owner` TEXT, `documentId` TEXT NOT NULL, `categoryId` INTEGER NOT NULL, `popularityIndex` INTEGER NOT NULL, `productId` TEXT NOT NULL, `imageName` TEXT NOT NULL, `name` TEXT NOT NULL, `synonym` TEXT NOT NULL, `keywords` TEXT NOT NULL, `brands` TEXT, `description` TEXT NOT NULL, `checked` INTEGER NOT NULL, `lastCheckedAt` INTEGER, `lastModified` INTEGER, `clickIndex` INTEGER NOT NULL, `lastModifiedBy` TEXT, `searchResultCriteria` TEXT, `listId` TEXT, `type` TEXT NOT NULL, `attachmentImage` TEXT, `source` TEXT NOT NULL, `status` TEXT NOT NULL, `coopProductImageUrl` TEXT, PRIMARY KEY(`documentId`))");
                // This is a non-unique index on listId for lookups by list. It must match the
                // Index object built in onValidateSchema: same name, unique false, column listId,
                // ascending.
                _db.execSQL("CREATE INDEX IF NOT EXISTS `index_ShoppingListProduct_listId` ON `ShoppingListProduct` (`listId`)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `SingleListItem` (`id` TEXT NOT NULL, `title` TEXT NOT NULL, `ownerId` TEXT NOT NULL, `lastModified` INTEGER, `owned` INTEGER NOT NULL, `participants` TEXT NOT NULL, `lastModifiedBy` TEXT, `numberOfUncheckedProducts` INTEGER NOT NULL, `productLastModified` INTEGER, `productLastModifiedBy` TEXT, PRIMARY KEY(`id`))");
                // Catalog products are keyed by productId, so a row with an existing productId has
                // to replace the old row or the insert conflicts.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `ProductModel` (`owner` TEXT, `categoryId` INTEGER NOT NULL, `popularityIndex` INTEGER NOT NULL, `productId` TEXT NOT NULL, `imageName` TEXT NOT NULL, `name` TEXT NOT NULL, `synonym` TEXT NOT NULL, `keywords` TEXT NOT NULL, `brands` TEXT, `source` TEXT NOT NULL, `clickIndex` INTEGER NOT NULL, `type` TEXT NOT NULL, PRIMARY KEY(`productId`))");
                // ListBadgeSettingsModel holds at most one row per listId.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `ListBadgeSettingsModel` (`listId` TEXT NOT NULL, `considerForBadgeCount` INTEGER NOT NULL, PRIMARY KEY(`listId`))");
                // room_master_table holds the identity hash that RoomOpenHelper checks on each
                // open against the first hash string passed to it below.
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // The id is the primary key, so INSERT OR REPLACE keeps exactly one row and
                // rewriting it is harmless.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '66948567e89b30ab492db4d22b600c4b')");
            }

            // Drops all tables and notifies the registered callbacks
            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                // The tables are dropped in the same order they are created. No table declares a
                // foreign key, so the order has no constraint effect.
                _db.execSQL("DROP TABLE IF EXISTS `CategoryModel`");
                _db.execSQL("DROP TABLE IF EXISTS `User`");
                _db.execSQL("DROP TABLE IF EXISTS `Participant`");
                _db.execSQL("DROP TABLE IF EXISTS `ShoppingListProduct`");
                _db.execSQL("DROP TABLE IF EXISTS `SingleListItem`");
                _db.execSQL("DROP TABLE IF EXISTS `ProductModel`");
                _db.execSQL("DROP TABLE IF EXISTS `ListBadgeSettingsModel`");
                // mCallbacks may be null when no callbacks were registered. The size is read once
                // before the loop.
                if (LocalDatabase_Impl.this.mCallbacks != null) {
                    final int _size = LocalDatabase_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        // The callbacks hear of the destructive migration only after all seven
                        // tables are gone.
                        LocalDatabase_Impl.this.mCallbacks.get(_i).onDestructiveMigration(_db);
                    }
                }
            }

            // Notifies the registered callbacks that the database was created
            @Override
            public void onCreate(SupportSQLiteDatabase _db) {
                // Runs after createAllTables, so callbacks can already use the new tables.
                if (LocalDatabase_Impl.this.mCallbacks != null) {
                    final int _size = LocalDatabase_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        LocalDatabase_Impl.this.mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            // Keeps the opened database, starts invalidation tracking and notifies the callbacks
            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // The connection is stored before anything else, because later queries from this
                // database and its DAOs use mDatabase.
                LocalDatabase_Impl.this.mDatabase = _db;
                // The tracker is set up before the user callbacks run, so any writes they make are
                // already tracked.
                LocalDatabase_Impl.this.internalInitInvalidationTracker(_db);
                if (LocalDatabase_Impl.this.mCallbacks != null) {
                    final int _size = LocalDatabase_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        LocalDatabase_Impl.this.mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase _db) {
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase _db) {
                // Removes triggers that keep FTS tables in sync, so they do not fire against
                // tables that a migration alters. With no FTS tables here this has nothing to
                // remove.
                DBUtil.dropFtsSyncTriggers(_db);
            }

            // Compares each expected table layout with the one found in the database
            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                // The initial capacity is the column count, 5. Each column lists name, type
                // affinity, notNull, position in the primary key (0 means not part of it) and
                // default value. For example, categoryId has position 1, making it the sole key
                // column.
                final HashMap<String, TableInfo.Column> _columnsCategoryModel = new HashMap<String, TableInfo.Column>(5);
                _columnsCategoryModel.put("categoryId", new TableInfo.Column("categoryId", "INTEGER", true, 1, null, 1));
                _columnsCategoryModel.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
                _columnsCategoryModel.put("popularityIndex", new TableInfo.Column("popularityIndex", "INTEGER", true, 0, null, 1));
                _columnsCategoryModel.put("sortOrder", new TableInfo.Column("sortOrder", "INTEGER", true, 0, null, 1));
                _columnsCategoryModel.put("imageName", new TableInfo.Column("imageName", "TEXT", false, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysCategoryModel = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesCategoryModel = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoCategoryModel = new TableInfo("CategoryModel", _columnsCategoryModel, _foreignKeysCategoryModel, _indicesCategoryModel);
                // Reads the table's real columns, foreign keys and indices from SQLite so they can
                // be compared with the expected layout.
                final TableInfo _existingCategoryModel = TableInfo.read(_db, "CategoryModel");
                // A column that is missing or extra, or that differs in affinity, nullability or
                // primary key position, fails the comparison. Validation stops at the first table
                // that differs.
                if (!_infoCategoryModel.equals(_existingCategoryModel)) {
                    // RoomOpenHelper rejects the open with this message. It names the table and
                    // its entity class and prints both layouts, so the differing column can be
                    // found by comparing them.
                    return new RoomOpenHelper.ValidationResult(false, "CategoryModel(ch.coop.android.app.shoppinglist.services.category.model.CategoryModel).\n"
                            + " Expected:\n" + _infoCategoryModel + "\n"
                            + " Found:\n" + _existingCategoryModel);
                }
                // 11 columns. Only userId and isAnonymous are NOT NULL, matching the CREATE TABLE
                // statement.
                final HashMap<String, TableInfo.Column> _columnsUser = new HashMap<String, TableInfo.Column>(11);
                _columnsUser.put("userId", new TableInfo.Column("userId", "TEXT", true, 1, null, 1));
                _columnsUser.put("displayName", new TableInfo.Column("displayName", "TEXT", false, 0, null, 1));
                _columnsUser.put("firstName", new TableInfo.Column("firstName", "TEXT", false, 0, null, 1));
                _columnsUser.put("lastName", new TableInfo.Column("lastName", "TEXT", false, 0, null, 1));
                _columnsUser.put("email", new TableInfo.Column("email", "TEXT", false, 0, null, 1));
                _columnsUser.put("photoUrl", new TableInfo.Column("photoUrl", "TEXT", false, 0, null, 1));
                _columnsUser.put("title", new TableInfo.Column("title", "INTEGER", false, 0, null, 1));
                _columnsUser.put("registrationTokens", new TableInfo.Column("registrationTokens", "TEXT", false, 0, null, 1));
                _columnsUser.put("isEmailVerified", new TableInfo.Column("isEmailVerified", "INTEGER", false, 0, null, 1));
                _columnsUser.put("isAnonymous", new TableInfo.Column("isAnonymous", "INTEGER", true, 0, null, 1));
                _columnsUser.put("categorySortOrder", new TableInfo.Column("categorySortOrder", "TEXT", false, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysUser = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesUser = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoUser = new TableInfo("User", _columnsUser, _foreignKeysUser, _indicesUser);
                final TableInfo _existingUser = TableInfo.read(_db, "User");
                if (!_infoUser.equals(_existingUser)) {
                    return new RoomOpenHelper.ValidationResult(false, "User(ch.coop.android.app.shoppinglist.services.cache.room.model.User).\n"
                            + " Expected:\n" + _infoUser + "\n"
                            + " Found:\n" + _existingUser);
                }
                // 3 columns, keyed by id.
                final HashMap<String, TableInfo.Column> _columnsParticipant = new HashMap<String, TableInfo.Column>(3);
                _columnsParticipant.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
                _columnsParticipant.put("displayName", new TableInfo.Column("displayName", "TEXT", false, 0, null, 1));
                _columnsParticipant.put("photoUrl", new TableInfo.Column("photoUrl", "TEXT", false, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysParticipant = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesParticipant = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoParticipant = new TableInfo("Participant", _columnsParticipant, _foreignKeysParticipant, _indicesParticipant);
                final TableInfo _existingParticipant = TableInfo.read(_db, "Participant");
                if (!_infoParticipant.equals(_existingParticipant)) {
                    return new RoomOpenHelper.ValidationResult(false, "Participant(ch.coop.android.app.shoppinglist.services.cache.room.model.Participant).\n"
                            + " Expected:\n" + _infoParticipant + "\n"
                            + " Found:\n" + _existingParticipant);
                }
                // 23 columns. Adding a column to the entity needs the same change in the CREATE
                // TABLE statement and here, or the comparison fails.
                final HashMap<String, TableInfo.Column> _columnsShoppingListProduct = new HashMap<String, TableInfo.Column>(23);
                _columnsShoppingListProduct.put("owner", new TableInfo.Column("owner", "TEXT", false, 0, null, 1));
                _columnsShoppingListProduct.put("documentId", new TableInfo.Column("documentId", "TEXT", true, 1, null, 1));
                _columnsShoppingListProduct.put("categoryId", new TableInfo.Column("categoryId", "INTEGER", true, 0, null, 1));
                _columnsShoppingListProduct.put("popularityIndex", new TableInfo.Column("popularityIndex", "INTEGER", true, 0, null, 1));
                _columnsShoppingListProduct.put("productId", new TableInfo.Column("productId", "TEXT", true, 0, null, 1));
                _columnsShoppingListProduct.put("imageName", new TableInfo.Column("imageName", "TEXT", true, 0, null, 1));
                _columnsShoppingListProduct.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
                _columnsShoppingListProduct.put("synonym", new TableInfo.Column("synonym", "TEXT", true, 0, null, 1));
                _columnsShoppingListProduct.put("keywords", new TableInfo.Column("keywords", "TEXT", true, 0, null, 1));
                _columnsShoppingListProduct.put("brands", new TableInfo.Column("brands", "TEXT", false, 0, null, 1));
                _columnsShoppingListProduct.put("description", new TableInfo.Column("description", "TEXT", true, 0, null, 1));
                _columnsShoppingListProduct.put("checked", new TableInfo.Column("checked", "INTEGER", true, 0, null, 1));
                _columnsShoppingListProduct.put("lastCheckedAt", new TableInfo.Column("lastCheckedAt", "INTEGER", false, 0, null, 1));
                _columnsShoppingListProduct.put("lastModified", new TableInfo.Column("lastModified", "INTEGER", false, 0, null, 1));
                _columnsShoppingListProduct.put("clickIndex", new TableInfo.Column("clickIndex", "INTEGER", true, 0, null, 1));
                _columnsShoppingListProduct.put("lastModifiedBy", new TableInfo.Column("lastModifiedBy", "TEXT", false, 0, null, 1));
                _columnsShoppingListProduct.put("searchResultCriteria", new TableInfo.Column("searchResultCriteria", "TEXT", false, 0, null, 1));
                _columnsShoppingListProduct.put("listId", new TableInfo.Column("listId", "TEXT", false, 0, null, 1));
                _columnsShoppingListProduct.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, 1));
                _columnsShoppingListProduct.put("attachmentImage", new TableInfo.Column("attachmentImage", "TEXT", false, 0, null, 1));
                _columnsShoppingListProduct.put("source", new TableInfo.Column("source", "TEXT", true, 0, null, 1));
                _columnsShoppingListProduct.put("status", new TableInfo.Column("status", "TEXT", true, 0, null, 1));
                _columnsShoppingListProduct.put("coopProductImageUrl", new TableInfo.Column("coopProductImageUrl", "TEXT", false, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysShoppingListProduct = new HashSet<TableInfo.ForeignKey>(0);
                // This is the only table that expects an index, so its set is the only one given a
                // capacity of 1.
                final HashSet<TableInfo.Index> _indicesShoppingListProduct = new HashSet<TableInfo.Index>(1);
                // The unique flag, column list and order list must match the CREATE INDEX
                // statement. Arrays.asList keeps column and order entries paired by position.
                _indicesShoppingListProduct.add(new TableInfo.Index("index_ShoppingListProduct_listId", false, Arrays.asList("listId"), Arrays.asList("ASC")));
                final TableInfo _infoShoppingListProduct = new TableInfo("ShoppingListProduct", _columnsShoppingListProduct, _foreignKeysShoppingListProduct, _indicesShoppingListProduct);
                final TableInfo _existingShoppingListProduct = TableInfo.read(_db, "ShoppingListProduct");
                if (!_infoShoppingListProduct.equals(_existingShoppingListProduct)) {
                    return new RoomOpenHelper.ValidationResult(false, "ShoppingListProduct(ch.coop.android.app.shoppinglist.services.product.model.ShoppingListProduct).\n"
                            + " Expected:\n" + _infoShoppingListProduct + "\n"
                            + " Found:\n" + _existingShoppingListProduct);
                }
                // 10 columns. participants is NOT NULL TEXT, so the list of participants is stored
                // in a single text value.
                final HashMap<String, TableInfo.Column> _columnsSingleListItem = new HashMap<String, TableInfo.Column>(10);
                _columnsSingleListItem.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
                _columnsSingleListItem.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, 1));
                _columnsSingleListItem.put("ownerId", new TableInfo.Column("ownerId", "TEXT", true, 0, null, 1));
                _columnsSingleListItem.put("lastModified", new TableInfo.Column("lastModified", "INTEGER", false, 0, null, 1));
                _columnsSingleListItem.put("owned", new TableInfo.Column("owned", "INTEGER", true, 0, null, 1));
                _columnsSingleListItem.put("participants", new TableInfo.Column("participants", "TEXT", true, 0, null, 1));
                _columnsSingleListItem.put("lastModifiedBy", new TableInfo.Column("lastModifiedBy", "TEXT", false, 0, null, 1));
                _columnsSingleListItem.put("numberOfUncheckedProducts", new TableInfo.Column("numberOfUncheckedProducts", "INTEGER", true, 0, null, 1));
                _columnsSingleListItem.put("productLastModified", new TableInfo.Column("productLastModified", "INTEGER", false, 0, null, 1));
                _columnsSingleListItem.put("productLastModifiedBy", new TableInfo.Column("productLastModifiedBy", "TEXT", false, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysSingleListItem = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesSingleListItem = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoSingleListItem = new TableInfo("SingleListItem", _columnsSingleListItem, _foreignKeysSingleListItem, _indicesSingleListItem);
                final TableInfo _existingSingleListItem = TableInfo.read(_db, "SingleListItem");
                if (!_infoSingleListItem.equals(_existingSingleListItem)) {
                    return new RoomOpenHelper.ValidationResult(false, "SingleListItem(ch.coop.android.app.shoppinglist.services.lists.model.SingleListItem).\n"
                            + " Expected:\n" + _infoSingleListItem + "\n"
                            + " Found:\n" + _existingSingleListItem);
                }
                // 12 columns, keyed by productId. This is a subset of the ShoppingListProduct
                // columns, without the per-list fields.
                final HashMap<String, TableInfo.Column> _columnsProductModel = new HashMap<String, TableInfo.Column>(12);
                _columnsProductModel.put("owner", new TableInfo.Column("owner", "TEXT", false, 0, null, 1));
                _columnsProductModel.put("categoryId", new TableInfo.Column("categoryId", "INTEGER", true, 0, null, 1));
                _columnsProductModel.put("popularityIndex", new TableInfo.Column("popularityIndex", "INTEGER", true, 0, null, 1));
                _columnsProductModel.put("productId", new TableInfo.Column("productId", "TEXT", true, 1, null, 1));
                _columnsProductModel.put("imageName", new TableInfo.Column("imageName", "TEXT", true, 0, null, 1));
                _columnsProductModel.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
                _columnsProductModel.put("synonym", new TableInfo.Column("synonym", "TEXT", true, 0, null, 1));
                _columnsProductModel.put("keywords", new TableInfo.Column("keywords", "TEXT", true, 0, null, 1));
                _columnsProductModel.put("brands", new TableInfo.Column("brands", "TEXT", false, 0, null, 1));
                _columnsProductModel.put("source", new TableInfo.Column("source", "TEXT", true, 0, null, 1));
                _columnsProductModel.put("clickIndex", new TableInfo.Column("clickIndex", "INTEGER", true, 0, null, 1));
                _columnsProductModel.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysProductModel = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesProductModel = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoProductModel = new TableInfo("ProductModel", _columnsProductModel, _foreignKeysProductModel, _indicesProductModel);
                final TableInfo _existingProductModel = TableInfo.read(_db, "ProductModel");
                if (!_infoProductModel.equals(_existingProductModel)) {
                    return new RoomOpenHelper.ValidationResult(false, "ProductModel(ch.coop.android.app.shoppinglist.services.product.model.ProductModel).\n"
                            + " Expected:\n" + _infoProductModel + "\n"
                            + " Found:\n" + _existingProductModel);
                }
                // 2 columns. considerForBadgeCount is a NOT NULL INTEGER flag per listId.
                final HashMap<String, TableInfo.Column> _columnsListBadgeSettingsModel = new HashMap<String, TableInfo.Column>(2);
                _columnsListBadgeSettingsModel.put("listId", new TableInfo.Column("listId", "TEXT", true, 1, null, 1));
                _columnsListBadgeSettingsModel.put("considerForBadgeCount", new TableInfo.Column("considerForBadgeCount", "INTEGER", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysListBadgeSettingsModel = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesListBadgeSettingsModel = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoListBadgeSettingsModel = new TableInfo("ListBadgeSettingsModel", _columnsListBadgeSettingsModel, _foreignKeysListBadgeSettingsModel, _indicesListBadgeSettingsModel);
                final TableInfo _existingListBadgeSettingsModel = TableInfo.read(_db, "ListBadgeSettingsModel");
                if (!_infoListBadgeSettingsModel.equals(_existingListBadgeSettingsModel)) {
                    return new RoomOpenHelper.ValidationResult(false, "ListBadgeSettingsModel(ch.coop.android.app.shoppinglist.services.cache.room.model.ListBadgeSettingsModel).\n"
                            + " Expected:\n" + _infoListBadgeSettingsModel + "\n"
                            + " Found:\n" + _existingListBadgeSettingsModel);
                }
                // This point is reached only when all seven tables matched.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "66948567e89b30ab492db4d22b600c4b", "03a1eb396687fc3d5c2da56b8c4181c6");
        // config.name names the database file. The built callback is what triggers the delegate
        // methods above once the helper opens the database.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
        // The factory comes from the configuration, so the underlying SQLite implementation is
        // chosen outside this class. The helper is returned unopened, and the database opens on
        // its first readable or writable access.
        final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    // Empties every table (used when the user's data is deleted)
    @Override
    public void clearAllTables() {
        // Throws when called on the main thread unless main-thread queries were allowed when
        // building the database. Deleting and VACUUM can block for a long time.
        super.assertNotMainThread();
        // Getting the writable database opens it if needed, which may run the create, migrate and
        // open callbacks first.
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // All DELETE statements run in one transaction, so either every table is emptied or,
            // if any statement throws, none is.
            super.beginTransaction();
            // No table declares a foreign key, so the delete order does not matter. Any table
            // added to the schema must also be added to this list.
            for (String _table : new String[]{"CategoryModel", "User", "Participant", "ShoppingListProduct", "SingleListItem", "ProductModel", "ListBadgeSettingsModel"}) {
                _db.execSQL("DELETE FROM `" + _table + "`");
            }
            // Without this mark, endTransaction rolls back all the deletes.
            super.setTransactionSuccessful();
        } finally {
            // The finally block ends the transaction and then runs the checkpoint and VACUUM even
            // when a DELETE threw; the exception propagates afterwards.
            super.endTransaction();
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // SQLite refuses VACUUM inside a transaction. If the caller still holds an outer
            // transaction, the vacuum is skipped.
            if (!_db.inTransaction()) {
                // Rebuilds the database file so the space freed by the deletes is given back.
                _db.execSQL("VACUUM");
            }
        }
    }

    // No automatic migrations
    @Override
    public List<Migration> getAutoMigrations(
            Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
        // Arrays.asList() gives a fixed-size empty list, so callers cannot add migrations to it.
        return Arrays.asList();
    }

    /**
     * Returns a new empty set on each call, so building this database requires no
     * AutoMigrationSpec instances.
     */
    @Override
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecs =
                new HashSet<Class<? extends AutoMigrationSpec>>();
        return _autoMigrationSpecs;
    }

    // Type converters required by each DAO
    @Override
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        // Maps each DAO interface to the converter classes its implementation declares. The
        // checked DAOs' keys are interfaces and their values come from the concrete classes built
        // in the getters.
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        _typeConvertersMap.put(UserDao.class, UserDaoImpl.getRequiredConverters());
        _typeConvertersMap.put(ParticipantDao.class, ParticipantDaoImpl.getRequiredConverters());
        _typeConvertersMap.put(ProductsDao.class, ProductsDaoImpl.getRequiredConverters());
        _typeConvertersMap.put(ShoppingListsDao.class, ShoppingListsDaoImpl.getRequiredConverters());
        // Pairs the CategoriesDao interface with RoomCategoryModelDao, matching the class built in
        // getCategoriesDao.
        _typeConvertersMap.put(CategoriesDao.class, RoomCategoryModelDao.getRequiredConverters());
        // Pairs CatalogAndCustomProductsDao with RoomProductModelDao, matching
        // getCatalogAndCustomProductsDao.
        _typeConvertersMap.put(CatalogAndCustomProductsDao.class, RoomProductModelDao.getRequiredConverters());
        // Pairs ListBadgeSettingsDao with ListBadgeSettingsDaoImpl, the class built in
        // getProductCacheDao.
        _typeConvertersMap.put(ListBadgeSettingsDao.class, ListBadgeSettingsDaoImpl.getRequiredConverters());
        return _typeConvertersMap;
    }
}
