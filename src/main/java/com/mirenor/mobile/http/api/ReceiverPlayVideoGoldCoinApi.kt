/*
 * Request with one parameter, id, which starts as an empty string.
 */
package com.mirenor.mobile.http.api

import request.RequestApi

/**
 * Claims the gold coins of a completed video-watching task.
 */
class ReceiverPlayVideoGoldCoinApi : RequestApi {

    override fun getUrl(): String {
        return "api/task/receiverPlayVideoGoldCoin"
    }

    var id: String? = ""
}
