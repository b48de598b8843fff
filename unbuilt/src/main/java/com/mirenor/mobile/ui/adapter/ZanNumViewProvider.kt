/*
 * Each invoke fetches the R.id.tv_zan_num text view from the text card holder, typed nullable.
 */
package com.mirenor.mobile.ui.adapter

import android.widget.TextView
import com.mirenor.mobile.R
import kotlin.jvm.functions.Function0

class ZanNumViewProvider(val holder: MySendCardMsgAdapter.TextCardMsgViewHolder) :
	Function0<TextView?> {

	override fun invoke(): TextView? = holder.findViewById(R.id.tv_zan_num)

}
