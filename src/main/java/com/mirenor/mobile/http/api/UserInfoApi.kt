/*
 * Request with no parameters, answered by LoginUserInfoDto, which splits the user into a base part
 * and an extension part; either may be null, and so may roles. realNameStatus and searchStatus are
 * the mutable fields, so they can be changed in place without refetching.
 */
package com.mirenor.mobile.http.api

import request.RequestApi

/**
 * The logged-in user's info.
 */
class UserInfoApi : RequestApi {

    override fun getUrl(): String {
        return "api/user/userInfo"
    }

    data class LoginUserInfoDto(
        val userInfo: UserInfoDto? = null,
        val userExtInfo: UserExtInfoDto? = null,
    )

    /**
     * phoneStatus: 0 待认证, 1 已认证. realNameStatus: 0 未认证, 1 审核中, 2 已认证, 3 已驳回.
     */
    data class UserInfoDto(
        val userId: String = "",
        val nickname: String = "",
        val avatar: String? = null,
        val userNumber: String? = null,
        val phoneStatus: Int = 0,
        var realNameStatus: Int = 0,
        val roles: List<RoleDto>? = null,
    )

    /**
     * roleType: 2 本人, 3 父母, 4 红娘.
     */
    data class RoleDto(
        val roleType: Int = 0,
        val roleName: String? = null,
    )

    /**
     * searchStatus: 0 正在寻觅, 1 已找到对象. jiaoyouStatus: "0" 待审核, "1" 已通过, "2" 已驳回.
     */
    data class UserExtInfoDto(
        var searchStatus: Int = 0,
        val jiaoyouStatus: String? = null,
    )
}
