package com.mirenor.mobile.ui.adapter

import android.widget.LinearLayout
import com.mirenor.mobile.R
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

/**
 * Lambda's 0 is the arity; invoke takes no arguments and may return null.
 */
class ShareLayoutViewProvider(val holder: MySendCardMsgAdapter.VideoCardMsgViewHolder) :
	Lambda<LinearLayout?>(0), Function0<LinearLayout?> {

	override fun invoke(): LinearLayout? = holder.findViewById(R.id.btn_share)

}
