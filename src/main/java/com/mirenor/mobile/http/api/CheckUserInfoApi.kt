/*
 * Request with no parameters. Its CheckUserInfoDto defaults status to -1 when it is constructed
 * without a value.
 */
package com.mirenor.mobile.http.api

import request.RequestApi

/**
 * The audit state of the user's profile.
 */
class CheckUserInfoApi : RequestApi {

    override fun getUrl(): String {
        return "api/user/checkUserInfo"
    }

    /**
     * status: -1 未完善, 0 审核中, 1 已通过, 2 已驳回.
     */
    data class CheckUserInfoDto(
        val status: Int = -1,
    )
}
