/*
 * Supplies the send_time TextView of a text card holder as a no-argument function, looking it up
 * anew on each call.
 */
package com.mirenor.mobile.ui.adapter

import android.widget.TextView
import com.mirenor.mobile.R
import kotlin.jvm.functions.Function0

/**
 * invoke matches Function0's, taking no arguments.
 */
class SendTimeViewProvider(val holder: MySendCardMsgAdapter.TextCardMsgViewHolder) :
	Function0<TextView?> {

	/**
	 * The result is nullable, so callers must check it before use.
	 */
	override fun invoke(): TextView? = holder.findViewById(R.id.send_time)

}
