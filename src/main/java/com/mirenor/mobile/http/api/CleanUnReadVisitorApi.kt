/*
 * Request with no parameters; only its relative path identifies it.
 */
package com.mirenor.mobile.http.api

import request.RequestApi

/**
 * Marks the user's visitors as read.
 */
class CleanUnReadVisitorApi : RequestApi {

    override fun getUrl(): String {
        return "api/visitor/cleanUnReadVisitor"
    }
}
