// Stands in for ShapeView's ShapeRadioGroup (com.hjq.shape): a RadioGroup with a shape drawable builder.
package com.hjq.shape.layout

import android.content.Context
import android.util.AttributeSet
import android.widget.RadioGroup
import com.hjq.shape.builder.ShapeDrawableBuilder

class ShapeRadioGroup @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RadioGroup(context, attrs) {
    /**
     * Shape attributes in XML are ignored here, unlike ShapeView, which applies them when the view
     * is inflated.
     */
    private val shapeDrawableBuilder = ShapeDrawableBuilder(this)

    fun getShapeDrawableBuilder(): ShapeDrawableBuilder = shapeDrawableBuilder
}
