/*
 * A top-level helper: a null value clears the text; otherwise the unit follows the value with no
 * space.
 */
package com.mirenor.mobile.ui.activity

import android.widget.TextView

/**
 * Shows [value] followed by [unit] (28岁, 165cm); a missing value shows nothing.
 */
fun setTextWithUnit(value: Int?, unit: String, view: TextView) {
    view.text = if (value == null) "" else "$value$unit"
}
