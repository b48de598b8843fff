/*
 * Finishes the held PhoneResetActivity whenever the dialog it is attached to closes.
 */
package com.mirenor.mobile.ui.activity

import com.hjq.base.BaseDialog

class PhoneResetDismissListener(private val activity: PhoneResetActivity) :
    BaseDialog.OnDismissListener {

    override fun onDismiss(dialog: BaseDialog?) {
        activity.finish()
    }
}
