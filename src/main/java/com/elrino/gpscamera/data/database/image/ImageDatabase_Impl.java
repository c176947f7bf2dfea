package com.elrino.gpscamera.data.database.image;

import c9.g_2;
import c9.r_2;
import c9.t_2;

import app.data.dao.AddressDao;
import app.data.dao.AddressDaoImpl;
import app.data.dao.ImageDao;
import app.data.dao.ImageDaoImpl;

import g9.h_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class ImageDatabase_Impl extends ImageDatabase {
    /**
     * Volatile so a DAO built under the lock is fully visible to threads that read it on the
     * unlocked fast path.
     */
    private volatile ImageDao _imageCacheDao;
    private volatile AddressDao _imageDao;

    /**
     * Returns the AddressDao held in _imageDao. It is created at most once, using double-checked
     * locking on this instance.
     */
    @Override
    public AddressDao getImageDao() {
        if (this._imageDao != null) {
            return this._imageDao;
        }
        synchronized (this) {
            if (this._imageDao == null) {
                this._imageDao = new AddressDaoImpl(this);
            }
            return this._imageDao;
        }
    }

    /**
     * Same lazy, once-only creation as getImageDao, for the ImageDao.
     */
    @Override
    public ImageDao getImageCacheDao() {
        if (this._imageCacheDao != null) {
            return this._imageCacheDao;
        }
        synchronized (this) {
            if (this._imageCacheDao == null) {
                this._imageCacheDao = new ImageDaoImpl(this);
            }
            return this._imageCacheDao;
        }
    }

    @Override
    protected androidx.room.d_2 g() {
        HashMap _shadowTablesMap = new HashMap<>(0);
        HashMap _viewTables = new HashMap<>(0);
        // These table names must match the tables created and checked below. A table added to the
        // schema needs its name here too.
        return new androidx.room.d_2(this, _shadowTablesMap, _viewTables, "image", "address");
    }

    @Override
    protected h_2 h(g_2 configuration) {
        // The identity hash passed here must equal the one written into room_master_table. Change
        // both together whenever the schema changes.
        t_2 _openHelper = new t_2(configuration, new t_2.b_2(3) {
            @Override
            public void a(g9.g_2 _db) {
                // The four address fields and countryName have no NOT NULL in image, unlike in
                // address. The column checks below expect exactly this nullability.
                _db.G("CREATE TABLE IF NOT EXISTS `image` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `mediaType` TEXT NOT NULL, `thumbnail` TEXT NOT NULL, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `imageUri` TEXT NOT NULL, `addressLine` TEXT, `addressAdmin` TEXT, `addressSubAdmin` TEXT, `countryName` TEXT)");
                _db.G("CREATE TABLE IF NOT EXISTS `address` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `timeStamp` INTEGER NOT NULL, `title` TEXT NOT NULL, `countryName` TEXT NOT NULL, `addressAdmin` TEXT NOT NULL, `addressSubAdmin` TEXT NOT NULL, `addressLine` TEXT NOT NULL)");
                _db.G("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // INSERT OR REPLACE keeps a single row with id 42, so rerunning this step never
                // duplicates it.
                _db.G("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '0a8e9e255450edc98f26449cc8a35532')");
            }

            // Drops both tables before notifying callbacks, so callbacks never see the old tables.
            // The callback list may be null, in which case no one is notified.
            @Override
            public void b(g9.g_2 _db) {
                _db.G("DROP TABLE IF EXISTS `image`");
                _db.G("DROP TABLE IF EXISTS `address`");
                List<? extends r_2.b_2> list = ImageDatabase_Impl.this.h;
                if (list != null) {
                    for (r_2.b_2 callback : list) {
                        callback.b(_db);
                    }
                }
            }

            @Override
            public void c(g9.g_2 _db) {
                List<? extends r_2.b_2> list = ImageDatabase_Impl.this.h;
                if (list != null) {
                    for (r_2.b_2 callback : list) {
                        callback.a(_db);
                    }
                }
            }

            @Override
            public void d(g9.g_2 _db) {
                // The database is stored on this instance before w(...) and the callbacks run.
                ImageDatabase_Impl.this.a = _db;
                ImageDatabase_Impl.this.w(_db);
                List<? extends r_2.b_2> list = ImageDatabase_Impl.this.h;
                if (list != null) {
                    for (r_2.b_2 callback : list) {
                        callback.c(_db);
                    }
                }
            }

            @Override
            public void e(g9.g_2 _db) {
            }

            @Override
            public void f(g9.g_2 _db) {
                e9.b_2.b(_db);
            }

            // Compares the expected table layouts with those found in the database.
            @Override
            public t_2.c_2 g(g9.g_2 _db) {
                // Each entry must mirror the CREATE statement exactly: type, NOT NULL flag and
                // primary-key position. The id column has position 1 and every other column 0.
                HashMap<String, e9.e_2.a_2> _columnsImage = new HashMap<>(10);
                _columnsImage.put("id", new e9.e_2.a_2("id", "INTEGER", true, 1, null, 1));
                _columnsImage.put("mediaType", new e9.e_2.a_2("mediaType", "TEXT", true, 0, null, 1));
                _columnsImage.put("thumbnail", new e9.e_2.a_2("thumbnail", "TEXT", true, 0, null, 1));
                _columnsImage.put("latitude", new e9.e_2.a_2("latitude", "REAL", true, 0, null, 1));
                _columnsImage.put("longitude", new e9.e_2.a_2("longitude", "REAL", true, 0, null, 1));
                _columnsImage.put("imageUri", new e9.e_2.a_2("imageUri", "TEXT", true, 0, null, 1));
                // Nullable columns are marked false here, matching the CREATE statement's lack of
                // NOT NULL.
                _columnsImage.put("addressLine", new e9.e_2.a_2("addressLine", "TEXT", false, 0, null, 1));
                _columnsImage.put("addressAdmin", new e9.e_2.a_2("addressAdmin", "TEXT", false, 0, null, 1));
                _columnsImage.put("addressSubAdmin", new e9.e_2.a_2("addressSubAdmin", "TEXT", false, 0, null, 1));
                _columnsImage.put("countryName", new e9.e_2.a_2("countryName", "TEXT", false, 0, null, 1));
                HashSet _foreignKeysImage = new HashSet<>(0);
                HashSet _indicesImage = new HashSet<>(0);
                e9.e_2 _infoImage = new e9.e_2("image", _columnsImage, _foreignKeysImage, _indicesImage);
                e9.e_2 _existingImage = e9.e_2.a(_db, "image");
                if (!_infoImage.equals(_existingImage)) {
                    return new t_2.c_2(false, "image(com.elrino.gpscamera.data.database.image.entity.ImageEntity).\n Expected:\n" + _infoImage + "\n Found:\n" + _existingImage);
                }
                // In address, every column is required, matching its CREATE statement.
                HashMap<String, e9.e_2.a_2> _columnsAddress = new HashMap<>(9);
                _columnsAddress.put("id", new e9.e_2.a_2("id", "INTEGER", true, 1, null, 1));
                _columnsAddress.put("latitude", new e9.e_2.a_2("latitude", "REAL", true, 0, null, 1));
                _columnsAddress.put("longitude", new e9.e_2.a_2("longitude", "REAL", true, 0, null, 1));
                _columnsAddress.put("timeStamp", new e9.e_2.a_2("timeStamp", "INTEGER", true, 0, null, 1));
                _columnsAddress.put("title", new e9.e_2.a_2("title", "TEXT", true, 0, null, 1));
                _columnsAddress.put("countryName", new e9.e_2.a_2("countryName", "TEXT", true, 0, null, 1));
                _columnsAddress.put("addressAdmin", new e9.e_2.a_2("addressAdmin", "TEXT", true, 0, null, 1));
                _columnsAddress.put("addressSubAdmin", new e9.e_2.a_2("addressSubAdmin", "TEXT", true, 0, null, 1));
                _columnsAddress.put("addressLine", new e9.e_2.a_2("addressLine", "TEXT", true, 0, null, 1));
                HashSet _foreignKeysAddress = new HashSet<>(0);
                HashSet _indicesAddress = new HashSet<>(0);
                e9.e_2 _infoAddress = new e9.e_2("address", _columnsAddress, _foreignKeysAddress, _indicesAddress);
                e9.e_2 _existingAddress = e9.e_2.a(_db, "address");
                if (!_infoAddress.equals(_existingAddress)) {
                    return new t_2.c_2(false, "address(com.elrino.gpscamera.data.database.image.entity.AddressEntity).\n Expected:\n" + _infoAddress + "\n Found:\n" + _existingAddress);
                }
                // Reached only when both tables match.
                return new t_2.c_2(true, null);
            }
        }, "0a8e9e255450edc98f26449cc8a35532", "4fda5180592469ef5aed93862b935969");
        h_2.b_2 builder = h_2.b_2.a(configuration.a).c(configuration.b).b(_openHelper)
                .a();
        h_2 helper = configuration.c.a(builder);
        return helper;
    }

    @Override
    public List j(Map map) {
        return new ArrayList<>();
    }

    @Override
    public Set p() {
        return new HashSet<>();
    }

    @Override
    protected Map<Class<?>, List<Class<?>>> q() {
        HashMap<Class<?>, List<Class<?>>> typeConvertersMap = new HashMap<>();
        // Each DAO class maps to the list its implementation supplies.
        typeConvertersMap.put(ImageDao.class, ImageDaoImpl.emptyList());
        typeConvertersMap.put(AddressDao.class, AddressDaoImpl.emptyList());
        return typeConvertersMap;
    }
}
