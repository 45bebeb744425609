/*
 * Room implementation of the list badge settings. getAll returns a Flow that re-runs its SELECT
 * whenever the ListBadgeSettingsModel table changes. save writes all the given rows in one
 * transaction. Rows are bound and read as listId, then considerForBadgeCount, with the flag stored
 * as an integer.
 */
package ch.coop.android.app.shoppinglist.services.cache.room.dao;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import ch.coop.android.app.shoppinglist.services.cache.room.model.ListBadgeSettingsModel;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public final class ListBadgeSettingsDaoImpl implements ListBadgeSettingsDao {
   private final RoomDatabase database;
   private final EntityInsertionAdapter<ListBadgeSettingsModel> insertAdapter;

   public ListBadgeSettingsDaoImpl(RoomDatabase __db) {
      super();
      this.database = __db;
      // The adapter binds each entity into the INSERT OR REPLACE statement. A row that clashes
      // with an existing key replaces that row instead of failing.
      this.insertAdapter = new EntityInsertionAdapter<ListBadgeSettingsModel>(__db) {
         @Override
         public void bind(SupportSQLiteStatement statement, ListBadgeSettingsModel entity) {
            statement.bindString(1, entity.getListId());
            // SQLite has no boolean type. true is stored as 1 and false as 0, and getAll reads any
            // non-zero value back as true.
            statement.bindLong(2, entity.getConsiderForBadgeCount() ? 1 : 0);
         }

         @Override
         public String createQuery() {
            return "INSERT OR REPLACE INTO `ListBadgeSettingsModel` (`listId`,`considerForBadgeCount`) VALUES (?,?)";
         }
      };
   }

   @Override
   public Flow<List<ListBadgeSettingsModel>> getAll() {
      RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM ListBadgeSettingsModel", 0);
      // The table-name array tells Room which table to watch. The callable runs again after each
      // change to that table, and the flow emits the new list.
      return CoroutinesRoom.createFlow(this.database, false, new String[]{"ListBadgeSettingsModel"}, new Callable<List<ListBadgeSettingsModel>>() {
         @Override
         public List<ListBadgeSettingsModel> call() {
            Cursor _cursor = DBUtil.query(ListBadgeSettingsDaoImpl.this.database, _statement, false, null);

            List<ListBadgeSettingsModel> _result;
            try {
               // Columns are looked up by name because SELECT * fixes no column order. A missing
               // column throws instead of reading the wrong one.
               int _cursorIndexOfListId = CursorUtil.getColumnIndexOrThrow(_cursor, "listId");
               int _cursorIndexOfConsider = CursorUtil.getColumnIndexOrThrow(_cursor, "considerForBadgeCount");
               _result = new ArrayList<>(_cursor.getCount());

               while (_cursor.moveToNext()) {
                  _result.add(new ListBadgeSettingsModel(_cursor.getString(_cursorIndexOfListId), _cursor.getInt(_cursorIndexOfConsider) != 0));
               }
            } finally {
               _cursor.close();
            }

            return _result;
         }

         // Every re-run of the flow reuses this query object. So it is released only when the
         // callable itself is finalized, not after each read.
         @Override
         protected void finalize() {
            _statement.release();
         }
      });
   }

   @Override
   public Object save(final List<ListBadgeSettingsModel> settings, Continuation<? super Unit> $completion) {
      return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
         @Override
         public Unit call() {
            // The whole list is written in one transaction. If any insert throws,
            // setTransactionSuccessful is skipped and endTransaction rolls back every row.
            ListBadgeSettingsDaoImpl.this.database.beginTransaction();

            try {
               ListBadgeSettingsDaoImpl.this.insertAdapter.insert(settings);
               ListBadgeSettingsDaoImpl.this.database.setTransactionSuccessful();
               return Unit.INSTANCE;
            } finally {
               ListBadgeSettingsDaoImpl.this.database.endTransaction();
            }
         }
      }, $completion);
   }

   /**
    * Both columns map to plain SQLite types, so no type converters are needed.
    */
   public static List<Class<?>> getRequiredConverters() {
      return Collections.emptyList();
   }
}
