/*
 * Request with no parameters. VisitorDataDto holds three counters, each defaulting to 0.
 */
package com.mirenor.mobile.http.api

import request.RequestApi

/**
 * Visit counts of the user's page.
 */
class GetVisitorDataApi : RequestApi {

    override fun getUrl(): String {
        return "api/visitor/getVisitorData"
    }

    data class VisitorDataDto(
        val allViews: Int = 0,
        val todayVisitor: Int = 0,
        val todayViews: Int = 0,
    )
}
