/*
 * Each invoke fetches the R.id.tv_comment_num text view from the text card holder, typed as
 * nullable.
 */
package com.mirenor.mobile.ui.adapter

import android.widget.TextView
import com.mirenor.mobile.R
import kotlin.jvm.functions.Function0

class CommentNumViewProvider(val holder: MySendCardMsgAdapter.TextCardMsgViewHolder) :
	Function0<TextView?> {

	override fun invoke(): TextView? = holder.findViewById(R.id.tv_comment_num)

}
