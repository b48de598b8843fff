/*
 * Lets an image-card holder act as a function that looks up its send_time TextView, or null, on
 * each call.
 */
package com.mirenor.mobile.ui.adapter

import android.widget.TextView
import com.mirenor.mobile.R

class SendTimeLookup(private val holder: CardMsgAdAdapter.ImageCardMsgViewHolder) : () -> TextView? {
    override operator fun invoke(): TextView? {
        return holder.findViewById<TextView>(R.id.send_time)
    }
}
