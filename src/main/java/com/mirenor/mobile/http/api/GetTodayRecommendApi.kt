/*
 * Request with no parameters. TodayRecommendUserDto carries the list together with the
 * completeness flag. recommendList may be null, so callers must handle both null and an empty
 * list. createTime stays a raw string for callers to parse.
 */
package com.mirenor.mobile.http.api

import request.RequestApi

/**
 * Today's recommended users, and whether the user's own profile is complete.
 */
class GetTodayRecommendApi : RequestApi {

    override fun getUrl(): String {
        return "api/recommend/getTodayRecommend"
    }

    data class TodayRecommendUserDto(
        val isUserInfoComplete: Boolean = false,
        val recommendList: ArrayList<TodayRecommendDto>? = null,
    )

    /**
     * likeStatus 1: the user likes them. createTime is "yyyy-MM-dd HH:mm:ss".
     */
    data class TodayRecommendDto(
        val userId: String = "",
        val nickname: String? = null,
        val avatar: String? = null,
        val age: Int = 0,
        val city: String? = null,
        val isPhotoVisible: Boolean = false,
        val likeStatus: Int = 0,
        val createTime: String? = null,
    )
}
