/*
 * Lets a text-card holder act as a no-argument function that looks up its btn_share view as a
 * LinearLayout, or null, on each call.
 */
package com.mirenor.mobile.ui.adapter

import android.widget.LinearLayout
import com.mirenor.mobile.R

class TextCardShareButtonLookup(private val holder: CardMsgAdAdapter.TextCardMsgViewHolder) : () -> LinearLayout? {
    override operator fun invoke(): LinearLayout? {
        return holder.findViewById<LinearLayout>(R.id.btn_share)
    }
}
