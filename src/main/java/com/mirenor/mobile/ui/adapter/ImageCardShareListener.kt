package com.mirenor.mobile.ui.adapter

import app.util.ToastUtils

import com.hjq.umeng.UmengShare

import share.SharePlatform

/**
 * onSucceed shows a success toast, onCancel a cancel toast, onError the throwable's message, and
 * onStart does nothing.
 */
class ImageCardShareListener : UmengShare.OnShareListener {
    override fun onSucceed(media: SharePlatform?) {
        ToastUtils.showShort("分享成功")
    }

    override fun onCancel(media: SharePlatform?) {

        ToastUtils.showShort("分享取消")

    }

    override fun onError(media: SharePlatform?, t: Throwable) {
        ToastUtils.showShort(t.message )
    }

    override fun onStart(media: SharePlatform?) {

    }
}
