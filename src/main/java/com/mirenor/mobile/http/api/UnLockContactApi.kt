/*
 * Request with two parameters: type, which defaults to 0, and userId, which starts empty.
 */
package com.mirenor.mobile.http.api

import request.RequestApi

/**
 * Unlocks a user for the current user; type 0 is a visitor.
 */
class UnLockContactApi : RequestApi {

    override fun getUrl(): String {
        return "api/user/unLockContact"
    }

    var type: Int = 0
    var userId: String? = ""
}
