/*
 * Each invoke looks up the R.id.circle_layout view in the video card holder and returns it with
 * nullable type.
 */
package com.mirenor.mobile.ui.adapter

import com.hjq.shape.layout.ShapeLinearLayout
import com.mirenor.mobile.R
import kotlin.jvm.functions.Function0

class CircleLayoutViewProvider(val holder: MySendCardMsgAdapter.VideoCardMsgViewHolder) :
	Function0<ShapeLinearLayout?> {

	override fun invoke(): ShapeLinearLayout? = holder.findViewById(R.id.circle_layout)

}
