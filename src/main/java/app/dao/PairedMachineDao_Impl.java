/*
 * Implements reads and writes for the paired_machine table on a Room database. Insert and update
 * bind the same fourteen columns through bindMachine, and delete reuses one shared prepared
 * statement. Every list read goes through readAll, which maps a cursor to PairedMachine objects.
 * Each write first runs Room's check against a suspending transaction and then runs in its own
 * transaction. Each observe method gives Room's invalidation tracker a callable that re-runs its
 * query whenever paired_machine changes, so the LiveData values refresh after any write here.
 */
package app.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import model.PairedMachine;

@SuppressWarnings("unchecked")
public final class PairedMachineDao_Impl implements PairedMachineDao {
  /**
   * The order of these names sets the bind positions in bindMachine, the fourteen placeholders of
   * the insert and the order of the PairedMachine constructor arguments in readAll, so adding or
   * moving a column means changing all of these together.
   */
  private static final String COLUMNS = "`address`,`dsn`,`originalName`,`modelName`,`name`,`appModelId`,`type`,`protocolVersion`,`profileCount`,`connectionType`,`pin`,`timestamp`,`associatedUserId`,`serialNumber`";

  private final RoomDatabase __db;

  private final EntityInsertionAdapter<PairedMachine> __insertionAdapterOfPairedMachine;

  private final EntityDeletionOrUpdateAdapter<PairedMachine> __updateAdapterOfPairedMachine;

  private final SharedSQLiteStatement __preparedStmtOfDelete;

  public PairedMachineDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPairedMachine = new EntityInsertionAdapter<PairedMachine>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE settles a uniqueness conflict by deleting the conflicting row and inserting
        // the new one, so a second insert with an existing key replaces the row instead of
        // failing.
        return "INSERT OR REPLACE INTO `paired_machine` (" + COLUMNS + ") VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final PairedMachine entity) {
        bindMachine(statement, entity);
      }
    };
    this.__updateAdapterOfPairedMachine = new EntityDeletionOrUpdateAdapter<PairedMachine>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR REPLACE `paired_machine` SET `address` = ?,`dsn` = ?,`originalName` = ?,`modelName` = ?,`name` = ?,`appModelId` = ?,`type` = ?,`protocolVersion` = ?,`profileCount` = ?,`connectionType` = ?,`pin` = ?,`timestamp` = ?,`associatedUserId` = ?,`serialNumber` = ? WHERE `address` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final PairedMachine entity) {
        bindMachine(statement, entity);
        // Position 15 is the WHERE placeholder, bound to the same address as position 1, so the
        // row changed is the one whose address equals the entity's address; an entity whose
        // address is in no row updates nothing.
        statement.bindString(15, entity.getAddress());
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM paired_machine WHERE address = ?";
      }
    };
  }

  /**
   * Every text column is bound with bindString and has no null check, unlike bindNullable in
   * ResumePairingDao_Impl, so each string getter of the entity is expected to return a value.
   */
  private static void bindMachine(final SupportSQLiteStatement statement, final PairedMachine entity) {
    statement.bindString(1, entity.getAddress());
    statement.bindString(2, entity.getDsn());
    statement.bindString(3, entity.getOriginalName());
    statement.bindString(4, entity.getModelName());
    statement.bindString(5, entity.getName());
    statement.bindString(6, entity.getAppModelId());
    statement.bindString(7, entity.getType());
    // protocolVersion and profileCount are widened to long for binding and read back with getInt
    // in readAll; timestamp is bound and read as a long.
    statement.bindLong(8, entity.getProtocolVersion());
    statement.bindLong(9, entity.getProfileCount());
    statement.bindString(10, entity.getConnectionType());
    statement.bindString(11, entity.getPin());
    statement.bindLong(12, entity.getTimestamp());
    statement.bindString(13, entity.getAssociatedUserId());
    statement.bindString(14, entity.getSerialNumber());
  }

  private static List<PairedMachine> readAll(final Cursor _cursor) {
    // The array size must match the number of names in COLUMNS, because each name's index is
    // stored at its position.
    final int[] _i = new int[14];
    // Strips the backticks and splits on commas, so "`address`,`dsn`" becomes the names address
    // and dsn.
    final String[] _names = COLUMNS.replace("`", "").split(",");
    for (int _c = 0; _c < _names.length; _c++) {
      // Column indexes are resolved once per cursor rather than once per row;
      // getColumnIndexOrThrow throws if the query result lacks any of the fourteen columns, before
      // any row is read.
      _i[_c] = CursorUtil.getColumnIndexOrThrow(_cursor, _names[_c]);
    }
    // Sized from getCount so the list does not grow while rows are added.
    final List<PairedMachine> _result = new ArrayList<PairedMachine>(_cursor.getCount());
    while (_cursor.moveToNext()) {
      // Index positions follow COLUMNS. Positions 7 and 8 are read as int, position 11 as long,
      // and the rest as strings, in the constructor's parameter order.
      _result.add(new PairedMachine(_cursor.getString(_i[0]), _cursor.getString(_i[1]), _cursor.getString(_i[2]),
          _cursor.getString(_i[3]), _cursor.getString(_i[4]), _cursor.getString(_i[5]), _cursor.getString(_i[6]),
          _cursor.getInt(_i[7]), _cursor.getInt(_i[8]), _cursor.getString(_i[9]), _cursor.getString(_i[10]),
          _cursor.getLong(_i[11]), _cursor.getString(_i[12]), _cursor.getString(_i[13])));
    }
    return _result;
  }

  @Override
  public void insert(final PairedMachine machine) {
    // Room's check that this blocking write is not being made inside a coroutine-based
    // transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfPairedMachine.insert(machine);
      // Marking success before endTransaction commits the insert. If the insert throws, the
      // finally block ends the transaction unmarked and the change is rolled back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final PairedMachine machine) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfPairedMachine.handle(machine);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final String address) {
    __db.assertNotSuspendingTransaction();
    // The shared statement is acquired and bound before the transaction begins. It is released in
    // the finally block, so the next delete can reuse it even after a failure. An address that
    // matches no row deletes nothing and raises no error.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    _stmt.bindString(1, address);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  /**
   * Closes the cursor and releases the statement in every case, so each caller must pass a freshly
   * acquired statement and not touch it afterwards.
   */
  private List<PairedMachine> query(final RoomSQLiteQuery _statement) {
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      return readAll(_cursor);
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public PairedMachine getByAddress(final String address) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM paired_machine WHERE address = ?", 1);
    _statement.bindString(1, address);
    final List<PairedMachine> _result = query(_statement);
    // Returns the first matching row, or null when no machine has this address.
    return _result.isEmpty() ? null : _result.get(0);
  }

  @Override
  public List<PairedMachine> getAll() {
    return query(RoomSQLiteQuery.acquire("SELECT * FROM paired_machine", 0));
  }

  @Override
  public LiveData<List<PairedMachine>> observeAll() {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM paired_machine", 0);
    // The false argument runs the query outside a transaction. The statement is acquired once for
    // the LiveData's whole life and is released only in the callable's finalize, not after each
    // run, because every re-run after a table change reuses the same statement.
    return __db.getInvalidationTracker().createLiveData(new String[] {"paired_machine"}, false, new Callable<List<PairedMachine>>() {
      @Override
      public List<PairedMachine> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          return readAll(_cursor);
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
  public LiveData<Integer> observeCount() {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT count(*) FROM paired_machine", 0);
    return __db.getInvalidationTracker().createLiveData(new String[] {"paired_machine"}, false, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // count(*) yields one row. The check returns null only if the cursor has no first row or
          // the value is NULL; otherwise it returns the count.
          return _cursor.moveToFirst() && !_cursor.isNull(0) ? _cursor.getInt(0) : null;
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
  public LiveData<String> observeName(final String address) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT name FROM paired_machine WHERE address = ?", 1);
    _statement.bindString(1, address);
    return __db.getInvalidationTracker().createLiveData(new String[] {"paired_machine"}, false, new Callable<String>() {
      @Override
      public String call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Gives null both when no machine has this address and when its name column is NULL.
          return _cursor.moveToFirst() && !_cursor.isNull(0) ? _cursor.getString(0) : null;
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
}
