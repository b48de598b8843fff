/*
 * Backs a photo-picking grid. data holds the picked media, and getItemCount adds one extra slot
 * after them while data.size is below selectMax. onBindViewHolder recognises that slot by position
 * == data.size and sends its click to onCameraClick. Photo clicks report their adapter position as
 * it stands at click time.
 */
package com.mirenor.mobile.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.luck.picture.lib.entity.LocalMedia
import com.mirenor.mobile.R

/**
 * The picked photos in a grid, then an add tile while fewer than the most allowed are picked.
 * Taps go to the item listener: the add tile to onCameraClick, a photo to onItemClick.
 */
class GridImageAdapter(private val context: Context, list: List<LocalMedia>) :
    RecyclerView.Adapter<GridImageAdapter.ViewHolder>() {

    interface ItemClickListener {
        fun onCameraClick()
        fun onItemClick(v: View?, position: Int)
    }

    /**
     * A copy of the list passed in, so later changes to that list do not reach the grid; callers
     * change data directly.
     */
    val data = ArrayList(list)
    /**
     * Changing this does not refresh the grid on its own; the adapter must be notified.
     */
    private var selectMax = 9
    private var listener: ItemClickListener? = null

    fun setSelectMax(selectMax: Int) {
        this.selectMax = selectMax
    }

    fun getSelectMax() = selectMax

    fun setItemListener(listener: ItemClickListener?) {
        this.listener = listener
    }

    /**
     * Example: selectMax 9 with 3 photos gives 4 items, the last being the add tile; with 9 photos
     * it gives 9 items and no add tile.
     */
    override fun getItemCount() = if (data.size < selectMax) data.size + 1 else data.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LayoutInflater.from(context).inflate(R.layout.gv_filter_image, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val image = holder.image
        if (position == data.size) {
            // Cancels any Glide load still aimed at a recycled view, so an old photo cannot land
            // on the add tile.
            Glide.with(image).clear(image)
            image.setImageResource(R.drawable.ic_add_image)
            image.setOnClickListener { listener?.onCameraClick() }
        } else {
            Glide.with(image).load(data[position].availablePath).into(image)
            // bindingAdapterPosition is read at click time, so it stays correct after items move.
            image.setOnClickListener { listener?.onItemClick(it, holder.bindingAdapterPosition) }
        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val image: ImageView = itemView.findViewById(R.id.fiv)
    }
}
