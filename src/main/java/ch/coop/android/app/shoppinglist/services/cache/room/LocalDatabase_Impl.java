package ch.coop.android.app.shoppinglist.services.cache.room;

import app.cache.dao.ListBadgeSettingsDao;
import app.cache.dao.ListBadgeSettingsDaoImpl;
import app.cache.dao.ParticipantDao;
import app.cache.dao.ParticipantDaoImpl;
import app.cache.dao.UserDao;
import app.cache.dao.UserDaoImpl;

import ch.coop.android.app.shoppinglist.services.cache.room.dao.CatalogAndCustomProductsDao;
import ch.coop.android.app.shoppinglist.services.cache.room.dao.CategoriesDao;
import ch.coop.android.app.shoppinglist.services.cache.room.dao.ProductsDao;
import ch.coop.android.app.shoppinglist.services.cache.room.dao.ProductsDaoImpl;
import ch.coop.android.app.shoppinglist.services.cache.room.dao.RoomCategoryModelDao;
import ch.coop.android.app.shoppinglist.services.cache.room.dao.RoomProductModelDao;
import ch.coop.android.app.shoppinglist.services.cache.room.dao.ShoppingListsDao;
import ch.coop.android.app.shoppinglist.services.cache.room.dao.ShoppingListsDaoImpl;

import d1.i_2;
import d1.j_2;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import z0.n_2;
import z0.u_2;

public final class LocalDatabase_Impl extends LocalDatabase {
    private volatile UserDao _userDao;

    private volatile ParticipantDao _syncDao;

    private volatile ProductsDao _productsDao;

    private volatile ShoppingListsDao _shoppingListsDao;

    private volatile CategoriesDao _categoriesDao;

    private volatile CatalogAndCustomProductsDao _catalogAndCustomProductsDao;

    private volatile ListBadgeSettingsDao _productCacheDao;

    @Override
    public ListBadgeSettingsDao getProductCacheDao() {
        if (_productCacheDao != null) {
            return _productCacheDao;
        } else {
            synchronized(this) {
                if(_productCacheDao == null) {
                    _productCacheDao = new ListBadgeSettingsDaoImpl(this);
                }
                return _productCacheDao;
            }
        }
    }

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
    protected n_2 h() {
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new n_2(this, _shadowTablesMap, _viewTables, "CategoryModel", "User", "Participant", "ShoppingListProduct", "SingleListItem", "ProductModel", "ListBadgeSettingsModel");
    }

    // Builds the open helper with the schema (version 12) and its validation
    @Override
    protected j_2 i(z0.f_2 config) {
        final u_2 _openCallback = new u_2(config, new u_2.b_2(12) {
            // Creates all tables and records the schema identity hash
            @Override
            public void a(i_2 _db) {
                _db.u("CREATE TABLE IF NOT EXISTS `CategoryModel` (`categoryId` INTEGER NOT NULL, `name` TEXT NOT NULL, `popularityIndex` INTEGER NOT NULL, `sortOrder` INTEGER NOT NULL, `imageName` TEXT, PRIMARY KEY(`categoryId`))");
                _db.u("CREATE TABLE IF NOT EXISTS `User` (`userId` TEXT NOT NULL, `displayName` TEXT, `firstName` TEXT, `lastName` TEXT, `email` TEXT, `photoUrl` TEXT, `title` INTEGER, `registrationTokens` TEXT, `isEmailVerified` INTEGER, `isAnonymous` INTEGER NOT NULL, `categorySortOrder` TEXT, PRIMARY KEY(`userId`))");
                _db.u("CREATE TABLE IF NOT EXISTS `Participant` (`id` TEXT NOT NULL, `displayName` TEXT, `photoUrl` TEXT, PRIMARY KEY(`id`))");
                _db.u("CREATE TABLE IF NOT EXISTS `ShoppingListProduct` (`owner` TEXT, `documentId` TEXT NOT NULL, `categoryId` INTEGER NOT NULL, `popularityIndex` INTEGER NOT NULL, `productId` TEXT NOT NULL, `imageName` TEXT NOT NULL, `name` TEXT NOT NULL, `synonym` TEXT NOT NULL, `keywords` TEXT NOT NULL, `brands` TEXT, `description` TEXT NOT NULL, `checked` INTEGER NOT NULL, `lastCheckedAt` INTEGER, `lastModified` INTEGER, `clickIndex` INTEGER NOT NULL, `lastModifiedBy` TEXT, `searchResultCriteria` TEXT, `listId` TEXT, `type` TEXT NOT NULL, `attachmentImage` TEXT, `source` TEXT NOT NULL, `status` TEXT NOT NULL, `coopProductImageUrl` TEXT, PRIMARY KEY(`documentId`))");
                _db.u("CREATE INDEX IF NOT EXISTS `index_ShoppingListProduct_listId` ON `ShoppingListProduct` (`listId`)");
                _db.u("CREATE TABLE IF NOT EXISTS `SingleListItem` (`id` TEXT NOT NULL, `title` TEXT NOT NULL, `ownerId` TEXT NOT NULL, `lastModified` INTEGER, `owned` INTEGER NOT NULL, `participants` TEXT NOT NULL, `lastModifiedBy` TEXT, `numberOfUncheckedProducts` INTEGER NOT NULL, `productLastModified` INTEGER, `productLastModifiedBy` TEXT, PRIMARY KEY(`id`))");
                _db.u("CREATE TABLE IF NOT EXISTS `ProductModel` (`owner` TEXT, `categoryId` INTEGER NOT NULL, `popularityIndex` INTEGER NOT NULL, `productId` TEXT NOT NULL, `imageName` TEXT NOT NULL, `name` TEXT NOT NULL, `synonym` TEXT NOT NULL, `keywords` TEXT NOT NULL, `brands` TEXT, `source` TEXT NOT NULL, `clickIndex` INTEGER NOT NULL, `type` TEXT NOT NULL, PRIMARY KEY(`productId`))");
                _db.u("CREATE TABLE IF NOT EXISTS `ListBadgeSettingsModel` (`listId` TEXT NOT NULL, `considerForBadgeCount` INTEGER NOT NULL, PRIMARY KEY(`listId`))");
                _db.u("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                _db.u("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '66948567e89b30ab492db4d22b600c4b')");
            }

            // Drops all tables and notifies the registered callbacks
            @Override
            public void b(i_2 _db) {
                _db.u("DROP TABLE IF EXISTS `CategoryModel`");
                _db.u("DROP TABLE IF EXISTS `User`");
                _db.u("DROP TABLE IF EXISTS `Participant`");
                _db.u("DROP TABLE IF EXISTS `ShoppingListProduct`");
                _db.u("DROP TABLE IF EXISTS `SingleListItem`");
                _db.u("DROP TABLE IF EXISTS `ProductModel`");
                _db.u("DROP TABLE IF EXISTS `ListBadgeSettingsModel`");
                if (LocalDatabase_Impl.this.h != null) {
                    final int _size = LocalDatabase_Impl.this.h.size();
                    for (int _i = 0; _i < _size; _i++) {
                        LocalDatabase_Impl.this.h.get(_i).b(_db);
                    }
                }
            }

            // Notifies the registered callbacks that the database was created
            @Override
            public void c(i_2 _db) {
                if (LocalDatabase_Impl.this.h != null) {
                    final int _size = LocalDatabase_Impl.this.h.size();
                    for (int _i = 0; _i < _size; _i++) {
                        LocalDatabase_Impl.this.h.get(_i).a(_db);
                    }
                }
            }

            // Keeps the opened database, starts invalidation tracking and notifies the callbacks
            @Override
            public void d(i_2 _db) {
                LocalDatabase_Impl.this.a = _db;
                LocalDatabase_Impl.this.y(_db);
                if (LocalDatabase_Impl.this.h != null) {
                    final int _size = LocalDatabase_Impl.this.h.size();
                    for (int _i = 0; _i < _size; _i++) {
                        LocalDatabase_Impl.this.h.get(_i).c(_db);
                    }
                }
            }

            @Override
            public void e(i_2 _db) {
            }

            @Override
            public void f(i_2 _db) {
                b1.b_2.b(_db);
            }

            // Compares each expected table layout with the one found in the database
            @Override
            public u_2.c_2 g(i_2 _db) {
                final HashMap<String, b1.e_2.a_2> _columnsCategoryModel = new HashMap<String, b1.e_2.a_2>(5);
                _columnsCategoryModel.put("categoryId", new b1.e_2.a_2("categoryId", "INTEGER", true, 1, null, 1));
                _columnsCategoryModel.put("name", new b1.e_2.a_2("name", "TEXT", true, 0, null, 1));
                _columnsCategoryModel.put("popularityIndex", new b1.e_2.a_2("popularityIndex", "INTEGER", true, 0, null, 1));
                _columnsCategoryModel.put("sortOrder", new b1.e_2.a_2("sortOrder", "INTEGER", true, 0, null, 1));
                _columnsCategoryModel.put("imageName", new b1.e_2.a_2("imageName", "TEXT", false, 0, null, 1));
                final HashSet<b1.e_2.c_2> _foreignKeysCategoryModel = new HashSet<b1.e_2.c_2>(0);
                final HashSet<b1.e_2.e_3> _indicesCategoryModel = new HashSet<b1.e_2.e_3>(0);
                final b1.e_2 _infoCategoryModel = new b1.e_2("CategoryModel", _columnsCategoryModel, _foreignKeysCategoryModel, _indicesCategoryModel);
                final b1.e_2 _existingCategoryModel = b1.e_2.a(_db, "CategoryModel");
                if (!_infoCategoryModel.equals(_existingCategoryModel)) {
                    return new u_2.c_2(false, "CategoryModel(ch.coop.android.app.shoppinglist.services.category.model.CategoryModel).\n"
                            + " Expected:\n" + _infoCategoryModel + "\n"
                            + " Found:\n" + _existingCategoryModel);
                }
                final HashMap<String, b1.e_2.a_2> _columnsUser = new HashMap<String, b1.e_2.a_2>(11);
                _columnsUser.put("userId", new b1.e_2.a_2("userId", "TEXT", true, 1, null, 1));
                _columnsUser.put("displayName", new b1.e_2.a_2("displayName", "TEXT", false, 0, null, 1));
                _columnsUser.put("firstName", new b1.e_2.a_2("firstName", "TEXT", false, 0, null, 1));
                _columnsUser.put("lastName", new b1.e_2.a_2("lastName", "TEXT", false, 0, null, 1));
                _columnsUser.put("email", new b1.e_2.a_2("email", "TEXT", false, 0, null, 1));
                _columnsUser.put("photoUrl", new b1.e_2.a_2("photoUrl", "TEXT", false, 0, null, 1));
                _columnsUser.put("title", new b1.e_2.a_2("title", "INTEGER", false, 0, null, 1));
                _columnsUser.put("registrationTokens", new b1.e_2.a_2("registrationTokens", "TEXT", false, 0, null, 1));
                _columnsUser.put("isEmailVerified", new b1.e_2.a_2("isEmailVerified", "INTEGER", false, 0, null, 1));
                _columnsUser.put("isAnonymous", new b1.e_2.a_2("isAnonymous", "INTEGER", true, 0, null, 1));
                _columnsUser.put("categorySortOrder", new b1.e_2.a_2("categorySortOrder", "TEXT", false, 0, null, 1));
                final HashSet<b1.e_2.c_2> _foreignKeysUser = new HashSet<b1.e_2.c_2>(0);
                final HashSet<b1.e_2.e_3> _indicesUser = new HashSet<b1.e_2.e_3>(0);
                final b1.e_2 _infoUser = new b1.e_2("User", _columnsUser, _foreignKeysUser, _indicesUser);
                final b1.e_2 _existingUser = b1.e_2.a(_db, "User");
                if (!_infoUser.equals(_existingUser)) {
                    return new u_2.c_2(false, "User(ch.coop.android.app.shoppinglist.services.cache.room.model.User).\n"
                            + " Expected:\n" + _infoUser + "\n"
                            + " Found:\n" + _existingUser);
                }
                final HashMap<String, b1.e_2.a_2> _columnsParticipant = new HashMap<String, b1.e_2.a_2>(3);
                _columnsParticipant.put("id", new b1.e_2.a_2("id", "TEXT", true, 1, null, 1));
                _columnsParticipant.put("displayName", new b1.e_2.a_2("displayName", "TEXT", false, 0, null, 1));
                _columnsParticipant.put("photoUrl", new b1.e_2.a_2("photoUrl", "TEXT", false, 0, null, 1));
                final HashSet<b1.e_2.c_2> _foreignKeysParticipant = new HashSet<b1.e_2.c_2>(0);
                final HashSet<b1.e_2.e_3> _indicesParticipant = new HashSet<b1.e_2.e_3>(0);
                final b1.e_2 _infoParticipant = new b1.e_2("Participant", _columnsParticipant, _foreignKeysParticipant, _indicesParticipant);
                final b1.e_2 _existingParticipant = b1.e_2.a(_db, "Participant");
                if (!_infoParticipant.equals(_existingParticipant)) {
                    return new u_2.c_2(false, "Participant(ch.coop.android.app.shoppinglist.services.cache.room.model.Participant).\n"
                            + " Expected:\n" + _infoParticipant + "\n"
                            + " Found:\n" + _existingParticipant);
                }
                final HashMap<String, b1.e_2.a_2> _columnsShoppingListProduct = new HashMap<String, b1.e_2.a_2>(23);
                _columnsShoppingListProduct.put("owner", new b1.e_2.a_2("owner", "TEXT", false, 0, null, 1));
                _columnsShoppingListProduct.put("documentId", new b1.e_2.a_2("documentId", "TEXT", true, 1, null, 1));
                _columnsShoppingListProduct.put("categoryId", new b1.e_2.a_2("categoryId", "INTEGER", true, 0, null, 1));
                _columnsShoppingListProduct.put("popularityIndex", new b1.e_2.a_2("popularityIndex", "INTEGER", true, 0, null, 1));
                _columnsShoppingListProduct.put("productId", new b1.e_2.a_2("productId", "TEXT", true, 0, null, 1));
                _columnsShoppingListProduct.put("imageName", new b1.e_2.a_2("imageName", "TEXT", true, 0, null, 1));
                _columnsShoppingListProduct.put("name", new b1.e_2.a_2("name", "TEXT", true, 0, null, 1));
                _columnsShoppingListProduct.put("synonym", new b1.e_2.a_2("synonym", "TEXT", true, 0, null, 1));
                _columnsShoppingListProduct.put("keywords", new b1.e_2.a_2("keywords", "TEXT", true, 0, null, 1));
                _columnsShoppingListProduct.put("brands", new b1.e_2.a_2("brands", "TEXT", false, 0, null, 1));
                _columnsShoppingListProduct.put("description", new b1.e_2.a_2("description", "TEXT", true, 0, null, 1));
                _columnsShoppingListProduct.put("checked", new b1.e_2.a_2("checked", "INTEGER", true, 0, null, 1));
                _columnsShoppingListProduct.put("lastCheckedAt", new b1.e_2.a_2("lastCheckedAt", "INTEGER", false, 0, null, 1));
                _columnsShoppingListProduct.put("lastModified", new b1.e_2.a_2("lastModified", "INTEGER", false, 0, null, 1));
                _columnsShoppingListProduct.put("clickIndex", new b1.e_2.a_2("clickIndex", "INTEGER", true, 0, null, 1));
                _columnsShoppingListProduct.put("lastModifiedBy", new b1.e_2.a_2("lastModifiedBy", "TEXT", false, 0, null, 1));
                _columnsShoppingListProduct.put("searchResultCriteria", new b1.e_2.a_2("searchResultCriteria", "TEXT", false, 0, null, 1));
                _columnsShoppingListProduct.put("listId", new b1.e_2.a_2("listId", "TEXT", false, 0, null, 1));
                _columnsShoppingListProduct.put("type", new b1.e_2.a_2("type", "TEXT", true, 0, null, 1));
                _columnsShoppingListProduct.put("attachmentImage", new b1.e_2.a_2("attachmentImage", "TEXT", false, 0, null, 1));
                _columnsShoppingListProduct.put("source", new b1.e_2.a_2("source", "TEXT", true, 0, null, 1));
                _columnsShoppingListProduct.put("status", new b1.e_2.a_2("status", "TEXT", true, 0, null, 1));
                _columnsShoppingListProduct.put("coopProductImageUrl", new b1.e_2.a_2("coopProductImageUrl", "TEXT", false, 0, null, 1));
                final HashSet<b1.e_2.c_2> _foreignKeysShoppingListProduct = new HashSet<b1.e_2.c_2>(0);
                final HashSet<b1.e_2.e_3> _indicesShoppingListProduct = new HashSet<b1.e_2.e_3>(1);
                _indicesShoppingListProduct.add(new b1.e_2.e_3("index_ShoppingListProduct_listId", false, Arrays.asList("listId"), Arrays.asList("ASC")));
                final b1.e_2 _infoShoppingListProduct = new b1.e_2("ShoppingListProduct", _columnsShoppingListProduct, _foreignKeysShoppingListProduct, _indicesShoppingListProduct);
                final b1.e_2 _existingShoppingListProduct = b1.e_2.a(_db, "ShoppingListProduct");
                if (!_infoShoppingListProduct.equals(_existingShoppingListProduct)) {
                    return new u_2.c_2(false, "ShoppingListProduct(ch.coop.android.app.shoppinglist.services.product.model.ShoppingListProduct).\n"
                            + " Expected:\n" + _infoShoppingListProduct + "\n"
                            + " Found:\n" + _existingShoppingListProduct);
                }
                final HashMap<String, b1.e_2.a_2> _columnsSingleListItem = new HashMap<String, b1.e_2.a_2>(10);
                _columnsSingleListItem.put("id", new b1.e_2.a_2("id", "TEXT", true, 1, null, 1));
                _columnsSingleListItem.put("title", new b1.e_2.a_2("title", "TEXT", true, 0, null, 1));
                _columnsSingleListItem.put("ownerId", new b1.e_2.a_2("ownerId", "TEXT", true, 0, null, 1));
                _columnsSingleListItem.put("lastModified", new b1.e_2.a_2("lastModified", "INTEGER", false, 0, null, 1));
                _columnsSingleListItem.put("owned", new b1.e_2.a_2("owned", "INTEGER", true, 0, null, 1));
                _columnsSingleListItem.put("participants", new b1.e_2.a_2("participants", "TEXT", true, 0, null, 1));
                _columnsSingleListItem.put("lastModifiedBy", new b1.e_2.a_2("lastModifiedBy", "TEXT", false, 0, null, 1));
                _columnsSingleListItem.put("numberOfUncheckedProducts", new b1.e_2.a_2("numberOfUncheckedProducts", "INTEGER", true, 0, null, 1));
                _columnsSingleListItem.put("productLastModified", new b1.e_2.a_2("productLastModified", "INTEGER", false, 0, null, 1));
                _columnsSingleListItem.put("productLastModifiedBy", new b1.e_2.a_2("productLastModifiedBy", "TEXT", false, 0, null, 1));
                final HashSet<b1.e_2.c_2> _foreignKeysSingleListItem = new HashSet<b1.e_2.c_2>(0);
                final HashSet<b1.e_2.e_3> _indicesSingleListItem = new HashSet<b1.e_2.e_3>(0);
                final b1.e_2 _infoSingleListItem = new b1.e_2("SingleListItem", _columnsSingleListItem, _foreignKeysSingleListItem, _indicesSingleListItem);
                final b1.e_2 _existingSingleListItem = b1.e_2.a(_db, "SingleListItem");
                if (!_infoSingleListItem.equals(_existingSingleListItem)) {
                    return new u_2.c_2(false, "SingleListItem(ch.coop.android.app.shoppinglist.services.lists.model.SingleListItem).\n"
                            + " Expected:\n" + _infoSingleListItem + "\n"
                            + " Found:\n" + _existingSingleListItem);
                }
                final HashMap<String, b1.e_2.a_2> _columnsProductModel = new HashMap<String, b1.e_2.a_2>(12);
                _columnsProductModel.put("owner", new b1.e_2.a_2("owner", "TEXT", false, 0, null, 1));
                _columnsProductModel.put("categoryId", new b1.e_2.a_2("categoryId", "INTEGER", true, 0, null, 1));
                _columnsProductModel.put("popularityIndex", new b1.e_2.a_2("popularityIndex", "INTEGER", true, 0, null, 1));
                _columnsProductModel.put("productId", new b1.e_2.a_2("productId", "TEXT", true, 1, null, 1));
                _columnsProductModel.put("imageName", new b1.e_2.a_2("imageName", "TEXT", true, 0, null, 1));
                _columnsProductModel.put("name", new b1.e_2.a_2("name", "TEXT", true, 0, null, 1));
                _columnsProductModel.put("synonym", new b1.e_2.a_2("synonym", "TEXT", true, 0, null, 1));
                _columnsProductModel.put("keywords", new b1.e_2.a_2("keywords", "TEXT", true, 0, null, 1));
                _columnsProductModel.put("brands", new b1.e_2.a_2("brands", "TEXT", false, 0, null, 1));
                _columnsProductModel.put("source", new b1.e_2.a_2("source", "TEXT", true, 0, null, 1));
                _columnsProductModel.put("clickIndex", new b1.e_2.a_2("clickIndex", "INTEGER", true, 0, null, 1));
                _columnsProductModel.put("type", new b1.e_2.a_2("type", "TEXT", true, 0, null, 1));
                final HashSet<b1.e_2.c_2> _foreignKeysProductModel = new HashSet<b1.e_2.c_2>(0);
                final HashSet<b1.e_2.e_3> _indicesProductModel = new HashSet<b1.e_2.e_3>(0);
                final b1.e_2 _infoProductModel = new b1.e_2("ProductModel", _columnsProductModel, _foreignKeysProductModel, _indicesProductModel);
                final b1.e_2 _existingProductModel = b1.e_2.a(_db, "ProductModel");
                if (!_infoProductModel.equals(_existingProductModel)) {
                    return new u_2.c_2(false, "ProductModel(ch.coop.android.app.shoppinglist.services.product.model.ProductModel).\n"
                            + " Expected:\n" + _infoProductModel + "\n"
                            + " Found:\n" + _existingProductModel);
                }
                final HashMap<String, b1.e_2.a_2> _columnsListBadgeSettingsModel = new HashMap<String, b1.e_2.a_2>(2);
                _columnsListBadgeSettingsModel.put("listId", new b1.e_2.a_2("listId", "TEXT", true, 1, null, 1));
                _columnsListBadgeSettingsModel.put("considerForBadgeCount", new b1.e_2.a_2("considerForBadgeCount", "INTEGER", true, 0, null, 1));
                final HashSet<b1.e_2.c_2> _foreignKeysListBadgeSettingsModel = new HashSet<b1.e_2.c_2>(0);
                final HashSet<b1.e_2.e_3> _indicesListBadgeSettingsModel = new HashSet<b1.e_2.e_3>(0);
                final b1.e_2 _infoListBadgeSettingsModel = new b1.e_2("ListBadgeSettingsModel", _columnsListBadgeSettingsModel, _foreignKeysListBadgeSettingsModel, _indicesListBadgeSettingsModel);
                final b1.e_2 _existingListBadgeSettingsModel = b1.e_2.a(_db, "ListBadgeSettingsModel");
                if (!_infoListBadgeSettingsModel.equals(_existingListBadgeSettingsModel)) {
                    return new u_2.c_2(false, "ListBadgeSettingsModel(ch.coop.android.app.shoppinglist.services.cache.room.model.ListBadgeSettingsModel).\n"
                            + " Expected:\n" + _infoListBadgeSettingsModel + "\n"
                            + " Found:\n" + _existingListBadgeSettingsModel);
                }
                return new u_2.c_2(true, null);
            }
        }, "66948567e89b30ab492db4d22b600c4b", "03a1eb396687fc3d5c2da56b8c4181c6");
        final j_2.b_2 _sqliteConfig = j_2.b_2.a(config.a).d(config.b).c(_openCallback).b();
        final j_2 _helper = config.c.a(_sqliteConfig);
        return _helper;
    }

    // No automatic migrations
    @Override
    public List<a1.b_2> k(
            Map<Class<? extends a1.a_2>, a1.a_2> autoMigrationSpecs) {
        return Arrays.asList();
    }

    @Override
    public Set<Class<? extends a1.a_2>> q() {
        final HashSet<Class<? extends a1.a_2>> _autoMigrationSpecs =
                new HashSet<Class<? extends a1.a_2>>();
        return _autoMigrationSpecs;
    }

    // Type converters required by each DAO
    @Override
    protected Map<Class<?>, List<Class<?>>> r() {
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        _typeConvertersMap.put(UserDao.class, UserDaoImpl.getRequiredConverters());
        _typeConvertersMap.put(ParticipantDao.class, ParticipantDaoImpl.getRequiredConverters());
        _typeConvertersMap.put(ProductsDao.class, ProductsDaoImpl.getRequiredConverters());
        _typeConvertersMap.put(ShoppingListsDao.class, ShoppingListsDaoImpl.getRequiredConverters());
        _typeConvertersMap.put(CategoriesDao.class, RoomCategoryModelDao.getRequiredConverters());
        _typeConvertersMap.put(CatalogAndCustomProductsDao.class, RoomProductModelDao.getRequiredConverters());
        _typeConvertersMap.put(ListBadgeSettingsDao.class, ListBadgeSettingsDaoImpl.getRequiredConverters());
        return _typeConvertersMap;
    }
}
