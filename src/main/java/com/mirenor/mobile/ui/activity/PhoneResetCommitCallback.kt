/*
 * On commit success it shows the same 2000 ms success dialog as the activity's commit path.
 * PhoneResetDismissListener then finishes the activity once the dialog closes.
 */
package com.mirenor.mobile.ui.activity

import com.mirenor.mobile.R
import com.mirenor.mobile.http.model.HttpData
import com.mirenor.mobile.ui.dialog.MessageDialog

import callback.RequestCallback

class PhoneResetCommitCallback(private val activity: PhoneResetActivity) : RequestCallback<HttpData<Void?>>(activity) {

    override fun onSucceed(result: HttpData<Void?>?) {
        MessageDialog.MessageDialogBuilder(activity)
            .setIcon(MessageDialog.defaultIcon())
            .setMessage(R.string.phone_reset_commit_succeed)
            .setDuration(2000)
            .setOnDismissListener(PhoneResetDismissListener(activity))
            .show()
    }
}
