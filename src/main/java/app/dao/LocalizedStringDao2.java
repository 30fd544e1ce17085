package app.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import l2.n_2;

import model.LocalizedString;

import p2.m_2;

@SuppressWarnings("unchecked")
public final class LocalizedStringDao2 implements LocalizedStringDao {
  private final RoomDatabase __db;

  private final l2.h_2<LocalizedString> __insertionAdapterOfLocalizedString;

  private final l2.g_2<LocalizedString> __updateAdapterOfLocalizedString;

  private final n_2 __preparedStmtOfClearAll;

  public LocalizedStringDao2(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfLocalizedString = new l2.h_2<LocalizedString>(__db) {
      @Override
      public String d() {
        // OR IGNORE leaves an existing key untouched, so changed values need the update path.
        return "INSERT OR IGNORE INTO `localized_strings` (`key`,`value`,`locale`) VALUES (?,?,?)";
      }

      @Override
      public void g(final m_2 statement, final LocalizedString entity) {
        if (entity.getKey() == null) {
          statement.q0(1);
        } else {
          statement.r(1, entity.getKey());
        }
        if (entity.getValue() == null) {
          statement.q0(2);
        } else {
          statement.r(2, entity.getValue());
        }
        if (entity.getLocale() == null) {
          statement.q0(3);
        } else {
          statement.r(3, entity.getLocale());
        }
      }
    };
    this.__updateAdapterOfLocalizedString = new l2.g_2<LocalizedString>(__db) {
      @Override
      public String d() {
        // The key is bound twice, once as the new value and once in WHERE, so a row only has its
        // value and locale rewritten and never moves to another key. A missing key updates
        // nothing.
        return "UPDATE OR ABORT `localized_strings` SET `key` = ?,`value` = ?,`locale` = ? WHERE `key` = ?";
      }

      @Override
      public void g(final m_2 statement, final LocalizedString entity) {
        if (entity.getKey() == null) {
          statement.q0(1);
        } else {
          statement.r(1, entity.getKey());
        }
        if (entity.getValue() == null) {
          statement.q0(2);
        } else {
          statement.r(2, entity.getValue());
        }
        if (entity.getLocale() == null) {
          statement.q0(3);
        } else {
          statement.r(3, entity.getLocale());
        }
        if (entity.getKey() == null) {
          statement.q0(4);
        } else {
          statement.r(4, entity.getKey());
        }
      }
    };
    this.__preparedStmtOfClearAll = new n_2(__db) {
      @Override
      public String d() {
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
    // Delegating inside one outer transaction makes the mixed inserts and updates commit or roll
    // back as a whole.
    __db.e();
    try {
      // Runs the interface's default implementation inside one transaction.
      LocalizedStringDao.DefaultImpls.insertOrUpdateAll(this, localizedStrings);
      __db.D();
    } finally {
      __db.i();
    }
  }

  @Override
  public List<Long> insertAndGetIds(final List<LocalizedString> localizedStrings) {
    // The main-thread check comes before the transaction opens, so a wrong-thread call fails
    // before touching the database.
    __db.d();
    __db.e();
    try {
      // One rowid is returned per input in order, and an ignored duplicate yields -1 in its place.
      final List<Long> _result = __insertionAdapterOfLocalizedString.i(localizedStrings);
      __db.D();
      return _result;
    } finally {
      __db.i();
    }
  }

  @Override
  public void updateAll(final List<LocalizedString> strings) {
    __db.d();
    __db.e();
    try {
      __updateAdapterOfLocalizedString.i(strings);
      __db.D();
    } finally {
      __db.i();
    }
  }

  @Override
  public void deleteAll() {
    __db.d();
    final m_2 _stmt = __preparedStmtOfClearAll.a();
    __db.e();
    try {
      _stmt.z();
      __db.D();
    } finally {
      __db.i();
      __preparedStmtOfClearAll.f(_stmt);
    }
  }

  @Override
  public List<LocalizedString> getAll() {
    final String _sql = "SELECT * FROM localized_strings";
    final l2.m_2 _statement = l2.m_2.d(_sql, 0);
    __db.d();
    final Cursor _cursor = n2.c_2.c(__db, _statement, false, null);
    try {
      final int _cursorIndexOfKey = n2.b_2.d(_cursor, "key");
      final int _cursorIndexOfValue = n2.b_2.d(_cursor, "value");
      final int _cursorIndexOfLocale = n2.b_2.d(_cursor, "locale");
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
      _statement.i();
    }
  }

  @Override
  public String getValueByKey(final String key) {
    // LIKE matches keys case-insensitively for ASCII, and % or _ in a key act as wildcards, so
    // several rows may match; only the first returned row's value is used.
    final String _sql = "SELECT value FROM localized_strings WHERE `key` LIKE ?";
    final l2.m_2 _statement = l2.m_2.d(_sql, 1);
    int _argIndex = 1;
    if (key == null) {
      _statement.q0(_argIndex);
    } else {
      _statement.r(_argIndex, key);
    }
    __db.d();
    final Cursor _cursor = n2.c_2.c(__db, _statement, false, null);
    try {
      final String _result;
      if(_cursor.moveToFirst()) {
        if (_cursor.isNull(0)) {
          _result = null;
        } else {
          _result = _cursor.getString(0);
        }
      } else {
        // No match and a stored NULL value both give null, so callers cannot tell them apart.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.i();
    }
  }
}
