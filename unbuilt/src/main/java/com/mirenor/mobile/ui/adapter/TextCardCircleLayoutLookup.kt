/*
 * Lets a text-card holder act as a no-argument function that looks up its circle_layout view as a
 * ShapeLinearLayout, or null, on each call.
 */
package com.mirenor.mobile.ui.adapter

import com.hjq.shape.layout.ShapeLinearLayout
import com.mirenor.mobile.R

class TextCardCircleLayoutLookup(private val holder: CardMsgAdAdapter.TextCardMsgViewHolder) : () -> ShapeLinearLayout? {
    override operator fun invoke(): ShapeLinearLayout? {
        return holder.findViewById<ShapeLinearLayout>(R.id.circle_layout)
    }
}
