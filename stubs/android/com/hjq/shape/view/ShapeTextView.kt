// Stands in for ShapeView's ShapeTextView (com.hjq.shape): a TextView with a shape drawable builder.
package com.hjq.shape.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.hjq.shape.builder.ShapeDrawableBuilder

class ShapeTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {
    // Callers use both forms: shapeDrawableBuilder and getShapeDrawableBuilder().
    @get:JvmName("shapeDrawableBuilder")
    val shapeDrawableBuilder = ShapeDrawableBuilder(this)

    /**
     * Shape attributes in XML are ignored here, unlike ShapeView, whose views apply them when they
     * are inflated.
     */
    fun getShapeDrawableBuilder(): ShapeDrawableBuilder = shapeDrawableBuilder
}
