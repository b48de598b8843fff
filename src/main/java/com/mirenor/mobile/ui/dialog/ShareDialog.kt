/*
 * Lays out one grid row at the bottom of the screen, with a cell for every share platform enum
 * value. The Builder is its own item-click listener. A tap dismisses, then, if an image was set,
 * hands the tapped platform, the image and the listener to UmengShare. ShareAdapter maps each
 * platform to its icon and label.
 */
package com.mirenor.mobile.ui.dialog

import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import action.AnimAction
import com.hjq.base.BaseAdapter
import com.hjq.base.BaseDialog
import com.hjq.umeng.UmengShare
import com.mirenor.mobile.R
import com.mirenor.mobile.app.AppAdapter
import com.umeng.socialize.media.UMImage
import share.SharePlatform

/**
 * 分享对话框：列出可分享的平台，点击后分享图片，结果交给 listener
 */
class ShareDialog {

    class Builder(private val activity: Activity) : BaseDialog.Builder<Builder>(activity),
        BaseAdapter.OnItemClickListener {

        /**
         * This listener is passed unchanged to UmengShare.share.
         */
        var listener: UmengShare.OnShareListener? = null
        /**
         * Without an image, a tap on a platform only closes the dialog.
         */
        private var shareImage: UMImage? = null
        private val adapter = ShareAdapter(activity)

        init {
            setContentView(R.layout.share_dialog)
            setAnimStyle(AnimAction.ANIM_BOTTOM)
            setGravity(Gravity.BOTTOM)
            // The data is set before the layout manager is made, so getCount below already holds
            // the platform count.
            adapter.setData(SharePlatform.values().toList())
            adapter.setOnItemClickListener(this)
            findViewById<RecyclerView>(R.id.rv_share_list)?.let {
                // The span count equals the platform count, so all platforms fit in one row. For
                // example, four platforms give four columns.
                it.layoutManager = GridLayoutManager(activity, adapter.getCount())
                it.adapter = adapter
            }
        }

        fun setShareImage(image: UMImage): Builder {
            shareImage = image
            return this
        }

        override fun onItemClick(recyclerView: RecyclerView?, itemView: View?, position: Int) {
            dismiss()
            shareImage?.let { UmengShare.share(activity, adapter.getItem(position), it, listener) }
        }
    }

    private class ShareAdapter(context: Context) : AppAdapter<SharePlatform>(context) {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AppViewHolder = ViewHolder()

        inner class ViewHolder : AppViewHolder(R.layout.share_item) {
            override fun onBindView(position: Int) {
                // The when is used as a value, so it must cover every SharePlatform. A new enum
                // value will not compile until it gets an icon and a label here.
                val (icon, name) = when (getItem(position)) {
                    SharePlatform.WECHAT -> R.drawable.share_wechat_ic to R.string.share_platform_wechat
                    SharePlatform.CIRCLE -> R.drawable.share_moment_ic to R.string.share_platform_moment
                    SharePlatform.QQ -> R.drawable.share_qq_ic to R.string.share_platform_qq
                    SharePlatform.QZONE -> R.drawable.share_qzone_ic to R.string.share_platform_qzone
                }
                findViewById<ImageView>(R.id.iv_share_image)?.setImageResource(icon)
                findViewById<TextView>(R.id.tv_share_text)?.setText(name)
            }
        }
    }
}
