// Stands in for the ByteDance ad SDK's ad request (com.bytedance.sdk.openadsdk.AdSlot).
package com.bytedance.sdk.openadsdk

import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot

class AdSlot private constructor(val codeId: String?, val orientation: Int, val mediationAdSlot: MediationAdSlot?) {

    /**
     * Three settings only; the SDK's builder also sets ad count, image size.
     */
    class Builder {
        private var codeId: String? = null
        private var orientation = 0
        private var mediationAdSlot: MediationAdSlot? = null

        fun setCodeId(codeId: String?) = apply { this.codeId = codeId }
        fun setOrientation(orientation: Int) = apply { this.orientation = orientation }
        fun setMediationAdSlot(slot: MediationAdSlot?) = apply { mediationAdSlot = slot }
        fun build() = AdSlot(codeId, orientation, mediationAdSlot)
    }
}
