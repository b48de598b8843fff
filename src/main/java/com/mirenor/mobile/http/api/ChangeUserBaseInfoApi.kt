/*
 * Request whose fields all start null, so a caller sets only the ones to change. sex is a string
 * code, and the region is three separate strings.
 */
package com.mirenor.mobile.http.api

import request.RequestApi

/**
 * Changes the user's base info. Fields left null are not sent and stay as they are.
 */
class ChangeUserBaseInfoApi : RequestApi {

    override fun getUrl(): String {
        return "api/user/changeUserBaseInfo"
    }

    var nickname: String? = null
    var avatar: String? = null

    // "0" 男, "1" 女
    var sex: String? = null
    var province: String? = null
    var city: String? = null
    var area: String? = null
}
