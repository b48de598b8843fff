/*
 * Request with one int parameter, roleId, which is 0 until set.
 */
package com.mirenor.mobile.http.api

import request.RequestApi

/**
 * Sets the user's role: 2 本人, 3 父母, 4 红娘.
 */
class ChangeUserRoleApi : RequestApi {

    override fun getUrl(): String {
        return "api/user/changeUserRole"
    }

    var roleId: Int = 0
}
