/*
 * Lets an image-card holder act as a function that looks up its circle_thumb ImageView, or null,
 * on each call.
 */
package com.mirenor.mobile.ui.adapter

import android.widget.ImageView
import com.mirenor.mobile.R

class CircleThumbLookup(private val holder: CardMsgAdAdapter.ImageCardMsgViewHolder) : () -> ImageView? {
    override operator fun invoke(): ImageView? {
        return holder.findViewById<ImageView>(R.id.circle_thumb)
    }
}
