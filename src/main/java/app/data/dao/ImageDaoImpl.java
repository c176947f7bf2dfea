/*
 * Persists image rows through Room, turning the media type and image URI into strings with a
 * Converters instance on the way in and back again on the way out. Insert, delete by entity and
 * delete by URI each run as a suspending call inside a transaction. observeImages returns a flow
 * that rereads the whole table whenever it changes, so any of these writes makes observers receive
 * a new list. The four address columns are the only ones bound and read with explicit null checks.
 */
package app.data.dao;

import android.database.Cursor;
import android.net.Uri;

import androidx.room.CoroutinesRoom;

import app.camera.modes.MediaType;
import app.entity.ImageEntity;

import converter.Converters;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import kotlinx.coroutines.flow.Flow;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import androidx.sqlite.db.SupportSQLiteStatement;

public final class ImageDaoImpl implements ImageDao {
    /**
     * One Converters instance serves writing (fromMediaType, fromUri) and reading (toMediaType,
     * toUri), so the stored string form must convert back to the same value.
     */
    private final Converters converters = new Converters();
    /**
     * Deletes by primary key only; no other field of the passed entity affects which row is
     * removed.
     */
    private final EntityDeletionOrUpdateAdapter<ImageEntity> deletionAdapter;
    /**
     * Compiled once and shared between calls; each use must acquire it and then release it.
     */
    private final SharedSQLiteStatement deleteByUriStatement;
    private final RoomDatabase __db;
    private final EntityInsertionAdapter<ImageEntity> insertionAdapter;

    public ImageDaoImpl(RoomDatabase roomDatabase) {
        super();
        this.__db = roomDatabase;
        this.insertionAdapter = new EntityInsertionAdapter<ImageEntity>(roomDatabase) {
            @Override
            protected String createQuery() {
                // nullif turns an id of 0 into NULL, so a new entity left at 0 is not stored with
                // that key; a conflict aborts the insert with an exception.
                return "INSERT OR ABORT INTO `image` (`id`,`mediaType`,`thumbnail`,`latitude`,`longitude`,`imageUri`,`addressLine`,`addressAdmin`,`addressSubAdmin`,`countryName`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)";
            }

            @Override
            protected void bind(SupportSQLiteStatement statement, ImageEntity entity) {
                statement.bindLong(1, entity.getId());
                // Media type and URI are stored as the strings the converters produce, and
                // observeImages reverses this with toMediaType and toUri.
                statement.bindString(2, ImageDaoImpl.this.converters.fromMediaType(entity.getMediaType()));
                statement.bindString(3, entity.getThumbnail());
                statement.bindDouble(4, entity.getLatitude());
                statement.bindDouble(5, entity.getLongitude());
                statement.bindString(6, ImageDaoImpl.this.converters.fromUri(entity.getImageUri()));
                // The address fields may be null, so they go through bindNull; observeImages maps
                // SQL NULL back to null with isNull.
                if(entity.getAddressLine() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, entity.getAddressLine());
                }

                if(entity.getAddressAdmin() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, entity.getAddressAdmin());
                }

                if(entity.getAddressSubAdmin() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, entity.getAddressSubAdmin());
                }

                if(entity.getCountryName() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, entity.getCountryName());
                }
            }
        };
        this.deletionAdapter = new EntityDeletionOrUpdateAdapter<ImageEntity>(roomDatabase) {
            @Override
            protected String createQuery() {
                return "DELETE FROM `image` WHERE `id` = ?";
            }

            @Override
            protected void bind(SupportSQLiteStatement statement, ImageEntity entity) {
                // Only the id is bound, matching the single placeholder in the DELETE.
                statement.bindLong(1, entity.getId());
            }
        };
        this.deleteByUriStatement = new SharedSQLiteStatement(roomDatabase) {

            @Override
            public String createQuery() {
                return "DELETE FROM image WHERE imageUri = ?";
            }
        };
    }

    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public Object delete(final ImageEntity imageEntity, Continuation<? super Unit> continuation) {
        // The delete runs in its own transaction; if handle throws, endTransaction runs without
        // success and the change is rolled back. An entity whose id matches no row simply removes
        // nothing.
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                __db.beginTransaction();
                try {
                    deletionAdapter.handle(imageEntity);
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object insert(final ImageEntity imageEntity, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                __db.beginTransaction();
                try {
                    // Uses insert rather than insertAndReturnId, so the generated row id is
                    // dropped and callers only learn that the write finished.
                    insertionAdapter.insert(imageEntity);
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Flow<List<ImageEntity>> observeImages() {
        // Acquired once and kept for every rerun of the flow; finalize returns it to Room's pool
        // when the callable is collected.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM image", 0);
        // Reruns the callable whenever the image table is invalidated by any of the writes in this
        // class.
        return CoroutinesRoom.createFlow(__db, false, new String[]{"image"}, new Callable<List<ImageEntity>>() {
            @Override
            public List<ImageEntity> call() {
                Cursor cursor = DBUtil.query(__db, query, false, null);
                List<ImageEntity> list;
                try {
                    int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int mediaTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "mediaType");
                    int thumbnailIndex = CursorUtil.getColumnIndexOrThrow(cursor, "thumbnail");
                    int latitudeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "latitude");
                    int longitudeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "longitude");
                    int imageUriIndex = CursorUtil.getColumnIndexOrThrow(cursor, "imageUri");
                    int addressLineIndex = CursorUtil.getColumnIndexOrThrow(cursor, "addressLine");
                    int addressAdminIndex = CursorUtil.getColumnIndexOrThrow(cursor, "addressAdmin");
                    int addressSubAdminIndex = CursorUtil.getColumnIndexOrThrow(cursor, "addressSubAdmin");
                    int countryNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "countryName");
                    list = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        long id = cursor.getLong(idIndex);
                        String mediaTypeValue = cursor.getString(mediaTypeIndex);
                        // The stored string is turned back into a MediaType by the same Converters
                        // instance used on insert.
                        MediaType mediaType = converters.toMediaType(mediaTypeValue);
                        String thumbnail = cursor.getString(thumbnailIndex);
                        double latitude = cursor.getDouble(latitudeIndex);
                        double longitude = cursor.getDouble(longitudeIndex);
                        String imageUriValue = cursor.getString(imageUriIndex);
                        Uri imageUri = converters.toUri(imageUriValue);
                        // Each nullable column is checked with isNull first, so an absent address
                        // part comes back as null.
                        String addressLine = cursor.isNull(addressLineIndex) ? null : cursor.getString(addressLineIndex);
                        String addressAdmin = cursor.isNull(addressAdminIndex) ? null : cursor.getString(addressAdminIndex);
                        String addressSubAdmin = cursor.isNull(addressSubAdminIndex) ? null : cursor.getString(addressSubAdminIndex);
                        String countryName = cursor.isNull(countryNameIndex) ? null : cursor.getString(countryNameIndex);
                        list.add(new ImageEntity(id, mediaType, thumbnail, latitude, longitude, imageUri, addressLine, addressAdmin, addressSubAdmin, countryName));
                    }
                } finally {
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
    public Object deleteByUri(final Uri uri, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                // The shared statement is released in the outer finally, so it returns to Room
                // even when the delete or the transaction throws.
                SupportSQLiteStatement statement = deleteByUriStatement.acquire();
                // The URI is bound in its converted string form, so a row matches only when its
                // stored string is exactly equal; every matching row is removed.
                statement.bindString(1, converters.fromUri(uri));
                Unit result;
                try {
                    __db.beginTransaction();
                    try {
                        // The affected-row count is discarded, so deleting a URI that no row holds
                        // completes normally.
                        statement.executeUpdateDelete();
                        __db.setTransactionSuccessful();
                        result = Unit.INSTANCE;
                    } finally {
                        __db.endTransaction();
                    }
                } finally {
                    deleteByUriStatement.release(statement);
                }
                return result;
            }
        }, continuation);
    }
}
