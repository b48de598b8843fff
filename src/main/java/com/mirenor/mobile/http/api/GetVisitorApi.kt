/*
 * Paged request whose only parameter is pageNum. VisitorDto's isUnlocked and likeStatus are
 * mutable, so a listed visitor's row can change in place without refetching the page.
 */
package com.mirenor.mobile.http.api

import request.RequestApi

/**
 * One page (10) of the user's visitors; the answer is a list of VisitorDto.
 */
class GetVisitorApi : RequestApi {

    override fun getUrl(): String {
        return "api/visitor/getVisitor"
    }

    // 从 1 开始
    var pageNum: Int = 1

    data class VisitorDto(
        val userId: String = "",
        val nickname: String? = null,
        val avatar: String? = null,
        val age: Int = 0,
        val city: String? = null,
        var isUnlocked: Boolean = false,
        var likeStatus: Int = 0,
    )
}
