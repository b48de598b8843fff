/*
 * Works like ImageCardDelButtonLookup but for the text-card holder: each invoke finds btn_del as a
 * nullable TextView.
 */
package com.mirenor.mobile.ui.adapter

import android.widget.TextView

import com.mirenor.mobile.R

import kotlin.jvm.functions.Function0

class TextCardDelButtonLookup(private val holder: MySendCardMsgAdapter.TextCardMsgViewHolder) :
    Function0<TextView?> {
    override fun invoke(): TextView? {
        return holder.findViewById(R.id.btn_del)
    }
}
