/*
 * Builds a fixed-height vertical wheel. On attach it hooks a LinearSnapHelper to the RecyclerView
 * and turns off padding clipping. onMeasure then measures row 0 to size the view and to set equal
 * top and bottom padding. The snap helper settles whichever row is nearest the centre, and
 * getPickedPosition reads that row back. The padding is set only once recyclerView is known from
 * onAttachedToWindow; before then onMeasure still sizes the view but leaves the padding alone.
 */
package com.mirenor.mobile.manager

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * A vertical wheel: shows [visibleRows] rows and snaps one to the centre. The list is padded by
 * half the rows above and below so that the first and the last row can reach the centre too.
 */
class PickerLayoutManager private constructor(context: Context, private val visibleRows: Int) :
    LinearLayoutManager(context, VERTICAL, false) {
    /**
     * The same helper is attached in onAttachedToWindow and queried by getPickedPosition for the
     * centred view.
     */
    private val snapHelper = LinearSnapHelper()
    /**
     * Null until attach; while it is null, onMeasure skips the padding update.
     */
    private var recyclerView: RecyclerView? = null

    override fun onAttachedToWindow(view: RecyclerView) {
        super.onAttachedToWindow(view)
        recyclerView = view
        // Rows scrolled into the top and bottom padding stay drawn, so the padded slots show
        // neighbouring rows instead of blank space.
        view.clipToPadding = false
        snapHelper.attachToRecyclerView(view)
    }

    /**
     * With auto-measure off, RecyclerView calls this manager's onMeasure, which sets the height
     * itself.
     */
    override fun isAutoMeasureEnabled() = false

    /** Height = rows × the first row's height; the padding puts row 0 at the centre. */
    override fun onMeasure(recycler: RecyclerView.Recycler, state: RecyclerView.State, widthSpec: Int, heightSpec: Int) {
        // With no items there is no row to measure, so the default measurement is used.
        if (itemCount == 0) {
            super.onMeasure(recycler, state, widthSpec, heightSpec)
            return
        }
        // Row 0's measured height is taken as the height of every row.
        val row = recycler.getViewForPosition(0)
        val lp = row.layoutParams
        // An UNSPECIFIED height spec lets the row report its natural height.
        row.measure(
            ViewGroup.getChildMeasureSpec(widthSpec, paddingLeft + paddingRight, lp.width),
            ViewGroup.getChildMeasureSpec(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), 0, lp.height)
        )
        // The row goes back to the pool; its measured size is still read below.
        recycler.recycleView(row)
        val rowHeight = row.measuredHeight
        // Example: visibleRows 5 and a 40 px row give 5 / 2 = 2 rows, so pad = 80 px. The view is
        // 200 px tall, and row 0 at rest sits at 80 to 120 px, the middle slot.
        val pad = rowHeight * (visibleRows / 2)
        // The padding is set only when it differs, so a measure pass does not set it again each
        // time. Bottom padding equals top padding so the last row can also reach the centre.
        recyclerView?.let { if (it.paddingTop != pad) it.setPadding(it.paddingLeft, pad, it.paddingRight, pad) }
        // The height is always rows × row height whatever heightSpec says. The width follows
        // widthSpec, using the row's width plus the horizontal padding.
        setMeasuredDimension(
            chooseSize(widthSpec, paddingLeft + paddingRight + row.measuredWidth, minimumWidth),
            rowHeight * visibleRows
        )
    }

    /** The adapter position of the row nearest the centre. */
    fun getPickedPosition(): Int = snapHelper.findSnapView(this)?.let { getPosition(it) } ?: 0

    /** Puts [position]'s row at the centre (the top of the padded area). */
    override fun scrollToPosition(position: Int) {
        // Offset 0 puts the row's top at the top padding edge, and that edge is the centre slot
        // because the padding is visibleRows / 2 rows.
        scrollToPositionWithOffset(position, 0)
    }

    class Builder(private val context: Context) {
        /**
         * Always builds a five-row wheel: two rows above the picked one and two below.
         */
        fun build() = PickerLayoutManager(context, 5)
    }
}
