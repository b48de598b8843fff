/*
 * Shows a blind-box match's profile in a dialog and lets the user copy that person's WeChat ID.
 * The builder sets its layout in init, and bindData fills six text views from a
 * ChouBlindBoxFriendsApi.BlindBoxFriendsDto and keeps the WeChat value in userWechat. The copy
 * button's click handler later reads that field, so bindData must run before the button is pressed
 * for the copied text to match what is shown.
 */
package com.mirenor.mobile.ui.dialog

import android.content.Context
import android.view.View
import android.widget.TextView
import com.blankj.utilcode.util.ClipboardUtils
import com.hjq.base.BaseDialog
import com.mirenor.mobile.R
import com.mirenor.mobile.http.api.ChouBlindBoxFriendsApi
import app.util.ToastUtils

class BlindBoxFriendsDialog {
    class Builder(context: Context) : BaseDialog.Builder<Builder>(context) {
        /**
         * Each view is looked up lazily on first access, which happens after init has set the
         * content view; a missing id yields null and the safe-call setters in bindData then skip
         * that view.
         */
        private val sexViewLazy = lazy { findViewById<TextView?>(R.id.tv_sex) }
        private val wechatViewLazy = lazy { findViewById<TextView?>(R.id.input_wechat) }
        private val birthdayViewLazy = lazy { findViewById<TextView?>(R.id.tv_birthday) }
        private val ageViewLazy = lazy { findViewById<TextView?>(R.id.age_tv) }
        private val constellationViewLazy = lazy { findViewById<TextView?>(R.id.xingzuo_tv) }
        private val introduceViewLazy = lazy { findViewById<TextView?>(R.id.self_introduce) }

        private var userWechat : String = ""

        init {
            setContentView(R.layout.blind_box_friends_dialog)

            // Registers this builder as the click listener for the copy button; onClick then
            // dispatches on the view id.
            setOnClickListener(R.id.btn_copy)
        }



        fun getAgeView(): TextView? {
            return ageViewLazy.value
        }

        fun getWechatView(): TextView? {
            return wechatViewLazy.value
        }

        fun getIntroduceView(): TextView? {
            return introduceViewLazy.value
        }

        fun getBirthdayView(): TextView? {
            return birthdayViewLazy.value
        }




        fun getSexView(): TextView? {
            return sexViewLazy.value
        }

        fun getConstellationView(): TextView? {
            return constellationViewLazy.value
        }
        /**
         * 绑定数据
         * @param blindBoxFriendsDto
         */
        fun bindData(blindBoxFriendsDto: ChouBlindBoxFriendsApi.BlindBoxFriendsDto):Builder{
            val sex = blindBoxFriendsDto.sex
            // Only the exact string "0" maps to 男; every other value, including an unexpected
            // code, is shown as 女.
            getSexView()?.text = if (sex == "0") "男" else "女"

            // Kept separately so onClick copies the value bound here instead of reading the text
            // view back.
            userWechat = blindBoxFriendsDto.wechat
            getWechatView()?.text = blindBoxFriendsDto.wechat
            getBirthdayView()?.text = blindBoxFriendsDto.birthday
            getAgeView()?.text = blindBoxFriendsDto.age
            getConstellationView()?.text = blindBoxFriendsDto.constellation
            getIntroduceView()?.text = blindBoxFriendsDto.introduce
            return this
        }

        override fun onClick(v: View) {
            when (v.id) {
                R.id.btn_copy -> {
                    ClipboardUtils.copyText(userWechat)
                    ToastUtils.showShort("复制成功")
                }
            }
        }
    }
}
