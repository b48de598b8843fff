/*
 * Lays items out as a GridLayoutManager does but reports no vertical scrolling, so an enclosing
 * scroll container gets the vertical drags.
 */
package com.mirenor.mobile.manager

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager

/**
 * A grid that shows all its rows at full height and leaves scrolling to the page around it.
 */
class FullyGridLayoutManager(context: Context, spanCount: Int, orientation: Int, reverseLayout: Boolean) :
    GridLayoutManager(context, spanCount, orientation, reverseLayout) {

    override fun canScrollVertically() = false
}
