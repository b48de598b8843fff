/*
 * Each invoke fetches the R.id.circle_thumb image view from the video card holder, typed as
 * nullable.
 */
package com.mirenor.mobile.ui.adapter

import android.widget.ImageView
import com.mirenor.mobile.R
import kotlin.jvm.functions.Function0

class CircleThumbViewProvider(val holder: MySendCardMsgAdapter.VideoCardMsgViewHolder) :
	Function0<ImageView?> {

	override fun invoke(): ImageView? = holder.findViewById(R.id.circle_thumb)

}
