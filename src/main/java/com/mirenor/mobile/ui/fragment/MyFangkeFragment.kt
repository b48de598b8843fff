/*
 * Shows a two-column grid of visitors with paged pull-to-refresh, plus three visitor counters that
 * come from a separate stats request. Tapping or liking a locked visitor opens a prompt whose
 * confirm leads to unlockVisitor. That method first checks the real-name status held by
 * UserSessionManager, then loads a reward video ad; a verified reward makes unlockContact ask the
 * server to unlock that visitor and redraw the row. pageNum is the shared paging state: refresh
 * resets it, load more advances it, a failed load more rolls it back, and loadVisitors reads it to
 * build the request and to choose between replacing and appending rows.
 */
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

import app.util.ToastUtils

import callback.RequestCallback
import listener.HttpCallback

import request.PostRequest

import java.util.ArrayList

import timber.log.Timber

/**
 * Implements StatusAction, so showEmpty and showComplete act on the StatusLayout returned by
 * getStatusLayout.
 */
class MyFangkeFragment : AppFragment<AppActivity>(), StatusAction {

    companion object {
        /**
         * Passes no arguments; everything the fragment shows comes from the requests started in
         * initData.
         */
        fun newInstance(): MyFangkeFragment {
            return MyFangkeFragment()
        }
    }

    /**
     * Assigned only inside initView when user_list is found, so loadVisitors, likeUser and
     * unlockContact rely on initView having run with that view present.
     */
    private lateinit var visitorAdapter: MyFangkeAdapter
    /**
     * Each view is looked up on first access, so it must not be read before the layout exists; the
     * code uses ?. on them in case the lookup gives null.
     */
    private val userList by lazy { findViewById<RecyclerView>(R.id.user_list) }
    private val refresh by lazy { findViewById<SmartRefreshLayout>(R.id.refresh) }
    private val statusLayoutView by lazy { findViewById<StatusLayout>(R.id.status_layout) }

    /**
     * Filled by loadVisitorStats with each counter's number as plain text.
     */
    private val allViews by lazy { findViewById<TextView>(R.id.all_views) }
    private val todayVisitor by lazy { findViewById<TextView>(R.id.today_visitor) }
    private val todayViews by lazy { findViewById<TextView>(R.id.today_views) }

    /**
     * One-based page sent with every GetVisitorApi request; page 1 replaces the adapter data and
     * any higher page appends to it.
     */
    private var pageNum = 1

    override fun getStatusLayout(): StatusLayout? {
        return statusLayoutView
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_my_fangke
    }

    override fun initView() {
        userList?.let { recyclerView ->
            recyclerView.layoutManager = GridLayoutManager(requireContext(), 2)
            visitorAdapter = MyFangkeAdapter(requireContext())
            // Both callbacks follow one rule: a locked visitor gets the unlock prompt, whose
            // confirm calls unlockVisitor with the same position, and only an unlocked visitor
            // reaches the detail page or likeUser.
            visitorAdapter.listener = object : MyFangkeAdapter.ItemActionListener {
                override fun onItemClick(position: Int) {
                    // Reads the visitor by adapter position when the click happens.
                    val visitor = visitorAdapter.getItem(position)
                    if (!visitor.isUnlocked) {
                        RealNameAuthDialog.Builder(requireContext())
                            .setTitle("该用户暂未解锁")
                            .setMessage("观看广告即可解锁用户")
                            .setConfirmText("").apply {
                                listener = object : RealNameAuthDialog.OnRealNameActionListener {

                                    override fun onCancel(dialog: BaseDialog?) {

                                    }

                                    override fun onConfirm(dialog: BaseDialog?) {
                                        unlockVisitor(position)
                                    }
                                }
                            }.show()
                    } else {
                        UserInfoDetailActivity.start(requireContext(), visitor.userId)
                    }

                }

                // Same unlock check as onItemClick; once unlocked, this callback likes the user in
                // place instead of opening the detail page.
                override fun onLikeClick(position: Int) {
                    val visitor = visitorAdapter.getItem(position)
                    if (!visitor.isUnlocked) {
                        RealNameAuthDialog.Builder(requireContext())
                            .setTitle("该用户暂未解锁")
                            .setMessage("观看广告即可解锁用户")
                            .setConfirmText("").apply {
                                listener = object : RealNameAuthDialog.OnRealNameActionListener {

                                    override fun onCancel(dialog: BaseDialog?) {

                                    }

                                    override fun onConfirm(dialog: BaseDialog?) {
                                        unlockVisitor(position)
                                    }
                                }
                            }.show()
                    } else {
                        likeUser(visitor.userId, position)
                    }
                }
            }
            recyclerView.adapter = visitorAdapter
            // Converts 2dp to pixels for the screen density, e.g. a density of 3.0 gives 6px of
            // spacing between grid cells.
            val spacing: Int = DensityUtil.dip2px(requireContext(), 2f)
            recyclerView.addItemDecoration(GridSpacingItemDecoration(2, spacing, true))
        }
        // Resetting to page 1 makes the next successful response replace the list instead of
        // appending to it.
        refresh?.setOnRefreshListener {
            pageNum = 1
            loadVisitors()
        }
        // Advances the page before requesting; onFail steps it back if the request fails.
        refresh?.setOnLoadMoreListener {
            pageNum++
            loadVisitors()
        }
    }

    /**
     * The two requests run independently and may finish in either order; they update different
     * views.
     */
    override fun initData() {
        loadVisitors()
        loadVisitorStats()
    }

    private fun loadVisitorStats() {
        PostRequest(this)
            .api(GetVisitorDataApi())
            .request(object :
                RequestCallback<HttpData<GetVisitorDataApi.VisitorDataDto>>(this@MyFangkeFragment) {

                override fun onSucceed(result: HttpData<GetVisitorDataApi.VisitorDataDto>?) {
                    // A null result or null data leaves the three counters unchanged.
                    result?.data?.let {
                        allViews?.text = it.allViews.toString()
                        todayVisitor?.text = it.todayVisitor.toString()
                        todayViews?.text = it.todayViews.toString()
                    }
                }
            })
    }

    private fun loadVisitors() {
        PostRequest(this)
            .api(GetVisitorApi().also {
                it.pageNum = pageNum
            })
            .request(object :
                HttpCallback<HttpData<ArrayList<GetVisitorApi.VisitorDto>>> {

                // Both the refresh and load-more indicators are finished, whichever gesture
                // started the request.
                override fun onSucceed(result: HttpData<ArrayList<GetVisitorApi.VisitorDto>>?) {
                    refresh?.finishRefresh()
                    refresh?.finishLoadMore()
                    result?.data?.let {
                        // A full page of 10 means more pages may follow
                        refresh?.setEnableLoadMore(it.size == 10)
                        // pageNum is read when the response arrives, not when the request was
                        // built.
                        if (pageNum == 1) {
                            visitorAdapter.setData(it)
                        } else {
                            visitorAdapter.addData(it)
                        }
                    }
                    // Runs even when data was null, so a null first page over an empty adapter
                    // shows the empty state.
                    if (visitorAdapter.getCount() == 0) {
                        showEmpty()
                    } else {
                        showComplete()
                        // Each non-empty successful load also tells the server to clear unread
                        // visitors.
                        cleanUnreadVisitors()
                    }
                }

                override fun onFail(e: Exception?) {
                    // A failed load more is asked for again next time, not skipped.
                    if (pageNum > 1) pageNum--
                    refresh?.finishRefresh()
                    refresh?.finishLoadMore()
                    // The message may be null when the exception carries none.
                    ToastUtils.showShort(e?.message)
                }
            })
    }

    /**
     * Passes a null callback, so neither the result nor a failure is handled here.
     */
    private fun cleanUnreadVisitors() {
        PostRequest(this)
            .api(CleanUnReadVisitorApi())
            .request<Any>(null)
    }

    /**
     * Unlike the other helpers this one is public; it expects position to point at the visitor
     * with this userId.
     */
    fun likeUser(userId: String, position: Int) {
        PostRequest(this)
            .api(AddLikeUserApi().also {
                it.userId = userId
            })
            .request(object : RequestCallback<HttpData<Any>>(this@MyFangkeFragment) {
                override fun onSucceed(result: HttpData<Any>?) {
                    // Marks the row as liked locally and redraws only that cell, without reloading
                    // the page.
                    val item = visitorAdapter.getItem(position)
                    item.likeStatus = 1
                    visitorAdapter.notifyItemChanged(position)
                }
            })
    }

    private fun unlockVisitor(position: Int) {
        val userInfo = UserSessionManager.userInfo
        // Real-name status: 0 not verified, 1 under review, 3 rejected
        when (userInfo?.userInfo?.realNameStatus) {
            // Not verified: confirming opens RealNameAuthenticationActivity, and the return keeps
            // the ad from loading.
            0 -> {
                RealNameAuthDialog.Builder(requireContext())
                    .setTitle("")
                    .setMessage("您还没有进行实名认证,请先进行实名认证后再来解锁")
                    .setConfirmText("").apply {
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

            // Under review: no listener is set, so confirming starts nothing, and the return skips
            // the ad.
            1 -> {
                RealNameAuthDialog.Builder(requireContext())
                    .setTitle("")
                    .setMessage("您的实名认证正在审核,请稍后再来解锁")
                    .setConfirmText("").show()
                return
            }

            // Rejected: handled like status 0, sending the user back to verification.
            3 -> {
                RealNameAuthDialog.Builder(requireContext())
                    .setTitle("")
                    .setMessage("您的实名认证被审核驳回,请重新进行实名认证后再来解锁")
                    .setConfirmText("").apply {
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
        // Any other status, and a null user or status (which matches no branch), falls through to
        // loading a reward video ad.
        val adNative = TTAdSdk.getAdManager().createAdNative(requireContext())
        // Playback starts only from onRewardVideoCached with the ad argument; onRewardVideoAdLoad
        // only logs, so the video is shown once it is cached.
        adNative.loadRewardVideoAd(
            createRewardAdSlot(),
            object : TTAdNative.RewardVideoAdListener {
                // A load error is only logged, so the user sees no message.
                override fun onError(code: Int, message: String?) {
                    Timber.e("onError: $code, $message")
                }

                override fun onRewardVideoAdLoad(ad: TTRewardVideoAd?) {
                    Timber.d("onRewardVideoAdLoad")
                }

                override fun onRewardVideoCached() {

                }

                override fun onRewardVideoCached(ttRewardVideoAd: TTRewardVideoAd?) {
                    showRewardVideo(ttRewardVideoAd, position)
                }

            }
        )
    }

    /**
     * Builds a new slot for every unlock attempt, with the ad's sound left unmuted.
     */
    private fun createRewardAdSlot(): AdSlot = AdSlot.Builder()
        .setCodeId("")
        .setOrientation(1)
        .setMediationAdSlot(
            MediationAdSlot.Builder()
                .setMuted(false)
                .build()
        )
        .build()

    /**
     * A null ad does nothing, and an ad whose mediation manager is not ready is only logged.
     */
    private fun showRewardVideo(ad: TTRewardVideoAd?, position: Int) {
        ad?.run {
            if (mediationManager.isReady) {
                // The interaction listener is attached before showRewardVideoAd so its callbacks
                // cover the whole playback.
                setRewardAdInteractionListener(object : TTRewardVideoAd.RewardAdInteractionListener {
                    override fun onAdShow() {
                        // Logs the shown ad's ecpm, sdkName and slotId joined into one string,
                        // only when showEcpm is present.
                        mediationManager?.showEcpm?.let {
                            val showEcpm = buildString {
                                append("")
                                append(it.ecpm)
                                append("")
                                append(it.sdkName)
                                append("")
                                append(it.slotId)
                            }
                            Timber.d(showEcpm)
                        }
                    }

                    override fun onAdVideoBarClick() {
                        Timber.d("onAdVideoBarClick")
                    }

                    override fun onAdClose() {
                        Timber.d("")
                    }

                    override fun onVideoComplete() {
                        Timber.d("onVideoComplete")
                    }

                    override fun onVideoError() {
                        Timber.e("onVideoError")
                    }

                    override fun onRewardVerify(
                        rewardVerify: Boolean,
                        rewardAmount: Int,
                        rewardName: String?,
                        code: Int,
                        msg: String?
                    ) {
                    }

                    // The only path to unlockContact: a verified reward unlocks the visitor at the
                    // captured position, and an unverified one only shows a toast.
                    override fun onRewardArrived(
                        rewardVerify: Boolean,
                        rewardAmount: Int,
                        reward: Bundle?
                    ) {
                        Timber.d("onRewardArrived: $rewardVerify, $rewardAmount, $reward")
                        if (rewardVerify) {
                            unlockContact(position)
                        } else {
                            ToastUtils.showShort("")
                        }
                    }

                    override fun onSkippedVideo() {

                    }
                })
                // Needs the fragment to be attached to an activity when the ad is ready to play.
                showRewardVideoAd(requireActivity())
            } else {
                Timber.e("RewardVideo is not ready")
            }
        }
    }

    /**
     * The item is read before the request, and that same object is flagged unlocked on success.
     */
    private fun unlockContact(position: Int) {
        val item = visitorAdapter.getItem(position)
        PostRequest(this)
            .api(UnLockContactApi().also {
                it.type = 0
                it.userId = item.userId
            })
            .request(object : RequestCallback<HttpData<Any>>(this@MyFangkeFragment) {
                override fun onSucceed(result: HttpData<Any>?) {
                    // Tells the user the unlock worked and that they can now say hello.
                    ToastUtils.showShort("解锁成功，可以打招呼了~")
                    item.isUnlocked = true
                    visitorAdapter.notifyItemChanged(position)
                }
            })
    }

}
