// Stands in for CountdownView (com.hjq.widget): a verification-code button that counts down.
package com.hjq.widget.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/** start() counts 60 seconds down on its own text, disabled meanwhile, then gives the text back. */
class CountdownView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs), Runnable {
    private var originalText: CharSequence? = null
    private var seconds = 0

    fun start() {
        originalText = text
        isEnabled = false
        seconds = 60
        run()
    }

    override fun run() {
        if (seconds == 0) {
            text = originalText
            isEnabled = true
            return
        }
        text = "${seconds--} 秒"
        postDelayed(this, 1000)
    }

    override fun onDetachedFromWindow() {
        removeCallbacks(this)
        super.onDetachedFromWindow()
    }
}
