/*
 * Drives HomeActivity and its pages under Robolectric, with one MirenorServer per test whose store
 * the tests edit to set up cases and read to check results. Each test calls start, which saves a
 * token for one of the server's users and builds the launcher screen. start then waits until user
 * info, config and the profile check are all in the session. The helpers click views, open
 * bottom-navigation pages and pop started Activities. Waiting mixes looper.idle, virtual-time
 * idleFor for delayed posts, and short real sleeps so server replies can arrive.
 */
package com.mirenor.mobile.ui.activity

import android.content.ClipboardManager
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import bus.EventBus
import com.hjq.widget.layout.SettingBar
import com.mirenor.mobile.R
import com.mirenor.mobile.http.api.CheckUserInfoApi
import com.mirenor.mobile.http.api.LoginApi
import com.mirenor.mobile.manager.UserSessionManager
import com.mirenor.mobile.ui.fragment.DynamicFragment
import com.mirenor.mobile.ui.fragment.MineFragment
import com.mirenor.mobile.widget.SwipeFlingView.SwipeFlingView
import com.youth.banner.Banner
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import request.HttpConfig
import server.MirenorServer
import java.time.Duration
import java.time.LocalDateTime
import java.time.LocalTime
import java.util.SimpleTimeZone
import java.util.TimeZone

/** The start and the Home page, run as a user runs them, with the backend stand-in answering. */
@RunWith(RobolectricTestRunner::class)
class HomeActivityTest {

    private val server = MirenorServer.start()
    /**
     * A getter, so each use reads the shadow of the current main looper.
     */
    private val looper get() = shadowOf(Looper.getMainLooper())
    private lateinit var home: HomeActivity

    @Before
    fun setUp() {
        HttpConfig.baseUrl = server.baseUrl
        // Cleared so that start's wait sees this server's answers rather than a previous test's
        // session.
        UserSessionManager.userInfo = null
        UserSessionManager.config = null
        UserSessionManager.checkUserInfo = null
    }

    @After
    fun tearDown() = server.stop()

    /**
     * Runs up to 500 rounds of idle plus a 10 ms sleep, about 5 s of real time, and fails the test
     * when done never turns true.
     */
    private fun until(done: () -> Boolean) {
        repeat(500) {
            looper.idle()
            if (done()) return
            Thread.sleep(10)
        }
        fail("timed out")
    }

    /** Starts the launcher with the stored login of [token]; waits for the session data. */
    private fun start(token: String = "token-lin"): HomeActivity {
        UserSessionManager.saveToken(LoginApi.TokenResult(token))
        home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        // start returns only once all three are present, so tests can read them straight away.
        until { UserSessionManager.run { userInfo != null && config != null && checkUserInfo != null } }
        return home
    }

    /**
     * The caller's type argument is not checked here, so a wrong one throws ClassCastException
     * where the value is used.
     */
    private fun <V : View> view(id: Int): V = home.findViewById(id)

    private fun click(id: Int) = view<View>(id).performClick()

    /**
     * nextStartedActivity removes the intent it returns, so each call reports the next unseen
     * start, or null when there is none.
     */
    private fun started(): String? = shadowOf(home).nextStartedActivity?.component?.shortClassName

    /**
     * Picks the latest shown dialog that contains the mini-program button and ignores any other
     * dialogs.
     */
    private fun miniProgramDialog() =
        ShadowDialog.getShownDialogs().lastOrNull { it.findViewById<View?>(R.id.btn_go_to_mini_program) != null }

    /** The page at [position] of the bottom navigation, opened by its item. */
    private inline fun <reified F : Fragment> page(position: Int): View {
        // After the click, 1100 ms of looper time pass before the fragment is looked up.
        view<RecyclerView>(R.id.rv_home_navigation).getChildAt(position).performClick()
        looper.idleFor(Duration.ofMillis(1100))
        // Takes the first attached fragment of type F. requireView throws if its view has not been
        // created yet.
        return home.supportFragmentManager.fragments.first { it is F }.requireView()
    }

    /**
     * The number of cards the swipe view currently holds.
     */
    private fun cards() = view<SwipeFlingView>(R.id.user_card).childCount

    @Test
    fun startLoadsTheSessionAndNavigationAndPagesFollowEachOther() {
        start()
        assertEquals("林晓", UserSessionManager.userInfo?.userInfo?.nickname)
        assertTrue(UserSessionManager.config!!.isShowTaskCenter)
        assertEquals(1, UserSessionManager.checkUserInfo?.status)

        val pager = view<ViewPager>(R.id.vp_home_pager)
        val navigation = view<RecyclerView>(R.id.rv_home_navigation)
        // Child 2 of the navigation is the Mine item, and clicking it moves the pager to page 2.
        assertEquals("我的", navigation.getChildAt(2).findViewById<TextView>(R.id.tv_home_navigation_title).text)
        navigation.getChildAt(2).performClick()
        assertEquals(2, pager.currentItem)
        // Moving the pager moves the selection back, so navigation and pager stay in step both
        // ways.
        pager.currentItem = 1
        looper.idle()
        assertTrue(navigation.getChildAt(1).isSelected)
        assertFalse(navigation.getChildAt(2).isSelected)
    }

    @Test
    fun likeAndCloseSwipeTheTopCardToTheServerUntilTheCardAreaHides() {
        start()
        // Three recommended cards are on the stack before any swipe.
        until { cards() == 3 }
        click(R.id.btn_like)
        // likes is keyed by (from, to), with 1 for a like and 0 for a close. The cards therefore
        // come off as u2, then u5, then u3.
        until { server.store.likes["u1" to "u2"] == 1 }
        click(R.id.btn_close)
        until { server.store.likes["u1" to "u5"] == 0 }
        assertEquals(View.VISIBLE, view<View>(R.id.layout_recommend_user).visibility)
        click(R.id.btn_like)
        until { server.store.likes["u1" to "u3"] == 1 }
        // The third swipe empties the stack of three, and the whole card area hides.
        assertEquals(View.GONE, view<View>(R.id.layout_recommend_user).visibility)
    }

    @Test
    fun aFingerDragThroughTheWindowSwipesTheCardNotThePage() {
        start()
        until { cards() == 3 }
        val card = view<SwipeFlingView>(R.id.user_card)
        fun drag(dx: Float) {
            // The coordinates are in window space, to match dispatch from the decor view.
            val at = IntArray(2).also { card.getLocationInWindow(it) }
            val x = at[0] + card.width / 2f
            val y = at[1] + card.height / 2f
            val time = SystemClock.uptimeMillis()
            // All events share one timestamp. Each one passes through the whole view tree, so the
            // ViewPager sees the drag as well.
            fun send(action: Int, offset: Float) =
                home.window.decorView.dispatchTouchEvent(MotionEvent.obtain(time, time, action, x + offset, y, 0))
            // Sends a down at the centre, five even moves, then an up at dx. For dx of 90 px, the
            // moves reach 18, 36, 54, 72 and 90.
            send(MotionEvent.ACTION_DOWN, 0f)
            (1..5).forEach { send(MotionEvent.ACTION_MOVE, dx * it / 5) }
            send(MotionEvent.ACTION_UP, dx)
            // 400 ms of looper time pass before the next drag or check.
            looper.idleFor(Duration.ofMillis(400))
        }
        // A third of the card width to the right counts as a like, and the same distance to the
        // left as a close.
        drag(card.width / 3f)
        until { server.store.likes["u1" to "u2"] == 1 }
        drag(-card.width / 3f)
        until { server.store.likes["u1" to "u5"] == 0 }
        // The pager stayed on page 0, so the card took the drag.
        assertEquals(0, view<ViewPager>(R.id.vp_home_pager).currentItem)
    }

    @Test
    fun realNameGateStopsTheSwipe() {
        start()
        until { cards() == 3 }
        // Changes the session's user in place, so the next click sees status 1.
        UserSessionManager.userInfo!!.userInfo!!.realNameStatus = 1
        click(R.id.btn_like)
        looper.idleFor(Duration.ofMillis(400))
        assertEquals("您的实名认证信息正在审核,请耐心等待", ShadowToast.getTextOfLatestToast())
        // No card left the stack, because the gate stopped the swipe before it began.
        assertEquals(3, cards())

        UserSessionManager.userInfo!!.userInfo!!.realNameStatus = 3
        click(R.id.btn_close)
        looper.idleFor(Duration.ofMillis(400))
        assertEquals(3, cards())
        // Confirming the dialog opens real-name authentication instead.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_ui_confirm).performClick()
        assertEquals(".ui.activity.RealNameAuthenticationActivity", started())
        // Neither attempt reached the server.
        assertTrue(server.store.likes.isEmpty())
    }

    @Test
    fun incompleteProfileShowsTheFillInPromptWhoseButtonsFollowTheAuditStatus() {
        // The user behind token-wang has an incomplete profile on this server.
        start("token-wang")
        val prompt = view<View>(R.id.layout_no_user_info)
        // For this user, the prompt takes the card area's place.
        until { prompt.visibility == View.VISIBLE }
        assertEquals(View.GONE, view<View>(R.id.layout_recommend_user).visibility)

        // Status 0 blocks both buttons with a toast and opens nothing.
        UserSessionManager.checkUserInfo = CheckUserInfoApi.CheckUserInfoDto(0)
        click(R.id.fill_it_out)
        assertEquals("您的信息正在审核中,请等待审核", ShadowToast.getTextOfLatestToast())
        click(R.id.edit_user_info)
        assertEquals("您的信息正在审核中", ShadowToast.getTextOfLatestToast())
        assertNull(started())

        // Status 2 lets the fill-in button hide the prompt and reload.
        UserSessionManager.checkUserInfo = CheckUserInfoApi.CheckUserInfoDto(2)
        click(R.id.fill_it_out)
        assertEquals(View.GONE, prompt.visibility)
        // the reload finds the profile still incomplete
        until { prompt.visibility == View.VISIBLE }
        click(R.id.edit_user_info)
        // With status 2, editing opens the dating-info editor.
        assertEquals(".ui.activity.EditJiaoyouInfoActivity", started())
    }

    @Test
    fun configShowsTheTaskButtonAfter3sAndTheMiniProgramDialogAfter5s() {
        start()
        val task = view<View>(R.id.btn_rwzx)
        // Looper time counts from after start: the button is hidden at 2.9 s and shown at 3.0 s.
        looper.idleFor(Duration.ofMillis(2900))
        assertEquals(View.GONE, task.visibility)
        looper.idleFor(Duration.ofMillis(100))
        assertEquals(View.VISIBLE, task.visibility)
        assertNull(miniProgramDialog())
        // 2.9 + 0.1 + 2.0 = 5.0 s, and the mini-program dialog appears only now.
        looper.idleFor(Duration.ofMillis(2000))
        val dialog = miniProgramDialog()!!
        assertTrue(dialog.isShowing)
        // no WeChat on this device: the opener says so
        dialog.findViewById<View>(R.id.btn_go_to_mini_program).performClick()
        assertEquals("您还没有安装微信", ShadowToast.getTextOfLatestToast())
        // The click dismisses the dialog even though WeChat is missing.
        assertFalse(dialog.isShowing)

        // Turning both flags off in the server's config changes what the next start reads.
        server.store.config.addProperty("isShowTaskCenter", false)
        server.store.config.addProperty("isShowMiniProgram", false)
        ShadowDialog.reset()
        // Cleared so start waits for the new config instead of returning on the old one.
        UserSessionManager.config = null
        start()
        // 5.1 s covers both delays, yet neither element appears.
        looper.idleFor(Duration.ofMillis(5100))
        assertEquals(View.GONE, view<View>(R.id.btn_rwzx).visibility)
        assertNull(miniProgramDialog())
    }

    @Test
    fun countdownTicksTowardsNoon() {
        start()
        val countdown = view<TextView>(R.id.textView34)
        val now = LocalDateTime.now()
        // The next noon: today's if it is still ahead, otherwise tomorrow's.
        val noon = now.with(LocalTime.NOON).let { if (it.isBefore(now)) it.plusDays(1) else it }
        // The countdown reads H:M:S, so for example 01:30:05 gives 5405 seconds.
        val (h, m, s) = countdown.text.split(":").map { it.toLong() }
        val shown = h * 3600 + m * 60 + s
        val left = Duration.between(now, noon).seconds
        // The window of two seconds early to one second late allows for the time between building
        // the screen and reading the clock here.
        assertTrue(shown in left - 2..left + 1)
        val before = countdown.text
        // One real second plus one second of looper time, so both the wall clock and the scheduled
        // tick move on.
        Thread.sleep(1000)
        looper.idleFor(Duration.ofMillis(1000))
        assertTrue(countdown.text != before)

        // ticks half a second either side of noon (a zone that puts it there) reload the cards
        until { cards() == 3 }
        val zone = TimeZone.getDefault()
        fun tickAt(fromNoon: Long) {
            val day = 86_400_000L
            // The offset puts local time at noon plus fromNoon. Example: at 01:00 UTC (3,600,000
            // ms into the day) with fromNoon -500, the offset is 43,200,000 - 500 - 3,600,000 =
            // 39,599,500 ms, so local time reads 11:59:59.500. The value stays below one day, so
            // toInt cannot overflow.
            TimeZone.setDefault(SimpleTimeZone((day / 2 + fromNoon - System.currentTimeMillis() % day).toInt(), "tick"))
            looper.idleFor(Duration.ofMillis(1000))
        }
        try {
            // A tick just before noon, then the recommends are emptied, then a tick just after
            // noon.
            tickAt(-500)
            (server.store.recommends as MutableList).clear()
            tickAt(500)
            // The reload after noon found no recommends, so the card area hides.
            until { view<View>(R.id.layout_recommend_user).visibility == View.GONE }
        } finally {
            // The JVM-wide default zone is restored even when an assertion fails.
            TimeZone.setDefault(zone)
        }
    }

    @Test
    fun photoStripOpensTheOwnersPageAndEntryButtonsOpenTheirScreens() {
        start()
        val photos = view<RecyclerView>(R.id.user_photos)
        // The strip holds four photos, and the third belongs to u5.
        until { photos.childCount == 4 }
        photos.getChildAt(2).performClick()
        // The owner's page receives the owner's id as the userId extra.
        val owner = shadowOf(home).nextStartedActivity
        assertEquals(".ui.activity.UserHomePageActivity", owner.component?.shortClassName)
        assertEquals("u5", owner.getStringExtra("userId"))

        val entries = mapOf(
            R.id.btn_xrls to "RookieHunterActivity", R.id.btn_hysp to "BlindBoxFriendsActivity",
            R.id.btn_rwzx to "TaskCenterActivity", R.id.btn_like_user to "LikeUserActivity",
            R.id.btn_huikan to "HuikanUserActivity", R.id.view_more_photo to "PhotoWallActivity",
        )
        // Each click starts exactly its own screen. started() pops that start, so the next check
        // sees only the next one.
        for ((id, screen) in entries) {
            click(id)
            assertEquals(".ui.activity.$screen", started())
        }
    }

    @Test
    fun likeMeBadgeFollowsTheEvent() {
        start()
        val badge = view<TextView>(R.id.unread_count)
        // A positive count shows the badge with the number.
        EventBus.post("likeMeCount", 3)
        looper.idle()
        assertEquals(View.VISIBLE, badge.visibility)
        assertEquals("3", badge.text)
        // A count of zero hides the badge again.
        EventBus.post("likeMeCount", 0)
        looper.idle()
        assertEquals(View.GONE, badge.visibility)
    }

    @Test
    fun dynamicTabsAndPagesFollowEachOtherAndSendOpensTheEditor() {
        start()
        val dynamic = page<DynamicFragment>(1)
        val tabs = dynamic.findViewById<RecyclerView>(R.id.rv_home_tab)
        val pager = dynamic.findViewById<ViewPager>(R.id.vp_home_pager)
        fun underlined() = (0 until tabs.childCount).filter {
            tabs.getChildAt(it).findViewById<View>(R.id.v_tab_sliding_line).visibility == View.VISIBLE
        }
        // The Dynamic page opens on its second tab, with the underline on index 1.
        assertEquals(1, pager.currentItem)
        assertEquals(listOf(1), underlined())
        // Tab clicks move both the pager and the underline, and a later pager move brings the
        // underline along too.
        tabs.getChildAt(3).performClick()
        looper.idleFor(Duration.ofMillis(100))
        assertEquals(3, pager.currentItem)
        assertEquals(listOf(3), underlined())
        tabs.getChildAt(2).performClick()
        looper.idleFor(Duration.ofMillis(100))
        assertEquals(2, pager.currentItem)
        assertEquals(listOf(2), underlined())
        pager.currentItem = 0
        looper.idleFor(Duration.ofMillis(100))
        assertEquals(listOf(0), underlined())
        // The send button opens the post editor.
        dynamic.findViewById<View>(R.id.btn_send_msg).performClick()
        assertEquals(".ui.activity.SendCircleMsgActivity", started())
    }

    @Test
    fun mineShowsTheSessionUserTheBannersWithImagesAndTheStatusEvent() {
        start()
        var mine = page<MineFragment>(2)
        fun text(id: Int) = mine.findViewById<TextView>(id).text.toString()
        fun bar(id: Int) = mine.findViewById<SettingBar>(id)
        // Checks, in the order of the ids: name, role, the number with its "ID: " prefix, and both
        // verification states.
        assertEquals(listOf("林晓", "本人", "ID: 10001", "已认证", "已认证"), listOf(R.id.textView10, R.id.user_role,
            R.id.tv_user_number, R.id.tv_real_name_status, R.id.tv_renzheng_phone_status).map { text(it) })
        // The dating-info bar shows that this user's audit passed.
        assertEquals("已通过", bar(R.id.btn_ziliao_jiaoyou).rightText)
        val banner = mine.findViewById<Banner<*, *>>(R.id.banner_me)
        // Banners load separately, and the adapter appears once they arrive.
        until { banner.adapter != null }
        assertEquals(View.VISIBLE, banner.visibility)
        assertEquals(2, banner.adapter.realCount)
        // The status event updates the bar without a reload.
        EventBus.post("changeUserStatus", 1)
        looper.idle()
        assertEquals("已找到对象", bar(R.id.change_me_status).rightText)

        // an account without roles: no dating bars; no banners: none shown
        (server.store.banners as MutableList).clear()
        // With banners cleared and u2 stripped of roles, the start below sees an account with
        // neither.
        server.store.users.first { it.userId == "u2" }.roles = listOf()
        // Builds a second HomeActivity into home, so view lookups now hit the new screen.
        start("token-zhou")
        mine = page<MineFragment>(2)
        // Both of u2's verification states are not yet done.
        assertEquals(listOf("未认证", "待认证"), listOf(R.id.tv_real_name_status, R.id.tv_renzheng_phone_status).map { text(it) })
        assertEquals(View.GONE, bar(R.id.btn_ziliao_jiaoyou).visibility)
        assertEquals(View.GONE, bar(R.id.change_me_status).visibility)
        // With no banners, the banner view hides once the empty answer arrives.
        until { mine.findViewById<View>(R.id.banner_me).visibility == View.GONE }
    }

    @Test
    fun mineMenuFollowsItsGates() {
        start()
        val mine = page<MineFragment>(2)
        fun tap(id: Int) = mine.findViewById<View>(id).performClick()
        val me = UserSessionManager.userInfo!!.userInfo!!
        // With profile status 0, the dating-info bar only shows a toast.
        UserSessionManager.checkUserInfo = CheckUserInfoApi.CheckUserInfoDto(0)
        tap(R.id.btn_ziliao_jiaoyou)
        assertEquals("您的信息正在审核中", ShadowToast.getTextOfLatestToast())
        assertNull(started())
        tap(R.id.btn_real_name)
        // At the real-name status that start loaded, this opens the result screen.
        assertEquals(".ui.activity.RealNameAuthenticationResultActivity", started())
        UserSessionManager.checkUserInfo = CheckUserInfoApi.CheckUserInfoDto(1)
        tap(R.id.btn_ziliao_jiaoyou)
        assertEquals(".ui.activity.EditJiaoyouInfoActivity", started())
        // Status 1 shows the under-review toast and opens no screen.
        me.realNameStatus = 1
        tap(R.id.btn_real_name)
        assertEquals("您的实名认证信息正在审核,请耐心等待", ShadowToast.getTextOfLatestToast())
        tap(R.id.btn_renzheng_phone)
        // For this user, whose phone is already verified, the phone button only shows a toast.
        assertEquals("您的手机号已认证", ShadowToast.getTextOfLatestToast())
        me.realNameStatus = 3
        tap(R.id.btn_real_name)
        // Status 3 opens the authentication screen itself.
        assertEquals(".ui.activity.RealNameAuthenticationActivity", started())
        tap(R.id.btn_copy)
        val clipboard = home.getSystemService(ClipboardManager::class.java)
        // Copy puts the bare number on the clipboard, without the ID prefix.
        assertEquals("10001", clipboard.primaryClip!!.getItemAt(0).text)
        tap(R.id.view_user_info)
        // Viewing your own profile passes your own id.
        assertEquals("u1", shadowOf(home).nextStartedActivity.getStringExtra("userId"))

        val menu = mapOf(
            R.id.my_dynamic to "MySendActivity", R.id.btn_my_shoucang to "MyShoucangActivity",
            R.id.my_fangke to "MyFangkeActivity", R.id.btn_my_zhenghun to "MyZhenghunActivity",
            R.id.change_me_status to "ChangeMyStatusActivity", R.id.edit_user_info to "EditUserInfoActivity",
            R.id.frequently_asked_questions to "FrequentlyAskedQuestionsActivity",
            R.id.kefu_online to "OfficialCustomerServiceActivity", R.id.btn_feed_back to "UserFeedbackActivity",
            R.id.btn_mine_setting to "SettingActivity",
        )
        // Every menu entry opens exactly its own screen.
        for ((id, screen) in menu) {
            tap(id)
            assertEquals(".ui.activity.$screen", started())
        }
    }

    @Test
    fun phoneVerifyDialogChecksTheNumberAndCodeThenReports() {
        // Starts as u2, whose phone is not yet verified.
        start("token-zhou")
        val mine = page<MineFragment>(2)
        mine.findViewById<View>(R.id.btn_renzheng_phone).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        val confirm = dialog.findViewById<View>(R.id.tv_ui_confirm)
        // An empty number is refused before anything is sent.
        confirm.performClick()
        assertEquals("手机号码输入不正确", ShadowToast.getTextOfLatestToast())
        dialog.findViewById<EditText>(R.id.tv_safe_phone).setText("13800000002")
        val countdown = dialog.findViewById<TextView>(R.id.cv_safe_countdown)
        // With a number in place, the code is sent and a 60-second countdown starts.
        countdown.performClick()
        assertEquals("验证码已发送，请注意查收", ShadowToast.getTextOfLatestToast())
        assertEquals("60 秒", countdown.text)
        // A missing code is refused next.
        confirm.performClick()
        assertEquals("验证码输入不正确", ShadowToast.getTextOfLatestToast())
        dialog.findViewById<EditText>(R.id.et_safe_code).setText("123456")
        // The accepted code closes the dialog and marks the phone as verified on the page.
        confirm.performClick()
        assertEquals("认证成功", ShadowToast.getTextOfLatestToast())
        assertFalse(dialog.isShowing)
        assertEquals("已认证", mine.findViewById<TextView>(R.id.tv_renzheng_phone_status).text)
    }
}
