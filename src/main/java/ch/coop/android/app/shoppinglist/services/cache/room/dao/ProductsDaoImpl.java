/*
 * Stores shopping-list products in the ShoppingListProduct SQLite table through Room and reads
 * them back, either as one-shot suspending calls or as Flows that re-run their query whenever the
 * table changes. Writes go through the insert, update and delete adapters or through shared
 * single-statement SQL. Each write runs inside a database transaction, so a failing statement
 * rolls the write back. Every full-row write binds through bindProduct, whose parameter positions
 * must follow the COLUMNS order, and every read maps rows through readProducts, which looks
 * columns up by name. Suspending methods take the coroutine Continuation, return Object and hand
 * the Continuation to CoroutinesRoom.
 */
package ch.coop.android.app.shoppinglist.services.cache.room.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import ch.coop.android.app.shoppinglist.common.model.generated.models.ProductSource;
import ch.coop.android.app.shoppinglist.common.model.generated.models.ProductType;
import ch.coop.android.app.shoppinglist.common.model.generated.models.ShoppingListProductData;
import ch.coop.android.app.shoppinglist.services.cache.room.converters.Converters;
import ch.coop.android.app.shoppinglist.services.product.model.SearchResultCriteria;
import ch.coop.android.app.shoppinglist.services.product.model.ShoppingListProduct;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public final class ProductsDaoImpl implements ProductsDao {
   /**
    * Column list for the insert statement; its order defines parameter positions 1 to 23 that
    * bindProduct fills, and the update statement spells out the same order, so adding a column
    * needs a matching placeholder and bind at the same position in both.
    */
   private static final String COLUMNS = "`owner`,`documentId`,`categoryId`,`popularityIndex`,`productId`,`imageName`,`name`,`synonym`,`keywords`,`brands`,`description`,`checked`,`lastCheckedAt`,`lastModified`,`clickIndex`,`lastModifiedBy`,`searchResultCriteria`,`listId`,`type`,`attachmentImage`,`source`,`status`,`coopProductImageUrl`";

   private final RoomDatabase database;
   private final EntityInsertionAdapter<ShoppingListProduct> insertAdapter;
   private final EntityDeletionOrUpdateAdapter<ShoppingListProduct> updateAdapter;
   private final EntityDeletionOrUpdateAdapter<ShoppingListProduct> deleteAdapter;
   /**
    * Shared statements are built once per DAO and reused across calls, so every acquire must be
    * paired with a release or the next caller cannot reuse the compiled statement.
    */
   private final SharedSQLiteStatement deleteForListStatement;
   private final SharedSQLiteStatement clearByIdStatement;
   private final SharedSQLiteStatement updateCategoryIdStatement;
   private final SharedSQLiteStatement deleteAllStatement;
   /**
    * Turns text models, dates and string lists into column values and back; used by both
    * bindProduct and readProducts so stored and read forms stay symmetric.
    */
   private final Converters converters = new Converters();

   public ProductsDaoImpl(RoomDatabase __db) {
      super();
      this.database = __db;
      // INSERT OR REPLACE makes a row that conflicts with an existing key replace it, which is how
      // insert and insertAll behave as upserts rather than failing on an existing product.
      this.insertAdapter = new EntityInsertionAdapter<ShoppingListProduct>(__db) {
         @Override
         public void bind(SupportSQLiteStatement statement, ShoppingListProduct entity) {
            ProductsDaoImpl.this.bindProduct(statement, entity);
         }

         @Override
         public String createQuery() {
            return "INSERT OR REPLACE INTO `ShoppingListProduct` (" + COLUMNS + ") VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
         }
      };
      // Binds the 23 column values at positions 1 to 23 and the documentId again at 24 for the
      // WHERE clause; OR ABORT makes a constraint violation throw out of the enclosing
      // transaction, which then rolls back.
      this.updateAdapter = new EntityDeletionOrUpdateAdapter<ShoppingListProduct>(__db) {
         @Override
         public void bind(SupportSQLiteStatement statement, ShoppingListProduct entity) {
            ProductsDaoImpl.this.bindProduct(statement, entity);
            statement.bindString(24, entity.getDocumentId());
         }

         @Override
         public String createQuery() {
            return "UPDATE OR ABORT `ShoppingListProduct` SET `owner` = ?,`documentId` = ?,`categoryId` = ?,`popularityIndex` = ?,`productId` = ?,`imageName` = ?,`name` = ?,`synonym` = ?,`keywords` = ?,`brands` = ?,`description` = ?,`checked` = ?,`lastCheckedAt` = ?,`lastModified` = ?,`clickIndex` = ?,`lastModifiedBy` = ?,`searchResultCriteria` = ?,`listId` = ?,`type` = ?,`attachmentImage` = ?,`source` = ?,`status` = ?,`coopProductImageUrl` = ? WHERE `documentId` = ?";
         }
      };
      // Deletion matches only on documentId; every other field of the passed product is ignored.
      this.deleteAdapter = new EntityDeletionOrUpdateAdapter<ShoppingListProduct>(__db) {
         @Override
         public void bind(SupportSQLiteStatement statement, ShoppingListProduct entity) {
            statement.bindString(1, entity.getDocumentId());
         }

         @Override
         public String createQuery() {
            return "DELETE FROM `ShoppingListProduct` WHERE `documentId` = ?";
         }
      };
      // Removes every product row whose listId equals the bound value; serves delete(listId).
      this.deleteForListStatement = new SharedSQLiteStatement(__db) {
         @Override
         public String createQuery() {
            return "DELETE FROM ShoppingListProduct WHERE listId == ?";
         }
      };
      this.clearByIdStatement = new SharedSQLiteStatement(__db) {
         @Override
         public String createQuery() {
            return "DELETE FROM ShoppingListProduct WHERE documentId == ?";
         }
      };
      // Matches by productId, not documentId, so every row carrying that productId, in any list,
      // receives the new category.
      this.updateCategoryIdStatement = new SharedSQLiteStatement(__db) {
         @Override
         public String createQuery() {
            return "UPDATE ShoppingListProduct SET categoryId = ? WHERE productId == ?";
         }
      };
      this.deleteAllStatement = new SharedSQLiteStatement(__db) {
         @Override
         public String createQuery() {
            return "DELETE FROM ShoppingListProduct";
         }
      };
   }

   /**
    * Binds SQL NULL for a null value; columns that bindProduct treats as required bypass these
    * helpers and are bound directly.
    */
   private static void bindNullable(SupportSQLiteStatement statement, int index, String value) {
      if (value == null) {
         statement.bindNull(index);
      } else {
         statement.bindString(index, value);
      }
   }

   private static void bindNullable(SupportSQLiteStatement statement, int index, Long value) {
      if (value == null) {
         statement.bindNull(index);
      } else {
         statement.bindLong(index, value);
      }
   }

   /**
    * Fills positions 1 to 23 in COLUMNS order for both insert and update. Fields bound straight
    * with bindString or bindLong have no null check and must be present. Enums are stored by
    * name(), so renaming an enum constant makes already stored rows fail valueOf when readProducts
    * maps them back.
    */
   private void bindProduct(SupportSQLiteStatement statement, ShoppingListProduct entity) {
      bindNullable(statement, 1, entity.getOwner());
      statement.bindString(2, entity.getDocumentId());
      statement.bindLong(3, entity.getCategoryId());
      statement.bindLong(4, entity.getPopularityIndex());
      statement.bindString(5, entity.getProductId());
      statement.bindString(6, entity.getImageName());
      bindNullable(statement, 7, this.converters.textModelToString(entity.getName()));
      bindNullable(statement, 8, this.converters.textModelToString(entity.getSynonym()));
      bindNullable(statement, 9, this.converters.textModelToString(entity.getKeywords()));
      bindNullable(statement, 10, entity.getBrands());
      statement.bindString(11, entity.getDescription());
      // Booleans are stored as 1 or 0; readProducts turns any non-zero value back into true.
      statement.bindLong(12, entity.getChecked() ? 1 : 0);
      bindNullable(statement, 13, this.converters.dateToTimestamp(entity.getLastCheckedAt()));
      bindNullable(statement, 14, this.converters.dateToTimestamp(entity.getLastModified()));
      statement.bindLong(15, entity.getClickIndex());
      bindNullable(statement, 16, entity.getLastModifiedBy());
      // A missing search criteria is stored as NULL rather than as a name, and readProducts maps
      // NULL back to null.
      bindNullable(statement, 17, entity.getSearchResultCriteria() == null ? null : entity.getSearchResultCriteria().name());
      bindNullable(statement, 18, entity.getListId());
      statement.bindString(19, entity.getType().name());
      bindNullable(statement, 20, entity.getAttachmentImage());
      statement.bindString(21, entity.getSource().name());
      statement.bindString(22, entity.getStatus().name());
      bindNullable(statement, 23, entity.getCoopProductImageUrl());
   }

   /**
    * Maps every remaining row of the cursor to a ShoppingListProduct; it neither closes the cursor
    * nor releases the query, both of which stay with the caller. Column positions are resolved by
    * name once before the loop, so the SELECT * column order does not matter, but a missing column
    * throws.
    */
   private List<ShoppingListProduct> readProducts(Cursor _cursor) {
      int _cursorIndexOfOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "owner");
      int _cursorIndexOfDocumentId = CursorUtil.getColumnIndexOrThrow(_cursor, "documentId");
      int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryId");
      int _cursorIndexOfPopularityIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "popularityIndex");
      int _cursorIndexOfProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "productId");
      int _cursorIndexOfImageName = CursorUtil.getColumnIndexOrThrow(_cursor, "imageName");
      int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      int _cursorIndexOfSynonym = CursorUtil.getColumnIndexOrThrow(_cursor, "synonym");
      int _cursorIndexOfKeywords = CursorUtil.getColumnIndexOrThrow(_cursor, "keywords");
      int _cursorIndexOfBrands = CursorUtil.getColumnIndexOrThrow(_cursor, "brands");
      int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      int _cursorIndexOfChecked = CursorUtil.getColumnIndexOrThrow(_cursor, "checked");
      int _cursorIndexOfLastCheckedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "lastCheckedAt");
      int _cursorIndexOfLastModified = CursorUtil.getColumnIndexOrThrow(_cursor, "lastModified");
      int _cursorIndexOfClickIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "clickIndex");
      int _cursorIndexOfLastModifiedBy = CursorUtil.getColumnIndexOrThrow(_cursor, "lastModifiedBy");
      int _cursorIndexOfSearchResultCriteria = CursorUtil.getColumnIndexOrThrow(_cursor, "searchResultCriteria");
      int _cursorIndexOfListId = CursorUtil.getColumnIndexOrThrow(_cursor, "listId");
      int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      int _cursorIndexOfAttachmentImage = CursorUtil.getColumnIndexOrThrow(_cursor, "attachmentImage");
      int _cursorIndexOfSource = CursorUtil.getColumnIndexOrThrow(_cursor, "source");
      int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      int _cursorIndexOfCoopProductImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "coopProductImageUrl");
      // Presized to the row count; a query with no matching rows gives an empty list, never null.
      List<ShoppingListProduct> _result = new ArrayList<>(_cursor.getCount());

      while (_cursor.moveToNext()) {
         // Null columns map to null fields; type, source and status go through valueOf, which
         // throws IllegalArgumentException for a stored name that no longer matches an enum
         // constant.
         String _tmpCriteria = _cursor.isNull(_cursorIndexOfSearchResultCriteria) ? null : _cursor.getString(_cursorIndexOfSearchResultCriteria);
         _result.add(new ShoppingListProduct(
               _cursor.isNull(_cursorIndexOfOwner) ? null : _cursor.getString(_cursorIndexOfOwner),
               _cursor.getString(_cursorIndexOfDocumentId),
               _cursor.getLong(_cursorIndexOfCategoryId),
               _cursor.getLong(_cursorIndexOfPopularityIndex),
               _cursor.getString(_cursorIndexOfProductId),
               _cursor.getString(_cursorIndexOfImageName),
               this.converters.stringToTextModel(_cursor.isNull(_cursorIndexOfName) ? null : _cursor.getString(_cursorIndexOfName)),
               this.converters.stringToTextModel(_cursor.isNull(_cursorIndexOfSynonym) ? null : _cursor.getString(_cursorIndexOfSynonym)),
               this.converters.stringToTextModel(_cursor.isNull(_cursorIndexOfKeywords) ? null : _cursor.getString(_cursorIndexOfKeywords)),
               _cursor.isNull(_cursorIndexOfBrands) ? null : _cursor.getString(_cursorIndexOfBrands),
               _cursor.getString(_cursorIndexOfDescription),
               _cursor.getInt(_cursorIndexOfChecked) != 0,
               this.converters.timestampToDate(_cursor.isNull(_cursorIndexOfLastCheckedAt) ? null : _cursor.getLong(_cursorIndexOfLastCheckedAt)),
               this.converters.timestampToDate(_cursor.isNull(_cursorIndexOfLastModified) ? null : _cursor.getLong(_cursorIndexOfLastModified)),
               _cursor.getInt(_cursorIndexOfClickIndex),
               _cursor.isNull(_cursorIndexOfLastModifiedBy) ? null : _cursor.getString(_cursorIndexOfLastModifiedBy),
               _tmpCriteria == null ? null : SearchResultCriteria.valueOf(_tmpCriteria),
               _cursor.isNull(_cursorIndexOfListId) ? null : _cursor.getString(_cursorIndexOfListId),
               ProductType.valueOf(_cursor.getString(_cursorIndexOfType)),
               _cursor.isNull(_cursorIndexOfAttachmentImage) ? null : _cursor.getString(_cursorIndexOfAttachmentImage),
               ProductSource.valueOf(_cursor.getString(_cursorIndexOfSource)),
               ShoppingListProductData.Status.valueOf(_cursor.getString(_cursorIndexOfStatus)),
               _cursor.isNull(_cursorIndexOfCoopProductImageUrl) ? null : _cursor.getString(_cursorIndexOfCoopProductImageUrl)));
      }
      return _result;
   }

   // Runs the statement with its single string argument in a write transaction.
   private Object executeWithString(final SharedSQLiteStatement statement, final String value, Continuation<? super Unit> $completion) {
      // The true flag lets Room run the callable on its transaction executor, so the caller
      // suspends instead of blocking on the write.
      return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
         @Override
         public Unit call() {
            SupportSQLiteStatement _stmt = statement.acquire();
            // A null value binds SQL NULL, and a comparison such as listId == NULL matches no row,
            // so a null argument deletes nothing.
            if (value == null) {
               _stmt.bindNull(1);
            } else {
               _stmt.bindString(1, value);
            }
            // The value is bound before the transaction starts; if executeUpdateDelete throws,
            // setTransactionSuccessful is skipped and endTransaction rolls back.
            ProductsDaoImpl.this.database.beginTransaction();

            try {
               _stmt.executeUpdateDelete();
               ProductsDaoImpl.this.database.setTransactionSuccessful();
               return Unit.INSTANCE;
            } finally {
               ProductsDaoImpl.this.database.endTransaction();
               // Runs even on failure, returning the shared statement for the next call.
               statement.release(_stmt);
            }
         }
      }, $completion);
   }

   // Runs the write in a transaction.
   private Object write(final Runnable write, Continuation<? super Unit> $completion) {
      // Wraps one adapter call in one transaction; for insertAll or deleteProducts the whole list
      // succeeds or fails together, e.g. a failing third row of five leaves none of the five
      // written.
      return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
         @Override
         public Unit call() {
            ProductsDaoImpl.this.database.beginTransaction();

            try {
               write.run();
               ProductsDaoImpl.this.database.setTransactionSuccessful();
               return Unit.INSTANCE;
            } finally {
               ProductsDaoImpl.this.database.endTransaction();
            }
         }
      }, $completion);
   }

   @Override
   public Object insert(final ShoppingListProduct product, Continuation<? super Unit> $completion) {
      return write(() -> this.insertAdapter.insert(product), $completion);
   }

   @Override
   public Object insertAll(final List<ShoppingListProduct> products, Continuation<? super Unit> $completion) {
      return write(() -> this.insertAdapter.insert(products), $completion);
   }

   @Override
   public Object update(final ShoppingListProduct product, Continuation<? super Unit> $completion) {
      // Updates the row matching the product's documentId; a product with no stored row changes
      // nothing and does not throw.
      return write(() -> this.updateAdapter.handle(product), $completion);
   }

   @Override
   public Object delete(final ShoppingListProduct product, Continuation<? super Unit> $completion) {
      return write(() -> this.deleteAdapter.handle(product), $completion);
   }

   @Override
   public Object deleteProducts(final List<ShoppingListProduct> products, Continuation<? super Unit> $completion) {
      return write(() -> this.deleteAdapter.handleMultiple(products), $completion);
   }

   /**
    * Overload for a list id: removes every product of that list, unlike delete(product), which
    * removes one row.
    */
   @Override
   public Object delete(final String listId, Continuation<? super Unit> $completion) {
      return executeWithString(this.deleteForListStatement, listId, $completion);
   }

   @Override
   public Object clearById(final String documentId, Continuation<? super Unit> $completion) {
      return executeWithString(this.clearByIdStatement, documentId, $completion);
   }

   @Override
   public Object getProducts(String listId, Continuation<? super List<ShoppingListProduct>> $completion) {
      // One-shot read of all products of a list; the query object is used once and released in the
      // finally block below.
      RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM ShoppingListProduct WHERE listId == ?", 1);
      // bindString needs a non-null listId.
      _statement.bindString(1, listId);
      // The cancellation signal lets a cancelled coroutine abort the running query instead of
      // waiting for it to finish.
      CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
      return CoroutinesRoom.execute(this.database, false, _cancellationSignal, new Callable<List<ShoppingListProduct>>() {
         @Override
         public List<ShoppingListProduct> call() {
            Cursor _cursor = DBUtil.query(ProductsDaoImpl.this.database, _statement, false, null);

            try {
               return ProductsDaoImpl.this.readProducts(_cursor);
            } finally {
               _cursor.close();
               _statement.release();
            }
         }
      }, $completion);
   }

   @Override
   public Flow<List<ShoppingListProduct>> getAllForList(String listId) {
      // Unlike getProducts, the returned Flow re-runs this query after each change to the table,
      // so the query object must outlive a single run.
      RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM ShoppingListProduct WHERE listId == ?", 1);
      _statement.bindString(1, listId);
      return observe(_statement);
   }

   @Override
   public Flow<List<ShoppingListProduct>> getProductsWithStatus(String listId, ShoppingListProductData.Status status) {
      RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM ShoppingListProduct WHERE listId == ? AND status == ?", 2);
      _statement.bindString(1, listId);
      // Status is compared by name(), the same form bindProduct stores, so both sides must keep
      // using name().
      _statement.bindString(2, status.name());
      return observe(_statement);
   }

   /**
    * Builds a Flow that runs the query once and again each time Room reports a change to
    * ShoppingListProduct; each run opens and closes its own cursor, while the query object is kept
    * for later runs and released only in finalize, when the callable is garbage collected.
    */
   private Flow<List<ShoppingListProduct>> observe(final RoomSQLiteQuery _statement) {
      return CoroutinesRoom.createFlow(this.database, false, new String[]{"ShoppingListProduct"}, new Callable<List<ShoppingListProduct>>() {
         @Override
         public List<ShoppingListProduct> call() {
            Cursor _cursor = DBUtil.query(ProductsDaoImpl.this.database, _statement, false, null);

            try {
               return ProductsDaoImpl.this.readProducts(_cursor);
            } finally {
               _cursor.close();
            }
         }

         @Override
         protected void finalize() {
            _statement.release();
         }
      });
   }

   @Override
   public void updateCategoryId(String productId, long newCategoryId) {
      // Runs synchronously on the calling thread; the assertion makes Room throw when this is
      // called from within a suspending transaction's coroutine context.
      this.database.assertNotSuspendingTransaction();
      SupportSQLiteStatement _stmt = this.updateCategoryIdStatement.acquire();
      _stmt.bindLong(1, newCategoryId);
      _stmt.bindString(2, productId);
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
   public Object deleteAll(Continuation<? super Unit> $completion) {
      // Empties the whole ShoppingListProduct table in one transaction; the Flows from
      // getAllForList and getProductsWithStatus then emit empty lists on their next run.
      return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
         @Override
         public Unit call() {
            SupportSQLiteStatement _stmt = ProductsDaoImpl.this.deleteAllStatement.acquire();
            ProductsDaoImpl.this.database.beginTransaction();

            try {
               _stmt.executeUpdateDelete();
               ProductsDaoImpl.this.database.setTransactionSuccessful();
               return Unit.INSTANCE;
            } finally {
               ProductsDaoImpl.this.database.endTransaction();
               ProductsDaoImpl.this.deleteAllStatement.release(_stmt);
            }
         }
      }, $completion);
   }

   /**
    * Reports no type converters to be supplied from outside; this DAO creates its own Converters
    * instance.
    */
   public static List<Class<?>> getRequiredConverters() {
      return Collections.emptyList();
   }
}
