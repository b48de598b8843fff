/*
 * Request carrying a post's id and a status. When the caller sets nothing, they default to an
 * empty id and status 0.
 */
package com.mirenor.mobile.http.api

import request.RequestApi

/**
 * Puts one of the user's marriage-seeking posts on or off the shelf.
 */
class ChangeMarriageSeekingStatusApi : RequestApi {

    override fun getUrl(): String {
        return "api/marriageSeeking/changeMarriageSeekingStatus"
    }

    var marriageSeekingId: String? = ""

    // 0 上架, 1 下架
    var status: Int = 0
}
