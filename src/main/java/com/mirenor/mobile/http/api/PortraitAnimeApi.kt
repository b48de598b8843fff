/*
 * Request with a single parameter, imgUrl, which starts empty. The answer type is shared with
 * GetPortraitAnimeCountApi.
 */
package com.mirenor.mobile.http.api

import request.RequestApi

/**
 * Makes a portrait-anime picture of the uploaded image at imgUrl.
 */
class PortraitAnimeApi : RequestApi {

    override fun getUrl(): String {
        return "api/portraitAnime/portraitAnime"
    }

    var imgUrl: String? = ""

    /**
     * count: pictures left today; url: the picture made (absent when only the count is asked).
     */
    data class PortraitAnimeDto(
        val count: Int = 0,
        val url: String? = null,
    )
}
