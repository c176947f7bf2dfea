/*
 * Converts manual addresses to and from Android Address objects and to and from stored address
 * entities, copying coordinates and name fields one by one.
 */
package app.location.mapping

import android.location.Address
import app.entity.AddressEntity
import app.model.ManualAddress
import java.util.Calendar
import java.util.Locale

fun ManualAddress.toAddress(): Address {
    // The Address is built with the device default locale; id and timeStamp are not carried over.
    val address = Address(Locale.getDefault())

    address.latitude = latitude
    address.longitude = longitude
    address.setAddressLine(0, addressLine)

    address.featureName = title
    address.countryName = countryName
    address.adminArea = addressAdmin
    address.subAdminArea = addressSubAdmin

    return address
}

/**
 * Null Address fields become empty strings, timeStamp is set to the current time and no id is
 * passed.
 */
fun Address.fromAddress(): ManualAddress {
    return ManualAddress(
        latitude = latitude,
        longitude = longitude,
        timeStamp = Calendar.getInstance().timeInMillis,
        title = featureName ?: "",
        addressLine = getAddressLine(0) ?: "",
        countryName = countryName ?: "",
        addressAdmin = adminArea ?: "",
        addressSubAdmin = subAdminArea ?: ""
    )
}

/**
 * Copies all nine fields unchanged, so this and fromStoredPlace reverse each other for the fields
 * listed.
 */
fun ManualAddress.toStoredPlace(): AddressEntity {
    return AddressEntity(
        id = id,
        latitude = latitude,
        longitude = longitude,
        timeStamp = timeStamp,
        title = title,
        addressLine = addressLine,
        countryName = countryName,
        addressAdmin = addressAdmin,
        addressSubAdmin = addressSubAdmin
    )
}

fun AddressEntity.fromStoredPlace(): ManualAddress {
    return ManualAddress(
        id = id,
        latitude = latitude,
        longitude = longitude,
        timeStamp = timeStamp,
        title = title,
        addressLine = addressLine,
        countryName = countryName,
        addressAdmin = addressAdmin,
        addressSubAdmin = addressSubAdmin
    )
}
