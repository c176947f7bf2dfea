/*
 * Declares suspending insert and delete operations for image rows, one delete by entity and one by
 * image URI, plus a flow that emits every stored image.
 */
package app.data.dao;

import android.net.Uri;

import app.entity.ImageEntity;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

import java.util.List;

public interface ImageDao {
    Object insert(ImageEntity imageEntity, Continuation<? super Unit> continuation);

    Flow<List<ImageEntity>> observeImages();

    Object deleteByUri(Uri uri, Continuation<? super Unit> continuation);

    Object delete(ImageEntity imageEntity, Continuation<? super Unit> continuation);
}
