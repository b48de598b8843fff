/*
 * Shows the signed-in user's profile page. It fills its views from UserSessionManager, loads a
 * banner list over HTTP and sends taps on its rows to other screens or dialogs. initView registers
 * the click ids, an EventBus observer and the banner's lifecycle hook. initData fills the views at
 * once and requests banners, and onResume reads the session again one second after each resume.
 * refreshUserInfo, the EventBus observer and the phone dialog listener all write the same status
 * bars and text views, so their text and colour mappings have to stay in step.
 */
package com.mirenor.mobile.ui.fragment

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import bus.EventBus
import com.blankj.utilcode.util.ClipboardUtils
import com.hjq.base.BaseDialog
import com.hjq.widget.layout.SettingBar
import com.makeramen.roundedimageview.RoundedImageView
import com.mirenor.mobile.R
import com.mirenor.mobile.aop.SingleClick
import com.mirenor.mobile.app.TitleBarFragment
import com.mirenor.mobile.http.api.AppBannerApi
import com.mirenor.mobile.http.model.HttpData
import com.mirenor.mobile.manager.UserSessionManager
import com.mirenor.mobile.ui.activity.ChangeMyStatusActivity
import com.mirenor.mobile.ui.activity.EditJiaoyouInfoActivity
import com.mirenor.mobile.ui.activity.EditUserInfoActivity
import com.mirenor.mobile.ui.activity.FrequentlyAskedQuestionsActivity
import com.mirenor.mobile.ui.activity.HomeActivity
import com.mirenor.mobile.ui.activity.MyFangkeActivity
import com.mirenor.mobile.ui.activity.MySendActivity
import com.mirenor.mobile.ui.activity.MyShoucangActivity
import com.mirenor.mobile.ui.activity.MyZhenghunActivity
import com.mirenor.mobile.ui.activity.OfficialCustomerServiceActivity
import com.mirenor.mobile.ui.activity.RealNameAuthenticationActivity
import com.mirenor.mobile.ui.activity.RealNameAuthenticationResultActivity
import com.mirenor.mobile.ui.activity.SettingActivity
import com.mirenor.mobile.ui.activity.UserFeedbackActivity
import com.mirenor.mobile.ui.activity.UserHomePageActivity
import com.mirenor.mobile.ui.adapter.AppBannerAdapter
import com.mirenor.mobile.ui.dialog.PhoneVerifyDialog
import com.youth.banner.Banner
import app.util.ToastUtils
import listener.HttpCallback
import request.PostRequest
import java.util.ArrayList

/**
 *    desc   : 我的
 */
class MineFragment : TitleBarFragment<HomeActivity>() {

    companion object {
        /**
         * Builds a plain instance with no arguments; everything the page shows is read from
         * UserSessionManager later, not passed in here.
         */
        fun newInstance(): MineFragment {
            return MineFragment()
        }
    }


    /**
     * Each view is looked up on first access and cached by lazy, null included, so the first
     * access must come after the layout is inflated. Every use goes through a safe call, so a
     * missing id is skipped rather than thrown.
     */
    private val userAvatar: RoundedImageView? by lazy { findViewById<RoundedImageView?>(R.id.roundedImageView) }
    private val nickName: TextView? by lazy { findViewById<TextView?>(R.id.textView10) }
    private val userRole: TextView? by lazy { findViewById<TextView?>(R.id.user_role) }
    private val realNameStatus: TextView? by lazy { findViewById<TextView?>(R.id.tv_real_name_status) }
    private val titleRealNameStatus: TextView? by lazy { findViewById<TextView?>(R.id.title_real_name_status) }
    private val titleRenzhengPhoneStatus: TextView? by lazy { findViewById<TextView?>(R.id.title_renzheng_phone_status) }
    private val renzhengPhoneStatus: TextView? by lazy { findViewById<TextView?>(R.id.tv_renzheng_phone_status) }
    private val userNumber: TextView? by lazy { findViewById<TextView?>(R.id.tv_user_number) }
    private val realNameStatusIcon: ImageView? by lazy {
        findViewById<ImageView?>(R.id.img_real_name_status)
    }
    private val changeMeStatus: SettingBar? by lazy {
        findViewById<SettingBar?>(R.id.change_me_status)
    }
    private val jiaoyouInfoBar: SettingBar? by lazy {
        findViewById<SettingBar?>(R.id.btn_ziliao_jiaoyou)
    }
    /**
     * The generic types tie this Banner to AppBannerAdapter, which loadBanners creates for each
     * successful response.
     */
    private val banner: Banner<AppBannerApi.BannerBean, AppBannerAdapter>? by lazy {
        findViewById<Banner<AppBannerApi.BannerBean, AppBannerAdapter>>(R.id.banner_me)
    }

    /**
     * Posts AppBannerApi with this fragment as the request owner. On success the banner is filled
     * and shown; on failure only a toast appears and the banner is left as it was.
     */
    private fun loadBanners() {
        PostRequest(this)
            .api(AppBannerApi())
            .request(object :
                HttpCallback<HttpData<ArrayList<AppBannerApi.BannerBean>>> {
                override fun onSucceed(data: HttpData<ArrayList<AppBannerApi.BannerBean>>?) {
                    // A null response or null data leaves the banner's visibility as it was. A list
                    // with no image hides it.
                    data?.data?.let { banners ->
                        if (banners.any { !it.imageUrl.isBlank() }) {
                            // The any check above means this filter never returns an empty list.
                            // isBlank also rejects whitespace-only URLs. For example, with URLs
                            // "u1", "" and "  ", only the "u1" entry is kept.
                            val enabledBanners = banners.filter { !it.imageUrl.isBlank() }
                            // The filtered List is copied into a fresh ArrayList before it is
                            // handed to a new adapter, so each successful response replaces the
                            // whole adapter.
                            val adapter = AppBannerAdapter(ArrayList<AppBannerApi.BannerBean>().apply { addAll(enabledBanners) })
                            this@MineFragment.banner?.setAdapter(adapter)
                            this@MineFragment.banner?.visibility = View.VISIBLE
                            // start runs only after the adapter is set and the banner is visible,
                            // so playback begins with the new data.
                            this@MineFragment.banner?.start()
                        } else {
                            this@MineFragment.banner?.visibility = View.GONE
                        }
                    }
                }

                override fun onFail(e: Exception?) {
                    // Shows the exception's message as-is; the banner keeps whatever adapter and
                    // visibility it had before.
                    ToastUtils.showShort(e?.message)
                }
            })
    }

    /**
     * Returning true asks the base class for an immersive status bar on this page.
     */
    override fun isStatusBarEnabled(): Boolean {
        // 使用沉浸式状态栏
        return true
    }

    /**
     * 加载用户信息
     */

    private fun refreshUserInfo() {
        // The dating-status block and the profile block run independently: each is skipped when
        // its part of the session is null, and then its views keep their last values.
        val userExtInfo = UserSessionManager.userInfo?.userExtInfo
        userExtInfo?.let {
            // searchStatus 0 gives "正在寻觅" and every other value gives "已找到对象". The EventBus
            // observer in initView uses the same mapping.
            if (it.searchStatus==0){
                changeMeStatus?.setRightText("正在寻觅")
            }else{
                changeMeStatus?.setRightText("已找到对象")
            }
            // jiaoyouStatus is matched as a string. Values other than "0", "1" and "2" leave the
            // bar's text and colour as they were.
            when (it.jiaoyouStatus) {
                "0" -> {
                    jiaoyouInfoBar?.setRightText("待审核")
                    jiaoyouInfoBar?.setRightTextColor(ContextCompat.getColor(requireContext(), R.color.blue))
                }
                "1" -> {
                    jiaoyouInfoBar?.setRightText("已通过")
                    jiaoyouInfoBar?.setRightTextColor(
                        ContextCompat.getColor(
                            requireContext(),
                            R.color.primary_color
                        )
                    )
                }
                "2" -> {
                    jiaoyouInfoBar?.setRightText("已驳回")
                    jiaoyouInfoBar?.setRightTextColor(ContextCompat.getColor(requireContext(), R.color.red))
                }
            }
        }
        // 个人信息
        val userInfo = UserSessionManager.userInfo?.userInfo
        userInfo?.let { user ->
            // 头像
            userAvatar?.let { Glide.with(it).load(user.avatar).into(it) }
            // 昵称
            nickName?.text = user.nickname
            // Only a first role whose roleType is 2 keeps the dating-info and status bars. A null or
            // empty roles list also compares unequal to 2 and hides both. Nothing in this class
            // makes them visible again.
            if (user.roles?.firstOrNull()?.roleType != 2) {
                jiaoyouInfoBar?.visibility = View.GONE
                changeMeStatus?.visibility = View.GONE
            }
            // Uses the same first role that decides the visibility above; a null or empty roles
            // list sets the text to null.
            userRole?.text = user.roles?.firstOrNull()?.roleName
            // A null userNumber renders through the string template as "ID: null".
            userNumber?.text = "ID: ${user.userNumber}"
            // Only 0 and 1 are mapped; any other phoneStatus keeps the previous text and colours.
            // The phone dialog's success callback sets the same values as case 1.
            when (user.phoneStatus) {
                0 -> {
                    renzhengPhoneStatus?.text = "待认证"
                    renzhengPhoneStatus?.setTextColor(ContextCompat.getColor(requireContext(), R.color.content_color))
                    titleRenzhengPhoneStatus?.setTextColor(ContextCompat.getColor(requireContext(), R.color.title_color))
                }
                1 -> {
                    renzhengPhoneStatus?.text = "已认证"
                    renzhengPhoneStatus?.setTextColor(ContextCompat.getColor(requireContext(), R.color.primary_color))
                    titleRenzhengPhoneStatus?.setTextColor(ContextCompat.getColor(requireContext(), R.color.title_color))
                }
            }
            // 1, 2 and every unlisted value share the renzheng_shenfen_1 icon; only 0 uses
            // renzheng_shenfen. Any status outside 0 to 2, including 3, is shown as "待重新提交".
            when (user.realNameStatus) {
                // 实名状态
                0 -> { // 未认证
                    realNameStatus?.text = "未认证"
                    realNameStatus?.setTextColor(ContextCompat.getColor(requireContext(), R.color.content_color))
                    titleRealNameStatus?.setTextColor(ContextCompat.getColor(requireContext(), R.color.title_color))
                    realNameStatusIcon?.setImageResource(R.drawable.renzheng_shenfen)
                }
                1 -> { // 审核中
                    realNameStatus?.text = "审核中"
                    realNameStatus?.setTextColor(ContextCompat.getColor(requireContext(), R.color.title_color))
                    titleRealNameStatus?.setTextColor(ContextCompat.getColor(requireContext(), R.color.title_color))
                    realNameStatusIcon?.setImageResource(R.drawable.renzheng_shenfen_1)
                }
                2 -> { // 审核通过
                    realNameStatus?.text = "已认证"
                    realNameStatus?.setTextColor(ContextCompat.getColor(requireContext(), R.color.primary_color))
                    titleRealNameStatus?.setTextColor(ContextCompat.getColor(requireContext(), R.color.title_color))
                    realNameStatusIcon?.setImageResource(R.drawable.renzheng_shenfen_1)
                }
                else -> { // 待重新提交
                    realNameStatus?.text = "待重新提交"
                    realNameStatus?.setTextColor(ContextCompat.getColor(requireContext(), R.color.red))
                    titleRealNameStatus?.setTextColor(ContextCompat.getColor(requireContext(), R.color.title_color))
                    realNameStatusIcon?.setImageResource(R.drawable.renzheng_shenfen_1)
                }
            }
        }
    }

    @SingleClick
    override fun onClick(view: View) {
        // Each id matched here must also be passed to setOnClickListener in initView, or a tap on
        // it never reaches this method.
        when (view.id) {
            R.id.btn_copy -> {
                val userInfo = UserSessionManager.userInfo?.userInfo
                userInfo?.let {
                    // Copies the ID without the "ID: " prefix that the text view shows. When the
                    // session has no user, nothing is copied and no toast appears.
                    ClipboardUtils.copyText(userInfo.userNumber)
                    ToastUtils.showShort("复制成功")
                }
            }
            R.id.btn_ziliao_jiaoyou -> {
                // Status 0 shows a toast and returns from onClick. Any other status opens the
                // editor. A null checkUserInfo does nothing at all.
                val checkUserInfo = UserSessionManager.checkUserInfo
                checkUserInfo?.let {
                    if (it.status ==0) {
                        ToastUtils.showShort("您的信息正在审核中")
                        return
                    }else {
                        startActivity(EditJiaoyouInfoActivity::class.java)
                    }
                }
            }
            R.id.my_dynamic -> {
                startActivity(MySendActivity::class.java)
            }
            R.id.frequently_asked_questions -> {
                // 跳转至常见问题Activity
                startActivity(FrequentlyAskedQuestionsActivity::class.java)
            }
            R.id.kefu_online -> {
                startActivity(OfficialCustomerServiceActivity::class.java)
            }
            R.id.btn_feed_back -> {
                startActivity(UserFeedbackActivity::class.java)
            }
            R.id.change_me_status -> {
                startActivity(ChangeMyStatusActivity::class.java)
            }
            R.id.edit_user_info -> {
                startActivity(EditUserInfoActivity::class.java)
            }
            R.id.my_fangke -> {
                startActivity(MyFangkeActivity::class.java)
            }
            R.id.btn_my_shoucang -> {
                startActivity(MyShoucangActivity::class.java)
            }

            // Sends the session's userId as the "userId" extra; it is null when no user is cached.
            R.id.view_user_info -> {
                startActivity(
                    Intent(
                        activity,
                        UserHomePageActivity::class.java
                    ).putExtra(
                        "userId", UserSessionManager.userInfo?.userInfo?.userId
                    )
                )
            }
            R.id.btn_my_zhenghun -> {
                startActivity(MyZhenghunActivity::class.java)
            }
            R.id.btn_mine_setting -> {
                startActivity(SettingActivity::class.java)
            }

            R.id.btn_real_name -> {
                val userInfo = UserSessionManager.userInfo?.userInfo
                userInfo?.let {
                    // Both 0 and 3 open the form. 1 only shows a toast, and 2 opens the result
                    // screen with code 2. Any other value does nothing, even though
                    // refreshUserInfo labels it "待重新提交".
                    when (it.realNameStatus) {
                        0, 3 -> { // 未认证或待重新提交状态
                            // 跳转至实名认证页面
                            startActivity(RealNameAuthenticationActivity::class.java)
                        }
                        1 -> { // 审核中状态
                            ToastUtils.showShort("您的实名认证信息正在审核,请耐心等待")
                        }
                        2 -> { // 已认证状态
                            // 进入认证结果页面
                             RealNameAuthenticationResultActivity.start(context, 2, "实名认证已通过")
                        }
                    }
                }
            }
            R.id.btn_renzheng_phone -> {
                val userInfo = UserSessionManager.userInfo?.userInfo
                userInfo?.let {
                    // Only status 0 opens the verification dialog and 1 shows a toast; other
                    // values ignore the tap.
                    when (it.phoneStatus) {
                        0 -> {
                            // 弹出 Dialog 提示
                            PhoneVerifyDialog.Builder(requireContext()).setTitle("手机号认证")
                                .apply {
                                    listener = object : PhoneVerifyDialog.OnPhoneVerifyListener {
                                        // Mirrors the phoneStatus 1 branch of refreshUserInfo. It
                                        // writes only these two views, so the values shown come
                                        // from the session again on the next refresh.
                                        override fun onVerify(dialog: BaseDialog?, phone: String, code: String) {
                                            ToastUtils.showShort("认证成功")
                                            renzhengPhoneStatus?.text = "已认证"
                                            renzhengPhoneStatus?.setTextColor(
                                                ContextCompat.getColor(
                                                    this@MineFragment.requireContext(),
                                                    R.color.primary_color
                                                )
                                            )
                                            titleRenzhengPhoneStatus?.setTextColor(
                                                ContextCompat.getColor(
                                                    this@MineFragment.requireContext(),
                                                    R.color.title_color
                                                )
                                            )
                                        }
                                        // Cancelling leaves the phone status views unchanged.
                                        override fun onCancel(dialog: BaseDialog?) {}
                                    }
                                }
                                .show()
                        }
                        1 -> {
                            ToastUtils.showShort("您的手机号已认证")
                        }
                    }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The one-second delay means each resume briefly shows the previous values before the
        // session is read again. On first display this refresh follows the immediate one in
        // initData.
        postDelayed({ refreshUserInfo() }, 1000)
    }

    override fun getLayoutId(): Int {
        return R.layout.mine_fragment
    }

    /**
     * Fills the views from the session without delay and starts the single banner request made by
     * this class.
     */
    override fun initData() {
        refreshUserInfo()
        loadBanners()
    }

    override fun initView() {
        // Every id listed here is dispatched to onClick. A new clickable row needs an entry both
        // here and in onClick's when.
        setOnClickListener(
            R.id.btn_my_zhenghun,
            R.id.btn_my_shoucang,
            R.id.my_fangke,
            R.id.btn_real_name,
            R.id.edit_user_info,
            R.id.change_me_status,
            R.id.btn_mine_setting,
            R.id.btn_feed_back,
            R.id.kefu_online,
            R.id.view_user_info,
            R.id.frequently_asked_questions,
            R.id.my_dynamic,
            R.id.btn_ziliao_jiaoyou,
            R.id.btn_copy,
            R.id.btn_renzheng_phone,
        )

        // Registered with this fragment as owner. The payload is cast to Int, so a non-Int payload
        // throws ClassCastException. 0 maps to "正在寻觅" and any other number to "已找到对象", matching
        // refreshUserInfo.
        EventBus.observe("changeUserStatus", this) { status ->
            if ((status as Int) == 0){
                changeMeStatus?.setRightText("正在寻觅")
            }else{
                changeMeStatus?.setRightText("已找到对象")
            }
        }

        // Registers the banner with this fragment's lifecycle, so its playback follows the
        // fragment's lifecycle events.
        banner?.addBannerLifecycleObserver(this)
    }
}
