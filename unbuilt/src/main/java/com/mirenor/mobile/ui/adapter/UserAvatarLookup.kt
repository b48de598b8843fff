/*
 * Lets an image-card holder act as a function that looks up its user_avatar view as a
 * RoundImageView, or null, on each call.
 */
package com.mirenor.mobile.ui.adapter

import com.mirenor.mobile.R
import com.mirenor.mobile.widget.RoundImageView

class UserAvatarLookup(private val holder: CardMsgAdAdapter.ImageCardMsgViewHolder) : () -> RoundImageView? {
    override operator fun invoke(): RoundImageView? {
        return holder.findViewById<RoundImageView>(R.id.user_avatar)
    }
}
