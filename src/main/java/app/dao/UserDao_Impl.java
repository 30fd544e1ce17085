/*
 * Saves users and watches one user through Room. save inserts or replaces a row in its own
 * transaction. observeUser returns LiveData that re-runs its query whenever the user table
 * changes. Each run maps the first matching row to a User, or gives null when no row matches.
 */
package app.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

import model.User;

@SuppressWarnings("unchecked")
public final class UserDao_Impl implements UserDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<User> __insertionAdapterOfUser;

  public UserDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUser = new EntityInsertionAdapter<User>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) writes a NULL id when the User's id is 0, which leaves the id to the
        // column's own rule; any other id is stored as given, and OR REPLACE replaces a row that
        // conflicts with it.
        return "INSERT OR REPLACE INTO `user` (`id`,`emailAddress`,`AylaUserUid`,`lastTimeOnline`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final User entity) {
        statement.bindLong(1, entity.getId());
        statement.bindString(2, entity.getEmailAddress());
        statement.bindString(3, entity.getAylaUserUid());
        statement.bindLong(4, entity.getLastTimeOnline());
      }
    };
  }

  @Override
  public void save(final User user) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfUser.insert(user);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public LiveData<User> observeUser(final String userId) {
    // The userId argument is compared with the emailAddress column, so callers pass the user's
    // email address.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM user WHERE emailAddress = ?", 1);
    _statement.bindString(1, userId);
    return __db.getInvalidationTracker().createLiveData(new String[] {"user"}, false, new Callable<User>() {
      @Override
      public User call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          if (!_cursor.moveToFirst()) {
            return null;
          }
          // Column indexes are looked up by name on every run, and getColumnIndexOrThrow fails if
          // one of the four columns is missing. The id is read with getInt, the time with getLong.
          return new User(_cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "id")),
              _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "emailAddress")),
              _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "AylaUserUid")),
              _cursor.getLong(CursorUtil.getColumnIndexOrThrow(_cursor, "lastTimeOnline")));
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The bound statement lives as long as the callable, so every re-run reuses it; it is
        // released only when the callable is finalized.
        _statement.release();
      }
    });
  }
}
