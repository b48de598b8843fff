/*
 * Request carrying the target userId and likeStatus, which is 0 unless set.
 */
package com.mirenor.mobile.http.api

import request.RequestApi

/**
 * Likes (1) or passes on (0) a recommended user.
 */
class LikeOrDisLikeUserApi : RequestApi {

    override fun getUrl(): String {
        return "api/like/likeOrDisLikeUser"
    }

    var userId: String? = ""
    var likeStatus: Int = 0
}
