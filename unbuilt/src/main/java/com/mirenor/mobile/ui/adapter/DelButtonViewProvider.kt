/*
 * Each invoke fetches the R.id.btn_del view, as a TextView, from the video card holder, nullable.
 */
package com.mirenor.mobile.ui.adapter

import android.widget.TextView
import com.mirenor.mobile.R
import kotlin.jvm.functions.Function0

class DelButtonViewProvider(val holder: MySendCardMsgAdapter.VideoCardMsgViewHolder) :
	Function0<TextView?> {

	override fun invoke(): TextView? = holder.findViewById(R.id.btn_del)

}
