/*
 * Handles the result of a follow request: a failure toasts the exception's message, while success
 * toasts a fixed message and hides the given view, if any.
 */
package com.mirenor.mobile.ui.adapter

import android.view.View
import android.widget.TextView
import app.util.ToastUtils
import com.mirenor.mobile.http.model.HttpData
import listener.HttpCallback

internal class FollowCallback(private val view: TextView?) : HttpCallback<HttpData<Any?>> {

    override fun onFail(e: Exception?) {
        ToastUtils.showShort(e?.message)
    }

    override fun onSucceed(data: HttpData<Any?>?) {
        ToastUtils.showShort("\u5173\u6ce8\u6210\u529f")
        view?.visibility = View.GONE
    }
}
