/*
 * Each invoke fetches the R.id.nick_name text view from the video card holder, typed as nullable.
 */
package com.mirenor.mobile.ui.adapter

import android.widget.TextView
import com.mirenor.mobile.R
import kotlin.jvm.functions.Function0

class NickNameViewProvider(val holder: MySendCardMsgAdapter.VideoCardMsgViewHolder) :
	Function0<TextView?> {

	override fun invoke(): TextView? = holder.findViewById(R.id.nick_name)

}
