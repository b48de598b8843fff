// Stands in for ShapeView's ShapeButton (com.hjq.shape): a Button with a shape drawable builder.
package com.hjq.shape.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton
import com.hjq.shape.builder.ShapeDrawableBuilder

class ShapeButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatButton(context, attrs) {
    /**
     * Shape attributes in XML are ignored here, unlike ShapeView, which applies them when the view
     * is inflated.
     */
    private val shapeDrawableBuilder = ShapeDrawableBuilder(this)

    fun getShapeDrawableBuilder(): ShapeDrawableBuilder = shapeDrawableBuilder
}
