/*
 * Function object that, on each call, looks up and returns the msg_content text view from the
 * given video card holder.
 */
package com.mirenor.mobile.ui.adapter

import android.widget.TextView
import com.mirenor.mobile.R

private class MsgContentFinder(private val holder: CardMsgAdAdapter.VideoCardMsgViewHolder) : () -> TextView {
    override fun invoke(): TextView {
        return holder.findViewById(R.id.msg_content)
    }
}
