/*
 * Request whose latitude and longitude are sent as strings beside the city name, all starting
 * empty.
 */
package com.mirenor.mobile.http.api

import request.RequestApi

/**
 * Reports the user's last location.
 */
class UpDateUserLocationApi : RequestApi {

    override fun getUrl(): String {
        return "api/user/upDateUserLocation"
    }

    var latitude: String? = ""
    var longitude: String? = ""
    var city: String? = ""
}
