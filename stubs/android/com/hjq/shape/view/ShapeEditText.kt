// Stands in for ShapeView's ShapeEditText (com.hjq.shape): an EditText with a shape drawable builder.
package com.hjq.shape.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText
import com.hjq.shape.builder.ShapeDrawableBuilder

class ShapeEditText @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatEditText(context, attrs) {
    /**
     * Shape attributes in XML are ignored here, unlike ShapeView, which applies them when the view
     * is inflated.
     */
    private val shapeDrawableBuilder = ShapeDrawableBuilder(this)

    fun getShapeDrawableBuilder(): ShapeDrawableBuilder = shapeDrawableBuilder
}
