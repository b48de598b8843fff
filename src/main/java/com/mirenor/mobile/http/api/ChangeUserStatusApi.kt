/*
 * Request with a single int status, which is 0 unless the caller sets it.
 */
package com.mirenor.mobile.http.api

import request.RequestApi

/**
 * Changes the user's search status: 0 正在寻觅, 1 已找到对象.
 */
class ChangeUserStatusApi : RequestApi {

    override fun getUrl(): String {
        return "api/user/changeUserStatus"
    }

    var status: Int = 0
}
