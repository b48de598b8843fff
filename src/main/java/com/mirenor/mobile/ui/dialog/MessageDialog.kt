/*
 * Holds two dialog builders. Builder fills the common dialog's title, message and button texts,
 * and on either button it dismisses and then calls onConfirm or onCancel. MessageDialogBuilder
 * shows an icon and a string-resource message in a non-cancelable tip. Each time the tip is shown
 * it starts a main-thread timer that dismisses it after the set duration.
 */
package com.mirenor.mobile.ui.dialog

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.hjq.base.BaseDialog
import com.mirenor.mobile.R
import com.mirenor.mobile.aop.SingleClick

/**
 * A message with confirm and cancel (Builder), and a timed tip that dismisses itself
 * (MessageDialogBuilder).
 */
class MessageDialog {

    interface OnListener {
        fun onConfirm(dialog: BaseDialog?)
        /**
         * This has an empty default body, so implementers only need onConfirm.
         */
        fun onCancel(dialog: BaseDialog?) {}
    }

    class Builder(context: Context) : CommonDialog.Builder<Builder>(context) {
        /**
         * The view is looked up on first use, which is after init has set the content layout.
         */
        private val messageView by lazy { findViewById<TextView>(R.id.tv_message_message) }
        private var listener: OnListener? = null

        init {
            setContentLayout(R.layout.message_dialog)
        }

        fun setTitle(text: CharSequence?): Builder = setTitleText(text)

        fun setMessage(text: CharSequence?): Builder {
            messageView?.text = text
            return this
        }

        fun setConfirm(text: CharSequence?): Builder = setConfirmText(text)

        fun setCancel(text: CharSequence?): Builder = setCancelText(text)

        fun setListener(listener: OnListener?): Builder {
            this.listener = listener
            return this
        }

        @SingleClick
        override fun onClick(view: View) {
            dismissIfNeeded()
            // A click on any other view only dismisses the dialog.
            when (view.id) {
                R.id.tv_ui_confirm -> listener?.onConfirm(dialog)
                R.id.tv_ui_cancel -> listener?.onCancel(dialog)
            }
        }
    }

    class MessageDialogBuilder(context: Context) : BaseDialog.Builder<MessageDialogBuilder>(context) {
        private val iconView by lazy { findViewById<ImageView>(R.id.iv_tips_icon) }
        private val messageView by lazy { findViewById<TextView>(R.id.tv_tips_message) }
        /**
         * The duration is in milliseconds and stays 2000 unless setDuration changes it.
         */
        private var duration = 2000L

        init {
            setContentView(R.layout.tips_dialog)
            // The back key and taps outside cannot close the tip, so only the timer or code
            // dismisses it.
            setCancelable(false)
        }

        fun setIcon(@DrawableRes id: Int): MessageDialogBuilder {
            iconView?.setImageResource(id)
            return this
        }

        fun setMessage(@StringRes id: Int): MessageDialogBuilder {
            messageView?.text = getString(id)
            return this
        }

        /** The tip dismisses itself this long after it shows. */
        fun setDuration(duration: Int): MessageDialogBuilder {
            this.duration = duration.toLong()
            return this
        }

        override fun create(): BaseDialog {
            val dialog = super.create()
            dialog.setOnShowListener {
                // The isShowing check skips the dismiss when the tip was already closed before the
                // delay ran out.
                Handler(Looper.getMainLooper()).postDelayed({ if (dialog.isShowing) dialog.dismiss() }, duration)
            }
            return dialog
        }
    }

    companion object {
        fun defaultIcon(): Int = R.drawable.tips_finish_ic
    }
}
