package com.elrino.gpscamera.data.database.template;

import templatestyle.TemplateStyleDao;
import templatestyle.TemplateStyleDaoImpl;

import c9.g_2;
import c9.r_2;
import c9.t_2;

import g9.h_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class TemplateDatabase_Impl extends TemplateDatabase {
    /**
     * Volatile for safe publication across the unlocked read in getTemplateDao.
     */
    private volatile TemplateStyleDao _templateDao;

    /**
     * Creates the DAO at most once. The second null check under the lock stops two racing threads
     * from each building one.
     */
    @Override
    public TemplateStyleDao getTemplateDao() {
        if (this._templateDao != null) {
            return this._templateDao;
        }
        synchronized (this) {
            if (this._templateDao == null) {
                this._templateDao = new TemplateStyleDaoImpl(this);
            }
            return this._templateDao;
        }
    }

    @Override
    protected androidx.room.d_2 g() {
        HashMap _shadowTablesMap = new HashMap<>(0);
        HashMap _viewTables = new HashMap<>(0);
        return new androidx.room.d_2(this, _shadowTablesMap, _viewTables, "templateStyle");
    }

    @Override
    protected h_2 h(g_2 configuration) {
        t_2 _openHelper = new t_2(configuration, new t_2.b_2(2) {
            @Override
            public void a(g9.g_2 _db) {
                // The primary key is the template text, so there is one row per template value.
                // Every column is NOT NULL.
                _db.G("CREATE TABLE IF NOT EXISTS `templateStyle` (`template` TEXT NOT NULL, `logoUri` TEXT NOT NULL, `fontType` TEXT NOT NULL, `fontColor` INTEGER NOT NULL, `background` INTEGER NOT NULL, `fontSize` TEXT NOT NULL, `stampPosition` TEXT NOT NULL, PRIMARY KEY(`template`))");
                _db.G("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // This hash must equal the first hash passed to the open helper. Update both when
                // the schema changes.
                _db.G("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '39afd8887fde033bef4274860017d1e4')");
            }

            // Drops the table first, then notifies any callbacks. A null callback list is skipped.
            @Override
            public void b(g9.g_2 _db) {
                _db.G("DROP TABLE IF EXISTS `templateStyle`");
                List<? extends r_2.b_2> list = TemplateDatabase_Impl.this.h;
                if (list != null) {
                    for (r_2.b_2 callback : list) {
                        callback.b(_db);
                    }
                }
            }

            @Override
            public void c(g9.g_2 _db) {
                List<? extends r_2.b_2> list = TemplateDatabase_Impl.this.h;
                if (list != null) {
                    for (r_2.b_2 callback : list) {
                        callback.a(_db);
                    }
                }
            }

            @Override
            public void d(g9.g_2 _db) {
                // Stores the database before w(...) and the callbacks run.
                TemplateDatabase_Impl.this.a = _db;
                TemplateDatabase_Impl.this.w(_db);
                List<? extends r_2.b_2> list = TemplateDatabase_Impl.this.h;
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

            // Compares the expected table layout with the one found in the database.
            @Override
            public t_2.c_2 g(g9.g_2 _db) {
                HashMap<String, e9.e_2.a_2> _columnsTemplateStyle = new HashMap<>(7);
                // template is the only primary-key column, at position 1. It must stay TEXT and
                // NOT NULL, as in the CREATE statement.
                _columnsTemplateStyle.put("template", new e9.e_2.a_2("template", "TEXT", true, 1, null, 1));
                _columnsTemplateStyle.put("logoUri", new e9.e_2.a_2("logoUri", "TEXT", true, 0, null, 1));
                _columnsTemplateStyle.put("fontType", new e9.e_2.a_2("fontType", "TEXT", true, 0, null, 1));
                // fontColor and background are INTEGER columns; the rest are TEXT. Any type change
                // must be made both here and in the CREATE statement.
                _columnsTemplateStyle.put("fontColor", new e9.e_2.a_2("fontColor", "INTEGER", true, 0, null, 1));
                _columnsTemplateStyle.put("background", new e9.e_2.a_2("background", "INTEGER", true, 0, null, 1));
                _columnsTemplateStyle.put("fontSize", new e9.e_2.a_2("fontSize", "TEXT", true, 0, null, 1));
                _columnsTemplateStyle.put("stampPosition", new e9.e_2.a_2("stampPosition", "TEXT", true, 0, null, 1));
                HashSet _foreignKeysTemplateStyle = new HashSet<>(0);
                HashSet _indicesTemplateStyle = new HashSet<>(0);
                e9.e_2 _infoTemplateStyle = new e9.e_2("templateStyle", _columnsTemplateStyle, _foreignKeysTemplateStyle, _indicesTemplateStyle);
                e9.e_2 _existingTemplateStyle = e9.e_2.a(_db, "templateStyle");
                if (!_infoTemplateStyle.equals(_existingTemplateStyle)) {
                    return new t_2.c_2(false, "templateStyle(com.elrino.gpscamera.data.database.template.entity.TemplateStyleEntity).\n Expected:\n" + _infoTemplateStyle + "\n Found:\n" + _existingTemplateStyle);
                }
                return new t_2.c_2(true, null);
            }
        }, "39afd8887fde033bef4274860017d1e4", "397f379632c707d777d11f680792af3c");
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
        typeConvertersMap.put(TemplateStyleDao.class, TemplateStyleDaoImpl.emptyList());
        return typeConvertersMap;
    }
}
