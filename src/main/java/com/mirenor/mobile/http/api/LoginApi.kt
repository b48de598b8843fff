/*
 * Not a RequestApi; it only serves as a namespace for TokenResult, whose token defaults to an
 * empty string.
 */
package com.mirenor.mobile.http.api

/**
 * Login. Only its result is used here: the token that identifies the user's requests.
 */
class LoginApi {

    data class TokenResult(
        val token: String = "",
    )
}
