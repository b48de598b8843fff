package com.mirenor.mobile.ui.dialog

import android.content.Context
import android.view.Gravity

import com.hjq.base.BaseDialog
import com.mirenor.mobile.R

import action.AnimAction

object CopyDialog {
    class CopyDialogBuilder(context: Context) : BaseDialog.Builder<CopyDialogBuilder>(context) {
        init {
            setContentView(R.layout.copy_dialog)
            // The dialog opens at the bottom of the screen, using the bottom animation style.
            setAnimStyle(AnimAction.ANIM_BOTTOM)
            setGravity(Gravity.BOTTOM)
        }
    }
}
