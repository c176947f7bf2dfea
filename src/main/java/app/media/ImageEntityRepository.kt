package app.media

import app.location.mapping.LocationAddressMapper
import app.model.ManualAddress
import com.elrino.gpscamera.data.database.image.ImageDatabase
import kotlinx.coroutines.flow.map

class ImageEntityRepository(
    private val imageDatabase: ImageDatabase
) {
    /**
     * Each list the DAO emits is converted element by element into domain addresses.
     */
    fun observeImages() = imageDatabase.imageDao.observeAll().map { stored ->
        stored.map { LocationAddressMapper.fromStoredPlace(it) }
    }

    suspend fun insertImage(place: ManualAddress) {
        imageDatabase.imageDao.insert(LocationAddressMapper.toStoredPlace(place))
    }
}
