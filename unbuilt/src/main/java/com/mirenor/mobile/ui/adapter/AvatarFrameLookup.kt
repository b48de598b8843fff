/*
 * Lets an image-card holder act as a no-argument function that looks up its avatar_frame view as
 * an SVGAImageView, or null, on each call.
 */
package com.mirenor.mobile.ui.adapter

import com.opensource.svgaplayer.SVGAImageView
import com.mirenor.mobile.R

class AvatarFrameLookup(private val holder: CardMsgAdAdapter.ImageCardMsgViewHolder) : () -> SVGAImageView? {
    override operator fun invoke(): SVGAImageView? {
        return holder.findViewById<SVGAImageView>(R.id.avatar_frame)
    }
}
