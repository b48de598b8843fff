/*
 * Clips an image view to a path built from styled attributes. The init block reads the radii, the
 * circle flag and the border into fields. onSizeChanged rebuilds the path for each new size, and
 * onDraw clips the image to it and then strokes the border along the same path.
 */
package com.mirenor.mobile.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.mirenor.mobile.R

/**
 * An image clipped to rounded corners (riv_radius, or one radius per corner) or to a circle
 * (riv_roundAsCircle), with an optional border (riv_borderWidth, riv_borderColor).
 */
class RoundImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatImageView(context, attrs) {
    /**
     * These are eight values, an x and a y radius for each corner, in the form Path.addRoundRect
     * expects.
     */
    private val radii = FloatArray(8)
    private val roundAsCircle: Boolean
    private val path = Path()
    private val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE }

    init {
        val array = context.obtainStyledAttributes(attrs, R.styleable.RoundImageView)
        // The general radius is the fallback for each corner. For example, riv_radius 8dp with
        // only riv_topLeft_radius set to 0 gives a square top-left corner and 8dp corners
        // elsewhere.
        val radius = array.getDimension(R.styleable.RoundImageView_riv_radius, 0f)
        // Path's order: top left, top right, bottom right, bottom left; x and y radius each.
        intArrayOf(
            R.styleable.RoundImageView_riv_topLeft_radius, R.styleable.RoundImageView_riv_topRight_radius,
            R.styleable.RoundImageView_riv_bottomRight_radius, R.styleable.RoundImageView_riv_bottomLeft_radius
        ).forEachIndexed { i, index -> radii.fill(array.getDimension(index, radius), 2 * i, 2 * i + 2) }
        roundAsCircle = array.getBoolean(R.styleable.RoundImageView_riv_roundAsCircle, false)
        borderPaint.strokeWidth = array.getDimension(R.styleable.RoundImageView_riv_borderWidth, 0f)
        borderPaint.color = array.getColor(R.styleable.RoundImageView_riv_borderColor, Color.WHITE)
        array.recycle()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        path.reset()
        if (roundAsCircle) {
            // The circle fits the shorter side and is centred. For example, a 200×100 view gets
            // radius 50 at (100, 50).
            path.addCircle(w / 2f, h / 2f, minOf(w, h) / 2f, Path.Direction.CW)
        } else {
            path.addRoundRect(RectF(0f, 0f, w.toFloat(), h.toFloat()), radii, Path.Direction.CW)
        }
    }

    override fun onDraw(canvas: Canvas) {
        canvas.save()
        canvas.clipPath(path)
        // The image draws inside the clip. Restoring before the border keeps the stroke from being
        // cut by the clip path.
        super.onDraw(canvas)
        canvas.restore()
        // A width of 0, which is the default, draws no border.
        if (borderPaint.strokeWidth > 0) canvas.drawPath(path, borderPaint)
    }
}
