/*
 * Request with no parameters whose relative path is the only thing it defines.
 */
package com.mirenor.mobile.http.api

import request.RequestApi

/**
 * Photos of recommended users; the answer is a list of GetRecommendMarriageSeekingApi.UserPhotoDto.
 */
class GetRecommendUserPhotoApi : RequestApi {

    override fun getUrl(): String {
        return "api/photo/getRecommendUserPhoto"
    }
}
