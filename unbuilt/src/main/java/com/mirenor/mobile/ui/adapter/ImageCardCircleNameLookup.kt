/*
 * Each invoke finds the circle_name TextView in the image-card holder, and the result is nullable,
 * so callers must check it.
 */
package com.mirenor.mobile.ui.adapter

import android.widget.TextView

import com.mirenor.mobile.R

import kotlin.jvm.functions.Function0

class ImageCardCircleNameLookup(private val holder: MySendCardMsgAdapter.ImageCardMsgViewHolder) :
    Function0<TextView?> {
    override fun invoke(): TextView? {
        return holder.findViewById(R.id.circle_name)
    }
}
