// Stands in for the ByteDance content SDK (com.bytedance.sdk.dp): a content service is not rebuilt
// here. It answers started, and its grid widget is a plain page that shows what it stands for.
package com.bytedance.sdk.dp

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment

object DPSdk {

    fun isStartSuccess(): Boolean = true

    fun factory(): DPWidgetFactory = DPWidgetFactory

    object DPWidgetFactory {
        /**
         * The params are ignored; the content SDK builds its grid from them.
         */
        fun createGrid(params: DPWidgetGridParams): DPWidget = DPWidget(GridFragment())
    }

    class DPWidget(val fragment: Fragment)

    /** The short-video grid's place: one word, centred. */
    class GridFragment : Fragment() {
        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            TextView(inflater.context).apply { text = "短视频"; gravity = Gravity.CENTER }
    }
}

class DPWidgetGridParams private constructor() {
    companion object {
        @JvmStatic
        fun obtain() = DPWidgetGridParams()
    }
}
