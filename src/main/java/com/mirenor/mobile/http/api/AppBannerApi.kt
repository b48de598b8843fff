/*
 * Request with no parameters. BannerBean defaults a missing imageUrl to an empty string and a
 * missing linkUrl to null.
 */
package com.mirenor.mobile.http.api

import request.RequestApi

/**
 * The app's banners; the answer is a list of BannerBean.
 */
class AppBannerApi : RequestApi {

    override fun getUrl(): String {
        return "api/app/appBanner"
    }

    data class BannerBean(
        val imageUrl: String = "",
        // 点击后打开的地址
        val linkUrl: String? = null,
    )
}
