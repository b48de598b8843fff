package com.mirenor.mobile.ui.adapter

import com.hjq.umeng.c_2

import share.SharePlatform

import toast.Toasts

/**
 * A shows a success toast, b a cancel toast, c the throwable's message, and d does nothing.
 */
class ImageCardShareListener : c_2.a_2 {
    override fun a(media: SharePlatform?) {
        Toasts.show("分享成功")
    }

    override fun b(media: SharePlatform?) {

        Toasts.show("分享取消")

    }

    override fun c(media: SharePlatform?, t: Throwable) {
        Toasts.show(t.message )
    }

    override fun d(media: SharePlatform?) {

    }
}
