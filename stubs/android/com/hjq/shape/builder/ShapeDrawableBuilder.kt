// Stands in for ShapeView's ShapeDrawableBuilder (com.hjq.shape): paints a view's background.
package com.hjq.shape.builder

import android.graphics.drawable.GradientDrawable
import android.view.View

/** The solid colour, or the gradient colours when set, become the view's rounded background. */
class ShapeDrawableBuilder(private val view: View) {
    var solidColor: Int = 0
    var solidGradientColors: IntArray? = null

    fun intoBackground() {
        val drawable = GradientDrawable()
        // Corners are always 6dp here, while ShapeView takes the radius from the view's
        // attributes.
        drawable.cornerRadius = 6 * view.resources.displayMetrics.density
        val colors = solidGradientColors
        if (colors != null) drawable.colors = colors else drawable.setColor(solidColor)
        view.background = drawable
    }
}
