/*
 * Lets an image-card holder act as a function that looks up its nick_name TextView, or null, on
 * each call.
 */
package com.mirenor.mobile.ui.adapter

import android.widget.TextView
import com.mirenor.mobile.R

class NickNameLookup(private val holder: CardMsgAdAdapter.ImageCardMsgViewHolder) : () -> TextView? {
    override operator fun invoke(): TextView? {
        return holder.findViewById<TextView>(R.id.nick_name)
    }
}
