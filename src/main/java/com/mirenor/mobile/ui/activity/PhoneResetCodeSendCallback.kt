/*
 * Request callback for sending a code: on success it shows the sent hint and starts the held
 * activity's countdown, the same steps as the activity's local countdown click.
 */
package com.mirenor.mobile.ui.activity

import com.mirenor.mobile.R
import com.mirenor.mobile.http.model.HttpData

import callback.RequestCallback

import app.util.ToastUtils

class PhoneResetCodeSendCallback(private val activity: PhoneResetActivity) : RequestCallback<HttpData<Void?>>(activity) {

    override fun onSucceed(result: HttpData<Void?>?) {
        ToastUtils.showShortResource(R.string.common_code_send_hint)
        activity.countdownView?.start()
    }
}
