/*
 * Function object that, on each call, looks up and returns the send_time text view from the given
 * text card holder.
 */
package com.mirenor.mobile.ui.adapter

import android.widget.TextView
import com.mirenor.mobile.R

private class SendTimeFinder(private val holder: CardMsgAdAdapter.TextCardMsgViewHolder) : () -> TextView {
    override fun invoke(): TextView {
        return holder.findViewById(R.id.send_time)
    }
}
