/*
 * Shows the home screen: a swipeable stack of today's recommended users, a horizontal strip of
 * recommended user photos, a countdown to the next noon, and a set of entry buttons. initView
 * wires the click targets, the card adapter and its swipe listener, and a badge fed by the event
 * bus. initData starts the countdown, loads the photos and schedules two delayed checks of the
 * session config. A card leaving left or right, by touch or through the close and like buttons
 * after the real-name checks, sends like status 0 or 1 for that card's user. The countdown
 * runnable lives in a field shared with onDestroy, which removes it from the main-thread handler.
 */
package com.mirenor.mobile.ui.fragment

import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hjq.base.BaseAdapter
import com.hjq.base.BaseDialog
import com.mirenor.mobile.R
import com.mirenor.mobile.aop.SingleClick
import com.mirenor.mobile.app.TitleBarFragment
import com.mirenor.mobile.http.api.GetRecommendMarriageSeekingApi
import com.mirenor.mobile.http.api.GetRecommendUserPhotoApi
import com.mirenor.mobile.http.api.GetTodayRecommendApi
import com.mirenor.mobile.http.api.LikeOrDisLikeUserApi
import com.mirenor.mobile.http.model.HttpData
import com.mirenor.mobile.manager.DialogManager
import com.mirenor.mobile.manager.UserSessionManager
import com.mirenor.mobile.ui.activity.BlindBoxFriendsActivity
import com.mirenor.mobile.ui.activity.EditJiaoyouInfoActivity
import com.mirenor.mobile.ui.activity.HomeActivity
import com.mirenor.mobile.ui.activity.HuikanUserActivity
import com.mirenor.mobile.ui.activity.LikeUserActivity
import com.mirenor.mobile.ui.activity.PhotoWallActivity
import com.mirenor.mobile.ui.activity.RealNameAuthenticationActivity
import com.mirenor.mobile.ui.activity.RookieHunterActivity
import com.mirenor.mobile.ui.activity.TaskCenterActivity
import com.mirenor.mobile.ui.activity.UserHomePageActivity
import com.mirenor.mobile.ui.adapter.TodayRecommendCardAdapter
import com.mirenor.mobile.ui.adapter.UserPhotoRecommendAdapter
import com.mirenor.mobile.ui.dialog.RealNameAuthDialog
import com.mirenor.mobile.ui.dialog.WxMiniProgramDialog
import com.mirenor.mobile.widget.SwipeFlingView.SwipeFlingView
import app.util.ToastUtils
import bus.EventBus
import callback.RequestCallback
import com.mirenor.mobile.ui.dialog.WxMiniProgram
import java.util.Calendar
import listener.HttpCallback
import request.PostRequest
import timber.log.Timber

/**
 * The lazy view fields are resolved through findViewById on first access, so they are only read
 * from initView onward and from callbacks set up there.
 */
class HomeFragment : TitleBarFragment<HomeActivity>() {

    companion object {
        fun newInstance(): HomeFragment {
            return HomeFragment()
        }
    }

    private lateinit var userPhotoRecommendAdapter: UserPhotoRecommendAdapter
    private lateinit var todayRecommendUserCardAdapter: TodayRecommendCardAdapter
    /**
     * Null until a recommendation response arrives, and then replaced by each response's list,
     * which may be null. Swiping cards never shrinks it, so after one non-empty load onResume does
     * not fetch again.
     */
    private var recommendUserList: ArrayList<GetTodayRecommendApi.TodayRecommendDto>? = null
    private var runnable: Runnable? = null

    private val layout_recommend_user by lazy { findViewById<LinearLayout>(R.id.layout_recommend_user) }
    private val layout_no_user_info by lazy { findViewById<ConstraintLayout>(R.id.layout_no_user_info) }
    private val user_card by lazy { findViewById<SwipeFlingView>(R.id.user_card) }
    private val textView34 by lazy { findViewById<TextView>(R.id.textView34) }
    private val unread_count by lazy { findViewById<TextView>(R.id.unread_count) }
    private val user_photos by lazy { findViewById<RecyclerView>(R.id.user_photos) }
    private val btn_rwzx by lazy { findViewById<ConstraintLayout>(R.id.btn_rwzx) }

    /**
     * Bound to the main looper, so the countdown runnable can write to textView34 directly.
     */
    private val handler = Handler(Looper.getMainLooper())

    override fun getLayoutId(): Int = R.layout.home_fragment

    override fun isStatusBarEnabled(): Boolean = true

    override fun initView() {
        // Every id listed here is dispatched through onClick; btn_ai is registered but its branch
        // does nothing.
        setOnClickListener(
            R.id.btn_xrls, R.id.btn_mini_program,
            R.id.btn_hysp, R.id.btn_rwzx,
            R.id.btn_like_user,R.id.btn_huikan,
            R.id.btn_close, R.id.btn_like,
            R.id.edit_user_info,R.id.fill_it_out,
            R.id.btn_ai,R.id.view_more_photo
        )
        // Tapping a photo opens the home page of the user in that adapter position, using the
        // photo's userId.
        user_photos?.apply {
            layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
            userPhotoRecommendAdapter = UserPhotoRecommendAdapter(requireContext())
            userPhotoRecommendAdapter.setOnItemClickListener(object : BaseAdapter.OnItemClickListener {
                override fun onItemClick(recyclerView: RecyclerView?, itemView: View?, position: Int) {
                    val userPhoto = userPhotoRecommendAdapter.getItem(position)
                    UserHomePageActivity.start(requireContext(),userPhoto.userId)
                }
            })
            adapter = userPhotoRecommendAdapter
        }

        // Stays empty until loadTodayRecommend passes it a non-empty list through setData.
        todayRecommendUserCardAdapter = TodayRecommendCardAdapter(requireContext())
        user_card?.setAdapter(todayRecommendUserCardAdapter)
        user_card?.setOnSwipeFlingListener(object : SwipeFlingView.OnSwipeFlingListener {
            override fun onLeftCardExit(view: View?, data: Any?, byTouch: Boolean) {
                // The listener's data value is treated as a 1-based index, so data 1 reads adapter
                // item 0 and data 3 reads item 2.
                val position = data as Int - 1
                Timber.d("第几个Item：$position")
                val todayRecommendDto = todayRecommendUserCardAdapter.getItem(position) as GetTodayRecommendApi.TodayRecommendDto
                // A left exit, whether by touch or from btn_close, records likeStatus 0 for that
                // user.
                likeOrDislikeUser(0,todayRecommendDto)
            }
            override fun onStartDragCard() {}
            override fun onPreCardExit() {}
            override fun onAdapterAboutToEmpty(itemsInAdapter: Int) {}
            override fun onRightCardExit(view: View?, data: Any?, byTouch: Boolean) {
                val position = data as Int - 1
                Timber.d("第几个Item：$position")
                val todayRecommendDto = todayRecommendUserCardAdapter.getItem(position) as GetTodayRecommendApi.TodayRecommendDto
                // A right exit, whether by touch or from btn_like, records likeStatus 1.
                likeOrDislikeUser(1,todayRecommendDto)
            }
            override fun onSuperLike(view: View?, data: Any?, byTouch: Boolean) {}
            override fun canLeftCardExit(): Boolean = true
            override fun canRightCardExit(): Boolean = true
            override fun onScroll(view: View?, progress: Float) {}
            override fun onEndDragCard() {}
            override fun onTopCardViewFinish() {}
            // Hides the whole recommendation section once the stack runs out; only a later load
            // with a non-empty list shows it again.
            override fun onAdapterEmpty() { layout_recommend_user?.visibility = View.GONE }
        })

        // Tied to this fragment as owner, and the value is cast to Int: a count above zero is
        // shown on the badge, while zero or less hides it.
        EventBus.observe("likeMeCount", this) { value ->
            val count = value as Int
            if (count > 0) {
                unread_count?.text = count.toString()
                unread_count?.visibility = View.VISIBLE
            } else {
                unread_count?.visibility = View.GONE
            }
        }
    }

    override fun initData() {
        // The countdown is started first; it reloads recommendations itself only when a tick finds
        // that noon has passed.
        startCountdown()
        loadUserPhotos()
        scheduleMiniProgramDialog()
        scheduleRwzxButton()
    }

    override fun onDestroy() {
        super.onDestroy()
        handler.removeCallbacks(runnable!!)
    }

    override fun onResume() {
        super.onResume()
        // Reloads only while no recommendations are held, so a user who returns to this screen
        // after a non-empty load keeps the same stack.
        if (recommendUserList == null || recommendUserList!!.isEmpty()){
            loadTodayRecommend()
        }
    }

    @SingleClick
    override fun onClick(view: View) {
        when (view.id) {
            R.id.fill_it_out -> {
                // With no checkUserInfo nothing happens. Status 0 means the info is still under
                // review and only a toast is shown. Any other status hides the prompt and asks for
                // recommendations again.
                val checkUserInfo = UserSessionManager.checkUserInfo
                if (checkUserInfo != null) {
                    if (checkUserInfo.status == 0) {
                        ToastUtils.showShort("您的信息正在审核中,请等待审核")
                    } else {
                        layout_no_user_info?.visibility = View.GONE
                        loadTodayRecommend()
                    }
                }
            }
            R.id.edit_user_info -> {
                // Same status rule as fill_it_out: status 0 blocks editing with a toast, and any
                // other status opens the editor.
                val checkUserInfo = UserSessionManager.checkUserInfo
                if (checkUserInfo != null) {
                    if (checkUserInfo.status == 0) {
                        ToastUtils.showShort("您的信息正在审核中")
                    } else {
                        startActivity(EditJiaoyouInfoActivity::class.java)
                    }
                }
            }

            R.id.btn_like -> {
                // Ignored while a card is still animating, so one tap cannot start a second swipe
                // partway through the first.
                if (user_card != null && user_card!!.isAnimating()) {
                    return
                }

                val userInfo = UserSessionManager.userInfo
                if (userInfo != null) {
                    // realNameStatus 1 shows a toast and stops, and 0 or 3 shows the verification
                    // dialog and stops. Any other value, a null inner userInfo, or a null session
                    // userInfo falls through to the swipe.
                    when (userInfo.userInfo?.realNameStatus) {
                        1 -> {
                            ToastUtils.showShort("您的实名认证信息正在审核,请耐心等待")
                            return
                        }

                        0, 3 -> {
                            RealNameAuthDialog.Builder(requireContext())
                                .setTitle("实名认证通知")
                                .setMessage("使用该功能，需要您先进行实名认证")
                                .setConfirmText("去实名")
                                .setListener(object : RealNameAuthDialog.OnRealNameActionListener{
                                    override fun onConfirm(dialog: BaseDialog?) {
                                        // Opens the verification screen and then dismisses the
                                        // dialog; cancelling leaves the card in place.
                                        startActivity(RealNameAuthenticationActivity::class.java)
                                        dialog?.dismiss()
                                    }

                                    override fun onCancel(dialog: BaseDialog?) {}

                                })
                                .show()
                            return
                        }
                    }
                }
                // Swipes the top card right, the same direction as a touch swipe that ends in
                // onRightCardExit.
                user_card?.swipeRight(false)
            }

            // Same animation and real-name checks as btn_like, ending in a left swipe instead.
            R.id.btn_close -> {
                if (user_card != null && user_card!!.isAnimating()) {
                    return
                }
                val userInfo = UserSessionManager.userInfo
                if (userInfo != null) {
                    when (userInfo.userInfo?.realNameStatus) {
                        1 -> {
                            ToastUtils.showShort("您的实名认证信息正在审核,请耐心等待")
                            return
                        }

                        0, 3 -> {
                            RealNameAuthDialog.Builder(requireContext())
                                .setTitle("实名认证通知")
                                .setMessage("使用该功能，需要您先进行实名认证")
                                .setConfirmText("去实名")
                                .setListener(object : RealNameAuthDialog.OnRealNameActionListener{
                                    override fun onConfirm(dialog: BaseDialog?) {
                                        startActivity(RealNameAuthenticationActivity::class.java)
                                        dialog?.dismiss()
                                    }

                                    override fun onCancel(dialog: BaseDialog?) {}

                                })
                                .show()
                            return
                        }
                    }
                }
                user_card?.swipeLeft(false)
            }

            R.id.btn_xrls -> startActivity(RookieHunterActivity::class.java)

            // Hands off to WxMiniProgram.open with the fragment's context.
            R.id.btn_mini_program -> WxMiniProgram.open(requireContext())

            R.id.btn_hysp -> startActivity(BlindBoxFriendsActivity::class.java)

            R.id.btn_rwzx -> startActivity(TaskCenterActivity::class.java)
            R.id.btn_like_user -> startActivity(LikeUserActivity::class.java)
            R.id.btn_huikan -> startActivity(HuikanUserActivity::class.java)
            R.id.btn_ai -> {

            }

            R.id.view_more_photo -> startActivity(PhotoWallActivity::class.java)
        }
    }

    /**
     * Requests today's recommendations. The list is stored before the completeness flag is read.
     * When isUserInfoComplete is true, a null or empty list hides the section and a non-empty one
     * shows it and fills the card adapter; the no-info prompt is hidden in both cases. A false or
     * missing flag shows the prompt and leaves the section as it was.
     */
    private fun loadTodayRecommend() {
        PostRequest(this)
            .api(GetTodayRecommendApi())
            .request(object : RequestCallback<HttpData<GetTodayRecommendApi.TodayRecommendUserDto>>(this) {
                override fun onSucceed(result: HttpData<GetTodayRecommendApi.TodayRecommendUserDto>?) {
                    // Stored even when the user's info is incomplete, which is what onResume
                    // checks next time.
                    recommendUserList = result?.data?.recommendList

                    if (result?.data?.isUserInfoComplete == true) {

                        if (recommendUserList == null || recommendUserList!!.isEmpty()) {
                            layout_recommend_user?.visibility = View.GONE
                        } else {
                            layout_recommend_user?.visibility = View.VISIBLE
                            todayRecommendUserCardAdapter.setData(recommendUserList!!)
                        }
                        layout_no_user_info?.visibility = View.GONE
                    } else {
                        layout_no_user_info?.visibility = View.VISIBLE

                    }
                }
            })
    }

    /**
     * Sends the user's id with likeStatus 0 for a left exit or 1 for a right exit. A successful
     * response is not used, and no retry is made here.
     */
    private fun likeOrDislikeUser(likeOrDislike: Int, todayRecommendDto: GetTodayRecommendApi.TodayRecommendDto) {
        PostRequest(this)
            .api(LikeOrDisLikeUserApi().apply {
                userId = todayRecommendDto.userId
                likeStatus = likeOrDislike
            })
            .request(object : RequestCallback<HttpData<Any>>(this) {
                override fun onSucceed(result: HttpData<Any>?) {
                    // The response carries nothing to show
                }
            })
    }

    private fun scheduleMiniProgramDialog() {
        // Runs once, 5000 ms after initData.
        postDelayed({ showMiniProgramDialog() }, 5000L)
    }

    private fun showMiniProgramDialog() {
        // Shows nothing when the config is missing or the flag is not true; the dialog goes
        // through DialogManager for this fragment.
        if (UserSessionManager.config?.isShowMiniProgram == true) {
            Timber.d("显示小程序弹窗")
            val dialog = WxMiniProgramDialog.Builder(requireContext()).create()
            DialogManager.get(this).show(dialog)
        }
    }

    private fun scheduleRwzxButton() {
        // Runs once, 3000 ms after initData.
        postDelayed({ showRwzxButton() }, 3000L)
    }

    private fun showRwzxButton() {
        // The task-center button is only ever made visible here and is never hidden again by this
        // code.
        if (UserSessionManager.config?.isShowTaskCenter == true) {
            btn_rwzx?.visibility = View.VISIBLE
        }
    }

    private fun startCountdown() {
        // Each tick takes a fresh reading of the clock in the default time zone, so the display
        // corrects itself even if ticks arrive late.
        runnable = object : Runnable {
            // the noon the last tick counted down to
            private var target = 0L

            override fun run() {
                val now: Calendar = Calendar.getInstance()
                val today12pm: Calendar = Calendar.getInstance()

                today12pm.apply {
                    set(Calendar.HOUR_OF_DAY, 12)
                    set(Calendar.MINUTE, 0)
                    set(Calendar.SECOND, 0)
                    set(Calendar.MILLISECOND, 0)
                }

                // Moving the target to tomorrow keeps diff positive from noon on. At 13:00 the next
                // target is tomorrow's 12:00, about 23 hours away.
                if (now.timeInMillis >= today12pm.timeInMillis) {
                    today12pm.add(Calendar.DAY_OF_YEAR, 1) // 如果已经过了12点，就改成明天12点
                }

                // At 09:30:15 the target is today's 12:00, so diff is 2 h 29 min 45 s.
                val diff: Long = today12pm.timeInMillis - now.timeInMillis

                // Noon has come since the last tick when the target has moved on (ticks seldom land
                // on its exact millisecond): the recommendations are reloaded and the ticking goes
                // on towards the next noon.
                if (target != 0L && target != today12pm.timeInMillis) {
                    textView34?.text = "00:00:00"
                    handler.postDelayed(this, 1000)
                    loadTodayRecommend()
                } else {
                    // Splits diff by truncating division. For diff 8,985,500 ms, 8,985,500 /
                    // 3,600,000 gives 2 hours, the remainder 1,785,500 / 60,000 gives 29 minutes,
                    // and 8,985,500 % 60,000 = 45,500 gives 45 seconds, shown as 02:29:45.
                    val hours: Int = (diff / (1000 * 60 * 60)).toInt()
                    val minutes: Int = ((diff % (1000 * 60 * 60)) / (1000 * 60)).toInt()
                    val seconds: Int = ((diff % (1000 * 60)) / 1000).toInt()
                    textView34?.text = String.format("%02d:%02d:%02d", hours, minutes, seconds)
                    // Re-posts itself one second later, so ticks are spaced by 1000 ms plus the
                    // time each run takes.
                    handler.postDelayed(this, 1000)
                }
                // Recorded after either branch, so the next tick compares against the noon this
                // tick counted toward.
                target = today12pm.timeInMillis
            }
        }

        // The runnable is stored in a field so that onDestroy can remove the exact instance that
        // was posted.
        handler.post(runnable!!)
    }

    private fun loadUserPhotos() {
        // Uses HttpCallback directly. A failure shows the exception's message as a toast, and a
        // response with no data returns without touching the photo adapter.
        PostRequest(this).api(GetRecommendUserPhotoApi())
            .request(object : HttpCallback<HttpData<ArrayList<GetRecommendMarriageSeekingApi.UserPhotoDto>>> {
                override fun onFail(e: Exception?) {
                    ToastUtils.showShort(e?.message)
                }

                override fun onSucceed(data: HttpData<ArrayList<GetRecommendMarriageSeekingApi.UserPhotoDto>>?) {
                    val userPhotos = data?.data ?: return
                    userPhotoRecommendAdapter.setData(userPhotos)
                }
            })
    }
}
