/*
 * Lets a text-card holder act as a function that looks up its city_name TextView, or null, on each
 * call.
 */
package com.mirenor.mobile.ui.adapter

import android.widget.TextView
import com.mirenor.mobile.R

class TextCardCityNameLookup(private val holder: CardMsgAdAdapter.TextCardMsgViewHolder) : () -> TextView? {
    override operator fun invoke(): TextView? {
        return holder.findViewById<TextView>(R.id.city_name)
    }
}
