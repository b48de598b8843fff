// Stands in for the ByteDance ad SDK's mediation options (com.bytedance.sdk.openadsdk.mediation.ad).
package com.bytedance.sdk.openadsdk.mediation.ad

class MediationAdSlot private constructor(val isMuted: Boolean) {

    class Builder {
        private var muted = false

        fun setMuted(muted: Boolean) = apply { this.muted = muted }
        fun build() = MediationAdSlot(muted)
    }
}
