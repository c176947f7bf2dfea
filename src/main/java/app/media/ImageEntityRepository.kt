/*
 * Stores and streams manually entered addresses through the database's addressDao, converting
 * ManualAddress to and from its stored form here.
 */
package app.media

import app.location.mapping.fromStoredPlace
import app.location.mapping.toStoredPlace
import app.model.ManualAddress
import com.elrino.gpscamera.data.database.image.ImageDatabase
import kotlinx.coroutines.flow.map

class ImageEntityRepository(
    private val imageDatabase: ImageDatabase
) {
    /**
     * Each list the DAO emits is mapped row by row into ManualAddress values.
     */
    fun observeImages() = imageDatabase.addressDao.observeAddresses().map { stored ->
        stored.map { it.fromStoredPlace() }
    }

    /** Returns the new row's id. */
    suspend fun insertImage(place: ManualAddress): Long =
        imageDatabase.addressDao.insert(place.toStoredPlace())
}
