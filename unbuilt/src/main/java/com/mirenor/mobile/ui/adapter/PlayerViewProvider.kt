/*
 * Each invoke fetches the R.id.player_view view, as an ImageView, from the video card holder,
 * nullable.
 */
package com.mirenor.mobile.ui.adapter

import android.widget.ImageView
import com.mirenor.mobile.R
import kotlin.jvm.functions.Function0

class PlayerViewProvider(val holder: MySendCardMsgAdapter.VideoCardMsgViewHolder) :
	Function0<ImageView?> {

	override fun invoke(): ImageView? = holder.findViewById(R.id.player_view)

}
