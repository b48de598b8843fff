/*
 * Shows each today-recommend entry as a list row with its avatar, nickname, date and like status.
 * For each row, the ViewHolder loads the avatar with Glide and blurs it when the photo is hidden.
 * It then picks which like indicator to show and formats createTime as a date. Taps on the like
 * icon or the whole row go to the listener set with setListener, along with the bound position. If
 * no listener is set, taps do nothing.
 */
package com.mirenor.mobile.ui.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.TimeUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.hjq.shape.view.ShapeTextView
import com.mirenor.mobile.R
import com.mirenor.mobile.app.AppAdapter
import com.mirenor.mobile.http.api.GetTodayRecommendApi
import jp.wasabeef.glide.transformations.BlurTransformation

class HuikanUserAdapter (val mContext: Context):
    AppAdapter<GetTodayRecommendApi.TodayRecommendDto>(mContext) {

    // 创建接口属性，用于存储监听器实例
    private var listener: ItemClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AppViewHolder {
        return ViewHolder()
    }

    /**
     * The click lambdas read this field when a tap happens, so a listener set after binding also
     * serves rows that are already bound.
     */
    fun setListener(listener: ItemClickListener?) {
        this.listener = listener
    }

    inner class ViewHolder : AppViewHolder(R.layout.item_like_huikan_user) {
        private val avatarView: ImageView? by lazy { findViewById(R.id.user_avatar) }
        private val nameView: TextView? by lazy { findViewById(R.id.textView3) }
        private val likeStatusIcon: ImageView? by lazy { findViewById(R.id.iv_like_status) }
        private val likeStatusView: ShapeTextView? by lazy { findViewById(R.id.tv_like_status) }

        // 添加时间
        private val dateView: ShapeTextView? by lazy { findViewById(R.id.tv_date) }

        /**
         * The click handlers are set again on every bind, so the position they pass always matches
         * the item now in the row.
         */
        override fun onBindView(position: Int) {
            val item = getItem(position)

            // 直接使用头像
            avatarView?.let {
                if (item.isPhotoVisible) {
                    Glide.with(mContext)
                        .load(item.avatar)
                        .into(it)
                } else {
                    // Hidden photos load the same avatar URL, but it is blurred before display.
                    Glide.with(mContext)
                        .load(item.avatar)
                        .apply(RequestOptions.bitmapTransform(BlurTransformation(10, 3)))
                        .into(it)
                }

                // A likeStatus of 1 shows the text label and hides the tappable icon. Any other
                // value shows the icon, so only those rows can send onLikeClick.
                if (item.likeStatus == 1) {
                    likeStatusView?.visibility = View.VISIBLE
                    likeStatusIcon?.visibility = View.GONE
                } else {
                    likeStatusIcon?.visibility = View.VISIBLE
                    likeStatusView?.visibility = View.GONE
                }
            }

            // 设置昵称
            nameView?.text = item.nickname
            // TimeUtils parses createTime with its default pattern and rewrites it to keep only
            // the year, month and day.
            dateView?.text = TimeUtils.millis2String(TimeUtils.string2Millis(item.createTime), "yyyy-MM-dd")

            likeStatusIcon?.setOnClickListener {
                listener?.onLikeClick(position)
            }
            itemView.setOnClickListener {
                listener?.onItemClick(position)
            }
        }
    }
    // 接口定义 item 内部元素点击事件回调
    interface ItemClickListener {
        fun onItemClick(position: Int)
        fun onLikeClick(position: Int)
    }
}
