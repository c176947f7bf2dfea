/*
 * Lists device photos for a chosen folder and keeps a database table of located images. getImages
 * hands off to queryImages, which either scans the public Downloads directory for .jpg files or
 * queries MediaStore and turns each cursor row into a PlaceholderMediaItem through readImages. The
 * database side is separate: observeImages streams stored rows as LocatedImage, while insertImage,
 * updateImage and deleteImage write through imageDao. Nothing is cached, so each getImages call
 * runs a fresh, blocking query on the calling thread.
 */
package app.media

import android.content.ContentUris
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.util.Log
import app.location.mapping.toLocatedImage
import app.location.mapping.toStoredImage
import app.model.LocatedImage
import app.model.PhotoFolder
import com.elrino.gpscamera.data.database.image.ImageDatabase
import gallery.media.MediaItem
import gallery.media.PlaceholderMediaItem
import java.io.File
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class MediaStoreImageSource(
    private val imageDatabase: ImageDatabase,
) {
    /**
     * Columns requested from MediaStore. readImages looks up each of them by name, so a column
     * removed here makes its index -1 and every row fails to read.
     */
    private val projection: List<String> = listOf(
        MediaStore.Images.Media._ID,
        MediaStore.Images.Media.DISPLAY_NAME,
        MediaStore.Images.Media.DATE_TAKEN,
        MediaStore.Images.Media.SIZE,
        MediaStore.Images.Media.WIDTH,
        MediaStore.Images.Media.HEIGHT,
        MediaStore.Images.Media.BUCKET_ID,
        MediaStore.Images.Media.BUCKET_DISPLAY_NAME
    )

    private val fileProjection: Array<String> = arrayOf(
        MediaStore.Images.Media._ID,
        MediaStore.Images.Media.DISPLAY_NAME,
        MediaStore.Images.Media.SIZE,
        MediaStore.Images.Media.DATE_ADDED
    )

    /**
     * Column indexes are resolved once, before the loop, and reused for every row. The cursor is
     * advanced from its current position and is not closed here; the caller's use block closes it.
     */
    private fun readImages(cursor: Cursor): List<MediaItem> = buildList {
        val columnIndexId = cursor.getColumnIndex(MediaStore.Images.Media._ID)
        val columnIndexDisplayName = cursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME)
        val columnIndexDateTaken = cursor.getColumnIndex(MediaStore.Images.Media.DATE_TAKEN)
        val columnIndexFileSize = cursor.getColumnIndex(MediaStore.Images.Media.SIZE)
        val columnIndexWidth = cursor.getColumnIndex(MediaStore.Images.Media.WIDTH)
        val columnIndexHeight = cursor.getColumnIndex(MediaStore.Images.Media.HEIGHT)
        val columnIndexBucketId = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID)
        val columnIndexBucketDisplayName =
            cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME)

        while (cursor.moveToNext()) {
            try {
                val imageId = cursor.getLong(columnIndexId)
                val displayName = cursor.getString(columnIndexDisplayName)
                val dateTaken = cursor.getLong(columnIndexDateTaken)
                val fileSize = cursor.getLong(columnIndexFileSize)
                val width = cursor.getLong(columnIndexWidth)
                val height = cursor.getLong(columnIndexHeight)
                val bucketId = cursor.getLong(columnIndexBucketId)
                // A null bucket name, such as for a file outside any folder, falls back to
                // "Storage".
                val bucketDisplayName =
                    cursor.getString(columnIndexBucketDisplayName) ?: "Storage"
                // Builds a content URI from the row id, for example id 42 becomes the external
                // images collection URI with /42 appended.
                val imageUri = ContentUris.withAppendedId(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, imageId
                )
                Log.d("DownloadFile", "File: $displayName, Size: $fileSize bytes, Added: $dateTaken, Uri: $imageUri")

                // DATE_TAKEN is stored in the item's dateAdded field, and width and height are
                // kept as Long.
                add(
                    PlaceholderMediaItem(
                        id = imageId,
                        uri = imageUri,
                        name = displayName,
                        dateAdded = dateTaken,
                        width = width,
                        height = height,
                        size = fileSize,
                        bucketName = bucketDisplayName,
                    )
                )
            } catch (e: Exception) {
                // Rows that cannot be read are skipped.
            }
        }
    }

    /**
     * Download takes the file-system path before any MediaStore query. Devices below API 29 (Q)
     * use the older collection URI and match on the DATA column.
     */
    private fun queryImages(context: Context, photoFolder: PhotoFolder): List<MediaItem> {
        val isLegacyStorage = Build.VERSION.SDK_INT < Build.VERSION_CODES.Q

        if (photoFolder == PhotoFolder.Download) {
            return listDownloadFiles()
        }

        val imageCollection =
            if (isLegacyStorage) {
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            } else {
                MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL)
            }

        return buildList {
            // Newest-modified images come first.
            val sortOrder = MediaStore.Images.Media.DATE_MODIFIED + " DESC"
            val selection = when (photoFolder) {
                PhotoFolder.All -> null
                // RELATIVE_PATH exists from API 29; older versions match the file path instead.
                else -> (if (isLegacyStorage) MediaStore.Images.Media.DATA else MediaStore.Images.Media.RELATIVE_PATH) + " like ?"
            }
            // Camera matches any path containing DCIM/Camera and Screenshots any path containing
            // Screenshots; All has no selection and no arguments.
            val selectionArgs = when (photoFolder) {
                PhotoFolder.Camera -> arrayOf("%DCIM/Camera%")
                PhotoFolder.Screenshots -> arrayOf("%Screenshots%")
                else -> null
            }
            // query can return null, in which case the list stays empty; use closes the cursor
            // even if reading throws.
            context.contentResolver.query(
                imageCollection,
                projection.toTypedArray(),
                selection,
                selectionArgs,
                sortOrder
            )?.use { cursor ->
                addAll(readImages(cursor))
            }
        }.toList()
    }

    /**
     * Walks the top level of the public Downloads directory and one level of subfolders, keeping
     * files whose names end in ".jpg". The match is case-sensitive, so ".JPG" is left out, and
     * deeper folders are not visited.
     */
    private fun listDownloadFiles(): List<MediaItem> {
        return try {
            val downloadsDir =
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
            val appDir =
                File(downloadsDir, "")
            val allFiles = mutableListOf<File>()
            // listFiles returns null for an unreadable or missing directory, and the safe call
            // then skips it.
            appDir.listFiles()?.forEach { item ->
                if (item.isDirectory) {
                    item.listFiles()?.forEach { child ->
                        if (child.isFile && child.name.endsWith(".jpg")) {
                            allFiles.add(child)
                        }
                    }
                } else if (item.isFile && item.name.endsWith(".jpg")) {
                    allFiles.add(item)
                }
            }
            val result = mutableListOf<MediaItem>()
            for (file in allFiles) {
                val uri = Uri.fromFile(file)
                val name = file.name
                result.add(
                    PlaceholderMediaItem(
                        id = 0L,
                        uri = uri,
                        name = name,
                    )
                )
            }
            result
        } catch (e: Exception) {
            // Any failure, such as a security exception on storage access, yields an empty list
            // rather than an error.
            emptyList()
        }
    }

    /**
     * Each list emitted by imageDao is converted element by element into LocatedImage.
     */
    fun observeImages(): Flow<List<LocatedImage>> {
        val locationFlow: Flow<List<LocatedImage>> = imageDatabase.imageDao.observeImages().map {
            stored -> stored.map { cached -> cached.toLocatedImage() }
        }
        return locationFlow
    }

    suspend fun insertImage(image: LocatedImage){
        imageDatabase.imageDao.insert(image.toStoredImage())
    }

    /**
     * Rows are removed by their image URI.
     */
    suspend fun deleteImage(id: Uri) {
        imageDatabase.imageDao.deleteByUri(id)
    }
    /** Stores a new capture: there is no update, the insert adds its row. */
    suspend fun updateImage(image: LocatedImage) {
        imageDatabase.imageDao.insert(image.toStoredImage())
    }

    /**
     * Public entry point; the result depends on the folder and on the device's API level as
     * described for queryImages.
     */
    fun getImages(context: Context, photoFolder: PhotoFolder): List<MediaItem> =
        queryImages(context, photoFolder)
}
