package com.mirenor.mobile.ui.adapter

import android.widget.ImageView
import com.mirenor.mobile.R
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

class VideoUserAvatarViewProvider(val holder: MySendCardMsgAdapter.VideoCardMsgViewHolder) :
	Lambda<ImageView?>(0), Function0<ImageView?> {

	/**
	 * Repeats the user_avatar lookup per call, so callers must handle a null result.
	 */
	override fun invoke(): ImageView? = holder.findViewById(R.id.user_avatar)

}
