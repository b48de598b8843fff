/*
 * Function object that, on each call, looks up and returns the btn_share linear layout from the
 * given video card holder.
 */
package com.mirenor.mobile.ui.adapter

import android.widget.LinearLayout
import com.mirenor.mobile.R

private class ShareButtonFinder(private val holder: CardMsgAdAdapter.VideoCardMsgViewHolder) : () -> LinearLayout {
    override fun invoke(): LinearLayout {
        return holder.findViewById(R.id.btn_share)
    }
}
