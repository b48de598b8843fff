package com.mirenor.mobile.ui.activity

import com.hjq.base.BaseDialog

class PhoneResetDismissListener(private val activity: PhoneResetActivity) :
    BaseDialog.j_2 {

    /**
     * Ends the page however the dialog was dismissed. dialog is not used and may be null.
     */
    override fun d(dialog: BaseDialog?) {
        activity.finish()
    }
}
