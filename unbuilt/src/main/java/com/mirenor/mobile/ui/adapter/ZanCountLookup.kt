/*
 * Lets an image-card holder act as a function that looks up its tv_zan_num TextView, or null, on
 * each call.
 */
package com.mirenor.mobile.ui.adapter

import android.widget.TextView
import com.mirenor.mobile.R

class ZanCountLookup(private val holder: CardMsgAdAdapter.ImageCardMsgViewHolder) : () -> TextView? {
    override operator fun invoke(): TextView? {
        return holder.findViewById<TextView>(R.id.tv_zan_num)
    }
}
