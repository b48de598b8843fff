/*
 * Collects a phone number and a verification code in the common dialog frame. The countdown view
 * acts as the send-code button: it needs an 11-character phone entry, then shows a hint and starts
 * counting. Confirm repeats that length check, requires a non-blank code, dismisses, and passes
 * both strings to onVerify. Cancel dismisses and calls onCancel.
 */
package com.mirenor.mobile.ui.dialog

import android.content.Context
import android.view.View
import android.widget.EditText
import app.util.ToastUtils
import com.hjq.base.BaseDialog
import com.hjq.widget.view.CountdownView
import com.mirenor.mobile.R

/**
 * 手机号认证: 手机号与验证码, 确定时检查后交给 listener
 */
class PhoneVerifyDialog {

    class Builder(context: Context) : CommonDialog.Builder<Builder>(context) {

        /**
         * Callers assign this property directly, since there is no chained setter for it.
         */
        var listener: OnPhoneVerifyListener? = null

        private val phoneView: EditText? by lazy { findViewById(R.id.tv_safe_phone) }
        private val codeView: EditText? by lazy { findViewById(R.id.et_safe_code) }
        private val countdownView: CountdownView? by lazy { findViewById(R.id.cv_safe_countdown) }

        init {
            setContentLayout(R.layout.safe_dialog)
            // Registering the countdown view routes its taps to onClick, where the view is matched
            // by identity.
            setOnClickListener(countdownView)
        }

        fun setTitle(title: CharSequence?): Builder = setTitleText(title)

        override fun onClick(view: View) {
            when (view) {
                countdownView -> {
                    // Only the character count is checked here. For example, a 10-character entry
                    // stops with the phone-input error toast and no countdown.
                    if (phoneView?.text?.length != 11) {
                        ToastUtils.showShortResource(R.string.common_phone_input_error)
                        return
                    }
                    ToastUtils.showShortResource(R.string.common_code_send_hint)
                    countdownView?.start()
                }
                getConfirmView() -> {
                    if (phoneView?.text?.length != 11) {
                        ToastUtils.showShortResource(R.string.common_phone_input_error)
                        return
                    }
                    if (codeView?.text.isNullOrBlank()) {
                        ToastUtils.showShortResource(R.string.common_code_error_hint)
                        return
                    }
                    dismissIfNeeded()
                    // Both values are read after the checks, so the phone has 11 characters and
                    // the code is not blank.
                    listener?.onVerify(dialog, phoneView?.text.toString(), codeView?.text.toString())
                }
                getCancelView() -> {
                    dismissIfNeeded()
                    listener?.onCancel(dialog)
                }
            }
        }
    }

    interface OnPhoneVerifyListener {
        fun onVerify(dialog: BaseDialog?, phone: String, code: String)
        fun onCancel(dialog: BaseDialog?)
    }
}
