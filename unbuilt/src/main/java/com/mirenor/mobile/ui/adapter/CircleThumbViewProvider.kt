package com.mirenor.mobile.ui.adapter

import android.widget.ImageView
import com.mirenor.mobile.R
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

class CircleThumbViewProvider(val holder: MySendCardMsgAdapter.VideoCardMsgViewHolder) :
	Lambda<ImageView?>(0), Function0<ImageView?> {

	/**
	 * Not cached; every invoke repeats the circle_thumb lookup and may return null.
	 */
	override fun invoke(): ImageView? = holder.findViewById(R.id.circle_thumb)

}
