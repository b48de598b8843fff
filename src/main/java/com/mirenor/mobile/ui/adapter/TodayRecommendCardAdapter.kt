/*
 * Supplies the recommended-user cards as a plain Adapter: setData replaces the list and notifies
 * observers, and getView inflates a card or reuses one, then fills avatar, nickname, age and city
 * from the item at that position. The avatar is loaded through Glide and is blurred when the
 * user's photos are not public.
 */
package com.mirenor.mobile.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.mirenor.mobile.R
import com.mirenor.mobile.http.api.GetTodayRecommendApi
import jp.wasabeef.glide.transformations.BlurTransformation

/**
 * 今日推荐的用户卡片 (SwipeFlingView 的适配器)
 */
class TodayRecommendCardAdapter(private val context: Context) : BaseAdapter() {

    /**
     * This list is owned by the adapter. setData clears it and copies the items in, so later
     * changes to the caller's list do not reach the cards.
     */
    private val data = ArrayList<GetTodayRecommendApi.TodayRecommendDto>()

    fun setData(list: List<GetTodayRecommendApi.TodayRecommendDto>) {
        data.clear()
        data.addAll(list)
        notifyDataSetChanged()
    }

    override fun getCount(): Int = data.size

    override fun getItem(position: Int): Any = data[position]

    /**
     * Ids are the positions themselves, so the same id can name a different user after setData.
     */
    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val view = convertView
            ?: LayoutInflater.from(context).inflate(R.layout.item_today_recommend_user_card, parent, false)
        val item = data[position]
        view.findViewById<ImageView>(R.id.user_avatar)?.let {
            // 照片不公开的用户, 头像模糊显示
            if (item.isPhotoVisible) {
                Glide.with(context).load(item.avatar).into(it)
            } else {
                // BlurTransformation takes a blur radius of 10 and a sampling factor of 3, so the
                // image is downscaled before it is blurred.
                Glide.with(context).load(item.avatar)
                    .apply(RequestOptions.bitmapTransform(BlurTransformation(10, 3))).into(it)
            }
        }
        view.findViewById<TextView>(R.id.tv_nick_name)?.text = item.nickname
        // The age is shown with the 岁 suffix, so an age of 28 becomes "28岁".
        view.findViewById<TextView>(R.id.tv_age)?.text = "${item.age}岁"
        view.findViewById<TextView>(R.id.tv_city_name)?.text = item.city
        return view
    }
}
