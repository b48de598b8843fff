/*
 * Request with a fixed relative path whose only parameter is userId.
 */
package com.mirenor.mobile.http.api

import request.RequestApi

/**
 * Likes the given user.
 */
class AddLikeUserApi : RequestApi {

    override fun getUrl(): String {
        return "api/like/addLikeUser"
    }

    var userId: String? = ""
}
