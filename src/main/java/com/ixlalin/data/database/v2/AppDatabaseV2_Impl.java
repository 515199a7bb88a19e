/*
 * Implements the abstract database. It supplies the SQLite open helper whose delegate creates,
 * drops, opens and validates the four tables, along with a routine that empties them, an
 * invalidation tracker over them and DAO getters. Room calls createOpenHelper and
 * createInvalidationTracker while initializing. When the file is opened, the delegate either
 * creates the tables and runs the callbacks' onCreate, or validates the existing schema, and then
 * on every open it records the connection and runs the callbacks' onOpen. Each DAO getter builds
 * its implementation once and reuses it for this database instance.
 */
package com.ixlalin.data.database.v2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import me.FileManagerDao;
import me.FileManagerDaoImpl;
import me.TemplateDao;
import me.TemplateDaoImpl;
import me.TemplateQuestionDao;
import me.TemplateQuestionDaoImpl;
import me.UserResumeDao;
import me.UserResumeDaoImpl;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

public final class AppDatabaseV2_Impl extends AppDatabaseV2 {
  /**
   * Each DAO field is volatile, so the unlocked null check in its getter sees an implementation
   * fully built by another thread.
   */
  private volatile FileManagerDao _fileManagerDao;

  private volatile TemplateQuestionDao _templateQuestionDao;

  private volatile UserResumeDao _userResumeDao;

  private volatile TemplateDao _templateDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    // The 1 is the schema version this delegate creates and validates.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Each column type and NOT NULL flag here must agree with the expected-table map in
        // onValidateSchema below, or validation fails at open.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `templates` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `type` TEXT NOT NULL, `name` TEXT NOT NULL, `title` TEXT NOT NULL, `details` TEXT, `is_new` INTEGER NOT NULL, `forms` TEXT, `languages` TEXT, `timestamp` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `template_questions` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `template_id` INTEGER NOT NULL, `language_id` INTEGER NOT NULL, `language` TEXT, `sections` TEXT, `timestamp` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `user_resumes` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `user_id` INTEGER, `template_id` INTEGER NOT NULL, `language_id` INTEGER NOT NULL, `language` TEXT, `code` TEXT, `title` TEXT NOT NULL, `details` TEXT, `views` INTEGER NOT NULL, `is_public` INTEGER NOT NULL, `is_active` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `file_managers` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `user_id` INTEGER, `user_resume_id` INTEGER, `type` TEXT NOT NULL, `remote_url` TEXT, `local_url` TEXT, `width` REAL, `height` REAL, `is_upload` INTEGER)");
        // room_master_table keeps a single row, id 42, holding the schema identity hash, which
        // must equal the one passed to RoomOpenHelper below; INSERT OR REPLACE overwrites that row
        // rather than adding a second one if creation runs again.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '0842c760a542eaf742ab5502dbd03f96')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only the four entity tables are dropped; room_master_table stays, and the callbacks are
        // told of the destructive migration after the drops.
        _db.execSQL("DROP TABLE IF EXISTS `templates`");
        _db.execSQL("DROP TABLE IF EXISTS `template_questions`");
        _db.execSQL("DROP TABLE IF EXISTS `user_resumes`");
        _db.execSQL("DROP TABLE IF EXISTS `file_managers`");
        // mCallbacks is null when no callback was registered, so each callback loop checks for
        // that first.
        if (AppDatabaseV2_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = AppDatabaseV2_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            AppDatabaseV2_Impl.this.mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        // Runs after createAllTables when a new file is created, so the callbacks find the tables
        // in place.
        if (AppDatabaseV2_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = AppDatabaseV2_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            AppDatabaseV2_Impl.this.mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The connection is recorded and the invalidation tracker set up before any callback's
        // onOpen, so both are ready when callbacks such as PrepopulateCallback run.
        AppDatabaseV2_Impl.this.mDatabase = _db;
        AppDatabaseV2_Impl.this.internalInitInvalidationTracker(_db);
        if (AppDatabaseV2_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = AppDatabaseV2_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            AppDatabaseV2_Impl.this.mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Runs before a migration, before the schema is checked against the expected tables.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // Compares the expected layout of each table, in the order templates, template_questions,
      // user_resumes, file_managers, with what TableInfo.read finds in the file, and returns a
      // failure naming the first table that differs. Each Column takes a name, type, NOT NULL
      // flag, primary key position, default value and creation marker. For example, if a file
      // declares templates.details NOT NULL, it reads back with the flag true, equals fails, and
      // the message lists both layouts.
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsTemplates = new HashMap<String, TableInfo.Column>(9);
        // id is expected as nullable with primary key position 1 because its CREATE statement has
        // no NOT NULL; the same holds for the id of every table.
        _columnsTemplates.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, 1));
        _columnsTemplates.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, 1));
        _columnsTemplates.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
        _columnsTemplates.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, 1));
        _columnsTemplates.put("details", new TableInfo.Column("details", "TEXT", false, 0, null, 1));
        _columnsTemplates.put("is_new", new TableInfo.Column("is_new", "INTEGER", true, 0, null, 1));
        _columnsTemplates.put("forms", new TableInfo.Column("forms", "TEXT", false, 0, null, 1));
        _columnsTemplates.put("languages", new TableInfo.Column("languages", "TEXT", false, 0, null, 1));
        _columnsTemplates.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, 1));
        // No foreign keys or indices are expected, matching the CREATE statements.
        final HashSet _foreignKeysTemplates = new HashSet(0);
        final HashSet _indicesTemplates = new HashSet(0);
        final TableInfo _infoTemplates = new TableInfo("templates", _columnsTemplates, _foreignKeysTemplates, _indicesTemplates);
        final TableInfo _existingTemplates = TableInfo.read(_db, "templates");
        // A mismatch here stops validation before the later tables are read.
        if (! _infoTemplates.equals(_existingTemplates)) {
          return new RoomOpenHelper.ValidationResult(false, "templates(com.ixlalin.data.database.v2.tables.Templates).\n"
                  + " Expected:\n" + _infoTemplates + "\n"
                  + " Found:\n" + _existingTemplates);
        }
        // template_questions expects six columns, with template_id, language_id and timestamp NOT
        // NULL.
        final HashMap<String, TableInfo.Column> _columnsTemplateQuestions = new HashMap<String, TableInfo.Column>(6);
        _columnsTemplateQuestions.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, 1));
        _columnsTemplateQuestions.put("template_id", new TableInfo.Column("template_id", "INTEGER", true, 0, null, 1));
        _columnsTemplateQuestions.put("language_id", new TableInfo.Column("language_id", "INTEGER", true, 0, null, 1));
        _columnsTemplateQuestions.put("language", new TableInfo.Column("language", "TEXT", false, 0, null, 1));
        _columnsTemplateQuestions.put("sections", new TableInfo.Column("sections", "TEXT", false, 0, null, 1));
        _columnsTemplateQuestions.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, 1));
        final HashSet _foreignKeysTemplateQuestions = new HashSet(0);
        final HashSet _indicesTemplateQuestions = new HashSet(0);
        final TableInfo _infoTemplateQuestions = new TableInfo("template_questions", _columnsTemplateQuestions, _foreignKeysTemplateQuestions, _indicesTemplateQuestions);
        final TableInfo _existingTemplateQuestions = TableInfo.read(_db, "template_questions");
        if (! _infoTemplateQuestions.equals(_existingTemplateQuestions)) {
          return new RoomOpenHelper.ValidationResult(false, "template_questions(com.ixlalin.data.database.v2.tables.TemplateQuestions).\n"
                  + " Expected:\n" + _infoTemplateQuestions + "\n"
                  + " Found:\n" + _existingTemplateQuestions);
        }
        // user_resumes expects eleven columns; template_id, language_id, title, views, is_public
        // and is_active are NOT NULL.
        final HashMap<String, TableInfo.Column> _columnsUserResumes = new HashMap<String, TableInfo.Column>(11);
        _columnsUserResumes.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, 1));
        _columnsUserResumes.put("user_id", new TableInfo.Column("user_id", "INTEGER", false, 0, null, 1));
        _columnsUserResumes.put("template_id", new TableInfo.Column("template_id", "INTEGER", true, 0, null, 1));
        _columnsUserResumes.put("language_id", new TableInfo.Column("language_id", "INTEGER", true, 0, null, 1));
        _columnsUserResumes.put("language", new TableInfo.Column("language", "TEXT", false, 0, null, 1));
        _columnsUserResumes.put("code", new TableInfo.Column("code", "TEXT", false, 0, null, 1));
        _columnsUserResumes.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, 1));
        _columnsUserResumes.put("details", new TableInfo.Column("details", "TEXT", false, 0, null, 1));
        _columnsUserResumes.put("views", new TableInfo.Column("views", "INTEGER", true, 0, null, 1));
        _columnsUserResumes.put("is_public", new TableInfo.Column("is_public", "INTEGER", true, 0, null, 1));
        _columnsUserResumes.put("is_active", new TableInfo.Column("is_active", "INTEGER", true, 0, null, 1));
        final HashSet _foreignKeysUserResumes = new HashSet(0);
        final HashSet _indicesUserResumes = new HashSet(0);
        final TableInfo _infoUserResumes = new TableInfo("user_resumes", _columnsUserResumes, _foreignKeysUserResumes, _indicesUserResumes);
        final TableInfo _existingUserResumes = TableInfo.read(_db, "user_resumes");
        if (! _infoUserResumes.equals(_existingUserResumes)) {
          return new RoomOpenHelper.ValidationResult(false, "user_resumes(com.ixlalin.data.database.v2.tables.UserResumes).\n"
                  + " Expected:\n" + _infoUserResumes + "\n"
                  + " Found:\n" + _existingUserResumes);
        }
        // file_managers expects nine columns, with type the only NOT NULL one and width and height
        // stored as REAL.
        final HashMap<String, TableInfo.Column> _columnsFileManagers = new HashMap<String, TableInfo.Column>(9);
        _columnsFileManagers.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, 1));
        _columnsFileManagers.put("user_id", new TableInfo.Column("user_id", "INTEGER", false, 0, null, 1));
        _columnsFileManagers.put("user_resume_id", new TableInfo.Column("user_resume_id", "INTEGER", false, 0, null, 1));
        _columnsFileManagers.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, 1));
        _columnsFileManagers.put("remote_url", new TableInfo.Column("remote_url", "TEXT", false, 0, null, 1));
        _columnsFileManagers.put("local_url", new TableInfo.Column("local_url", "TEXT", false, 0, null, 1));
        _columnsFileManagers.put("width", new TableInfo.Column("width", "REAL", false, 0, null, 1));
        _columnsFileManagers.put("height", new TableInfo.Column("height", "REAL", false, 0, null, 1));
        _columnsFileManagers.put("is_upload", new TableInfo.Column("is_upload", "INTEGER", false, 0, null, 1));
        final HashSet _foreignKeysFileManagers = new HashSet(0);
        final HashSet _indicesFileManagers = new HashSet(0);
        final TableInfo _infoFileManagers = new TableInfo("file_managers", _columnsFileManagers, _foreignKeysFileManagers, _indicesFileManagers);
        final TableInfo _existingFileManagers = TableInfo.read(_db, "file_managers");
        if (! _infoFileManagers.equals(_existingFileManagers)) {
          return new RoomOpenHelper.ValidationResult(false, "file_managers(com.ixlalin.data.database.v2.tables.FileManager).\n"
                  + " Expected:\n" + _infoFileManagers + "\n"
                  + " Found:\n" + _existingFileManagers);
        }
        // All four tables matched, so the open goes ahead.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "0842c760a542eaf742ab5502dbd03f96", "20368b0d8df64c8755f224368905bda5");
    // Builds the SQLite helper from the builder config, using the config's context, name and factory and the
    // open callback above.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
        .name(config.name)
        .callback(_openCallback)
        .build();
    // The factory from the builder config chooses the concrete helper that wraps the database
    // file.
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread unless the builder allowed main-thread queries.
    super.assertNotMainThread();
    // Opens or reuses the writable connection before the transaction starts.
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All four DELETEs share one transaction, so a failure partway through rolls every table
      // back. Rows are removed, but the tables and room_master_table remain.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `templates`");
      _db.execSQL("DELETE FROM `template_questions`");
      _db.execSQL("DELETE FROM `user_resumes`");
      _db.execSQL("DELETE FROM `file_managers`");
      super.setTransactionSuccessful();
    } finally {
      // endTransaction runs even when a DELETE throws; only a run that reached
      // setTransactionSuccessful is committed.
      super.endTransaction();
      // The checkpoint moves write-ahead log pages into the main file before VACUUM, so the freed
      // space can be reclaimed.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped while an outer transaction is
      // still open on this connection.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // There are no FTS shadow tables and no views, so both maps are empty and only the four entity
    // tables are watched for changes.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "templates","template_questions","user_resumes","file_managers");
  }

  @Override
  public TemplateDao templateDao() {
    // This is the unlocked fast path after the first call; the synchronized block checks again, so
    // concurrent first calls create only one TemplateDaoImpl. The other three getters follow the
    // same pattern, all locking on this database.
    if (_templateDao != null) {
      return _templateDao;
    } else {
      synchronized(this) {
        if(_templateDao == null) {
          _templateDao = new TemplateDaoImpl(this);
        }
        return _templateDao;
      }
    }
  }

  @Override
  public TemplateQuestionDao templateQuestionDao() {
    if (_templateQuestionDao != null) {
      return _templateQuestionDao;
    } else {
      synchronized(this) {
        if(_templateQuestionDao == null) {
          _templateQuestionDao = new TemplateQuestionDaoImpl(this);
        }
        return _templateQuestionDao;
      }
    }
  }

  @Override
  public UserResumeDao userResumeDao() {
    if (_userResumeDao != null) {
      return _userResumeDao;
    } else {
      synchronized(this) {
        if(_userResumeDao == null) {
          _userResumeDao = new UserResumeDaoImpl(this);
        }
        return _userResumeDao;
      }
    }
  }

  @Override
  public FileManagerDao fileManagerDao() {
    if (_fileManagerDao != null) {
      return _fileManagerDao;
    } else {
      synchronized(this) {
        if(_fileManagerDao == null) {
          _fileManagerDao = new FileManagerDaoImpl(this);
        }
        return _fileManagerDao;
      }
    }
  }

  @Override
  public List<Migration> getAutoMigrations(Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    // No automatic migrations are defined, so a version change relies on manual migrations or the
    // builder's destructive fallback.
    final List<Migration> _autoMigrations = new ArrayList<>();
    return _autoMigrations;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _requiredAutoMigrationSpecs = new HashSet<>();
    return _requiredAutoMigrationSpecs;
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Each DAO class is mapped to the converter classes its implementation reports, so Room can
    // check that every required converter was supplied.
    _typeConvertersMap.put(FileManagerDao.class, FileManagerDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(TemplateQuestionDao.class, TemplateQuestionDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(UserResumeDao.class, UserResumeDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(TemplateDao.class, TemplateDaoImpl.getRequiredConverters());
    return _typeConvertersMap;
  }
}
