// Stands in for SlantedTextView (com.hjq.widget): a corner label, here its text on a plain colour.
package com.hjq.widget.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

class SlantedTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {
    fun setColorBackground(color: Int) {
        setBackgroundColor(color)
    }
}
