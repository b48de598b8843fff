/*
 * Lets an image-card holder act as a no-argument function that looks up its nine_img_view view as
 * a BGANinePhotoLayout, or null, on each call.
 */
package com.mirenor.mobile.ui.adapter

import cn.bingoogolapple.photopicker.widget.BGANinePhotoLayout
import com.mirenor.mobile.R

class NineImageViewLookup(private val holder: CardMsgAdAdapter.ImageCardMsgViewHolder) : () -> BGANinePhotoLayout? {
    override operator fun invoke(): BGANinePhotoLayout? {
        return holder.findViewById<BGANinePhotoLayout>(R.id.nine_img_view)
    }
}
