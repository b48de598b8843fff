/*
 * Builds a small loading dialog with an optional message. The layout, toast-style animation and
 * cancel flags are set in init, and setMessage writes the text and hides the message view when the
 * text is null.
 */
package com.mirenor.mobile.ui.dialog

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.annotation.StringRes
import com.hjq.base.BaseDialog
import com.mirenor.mobile.R

class WaitDialog {
    class Builder(context: Context) : BaseDialog.Builder<Builder?>(context) {
        private val messageViewLazy = lazy { findViewById<TextView?>(R.id.tv_wait_message) }

        init {
            setContentView(R.layout.wait_dialog)
            setAnimStyle(android.R.style.Animation_Toast)
            setCancelable(false)
            setCanceledOnTouchOutside(true)
        }

        fun getMessageView(): TextView? {
            return messageViewLazy.value
        }

        fun setMessage(@StringRes id: Int): Builder {
            return setMessage(getText(id))
        }

        fun setMessage(text: CharSequence?): Builder {
            getMessageView()?.text = text
            // Only null hides the view; an empty string keeps it visible.
            getMessageView()?.visibility = if (text == null) View.GONE else View.VISIBLE
            return this
        }
    }
}
