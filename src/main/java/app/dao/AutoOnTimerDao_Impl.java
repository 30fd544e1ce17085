/*
 * Stores and reads auto-on timer rows in the auto_on_timers table through Room. Inserts and
 * deletes are suspending calls, and each one runs a single statement inside its own write
 * transaction. observeTimersByMachine returns LiveData that reruns its SELECT whenever Room's
 * invalidation tracker reports a change to that table. The constructor builds the insert and
 * delete adapters once from the database they share, and every later write goes through those
 * cached statements.
 */
package app.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import kotlin.Unit;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

import model.AutoOnTimer;

import androidx.sqlite.db.SupportSQLiteStatement;

@SuppressWarnings("unchecked")
public final class AutoOnTimerDao_Impl implements AutoOnTimerDao {
  /**
   * The database that every adapter and query here runs against; it supplies the transactions and
   * the invalidation tracker.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<AutoOnTimer> __insertionAdapterOfAutoOnTimer;

  private final EntityDeletionOrUpdateAdapter<AutoOnTimer> __deleteAdapterOfAutoOnTimer;

  public AutoOnTimerDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAutoOnTimer = new EntityInsertionAdapter<AutoOnTimer>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL so the database assigns the key, and any other
        // id is stored as given. OR ABORT makes a constraint clash throw instead of overwriting
        // the existing row.
        return "INSERT OR ABORT INTO `auto_on_timers` (`id`,`machineSerialNumber`,`hour`,`min`,`type`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final AutoOnTimer entity) {
        // Parameters are bound by position, 1 to 5, in the column order of the query above. A null
        // string field is bound as SQL NULL rather than skipped, so the positions never shift.
        statement.bindLong(1, entity.getId());
        if (entity.getMachineSerialNumber() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getMachineSerialNumber());
        }
        if (entity.getHour() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getHour());
        }
        if (entity.getMin() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getMin());
        }
        if (entity.getType() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getType());
        }
      }
    };
    this.__deleteAdapterOfAutoOnTimer = new EntityDeletionOrUpdateAdapter<AutoOnTimer>(__db) {
      @Override
      public String createQuery() {
        // Only the id identifies the row, so the other fields of the passed timer play no part. A
        // timer whose id matches no row deletes nothing and raises no error.
        return "DELETE FROM `auto_on_timers` WHERE `id` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final AutoOnTimer entity) {
        statement.bindLong(1, entity.getId());
      }
    };
  }

  /**
   * No type converters are needed because every column maps straight to an int or a String.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public Object insert(final AutoOnTimer timer, final Continuation<? super Unit> $completion) {
    // The true flag has Room run the callable as a write transaction on its own executor. The
    // caller suspends until the callable finishes, and the returned Object carries the coroutine
    // result.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // If the insert throws, setTransactionSuccessful is skipped, and endTransaction in the
        // finally block rolls the row back.
        __db.beginTransaction();
        try {
          __insertionAdapterOfAutoOnTimer.insert(timer);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object delete(final AutoOnTimer timer, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __deleteAdapterOfAutoOnTimer.handle(timer);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public LiveData<List<AutoOnTimer>> observeTimersByMachine(final String machineSerialNumber) {
    // LIKE compares case-insensitively for ASCII and treats % and _ in the argument as wildcards.
    // A null argument binds NULL, which matches no row, so the list comes back empty.
    final String _sql = "SELECT * FROM auto_on_timers where machineSerialNumber LIKE ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (machineSerialNumber == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, machineSerialNumber);
    }
    // The statement is bound once here and reused by every rerun of the callable. Room schedules a
    // rerun when auto_on_timers changes while the LiveData is observed. The false flag runs the
    // query outside a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[] {"auto_on_timers"}, false, new Callable<List<AutoOnTimer>>() {
      @Override
      public List<AutoOnTimer> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column indexes are looked up by name, so a renamed or missing column throws at once
          // instead of reading the wrong field.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfMachineSerialNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "machineSerialNumber");
          final int _cursorIndexOfHour = CursorUtil.getColumnIndexOrThrow(_cursor, "hour");
          final int _cursorIndexOfMin = CursorUtil.getColumnIndexOrThrow(_cursor, "min");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          // The list is sized by the row count so it never has to grow; zero rows give an empty
          // list, never null.
          final List<AutoOnTimer> _result = new ArrayList<AutoOnTimer>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final AutoOnTimer _item;
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpMachineSerialNumber;
            // Each string column is checked with isNull first so SQL NULL becomes a Java null,
            // while the id above is read directly as an int.
            if (_cursor.isNull(_cursorIndexOfMachineSerialNumber)) {
              _tmpMachineSerialNumber = null;
            } else {
              _tmpMachineSerialNumber = _cursor.getString(_cursorIndexOfMachineSerialNumber);
            }
            final String _tmpHour;
            if (_cursor.isNull(_cursorIndexOfHour)) {
              _tmpHour = null;
            } else {
              _tmpHour = _cursor.getString(_cursorIndexOfHour);
            }
            final String _tmpMin;
            if (_cursor.isNull(_cursorIndexOfMin)) {
              _tmpMin = null;
            } else {
              _tmpMin = _cursor.getString(_cursorIndexOfMin);
            }
            final String _tmpType;
            if (_cursor.isNull(_cursorIndexOfType)) {
              _tmpType = null;
            } else {
              _tmpType = _cursor.getString(_cursorIndexOfType);
            }
            _item = new AutoOnTimer(_tmpId,_tmpMachineSerialNumber,_tmpHour,_tmpMin,_tmpType);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed after every run, but the statement stays open so the next rerun
          // can use it.
          _cursor.close();
        }
      }

      // The query is released only once this callable is garbage-collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
}
