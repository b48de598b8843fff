/*
 * Lets a text-card holder act as a function that looks up its circle_thumb ImageView, or null, on
 * each call.
 */
package com.mirenor.mobile.ui.adapter

import android.widget.ImageView
import com.mirenor.mobile.R

class TextCardCircleThumbLookup(private val holder: CardMsgAdAdapter.TextCardMsgViewHolder) : () -> ImageView? {
    override operator fun invoke(): ImageView? {
        return holder.findViewById<ImageView>(R.id.circle_thumb)
    }
}
