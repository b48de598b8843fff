/*
 * Exposes the text-card holder's circle layout lookup as a no-argument Kotlin function, usable
 * wherever a () -> ShapeLinearLayout? is taken; callers must handle a null result.
 */
package com.mirenor.mobile.ui.adapter

import com.hjq.shape.layout.ShapeLinearLayout

import com.mirenor.mobile.R

import kotlin.jvm.functions.Function0

/**
 * Resolves R.id.circle_layout as a ShapeLinearLayout on each invoke. The result is not kept.
 */
class MySendTextCardCircleLayoutLookup(private val holder: MySendCardMsgAdapter.TextCardMsgViewHolder) :
    Function0<ShapeLinearLayout?> {
    override fun invoke(): ShapeLinearLayout? {
        return holder.findViewById(R.id.circle_layout)
    }
}
