package com.mirenor.mobile.ui.adapter

import android.widget.TextView
import com.mirenor.mobile.R
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

/**
 * The 0 given to Lambda is the arity and matches Function0's no-argument invoke.
 */
class SendTimeViewProvider(val holder: MySendCardMsgAdapter.TextCardMsgViewHolder) :
	Lambda<TextView?>(0), Function0<TextView?> {

	override fun invoke(): TextView? = holder.findViewById(R.id.send_time)

}
