/*
 * Shows the signed-in user's search status as two radio buttons and sends each change to the
 * server. initView seeds the checked button from the cached session's userExtInfo first, then
 * attaches the change listener. Checking rb_1 sends 0 and checking rb_2 sends 1 through
 * ChangeUserStatusApi. On success the cached searchStatus is updated and the new value is posted
 * on the event bus under "changeUserStatus" for other screens to react to.
 */
package com.mirenor.mobile.ui.activity

import android.widget.RadioButton
import android.widget.RadioGroup
import com.mirenor.mobile.R
import com.mirenor.mobile.app.AppActivity
import com.mirenor.mobile.http.api.ChangeUserStatusApi
import com.mirenor.mobile.http.model.HttpData
import com.mirenor.mobile.manager.UserSessionManager
import app.util.ToastUtils
import bus.EventBus
import callback.RequestCallback
import request.PostRequest

class ChangeMyStatusActivity : AppActivity() {

    private val rgStatus by lazy { findViewById<RadioGroup>(R.id.rg_status) }
    private val rb1 by lazy { findViewById<RadioButton>(R.id.rb_1) }
    private val rb2 by lazy { findViewById<RadioButton>(R.id.rb_2) }

    override fun getLayoutId(): Int {
        return R.layout.activity_change_my_status
    }

    override fun initView() {
        val userExtInfo = UserSessionManager.userInfo?.userExtInfo
        if (userExtInfo != null) {
            // A searchStatus of 0 checks rb1 and any other value checks rb2. When userExtInfo is
            // null, neither button starts checked.
            if (userExtInfo.searchStatus == 0) {
                rb1?.isChecked = true
            } else {
                rb2?.isChecked = true
            }
        }
        // The listener is attached only after the initial button is checked, so seeding the saved
        // status does not fire a request.
        rgStatus?.setOnCheckedChangeListener { _, checkedId ->
            if (checkedId == R.id.rb_1) {
                changeUserStatus(0)
            } else if (checkedId == R.id.rb_2) {
                changeUserStatus(1)
            }
        }
    }

    override fun initData() {

    }

    /**
     * 账号状态修改
     */
    private fun changeUserStatus(status: Int) {
        PostRequest(this).api(ChangeUserStatusApi().apply {
            this.status=status
        }).request(object : RequestCallback<HttpData<Any>>(this) {
            override fun onSucceed(result: HttpData<Any>?) {
                ToastUtils.showShort("修改成功")
                // The session cache changes only inside onSucceed, so a failed request leaves the
                // cached searchStatus as it was.
                UserSessionManager.userInfo?.userExtInfo?.searchStatus=status
                EventBus.post("changeUserStatus",status)
            }
        })
    }
}
