/*
 * Request with no parameters. ConfigDto holds two flags that are off unless set.
 */
package com.mirenor.mobile.http.api

import request.RequestApi

/**
 * The app's switches.
 */
class GetConfigApi : RequestApi {

    override fun getUrl(): String {
        return "api/app/getConfig"
    }

    data class ConfigDto(
        val isShowMiniProgram: Boolean = false,
        val isShowTaskCenter: Boolean = false,
    )
}
