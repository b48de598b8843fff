/*
 * Response handler for a report request that shows the exception's message in a toast on failure
 * and does nothing with a successful response.
 */
package com.mirenor.mobile.ui.adapter

import app.util.ToastUtils
import com.mirenor.mobile.http.model.HttpData
import listener.HttpCallback

class ReportCallback : HttpCallback<HttpData<Any>> {
    override fun onSucceed(data: HttpData<Any>?) {
    }

    override fun onFail(e: Exception?) {
       ToastUtils.showShort(e?.message)
    }

    fun onResult(data: HttpData<Any>?) {

    }
}
