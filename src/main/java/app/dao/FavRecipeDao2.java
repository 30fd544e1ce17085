package app.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.RoomDatabase;

import gi.z_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import ki.d_2;

import l2.n_2;

import model.FavoriteRecipe;

import p2.m_2;

@SuppressWarnings("unchecked")
public final class FavRecipeDao2 implements FavRecipeDao {
  private final RoomDatabase __db;

  private final l2.h_2<FavoriteRecipe> __insertionAdapterOfFavoriteRecipe;

  private final n_2 __preparedStmtOfDelete;

  private final n_2 __preparedStmtOfClearAll;

  public FavRecipeDao2(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFavoriteRecipe = new l2.h_2<FavoriteRecipe>(__db) {
      @Override
      public String d() {
        // OR IGNORE drops a conflicting row without error, so re-adding an existing favourite is a
        // silent no-op. An id of 0 becomes NULL and gets an auto-assigned rowid.
        return "INSERT OR IGNORE INTO `fav_recipes` (`id`,`recipeId`,`userProfileId`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void g(final m_2 statement, final FavoriteRecipe entity) {
        statement.P(1, entity.getId());
        if (entity.getRecipeId() == null) {
          statement.q0(2);
        } else {
          statement.r(2, entity.getRecipeId());
        }
        if (entity.getUserProfile() == null) {
          statement.q0(3);
        } else {
          statement.r(3, entity.getUserProfile());
        }
      }
    };
    this.__preparedStmtOfDelete = new n_2(__db) {
      @Override
      public String d() {
        // With == a null argument compares as NULL and deletes nothing, unlike plain value
        // matching; both ids must be non-null to remove a row.
        final String _query = "DELETE FROM fav_recipes WHERE recipeId == ? AND userProfileId == ?";
        return _query;
      }
    };
    this.__preparedStmtOfClearAll = new n_2(__db) {
      @Override
      public String d() {
        // Clears every favourite for every profile.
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
      final d_2<? super List<FavoriteRecipe>> $completion) {
    // A null profileId binds NULL, and NULL == NULL is not true in SQL, so the call returns an
    // empty list.
    final String _sql = "SELECT * FROM fav_recipes WHERE userProfileId == ?";
    final l2.m_2 _statement = l2.m_2.d(_sql, 1);
    int _argIndex = 1;
    if (profileId == null) {
      _statement.q0(_argIndex);
    } else {
      _statement.r(_argIndex, profileId);
    }
    // The signal lets the read be cancelled together with the calling coroutine.
    final CancellationSignal _cancellationSignal = n2.c_2.a();
    return l2.f_2.a(__db, false, _cancellationSignal, new Callable<List<FavoriteRecipe>>() {
      @Override
      public List<FavoriteRecipe> call() throws Exception {
        final Cursor _cursor = n2.c_2.c(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = n2.b_2.d(_cursor, "id");
          final int _cursorIndexOfRecipeId = n2.b_2.d(_cursor, "recipeId");
          final int _cursorIndexOfUserProfileId = n2.b_2.d(_cursor, "userProfileId");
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
          // The statement is released as soon as this one-shot read finishes, since it is not
          // reused.
          _statement.i();
        }
      }
    }, $completion);
  }

  @Override
  public Object insert(final FavoriteRecipe savedRecipe,
      final d_2<? super z_2> $completion) {
    return l2.f_2.b(__db, true, new Callable<z_2>() {
      @Override
      public z_2 call() throws Exception {
        __db.e();
        try {
          __insertionAdapterOfFavoriteRecipe.h(savedRecipe);
          __db.D();
          return z_2.a;
        } finally {
          __db.i();
        }
      }
    }, $completion);
  }

  @Override
  public Object delete(final String recipeId, final String profileId,
      final d_2<? super z_2> $completion) {
    return l2.f_2.b(__db, true, new Callable<z_2>() {
      @Override
      public z_2 call() throws Exception {
        // The shared prepared statement is acquired per call and returned in the finally block,
        // after the transaction ends, so later calls can reuse it.
        final m_2 _stmt = __preparedStmtOfDelete.a();
        int _argIndex = 1;
        if (recipeId == null) {
          _stmt.q0(_argIndex);
        } else {
          _stmt.r(_argIndex, recipeId);
        }
        _argIndex = 2;
        if (profileId == null) {
          _stmt.q0(_argIndex);
        } else {
          _stmt.r(_argIndex, profileId);
        }
        // Arguments are bound before the transaction begins; only execution and commit happen
        // inside it.
        __db.e();
        try {
          _stmt.z();
          __db.D();
          return z_2.a;
        } finally {
          __db.i();
          __preparedStmtOfDelete.f(_stmt);
        }
      }
    }, $completion);
  }
}
