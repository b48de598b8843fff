/*
 * Exposes the text-card holder's circle thumbnail lookup as a no-argument Kotlin function, usable
 * wherever a () -> ImageView? is taken; callers must handle null.
 */
package com.mirenor.mobile.ui.adapter

import android.widget.ImageView

import com.mirenor.mobile.R

import kotlin.jvm.functions.Function0

/**
 * Resolves R.id.circle_thumb as an ImageView on every invoke. Nothing is cached.
 */
class MySendTextCardCircleThumbLookup(private val holder: MySendCardMsgAdapter.TextCardMsgViewHolder) :
    Function0<ImageView?> {
    override fun invoke(): ImageView? {
        return holder.findViewById(R.id.circle_thumb)
    }
}
