/*
 * Stores and reads address rows through Room. A prebuilt insertion adapter writes one entity
 * inside a transaction and returns its row id. A flow reruns a full-table select and emits a fresh
 * list whenever the address table changes. Both methods use the RoomDatabase passed to the
 * constructor, and insert runs through CoroutinesRoom so callers suspend instead of blocking.
 */
package app.data.dao;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;

import app.entity.AddressEntity;

import kotlin.coroutines.Continuation;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import kotlinx.coroutines.flow.Flow;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import androidx.sqlite.db.SupportSQLiteStatement;

public final class AddressDaoImpl implements AddressDao {
    private final RoomDatabase __db;
    /**
     * Compiled INSERT for the address table; the bind order in bind must match the column list in
     * createQuery, positions 1 to 9.
     */
    private final EntityInsertionAdapter<AddressEntity> insertionAdapter;

    public AddressDaoImpl(RoomDatabase roomDatabase) {
        super();
        this.__db = roomDatabase;
        this.insertionAdapter = new EntityInsertionAdapter<AddressEntity>(roomDatabase) {
            @Override
            protected String createQuery() {
                // nullif turns an id of 0 into NULL, so an entity with an unset id is not stored
                // with key 0; OR ABORT makes a conflicting row fail the statement with an
                // exception.
                return "INSERT OR ABORT INTO `address` (`id`,`latitude`,`longitude`,`timeStamp`,`title`,`countryName`,`addressAdmin`,`addressSubAdmin`,`addressLine`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
            }

            @Override
            protected void bind(SupportSQLiteStatement statement, AddressEntity entity) {
                statement.bindLong(1, entity.getId());
                statement.bindDouble(2, entity.getLatitude());
                statement.bindDouble(3, entity.getLongitude());
                statement.bindLong(4, entity.getTimeStamp());
                statement.bindString(5, entity.getTitle());
                statement.bindString(6, entity.getCountryName());
                statement.bindString(7, entity.getAddressAdmin());
                statement.bindString(8, entity.getAddressSubAdmin());
                statement.bindString(9, entity.getAddressLine());
            }
        };
    }

    /**
     * Returns an empty list because this DAO binds only longs, doubles and strings and uses no
     * converter classes.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public Flow<List<AddressEntity>> observeAddresses() {
        // The query is taken from Room's pool once per flow and reused on every rerun, so it is
        // released in finalize rather than after the first call.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM address", 0);
        // The callable reruns each time Room reports the address table as invalidated, so a single
        // insert makes the flow emit the whole table again.
        return CoroutinesRoom.createFlow(__db, false, new String[]{"address"}, new Callable<List<AddressEntity>>() {
            @Override
            public List<AddressEntity> call() {
                Cursor cursor = DBUtil.query(__db, query, false, null);
                List<AddressEntity> list;
                try {
                    // Columns are found by name rather than by position, so the SELECT * column
                    // order does not have to match the constructor's argument order.
                    int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int latitudeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "latitude");
                    int longitudeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "longitude");
                    int timeStampIndex = CursorUtil.getColumnIndexOrThrow(cursor, "timeStamp");
                    int titleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "title");
                    int countryNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "countryName");
                    int addressAdminIndex = CursorUtil.getColumnIndexOrThrow(cursor, "addressAdmin");
                    int addressSubAdminIndex = CursorUtil.getColumnIndexOrThrow(cursor, "addressSubAdmin");
                    int addressLineIndex = CursorUtil.getColumnIndexOrThrow(cursor, "addressLine");
                    list = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        long id = cursor.getLong(idIndex);
                        double latitude = cursor.getDouble(latitudeIndex);
                        double longitude = cursor.getDouble(longitudeIndex);
                        long timeStamp = cursor.getLong(timeStampIndex);
                        String title = cursor.getString(titleIndex);
                        String countryName = cursor.getString(countryNameIndex);
                        String addressAdmin = cursor.getString(addressAdminIndex);
                        String addressSubAdmin = cursor.getString(addressSubAdminIndex);
                        String addressLine = cursor.getString(addressLineIndex);
                        list.add(new AddressEntity(id, latitude, longitude, timeStamp, title, countryName, addressAdmin, addressSubAdmin, addressLine));
                    }
                } finally {
                    // Closed in finally so that a missing column or a read error still frees the
                    // cursor.
                    cursor.close();
                }
                return list;
            }

            @Override
            protected void finalize() {
                query.release();
            }
        });
    }

    @Override
    public Object insert(final AddressEntity addressEntity, Continuation<? super Long> continuation) {
        // The Object result is how a Kotlin suspend call appears from Java: either the id or a
        // marker that the call has suspended; true runs the callable as a write transaction.
        return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
            @Override
            public Long call() {
                __db.beginTransaction();
                Long id;
                try {
                    // insertAndReturnId yields the row id SQLite assigned; if the insert throws,
                    // setTransactionSuccessful is skipped and endTransaction rolls the write back.
                    id = insertionAdapter.insertAndReturnId(addressEntity);
                    __db.setTransactionSuccessful();
                } finally {
                    __db.endTransaction();
                }
                return id;
            }
        }, continuation);
    }
}
