/*
 * Tab-strip adapter that acts as its own item-click listener: a click asks listener.onTabSelected
 * and moves the highlight only when that returns true. setSelectedPosition can also be called
 * directly to follow a change made elsewhere. Binding gives the selected title primary_color and
 * shows its underline.
 */
package com.mirenor.mobile.ui.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.hjq.base.BaseAdapter
import com.mirenor.mobile.R
import com.mirenor.mobile.app.AppAdapter

/**
 * 标签栏: 点击的标签交给 listener, 它同意后高亮.
 * type: 标签样式, 页面用的是 2 (tab_item_sliding); fixed: 标签是否等分宽度 (页面用 false).
 */
class TabAdapter(context: Context, type: Int, fixed: Boolean) : AppAdapter<String>(context),
    BaseAdapter.OnItemClickListener {

    interface OnTabSelectListener {
        /** 返回 true 时选中该标签 */
        fun onTabSelected(recyclerView: RecyclerView?, position: Int): Boolean
    }

    /**
     * With no listener set, clicks never change the selection.
     */
    var listener: OnTabSelectListener? = null

    /**
     * Starts at 0, so the first tab is highlighted before any click.
     */
    private var selectedPosition = 0

    init {
        // Registered in init, so clicks reach onItemClick from the moment the adapter exists.
        setOnItemClickListener(this)
    }

    fun setSelectedPosition(position: Int) {
        // The same position needs no redraw, so no rebind happens.
        if (selectedPosition == position) return
        selectedPosition = position
        notifyDataSetChanged()
    }

    override fun onItemClick(recyclerView: RecyclerView?, itemView: View?, position: Int) {
        // Example: if the listener returns false for position 2, the highlight stays put; if it
        // returns true, position 2 is highlighted and every tab is rebound.
        if (listener?.onTabSelected(recyclerView, position) == true) setSelectedPosition(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AppViewHolder = ViewHolder()

    inner class ViewHolder : AppViewHolder(R.layout.tab_item_sliding) {
        private val titleView: TextView? by lazy { findViewById(R.id.tv_tab_sliding_title) }
        private val lineView: View? by lazy { findViewById(R.id.v_tab_sliding_line) }

        override fun onBindView(position: Int) {
            // Computed per bind from selectedPosition, so a full rebind is enough to move the
            // highlight.
            val selected = position == selectedPosition
            titleView?.text = getItem(position)
            titleView?.setTextColor(
                ContextCompat.getColor(getContext(), if (selected) R.color.primary_color else R.color.content_color)
            )
            // INVISIBLE rather than GONE keeps the line's space, so a tab's height is the same
            // whether or not it is selected.
            lineView?.visibility = if (selected) View.VISIBLE else View.INVISIBLE
        }
    }
}
