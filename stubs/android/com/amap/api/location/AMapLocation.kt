// Stands in for AMap location's fix (com.amap.api.location.AMapLocation).
package com.amap.api.location

/**
 * A position with the place it lies in; country, city and street are empty where no geocoder answered.
 * A failed fix has a non-zero errorCode and zero coordinates.
 */
class AMapLocation(
    val latitude: Double,
    val longitude: Double,
    val country: String,
    val city: String,
    val street: String,
    val errorCode: Int = 0
)
