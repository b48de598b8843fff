/*
 * Each invoke fetches the R.id.user_avatar image view from the text card holder, typed as
 * nullable.
 */
package com.mirenor.mobile.ui.adapter

import android.widget.ImageView
import com.mirenor.mobile.R
import kotlin.jvm.functions.Function0

class UserAvatarViewProvider(val holder: MySendCardMsgAdapter.TextCardMsgViewHolder) :
	Function0<ImageView?> {

	override fun invoke(): ImageView? = holder.findViewById(R.id.user_avatar)

}
