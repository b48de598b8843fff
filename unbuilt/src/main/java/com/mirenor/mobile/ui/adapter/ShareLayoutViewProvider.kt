package com.mirenor.mobile.ui.adapter

import android.widget.LinearLayout
import com.mirenor.mobile.R
import kotlin.jvm.functions.Function0

/**
 * invoke takes no arguments and may return null.
 */
class ShareLayoutViewProvider(val holder: MySendCardMsgAdapter.VideoCardMsgViewHolder) :
	Function0<LinearLayout?> {

	override fun invoke(): LinearLayout? = holder.findViewById(R.id.btn_share)

}
