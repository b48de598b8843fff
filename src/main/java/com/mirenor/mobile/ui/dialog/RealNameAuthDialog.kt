/*
 * Shows a title and a message in the common dialog frame using message_dialog's layout. Either
 * button dismisses the dialog and then reports onConfirm or onCancel to the listener.
 */
package com.mirenor.mobile.ui.dialog

import android.content.Context
import android.view.View
import android.widget.TextView
import com.hjq.base.BaseDialog
import com.mirenor.mobile.R
import com.mirenor.mobile.aop.SingleClick

/**
 * Asks before an action (a role choice, real-name authentication, unlocking): confirm or cancel.
 */
class RealNameAuthDialog {

    interface OnRealNameActionListener {
        fun onCancel(dialog: BaseDialog?)
        fun onConfirm(dialog: BaseDialog?)
    }

    class Builder(context: Context) : CommonDialog.Builder<Builder>(context) {
        private val messageView by lazy { findViewById<TextView>(R.id.tv_message_message) }
        /**
         * This is public and is also set by setListener, and both write the same field.
         */
        var listener: OnRealNameActionListener? = null

        init {
            setContentLayout(R.layout.message_dialog)
        }

        fun setTitle(text: CharSequence?): Builder = setTitleText(text)

        fun setMessage(text: CharSequence?): Builder {
            messageView?.text = text
            return this
        }

        fun setListener(listener: OnRealNameActionListener?): Builder {
            this.listener = listener
            return this
        }

        @SingleClick
        override fun onClick(view: View) {
            // Dismissal comes first, so the listener runs while the dialog is already closing.
            dismissIfNeeded()
            // A click on any other view only dismisses the dialog.
            when (view.id) {
                R.id.tv_ui_confirm -> listener?.onConfirm(dialog)
                R.id.tv_ui_cancel -> listener?.onCancel(dialog)
            }
        }
    }
}
