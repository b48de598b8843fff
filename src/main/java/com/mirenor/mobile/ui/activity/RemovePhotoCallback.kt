/*
 * When the removal request succeeds, drops the photo at the captured position from the activity's
 * photo list.
 */
package com.mirenor.mobile.ui.activity

import com.mirenor.mobile.http.model.HttpData
import callback.RequestCallback

class RemovePhotoCallback(private val activity: EditJiaoyouInfoActivity,private val index: Int) : RequestCallback<HttpData<Any>>(activity) {

    override fun onSucceed(result: HttpData<Any>?) {
        // The index was fixed when the callback was built, so the list must still hold that
        // position here; a null list is skipped.
        activity.photos?.removeAt(index)
    }

}
