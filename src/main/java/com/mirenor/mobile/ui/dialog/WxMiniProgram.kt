/*
 * Launches a WeChat mini program through the WeChat open SDK. It creates an API object for APP_ID
 * and shows a toast and stops when WeChat is not installed. Otherwise it sends a launch request
 * for USER_NAME's release build.
 */
package com.mirenor.mobile.ui.dialog

import android.content.Context
import app.util.ToastUtils
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * 打开微信小程序 (微信开放 SDK)
 */
object WxMiniProgram {

    // 微信开放平台的 AppID 与小程序的原始 ID: 本版本中没有
    const val APP_ID = ""
    const val USER_NAME = ""

    fun open(context: Context) {
        val api = WXAPIFactory.createWXAPI(context, APP_ID)
        if (!api.isWXAppInstalled) {
            ToastUtils.showShort("您还没有安装微信")
            return
        }
        api.sendReq(WXLaunchMiniProgram.Req().apply {
            userName = USER_NAME
            miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE
        })
    }
}
