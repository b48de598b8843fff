/*
 * Builds a contact dialog with a phone, QQ and WeChat value, each next to a copy button. The
 * setters fill the text views and return the builder so calls can be chained. onClick copies the
 * text a view currently shows to the clipboard, then shows a short toast.
 */
package com.mirenor.mobile.ui.dialog

import android.content.Context
import android.view.View
import android.widget.TextView

import com.blankj.utilcode.util.ClipboardUtils
import com.mirenor.mobile.R
import com.mirenor.mobile.aop.SingleClick

import app.util.ToastUtils

object ContactDialog {
    class ContactDialogBuilder(context: Context) : CommonDialog.Builder<ContactDialogBuilder>(context) {
        /**
         * Property initializers run before init sets the content view, so lazy waits until first
         * access to look up each view. It then keeps the found view, or null, for later calls.
         */
        private val phoneNumberViewLazy = lazy { findViewById<TextView?>(R.id.tv_phone_number) }
        private val qqNumberViewLazy = lazy { findViewById<TextView?>(R.id.tv_qq_number) }
        private val wechatNumberViewLazy = lazy { findViewById<TextView?>(R.id.tv_wechat_number) }

        init {
            setContentView(R.layout.dialog_contact)
            // Sends taps on the three copy buttons to onClick below; no other views in the layout
            // are registered here.
            setOnClickListener(R.id.copy_phone_number, R.id.copy_qq_number, R.id.copy_wechat_number)
        }

        @SingleClick
        override fun onClick(view: View) {
            when (view.id) {
                R.id.copy_phone_number -> {
                    // Copies the text on screen, so after setPhoneNumber gets a blank value, the
                    // placeholder text is what goes to the clipboard.
                    ClipboardUtils.copyText(getPhoneNumberView()?.text.toString())
                    ToastUtils.showShort("复制成功")
                }
                R.id.copy_qq_number -> {
                    ClipboardUtils.copyText(getQqNumberView()?.text.toString())
                    ToastUtils.showShort("复制成功")
                }
                R.id.copy_wechat_number -> {
                    ClipboardUtils.copyText(getWechatNumberView()?.text.toString())
                    ToastUtils.showShort("复制成功")
                }
            }
        }

        fun getPhoneNumberView(): TextView? {
            return phoneNumberViewLazy.value
        }

        fun getWechatNumberView(): TextView? {
            return wechatNumberViewLazy.value
        }

        fun getQqNumberView(): TextView? {
            return qqNumberViewLazy.value
        }

        fun setPhoneNumber(phoneNumber: String?): ContactDialogBuilder {
            // Null, empty and whitespace-only values all show the fixed placeholder. If the view
            // is missing, nothing is set, but the builder is still returned.
            getPhoneNumberView()?.text = if (phoneNumber.isNullOrBlank()) "未填写" else phoneNumber
            return this
        }

        fun setQqNumber(qqNumber: String?): ContactDialogBuilder {
            getQqNumberView()?.text = if (qqNumber.isNullOrBlank()) "未填写" else qqNumber
            return this
        }

        fun setWechatNumber(wechatNumber: String?): ContactDialogBuilder {
            getWechatNumberView()?.text = if (wechatNumber.isNullOrBlank()) "未填写" else wechatNumber
            return this
        }
    }
}
