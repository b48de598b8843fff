/*
 * Lets an image-card holder act as a function that looks up its btn_zan view as a ShapeCheckBox,
 * or null, on each call.
 */
package com.mirenor.mobile.ui.adapter

import com.hjq.shape.view.ShapeCheckBox
import com.mirenor.mobile.R

class ZanCheckBoxLookup(private val holder: CardMsgAdAdapter.ImageCardMsgViewHolder) : () -> ShapeCheckBox? {
    override operator fun invoke(): ShapeCheckBox? {
        return holder.findViewById<ShapeCheckBox>(R.id.btn_zan)
    }
}
