/*
 * Stores and reads TemplateStyleEntity rows in the templateStyle table through Room, turning each
 * enum field into its constant name on write and back on read with paired switch converters. The
 * constructor builds one insertion adapter over the shared database. insert runs that adapter
 * inside an explicit write transaction, and fetchAll runs one cancellable query. getAll returns a
 * Flow that re-runs the same query whenever Room reports a change to templateStyle, and all three
 * work through CoroutinesRoom instead of blocking the caller.
 */
package templatestyle;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import stamp.StampPosition;
import stamp.StampSize;
import stamp.FontType;
import stamp.StampTemplate;

import kotlinx.coroutines.flow.Flow;

import stamp.TemplateStyleEntity;

import kotlin.coroutines.Continuation;

public final class TemplateStyleDaoImpl implements TemplateStyleDao {
    /**
     * Shared by the insertion adapter, every query and the transaction calls in insert; the field
     * is final, so it is fixed at construction.
     */
    private final RoomDatabase __db;
    /**
     * Built once in the constructor and reused by each insert call; its statement text and its
     * bind order are defined together in the anonymous subclass there.
     */
    private final EntityInsertionAdapter __insertionAdapterOfTemplateStyleEntity;

    /**
     * The strings written here must match the cases in __StampSize_stringToEnum exactly.
     * Renaming a value in one method but not the other makes stored rows unreadable. A null value
     * throws NullPointerException at the switch.
     */
    private String __StampSize_enumToString(StampSize _value) {
        switch (_value) {
            case Small:
                return "Small";
            case Medium:
                return "Medium";
            case Large:
                return "Large";
            default:
                // Reached only for a constant without a case above; the insert then throws, and
                // its transaction rolls back.
                throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + _value);
        }
    }

    private StampSize __StampSize_stringToEnum(String _value) {
        // Matching is exact and case-sensitive: "Medium" gives StampSize.Medium, but "medium"
        // throws IllegalArgumentException. A null string, which Cursor.getString returns for SQL
        // NULL, throws NullPointerException at the switch. Either failure aborts the whole read
        // instead of skipping the row.
        switch (_value) {
            case "Small":
                return StampSize.Small;
            case "Medium":
                return StampSize.Medium;
            case "Large":
                return StampSize.Large;
            default:
                throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + _value);
        }
    }

    /**
     * Same rule as the StampSize pair: every FontType constant needs a case here and in
     * __FontType_stringToEnum, or insert throws for that constant.
     */
    private String __FontType_enumToString(FontType _value) {
        switch (_value) {
            case Outfit:
                return "Outfit";
            case Overlock:
                return "Overlock";
            case PTSerif:
                return "PTSerif";
            case PinyonScript:
                return "PinyonScript";
            case Philosopher:
                return "Philosopher";
            case Jaffna:
                return "Jaffna";
            default:
                throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + _value);
        }
    }

    /**
     * Read side of the FontType pair; for example "PTSerif" from the fontType column becomes
     * FontType.PTSerif, and an unknown name throws and fails the enclosing fetch.
     */
    private FontType __FontType_stringToEnum(String _value) {
        switch (_value) {
            case "Outfit":
                return FontType.Outfit;
            case "Overlock":
                return FontType.Overlock;
            case "PTSerif":
                return FontType.PTSerif;
            case "PinyonScript":
                return FontType.PinyonScript;
            case "Philosopher":
                return FontType.Philosopher;
            case "Jaffna":
                return FontType.Jaffna;
            default:
                throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + _value);
        }
    }

    /**
     * Writes each of the twenty template constants as its own name, for example Christmas3 as
     * "Christmas3", so the text in the template column is tied to the constant names; a null
     * template throws NullPointerException at the switch.
     */
    private String __StampTemplate_enumToString(StampTemplate _value) {
        switch (_value) {
            case Lifestyle1:
                return "Lifestyle1";
            case Lifestyle2:
                return "Lifestyle2";
            case Lifestyle3:
                return "Lifestyle3";
            case Lifestyle4:
                return "Lifestyle4";
            case Lifestyle5:
                return "Lifestyle5";
            case Lifestyle6:
                return "Lifestyle6";
            case Lifestyle7:
                return "Lifestyle7";
            case Lifestyle8:
                return "Lifestyle8";
            case Christmas1:
                return "Christmas1";
            case Christmas2:
                return "Christmas2";
            case Christmas3:
                return "Christmas3";
            case Christmas4:
                return "Christmas4";
            case Christmas5:
                return "Christmas5";
            case Christmas6:
                return "Christmas6";
            case Template1:
                return "Template1";
            case Template2:
                return "Template2";
            case Template3:
                return "Template3";
            case Template4:
                return "Template4";
            case Template5:
                return "Template5";
            case Template6:
                return "Template6";
            default:
                throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + _value);
        }
    }

    /**
     * Inverse of the method above; every string returned there must appear here, or a row that
     * insert wrote cannot be read back by fetchAll or getAll.
     */
    private StampTemplate __StampTemplate_stringToEnum(String _value) {
        switch (_value) {
            case "Lifestyle1":
                return StampTemplate.Lifestyle1;
            case "Lifestyle2":
                return StampTemplate.Lifestyle2;
            case "Lifestyle3":
                return StampTemplate.Lifestyle3;
            case "Lifestyle4":
                return StampTemplate.Lifestyle4;
            case "Lifestyle5":
                return StampTemplate.Lifestyle5;
            case "Lifestyle6":
                return StampTemplate.Lifestyle6;
            case "Lifestyle7":
                return StampTemplate.Lifestyle7;
            case "Lifestyle8":
                return StampTemplate.Lifestyle8;
            case "Christmas1":
                return StampTemplate.Christmas1;
            case "Christmas2":
                return StampTemplate.Christmas2;
            case "Christmas3":
                return StampTemplate.Christmas3;
            case "Christmas4":
                return StampTemplate.Christmas4;
            case "Christmas5":
                return StampTemplate.Christmas5;
            case "Christmas6":
                return StampTemplate.Christmas6;
            case "Template1":
                return StampTemplate.Template1;
            case "Template2":
                return StampTemplate.Template2;
            case "Template3":
                return StampTemplate.Template3;
            case "Template4":
                return StampTemplate.Template4;
            case "Template5":
                return StampTemplate.Template5;
            case "Template6":
                return StampTemplate.Template6;
            default:
                throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + _value);
        }
    }

    /**
     * A position constant without a case here throws IllegalArgumentException and aborts the
     * insert.
     */
    private String __StampPosition_enumToString(StampPosition _value) {
        switch (_value) {
            case Top:
                return "Top";
            case Bottom:
                return "Bottom";
            default:
                throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + _value);
        }
    }

    /**
     * Reads the stampPosition column; only the exact strings "Top" and "Bottom" are accepted.
     */
    private StampPosition __StampPosition_stringToEnum(String _value) {
        switch (_value) {
            case "Top":
                return StampPosition.Top;
            case "Bottom":
                return StampPosition.Bottom;
            default:
                throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + _value);
        }
    }

    /**
     * The adapter reaches this DAO through TemplateStyleDaoImpl.this, so its binder can use the
     * enum converters above.
     */
    public TemplateStyleDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfTemplateStyleEntity = new EntityInsertionAdapter(__db) {
            @Override
            protected String createQuery() {
                // Placeholders 1 to 7 follow this column list, so bindEntity must bind in the same
                // order. OR REPLACE makes a row that clashes with an existing key overwrite that
                // row instead of failing the insert.
                return "INSERT OR REPLACE INTO `templateStyle` (`template`,`logoUri`,`fontType`,`fontColor`,`background`,`fontSize`,`stampPosition`) VALUES (?,?,?,?,?,?,?)";
            }

            @Override
            protected void bind(SupportSQLiteStatement statement, Object entity) {
                // Casts the untyped entity; any other type throws ClassCastException before
                // anything is bound.
                bindEntity(statement, (TemplateStyleEntity) entity);
            }

            protected void bindEntity(SupportSQLiteStatement statement, TemplateStyleEntity entity) {
                // Enum fields are bound as text through the converters, so the table stores names
                // such as "Lifestyle1" rather than ordinals, and reordering enum constants leaves
                // stored rows readable.
                statement.bindString(1, TemplateStyleDaoImpl.this.__StampTemplate_enumToString(entity.getTemplate()));
                statement.bindString(2, entity.getLogoUri());
                statement.bindString(3, TemplateStyleDaoImpl.this.__FontType_enumToString(entity.getFontType()));
                // fontColor and background are bound as longs and read back with getInt, which
                // returns every value that started as an int unchanged, negative ones included.
                statement.bindLong(4, entity.getFontColor());
                statement.bindLong(5, entity.getBackground());
                // The fontSize column holds StampSize names.
                statement.bindString(6, TemplateStyleDaoImpl.this.__StampSize_enumToString(entity.getFontSize()));
                statement.bindString(7, TemplateStyleDaoImpl.this.__StampPosition_enumToString(entity.getStampPosition()));
            }
        };
    }

    // This DAO needs no type converters.
    public static List getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public Object insert(final TemplateStyleEntity entity, Continuation $completion) {
        // The true flag marks the block as transactional for CoroutinesRoom; the Callable runs
        // away from the caller, and its Long result resumes the continuation.
        return CoroutinesRoom.execute(this.__db, true, new Callable<Long>() {
            @Override
            public Long call() {
                // setTransactionSuccessful is reached only when the insert returns normally.
                // endTransaction in the finally block therefore commits a successful insert and
                // rolls back one that threw, and that exception then propagates to the caller.
                TemplateStyleDaoImpl.this.__db.beginTransaction();
                try {
                    // The id reported by the adapter for the written row is boxed into the Long
                    // result.
                    Long _result = Long.valueOf(TemplateStyleDaoImpl.this.__insertionAdapterOfTemplateStyleEntity.insertAndReturnId(entity));
                    TemplateStyleDaoImpl.this.__db.setTransactionSuccessful();
                    return _result;
                } finally {
                    TemplateStyleDaoImpl.this.__db.endTransaction();
                }
            }
        }, $completion);
    }

    @Override
    public Object fetchAll(Continuation $completion) {
        // Takes zero bind arguments because the query has no parameters; the pooled statement is
        // acquired on each call and released in the finally block, so no two fetchAll calls share
        // one.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM templateStyle", 0);
        // Lets cancelling the calling coroutine interrupt a query that is already running, instead
        // of only dropping its result.
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(this.__db, false, _cancellationSignal, new Callable<List<TemplateStyleEntity>>() {
            @Override
            public List<TemplateStyleEntity> call() {
                Cursor _cursor = DBUtil.query(TemplateStyleDaoImpl.this.__db, _statement, false, _cancellationSignal);
                try {
                    // Column positions are looked up by name once, before the loop; a renamed or
                    // missing column throws IllegalArgumentException here, before any row is
                    // converted.
                    int _cursorIndexOfTemplate = CursorUtil.getColumnIndexOrThrow(_cursor, "template");
                    int _cursorIndexOfLogoUri = CursorUtil.getColumnIndexOrThrow(_cursor, "logoUri");
                    int _cursorIndexOfFontType = CursorUtil.getColumnIndexOrThrow(_cursor, "fontType");
                    int _cursorIndexOfFontColor = CursorUtil.getColumnIndexOrThrow(_cursor, "fontColor");
                    int _cursorIndexOfBackground = CursorUtil.getColumnIndexOrThrow(_cursor, "background");
                    int _cursorIndexOfFontSize = CursorUtil.getColumnIndexOrThrow(_cursor, "fontSize");
                    int _cursorIndexOfStampPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "stampPosition");
                    // Presized from the row count; an empty table yields an empty list, never
                    // null.
                    List<TemplateStyleEntity> _result = new ArrayList<>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        // Each row is rebuilt through the stringToEnum converters; one unreadable
                        // name in any row throws and discards the rows already collected.
                        StampTemplate _tmpTemplate = TemplateStyleDaoImpl.this.__StampTemplate_stringToEnum(_cursor.getString(_cursorIndexOfTemplate));
                        String _tmpLogoUri = _cursor.getString(_cursorIndexOfLogoUri);
                        FontType _tmpFontType = TemplateStyleDaoImpl.this.__FontType_stringToEnum(_cursor.getString(_cursorIndexOfFontType));
                        int _tmpFontColor = _cursor.getInt(_cursorIndexOfFontColor);
                        int _tmpBackground = _cursor.getInt(_cursorIndexOfBackground);
                        StampSize _tmpFontSize = TemplateStyleDaoImpl.this.__StampSize_stringToEnum(_cursor.getString(_cursorIndexOfFontSize));
                        StampPosition _tmpStampPosition = TemplateStyleDaoImpl.this.__StampPosition_stringToEnum(_cursor.getString(_cursorIndexOfStampPosition));
                        // Argument order must match the TemplateStyleEntity constructor: template,
                        // logoUri, fontType, fontColor, background, fontSize, stampPosition.
                        _result.add(new TemplateStyleEntity(_tmpTemplate, _tmpLogoUri, _tmpFontType, _tmpFontColor, _tmpBackground, _tmpFontSize, _tmpStampPosition));
                    }
                    return _result;
                } finally {
                    // Runs even when a converter throws, so the cursor is closed and the statement
                    // returned to the pool in every case.
                    _cursor.close();
                    _statement.release();
                }
            }
        }, $completion);
    }

    @Override
    public Flow<List<TemplateStyleEntity>> getAll() {
        // Unlike in fetchAll, this one statement serves every re-run of the callable, because the
        // Flow queries again after each change.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM templateStyle", 0);
        // The table array names what Room watches: any write to templateStyle, including one by
        // insert, makes the Flow emit a freshly read list.
        return CoroutinesRoom.createFlow(this.__db, false, new String[]{"templateStyle"}, new Callable<List<TemplateStyleEntity>>() {
            @Override
            protected void finalize() {
                // The shared statement is released only when the callable itself is finalized,
                // since a later change may still need it.
                _statement.release();
            }

            @Override
            public List<TemplateStyleEntity> call() {
                // No cancellation signal is passed here, so this query cannot be interrupted
                // mid-run the way the one in fetchAll can.
                Cursor _cursor = DBUtil.query(TemplateStyleDaoImpl.this.__db, _statement, false, null);
                try {
                    int _cursorIndexOfTemplate = CursorUtil.getColumnIndexOrThrow(_cursor, "template");
                    int _cursorIndexOfLogoUri = CursorUtil.getColumnIndexOrThrow(_cursor, "logoUri");
                    int _cursorIndexOfFontType = CursorUtil.getColumnIndexOrThrow(_cursor, "fontType");
                    int _cursorIndexOfFontColor = CursorUtil.getColumnIndexOrThrow(_cursor, "fontColor");
                    int _cursorIndexOfBackground = CursorUtil.getColumnIndexOrThrow(_cursor, "background");
                    int _cursorIndexOfFontSize = CursorUtil.getColumnIndexOrThrow(_cursor, "fontSize");
                    int _cursorIndexOfStampPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "stampPosition");
                    List<TemplateStyleEntity> _result = new ArrayList<>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        StampTemplate _tmpTemplate = TemplateStyleDaoImpl.this.__StampTemplate_stringToEnum(_cursor.getString(_cursorIndexOfTemplate));
                        String _tmpLogoUri = _cursor.getString(_cursorIndexOfLogoUri);
                        FontType _tmpFontType = TemplateStyleDaoImpl.this.__FontType_stringToEnum(_cursor.getString(_cursorIndexOfFontType));
                        int _tmpFontColor = _cursor.getInt(_cursorIndexOfFontColor);
                        int _tmpBackground = _cursor.getInt(_cursorIndexOfBackground);
                        StampSize _tmpFontSize = TemplateStyleDaoImpl.this.__StampSize_stringToEnum(_cursor.getString(_cursorIndexOfFontSize));
                        StampPosition _tmpStampPosition = TemplateStyleDaoImpl.this.__StampPosition_stringToEnum(_cursor.getString(_cursorIndexOfStampPosition));
                        _result.add(new TemplateStyleEntity(_tmpTemplate, _tmpLogoUri, _tmpFontType, _tmpFontColor, _tmpBackground, _tmpFontSize, _tmpStampPosition));
                    }
                    return _result;
                } finally {
                    // Only the cursor is closed; releasing the statement here would break the next
                    // re-run.
                    _cursor.close();
                }
            }
        });
    }
}
