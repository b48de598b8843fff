/*
 * Function object that, on each call, looks up and returns the user_avatar round image view from
 * the given video card holder, typed as RoundImageView.
 */
package com.mirenor.mobile.ui.adapter

import com.mirenor.mobile.R
import com.mirenor.mobile.widget.RoundImageView

private class VideoUserAvatarFinder(private val holder: CardMsgAdAdapter.VideoCardMsgViewHolder) :
    () -> RoundImageView {
    override fun invoke(): RoundImageView {
        return holder.findViewById(R.id.user_avatar)
    }
}
