package com.mirenor.mobile.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot
import com.hjq.base.BaseDialog
import com.luck.picture.lib.decoration.GridSpacingItemDecoration
import com.luck.picture.lib.utils.DensityUtil
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.mirenor.mobile.R
import com.mirenor.mobile.app.AppActivity
import com.mirenor.mobile.app.AppFragment
import com.mirenor.mobile.http.api.AddLikeUserApi
import com.mirenor.mobile.http.api.CleanUnReadVisitorApi
import com.mirenor.mobile.http.api.GetVisitorApi
import com.mirenor.mobile.http.api.GetVisitorDataApi
import com.mirenor.mobile.http.api.UnLockContactApi
import com.mirenor.mobile.http.model.HttpData
import com.mirenor.mobile.manager.UserSessionManager
import com.mirenor.mobile.ui.activity.RealNameAuthenticationActivity
import com.mirenor.mobile.ui.activity.UserInfoDetailActivity
import com.mirenor.mobile.ui.adapter.MyFangkeAdapter
import com.mirenor.mobile.ui.dialog.RealNameAuthDialog
import com.mirenor.mobile.widget.StatusLayout

import action.StatusAction

import callback.HttpCallback
import callback.HttpListener

import request.ApiRequest

import java.util.ArrayList

import log.Logger

import toast.Toasts

class MyFangkeFragment : AppFragment<AppActivity>(), StatusAction {

    companion object {
        fun newInstance(): MyFangkeFragment {
            return MyFangkeFragment()
        }
    }

    private lateinit var nearbyUserAdapter: MyFangkeAdapter
    private val userList by lazy { findViewById<RecyclerView>(R.id.user_list) }
    private val refresh by lazy { findViewById<SmartRefreshLayout>(R.id.refresh) }
    private val statusLayout by lazy { findViewById<StatusLayout>(R.id.status_layout) }

    private val allViews by lazy { findViewById<TextView>(R.id.all_views) }
    private val todayVisitor by lazy { findViewById<TextView>(R.id.today_visitor) }
    private val todayViews by lazy { findViewById<TextView>(R.id.today_views) }

    private var pageNum = 1

    override fun getStatusLayout(): StatusLayout? {
        return statusLayout
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_my_fangke
    }

    override fun initView() {
        userList?.let { recyclerView ->
            recyclerView.layoutManager = GridLayoutManager(requireContext(), 2)
            nearbyUserAdapter = MyFangkeAdapter(requireContext())
            nearbyUserAdapter.listener = object : MyFangkeAdapter.ItemActionListener {
                override fun onItemClick(position: Int) {
                    val visitor = nearbyUserAdapter.getItem(position) as GetVisitorApi.VisitorDto
                    if (!visitor.isUnlocked()) {
                        RealNameAuthDialog.Builder(requireContext())
                            .setTitle("该用户暂未解锁")
                            .setMessage("观看广告即可解锁用户")
                            .setConfirm("").apply {
                                listener = object : RealNameAuthDialog.OnRealNameActionListener {

                                    override fun onCancel(dialog: BaseDialog?) {

                                    }

                                    override fun onConfirm(dialog: BaseDialog?) {
                                        unlockVisitor(position)
                                    }
                                }
                            }.show()
                    } else {
                        UserInfoDetailActivity.start(requireContext(), visitor.getUserId())
                    }

                }

                override fun onLikeClick(position: Int) {
                    val visitor = nearbyUserAdapter.getItem(position) as GetVisitorApi.VisitorDto
                    if (!visitor.isUnlocked()) {
                        RealNameAuthDialog.Builder(requireContext())
                            .setTitle("该用户暂未解锁")
                            .setMessage("观看广告即可解锁用户")
                            .setConfirm("").apply {
                                listener = object : RealNameAuthDialog.OnRealNameActionListener {

                                    override fun onCancel(dialog: BaseDialog?) {

                                    }

                                    override fun onConfirm(dialog: BaseDialog?) {
                                        unlockVisitor(position)
                                    }
                                }
                            }.show()
                    } else {
                        likeUser(visitor.getUserId(), position)
                    }
                }
            }
            recyclerView.adapter = nearbyUserAdapter
            val spacing: Int = DensityUtil.dip2px(requireContext(), 2f)
            recyclerView.addItemDecoration(GridSpacingItemDecoration(2, spacing, true))
        }
        refresh?.K {
            pageNum = 1
            loadVisitors()
        }
        refresh?.m {
            pageNum++
            loadVisitors()
        }
    }

    override fun initData() {
        loadVisitors()
        loadVisitorStats()
    }

    private fun loadVisitorStats() {
        ApiRequest(this)
            .api(GetVisitorDataApi())
            .request(object :
                HttpCallback<HttpData<GetVisitorDataApi.VisitorDataDto>>(this@MyFangkeFragment) {

                override fun onSuccess(result: HttpData<GetVisitorDataApi.VisitorDataDto>?) {
                    result?.getData()?.let {
                        allViews?.text = it.getAllViews().toString()
                        todayVisitor?.text = it.getTodayVisitor().toString()
                        todayViews?.text = it.getTodayViews().toString()
                    }
                }
            })
    }

    private fun loadVisitors() {
        ApiRequest(this)
            .api(GetVisitorApi().also {
                it.setPageNum(pageNum)
            })
            .request(object :
                HttpListener<HttpData<ArrayList<GetVisitorApi.VisitorDto>>> {

                override fun onSuccess(result: HttpData<ArrayList<GetVisitorApi.VisitorDto>>?) {
                    refresh?.T()
                    refresh?.A()
                    result?.getData()?.let {
                        // A full page of 10 means more pages may follow
                        refresh?.f0(it.size == 10)
                        if (pageNum == 1) {
                            nearbyUserAdapter.setData(it)
                        } else {
                            nearbyUserAdapter.addData(it)
                        }
                    }
                    if (nearbyUserAdapter.getCount() == 0) {
                        showEmpty()
                    } else {
                        showComplete()
                        cleanUnreadVisitors()
                    }
                }

                override fun onFailure(e: Exception?) {
                    refresh?.T()
                    refresh?.A()
                    Toasts.show(e?.message)
                }
            })
    }

    private fun cleanUnreadVisitors() {
        ApiRequest(this)
            .api(CleanUnReadVisitorApi())
            .request(null)
    }

    fun likeUser(userId: String, position: Int) {
        ApiRequest(this)
            .api(AddLikeUserApi().also {
                it.setUserId(userId)
            })
            .request(object : HttpCallback<HttpData<Any>>(this@MyFangkeFragment) {
                override fun onSuccess(result: HttpData<Any>?) {
                    val item = nearbyUserAdapter.getItem(position) as GetVisitorApi.VisitorDto
                    item.setLikeStatus(1)
                    nearbyUserAdapter.notifyItemChanged(position)
                }
            })
    }

    private fun unlockVisitor(position: Int) {
        val userInfo = UserSessionManager.userInfo
        // Real-name status: 0 not verified, 1 under review, 3 rejected
        when (userInfo?.getRealNameStatus()) {
            0 -> {
                RealNameAuthDialog.Builder(requireContext())
                    .setTitle("")
                    .setMessage("您还没有进行实名认证,请先进行实名认证后再来解锁")
                    .setConfirm("").apply {
                        listener = object : RealNameAuthDialog.OnRealNameActionListener {

                            override fun onCancel(dialog: BaseDialog?) {

                            }

                            override fun onConfirm(dialog: BaseDialog?) {
                                startActivity(
                                    Intent(
                                        requireContext(),
                                        RealNameAuthenticationActivity::class.java
                                    )
                                )
                            }
                        }
                    }.show()
                return
            }

            1 -> {
                RealNameAuthDialog.Builder(requireContext())
                    .setTitle("")
                    .setMessage("您的实名认证正在审核,请稍后再来解锁")
                    .setConfirm("").show()
                return
            }

            3 -> {
                RealNameAuthDialog.Builder(requireContext())
                    .setTitle("")
                    .setMessage("您的实名认证被审核驳回,请重新进行实名认证后再来解锁")
                    .setConfirm("").apply {
                        listener = object : RealNameAuthDialog.OnRealNameActionListener {

                            override fun onCancel(dialog: BaseDialog?) {

                            }

                            override fun onConfirm(dialog: BaseDialog?) {
                                startActivity(
                                    Intent(
                                        requireContext(),
                                        RealNameAuthenticationActivity::class.java
                                    )
                                )
                            }
                        }
                    }.show()
                return
            }
        }
        val adNative = TTAdSdk.getAdManager().createAdNative(requireContext())
        adNative.loadRewardVideoAd(
            createRewardAdSlot(),
            object : TTAdNative.RewardVideoAdListener {
                override fun onError(code: Int, message: String?) {
                    Logger.error("onError: $code, $message")
                }

                override fun onRewardVideoAdLoad(ad: TTRewardVideoAd?) {
                    Logger.debug("onRewardVideoAdLoad")
                }

                override fun onRewardVideoCached() {

                }

                override fun onRewardVideoCached(ttRewardVideoAd: TTRewardVideoAd?) {
                    showRewardVideo(ttRewardVideoAd, position)
                }

            }
        )
    }

    private fun createRewardAdSlot(): AdSlot = AdSlot.Builder()
        .setCodeId("")
        .setOrientation(1)
        .setMediationAdSlot(
            MediationAdSlot.Builder()
                .setMuted(false)
                .build()
        )
        .build()

    private fun showRewardVideo(ad: TTRewardVideoAd?, position: Int) {
        ad?.run {
            if (mediationManager.isReady) {
                setRewardAdInteractionListener(object : TTRewardVideoAd.RewardAdInteractionListener {
                    override fun onAdShow() {
                        mediationManager?.showEcpm?.let {
                            val showEcpm = buildString {
                                append("")
                                append(it.ecpm)
                                append("")
                                append(it.sdkName)
                                append("")
                                append(it.slotId)
                            }
                            Logger.debug(showEcpm)
                        }
                    }

                    override fun onAdVideoBarClick() {
                        Logger.debug("onAdVideoBarClick")
                    }

                    override fun onAdClose() {
                        Logger.debug("")
                    }

                    override fun onVideoComplete() {
                        Logger.debug("onVideoComplete")
                    }

                    override fun onVideoError() {
                        Logger.error("onVideoError")
                    }

                    override fun onRewardVerify(
                        rewardVerify: Boolean,
                        rewardAmount: Int,
                        rewardName: String?,
                        code: Int,
                        msg: String?
                    ) {
                    }

                    override fun onRewardArrived(
                        rewardVerify: Boolean,
                        rewardAmount: Int,
                        reward: Bundle?
                    ) {
                        Logger.debug("onRewardArrived: $rewardVerify, $rewardAmount, $reward")
                        if (rewardVerify) {
                            unlockContact(position)
                        } else {
                            Toasts.show("")
                        }
                    }

                    override fun onSkippedVideo() {

                    }
                })
                showRewardVideoAd(requireActivity())
            } else {
                Logger.error("RewardVideo is not ready")
            }
        }
    }

    private fun unlockContact(position: Int) {
        val item = nearbyUserAdapter.getItem(position) as GetVisitorApi.VisitorDto
        ApiRequest(this)
            .api(UnLockContactApi().also {
                it.setType(0)
                it.setUserId(item.getUserId())
            })
            .request(object : HttpCallback<HttpData<Any>>(this@MyFangkeFragment) {
                override fun onSuccess(result: HttpData<Any>?) {
                    Toasts.show("解锁成功，可以打招呼了~")
                    item.setUnlocked(true)
                    nearbyUserAdapter.notifyItemChanged(position)
                }
            })
    }

}
