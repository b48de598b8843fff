/*
 * Each invoke looks up nine_img_view in the image-card holder and returns it as a nullable
 * BGANinePhotoLayout from the photopicker library.
 */
package com.mirenor.mobile.ui.adapter

import cn.bingoogolapple.photopicker.widget.BGANinePhotoLayout

import com.mirenor.mobile.R

import kotlin.jvm.functions.Function0

class ImageCardNineImgViewLookup(private val holder: MySendCardMsgAdapter.ImageCardMsgViewHolder) :
    Function0<BGANinePhotoLayout?> {
    override fun invoke(): BGANinePhotoLayout? {
        return holder.findViewById(R.id.nine_img_view)
    }
}
