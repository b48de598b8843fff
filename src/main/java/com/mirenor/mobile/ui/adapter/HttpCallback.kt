/*
 * Shows a failed request's exception message as a short toast, and passes each successful result
 * to onData, which currently ignores it.
 */
package com.mirenor.mobile.ui.adapter

import com.mirenor.mobile.http.model.HttpData
import app.util.ToastUtils

class HttpCallback : listener.HttpCallback<HttpData<Any>> {

	override fun onFail(e: Exception?) {
		ToastUtils.showShort(e?.message)
	}

	fun onData(data: HttpData<Any>?) {

	}

	override fun onSucceed(result: HttpData<Any>?) {
		onData(result)
	}
}
