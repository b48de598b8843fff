/*
 * Function object that, on each call, looks up and returns the circle_layout ShapeLinearLayout
 * from the given video card holder, typed for the caller.
 */
package com.mirenor.mobile.ui.adapter

import com.hjq.shape.layout.ShapeLinearLayout
import com.mirenor.mobile.R

private class CircleLayoutFinder(private val holder: CardMsgAdAdapter.VideoCardMsgViewHolder) : () -> ShapeLinearLayout {
    override fun invoke(): ShapeLinearLayout {
        return holder.findViewById(R.id.circle_layout)
    }
}
