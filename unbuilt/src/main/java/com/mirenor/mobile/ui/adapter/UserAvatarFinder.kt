/*
 * Function object that, on each call, looks up and returns the user_avatar round image view from
 * the given text card holder.
 */
package com.mirenor.mobile.ui.adapter

import com.mirenor.mobile.R
import com.mirenor.mobile.widget.RoundImageView

private class UserAvatarFinder(private val holder: CardMsgAdAdapter.TextCardMsgViewHolder) :
    () -> RoundImageView {
    override fun invoke(): RoundImageView {
        return holder.findViewById(R.id.user_avatar)
    }
}
