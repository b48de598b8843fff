package com.mirenor.mobile.ui.activity

import com.mirenor.mobile.http.model.HttpData
import df.a_2

class RemovePhotoCallback(private val activity: EditJiaoyouInfoActivity,private val index: Int) : a_2<HttpData<Any>>(activity) {

    override fun J(result: HttpData<Any>?) {
        // Removes by the index fixed at construction; an out-of-range index throws.
        val deletePhoto = activity.photos?.removeAt(index)
    }

}
