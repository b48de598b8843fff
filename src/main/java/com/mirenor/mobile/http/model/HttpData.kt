/*
 * Generic response envelope with a status code, payload and message; code 200 counts as success
 * and 1001 as an expired login.
 */
package com.mirenor.mobile.http.model

open class HttpData<T> {

    val code: Int = 0
    val data: T? = null
    val msg: String? = null

    /** 是否执行成功  */
    val isSuccess: Boolean
        get() = code == 200

    /** 登录过期  */
    val isLoginExpired: Boolean
        get() = code == 1001


}
