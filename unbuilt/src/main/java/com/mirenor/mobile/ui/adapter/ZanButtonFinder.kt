/*
 * Function object that, on each call, looks up and returns the btn_zan ShapeCheckBox from the
 * given video card holder.
 */
package com.mirenor.mobile.ui.adapter

import com.hjq.shape.view.ShapeCheckBox
import com.mirenor.mobile.R

private class ZanButtonFinder(private val holder: CardMsgAdAdapter.VideoCardMsgViewHolder) : () -> ShapeCheckBox {
    override fun invoke(): ShapeCheckBox {
        return holder.findViewById(R.id.btn_zan)
    }
}
