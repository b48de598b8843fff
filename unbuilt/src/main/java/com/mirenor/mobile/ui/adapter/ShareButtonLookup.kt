/*
 * Lets an image-card holder act as a function that looks up its btn_share view as a LinearLayout,
 * or null, on each call.
 */
package com.mirenor.mobile.ui.adapter

import android.widget.LinearLayout
import com.mirenor.mobile.R

class ShareButtonLookup(private val holder: CardMsgAdAdapter.ImageCardMsgViewHolder) : () -> LinearLayout? {
    override operator fun invoke(): LinearLayout? {
        return holder.findViewById<LinearLayout>(R.id.btn_share)
    }
}
