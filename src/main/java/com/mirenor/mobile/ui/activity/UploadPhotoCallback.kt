/*
 * When an upload request succeeds, shows a short notice and appends the returned photo to the
 * activity's photo list.
 */
package com.mirenor.mobile.ui.activity

import com.mirenor.mobile.http.api.GetRecommendMarriageSeekingApi
import com.mirenor.mobile.http.model.HttpData
import app.util.ToastUtils
import callback.RequestCallback

class UploadPhotoCallback(private val activity: EditJiaoyouInfoActivity) : RequestCallback<HttpData<GetRecommendMarriageSeekingApi.UserPhotoDto>>(activity) {

    override fun onSucceed(result: HttpData<GetRecommendMarriageSeekingApi.UserPhotoDto>?) {
        // The notice is shown before the payload is checked, so it appears even when nothing gets
        // added.
        ToastUtils.showShort("上传成功")
        // A null result, null data or null photo list adds nothing.
        result?.data?.let {
            this.activity.photos?.add(it)
        }
    }
}
