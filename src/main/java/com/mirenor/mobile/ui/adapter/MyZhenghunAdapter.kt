/*
 * Shows each marriage-seeking post as a list row with its photo, profile figures, submitter label,
 * visitor count and a listing button. A tap on a row opens the post's detail screen, but users
 * whose first role has roleType 2 may instead get a dialog that leads to profile editing. The
 * "view user" button opens the user screen for the same post id. The listing button calls
 * updateMarriageSeekingStatus, which posts the new status with this adapter as lifecycle owner.
 * When the request succeeds, the item's status is written back and its row is rebound, so the
 * button's text and colour follow the server.
 */
package com.mirenor.mobile.ui.adapter

import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry

import com.blankj.utilcode.util.ActivityUtils
import com.bumptech.glide.Glide
import com.hjq.base.BaseDialog
import com.hjq.shape.view.ShapeTextView
import com.hjq.widget.view.SlantedTextView
import com.makeramen.roundedimageview.RoundedImageView
import com.mirenor.mobile.R
import com.mirenor.mobile.app.AppAdapter
import com.mirenor.mobile.http.api.ChangeMarriageSeekingStatusApi
import com.mirenor.mobile.http.api.GetRecommendMarriageSeekingApi
import com.mirenor.mobile.http.model.HttpData
import com.mirenor.mobile.manager.UserSessionManager
import com.mirenor.mobile.ui.activity.EditJiaoyouInfoActivity
import com.mirenor.mobile.ui.activity.ZhenghunDetailActivity
import com.mirenor.mobile.ui.activity.ZhenghunUserActivity
import com.mirenor.mobile.ui.activity.setTextWithUnit
import com.mirenor.mobile.ui.dialog.RealNameAuthDialog

import app.util.ToastUtils

import listener.HttpCallback

import request.PostRequest

/**
 * Lists the marriage-seeking posts. It implements LifecycleOwner so it can be passed to PostRequest in
 * updateMarriageSeekingStatus.
 */
class MyZhenghunAdapter(val mContext: Context) : AppAdapter<GetRecommendMarriageSeekingApi.MarriageSeekingDto>(mContext),
    LifecycleOwner {

    /**
     * Every view type gets the same holder, so all rows share one layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AppViewHolder {
        return ViewHolder()
    }

    override fun getLifecycle(): Lifecycle {
        return LifecycleRegistry(this)
    }

    /**
     * Each view is looked up once, on first access, and then kept for this holder. The lookups may
     * give null, so every use goes through a safe call.
     */
    inner class ViewHolder : AppViewHolder(R.layout.item_zhenghun_my) {
        private val viewUser by lazy { findViewById<TextView>(R.id.view_user) }
        private val shelfButton by lazy { findViewById<ShapeTextView>(R.id.taken_off_the_shelves) }

        private val avatarView by lazy { findViewById<RoundedImageView>(R.id.roundedImageView) }
        private val labelUserRole by lazy { findViewById<SlantedTextView>(R.id.label_user_role) }
        private val nameView by lazy { findViewById<TextView>(R.id.textView4) }
        private val sexIcon by lazy { findViewById<ImageView>(R.id.imageView2) }
        private val ageView by lazy { findViewById<TextView>(R.id.shapeTextView4) }
        private val heightView by lazy { findViewById<TextView>(R.id.shapeTextView6) }
        private val weightView by lazy { findViewById<TextView>(R.id.tv_weight) }
        private val detailView by lazy { findViewById<TextView>(R.id.shapeTextView7) }
        private val statusView by lazy { findViewById<TextView>(R.id.shapeTextView10) }
        private val introView by lazy { findViewById<TextView>(R.id.textView9) }
        private val visitorCountView by lazy { findViewById<TextView>(R.id.tv_visitor_count) }

        override fun onBindView(position: Int) {
            val dto = getItem(position)
            // Only the first photo is used; a row whose post has no photos still hands the image
            // view to Glide.
            avatarView?.let {
                // Only the first photo is loaded. A null or empty photo list passes a null model to
                // Glide.
                Glide.with(mContext).load(dto.userPhotos?.firstOrNull()?.url).into(it)
            }
            nameView?.text = dto.nickname

            // Only "0" selects the nan icon; any other value, including null, selects the nv icon.
            if (dto.sex == "0") {
                sexIcon?.setImageResource(R.drawable.icon_sex_nan)
            } else {
                sexIcon?.setImageResource(R.drawable.icon_sex_nv)
            }

            ageView?.let { setTextWithUnit(dto.age, "岁", it) }
            heightView?.let { setTextWithUnit(dto.height, "cm", it) }
            weightView?.let { setTextWithUnit(dto.weight, "kg", it) }


            detailView?.text = dto.detail
            statusView?.text = dto.city
            introView?.text = dto.hobby
            visitorCountView?.text = dto.visitorCount.toString()

            // Other roleType values hide the label.
            labelUserRole?.visibility = if (dto.roleType in 2..4) View.VISIBLE else View.GONE
            // There is no else branch, so other role types keep the text and colour left by a
            // recycled row. This is hidden only because the line above sets the label to GONE.
            when(dto.roleType) {
                2 -> {
                    labelUserRole?.setText("本人提交")
                    labelUserRole?.setColorBackground(ContextCompat.getColor(mContext, R.color.label_user_role_myself))
                }
                3 -> {
                    labelUserRole?.setText("家长提交")
                    labelUserRole?.setColorBackground(ContextCompat.getColor(mContext, R.color.label_user_role_parents))
                }
                4 -> {
                    labelUserRole?.setText("红娘提交")
                    labelUserRole?.setColorBackground(ContextCompat.getColor(mContext, R.color.label_user_role_matchmaker))
                }
            }

            // 设置按钮状态
            if (dto.status == 1) {
                // Status 1 shows "上架" on the primary colour; every other status shows "下架" on the
                // disabled colour.
                shelfButton?.text = "上架"
                shelfButton?.shapeDrawableBuilder?.let {
                    it.solidColor = ContextCompat.getColor(mContext, R.color.primary_color)
                    // The gradient colours are cleared so the solid colour is what gets drawn, and
                    // intoBackground then applies the builder to the button.
                    it.solidGradientColors = null
                    it.intoBackground()
                }
            } else {
                shelfButton?.text = "下架"
                shelfButton?.shapeDrawableBuilder?.let {
                    it.solidColor = ContextCompat.getColor(mContext, R.color.color_disable)
                    it.solidGradientColors = null
                    it.intoBackground()
                }
            }


            // Listeners are set again on each bind and capture that bind's dto and position, so a
            // rebound row replaces the old ones.
            itemView.setOnClickListener {
                // This becomes true only when the session user's first role has roleType 2. In
                // every other case, including a missing user or no roles, the detail screen opens
                // at once.
                var role_flag = false
                UserSessionManager.userInfo?.userInfo?.let { info ->
                    info.roles?.firstOrNull()?.let { role ->
                        if (role.roleType == 2) {
                            role_flag = true
                        }
                    }
                }
                if (role_flag) {
                    // With no checkUserInfo, or a status other than -1 or 2, the code falls
                    // through to the detail screen.
                    UserSessionManager.checkUserInfo?.let { checkUserInfo ->
                        if (checkUserInfo.status == -1) {
                            // 身份信息未完善
                            val builder = RealNameAuthDialog.Builder(it.context)
                                .setTitle("信息未完善")
                                .setMessage("您的信息还未完善,请先完善信息后再来查看")
                                .setConfirmText("去完善")
                            builder.listener = object: RealNameAuthDialog.OnRealNameActionListener{
                                // Cancel does nothing here and leaves closing the dialog to the
                                // dialog itself.
                                override fun onCancel(dialog: BaseDialog?) {
                                }

                                override fun onConfirm(dialog: BaseDialog?) {
                                    ActivityUtils.startActivity(EditJiaoyouInfoActivity::class.java)
                                }

                            }
                            builder.show()
                            // Returning here stops the detail screen from opening beneath the
                            // dialog.
                            return@setOnClickListener
                        }
                        if (checkUserInfo.status == 2) {
                            // 信息审核被驳回
                            val builder = RealNameAuthDialog.Builder(it.context)
                                .setTitle("信息未完善")
                                .setMessage("您的信息被审核驳回,请先完善信息后再来查看")
                                .setConfirmText("去完善")
                            builder.listener = object: RealNameAuthDialog.OnRealNameActionListener{
                                override fun onCancel(dialog: BaseDialog?) {
                                }

                                override fun onConfirm(dialog: BaseDialog?) {
                                    ActivityUtils.startActivity(EditJiaoyouInfoActivity::class.java)
                                }

                            }
                            builder.show()
                            // Status 2 gets the same dialog and action as -1; only the message
                            // differs.
                            return@setOnClickListener
                        }
                    }
                }

                // The post id travels under the "marriageSeekingId" key, the same key the user
                // screen is given.
                val intent = Intent(mContext, ZhenghunDetailActivity::class.java)
                intent.putExtra("marriageSeekingId", dto.id)
                ActivityUtils.startActivity(intent)
            }

            viewUser?.setOnClickListener {
                val intent = Intent(mContext, ZhenghunUserActivity::class.java)
                intent.putExtra("marriageSeekingId", dto.id)
                ActivityUtils.startActivity(intent)
            }

            // The status sent is based on 0 and not on the 1 that picks the label. For example, a
            // row with status 1 shows "上架" and sends 0, and a row with status 0 shows "下架" and
            // sends 1.
            shelfButton?.setOnClickListener {
                if (dto.status == 0) {
                    updateMarriageSeekingStatus(dto.id,1,position)
                } else {
                    updateMarriageSeekingStatus(dto.id,0,position)
                }
            }
        }
    }

    /**
     * The status is sent as given. The list only changes once the server reports success, so a
     * failed call leaves the row as it was.
     */
    fun updateMarriageSeekingStatus(marriageSeekingId: String,status: Int,position: Int) {
        // The adapter passes itself as the LifecycleOwner the request needs.
        PostRequest(this)
            .api(ChangeMarriageSeekingStatusApi().apply {
                this.marriageSeekingId = marriageSeekingId
                this.status = status
            })
            .request(object : HttpCallback<HttpData<Any>> {
                override fun onFail(e: Exception?) {
                    // A failure only shows the exception's message, which may be null, and the
                    // item is left unchanged.
                    ToastUtils.showShort(e?.message)
                }

                override fun onSucceed(data: HttpData<Any>?) {
                    ToastUtils.showShort("修改成功")

                    // This uses the position saved when the row was bound. The new status goes
                    // into that item, and notifyItemChanged reruns onBindView so the button's
                    // label, colour and next target status update.
                    getItem(position).status = status
                    notifyItemChanged(position)
                }

            })
    }
}
