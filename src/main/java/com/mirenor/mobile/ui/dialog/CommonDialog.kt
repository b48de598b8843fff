/*
 * Provides a generic, subclassable dialog builder with a title, a content area and cancel/confirm
 * buttons that concrete dialogs extend. Its init sets the shared frame, a centred default
 * animation and itself as click listener for both buttons; subclasses then insert their own layout
 * into the content container and override onClick. The self-typed parameter B lets every setter
 * return the concrete subclass for chaining, and dismissIfNeeded gives subclasses a single switch,
 * autoDismiss, for closing on button presses.
 */
package com.mirenor.mobile.ui.dialog

import action.AnimAction
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import com.hjq.base.BaseDialog
import com.mirenor.mobile.R

class CommonDialog {
    open class Builder<B : Builder<B>>(context: Context) : BaseDialog.Builder<B>(context) {
        private val contentContainerLazy = lazy { findViewById<ViewGroup?>(R.id.ll_ui_container) }
        private val titleViewLazy = lazy { findViewById<TextView?>(R.id.tv_ui_title) }
        private val cancelViewLazy = lazy { findViewById<TextView?>(R.id.tv_ui_cancel) }
        private val confirmViewLazy = lazy { findViewById<TextView?>(R.id.tv_ui_confirm) }
        private val lineViewLazy = lazy { findViewById<View?>(R.id.v_ui_line) }
        /**
         * Defaults to true, so buttons that call dismissIfNeeded close the dialog unless
         * setAutoDismiss(false) was called.
         */
        private var autoDismiss = true

        init {
            setContentView(R.layout.ui_dialog)
            setAnimStyle(AnimAction.ANIM_DEFAULT)
            setGravity(Gravity.CENTER)
            // Calling the getters here triggers the lazy lookups right after the layout is set, so
            // both buttons exist when the listener is attached.
            setOnClickListener(getCancelView(), getConfirmView())
        }

        private fun getLineView(): View? {
            return lineViewLazy.value
        }

        fun getContentContainer(): ViewGroup? {
            return contentContainerLazy.value
        }

        private fun getTitleView(): TextView? {
            return titleViewLazy.value
        }

        fun getConfirmView(): TextView? {
            return confirmViewLazy.value
        }

        fun getCancelView(): TextView? {
            return cancelViewLazy.value
        }

        fun dismissIfNeeded() {
            if (autoDismiss) {
                dismiss()
            }
        }

        fun setAutoDismiss(autoDismiss: Boolean): B {
            this.autoDismiss = autoDismiss
            // Unchecked cast; it holds because subclasses declare themselves as B, e.g.
            // HeightPickerDialog.Builder extends CommonDialog.Builder<Builder>.
            return this as B
        }

        fun setContentLayout(@LayoutRes layoutId: Int): B {
            // Inflates against the container so layout params are computed correctly, but with
            // attachToRoot false so addContentView performs the single insertion.
            return addContentView(LayoutInflater.from(getContext()).inflate(layoutId, getContentContainer(), false))
        }

        fun addContentView(view: View?): B {
            // Index 1 places the new view after the container's first existing child, so the
            // container must already hold at least one child.
            getContentContainer()?.addView(view, 1)
            return this as B
        }

        fun setTitleText(@StringRes id: Int): B {
            return setTitleText(getString(id))
        }

        fun setTitleText(text: CharSequence?): B {
            getTitleView()?.text = text
            return this as B
        }

        fun setConfirmText(@StringRes id: Int): B {
            return setConfirmText(getString(id))
        }

        fun setConfirmText(text: CharSequence?): B {
            getConfirmView()?.text = text
            return this as B
        }

        fun setCancelText(@StringRes id: Int): B {
            return setCancelText(getString(id))
        }

        fun setCancelText(text: CharSequence?): B {
            getCancelView()?.text = text
            // The divider line is hidden when the cancel text is null or empty, e.g.
            // setCancelText("") hides it, and shown for any other text.
            getLineView()?.visibility =
                if (text == null || "" == text.toString()) View.GONE else View.VISIBLE
            return this as B
        }
    }
}
