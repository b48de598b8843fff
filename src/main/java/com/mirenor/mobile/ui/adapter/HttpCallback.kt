package com.mirenor.mobile.ui.adapter

import com.mirenor.mobile.http.model.HttpData
import listener.HttpResultListener
import toast.ToastHelper

class HttpCallback : HttpResultListener<HttpData<Any>> {

	override fun onHttpFail(e: Exception?) {
		// With a null exception, the toast text is null as well.
		ToastHelper.show(e?.message)
	}

	/**
	 * Ignores the data, so a successful request shows nothing.
	 */
	fun onData(data: HttpData<Any>?) {

	}

	override fun onHttpSuccess(result: HttpData<Any>?) {
		onData(result)
	}
}
