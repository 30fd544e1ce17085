/*
 * Saves, restores and clears resume-pairing records in a Room table. save inserts or replaces a
 * row in its own transaction. load reads whichever row the LIMIT 1 query returns first, and clear
 * deletes every row. The model name, name, app model id and type may be absent: they are written
 * through bindNullable and read back behind isNull checks, so a null value round-trips as SQL
 * NULL.
 */
package app.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import model.ResumePairingMachine;

@SuppressWarnings("unchecked")
public final class ResumePairingDao_Impl implements ResumePairingDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<ResumePairingMachine> __insertionAdapterOfResumePairingMachine;

  private final SharedSQLiteStatement __preparedStmtOfClear;

  public ResumePairingDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfResumePairingMachine = new EntityInsertionAdapter<ResumePairingMachine>(__db) {
      @Override
      public String createQuery() {
        // The thirteen placeholders follow this column order, which the bind positions below and
        // the names array in load must match.
        return "INSERT OR REPLACE INTO `resume_pairing` (`id`,`address`,`originalName`,`modelName`,`name`,`appModelId`,`type`,`protocolVersion`,`pin`,`profileCount`,`connectionType`,`timestamp`,`isPairing`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final ResumePairingMachine entity) {
        statement.bindLong(1, entity.getId());
        statement.bindString(2, entity.getAddress());
        statement.bindString(3, entity.getOriginalName());
        bindNullable(statement, 4, entity.getModelName());
        bindNullable(statement, 5, entity.getName());
        bindNullable(statement, 6, entity.getAppModelId());
        bindNullable(statement, 7, entity.getType());
        statement.bindLong(8, entity.getProtocolVersion());
        statement.bindString(9, entity.getPin());
        statement.bindLong(10, entity.getProfileCount());
        statement.bindString(11, entity.getConnectionType());
        statement.bindLong(12, entity.getTimestamp());
        // SQLite has no boolean type, so isPairing is stored as 1 or 0; load turns any nonzero
        // value back into true.
        statement.bindLong(13, entity.isPairing() ? 1 : 0);
      }
    };
    this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM resume_pairing";
      }
    };
  }

  /**
   * Binds SQL NULL for a null string, because the text columns at positions 4 to 7 may be empty
   * while the rest are bound directly.
   */
  private static void bindNullable(final SupportSQLiteStatement statement, final int index, final String value) {
    if (value == null) {
      statement.bindNull(index);
    } else {
      statement.bindString(index, value);
    }
  }

  @Override
  public void save(final ResumePairingMachine item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfResumePairingMachine.insert(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public ResumePairingMachine load() {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM resume_pairing LIMIT 1", 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // An empty table gives null rather than a record.
      if (!_cursor.moveToFirst()) {
        return null;
      }
      // The names keep the insert's column order, so _i[k] is the index of the k-th constructor
      // argument. getColumnIndexOrThrow fails if any of these columns is missing from the result.
      final String[] _names = {"id", "address", "originalName", "modelName", "name", "appModelId", "type", "protocolVersion", "pin", "profileCount", "connectionType", "timestamp", "isPairing"};
      final int[] _i = new int[_names.length];
      for (int _c = 0; _c < _names.length; _c++) {
        _i[_c] = CursorUtil.getColumnIndexOrThrow(_cursor, _names[_c]);
      }
      // Only positions 3 to 6 are checked for NULL, matching the four nullable columns written
      // through bindNullable.
      return new ResumePairingMachine(_cursor.getInt(_i[0]), _cursor.getString(_i[1]), _cursor.getString(_i[2]),
          _cursor.isNull(_i[3]) ? null : _cursor.getString(_i[3]), _cursor.isNull(_i[4]) ? null : _cursor.getString(_i[4]),
          _cursor.isNull(_i[5]) ? null : _cursor.getString(_i[5]), _cursor.isNull(_i[6]) ? null : _cursor.getString(_i[6]),
          _cursor.getInt(_i[7]), _cursor.getString(_i[8]), _cursor.getInt(_i[9]), _cursor.getString(_i[10]),
          _cursor.getLong(_i[11]), _cursor.getInt(_i[12]) != 0);
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void clear() {
    __db.assertNotSuspendingTransaction();
    // Uses the shared DELETE statement and releases it in the finally block, so a later clear can
    // reuse it even if this one throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClear.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClear.release(_stmt);
    }
  }
}
