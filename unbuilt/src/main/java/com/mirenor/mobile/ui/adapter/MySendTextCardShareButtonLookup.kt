/*
 * Exposes the text-card holder's share button lookup as a no-argument Kotlin function, usable
 * wherever a () -> LinearLayout? is taken; callers must handle null.
 */
package com.mirenor.mobile.ui.adapter

import android.widget.LinearLayout

import com.mirenor.mobile.R

import kotlin.jvm.functions.Function0

/**
 * Resolves R.id.btn_share as a LinearLayout on every invoke. Nothing is cached.
 */
class MySendTextCardShareButtonLookup(private val holder: MySendCardMsgAdapter.TextCardMsgViewHolder) :
    Function0<LinearLayout?> {
    override fun invoke(): LinearLayout? {
        return holder.findViewById(R.id.btn_share)
    }
}
