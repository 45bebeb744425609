/*
 * Room implementation of ParticipantDao. insert writes one participant with INSERT OR REPLACE
 * inside a transaction. getAll runs one query over the three columns and maps each row back to a
 * Participant. getAll reads only once, so its query object is released as soon as the cursor is
 * closed.
 */
package ch.coop.android.app.shoppinglist.services.cache.room.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import ch.coop.android.app.shoppinglist.services.cache.room.model.Participant;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public final class ParticipantDaoImpl implements ParticipantDao {
   private final RoomDatabase database;
   private final EntityInsertionAdapter<Participant> insertAdapter;

   public ParticipantDaoImpl(RoomDatabase __db) {
      super();
      this.database = __db;
      this.insertAdapter = new EntityInsertionAdapter<Participant>(__db) {
         @Override
         public void bind(SupportSQLiteStatement statement, Participant entity) {
            // id is bound directly. displayName and photoUrl may be null, and in that case they
            // are bound as SQL NULL.
            statement.bindString(1, entity.getId());
            if (entity.getDisplayName() == null) {
               statement.bindNull(2);
            } else {
               statement.bindString(2, entity.getDisplayName());
            }
            if (entity.getPhotoUrl() == null) {
               statement.bindNull(3);
            } else {
               statement.bindString(3, entity.getPhotoUrl());
            }
         }

         @Override
         public String createQuery() {
            return "INSERT OR REPLACE INTO `Participant` (`id`,`displayName`,`photoUrl`) VALUES (?,?,?)";
         }
      };
   }

   @Override
   public Object insert(final Participant participant, Continuation<? super Unit> $completion) {
      return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
         @Override
         public Unit call() {
            // If the insert throws, setTransactionSuccessful is skipped and endTransaction rolls
            // the write back.
            ParticipantDaoImpl.this.database.beginTransaction();

            try {
               ParticipantDaoImpl.this.insertAdapter.insert(participant);
               ParticipantDaoImpl.this.database.setTransactionSuccessful();
               return Unit.INSTANCE;
            } finally {
               ParticipantDaoImpl.this.database.endTransaction();
            }
         }
      }, $completion);
   }

   @Override
   public Object getAll(Continuation<? super List<Participant>> $completion) {
      RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT `id`, `displayName`, `photoUrl` FROM Participant", 0);
      CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
      // The cancellation signal lets a cancelled coroutine abort the running query. false means
      // this read opens no transaction.
      return CoroutinesRoom.execute(this.database, false, _cancellationSignal, new Callable<List<Participant>>() {
         @Override
         public List<Participant> call() {
            Cursor _cursor = DBUtil.query(ParticipantDaoImpl.this.database, _statement, false, null);

            try {
               List<Participant> _result = new ArrayList<Participant>(_cursor.getCount());
               while (_cursor.moveToNext()) {
                  // Indices 0, 1 and 2 follow the explicit column list in the SELECT. isNull keeps
                  // a NULL column as null instead of reading it as a string.
                  _result.add(new Participant(_cursor.getString(0), _cursor.isNull(1) ? null : _cursor.getString(1), _cursor.isNull(2) ? null : _cursor.getString(2)));
               }
               return _result;
            } finally {
               _cursor.close();
               // Released in finally, so the pooled query object is handed back even when reading
               // a row throws.
               _statement.release();
            }
         }
      }, $completion);
   }

   public static List<Class<?>> getRequiredConverters() {
      return Collections.emptyList();
   }
}
