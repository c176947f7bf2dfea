package app.location.mapping

import app.entity.ImageEntity
import app.model.LocatedImage

/**
 * imageId maps to the entity's id. Both mappers must list the same fields, or a round trip drops
 * data.
 */
fun LocatedImage.toStoredGroup(): ImageEntity {
    return ImageEntity(
        id = imageId,
        mediaType = mediaType,
        thumbnail = thumbnail,
        latitude = latitude,
        longitude = longitude,
        imageUri = imageUri,
        addressLine = addressLine,
        addressAdmin = addressAdmin,
        addressSubAdmin = addressSubAdmin,
        countryName = countryName
    )
}


fun ImageEntity.toModelGroup(): LocatedImage {
    return LocatedImage(
        imageId = id,
        mediaType = mediaType,
        thumbnail = thumbnail,
        latitude = latitude,
        longitude = longitude,
        imageUri = imageUri,
        addressLine = addressLine,
        addressAdmin = addressAdmin,
        addressSubAdmin = addressSubAdmin,
        countryName = countryName
    )
}
