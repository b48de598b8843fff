/*
 * Lets an ad holder act as a no-argument function that looks up its listitem_ad_express
 * FrameLayout, or null, on each call.
 */
package com.mirenor.mobile.ui.adapter

import android.widget.FrameLayout
import com.mirenor.mobile.R

class ExpressAdLayoutLookup(private val holder: CardMsgAdAdapter.AdViewHolder) : () -> FrameLayout? {
    override operator fun invoke(): FrameLayout? {
        return holder.findViewById<FrameLayout>(R.id.listitem_ad_express)
    }
}
