/*
 * Each invoke finds the send_time TextView in the image-card holder, and its return type is
 * nullable.
 */
package com.mirenor.mobile.ui.adapter

import android.widget.TextView

import com.mirenor.mobile.R

import kotlin.jvm.functions.Function0

class ImageCardSendTimeLookup(private val holder: MySendCardMsgAdapter.ImageCardMsgViewHolder) :
    Function0<TextView?> {
    override fun invoke(): TextView? {
        return holder.findViewById(R.id.send_time)
    }
}
