// Stand-in for an unserved adapter library's BaseAdapter: a RecyclerView adapter that knows its
// context and RecyclerView and reports item clicks.
package com.hjq.base

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView

abstract class BaseAdapter<VH : RecyclerView.ViewHolder>(private val context: Context) : RecyclerView.Adapter<VH>() {

    interface OnItemClickListener {
        fun onItemClick(recyclerView: RecyclerView?, itemView: View?, position: Int)
    }

    private var recyclerView: RecyclerView? = null
    private var itemClickListener: OnItemClickListener? = null

    fun getContext(): Context = context

    fun getRecyclerView(): RecyclerView? = recyclerView

    fun setOnItemClickListener(listener: OnItemClickListener?) {
        itemClickListener = listener
        notifyDataSetChanged()
    }

    /** Hands the row's clicks to the item click listener, when one is set. */
    protected fun bindItemClick(holder: VH) {
        val listener = itemClickListener ?: return
        holder.itemView.setOnClickListener { listener.onItemClick(recyclerView, it, holder.bindingAdapterPosition) }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = recyclerView
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = null
    }
}
