/*
 * Lets a text-card holder act as a function that looks up its msg_content TextView, or null, on
 * each call.
 */
package com.mirenor.mobile.ui.adapter

import android.widget.TextView
import com.mirenor.mobile.R

class TextCardMsgContentLookup(private val holder: CardMsgAdAdapter.TextCardMsgViewHolder) : () -> TextView? {
    override operator fun invoke(): TextView? {
        return holder.findViewById<TextView>(R.id.msg_content)
    }
}
