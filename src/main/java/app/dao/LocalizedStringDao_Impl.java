/*
 * Caches translated strings in the localized_strings table through Room with blocking,
 * non-suspending calls. Rows come in through insertAndGetIds and updateAll. They are read back
 * whole by getAll or one value at a time by getValueByKey, and deleteAll wipes them.
 * insertOrUpdateAll wraps the interface's default implementation in one transaction so that its
 * work through this DAO commits or rolls back together. Rows are matched by their key column
 * throughout.
 */
package app.dao;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import androidx.room.SharedSQLiteStatement;

import model.LocalizedString;

import androidx.sqlite.db.SupportSQLiteStatement;

@SuppressWarnings("unchecked")
public final class LocalizedStringDao_Impl implements LocalizedStringDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<LocalizedString> __insertionAdapterOfLocalizedString;

  private final EntityDeletionOrUpdateAdapter<LocalizedString> __updateAdapterOfLocalizedString;

  /**
   * A single reusable DELETE for the whole table, acquired and released around each deleteAll
   * call.
   */
  private final SharedSQLiteStatement __preparedStmtOfClearAll;

  public LocalizedStringDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfLocalizedString = new EntityInsertionAdapter<LocalizedString>(__db) {
      @Override
      public String createQuery() {
        // The table has no generated id, so key, value and locale are all bound as given. OR
        // IGNORE drops any row that breaks a table constraint instead of throwing.
        return "INSERT OR IGNORE INTO `localized_strings` (`key`,`value`,`locale`) VALUES (?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final LocalizedString entity) {
        if (entity.getKey() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getKey());
        }
        if (entity.getValue() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getValue());
        }
        if (entity.getLocale() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getLocale());
        }
      }
    };
    this.__updateAdapterOfLocalizedString = new EntityDeletionOrUpdateAdapter<LocalizedString>(__db) {
      @Override
      public String createQuery() {
        // The key is bound twice, once as the new value and once in the WHERE clause. A row is
        // therefore found by its current key, and only value and locale actually change. OR ABORT
        // throws on a constraint clash.
        return "UPDATE OR ABORT `localized_strings` SET `key` = ?,`value` = ?,`locale` = ? WHERE `key` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final LocalizedString entity) {
        if (entity.getKey() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getKey());
        }
        if (entity.getValue() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getValue());
        }
        if (entity.getLocale() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getLocale());
        }
        // Parameter 4 is the WHERE key and must carry the same key as parameter 1. A null key
        // binds NULL there, which matches no row.
        if (entity.getKey() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getKey());
        }
      }
    };
    this.__preparedStmtOfClearAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM localized_strings";
        return _query;
      }
    };
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void insertOrUpdateAll(final List<LocalizedString> localizedStrings) {
    // Any calls the default implementation makes through this DAO begin nested transactions. Those
    // commit only when this outer transaction is marked successful and ends, and a failure
    // anywhere rolls everything back.
    __db.beginTransaction();
    try {
      // Runs the interface's default implementation inside one transaction.
      LocalizedStringDao.DefaultImpls.insertOrUpdateAll(this, localizedStrings);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> insertAndGetIds(final List<LocalizedString> localizedStrings) {
    // assertNotSuspendingTransaction refuses to start this blocking transaction while a suspending
    // Room transaction is active.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The returned ids follow the input order. Each entry is the new row id, or -1 where OR
      // IGNORE skipped the row.
      final List<Long> _result = __insertionAdapterOfLocalizedString.insertAndReturnIdsList(localizedStrings);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateAll(final List<LocalizedString> strings) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handleMultiple runs the update once per element. Elements whose key has no row change
      // nothing and raise no error, and an empty list still commits.
      __updateAdapterOfLocalizedString.handleMultiple(strings);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearAll.acquire();
    __db.beginTransaction();
    try {
      // Every row is removed, whatever its locale.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearAll.release(_stmt);
    }
  }

  @Override
  public List<LocalizedString> getAll() {
    final String _sql = "SELECT * FROM localized_strings";
    // The query takes no arguments, so zero slots are reserved.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "key");
      final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
      final int _cursorIndexOfLocale = CursorUtil.getColumnIndexOrThrow(_cursor, "locale");
      // An empty table yields an empty list.
      final List<LocalizedString> _result = new ArrayList<LocalizedString>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final LocalizedString _item;
        final String _tmpKey;
        if (_cursor.isNull(_cursorIndexOfKey)) {
          _tmpKey = null;
        } else {
          _tmpKey = _cursor.getString(_cursorIndexOfKey);
        }
        final String _tmpValue;
        if (_cursor.isNull(_cursorIndexOfValue)) {
          _tmpValue = null;
        } else {
          _tmpValue = _cursor.getString(_cursorIndexOfValue);
        }
        final String _tmpLocale;
        if (_cursor.isNull(_cursorIndexOfLocale)) {
          _tmpLocale = null;
        } else {
          _tmpLocale = _cursor.getString(_cursorIndexOfLocale);
        }
        _item = new LocalizedString(_tmpKey,_tmpValue,_tmpLocale);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public String getValueByKey(final String key) {
    // LIKE matches the key case-insensitively for ASCII, and % or _ in the key act as wildcards.
    // When several rows match, for example the same key under different locales, only the first
    // row the database returns is used.
    final String _sql = "SELECT value FROM localized_strings WHERE `key` LIKE ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (key == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, key);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final String _result;
      // Both a missing row and a stored NULL value give null, so callers cannot tell the two
      // apart.
      if(_cursor.moveToFirst()) {
        if (_cursor.isNull(0)) {
          _result = null;
        } else {
          _result = _cursor.getString(0);
        }
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // The statement is used once, so it is released right after the cursor closes.
      _statement.release();
    }
  }
}
