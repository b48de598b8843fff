/*
 * Keeps a public list of the user's dating-profile photos on the screen and otherwise supplies
 * only its layout.
 */
package com.mirenor.mobile.ui.activity

import com.mirenor.mobile.R
import com.mirenor.mobile.app.AppActivity
import com.mirenor.mobile.http.api.GetRecommendMarriageSeekingApi

/**
 * Where the user edits the dating profile; this version holds only its photos, which
 * UploadPhotoCallback and RemovePhotoCallback change.
 */
class EditJiaoyouInfoActivity : AppActivity() {

    /**
     * Public and nullable so outside code can replace it or clear it; it starts as an empty list.
     */
    var photos: ArrayList<GetRecommendMarriageSeekingApi.UserPhotoDto>? = ArrayList()

    override fun getLayoutId(): Int = R.layout.activity_edit_jiaoyou_info

    override fun initView() {}

    override fun initData() {}
}
