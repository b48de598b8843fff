package com.mirenor.mobile.ui.adapter

import app.util.ToastUtils
import com.hjq.umeng.UmengShare
import share.SharePlatform

/**
 * Every callback only shows a toast, except onStart, which does nothing.
 */
class ShareResultListener : UmengShare.OnShareListener {
	override fun onStart(platform: SharePlatform?) {

	}

	override fun onSucceed(platform: SharePlatform?) {
		ToastUtils.showShort("分享成功")
	}

	override fun onCancel(platform: SharePlatform?) {
		ToastUtils.showShort("分享取消")
	}

	override fun onError(platform: SharePlatform?, t: Throwable) {
		// The throwable's message may be null, and is passed on unchanged.
		ToastUtils.showShort(t.message)
	}
}
