/*
 * Stores CategoryModel rows in a Room database and offers suspending reads and writes over them.
 * The constructor prepares four reusable statements on the same database: an insert-or-replace
 * adapter, an update adapter, a delete-all statement and a sort-order update. The suspending
 * writes run through CoroutinesRoom.execute, each in its own transaction, and return pooled
 * statements in finally blocks. The name column passes through the shared Converters instance in
 * both directions, so a TextModel is kept as text. observeAllCategories returns a Flow that
 * re-queries on table changes, while upsertAll and updateSortOrder run the interface's default
 * logic inside one Room transaction.
 */
package ch.coop.android.app.shoppinglist.services.cache.room.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomDatabaseKt;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import ch.coop.android.app.shoppinglist.services.category.model.CategoryModel;
import ch.coop.android.app.shoppinglist.services.common.model.TextModel;

import ch.coop.android.app.shoppinglist.services.cache.room.converters.Converters;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public final class RoomCategoryModelDao implements CategoriesDao {
   private final RoomDatabase database;
   /**
    * Rows that clash with a unique constraint replace the stored row instead of failing, because
    * the adapter's query uses INSERT OR REPLACE.
    */
   private final EntityInsertionAdapter<CategoryModel> insertAdapter;
   /**
    * Uses UPDATE OR ABORT, so a constraint conflict aborts that one statement instead of replacing
    * or ignoring.
    */
   private final EntityDeletionOrUpdateAdapter<CategoryModel> updateAdapter;
   private final SharedSQLiteStatement deleteAllStatement;
   private final SharedSQLiteStatement updateSortOrderStatement;
   /**
    * One converter instance serves both adapters and the Flow mapper, so name is written with
    * textModelToString and read back with stringToTextModel.
    */
   private final Converters textConverter = new Converters();

   public RoomCategoryModelDao(RoomDatabase __db) {
      super();
      this.database = __db;
      this.insertAdapter = new EntityInsertionAdapter<CategoryModel>(__db) {
         @Override
         public void bind(SupportSQLiteStatement statement, CategoryModel entity) {
            // Bind indexes are 1-based and must follow the column list in createQuery: 1
            // categoryId, 2 name, 3 popularityIndex, 4 sortOrder, 5 imageName.
            statement.bindLong(1, entity.getCategoryId());
            String nameText = RoomCategoryModelDao.this.textConverter.textModelToString(entity.getName());
            // The converter can yield null, which is stored as SQL NULL through bindNull;
            // bindString is only called with a non-null value.
            if (nameText == null) {
               statement.bindNull(2);
            } else {
               statement.bindString(2, nameText);
            }

            statement.bindLong(3, entity.getPopularityIndex());
            statement.bindLong(4, entity.getSortOrder());
            if (entity.getImageName() == null) {
               statement.bindNull(5);
            } else {
               statement.bindString(5, entity.getImageName());
            }

         }

         @Override
         public String createQuery() {
            return "INSERT OR REPLACE INTO `CategoryModel` (`categoryId`,`name`,`popularityIndex`,`sortOrder`,`imageName`) VALUES (?,?,?,?,?)";
         }
      };
      this.updateAdapter = new EntityDeletionOrUpdateAdapter<CategoryModel>(__db) {
         @Override
         public void bind(SupportSQLiteStatement statement, CategoryModel entity) {
            statement.bindLong(1, entity.getCategoryId());
            String nameText = RoomCategoryModelDao.this.textConverter.textModelToString(entity.getName());
            if (nameText == null) {
               statement.bindNull(2);
            } else {
               statement.bindString(2, nameText);
            }

            statement.bindLong(3, entity.getPopularityIndex());
            statement.bindLong(4, entity.getSortOrder());
            if (entity.getImageName() == null) {
               statement.bindNull(5);
            } else {
               statement.bindString(5, entity.getImageName());
            }

            // The sixth parameter feeds WHERE categoryId = ?, so the row is matched by the
            // entity's own id; the SET clause writes that same id back, leaving the key unchanged.
            statement.bindLong(6, entity.getCategoryId());
         }

         @Override
         public String createQuery() {
            return "UPDATE OR ABORT `CategoryModel` SET `categoryId` = ?,`name` = ?,`popularityIndex` = ?,`sortOrder` = ?,`imageName` = ? WHERE `categoryId` = ?";
         }
      };
      // Shared statements are compiled once and reused; every user must acquire and release them
      // around each run, as deleteAll and updateSortOrderById do.
      this.deleteAllStatement = new SharedSQLiteStatement(__db) {
         @Override
         public String createQuery() {
            return "DELETE FROM CategoryModel";
         }
      };
      this.updateSortOrderStatement = new SharedSQLiteStatement(__db) {
         @Override
         public String createQuery() {
            // Parameter 1 is the new sortOrder and parameter 2 the categoryId, matching the bind
            // order in updateSortOrderById.
            return "UPDATE CategoryModel SET sortOrder = ? WHERE categoryId == ? ";
         }
      };
   }

   @Override
   public Object getImageNameByCategoryId(int categoryId, Continuation<? super String> $completion) {
      // The query comes from Room's pool with one argument slot and goes back to it in the finally
      // block after the cursor is read.
      RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT imageName FROM CategoryModel WHERE categoryId == ?", 1);
      _statement.bindLong(1, categoryId);
      // The signal lets a cancelled coroutine cancel the running query; false in the next call
      // means no transaction is opened for this read.
      CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
      return CoroutinesRoom.execute(this.database, false, _cancellationSignal, new Callable<String>() {
         @Override
         public String call() {
            Cursor _cursor = DBUtil.query(RoomCategoryModelDao.this.database, _statement, false, null);

            try {
               String _result;
               // Only the first row is read, and null is returned both when no row has the id and
               // when its imageName is NULL, so a caller cannot tell those two cases apart.
               if (_cursor.moveToFirst() && !_cursor.isNull(0)) {
                  _result = _cursor.getString(0);
               } else {
                  _result = null;
               }

               return _result;
            } finally {
               _cursor.close();
               _statement.release();
            }
         }
      }, $completion);
   }

   @Override
   public Flow<List<CategoryModel>> observeAllCategories() {
      // Rows are ordered by sortOrder, with popularityIndex breaking ties; for example sortOrder 0
      // with popularity 5 comes before sortOrder 0 with popularity 9, and both come before
      // sortOrder 1.
      RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM CategoryModel ORDER BY sortOrder, popularityIndex", 0);
      // The Flow re-runs this Callable whenever Room reports a change to the CategoryModel table
      // and emits a fresh list; since the query object is reused for every re-run, it is released
      // only in finalize.
      return CoroutinesRoom.createFlow(this.database, false, new String[]{"CategoryModel"}, new Callable<List<CategoryModel>>() {
         @Override
         public List<CategoryModel> call() {
            Cursor _cursor = DBUtil.query(RoomCategoryModelDao.this.database, _statement, false, null);

            List<CategoryModel> _result;
            try {
               // Column positions are looked up by name on each run, so the column order of SELECT
               // * does not matter; a missing column throws.
               int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryId");
               int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
               int _cursorIndexOfPopularityIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "popularityIndex");
               int _cursorIndexOfSortOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "sortOrder");
               int _cursorIndexOfImageName = CursorUtil.getColumnIndexOrThrow(_cursor, "imageName");
               _result = new ArrayList<>(_cursor.getCount());

               while (_cursor.moveToNext()) {
                  int _tmpCategoryId = _cursor.getInt(_cursorIndexOfCategoryId);
                  String _tmpNameText = _cursor.isNull(_cursorIndexOfName) ? null : _cursor.getString(_cursorIndexOfName);
                  // A NULL name column reaches stringToTextModel as null.
                  TextModel _tmpName = RoomCategoryModelDao.this.textConverter.stringToTextModel(_tmpNameText);
                  int _tmpPopularityIndex = _cursor.getInt(_cursorIndexOfPopularityIndex);
                  int _tmpSortOrder = _cursor.getInt(_cursorIndexOfSortOrder);
                  String _tmpImageName = _cursor.isNull(_cursorIndexOfImageName) ? null : _cursor.getString(_cursorIndexOfImageName);
                  _result.add(new CategoryModel(_tmpCategoryId, _tmpName, _tmpPopularityIndex, _tmpSortOrder, _tmpImageName));
               }
            } finally {
               _cursor.close();
            }

            return _result;
         }

         @Override
         protected void finalize() {
            _statement.release();
         }
      });
   }

   @Override
   public Object getCategoryIds(Continuation<? super List<Integer>> $completion) {
      // Ids come in ascending sortOrder; rows that share a sortOrder have no defined relative
      // order.
      RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT categoryId FROM CategoryModel ORDER BY sortOrder ASC", 0);
      CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
      return CoroutinesRoom.execute(this.database, false, _cancellationSignal, new Callable<List<Integer>>() {
         @Override
         public List<Integer> call() {
            Cursor _cursor = DBUtil.query(RoomCategoryModelDao.this.database, _statement, false, null);

            List<Integer> _result;
            try {
               _result = new ArrayList<>(_cursor.getCount());

               while (_cursor.moveToNext()) {
                  Integer _item;
                  // A NULL id is kept as a null element, so the list length always equals the row
                  // count.
                  if (_cursor.isNull(0)) {
                     _item = null;
                  } else {
                     _item = _cursor.getInt(0);
                  }

                  _result.add(_item);
               }
            } finally {
               _cursor.close();
               _statement.release();
            }

            return _result;
         }
      }, $completion);
   }

   @Override
   public Object updateSortOrderById(final int categoryId, final int order, Continuation<? super Unit> $completion) {
      // true runs the Callable through Room's transaction path; the method's own beginTransaction
      // then wraps the single update.
      return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
         @Override
         public Unit call() {
            // The statement is released in finally after endTransaction, so it goes back to the
            // pool even when the update throws.
            SupportSQLiteStatement _stmt = RoomCategoryModelDao.this.updateSortOrderStatement.acquire();
            _stmt.bindLong(1, order);
            _stmt.bindLong(2, categoryId);
            RoomCategoryModelDao.this.database.beginTransaction();

            try {
               _stmt.executeUpdateDelete();
               // endTransaction commits only if this line was reached; an id with no row updates
               // nothing and still commits.
               RoomCategoryModelDao.this.database.setTransactionSuccessful();
               return Unit.INSTANCE;
            } finally {
               RoomCategoryModelDao.this.database.endTransaction();
               RoomCategoryModelDao.this.updateSortOrderStatement.release(_stmt);
            }
         }
      }, $completion);
   }

   @Override
   public Object deleteAll(Continuation<? super Unit> $completion) {
      return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
         @Override
         public Unit call() {
            // Removes every category in one transaction; an empty table changes nothing and still
            // commits.
            SupportSQLiteStatement _stmt = RoomCategoryModelDao.this.deleteAllStatement.acquire();
            RoomCategoryModelDao.this.database.beginTransaction();

            try {
               _stmt.executeUpdateDelete();
               RoomCategoryModelDao.this.database.setTransactionSuccessful();
               return Unit.INSTANCE;
            } finally {
               RoomCategoryModelDao.this.database.endTransaction();
               RoomCategoryModelDao.this.deleteAllStatement.release(_stmt);
            }
         }
      }, $completion);
   }

   @Override
   public Object insertAll(final List<CategoryModel> itemList, Continuation<? super Unit> $completion) {
      return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
         @Override
         public Unit call() {
            RoomCategoryModelDao.this.database.beginTransaction();

            try {
               // The whole list is written in one transaction, so a failure midway rolls back
               // earlier rows; an empty list commits with no change, and duplicate ids within the
               // list leave the last one stored.
               RoomCategoryModelDao.this.insertAdapter.insert(itemList);
               RoomCategoryModelDao.this.database.setTransactionSuccessful();
               return Unit.INSTANCE;
            } finally {
               RoomCategoryModelDao.this.database.endTransaction();
            }
         }
      }, $completion);
   }

   @Override
   public Object upsertAll(final List<CategoryModel> categories, Continuation<? super Unit> $completion) {
      RoomCategoryModelDao dao = this;
      // withTransaction keeps every write made by the default body in one transaction, so they
      // commit or roll back together.
      return RoomDatabaseKt.withTransaction(this.database, transactionContinuation -> dao.runDefaultUpsertAll(categories, transactionContinuation), $completion);
   }

   @Override
   public Object updateSortOrder(final List<Integer> categoryIds, Continuation<? super Unit> $completion) {
      RoomCategoryModelDao dao = this;
      // Same wrapping as upsertAll, so all sort-order writes for the id list commit or roll back
      // as one unit.
      return RoomDatabaseKt.withTransaction(this.database, transactionContinuation -> dao.runDefaultUpdateSortOrder(categoryIds, transactionContinuation), $completion);
   }

   // Runs the interface's default upsertAll implementation inside the transaction.
   private Object runDefaultUpsertAll(List categories, Continuation continuation) {
      // Passing this lets the default body call back into this DAO's own queries and writes.
      return CategoriesDao.DefaultImpls.upsertAll(this, categories, continuation);
   }

   // Runs the interface's default updateSortOrder implementation inside the transaction.
   private Object runDefaultUpdateSortOrder(List categoryIds, Continuation continuation) {
      // Passing this lets the default body reach this DAO's updateSortOrderById and other members.
      return CategoriesDao.DefaultImpls.updateSortOrder(this, categoryIds, continuation);
   }

   /**
    * Returns an empty list, so this DAO reports no required type converters.
    */
   public static List<Class<?>> getRequiredConverters() {
      return Collections.emptyList();
   }
}
