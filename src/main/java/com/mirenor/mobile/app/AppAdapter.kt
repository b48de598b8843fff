/*
 * An adapter that owns its item list. setData replaces the list and redraws every row, while
 * addData appends and reports only the new range. Each bind wires the item click before handing
 * the position to the holder's onBindView.
 */
package com.mirenor.mobile.app

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.annotation.LayoutRes
import com.hjq.base.BaseAdapter

/**
 * A list adapter over `data`; each row is an AppViewHolder that inflates its layout and binds in
 * onBindView.
 */
abstract class AppAdapter<T>(context: Context) : BaseAdapter<AppAdapter<T>.AppViewHolder>(context) {

    val data: MutableList<T> = ArrayList()

    fun getItem(position: Int): T = data[position]

    fun getCount(): Int = data.size

    override fun getItemCount(): Int = getCount()

    fun setData(list: List<T>?) {
        data.clear()
        if (list != null) data.addAll(list)
        notifyDataSetChanged()
    }

    fun addData(list: List<T>?) {
        if (list.isNullOrEmpty()) return
        data.addAll(list)
        // The new items start at the old size. For example, 5 items plus 3 added gives size 8, and
        // the inserted range starts at 5 with count 3.
        notifyItemRangeInserted(data.size - list.size, list.size)
    }

    override fun onBindViewHolder(holder: AppViewHolder, position: Int) {
        bindItemClick(holder)
        holder.onBindView(position)
    }

    abstract inner class AppViewHolder(itemView: View) : androidx.recyclerview.widget.RecyclerView.ViewHolder(itemView) {

        /**
         * Inflates into the RecyclerView from getRecyclerView without attaching, because the
         * RecyclerView adds rows itself; the row still gets that parent's layout params.
         */
        constructor(@LayoutRes id: Int) : this(
            LayoutInflater.from(getContext()).inflate(id, getRecyclerView(), false)
        )

        abstract fun onBindView(position: Int)

        fun <V : View?> findViewById(id: Int): V? = itemView.findViewById(id)
    }
}
