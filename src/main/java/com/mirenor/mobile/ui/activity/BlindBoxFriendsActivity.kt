/*
 * Waits for a tap on btn_chou, then posts ChouBlindBoxFriendsApi and, when the response carries
 * data, opens BlindBoxFriendsDialog bound to that friend.
 */
package com.mirenor.mobile.ui.activity

import android.view.View
import com.mirenor.mobile.R
import com.mirenor.mobile.app.AppActivity
import com.mirenor.mobile.http.api.ChouBlindBoxFriendsApi
import com.mirenor.mobile.http.model.HttpData
import com.mirenor.mobile.ui.dialog.BlindBoxFriendsDialog
import callback.RequestCallback
import request.PostRequest

/**
 * Draws a blind-box friend and shows it in BlindBoxFriendsDialog.
 */
class BlindBoxFriendsActivity : AppActivity() {

    override fun getLayoutId(): Int = R.layout.activity_blind_box_friends

    override fun initView() {
        // Registers this activity as the button's click listener, so taps arrive in onClick below.
        setOnClickListener(R.id.btn_chou)
    }

    override fun initData() {}

    override fun onClick(view: View) {
        if (view.id == R.id.btn_chou) {
            // Every tap sends a fresh request.
            PostRequest(this)
                .api(ChouBlindBoxFriendsApi())
                .request(object : RequestCallback<HttpData<ChouBlindBoxFriendsApi.BlindBoxFriendsDto>>(this) {
                    override fun onSucceed(result: HttpData<ChouBlindBoxFriendsApi.BlindBoxFriendsDto>?) {
                        // A null result or missing data opens no dialog. onFail is not overridden,
                        // so failures get whatever RequestCallback does by default.
                        result?.data?.let { BlindBoxFriendsDialog.Builder(getContext()).bindData(it).show() }
                    }
                })
        }
    }
}
