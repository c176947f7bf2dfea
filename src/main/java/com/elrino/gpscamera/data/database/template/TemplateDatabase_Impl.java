/*
 * Room database implementation for the single templateStyle table, served by one lazily created
 * DAO. createOpenHelper builds a version-2 delegate that creates, drops, validates and opens the
 * schema, then passes it to the configured open-helper factory. The invalidation tracker watches
 * templateStyle so DAO observers hear about changes to it, and clearAllTables deletes every row in
 * a transaction.
 */
package com.elrino.gpscamera.data.database.template;

import templatestyle.TemplateStyleDao;
import templatestyle.TemplateStyleDaoImpl;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class TemplateDatabase_Impl extends TemplateDatabase {
    /**
     * Volatile so that the unlocked fast path in getTemplateDao sees a fully built DAO.
     */
    private volatile TemplateStyleDao _templateDao;

    @Override
    public TemplateStyleDao getTemplateDao() {
        if (this._templateDao != null) {
            return this._templateDao;
        }
        // Double-checked locking on this instance creates the DAO at most once, even when several
        // threads race on first use.
        synchronized (this) {
            if (this._templateDao == null) {
                this._templateDao = new TemplateStyleDaoImpl(this);
            }
            return this._templateDao;
        }
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // No FTS shadow tables or views are involved, so both maps are empty.
        HashMap _shadowTablesMap = new HashMap<>(0);
        HashMap _viewTables = new HashMap<>(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "templateStyle");
    }

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // Version 2: a stored version that differs sends Room to the configured migrations or to
        // dropAllTables.
        RoomOpenHelper _openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // The TEXT column template is the primary key, so each template value occupies at
                // most one row; fontColor and background are stored as INTEGER.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `templateStyle` (`template` TEXT NOT NULL, `logoUri` TEXT NOT NULL, `fontType` TEXT NOT NULL, `fontColor` INTEGER NOT NULL, `background` INTEGER NOT NULL, `fontSize` TEXT NOT NULL, `stampPosition` TEXT NOT NULL, PRIMARY KEY(`template`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // This identity hash must match the first hash given to RoomOpenHelper, which Room
                // checks on open.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '39afd8887fde033bef4274860017d1e4')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                _db.execSQL("DROP TABLE IF EXISTS `templateStyle`");
                // mCallbacks may be null when no callback was registered.
                List<? extends RoomDatabase.Callback> list = TemplateDatabase_Impl.this.mCallbacks;
                if (list != null) {
                    for (RoomDatabase.Callback callback : list) {
                        callback.onDestructiveMigration(_db);
                    }
                }
            }

            @Override
            public void onCreate(SupportSQLiteDatabase _db) {
                List<? extends RoomDatabase.Callback> list = TemplateDatabase_Impl.this.mCallbacks;
                if (list != null) {
                    for (RoomDatabase.Callback callback : list) {
                        callback.onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // The database is stored on this instance before the invalidation tracker is
                // started and the callbacks run.
                TemplateDatabase_Impl.this.mDatabase = _db;
                TemplateDatabase_Impl.this.internalInitInvalidationTracker(_db);
                List<? extends RoomDatabase.Callback> list = TemplateDatabase_Impl.this.mCallbacks;
                if (list != null) {
                    for (RoomDatabase.Callback callback : list) {
                        callback.onOpen(_db);
                    }
                }
            }

            // Nothing has to run before migrations.
            @Override
            public void onPreMigrate(SupportSQLiteDatabase _db) {
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase _db) {
                // After migrations, removes any FTS sync triggers left in the database.
                DBUtil.dropFtsSyncTriggers(_db);
            }

            // Compares the expected table layout with the one found in the database.
            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                HashMap<String, TableInfo.Column> _columnsTemplateStyle = new HashMap<>(7);
                // template is column 1 of the primary key; every column is not-null, so a nullable
                // column in an existing database fails validation.
                _columnsTemplateStyle.put("template", new TableInfo.Column("template", "TEXT", true, 1, null, 1));
                _columnsTemplateStyle.put("logoUri", new TableInfo.Column("logoUri", "TEXT", true, 0, null, 1));
                _columnsTemplateStyle.put("fontType", new TableInfo.Column("fontType", "TEXT", true, 0, null, 1));
                _columnsTemplateStyle.put("fontColor", new TableInfo.Column("fontColor", "INTEGER", true, 0, null, 1));
                _columnsTemplateStyle.put("background", new TableInfo.Column("background", "INTEGER", true, 0, null, 1));
                _columnsTemplateStyle.put("fontSize", new TableInfo.Column("fontSize", "TEXT", true, 0, null, 1));
                _columnsTemplateStyle.put("stampPosition", new TableInfo.Column("stampPosition", "TEXT", true, 0, null, 1));
                HashSet _foreignKeysTemplateStyle = new HashSet<>(0);
                HashSet _indicesTemplateStyle = new HashSet<>(0);
                TableInfo _infoTemplateStyle = new TableInfo("templateStyle", _columnsTemplateStyle, _foreignKeysTemplateStyle, _indicesTemplateStyle);
                // Reads the table's real schema from the database for comparison.
                TableInfo _existingTemplateStyle = TableInfo.read(_db, "templateStyle");
                // On a mismatch Room refuses the open and reports the Expected and Found layouts.
                if (!_infoTemplateStyle.equals(_existingTemplateStyle)) {
                    return new RoomOpenHelper.ValidationResult(false, "templateStyle(com.elrino.gpscamera.data.database.template.entity.TemplateStyleEntity).\n Expected:\n" + _infoTemplateStyle + "\n Found:\n" + _existingTemplateStyle);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "39afd8887fde033bef4274860017d1e4", "397f379632c707d777d11f680792af3c");
        // The configured name picks the database file; a null name gives an in-memory database.
        SupportSQLiteOpenHelper.Configuration builder = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openHelper)
                .build();
        SupportSQLiteOpenHelper helper = configuration.sqliteOpenHelperFactory.create(builder);
        return helper;
    }

    @Override
    public void clearAllTables() {
        // Throws on the main thread unless main-thread queries are allowed.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // The delete only commits if setTransactionSuccessful is reached; otherwise
            // endTransaction rolls it back.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `templateStyle`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
        }
    }

    @Override
    public List getAutoMigrations(Map map) {
        // No auto-migrations are defined, so an empty list is returned whatever the map holds.
        return new ArrayList<>();
    }

    @Override
    public Set getRequiredAutoMigrationSpecs() {
        return new HashSet<>();
    }

    @Override
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        // Lists the converters the DAO needs so Room can check that they were supplied.
        HashMap<Class<?>, List<Class<?>>> typeConvertersMap = new HashMap<>();
        typeConvertersMap.put(TemplateStyleDao.class, TemplateStyleDaoImpl.getRequiredConverters());
        return typeConvertersMap;
    }
}
