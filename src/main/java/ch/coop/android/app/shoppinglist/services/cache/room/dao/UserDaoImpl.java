/*
 * Stores and reads one cached user profile in the SQLite table User through Room's runtime
 * classes. The constructor builds one insert adapter and one shared DELETE per instance. saveUser
 * and deleteAll run these in a write transaction through CoroutinesRoom.execute, while userFlow
 * wraps a one-row query in a Flow that Room re-runs when the User table changes. Nullable values
 * map to SQL NULL, booleans to 0 and 1, and the two list fields to text through the same
 * Converters in both directions.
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
import ch.coop.android.app.shoppinglist.services.cache.room.model.User;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public final class UserDaoImpl implements UserDao {
   private final RoomDatabase database;
   /**
    * Binding indexes 1 to 11 follow the column order in createQuery, so a column added or moved
    * must change both places.
    */
   private final EntityInsertionAdapter<User> insertAdapter;
   /**
    * One compiled DELETE reused across calls; each use acquires it and must release it.
    */
   private final SharedSQLiteStatement deleteAllStatement;
   private final Converters converters = new Converters();

   public UserDaoImpl(RoomDatabase __db) {
      super();
      this.database = __db;
      this.insertAdapter = new EntityInsertionAdapter<User>(__db) {
         @Override
         public void bind(SupportSQLiteStatement statement, User entity) {
            statement.bindString(1, entity.getUserId());
            bindNullable(statement, 2, entity.getDisplayName());
            bindNullable(statement, 3, entity.getFirstName());
            bindNullable(statement, 4, entity.getLastName());
            bindNullable(statement, 5, entity.getEmail());
            bindNullable(statement, 6, entity.getPhotoUrl());
            // A null title binds NULL; otherwise the Int is stored as a long and read back with
            // getInt.
            if (entity.getTitle() == null) {
               statement.bindNull(7);
            } else {
               statement.bindLong(7, entity.getTitle());
            }
            bindNullable(statement, 8, UserDaoImpl.this.converters.stringListToString(entity.getRegistrationTokens()));
            // The column has three states: NULL, 1 for true and 0 for false. False binds 0 and
            // reads back as false because the reader tests != 0.
            if (entity.isEmailVerified() == null) {
               statement.bindNull(9);
            } else {
               statement.bindLong(9, entity.isEmailVerified() ? 1 : 0);
            }
            statement.bindLong(10, entity.isAnonymous() ? 1 : 0);
            bindNullable(statement, 11, UserDaoImpl.this.converters.intListToString(entity.getCategorySortOrder()));
         }

         @Override
         public String createQuery() {
            // OR REPLACE makes a save whose key clashes with the stored row overwrite that row
            // instead of failing.
            return "INSERT OR REPLACE INTO `User` (`userId`,`displayName`,`firstName`,`lastName`,`email`,`photoUrl`,`title`,`registrationTokens`,`isEmailVerified`,`isAnonymous`,`categorySortOrder`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
         }
      };
      this.deleteAllStatement = new SharedSQLiteStatement(__db) {
         @Override
         public String createQuery() {
            return "DELETE FROM User";
         }
      };
   }

   private static void bindNullable(SupportSQLiteStatement statement, int index, String value) {
      if (value == null) {
         statement.bindNull(index);
      } else {
         statement.bindString(index, value);
      }
   }

   @Override
   public Flow<User> userFlow() {
      // Only the first row is read, so the table is treated as holding a single profile.
      RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM User LIMIT 1", 0);
      // Room re-runs the callable and emits again after each change to the tables listed here;
      // false means the read runs without a transaction.
      return CoroutinesRoom.createFlow(this.database, false, new String[]{"User"}, new Callable<User>() {
         @Override
         public User call() {
            Cursor _cursor = DBUtil.query(UserDaoImpl.this.database, _statement, false, null);

            try {
               // An empty table, for example after deleteAll, emits null.
               if (!_cursor.moveToFirst()) {
                  return null;
               }
               // These indexes are looked up once because each is used twice, for the null test
               // and for the read.
               int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
               int _cursorIndexOfIsEmailVerified = CursorUtil.getColumnIndexOrThrow(_cursor, "isEmailVerified");
               return new User(
                     _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "userId")),
                     string(_cursor, "displayName"),
                     string(_cursor, "firstName"),
                     string(_cursor, "lastName"),
                     string(_cursor, "email"),
                     string(_cursor, "photoUrl"),
                     _cursor.isNull(_cursorIndexOfTitle) ? null : _cursor.getInt(_cursorIndexOfTitle),
                     UserDaoImpl.this.converters.stringToStringList(string(_cursor, "registrationTokens")),
                     _cursor.isNull(_cursorIndexOfIsEmailVerified) ? null : _cursor.getInt(_cursorIndexOfIsEmailVerified) != 0,
                     _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "isAnonymous")) != 0,
                     UserDaoImpl.this.converters.stringToIntList(string(_cursor, "categorySortOrder")));
            } finally {
               _cursor.close();
            }
         }

         @Override
         protected void finalize() {
            // The query is shared by every run of the callable, so it is released only when the
            // callable is garbage-collected.
            _statement.release();
         }
      });
   }

   private static String string(Cursor cursor, String column) {
      int index = CursorUtil.getColumnIndexOrThrow(cursor, column);
      return cursor.isNull(index) ? null : cursor.getString(index);
   }

   @Override
   public Object saveUser(final User user, Continuation<? super Unit> $completion) {
      return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
         @Override
         public Unit call() {
            UserDaoImpl.this.database.beginTransaction();

            try {
               UserDaoImpl.this.insertAdapter.insert(user);
               // Commits the insert; if insert throws, this is skipped and endTransaction rolls
               // back.
               UserDaoImpl.this.database.setTransactionSuccessful();
               return Unit.INSTANCE;
            } finally {
               UserDaoImpl.this.database.endTransaction();
            }
         }
      }, $completion);
   }

   @Override
   public Object deleteAll(Continuation<? super Unit> $completion) {
      return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
         @Override
         public Unit call() {
            SupportSQLiteStatement _stmt = UserDaoImpl.this.deleteAllStatement.acquire();
            UserDaoImpl.this.database.beginTransaction();

            try {
               _stmt.executeUpdateDelete();
               UserDaoImpl.this.database.setTransactionSuccessful();
               return Unit.INSTANCE;
            } finally {
               UserDaoImpl.this.database.endTransaction();
               // Released after the transaction ends so the next deleteAll can reuse the compiled
               // statement.
               UserDaoImpl.this.deleteAllStatement.release(_stmt);
            }
         }
      }, $completion);
   }

   /**
    * Lists no converters to be supplied from outside; Converters is created in the field above.
    */
   public static List<Class<?>> getRequiredConverters() {
      return Collections.emptyList();
   }
}
