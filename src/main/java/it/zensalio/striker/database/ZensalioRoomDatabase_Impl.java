/*
 * Implements the abstract database for Room. It supplies the open helper that creates the six
 * tables on a new file and passes create, open and destructive-migration events on to the
 * registered callbacks. It also builds one DAO per accessor, lazily. TABLES is the one list that
 * table dropping, clearing and the invalidation tracker all share, so a table added to the schema
 * must be added there too.
 */
package it.zensalio.striker.database;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.dao.AutoOnTimerDao;
import app.dao.AutoOnTimerDao_Impl;
import app.dao.FavRecipeDao;
import app.dao.FavRecipeDao_Impl;
import app.dao.LocalizedStringDao;
import app.dao.LocalizedStringDao_Impl;
import app.dao.PairedMachineDao;
import app.dao.PairedMachineDao_Impl;
import app.dao.ResumePairingDao;
import app.dao.ResumePairingDao_Impl;
import app.dao.UserDao;
import app.dao.UserDao_Impl;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ZensalioRoomDatabase_Impl extends ZensalioRoomDatabase {
  // Every table the tracker watches and that dropAllTables and clearAllTables iterate; a table
  // missing here would survive a clear and send no change notifications.
  private static final String[] TABLES = {"localized_strings", "paired_machine", "resume_pairing", "user", "fav_recipes", "auto_on_timers"};

  // Written once under the lock in localizedStringDao; volatile makes the finished object visible
  // to threads that read it without locking.
  private volatile LocalizedStringDao _localizedStringDao;

  private volatile PairedMachineDao _pairedMachineDao;

  private volatile ResumePairingDao _resumePairingDao;

  private volatile UserDao _userDao;

  private volatile FavRecipeDao _favRecipeDao;

  private volatile AutoOnTimerDao _autoOnTimerDao;

  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
    // The delegate's 1 is the schema version; RoomOpenHelper calls createAllTables for a new file,
    // and dropAllTables then createAllTables when a destructive migration is allowed.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
        // The key column alone is the primary key, so the table holds one row per key whatever its
        // locale.
        db.execSQL("CREATE TABLE IF NOT EXISTS `localized_strings` (`key` TEXT NOT NULL, `value` TEXT NOT NULL, `locale` TEXT NOT NULL, PRIMARY KEY(`key`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `paired_machine` (`address` TEXT NOT NULL, `dsn` TEXT NOT NULL, `originalName` TEXT NOT NULL, `modelName` TEXT NOT NULL, `name` TEXT NOT NULL, `appModelId` TEXT NOT NULL, `type` TEXT NOT NULL, `protocolVersion` INTEGER NOT NULL, `profileCount` INTEGER NOT NULL, `connectionType` TEXT NOT NULL, `pin` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, `associatedUserId` TEXT NOT NULL, `serialNumber` TEXT NOT NULL, PRIMARY KEY(`address`))");
        // Unlike paired_machine, model name, name, app model id and type may be null here, and
        // rows are keyed by an explicit integer id.
        db.execSQL("CREATE TABLE IF NOT EXISTS `resume_pairing` (`id` INTEGER NOT NULL, `address` TEXT NOT NULL, `originalName` TEXT NOT NULL, `modelName` TEXT, `name` TEXT, `appModelId` TEXT, `type` TEXT, `protocolVersion` INTEGER NOT NULL, `pin` TEXT NOT NULL, `profileCount` INTEGER NOT NULL, `connectionType` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, `isPairing` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // AUTOINCREMENT means SQLite never reuses the id of a deleted row, unlike a plain INTEGER
        // PRIMARY KEY.
        db.execSQL("CREATE TABLE IF NOT EXISTS `user` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `emailAddress` TEXT NOT NULL, `AylaUserUid` TEXT NOT NULL, `lastTimeOnline` INTEGER NOT NULL)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `fav_recipes` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `recipeId` TEXT NOT NULL, `userProfileId` TEXT NOT NULL)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `auto_on_timers` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `machineSerialNumber` TEXT NOT NULL, `hour` TEXT NOT NULL, `min` TEXT NOT NULL, `type` TEXT NOT NULL)");
      }

      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
        // IF EXISTS lets a partly created file be dropped without failing on a missing table.
        for (String _table : TABLES) {
          db.execSQL("DROP TABLE IF EXISTS `" + _table + "`");
        }
        final List<? extends Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (Callback _callback : _callbacks) {
            _callback.onDestructiveMigration(db);
          }
        }
      }

      @Override
      public void onCreate(@NonNull final SupportSQLiteDatabase db) {
        final List<? extends Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (Callback _callback : _callbacks) {
            _callback.onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(@NonNull final SupportSQLiteDatabase db) {
        // The open database is stored before the tracker is initialised and before callbacks run,
        // so both can use it.
        mDatabase = db;
        internalInitInvalidationTracker(db);
        final List<? extends Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (Callback _callback : _callbacks) {
            _callback.onOpen(db);
          }
        }
      }

      @Override
      public void onPreMigrate(@NonNull final SupportSQLiteDatabase db) {
        // Removes Room's full-text sync triggers before a migration; this schema declares no FTS
        // tables of its own.
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPostMigrate(@NonNull final SupportSQLiteDatabase db) {
      }

      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(@NonNull final SupportSQLiteDatabase db) {
        // Accepts every schema without reading the tables, so an existing file's columns are never
        // compared with the statements above.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "dl_room_db_1", "dl_room_db_1");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    return config.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    // Both maps are empty because there are no FTS shadow tables and no views, so the tracker
    // watches exactly TABLES.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, TABLES);
  }

  @Override
  public void clearAllTables() {
    // Clearing does disk work, so it is refused on the main thread.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    // All deletes run in one transaction: either every table empties or, on a failure, none does.
    try {
      super.beginTransaction();
      for (String _table : TABLES) {
        _db.execSQL("DELETE FROM `" + _table + "`");
      }
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the transaction ends, a full checkpoint copies the write-ahead log into the main
      // file; VACUUM runs only when no outer transaction is still open, since SQLite rejects
      // VACUUM inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Every DAO maps to an empty list, as none needs a type converter.
    for (Class<?> _dao : Arrays.<Class<?>>asList(LocalizedStringDao.class, PairedMachineDao.class, ResumePairingDao.class, UserDao.class, FavRecipeDao.class, AutoOnTimerDao.class)) {
      _typeConvertersMap.put(_dao, new ArrayList<Class<?>>());
    }
    return _typeConvertersMap;
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // No auto-migration specs or auto-migrations exist at version 1.
    return new HashSet<Class<? extends AutoMigrationSpec>>();
  }

  @Override
  @NonNull
  public List<Migration> getAutoMigrations(@NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    return new ArrayList<Migration>();
  }

  @Override
  public LocalizedStringDao localizedStringDao() {
    // Double-checked locking: the unlocked check serves later calls, and the second check inside
    // the lock stops two threads that both saw null from building two DAOs.
    if (_localizedStringDao == null) {
      synchronized (this) {
        if (_localizedStringDao == null) _localizedStringDao = new LocalizedStringDao_Impl(this);
      }
    }
    return _localizedStringDao;
  }

  @Override
  public PairedMachineDao pairedMachineDao() {
    if (_pairedMachineDao == null) {
      synchronized (this) {
        if (_pairedMachineDao == null) _pairedMachineDao = new PairedMachineDao_Impl(this);
      }
    }
    return _pairedMachineDao;
  }

  @Override
  public ResumePairingDao resumePairingDao() {
    if (_resumePairingDao == null) {
      synchronized (this) {
        if (_resumePairingDao == null) _resumePairingDao = new ResumePairingDao_Impl(this);
      }
    }
    return _resumePairingDao;
  }

  @Override
  public UserDao userDao() {
    if (_userDao == null) {
      synchronized (this) {
        if (_userDao == null) _userDao = new UserDao_Impl(this);
      }
    }
    return _userDao;
  }

  @Override
  public FavRecipeDao favRecipeDao() {
    if (_favRecipeDao == null) {
      synchronized (this) {
        if (_favRecipeDao == null) _favRecipeDao = new FavRecipeDao_Impl(this);
      }
    }
    return _favRecipeDao;
  }

  @Override
  public AutoOnTimerDao autoOnTimerDao() {
    if (_autoOnTimerDao == null) {
      synchronized (this) {
        if (_autoOnTimerDao == null) _autoOnTimerDao = new AutoOnTimerDao_Impl(this);
      }
    }
    return _autoOnTimerDao;
  }
}
