/*
 * Request with no parameters; the relative path alone selects the count lookup on the server.
 */
package com.mirenor.mobile.http.api

import request.RequestApi

/**
 * How many portrait-anime pictures the user may still make; the answer is a
 * PortraitAnimeApi.PortraitAnimeDto.
 */
class GetPortraitAnimeCountApi : RequestApi {

    override fun getUrl(): String {
        return "api/portraitAnime/getPortraitAnimeCount"
    }
}
