/*
 * Binds GetVisitorApi.VisitorDto rows into item_fangke views and forwards taps by position to an
 * optional ItemActionListener. Each bind loads the avatar with Glide, blurred unless isUnlocked is
 * set. It also fills the name and an age-and-city line. Finally it shows either the like label,
 * when likeStatus is 1, or the tappable like icon for any other value.
 */
package com.mirenor.mobile.ui.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.mirenor.mobile.R
import com.mirenor.mobile.app.AppAdapter
import com.mirenor.mobile.http.api.GetVisitorApi
import jp.wasabeef.glide.transformations.BlurTransformation

/**
 * The user's visitors in a grid: a locked visitor shows a blurred avatar; like label or like icon.
 */
class MyFangkeAdapter(val mContext: Context) : AppAdapter<GetVisitorApi.VisitorDto>(mContext) {

    /**
     * Optional; with none set, taps on rows and on the like icon do nothing.
     */
    var listener: ItemActionListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AppViewHolder {
        return ViewHolder()
    }

    inner class ViewHolder : AppViewHolder(R.layout.item_fangke) {
        private val avatarView: ImageView? by lazy { findViewById(R.id.user_avatar) }
        private val nameView: TextView? by lazy { findViewById(R.id.tv_nick_name) }
        private val ageView: TextView? by lazy { findViewById(R.id.tv_age) }
        private val likeStatusIcon: ImageView? by lazy { findViewById(R.id.iv_like_status) }
        private val likeStatusView: TextView? by lazy { findViewById(R.id.tv_like_status) }

        override fun onBindView(position: Int) {
            val item = getItem(position)
            // With the avatar view missing from the layout, no image request is made.
            avatarView?.let {
                if (item.isUnlocked) {
                    Glide.with(mContext).load(item.avatar).into(it)
                } else {
                    Glide.with(mContext).load(item.avatar)
                        .apply(RequestOptions.bitmapTransform(BlurTransformation(10, 3)))
                        .into(it)
                }
            }
            nameView?.text = item.nickname
            // A null city becomes empty text: age 28 with no city shows "28岁 ".
            ageView?.text = "${item.age}岁 ${item.city ?: ""}"
            // Both views are set on every bind because holders are recycled; setting only one
            // would leave the other's state from an earlier row.
            if (item.likeStatus == 1) {
                likeStatusView?.visibility = View.VISIBLE
                likeStatusIcon?.visibility = View.GONE
            } else {
                likeStatusIcon?.visibility = View.VISIBLE
                likeStatusView?.visibility = View.GONE
            }
            // Both listeners are set again on every bind, so a recycled holder reports the
            // position it was last bound to.
            likeStatusIcon?.setOnClickListener { listener?.onLikeClick(position) }
            itemView.setOnClickListener { listener?.onItemClick(position) }
        }
    }

    interface ItemActionListener {
        fun onItemClick(position: Int)
        fun onLikeClick(position: Int)
    }
}
