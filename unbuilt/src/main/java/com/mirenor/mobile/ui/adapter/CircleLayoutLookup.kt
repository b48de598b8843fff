/*
 * Lets an image-card holder act as a function that looks up its circle_layout view as a
 * ShapeLinearLayout, or null, on each call.
 */
package com.mirenor.mobile.ui.adapter

import com.hjq.shape.layout.ShapeLinearLayout
import com.mirenor.mobile.R

class CircleLayoutLookup(private val holder: CardMsgAdAdapter.ImageCardMsgViewHolder) : () -> ShapeLinearLayout? {
    override operator fun invoke(): ShapeLinearLayout? {
        return holder.findViewById<ShapeLinearLayout>(R.id.circle_layout)
    }
}
