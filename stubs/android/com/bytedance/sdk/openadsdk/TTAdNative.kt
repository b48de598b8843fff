// Stands in for the ByteDance ad SDK's ad loader (com.bytedance.sdk.openadsdk.TTAdNative).
package com.bytedance.sdk.openadsdk

class TTAdNative {

    interface RewardVideoAdListener {
        fun onError(code: Int, message: String?)
        fun onRewardVideoAdLoad(ad: TTRewardVideoAd?)
        fun onRewardVideoCached()
        fun onRewardVideoCached(ad: TTRewardVideoAd?)
    }

    /** Answers at once: an error, unless a test has made the reward video ready. */
    fun loadRewardVideoAd(adSlot: AdSlot, listener: RewardVideoAdListener) {
        if (!TTAdSdk.rewardVideoReadyForTests) {
            listener.onError(-1, "no ad network")
            return
        }
        val ad = TTRewardVideoAd(adSlot)
        listener.onRewardVideoAdLoad(ad)
        listener.onRewardVideoCached(ad)
    }
}
