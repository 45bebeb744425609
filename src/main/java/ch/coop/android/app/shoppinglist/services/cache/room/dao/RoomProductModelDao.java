/*
 * Stores ProductModel rows in a Room database and offers suspending reads and writes plus one
 * blocking update. Two insertion adapters bind the same twelve columns but differ in conflict
 * policy: insert ignores a row that clashes with a unique constraint, while replaceAll overwrites
 * it. Three shared statements back deleteAll, updateClickIndex and updateCategoryId; each is
 * acquired, run inside a transaction and released in a finally block. TextModel fields pass
 * through the shared Converters instance, and the source and type enums are mapped to and from
 * their constant names by private switch methods that throw on values they do not list.
 * observeAllProducts returns a Flow that re-queries whenever the ProductModel table changes.
 */
package ch.coop.android.app.shoppinglist.services.cache.room.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomDatabaseKt;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import ch.coop.android.app.shoppinglist.common.model.generated.models.ProductSource;
import ch.coop.android.app.shoppinglist.common.model.generated.models.ProductType;
import ch.coop.android.app.shoppinglist.services.common.model.TextModel;
import ch.coop.android.app.shoppinglist.services.product.model.ProductModel;

import ch.coop.android.app.shoppinglist.services.cache.room.converters.Converters;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public final class RoomProductModelDao implements CatalogAndCustomProductsDao {
   private final RoomDatabase database;
   /**
    * Used by insert: INSERT OR IGNORE skips a row that would break a unique constraint, so the
    * stored product stays as it was and no error is raised.
    */
   private final EntityInsertionAdapter<ProductModel> insertIgnoreAdapter;
   /**
    * Used by replaceAll: INSERT OR REPLACE removes the clashing stored row and writes the new one
    * in its place.
    */
   private final EntityInsertionAdapter<ProductModel> insertReplaceAdapter;
   private final SharedSQLiteStatement deleteAllStatement;
   private final SharedSQLiteStatement updateClickIndexStatement;
   private final SharedSQLiteStatement updateCategoryIdStatement;
   /**
    * One converter instance is shared by both adapters and both read mappers, so name, synonym and
    * keywords are written and read with the same rules.
    */
   private final Converters textConverter = new Converters();

   public RoomProductModelDao(RoomDatabase __db) {
      super();
      this.database = __db;
      this.insertIgnoreAdapter = new EntityInsertionAdapter<ProductModel>(__db) {
         @Override
         public void bind(SupportSQLiteStatement statement, ProductModel entity) {
            // Bind indexes follow the column list in createQuery: 1 owner, 2 categoryId, 3
            // popularityIndex, 4 productId, 5 imageName, 6 name, 7 synonym, 8 keywords, 9 brands,
            // 10 source, 11 clickIndex, 12 type; each nullable value gets bindNull instead of
            // bindString.
            if (entity.getOwner() == null) {
               statement.bindNull(1);
            } else {
               statement.bindString(1, entity.getOwner());
            }

            statement.bindLong(2, entity.getCategoryId());
            statement.bindLong(3, entity.getPopularityIndex());
            if (entity.getProductId() == null) {
               statement.bindNull(4);
            } else {
               statement.bindString(4, entity.getProductId());
            }

            if (entity.getImageName() == null) {
               statement.bindNull(5);
            } else {
               statement.bindString(5, entity.getImageName());
            }

            // name, synonym and keywords are TextModel values turned into text by the converter,
            // whose null result becomes SQL NULL.
            String nameText = RoomProductModelDao.this.textConverter.textModelToString(entity.getName());
            if (nameText == null) {
               statement.bindNull(6);
            } else {
               statement.bindString(6, nameText);
            }

            String synonymText = RoomProductModelDao.this.textConverter.textModelToString(entity.getSynonym());
            if (synonymText == null) {
               statement.bindNull(7);
            } else {
               statement.bindString(7, synonymText);
            }

            String keywordsText = RoomProductModelDao.this.textConverter.textModelToString(entity.getKeywords());
            if (keywordsText == null) {
               statement.bindNull(8);
            } else {
               statement.bindString(8, keywordsText);
            }

            if (entity.getBrands() == null) {
               statement.bindNull(9);
            } else {
               statement.bindString(9, entity.getBrands());
            }

            if (entity.getSource() == null) {
               statement.bindNull(10);
            } else {
               // The enum is stored as its constant name, for example ProductSource.user becomes
               // the text user; stringToSource reverses this on read.
               statement.bindString(10, RoomProductModelDao.this.sourceToString(entity.getSource()));
            }

            statement.bindLong(11, entity.getClickIndex());
            if (entity.getType() == null) {
               statement.bindNull(12);
            } else {
               // ProductType is stored as BASIC or OTHER; stringToType reverses this on read.
               statement.bindString(12, RoomProductModelDao.this.typeToString(entity.getType()));
            }

         }

         @Override
         public String createQuery() {
            return "INSERT OR IGNORE INTO `ProductModel` (`owner`,`categoryId`,`popularityIndex`,`productId`,`imageName`,`name`,`synonym`,`keywords`,`brands`,`source`,`clickIndex`,`type`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
         }
      };
      // Binds exactly as insertIgnoreAdapter does; only the conflict clause in createQuery
      // differs, so a column change must be made in both adapters and both read mappers.
      this.insertReplaceAdapter = new EntityInsertionAdapter<ProductModel>(__db) {
         @Override
         public void bind(SupportSQLiteStatement statement, ProductModel entity) {
            if (entity.getOwner() == null) {
               statement.bindNull(1);
            } else {
               statement.bindString(1, entity.getOwner());
            }

            statement.bindLong(2, entity.getCategoryId());
            statement.bindLong(3, entity.getPopularityIndex());
            if (entity.getProductId() == null) {
               statement.bindNull(4);
            } else {
               statement.bindString(4, entity.getProductId());
            }

            if (entity.getImageName() == null) {
               statement.bindNull(5);
            } else {
               statement.bindString(5, entity.getImageName());
            }

            String nameText = RoomProductModelDao.this.textConverter.textModelToString(entity.getName());
            if (nameText == null) {
               statement.bindNull(6);
            } else {
               statement.bindString(6, nameText);
            }

            String synonymText = RoomProductModelDao.this.textConverter.textModelToString(entity.getSynonym());
            if (synonymText == null) {
               statement.bindNull(7);
            } else {
               statement.bindString(7, synonymText);
            }

            String keywordsText = RoomProductModelDao.this.textConverter.textModelToString(entity.getKeywords());
            if (keywordsText == null) {
               statement.bindNull(8);
            } else {
               statement.bindString(8, keywordsText);
            }

            if (entity.getBrands() == null) {
               statement.bindNull(9);
            } else {
               statement.bindString(9, entity.getBrands());
            }

            if (entity.getSource() == null) {
               statement.bindNull(10);
            } else {
               statement.bindString(10, RoomProductModelDao.this.sourceToString(entity.getSource()));
            }

            statement.bindLong(11, entity.getClickIndex());
            if (entity.getType() == null) {
               statement.bindNull(12);
            } else {
               statement.bindString(12, RoomProductModelDao.this.typeToString(entity.getType()));
            }

         }

         @Override
         public String createQuery() {
            return "INSERT OR REPLACE INTO `ProductModel` (`owner`,`categoryId`,`popularityIndex`,`productId`,`imageName`,`name`,`synonym`,`keywords`,`brands`,`source`,`clickIndex`,`type`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
         }
      };
      this.deleteAllStatement = new SharedSQLiteStatement(__db) {
         @Override
         public String createQuery() {
            return "DELETE FROM ProductModel";
         }
      };
      this.updateClickIndexStatement = new SharedSQLiteStatement(__db) {
         @Override
         public String createQuery() {
            // Parameter 1 is the new clickIndex, parameter 2 the productId; a NULL productId
            // matches no row, because NULL compared with == is never true in SQL.
            return "UPDATE ProductModel SET clickIndex = ? WHERE productId == ?";
         }
      };
      this.updateCategoryIdStatement = new SharedSQLiteStatement(__db) {
         @Override
         public String createQuery() {
            // Parameter 1 is the new categoryId, parameter 2 the productId, with the same NULL
            // matching rule as the click-index update.
            return "UPDATE ProductModel SET categoryId = ? WHERE productId == ?";
         }
      };
   }

   /**
    * Maps each listed ProductSource constant to identical text; null gives null, and a constant
    * not listed in the switch throws IllegalArgumentException.
    */
   private String sourceToString(ProductSource v) {
      if (v == null) {
         return null;
      }
      switch (v) {
         case genericMinusCatalog:
            return "genericMinusCatalog";
         case specificMinusCatalog:
            return "specificMinusCatalog";
         case user:
            return "user";
         case recipe:
            return "recipe";
         case aiMinusImageMinusList:
            return "aiMinusImageMinusList";
         case aiMinusImageMinusProducts:
            return "aiMinusImageMinusProducts";
         case aiMinusText:
            return "aiMinusText";
         case unknown:
            return "unknown";
         default:
            throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + v);
      }
   }

   /**
    * Inverse of sourceToString with exact, case-sensitive matching, for example recipe gives
    * ProductSource.recipe; any other text throws IllegalArgumentException, which fails the whole
    * read that hit it.
    */
   private ProductSource stringToSource(String str) {
      if (str == null) {
         return null;
      }
      switch (str) {
         case "aiMinusImageMinusProducts":
            return ProductSource.aiMinusImageMinusProducts;
         case "recipe":
            return ProductSource.recipe;
         case "unknown":
            return ProductSource.unknown;
         case "user":
            return ProductSource.user;
         case "genericMinusCatalog":
            return ProductSource.genericMinusCatalog;
         case "specificMinusCatalog":
            return ProductSource.specificMinusCatalog;
         case "aiMinusImageMinusList":
            return ProductSource.aiMinusImageMinusList;
         case "aiMinusText":
            return ProductSource.aiMinusText;
         default:
            throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + str);
      }
   }

   /**
    * Only BASIC and OTHER are written; null gives null and any other constant throws.
    */
   private String typeToString(ProductType v) {
      if (v == null) {
         return null;
      }
      switch (v) {
         case BASIC:
            return "BASIC";
         case OTHER:
            return "OTHER";
         default:
            throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + v);
      }
   }

   /**
    * BASIC is checked first, then anything other than OTHER is rejected, so only those two exact
    * texts map back to the enum; null gives null.
    */
   private ProductType stringToType(String str) {
      if (str == null) {
         return null;
      } else if (str.equals("BASIC")) {
         return ProductType.BASIC;
      } else if (!str.equals("OTHER")) {
         throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + str);
      } else {
         return ProductType.OTHER;
      }
   }

   @Override
   public void updateCategoryId(String productId, long newCategoryId) {
      // Unlike the other writes, this method blocks the calling thread; Room throws here if it is
      // called inside a suspending transaction.
      this.database.assertNotSuspendingTransaction();
      SupportSQLiteStatement _stmt = this.updateCategoryIdStatement.acquire();
      // newCategoryId is bound as a long, and productId picks the row; a null id is bound as NULL.
      _stmt.bindLong(1, newCategoryId);
      if (productId == null) {
         _stmt.bindNull(2);
      } else {
         _stmt.bindString(2, productId);
      }

      // An id that matches no row updates nothing and the transaction still commits; the statement
      // is returned to the pool in finally whether or not the update throws.
      this.database.beginTransaction();

      try {
         _stmt.executeUpdateDelete();
         this.database.setTransactionSuccessful();
      } finally {
         this.database.endTransaction();
         this.updateCategoryIdStatement.release(_stmt);
      }
   }

   @Override
   public Object getProductsByCategoryId(long categoryId, Continuation<? super List<ProductModel>> $completion) {
      // Returns each product whose categoryId equals the argument, in no defined order since there
      // is no ORDER BY; an unknown id gives an empty list.
      RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM ProductModel WHERE categoryId == ?", 1);
      _statement.bindLong(1, categoryId);
      CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
      // false means no transaction is opened for this read; the signal lets a cancelled coroutine
      // cancel the running query.
      return CoroutinesRoom.execute(this.database, false, _cancellationSignal, new Callable<List<ProductModel>>() {
         @Override
         public List<ProductModel> call() {
            Cursor _cursor = DBUtil.query(RoomProductModelDao.this.database, _statement, false, null);

            List<ProductModel> _result;
            try {
               // Column positions are looked up by name, so the column order of SELECT * does not
               // matter; a missing column throws.
               int _cursorIndexOfOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "owner");
               int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryId");
               int _cursorIndexOfPopularityIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "popularityIndex");
               int _cursorIndexOfProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "productId");
               int _cursorIndexOfImageName = CursorUtil.getColumnIndexOrThrow(_cursor, "imageName");
               int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
               int _cursorIndexOfSynonym = CursorUtil.getColumnIndexOrThrow(_cursor, "synonym");
               int _cursorIndexOfKeywords = CursorUtil.getColumnIndexOrThrow(_cursor, "keywords");
               int _cursorIndexOfBrands = CursorUtil.getColumnIndexOrThrow(_cursor, "brands");
               int _cursorIndexOfSource = CursorUtil.getColumnIndexOrThrow(_cursor, "source");
               int _cursorIndexOfClickIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "clickIndex");
               int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
               _result = new ArrayList<>(_cursor.getCount());

               while (_cursor.moveToNext()) {
                  String _tmpOwner = _cursor.isNull(_cursorIndexOfOwner) ? null : _cursor.getString(_cursorIndexOfOwner);
                  // categoryId and popularityIndex are read as long and clickIndex as int,
                  // matching the ProductModel constructor types.
                  long _tmpCategoryId = _cursor.getLong(_cursorIndexOfCategoryId);
                  long _tmpPopularityIndex = _cursor.getLong(_cursorIndexOfPopularityIndex);
                  String _tmpProductId = _cursor.isNull(_cursorIndexOfProductId) ? null : _cursor.getString(_cursorIndexOfProductId);
                  String _tmpImageName = _cursor.isNull(_cursorIndexOfImageName) ? null : _cursor.getString(_cursorIndexOfImageName);
                  String _tmpNameText = _cursor.isNull(_cursorIndexOfName) ? null : _cursor.getString(_cursorIndexOfName);
                  TextModel _tmpName = RoomProductModelDao.this.textConverter.stringToTextModel(_tmpNameText);
                  String _tmpSynonymText = _cursor.isNull(_cursorIndexOfSynonym) ? null : _cursor.getString(_cursorIndexOfSynonym);
                  TextModel _tmpSynonym = RoomProductModelDao.this.textConverter.stringToTextModel(_tmpSynonymText);
                  String _tmpKeywordsText = _cursor.isNull(_cursorIndexOfKeywords) ? null : _cursor.getString(_cursorIndexOfKeywords);
                  TextModel _tmpKeywords = RoomProductModelDao.this.textConverter.stringToTextModel(_tmpKeywordsText);
                  String _tmpBrands = _cursor.isNull(_cursorIndexOfBrands) ? null : _cursor.getString(_cursorIndexOfBrands);
                  // source and type text go through stringToSource and stringToType, so an
                  // unlisted stored value throws and the whole list fails to load.
                  ProductSource _tmpSource = RoomProductModelDao.this.stringToSource(_cursor.getString(_cursorIndexOfSource));
                  int _tmpClickIndex = _cursor.getInt(_cursorIndexOfClickIndex);
                  ProductType _tmpType = RoomProductModelDao.this.stringToType(_cursor.getString(_cursorIndexOfType));
                  // Argument order must match the ProductModel constructor: owner, categoryId,
                  // popularityIndex, productId, imageName, name, synonym, keywords, brands,
                  // source, clickIndex, type.
                  _result.add(new ProductModel(_tmpOwner, _tmpCategoryId, _tmpPopularityIndex, _tmpProductId, _tmpImageName, _tmpName, _tmpSynonym, _tmpKeywords, _tmpBrands, _tmpSource, _tmpClickIndex, _tmpType));
               }
            } finally {
               _cursor.close();
               // This one-shot query is released right after its cursor closes, unlike the Flow
               // query, which is reused across re-runs.
               _statement.release();
            }

            return _result;
         }
      }, $completion);
   }

   @Override
   public Flow<List<ProductModel>> observeAllProducts() {
      // No WHERE or ORDER BY, so the whole table is emitted in no defined order.
      RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM ProductModel", 0);
      // Room re-runs this Callable on each change to the ProductModel table, including changes
      // made by this DAO's own writes, and emits the new list.
      return CoroutinesRoom.createFlow(this.database, false, new String[]{"ProductModel"}, new Callable<List<ProductModel>>() {
         @Override
         public List<ProductModel> call() {
            Cursor _cursor = DBUtil.query(RoomProductModelDao.this.database, _statement, false, null);

            List<ProductModel> _result;
            try {
               int _cursorIndexOfOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "owner");
               int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryId");
               int _cursorIndexOfPopularityIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "popularityIndex");
               int _cursorIndexOfProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "productId");
               int _cursorIndexOfImageName = CursorUtil.getColumnIndexOrThrow(_cursor, "imageName");
               int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
               int _cursorIndexOfSynonym = CursorUtil.getColumnIndexOrThrow(_cursor, "synonym");
               int _cursorIndexOfKeywords = CursorUtil.getColumnIndexOrThrow(_cursor, "keywords");
               int _cursorIndexOfBrands = CursorUtil.getColumnIndexOrThrow(_cursor, "brands");
               int _cursorIndexOfSource = CursorUtil.getColumnIndexOrThrow(_cursor, "source");
               int _cursorIndexOfClickIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "clickIndex");
               int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
               _result = new ArrayList<>(_cursor.getCount());

               while (_cursor.moveToNext()) {
                  String _tmpOwner = _cursor.isNull(_cursorIndexOfOwner) ? null : _cursor.getString(_cursorIndexOfOwner);
                  long _tmpCategoryId = _cursor.getLong(_cursorIndexOfCategoryId);
                  long _tmpPopularityIndex = _cursor.getLong(_cursorIndexOfPopularityIndex);
                  String _tmpProductId = _cursor.isNull(_cursorIndexOfProductId) ? null : _cursor.getString(_cursorIndexOfProductId);
                  String _tmpImageName = _cursor.isNull(_cursorIndexOfImageName) ? null : _cursor.getString(_cursorIndexOfImageName);
                  String _tmpNameText = _cursor.isNull(_cursorIndexOfName) ? null : _cursor.getString(_cursorIndexOfName);
                  TextModel _tmpName = RoomProductModelDao.this.textConverter.stringToTextModel(_tmpNameText);
                  String _tmpSynonymText = _cursor.isNull(_cursorIndexOfSynonym) ? null : _cursor.getString(_cursorIndexOfSynonym);
                  TextModel _tmpSynonym = RoomProductModelDao.this.textConverter.stringToTextModel(_tmpSynonymText);
                  String _tmpKeywordsText = _cursor.isNull(_cursorIndexOfKeywords) ? null : _cursor.getString(_cursorIndexOfKeywords);
                  TextModel _tmpKeywords = RoomProductModelDao.this.textConverter.stringToTextModel(_tmpKeywordsText);
                  String _tmpBrands = _cursor.isNull(_cursorIndexOfBrands) ? null : _cursor.getString(_cursorIndexOfBrands);
                  ProductSource _tmpSource = RoomProductModelDao.this.stringToSource(_cursor.getString(_cursorIndexOfSource));
                  int _tmpClickIndex = _cursor.getInt(_cursorIndexOfClickIndex);
                  ProductType _tmpType = RoomProductModelDao.this.stringToType(_cursor.getString(_cursorIndexOfType));
                  _result.add(new ProductModel(_tmpOwner, _tmpCategoryId, _tmpPopularityIndex, _tmpProductId, _tmpImageName, _tmpName, _tmpSynonym, _tmpKeywords, _tmpBrands, _tmpSource, _tmpClickIndex, _tmpType));
               }
            } finally {
               _cursor.close();
            }

            return _result;
         }

         @Override
         protected void finalize() {
            // The query is shared by all re-runs of the Flow, so it goes back to the pool only in
            // finalize.
            _statement.release();
         }
      });
   }

   /**
    * A single product is written in its own transaction; with INSERT OR IGNORE a product that
    * clashes with a stored one is dropped, so this never overwrites.
    */
   @Override
   public Object insert(final ProductModel item, Continuation<? super Unit> $completion) {
      return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
         @Override
         public Unit call() {
            RoomProductModelDao.this.database.beginTransaction();

            try {
               RoomProductModelDao.this.insertIgnoreAdapter.insert(item);
               RoomProductModelDao.this.database.setTransactionSuccessful();
               return Unit.INSTANCE;
            } finally {
               RoomProductModelDao.this.database.endTransaction();
            }
         }
      }, $completion);
   }

   @Override
   public Object upsertAll(final List<ProductModel> products, Continuation<? super Unit> $completion) {
      RoomProductModelDao dao = this;
      // withTransaction keeps every write made by the default body in one transaction, so they
      // commit or roll back together.
      return RoomDatabaseKt.withTransaction(this.database, transactionContinuation -> dao.runDefaultUpsertAll(products, transactionContinuation), $completion);
   }

   // Runs the interface's default upsertAll implementation inside the transaction.
   private Object runDefaultUpsertAll(List products, Continuation continuation) {
      // Passing this lets the default body call back into this DAO's insert, replaceAll and other
      // members.
      return CatalogAndCustomProductsDao.DefaultImpls.upsertAll(this, products, continuation);
   }

   @Override
   public Object updateClickIndex(final String productId, final int clickIndex, Continuation<? super Unit> $completion) {
      // Changes only clickIndex of the product whose productId matches; every other column stays
      // as stored.
      return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
         @Override
         public Unit call() {
            SupportSQLiteStatement _stmt = RoomProductModelDao.this.updateClickIndexStatement.acquire();
            _stmt.bindLong(1, clickIndex);
            if (productId == null) {
               _stmt.bindNull(2);
            } else {
               _stmt.bindString(2, productId);
            }

            // The transaction starts after binding; endTransaction rolls back unless
            // setTransactionSuccessful was reached, and the statement goes back to the pool either
            // way.
            RoomProductModelDao.this.database.beginTransaction();

            try {
               _stmt.executeUpdateDelete();
               RoomProductModelDao.this.database.setTransactionSuccessful();
               return Unit.INSTANCE;
            } finally {
               RoomProductModelDao.this.database.endTransaction();
               RoomProductModelDao.this.updateClickIndexStatement.release(_stmt);
            }
         }
      }, $completion);
   }

   @Override
   public Object deleteAll(Continuation<? super Unit> $completion) {
      // Empties the ProductModel table in one transaction; an empty table changes nothing and
      // still commits, and a collector of observeAllProducts then receives an empty list.
      return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
         @Override
         public Unit call() {
            SupportSQLiteStatement _stmt = RoomProductModelDao.this.deleteAllStatement.acquire();
            RoomProductModelDao.this.database.beginTransaction();

            try {
               _stmt.executeUpdateDelete();
               RoomProductModelDao.this.database.setTransactionSuccessful();
               return Unit.INSTANCE;
            } finally {
               RoomProductModelDao.this.database.endTransaction();
               RoomProductModelDao.this.deleteAllStatement.release(_stmt);
            }
         }
      }, $completion);
   }

   @Override
   public Object replaceAll(final List<ProductModel> products, Continuation<? super Unit> $completion) {
      // Writes the whole list in one transaction with INSERT OR REPLACE: rows that clash with
      // stored ones replace them, new ones are added, stored rows absent from the list stay, and a
      // failure rolls back the entire batch.
      return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
         @Override
         public Unit call() {
            RoomProductModelDao.this.database.beginTransaction();

            try {
               RoomProductModelDao.this.insertReplaceAdapter.insert(products);
               RoomProductModelDao.this.database.setTransactionSuccessful();
               return Unit.INSTANCE;
            } finally {
               RoomProductModelDao.this.database.endTransaction();
            }
         }
      }, $completion);
   }

   /**
    * Returns an empty list, so this DAO reports no required type converters.
    */
   public static List<Class<?>> getRequiredConverters() {
      return Collections.emptyList();
   }
}
