/*
 * Shows a dialog with two buttons that both close it. The go-to button first opens the WeChat mini
 * program through WxMiniProgram.
 */
package com.mirenor.mobile.ui.dialog

import action.AnimAction
import android.content.Context
import android.view.View
import com.hjq.base.BaseDialog
import com.mirenor.mobile.R

/**
 * 小程序弹窗: 前往小程序或关闭
 */
class WxMiniProgramDialog {

    class Builder(context: Context) : BaseDialog.Builder<Builder>(context) {

        init {
            setContentView(R.layout.dialog_wx_mini_program)
            setAnimStyle(AnimAction.ANIM_DEFAULT)
            setOnClickListener(R.id.btn_go_to_mini_program, R.id.btn_close)
        }

        override fun onClick(view: View) {
            // The close button falls through to dismiss alone.
            if (view.id == R.id.btn_go_to_mini_program) WxMiniProgram.open(getContext())
            dismiss()
        }
    }
}
