/*
 * Each invoke fetches the R.id.btn_zan check box from the video card holder, typed as nullable.
 */
package com.mirenor.mobile.ui.adapter

import com.hjq.shape.view.ShapeCheckBox
import com.mirenor.mobile.R
import kotlin.jvm.functions.Function0

class ZanCheckBoxViewProvider(val holder: MySendCardMsgAdapter.VideoCardMsgViewHolder) :
	Function0<ShapeCheckBox?> {

	override fun invoke(): ShapeCheckBox? = holder.findViewById(R.id.btn_zan)

}
