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

import t3.g_2;
import t3.t_2;

/**
 * Concrete database: creates and checks the four tables, and lazily creates one DAO instance of
 * each kind.
 */
public final class AppDatabaseV2_Impl extends AppDatabaseV2 {
  private volatile FileManagerDao _fileManagerDao;

  private volatile TemplateQuestionDao _templateQuestionDao;

  private volatile UserResumeDao _userResumeDao;

  private volatile TemplateDao _templateDao;

  @Override
  protected x3.h_2 h(g_2 config) {
    // The 1 is the schema version; the two hashes passed after this callback identify the schema
    // and must match the one written into room_master_table.
    final  t_2 _openCallback = new t_2(config, new t_2.b_2(1) {
      @Override
      public void a(x3.g_2 _db) {
        // Each column type and NOT NULL flag here must agree with the expected-table map in g
        // below, or validation fails at open.
        _db.z("CREATE TABLE IF NOT EXISTS `templates` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `type` TEXT NOT NULL, `name` TEXT NOT NULL, `title` TEXT NOT NULL, `details` TEXT, `is_new` INTEGER NOT NULL, `forms` TEXT, `languages` TEXT, `timestamp` INTEGER NOT NULL)");
        _db.z("CREATE TABLE IF NOT EXISTS `template_questions` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `template_id` INTEGER NOT NULL, `language_id` INTEGER NOT NULL, `language` TEXT, `sections` TEXT, `timestamp` INTEGER NOT NULL)");
        _db.z("CREATE TABLE IF NOT EXISTS `user_resumes` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `user_id` INTEGER, `template_id` INTEGER NOT NULL, `language_id` INTEGER NOT NULL, `language` TEXT, `code` TEXT, `title` TEXT NOT NULL, `details` TEXT, `views` INTEGER NOT NULL, `is_public` INTEGER NOT NULL, `is_active` INTEGER NOT NULL)");
        _db.z("CREATE TABLE IF NOT EXISTS `file_managers` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `user_id` INTEGER, `user_resume_id` INTEGER, `type` TEXT NOT NULL, `remote_url` TEXT, `local_url` TEXT, `width` REAL, `height` REAL, `is_upload` INTEGER)");
        _db.z("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Records the schema identity hash under row id 42; it equals the first hash passed to the
        // open callback, and a mismatch on a later open counts as a schema change.
        _db.z("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '0842c760a542eaf742ab5502dbd03f96')");
      }

      @Override
      public void b(x3.g_2 _db) {
        // Drops all four tables and then notifies each registered callback, so any rows stored
        // there are lost.
        _db.z("DROP TABLE IF EXISTS `templates`");
        _db.z("DROP TABLE IF EXISTS `template_questions`");
        _db.z("DROP TABLE IF EXISTS `user_resumes`");
        _db.z("DROP TABLE IF EXISTS `file_managers`");
        // The callback list may be null when none were registered, so every loop checks for that
        // first.
        if (AppDatabaseV2_Impl.this.h != null) {
          for (int _i = 0, _size = AppDatabaseV2_Impl.this.h.size(); _i < _size; _i++) {
            AppDatabaseV2_Impl.this.h.get(_i).b(_db);
          }
        }
      }

      @Override
      public void c(x3.g_2 _db) {
        if (AppDatabaseV2_Impl.this.h != null) {
          for (int _i = 0, _size = AppDatabaseV2_Impl.this.h.size(); _i < _size; _i++) {
            AppDatabaseV2_Impl.this.h.get(_i).a(_db);
          }
        }
      }

      @Override
      public void d(x3.g_2 _db) {
        // The opened database is stored before the callbacks run, so they can already use it.
        AppDatabaseV2_Impl.this.a = _db;
        AppDatabaseV2_Impl.this.w(_db);
        if (AppDatabaseV2_Impl.this.h != null) {
          for (int _i = 0, _size = AppDatabaseV2_Impl.this.h.size(); _i < _size; _i++) {
            AppDatabaseV2_Impl.this.h.get(_i).c(_db);
          }
        }
      }

      @Override
      public void e(x3.g_2 _db) {
      }

      @Override
      public void f(x3.g_2 _db) {
        // Runs after a migration, before the schema is checked against the expected tables.
        v3.b_2.a(_db);
      }

      @Override
      public t_2.c_2 g(x3.g_2 _db) {
        // Expected shape of "templates": only "id" has primary-key position 1; the third argument
        // is NOT NULL, so nullable columns such as "details" pass false.
        final HashMap<String, v3.e_2.a_2> _columnsTemplates = new HashMap<String, v3.e_2.a_2>(9);
        _columnsTemplates.put("id", new v3.e_2.a_2("id", "INTEGER", false, 1, null, 1));
        _columnsTemplates.put("type", new v3.e_2.a_2("type", "TEXT", true, 0, null, 1));
        _columnsTemplates.put("name", new v3.e_2.a_2("name", "TEXT", true, 0, null, 1));
        _columnsTemplates.put("title", new v3.e_2.a_2("title", "TEXT", true, 0, null, 1));
        _columnsTemplates.put("details", new v3.e_2.a_2("details", "TEXT", false, 0, null, 1));
        _columnsTemplates.put("is_new", new v3.e_2.a_2("is_new", "INTEGER", true, 0, null, 1));
        _columnsTemplates.put("forms", new v3.e_2.a_2("forms", "TEXT", false, 0, null, 1));
        _columnsTemplates.put("languages", new v3.e_2.a_2("languages", "TEXT", false, 0, null, 1));
        _columnsTemplates.put("timestamp", new v3.e_2.a_2("timestamp", "INTEGER", true, 0, null, 1));
        final HashSet _foreignKeysTemplates = new HashSet(0);
        final HashSet _indicesTemplates = new HashSet(0);
        final v3.e_2 _infoTemplates = new v3.e_2("templates", _columnsTemplates, _foreignKeysTemplates, _indicesTemplates);
        final v3.e_2 _existingTemplates = v3.e_2.a(_db, "templates");
        // Compares the expected table with the one read from disk and returns failure with both
        // descriptions on the first mismatch; later tables go unchecked.
        if (! _infoTemplates.equals(_existingTemplates)) {
          return new t_2.c_2(false, "templates(com.ixlalin.data.database.v2.tables.Templates).\n"
                  + " Expected:\n" + _infoTemplates + "\n"
                  + " Found:\n" + _existingTemplates);
        }
        final HashMap<String, v3.e_2.a_2> _columnsTemplateQuestions = new HashMap<String, v3.e_2.a_2>(6);
        _columnsTemplateQuestions.put("id", new v3.e_2.a_2("id", "INTEGER", false, 1, null, 1));
        _columnsTemplateQuestions.put("template_id", new v3.e_2.a_2("template_id", "INTEGER", true, 0, null, 1));
        _columnsTemplateQuestions.put("language_id", new v3.e_2.a_2("language_id", "INTEGER", true, 0, null, 1));
        _columnsTemplateQuestions.put("language", new v3.e_2.a_2("language", "TEXT", false, 0, null, 1));
        _columnsTemplateQuestions.put("sections", new v3.e_2.a_2("sections", "TEXT", false, 0, null, 1));
        _columnsTemplateQuestions.put("timestamp", new v3.e_2.a_2("timestamp", "INTEGER", true, 0, null, 1));
        final HashSet _foreignKeysTemplateQuestions = new HashSet(0);
        final HashSet _indicesTemplateQuestions = new HashSet(0);
        final v3.e_2 _infoTemplateQuestions = new v3.e_2("template_questions", _columnsTemplateQuestions, _foreignKeysTemplateQuestions, _indicesTemplateQuestions);
        final v3.e_2 _existingTemplateQuestions = v3.e_2.a(_db, "template_questions");
        if (! _infoTemplateQuestions.equals(_existingTemplateQuestions)) {
          return new t_2.c_2(false, "template_questions(com.ixlalin.data.database.v2.tables.TemplateQuestions).\n"
                  + " Expected:\n" + _infoTemplateQuestions + "\n"
                  + " Found:\n" + _existingTemplateQuestions);
        }
        // Eleven columns, matching the CREATE statement; "user_id" is nullable while the other
        // integer flags are NOT NULL.
        final HashMap<String, v3.e_2.a_2> _columnsUserResumes = new HashMap<String, v3.e_2.a_2>(11);
        _columnsUserResumes.put("id", new v3.e_2.a_2("id", "INTEGER", false, 1, null, 1));
        _columnsUserResumes.put("user_id", new v3.e_2.a_2("user_id", "INTEGER", false, 0, null, 1));
        _columnsUserResumes.put("template_id", new v3.e_2.a_2("template_id", "INTEGER", true, 0, null, 1));
        _columnsUserResumes.put("language_id", new v3.e_2.a_2("language_id", "INTEGER", true, 0, null, 1));
        _columnsUserResumes.put("language", new v3.e_2.a_2("language", "TEXT", false, 0, null, 1));
        _columnsUserResumes.put("code", new v3.e_2.a_2("code", "TEXT", false, 0, null, 1));
        _columnsUserResumes.put("title", new v3.e_2.a_2("title", "TEXT", true, 0, null, 1));
        _columnsUserResumes.put("details", new v3.e_2.a_2("details", "TEXT", false, 0, null, 1));
        _columnsUserResumes.put("views", new v3.e_2.a_2("views", "INTEGER", true, 0, null, 1));
        _columnsUserResumes.put("is_public", new v3.e_2.a_2("is_public", "INTEGER", true, 0, null, 1));
        _columnsUserResumes.put("is_active", new v3.e_2.a_2("is_active", "INTEGER", true, 0, null, 1));
        final HashSet _foreignKeysUserResumes = new HashSet(0);
        final HashSet _indicesUserResumes = new HashSet(0);
        final v3.e_2 _infoUserResumes = new v3.e_2("user_resumes", _columnsUserResumes, _foreignKeysUserResumes, _indicesUserResumes);
        final v3.e_2 _existingUserResumes = v3.e_2.a(_db, "user_resumes");
        if (! _infoUserResumes.equals(_existingUserResumes)) {
          return new t_2.c_2(false, "user_resumes(com.ixlalin.data.database.v2.tables.UserResumes).\n"
                  + " Expected:\n" + _infoUserResumes + "\n"
                  + " Found:\n" + _existingUserResumes);
        }
        // "is_upload" is a nullable INTEGER here, unlike the NOT NULL flags in the other tables,
        // and width and height are REAL.
        final HashMap<String, v3.e_2.a_2> _columnsFileManagers = new HashMap<String, v3.e_2.a_2>(9);
        _columnsFileManagers.put("id", new v3.e_2.a_2("id", "INTEGER", false, 1, null, 1));
        _columnsFileManagers.put("user_id", new v3.e_2.a_2("user_id", "INTEGER", false, 0, null, 1));
        _columnsFileManagers.put("user_resume_id", new v3.e_2.a_2("user_resume_id", "INTEGER", false, 0, null, 1));
        _columnsFileManagers.put("type", new v3.e_2.a_2("type", "TEXT", true, 0, null, 1));
        _columnsFileManagers.put("remote_url", new v3.e_2.a_2("remote_url", "TEXT", false, 0, null, 1));
        _columnsFileManagers.put("local_url", new v3.e_2.a_2("local_url", "TEXT", false, 0, null, 1));
        _columnsFileManagers.put("width", new v3.e_2.a_2("width", "REAL", false, 0, null, 1));
        _columnsFileManagers.put("height", new v3.e_2.a_2("height", "REAL", false, 0, null, 1));
        _columnsFileManagers.put("is_upload", new v3.e_2.a_2("is_upload", "INTEGER", false, 0, null, 1));
        final HashSet _foreignKeysFileManagers = new HashSet(0);
        final HashSet _indicesFileManagers = new HashSet(0);
        final v3.e_2 _infoFileManagers = new v3.e_2("file_managers", _columnsFileManagers, _foreignKeysFileManagers, _indicesFileManagers);
        final v3.e_2 _existingFileManagers = v3.e_2.a(_db, "file_managers");
        if (! _infoFileManagers.equals(_existingFileManagers)) {
          return new t_2.c_2(false, "file_managers(com.ixlalin.data.database.v2.tables.FileManager).\n"
                  + " Expected:\n" + _infoFileManagers + "\n"
                  + " Found:\n" + _existingFileManagers);
        }
        // Only reached once all four tables have matched their expected definitions.
        return new t_2.c_2(true, null);
      }
    }, "0842c760a542eaf742ab5502dbd03f96", "20368b0d8df64c8755f224368905bda5");
    // Builds the SQLite helper from the builder config, using the config fields a, b and c and the
    // open callback above.
    final x3.h_2.b_2 _sqliteConfig = x3.h_2.b_2.a(config.a)
        .c(config.b)
        .b(_openCallback)
        .a();
    final  x3.h_2 _helper = config.c.a(_sqliteConfig);
    return _helper;
  }

  @Override
  protected androidx.room.InvalidationTracker g() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Lists the four tables whose changes the invalidation tracker watches; there are no shadow
    // tables or views.
    return new androidx.room.InvalidationTracker(this, _shadowTablesMap, _viewTables, "templates","template_questions","user_resumes","file_managers");
  }

  @Override
  public TemplateDao templateDao() {
    // Same double-checked pattern as the database provider: the volatile field keeps the unlocked
    // read safe, and the lock stops a second DAO from being built.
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
  public List j(Map autoMigrationSpecs) {
    final List _autoMigrations = new ArrayList();
    return _autoMigrations;
  }

  @Override
  public Set p() {
    final HashSet _requiredAutoMigrationSpecs = new HashSet();
    return _requiredAutoMigrationSpecs;
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> q() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(FileManagerDao.class, FileManagerDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(TemplateQuestionDao.class, TemplateQuestionDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(UserResumeDao.class, UserResumeDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(TemplateDao.class, TemplateDaoImpl.getRequiredConverters());
    return _typeConvertersMap;
  }
}
