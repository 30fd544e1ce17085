/*
 * Keeps per-profile favourite recipes in the fav_recipes table through Room, using suspending
 * calls. getFavRecipes runs one SELECT away from the caller and maps each row to a FavoriteRecipe.
 * insert adds a row through a cached insert adapter, and delete removes the rows for one recipe
 * and profile pair through a reusable prepared statement. All of them share the RoomDatabase
 * passed to the constructor, and each write runs in its own transaction.
 */
package app.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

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

import androidx.room.SharedSQLiteStatement;

import model.FavoriteRecipe;

import androidx.sqlite.db.SupportSQLiteStatement;

@SuppressWarnings("unchecked")
public final class FavRecipeDao_Impl implements FavRecipeDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<FavoriteRecipe> __insertionAdapterOfFavoriteRecipe;

  /**
   * SharedSQLiteStatement compiles its SQL once and hands out the same statement again after
   * release, so every acquire must be paired with a release.
   */
  private final SharedSQLiteStatement __preparedStmtOfDelete;

  private final SharedSQLiteStatement __preparedStmtOfClearAll;

  public FavRecipeDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFavoriteRecipe = new EntityInsertionAdapter<FavoriteRecipe>(__db) {
      @Override
      public String createQuery() {
        // OR IGNORE makes a row that breaks a table constraint get dropped without an error
        // instead of failing the call. An id of 0 becomes NULL, so the database assigns the key.
        return "INSERT OR IGNORE INTO `fav_recipes` (`id`,`recipeId`,`userProfileId`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final FavoriteRecipe entity) {
        // Parameter 1 is the id, 2 the recipe id and 3 the profile id, matching the column order
        // in the query. A null string is bound as SQL NULL.
        statement.bindLong(1, entity.getId());
        if (entity.getRecipeId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getRecipeId());
        }
        if (entity.getUserProfile() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getUserProfile());
        }
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Rows are matched on both recipeId and userProfileId, so the same recipe stays favourited
        // for every other profile.
        final String _query = "DELETE FROM fav_recipes WHERE recipeId == ? AND userProfileId == ?";
        return _query;
      }
    };
    this.__preparedStmtOfClearAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM fav_recipes";
        return _query;
      }
    };
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public Object getFavRecipes(final String profileId,
      final Continuation<? super List<FavoriteRecipe>> $completion) {
    final String _sql = "SELECT * FROM fav_recipes WHERE userProfileId == ?";
    // One argument slot is reserved for the profile id. A null profile binds NULL, and since ==
    // NULL is never true, the result is an empty list.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (profileId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, profileId);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // The false flag runs the read outside a transaction on Room's query executor. The caller
    // suspends until the list is built.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<FavoriteRecipe>>() {
      @Override
      public List<FavoriteRecipe> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfRecipeId = CursorUtil.getColumnIndexOrThrow(_cursor, "recipeId");
          final int _cursorIndexOfUserProfileId = CursorUtil.getColumnIndexOrThrow(_cursor, "userProfileId");
          // A profile with no favourites gets an empty list, not null.
          final List<FavoriteRecipe> _result = new ArrayList<FavoriteRecipe>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final FavoriteRecipe _item;
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpRecipeId;
            if (_cursor.isNull(_cursorIndexOfRecipeId)) {
              _tmpRecipeId = null;
            } else {
              _tmpRecipeId = _cursor.getString(_cursorIndexOfRecipeId);
            }
            final String _tmpUserProfileId;
            if (_cursor.isNull(_cursorIndexOfUserProfileId)) {
              _tmpUserProfileId = null;
            } else {
              _tmpUserProfileId = _cursor.getString(_cursorIndexOfUserProfileId);
            }
            _item = new FavoriteRecipe(_tmpId,_tmpRecipeId,_tmpUserProfileId);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          // This statement serves only one run, so it is handed back to Room right after the
          // cursor closes.
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public Object insert(final FavoriteRecipe savedRecipe,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfFavoriteRecipe.insert(savedRecipe);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object delete(final String recipeId, final String profileId,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // Arguments are bound before the transaction starts. Each acquire binds both slots again,
        // which overwrites any values left from an earlier call.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
        int _argIndex = 1;
        // A null recipe or profile id binds NULL, and no row can match it under ==, so the call
        // deletes nothing but still commits.
        if (recipeId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, recipeId);
        }
        _argIndex = 2;
        if (profileId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, profileId);
        }
        __db.beginTransaction();
        try {
          // The count of deleted rows is not used, so deleting a favourite that does not exist
          // finishes normally.
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          // The release sits in the finally block after endTransaction, so the shared statement
          // goes back even when the delete throws.
          __preparedStmtOfDelete.release(_stmt);
        }
      }
    }, $completion);
  }
}
