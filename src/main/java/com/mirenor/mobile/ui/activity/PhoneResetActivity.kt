/*
 * Lets the user enter a new phone number and an SMS code, checks both by length on the device, and
 * on commit shows a message dialog that lasts 2000 ms and finishes the page once it is dismissed.
 * FormValidator ties the commit button's enabled state to the phone and code fields. The
 * keyboard's Done action on the code field reuses onClick, but only while that button is enabled.
 * The countdown button starts its countdown locally after the same 11-character phone check.
 */
package com.mirenor.mobile.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.KeyEvent
import android.view.View
import android.view.animation.AnimationUtils
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import com.hjq.base.BaseDialog
import com.hjq.widget.view.CountdownView
import com.mirenor.mobile.R
import com.mirenor.mobile.aop.Log
import com.mirenor.mobile.aop.SingleClick
import com.mirenor.mobile.app.AppActivity
import com.mirenor.mobile.manager.FormValidator
import com.mirenor.mobile.ui.dialog.MessageDialog

import app.util.ToastUtils

/**
 *    desc   : 修改手机号
 */
class PhoneResetActivity : AppActivity(), TextView.OnEditorActionListener {

    companion object {

        // 验证码
        const val EXTRA_CODE = "code"

        /**
         * The code may be null; it is stored under EXTRA_CODE and read back by the same key in
         * initData.
         */
        @Log
        fun start(context: Context, code: String?) {
            val intent = Intent(context, PhoneResetActivity::class.java)
            intent.putExtra(EXTRA_CODE, code)
            if (context !is Activity) {
                // 如果当前不是 Activity 对象，就需要加入新任务栈标记
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    private var verifyCode: String? = null

    private val phoneView: EditText? by lazy { findViewById(R.id.et_phone_reset_phone) }
    private val codeView: EditText? by lazy { findViewById(R.id.et_phone_reset_code) }
    /**
     * Internal rather than private so PhoneResetCodeSendCallback in this module can start the
     * countdown.
     */
    internal val countdownView: CountdownView? by lazy { findViewById(R.id.cv_phone_reset_countdown) }
    private val commitView: Button? by lazy { findViewById(R.id.btn_phone_reset_commit) }

    override fun getLayoutId(): Int {
        return R.layout.phone_reset_activity
    }

    override fun initView() {
        setOnClickListener(countdownView, commitView)
        // Makes keyboard actions on the code field arrive at onEditorAction.
        codeView?.setOnEditorActionListener(this)

        // 提交按钮可用状态
        commitView?.let { button ->
            FormValidator.with(this)
                .addView(phoneView)
                .addView(codeView)
                .setMain(button)
                .build()
        }
    }

    override fun initData() {
            verifyCode = getString(EXTRA_CODE)
    }

    @SingleClick
    override fun onClick(view: View) {
        // If phoneView is null, the safe call yields null and toString gives the four-character
        // text "null", so the 11-length check fails and nothing is sent.
        if (view === countdownView) {
            // 检查手机号是否合法
            if (phoneView?.text.toString().length != 11) {
                phoneView?.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.shake_anim))
                ToastUtils.showShortResource(R.string.common_phone_input_error)
                return
            }
            ToastUtils.showShortResource(R.string.common_code_send_hint)
            countdownView?.start()

        } else if (view === commitView) {
            // 检查手机号是否合法
            if (phoneView?.text.toString().length != 11) {
                phoneView?.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.shake_anim))
                ToastUtils.showShortResource(R.string.common_phone_input_error)
                return
            }

            // 检查验证码是否合法
            if (codeView?.text.toString().length != getResources().getInteger(R.integer.sms_code_length)) {
                // Code length must equal the sms_code_length integer resource; unlike the phone
                // check, no shake animation is played here.
                ToastUtils.showShortResource(R.string.common_code_error_hint)
                return
            }
            // Clears the keyboard before the dialog appears.
            hideKeyboard(getCurrentFocus())

            // 显示修改成功提示，对话框关闭后结束页面
            MessageDialog.MessageDialogBuilder(this)
                .setIcon(MessageDialog.defaultIcon())
                .setMessage(R.string.phone_reset_commit_succeed)
                .setDuration(2000)
                .setOnDismissListener(BaseDialog.OnDismissListener { finish() })
                .show()
        }
    }

    /**
     * [TextView.OnEditorActionListener]
     */
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        // Any other action returns false so the framework keeps its default handling.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            // 模拟点击提交按钮
            commitView?.takeIf {
                it.isEnabled()
            }?.let {
                // Runs the full commit validation, so a bad code entered with Done still only
                // shows a toast.
                onClick(it)
                return true
            }
        }
        return false
    }
}
