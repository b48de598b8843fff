/*
 * Has the user pick a role once, from three buttons, each opening a confirmation dialog that warns
 * the choice cannot be changed. Confirming maps the button to a role id and posts it with
 * ChangeUserRoleApi, while cancelling only closes the dialog. On success the screen shows a toast,
 * opens ImproveUserInfoActivity with the same role id, and finishes. The back button is ignored,
 * so this screen is normally left only after a successful role change.
 */
package com.mirenor.mobile.ui.activity

import android.view.View
import com.hjq.base.BaseDialog
import com.mirenor.mobile.R
import com.mirenor.mobile.aop.SingleClick
import com.mirenor.mobile.app.AppActivity
import com.mirenor.mobile.http.api.ChangeUserRoleApi
import com.mirenor.mobile.http.model.HttpData
import com.mirenor.mobile.ui.dialog.RealNameAuthDialog
import app.util.ToastUtils
import callback.RequestCallback
import request.PostRequest

class ChooseRoleActivity : AppActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_choose_role
    }

    override fun initView() {
        setOnClickListener(R.id.btn_me,R.id.btn_parent,R.id.btn_hongnian)
    }

    override fun initData() {

    }

    @SingleClick
    override fun onClick(view: View) {
        // Button-to-role mapping: btn_me sends 2, btn_parent sends 3 and btn_hongnian sends 4; the
        // role id is sent only from onConfirm.
        if (view.id == R.id.btn_me) {
            RealNameAuthDialog.Builder(this)
                .setTitle("温馨提示")
                .setMessage("您选择角色的是本人,选择之后不可修改\n是否确认?")
                .setListener(object : RealNameAuthDialog.OnRealNameActionListener{
                    override fun onCancel(dialog: BaseDialog?) {
                    }
                    override fun onConfirm(dialog: BaseDialog?) {
                        changeUserRole(2)
                    }
                })
                .show()
        }
        else if (view.id == R.id.btn_parent) {
            RealNameAuthDialog.Builder(this)
                .setTitle("温馨提示")
                .setMessage("您选择角色的是父母,选择之后不可修改\n是否确认?")
                .setListener(object : RealNameAuthDialog.OnRealNameActionListener{
                    override fun onCancel(dialog: BaseDialog?) {
                    }
                    override fun onConfirm(dialog: BaseDialog?) {
                        changeUserRole(3)
                    }
                })
                .show()
        }
        else if (view.id == R.id.btn_hongnian) {
            RealNameAuthDialog.Builder(this)
                .setTitle("温馨提示")
                .setMessage("您选择角色的是红娘,选择之后不可修改\n是否确认?")
                .setListener(object : RealNameAuthDialog.OnRealNameActionListener{
                    override fun onCancel(dialog: BaseDialog?) {
                    }
                    override fun onConfirm(dialog: BaseDialog?) {
                        changeUserRole(4)
                    }
                })
                .show()
        }
    }

    private fun changeUserRole(roleId: Int) {
        PostRequest(this).api(ChangeUserRoleApi().apply {
            this.roleId=roleId
        }).request(object : RequestCallback<HttpData<Any>>(this) {
            // finish is called only here, so if the request fails the screen stays open and the
            // user can choose again.
            override fun onSucceed(result: HttpData<Any>?) {
                ToastUtils.showShort("设置成功")
                ImproveUserInfoActivity.start(this@ChooseRoleActivity, roleId = roleId)
                finish()
            }
        })
    }

    /**
     * Leaving this empty without calling super makes the back key do nothing, keeping the user on
     * this screen until a role is set.
     */
    override fun onBackPressed() {
    }
}
