/*
 * Lets a text-card holder act as a function that looks up its circle_name TextView, or null, on
 * each call.
 */
package com.mirenor.mobile.ui.adapter

import android.widget.TextView
import com.mirenor.mobile.R

class TextCardCircleNameLookup(private val holder: CardMsgAdAdapter.TextCardMsgViewHolder) : () -> TextView? {
    override operator fun invoke(): TextView? {
        return holder.findViewById<TextView>(R.id.circle_name)
    }
}
