package com.mirenor.mobile.ui.adapter

import callback.HttpCallback
import com.mirenor.mobile.http.model.HttpData
import toast.ToastHelper

class ReportCallback : HttpCallback<Any> {
    override fun onSucceed(data: Any?) {
        val ok = data as HttpData<*>?
    }

    /**
     * Shows the failure message; both e and its message may be null.
     */
    override fun onFail(e: Exception?) {
       ToastHelper.show(e?.message)
    }

    fun onResult(data: HttpData<Any>?) {

    }
}
