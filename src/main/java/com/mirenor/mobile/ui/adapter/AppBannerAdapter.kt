/*
 * Hands banner entries to the banner library's image adapter.
 */
package com.mirenor.mobile.ui.adapter

import com.bumptech.glide.Glide
import com.mirenor.mobile.http.api.AppBannerApi
import com.youth.banner.adapter.BannerImageAdapter
import com.youth.banner.holder.BannerImageHolder

/**
 * 轮播图: 每项显示其 imageUrl
 */
class AppBannerAdapter(banners: List<AppBannerApi.BannerBean>) : BannerImageAdapter<AppBannerApi.BannerBean>(banners) {

    override fun onBindView(holder: BannerImageHolder, data: AppBannerApi.BannerBean, position: Int, size: Int) {
        // Glide is tied to the item view's lifecycle, so a load stops when that view goes away.
        Glide.with(holder.itemView).load(data.imageUrl).into(holder.imageView)
    }
}
