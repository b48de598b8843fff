// Stand-in for an unserved dialog library's BaseDialog: a platform dialog whose content, animation
// and gravity a Builder sets, and whose Builder hands view clicks to its own onClick.
package com.hjq.base

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatDialog

open class BaseDialog(context: Context) : AppCompatDialog(context) {

    fun interface OnDismissListener {
        fun onDismiss(dialog: BaseDialog?)
    }

    open class Builder<B>(private val context: Context) : View.OnClickListener {
        private var contentView: View? = null
        private var animStyle = -1
        private var gravity = Gravity.CENTER
        private var cancelable = true
        private var canceledOnTouchOutside = true
        private val dismissListeners = ArrayList<OnDismissListener>()

        /** The dialog, once create() or show() has made it. */
        var dialog: BaseDialog? = null
            private set

        fun getContext(): Context = context

        fun getString(@StringRes id: Int): String = context.getString(id)

        fun getText(@StringRes id: Int): CharSequence = context.getText(id)

        fun setContentView(@LayoutRes id: Int): B =
            setContentView(LayoutInflater.from(context).inflate(id, FrameLayout(context), false))

        fun setContentView(view: View): B {
            contentView = view
            return this as B
        }

        fun <V : View?> findViewById(id: Int): V? = contentView?.findViewById(id)

        fun setAnimStyle(id: Int): B {
            animStyle = id
            return this as B
        }

        /**
         * Only stored: once create() has run, the made dialog keeps its old gravity, unlike the
         * library, whose setters also update a created dialog.
         */
        fun setGravity(gravity: Int): B {
            this.gravity = gravity
            return this as B
        }

        fun setCancelable(cancelable: Boolean): B {
            this.cancelable = cancelable
            return this as B
        }

        fun setCanceledOnTouchOutside(cancel: Boolean): B {
            canceledOnTouchOutside = cancel
            return this as B
        }

        fun setOnDismissListener(listener: OnDismissListener): B {
            dismissListeners.add(listener)
            return this as B
        }

        fun setOnClickListener(vararg ids: Int) {
            for (id in ids) findViewById<View>(id)?.setOnClickListener(this)
        }

        fun setOnClickListener(vararg views: View?) {
            for (view in views) view?.setOnClickListener(this)
        }

        override fun onClick(view: View) {}

        open fun create(): BaseDialog {
            val dialog = BaseDialog(context)
            dialog.setContentView(contentView!!)
            dialog.setCancelable(cancelable)
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside)
            dialog.window?.let { window ->
                window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                if (animStyle > 0) window.setWindowAnimations(animStyle)
                window.setGravity(gravity)
                // Fixed sizes: full width at the bottom, else 85% of the screen width; the library
                // instead takes the content view's layout parameters or setWidth.
                window.setLayout(
                    if (gravity == Gravity.BOTTOM) ViewGroup.LayoutParams.MATCH_PARENT
                    else (context.resources.displayMetrics.widthPixels * 0.85f).toInt(),
                    WindowManager.LayoutParams.WRAP_CONTENT
                )
            }
            dialog.setOnDismissListener { for (listener in dismissListeners) listener.onDismiss(dialog) }
            this.dialog = dialog
            return dialog
        }

        fun show(): BaseDialog {
            val dialog = this.dialog ?: create()
            dialog.show()
            return dialog
        }

        fun dismiss() {
            dialog?.dismiss()
        }
    }
}
