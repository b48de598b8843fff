/*
 * Request with no parameters. In BlindBoxFriendsDto, every field is nullable except wechat, which
 * defaults to an empty string, and sex, age and birthday are all strings.
 */
package com.mirenor.mobile.http.api

import request.RequestApi

/**
 * Draws one blind-box friend.
 */
class ChouBlindBoxFriendsApi : RequestApi {

    override fun getUrl(): String {
        return "api/blindBox/chouBlindBoxFriends"
    }

    data class BlindBoxFriendsDto(
        // "0" 男, 其他 女
        val sex: String? = null,
        val wechat: String = "",
        val birthday: String? = null,
        val age: String? = null,
        val constellation: String? = null,
        val introduce: String? = null,
    )
}
