/*
 * Function object that, on each call, looks up and returns the circle_thumb image view from the
 * given video card holder.
 */
package com.mirenor.mobile.ui.adapter

import android.widget.ImageView
import com.mirenor.mobile.R

private class CircleThumbFinder(private val holder: CardMsgAdAdapter.VideoCardMsgViewHolder) : () -> ImageView {
    override fun invoke(): ImageView {
        return holder.findViewById(R.id.circle_thumb)
    }
}
