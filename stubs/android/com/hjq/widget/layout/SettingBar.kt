// Stands in for SettingBar (com.hjq.widget): a settings row with a left label and a right text.
package com.hjq.widget.layout

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView

/** The left label is the layout's plain `android:text`. */
class SettingBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {
    private val leftView = TextView(context)
    private val rightView = TextView(context)

    val rightText: CharSequence
        get() = rightView.text

    init {
        gravity = Gravity.CENTER_VERTICAL
        // Only android:text is read here, and SettingBar's own attributes are ignored.
        val array = context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.text))
        leftView.text = array.getText(0)
        array.recycle()
        addView(leftView, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(rightView)
    }

    fun setRightText(text: CharSequence?) {
        rightView.text = text
    }

    fun setRightTextColor(color: Int) {
        rightView.setTextColor(color)
    }
}
