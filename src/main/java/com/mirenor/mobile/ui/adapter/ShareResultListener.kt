package com.mirenor.mobile.ui.adapter

import com.hjq.umeng.c_2
import share.SharePlatform
import toast.ToastHelper

/**
 * Every callback only shows a toast, except d, which does nothing.
 */
class ShareResultListener : c_2.a_2 {
	override fun d(platform: SharePlatform?) {

	}

	override fun a(platform: SharePlatform?) {
		ToastHelper.show("分享成功")
	}

	override fun b(platform: SharePlatform?) {
		ToastHelper.show("分享取消")
	}

	override fun c(platform: SharePlatform?, t: Throwable) {
		// The throwable's message may be null, and is passed on unchanged.
		ToastHelper.show(t.message)
	}
}
