/*
 * Adds a status view over the wrapped content the first time showEmpty runs and reuses it
 * afterwards. showEmpty sets its icon and text and shows it, and showComplete hides it.
 */
package com.mirenor.mobile.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.mirenor.mobile.R

/**
 * Wraps a page's content; showEmpty lays the empty state (widget_status_layout) over it,
 * showComplete takes it away.
 */
class StatusLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    private var statusView: View? = null

    fun showEmpty() {
        // The view is inflated with attachToRoot false and then added once. Later calls find
        // statusView set and skip both steps.
        val view = statusView ?: LayoutInflater.from(context).inflate(R.layout.widget_status_layout, this, false)
            .also { statusView = it; addView(it) }
        view.findViewById<ImageView>(R.id.iv_status_icon)?.setImageResource(R.drawable.status_empty_ic)
        view.findViewById<TextView>(R.id.iv_status_text)?.setText(R.string.status_layout_no_data)
        view.visibility = View.VISIBLE
    }

    fun showComplete() {
        // Before any showEmpty there is no status view, so this does nothing.
        statusView?.visibility = View.GONE
    }
}
