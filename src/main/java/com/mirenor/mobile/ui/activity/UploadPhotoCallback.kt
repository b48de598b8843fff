package com.mirenor.mobile.ui.activity

import com.mirenor.mobile.http.api.GetRecommendMarriageSeekingApi
import com.mirenor.mobile.http.model.HttpData
import df.a_2
import pf.n_2

class UploadPhotoCallback(private val activity: EditJiaoyouInfoActivity) : a_2<HttpData<GetRecommendMarriageSeekingApi.UserPhotoDto>>(activity) {

    override fun J(result: HttpData<GetRecommendMarriageSeekingApi.UserPhotoDto>?) {
        // The success message shows even when result or data is null; only non-null data is
        // appended.
        n_2.A("上传成功")
        result?.data?.let {
            this.activity.photos?.add(it)
        }
    }
}
