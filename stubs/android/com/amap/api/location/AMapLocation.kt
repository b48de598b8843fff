// Stands in for AMap location's fix (com.amap.api.location.AMapLocation).
package com.amap.api.location

/** A position with the place it lies in; country, city and street are empty where no geocoder answered. */
class AMapLocation(
    val latitude: Double,
    val longitude: Double,
    val country: String,
    val city: String,
    val street: String
)
