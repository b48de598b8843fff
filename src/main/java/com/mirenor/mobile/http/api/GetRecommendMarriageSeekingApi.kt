/*
 * Request with no parameters. MarriageSeekingDto nests its photos as UserPhotoDto, which
 * GetRecommendUserPhotoApi also uses for its answer. status is the only mutable field, so a listed
 * post's state can change in place after ChangeMarriageSeekingStatusApi without refetching.
 */
package com.mirenor.mobile.http.api

import request.RequestApi

/**
 * The marriage-seeking posts; the answer is a list of MarriageSeekingDto.
 */
class GetRecommendMarriageSeekingApi : RequestApi {

    override fun getUrl(): String {
        return "api/marriageSeeking/getRecommendMarriageSeeking"
    }

    /**
     * roleType: 2 本人, 3 家长, 4 红娘 submitted it; status: 0 上架, 1 下架.
     */
    data class MarriageSeekingDto(
        val id: String = "",
        val userPhotos: List<UserPhotoDto>? = null,
        val nickname: String? = null,
        val sex: String? = null,
        val age: Int? = null,
        val height: Int? = null,
        val weight: Int? = null,
        val detail: String? = null,
        val city: String? = null,
        val hobby: String? = null,
        val visitorCount: Int = 0,
        val roleType: Int = 0,
        var status: Int = 0,
    )

    /**
     * Each photo carries its owner's userId beside its own id, and its url may be null.
     */
    data class UserPhotoDto(
        val id: String = "",
        val userId: String = "",
        val url: String? = null,
    )
}
