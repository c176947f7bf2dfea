/*
 * Maps a located image to and from its stored entity by copying the same ten fields by name, so a
 * value passed through toStoredImage and then toLocatedImage comes back with the same field
 * values.
 */
package app.location.mapping

import app.entity.ImageEntity
import app.model.LocatedImage

/**
 * Both mappers must list the same fields, or a round trip drops
 * data.
 */
fun LocatedImage.toStoredImage(): ImageEntity {
    return ImageEntity(
        id = id,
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


/**
 * Reverse of toStoredImage; the named arguments keep it correct even if either constructor
 * reorders its parameters.
 */
fun ImageEntity.toLocatedImage(): LocatedImage {
    return LocatedImage(
        id = id,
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
