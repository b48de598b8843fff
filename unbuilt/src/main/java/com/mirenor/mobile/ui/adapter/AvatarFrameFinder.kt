/*
 * Function object that, on each call, looks up and returns the avatar_frame SVGA image view from
 * the given video card holder.
 */
package com.mirenor.mobile.ui.adapter

import com.opensource.svgaplayer.SVGAImageView
import com.mirenor.mobile.R

private class AvatarFrameFinder(private val holder: CardMsgAdAdapter.VideoCardMsgViewHolder) : () -> SVGAImageView {
    override fun invoke(): SVGAImageView {
        return holder.findViewById(R.id.avatar_frame)
    }
}
