/*
 * Shows each recommended photo in its own item_photo_recommend cell. Every ViewHolder finds its
 * user_photo view once and, on bind, loads the item's url into it with Glide.
 */
package com.mirenor.mobile.ui.adapter

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.mirenor.mobile.R
import com.mirenor.mobile.app.AppAdapter
import com.mirenor.mobile.http.api.GetRecommendMarriageSeekingApi

/**
 * 首页的推荐用户照片
 */
class UserPhotoRecommendAdapter(context: Context) :
    AppAdapter<GetRecommendMarriageSeekingApi.UserPhotoDto>(context) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AppViewHolder = ViewHolder()

    inner class ViewHolder : AppViewHolder(R.layout.item_photo_recommend) {
        // The view is looked up lazily, on first bind. It is null when the layout lacks the view,
        // and then binding does nothing.
        private val photoView: ImageView? by lazy { findViewById(R.id.user_photo) }

        override fun onBindView(position: Int) {
            photoView?.let { Glide.with(it).load(getItem(position).url).into(it) }
        }
    }
}
