// Stands in for the ByteDance ad SDK's entry (com.bytedance.sdk.openadsdk.TTAdSdk): no ad network here.
package com.bytedance.sdk.openadsdk

import android.content.Context

object TTAdSdk {

    /** Off: a reward video never loads. Only a test sets it, to follow a granted reward. */
    @JvmStatic
    var rewardVideoReadyForTests = false

    fun getAdManager(): TTAdManager = TTAdManager

    object TTAdManager {
        fun createAdNative(context: Context): TTAdNative = TTAdNative()
    }
}
