/*
 * Room database implementation for two tables, image and address, each served by one lazily
 * created DAO. createOpenHelper builds a version-3 delegate that creates, drops, validates and
 * opens the schema, then hands it to the configured SQLite open-helper factory. The invalidation
 * tracker watches the same two tables, so observers of either DAO hear about writes to them.
 * clearAllTables empties both tables in a single transaction.
 */
package com.elrino.gpscamera.data.database.image;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.data.dao.AddressDao;
import app.data.dao.AddressDaoImpl;
import app.data.dao.ImageDao;
import app.data.dao.ImageDaoImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class ImageDatabase_Impl extends ImageDatabase {
    /**
     * Cached DAO instances; volatile so that the unlocked first read in each getter sees a fully
     * built object.
     */
    private volatile ImageDao _imageDao;
    private volatile AddressDao _addressDao;

    /**
     * Returns the AddressDao held in _addressDao. It is created at most once, using double-checked
     * locking on this instance.
     */
    @Override
    public AddressDao getAddressDao() {
        if (this._addressDao != null) {
            return this._addressDao;
        }
        // The second null check inside the lock stops two threads that both saw null from creating
        // two DAOs.
        synchronized (this) {
            if (this._addressDao == null) {
                this._addressDao = new AddressDaoImpl(this);
            }
            return this._addressDao;
        }
    }

    /**
     * Same lazy, once-only creation as getAddressDao, for the ImageDao.
     */
    @Override
    public ImageDao getImageDao() {
        if (this._imageDao != null) {
            return this._imageDao;
        }
        synchronized (this) {
            if (this._imageDao == null) {
                this._imageDao = new ImageDaoImpl(this);
            }
            return this._imageDao;
        }
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // Neither table has FTS shadow tables, and the schema has no views, so both maps are
        // empty.
        HashMap _shadowTablesMap = new HashMap<>(0);
        HashMap _viewTables = new HashMap<>(0);
        // The names must match the tables created below; a table left off this list would not
        // notify observers when it changes.
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "image", "address");
    }

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // Version 3: when the stored version differs, Room runs the migrations configured in
        // DatabaseConfiguration, or falls back to dropAllTables if destructive migration is
        // allowed.
        RoomOpenHelper _openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(3) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // In the image table the location, media type, thumbnail and URI are required,
                // while the four address fields may be NULL.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `image` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `mediaType` TEXT NOT NULL, `thumbnail` TEXT NOT NULL, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `imageUri` TEXT NOT NULL, `addressLine` TEXT, `addressAdmin` TEXT, `addressSubAdmin` TEXT, `countryName` TEXT)");
                // Every address column is NOT NULL, and timeStamp is stored as an INTEGER.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `address` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `timeStamp` INTEGER NOT NULL, `title` TEXT NOT NULL, `countryName` TEXT NOT NULL, `addressAdmin` TEXT NOT NULL, `addressSubAdmin` TEXT NOT NULL, `addressLine` TEXT NOT NULL)");
                // room_master_table keeps the schema identity hash under id 42.
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // The hash written here equals the first hash passed to RoomOpenHelper below; Room
                // compares them on every open.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '0a8e9e255450edc98f26449cc8a35532')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                // Used for destructive migration: both tables are dropped, then each registered
                // callback is told.
                _db.execSQL("DROP TABLE IF EXISTS `image`");
                _db.execSQL("DROP TABLE IF EXISTS `address`");
                // mCallbacks is null when no callback was registered, so the null check skips
                // notification.
                List<? extends RoomDatabase.Callback> list = ImageDatabase_Impl.this.mCallbacks;
                if (list != null) {
                    for (RoomDatabase.Callback callback : list) {
                        callback.onDestructiveMigration(_db);
                    }
                }
            }

            @Override
            public void onCreate(SupportSQLiteDatabase _db) {
                List<? extends RoomDatabase.Callback> list = ImageDatabase_Impl.this.mCallbacks;
                if (list != null) {
                    for (RoomDatabase.Callback callback : list) {
                        callback.onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // The database is stored on this instance before the invalidation tracker and the callbacks run.
                ImageDatabase_Impl.this.mDatabase = _db;
                ImageDatabase_Impl.this.internalInitInvalidationTracker(_db);
                List<? extends RoomDatabase.Callback> list = ImageDatabase_Impl.this.mCallbacks;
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

            // Compares the expected table layouts with those found in the database.
            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                HashMap<String, TableInfo.Column> _columnsImage = new HashMap<>(10);
                // Column arguments: name, type affinity, not-null flag, position in the primary
                // key (1 for id, 0 for the others), default value, and 1 marking an entity-defined
                // column.
                _columnsImage.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsImage.put("mediaType", new TableInfo.Column("mediaType", "TEXT", true, 0, null, 1));
                _columnsImage.put("thumbnail", new TableInfo.Column("thumbnail", "TEXT", true, 0, null, 1));
                _columnsImage.put("latitude", new TableInfo.Column("latitude", "REAL", true, 0, null, 1));
                _columnsImage.put("longitude", new TableInfo.Column("longitude", "REAL", true, 0, null, 1));
                _columnsImage.put("imageUri", new TableInfo.Column("imageUri", "TEXT", true, 0, null, 1));
                // These four columns are nullable, as in the CREATE TABLE; a differing not-null
                // flag makes validation fail.
                _columnsImage.put("addressLine", new TableInfo.Column("addressLine", "TEXT", false, 0, null, 1));
                _columnsImage.put("addressAdmin", new TableInfo.Column("addressAdmin", "TEXT", false, 0, null, 1));
                _columnsImage.put("addressSubAdmin", new TableInfo.Column("addressSubAdmin", "TEXT", false, 0, null, 1));
                _columnsImage.put("countryName", new TableInfo.Column("countryName", "TEXT", false, 0, null, 1));
                HashSet _foreignKeysImage = new HashSet<>(0);
                HashSet _indicesImage = new HashSet<>(0);
                TableInfo _infoImage = new TableInfo("image", _columnsImage, _foreignKeysImage, _indicesImage);
                // Reads the table's real columns, foreign keys and indices from the open database.
                TableInfo _existingImage = TableInfo.read(_db, "image");
                // A mismatch returns an invalid result, and Room refuses the open with this
                // Expected/Found text.
                if (!_infoImage.equals(_existingImage)) {
                    return new RoomOpenHelper.ValidationResult(false, "image(com.elrino.gpscamera.data.database.image.entity.ImageEntity).\n Expected:\n" + _infoImage + "\n Found:\n" + _existingImage);
                }
                HashMap<String, TableInfo.Column> _columnsAddress = new HashMap<>(9);
                _columnsAddress.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsAddress.put("latitude", new TableInfo.Column("latitude", "REAL", true, 0, null, 1));
                _columnsAddress.put("longitude", new TableInfo.Column("longitude", "REAL", true, 0, null, 1));
                _columnsAddress.put("timeStamp", new TableInfo.Column("timeStamp", "INTEGER", true, 0, null, 1));
                _columnsAddress.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, 1));
                _columnsAddress.put("countryName", new TableInfo.Column("countryName", "TEXT", true, 0, null, 1));
                _columnsAddress.put("addressAdmin", new TableInfo.Column("addressAdmin", "TEXT", true, 0, null, 1));
                _columnsAddress.put("addressSubAdmin", new TableInfo.Column("addressSubAdmin", "TEXT", true, 0, null, 1));
                _columnsAddress.put("addressLine", new TableInfo.Column("addressLine", "TEXT", true, 0, null, 1));
                HashSet _foreignKeysAddress = new HashSet<>(0);
                HashSet _indicesAddress = new HashSet<>(0);
                TableInfo _infoAddress = new TableInfo("address", _columnsAddress, _foreignKeysAddress, _indicesAddress);
                TableInfo _existingAddress = TableInfo.read(_db, "address");
                if (!_infoAddress.equals(_existingAddress)) {
                    return new RoomOpenHelper.ValidationResult(false, "address(com.elrino.gpscamera.data.database.image.entity.AddressEntity).\n Expected:\n" + _infoAddress + "\n Found:\n" + _existingAddress);
                }
                // Both tables match, so the schema is accepted.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "0a8e9e255450edc98f26449cc8a35532", "4fda5180592469ef5aed93862b935969");
        // The configured name selects the database file; a null name gives an in-memory database.
        SupportSQLiteOpenHelper.Configuration builder = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openHelper)
                .build();
        return configuration.sqliteOpenHelperFactory.create(builder);
    }

    @Override
    public void clearAllTables() {
        // Throws when called on the main thread unless main-thread queries are allowed.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // Both deletes commit together; if either throws, endTransaction in the finally block
            // rolls them back.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `image`");
            _db.execSQL("DELETE FROM `address`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
        }
    }

    @Override
    public List getAutoMigrations(Map map) {
        // No auto-migrations exist, so the map of specs is ignored and an empty list is returned.
        return new ArrayList<>();
    }

    @Override
    public Set getRequiredAutoMigrationSpecs() {
        return new HashSet<>();
    }

    @Override
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        // Maps each DAO to the type converters it needs, so Room can check that they were
        // supplied.
        HashMap<Class<?>, List<Class<?>>> typeConvertersMap = new HashMap<>();
        typeConvertersMap.put(ImageDao.class, ImageDaoImpl.getRequiredConverters());
        typeConvertersMap.put(AddressDao.class, AddressDaoImpl.getRequiredConverters());
        return typeConvertersMap;
    }
}
