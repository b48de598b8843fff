/*
 * Turns a list of AdDto items into RecyclerView rows of two kinds: items whose type is
 * DataType.DATE become marriage-seeking profile cards, and every other item is bound as a TTFeedAd
 * whose ready-made view is placed into a container. getItemViewType turns the item type into 0 or
 * 1, and onCreateViewHolder picks the holder from that number, so the two must stay in step.
 * Tapping a profile row opens the detail screen, but UserSessionManager is checked first and may
 * show a dialog instead. Each holder casts the payload without checking, so an item's type must
 * match its payload class or binding throws ClassCastException.
 */
package com.mirenor.mobile.ui.adapter

import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.ActivityUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions.bitmapTransform
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.hjq.base.BaseDialog
import com.hjq.widget.view.SlantedTextView
import com.makeramen.roundedimageview.RoundedImageView
import com.mirenor.mobile.R
import com.mirenor.mobile.app.AppAdapter
import com.mirenor.mobile.http.api.GetRecommendMarriageSeekingApi
import com.mirenor.mobile.http.model.AdDto
import com.mirenor.mobile.http.model.DataType
import com.mirenor.mobile.manager.UserSessionManager
import com.mirenor.mobile.ui.activity.EditJiaoyouInfoActivity
import com.mirenor.mobile.ui.activity.ValueFormatter
import com.mirenor.mobile.ui.activity.ZhenghunDetailActivity
import com.mirenor.mobile.ui.dialog.RealNameAuthDialog
import jp.wasabeef.glide.transformations.BlurTransformation
import util.ViewUtils

/**
 * The context is kept as a property because Glide, colour lookups and the detail Intent all use
 * it.
 */
class ZhenghunAdapter(val mContext: Context):  AppAdapter<AdDto>(mContext) {

    /**
     * View type 0 gets the profile holder, and any other value gets the ad holder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AppAdapter<AdDto>.AppViewHolder {
        return if (viewType == 0) {
            ViewHolder()
        } else {
            AdViewHolder()
        }
    }

    /**
     * For example, an item typed DataType.DATE gives 0, and an item of any other type gives 1,
     * which leads to the ad layout.
     */
    override fun getItemViewType(position: Int): Int {
        return if (getItem(position).type == DataType.DATE) {
            0
        } else {
            1
        }
    }
    /**
     * Each view is looked up lazily, so it is found at most once per holder, and a missing id
     * leaves the field null so the bind step skips it.
     */
    inner class ViewHolder : AppAdapter<AdDto>.AppViewHolder(R.layout.item_zhenghun) {

        private val avatarView: RoundedImageView? by lazy { findViewById(R.id.roundedImageView) }
        private val labelUserRole: SlantedTextView? by lazy { findViewById(R.id.label_user_role) }
        private val nicknameView: TextView? by lazy { findViewById(R.id.textView4) }
        private val sexIcon: ImageView? by lazy { findViewById(R.id.imageView2) }
        private val ageView: TextView? by lazy { findViewById(R.id.shapeTextView4) }
        private val heightView: TextView? by lazy { findViewById(R.id.shapeTextView6) }
        private val weightView: TextView? by lazy { findViewById(R.id.tv_weight) }
        private val occupationView: TextView? by lazy { findViewById(R.id.shapeTextView7) }
        private val locationView: TextView? by lazy { findViewById(R.id.shapeTextView10) }
        private val subtitleView: TextView? by lazy { findViewById(R.id.textView9) }

        /**
         * Only when the current user's first role has roleType 2 and checkUserInfo is non-null can
         * a status of -1 or 2 show a dialog and stop navigation. A null user, a null checkInfo,
         * another role or another status all go straight to the detail screen.
         */
        private fun openDetail(data: GetRecommendMarriageSeekingApi.MarriageSeekingDto, v: View) {
            // 仅对角色类型为 2 的用户校验信息完善状态
            if (UserSessionManager.userInfo?.userInfo?.roles?.firstOrNull()?.roleType == 2) {
                val checkInfo = UserSessionManager.checkUserInfo
                // 检查是否需要完善信息
                if (checkInfo != null) {
                    if (checkInfo.status == -1) {
                        // Status -1 shows the dialog saying the information is not yet complete,
                        // and confirming opens EditJiaoyouInfoActivity.
                        RealNameAuthDialog.Builder(v.context)
                            .setTitle("信息未完善")
                            .setMessage("您的信息还未完善,请先完善信息后再来查看")
                            .setConfirmText("去完善")
                            .setListener(object : RealNameAuthDialog.OnRealNameActionListener {
                                // Cancel does no work of its own, so the user stays on the list.
                                override fun onCancel(dialog: BaseDialog?) {}

                                override fun onConfirm(dialog: BaseDialog?) {
                                    ActivityUtils.startActivity(
                                        EditJiaoyouInfoActivity::class.java
                                    )
                                }
                            }).show()
                        // Returning here keeps the detail screen from opening while the
                        // information is incomplete.
                        return
                    }
                    if (checkInfo.status == 2) {
                        // Status 2 shows the same dialog with a message that the information was
                        // rejected in review.
                        RealNameAuthDialog.Builder(v.context)
                            .setTitle("信息未完善")
                            .setMessage("您的信息被审核驳回,请先完善信息后再来查看")
                            .setConfirmText("去完善")
                            .setListener(object : RealNameAuthDialog.OnRealNameActionListener {
                                override fun onCancel(dialog: BaseDialog?) {}

                                override fun onConfirm(dialog: BaseDialog?) {
                                    ActivityUtils.startActivity(
                                        EditJiaoyouInfoActivity::class.java
                                    )
                                }
                            }).show()
                        return
                    }
                }
            }

            // Only the record's id is passed, under the key "marriageSeekingId", so the detail
            // screen has to look up everything else itself.
            val intent = Intent(mContext, ZhenghunDetailActivity::class.java)
            intent.putExtra("marriageSeekingId", data.id)
            ActivityUtils.startActivity(intent)
        }

        override fun onBindView(position: Int) {
            // The cast is safe only because getItemViewType sends only DATE items to this holder.
            val data = getItem(position).payload as GetRecommendMarriageSeekingApi.MarriageSeekingDto

            avatarView?.let {
                // Both branches load the same first photo URL, but a hidden photo is shown blurred
                // instead of as is.
                if (data.isPhotoVisible) {
                    Glide.with(mContext).load(data.photos?.firstOrNull()?.url)
                        .into(it)
                } else {
                    Glide.with(mContext).load(data.photos?.firstOrNull()?.url)
                        .apply(bitmapTransform((BlurTransformation(10, 3))))
                        .into(it)
                }
            }
            nicknameView?.text = data.nickname

            // Gender is compared as a string, so only "0" gets the first icon, and any other
            // value, null included, gets the other one.
            if (data.gender == "0") {
                sexIcon?.setImageResource(R.drawable.icon_sex_nan)
            } else {
                sexIcon?.setImageResource(R.drawable.icon_sex_nv)
            }

            // Age, height and weight all go through ValueFormatter with their unit suffix instead
            // of being set directly.
            ageView?.let { ValueFormatter.setValueWithUnit(data.age, "岁", it) }
            heightView?.let { ValueFormatter.setValueWithUnit(data.height, "cm", it) }
            weightView?.let { ValueFormatter.setValueWithUnit(data.weight, "kg", it) }
            occupationView?.text = data.occupation
            locationView?.text = data.location
            subtitleView?.text = data.subtitle

            // Only role types 2, 3 and 4 set the label text and colour; any other hides the label.
            labelUserRole?.visibility = if (data.roleType in 2..4) View.VISIBLE else View.GONE
            // Roles outside 2..4 keep the text and colour from an earlier bind, but the label is
            // hidden, so the old values never show.
            when (data.roleType) {
                2 -> {
                    labelUserRole?.text = "本人提交"
                    labelUserRole?.setColorBackground(ContextCompat.getColor(mContext, R.color.label_user_role_myself))
                }
                3 -> {
                    labelUserRole?.text = "家长提交"
                    labelUserRole?.setColorBackground(ContextCompat.getColor(mContext, R.color.label_user_role_parents))
                }
                4 -> {
                    labelUserRole?.text = "红娘提交"
                    labelUserRole?.setColorBackground(ContextCompat.getColor(mContext, R.color.label_user_role_matchmaker))
                }
            }

            // The listener is set again on every bind so that a recycled row opens the data it
            // shows now.
            itemView.setOnClickListener { v -> openDetail(data, v) }
        }


    }

    /**
     * Ad rows host a TTFeedAd's own view inside the listitem_ad_express container.
     */
    inner class AdViewHolder : AppAdapter<AdDto>.AppViewHolder(R.layout.item_goods_ad) {
        private val listitemAdExpress by lazy { findViewById<FrameLayout>(R.id.listitem_ad_express) }
        override fun onBindView(position: Int) {
            with(getItem(position).payload as TTFeedAd) {
                // addView throws if adView already has a parent, which can happen when the same ad
                // was shown in another row, so it goes through ViewUtils.removeFromParent first.
                ViewUtils.removeFromParent(adView)
                // A recycled row may still hold an earlier ad, so the container is emptied before
                // the new view is added.
                listitemAdExpress?.let { listitemAdExpress?.removeAllViews() }
                listitemAdExpress?.addView(adView)
            }
        }

    }
}
