// Stands in for the ByteDance content SDK (com.bytedance.sdk.dp): never started here, so it offers no content.
package com.bytedance.sdk.dp

import androidx.fragment.app.Fragment

object DPSdk {

    fun isStartSuccess(): Boolean = false

    fun factory(): DPWidgetFactory = DPWidgetFactory

    object DPWidgetFactory {
        /** The SDK is not started: the grid widget is an empty page. */
        fun createGrid(params: DPWidgetGridParams): DPWidget = DPWidget(Fragment())
    }

    class DPWidget(val fragment: Fragment)
}

class DPWidgetGridParams private constructor() {
    companion object {
        @JvmStatic
        fun obtain() = DPWidgetGridParams()
    }
}
