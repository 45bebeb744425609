/*
 * Caches shopping lists in the SingleListItem table through Room. getAll exposes every row as a
 * Flow that re-queries on each table change, while saveLists and insert upsert whole rows. The
 * remaining writes change chosen columns of the row whose id matches, or remove rows. Each of
 * those single-statement writes goes through execute, which binds its varargs in order to the
 * statement's placeholders and runs it in a write transaction. Dates and participant lists pass
 * through the shared Converters instance on the way in and out.
 */
package ch.coop.android.app.shoppinglist.services.cache.room.dao;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import ch.coop.android.app.shoppinglist.services.cache.room.converters.Converters;
import ch.coop.android.app.shoppinglist.services.lists.model.SingleListItem;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

public final class ShoppingListsDaoImpl implements ShoppingListsDao {
   private final RoomDatabase database;
   private final EntityInsertionAdapter<SingleListItem> insertAdapter;
   private final SharedSQLiteStatement updateUncheckedStatement;
   private final SharedSQLiteStatement renameStatement;
   private final SharedSQLiteStatement updateLastModifiedStatement;
   private final SharedSQLiteStatement deleteStatement;
   private final SharedSQLiteStatement deleteAllStatement;
   private final Converters converters = new Converters();

   public ShoppingListsDaoImpl(RoomDatabase __db) {
      super();
      this.database = __db;
      // Binds the ten columns in the order of the INSERT column list. The id, title, ownerId and
      // converted participants use bindString without a null check and must be present. INSERT OR
      // REPLACE makes saving an existing list overwrite the stored row, including its unchecked
      // count.
      this.insertAdapter = new EntityInsertionAdapter<SingleListItem>(__db) {
         @Override
         public void bind(SupportSQLiteStatement statement, SingleListItem entity) {
            statement.bindString(1, entity.getId());
            statement.bindString(2, entity.getTitle());
            statement.bindString(3, entity.getOwnerId());
            bindNullable(statement, 4, ShoppingListsDaoImpl.this.converters.dateToTimestamp(entity.getLastModified()));
            // owned is stored as 1 or 0 and read back as true for any non-zero value.
            statement.bindLong(5, entity.getOwned() ? 1 : 0);
            statement.bindString(6, ShoppingListsDaoImpl.this.converters.stringListToString(entity.getParticipants()));
            bindNullable(statement, 7, entity.getLastModifiedBy());
            statement.bindLong(8, entity.getNumberOfUncheckedProducts());
            bindNullable(statement, 9, ShoppingListsDaoImpl.this.converters.dateToTimestamp(entity.getProductLastModified()));
            bindNullable(statement, 10, entity.getProductLastModifiedBy());
         }

         @Override
         public String createQuery() {
            return "INSERT OR REPLACE INTO `SingleListItem` (`id`,`title`,`ownerId`,`lastModified`,`owned`,`participants`,`lastModifiedBy`,`numberOfUncheckedProducts`,`productLastModified`,`productLastModifiedBy`) VALUES (?,?,?,?,?,?,?,?,?,?)";
         }
      };
      this.updateUncheckedStatement = new SharedSQLiteStatement(__db) {
         @Override
         public String createQuery() {
            return "UPDATE SingleListItem SET numberOfUncheckedProducts = ? WHERE id == ?";
         }
      };
      this.renameStatement = new SharedSQLiteStatement(__db) {
         @Override
         public String createQuery() {
            return "UPDATE SingleListItem SET title = ?, lastModified = ?, lastModifiedBy = ? WHERE id == ?";
         }
      };
      this.updateLastModifiedStatement = new SharedSQLiteStatement(__db) {
         @Override
         public String createQuery() {
            return "UPDATE SingleListItem SET productLastModified = ? WHERE id == ?";
         }
      };
      this.deleteStatement = new SharedSQLiteStatement(__db) {
         @Override
         public String createQuery() {
            return "DELETE FROM SingleListItem WHERE id == ?";
         }
      };
      this.deleteAllStatement = new SharedSQLiteStatement(__db) {
         @Override
         public String createQuery() {
            return "DELETE FROM SingleListItem";
         }
      };
   }

   /**
    * Binds SQL NULL for nullable fields such as lastModifiedBy and the optional timestamps.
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

   // Binds the arguments (Long, Integer, String or null) to the shared statement and runs it in a write transaction.
   private Object execute(final SharedSQLiteStatement statement, Continuation<? super Unit> $completion, final Object... args) {
      return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
         @Override
         public Unit call() {
            SupportSQLiteStatement _stmt = statement.acquire();
            // Positions follow the argument order, e.g. rename passes title, timestamp,
            // lastModifiedBy and listId to fill placeholders 1 to 4. An Integer count or Long
            // timestamp binds as a long, and any other non-null value binds as its toString().
            // With no arguments, as in deleteAll, the loop binds nothing.
            for (int i = 0; i < args.length; i++) {
               if (args[i] == null) {
                  _stmt.bindNull(i + 1);
               } else if (args[i] instanceof Number) {
                  _stmt.bindLong(i + 1, ((Number) args[i]).longValue());
               } else {
                  _stmt.bindString(i + 1, args[i].toString());
               }
            }
            // A throwing executeUpdateDelete skips setTransactionSuccessful, so endTransaction
            // rolls back; the finally block always releases the shared statement.
            ShoppingListsDaoImpl.this.database.beginTransaction();

            try {
               _stmt.executeUpdateDelete();
               ShoppingListsDaoImpl.this.database.setTransactionSuccessful();
               return Unit.INSTANCE;
            } finally {
               ShoppingListsDaoImpl.this.database.endTransaction();
               statement.release(_stmt);
            }
         }
      }, $completion);
   }

   @Override
   public Flow<List<SingleListItem>> getAll() {
      // Zero-argument query: every list row is read on each run.
      RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM SingleListItem", 0);
      // The Flow re-runs the callable whenever Room reports a change to SingleListItem, so each
      // run opens and closes its own cursor.
      return CoroutinesRoom.createFlow(this.database, false, new String[]{"SingleListItem"}, new Callable<List<SingleListItem>>() {
         @Override
         public List<SingleListItem> call() {
            Cursor _cursor = DBUtil.query(ShoppingListsDaoImpl.this.database, _statement, false, null);

            List<SingleListItem> _result;
            try {
               int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
               int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
               int _cursorIndexOfOwnerId = CursorUtil.getColumnIndexOrThrow(_cursor, "ownerId");
               int _cursorIndexOfLastModified = CursorUtil.getColumnIndexOrThrow(_cursor, "lastModified");
               int _cursorIndexOfOwned = CursorUtil.getColumnIndexOrThrow(_cursor, "owned");
               int _cursorIndexOfParticipants = CursorUtil.getColumnIndexOrThrow(_cursor, "participants");
               int _cursorIndexOfLastModifiedBy = CursorUtil.getColumnIndexOrThrow(_cursor, "lastModifiedBy");
               int _cursorIndexOfUnchecked = CursorUtil.getColumnIndexOrThrow(_cursor, "numberOfUncheckedProducts");
               int _cursorIndexOfProductLastModified = CursorUtil.getColumnIndexOrThrow(_cursor, "productLastModified");
               int _cursorIndexOfProductLastModifiedBy = CursorUtil.getColumnIndexOrThrow(_cursor, "productLastModifiedBy");
               // Presized to the row count; an empty table gives an empty list.
               _result = new ArrayList<>(_cursor.getCount());

               while (_cursor.moveToNext()) {
                  // Columns are matched by name, so the SELECT * order does not matter;
                  // participants is read without a null check and passed straight to
                  // stringToStringList.
                  _result.add(new SingleListItem(
                        _cursor.getString(_cursorIndexOfId),
                        _cursor.getString(_cursorIndexOfTitle),
                        _cursor.getString(_cursorIndexOfOwnerId),
                        ShoppingListsDaoImpl.this.converters.timestampToDate(_cursor.isNull(_cursorIndexOfLastModified) ? null : _cursor.getLong(_cursorIndexOfLastModified)),
                        _cursor.getInt(_cursorIndexOfOwned) != 0,
                        ShoppingListsDaoImpl.this.converters.stringToStringList(_cursor.getString(_cursorIndexOfParticipants)),
                        _cursor.isNull(_cursorIndexOfLastModifiedBy) ? null : _cursor.getString(_cursorIndexOfLastModifiedBy),
                        _cursor.getInt(_cursorIndexOfUnchecked),
                        ShoppingListsDaoImpl.this.converters.timestampToDate(_cursor.isNull(_cursorIndexOfProductLastModified) ? null : _cursor.getLong(_cursorIndexOfProductLastModified)),
                        _cursor.isNull(_cursorIndexOfProductLastModifiedBy) ? null : _cursor.getString(_cursorIndexOfProductLastModifiedBy)));
               }
            } finally {
               _cursor.close();
            }

            return _result;
         }

         // The query object is shared by every run of the Flow and released only when the callable
         // is garbage collected.
         @Override
         protected void finalize() {
            _statement.release();
         }
      });
   }

   @Override
   public Object insert(final SingleListItem list, Continuation<? super Unit> $completion) {
      // Delegates to saveLists so a single insert gets the same transaction and upsert behaviour.
      return saveLists(Collections.singletonList(list), $completion);
   }

   @Override
   public Object saveLists(final List<SingleListItem> lists, Continuation<? super Unit> $completion) {
      return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
         @Override
         public Unit call() {
            ShoppingListsDaoImpl.this.database.beginTransaction();

            try {
               // All lists are written in one transaction: if one row fails, none of the lists is
               // saved.
               ShoppingListsDaoImpl.this.insertAdapter.insert(lists);
               ShoppingListsDaoImpl.this.database.setTransactionSuccessful();
               return Unit.INSTANCE;
            } finally {
               ShoppingListsDaoImpl.this.database.endTransaction();
            }
         }
      }, $completion);
   }

   @Override
   public Object updateUnchecked(String listId, int numberOfUncheckedProducts, Continuation<? super Unit> $completion) {
      // The int is boxed to an Integer, which execute binds as a long; listId fills the WHERE
      // placeholder.
      return execute(this.updateUncheckedStatement, $completion, numberOfUncheckedProducts, listId);
   }

   @Override
   public Object rename(String listId, String title, Date lastModified, String lastModifiedBy, Continuation<? super Unit> $completion) {
      // The Date is turned into a timestamp first; a null timestamp binds SQL NULL in
      // lastModified.
      return execute(this.renameStatement, $completion, title, this.converters.dateToTimestamp(lastModified), lastModifiedBy, listId);
   }

   @Override
   public Object updateLastModified(String listId, Date productLastModified, Continuation<? super Unit> $completion) {
      // Only productLastModified changes; productLastModifiedBy keeps its stored value.
      return execute(this.updateLastModifiedStatement, $completion, this.converters.dateToTimestamp(productLastModified), listId);
   }

   @Override
   public Object delete(String listId, Continuation<? super Unit> $completion) {
      // Removes only the list row; the products of the list are left to
      // ProductsDao.delete(listId).
      return execute(this.deleteStatement, $completion, listId);
   }

   @Override
   public Object deleteAll(Continuation<? super Unit> $completion) {
      // Without arguments the statement deletes every stored list, and getAll then emits an empty
      // list.
      return execute(this.deleteAllStatement, $completion);
   }

   /**
    * Reports no type converters to be supplied from outside; this DAO creates its own Converters
    * instance.
    */
   public static List<Class<?>> getRequiredConverters() {
      return Collections.emptyList();
   }
}
