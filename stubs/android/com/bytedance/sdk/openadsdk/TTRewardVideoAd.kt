// Stands in for the ByteDance ad SDK's reward video (com.bytedance.sdk.openadsdk.TTRewardVideoAd).
package com.bytedance.sdk.openadsdk

import android.app.Activity
import android.os.Bundle

/** Made only when a test has made reward videos ready: showing it plays through and grants one reward. */
class TTRewardVideoAd internal constructor(private val adSlot: AdSlot) {

    val mediationManager = MediationManager()
    private var listener: RewardAdInteractionListener? = null

    interface RewardAdInteractionListener {
        fun onAdShow()
        fun onAdVideoBarClick()
        fun onAdClose()
        fun onVideoComplete()
        fun onVideoError()
        fun onRewardVerify(rewardVerify: Boolean, rewardAmount: Int, rewardName: String?, code: Int, msg: String?)
        fun onRewardArrived(rewardVerify: Boolean, rewardAmount: Int, reward: Bundle?)
        fun onSkippedVideo()
    }

    class MediationManager {
        /** Only a ready ad is ever loaded (see TTAdNative). */
        val isReady = true
        var showEcpm: EcpmInfo? = null
            internal set
    }

    class EcpmInfo(val ecpm: String, val sdkName: String, val slotId: String?)

    fun setRewardAdInteractionListener(listener: RewardAdInteractionListener?) {
        this.listener = listener
    }

    /**
     * The activity goes unused and nothing is shown, where the real ad opens its own full-screen
     * player.
     */
    fun showRewardVideoAd(activity: Activity) {
        mediationManager.showEcpm = EcpmInfo("0", "stand-in", adSlot.codeId)
        listener?.run {
            onAdShow()
            onVideoComplete()
            onRewardArrived(true, 1, null)
            onAdClose()
        }
    }
}
