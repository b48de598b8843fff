/*
 * Robolectric tests of the visitors page hosted by MyFangkeActivity, backed by a per-test
 * MirenorServer. start saves a token and a user with a given real-name status, launches the
 * activity and polls until the list holds the expected number of rows. The tests cover paging and
 * refresh, the empty state, the unlock path for an unverified user, unlocking through a rewarded
 * video, and liking a visitor. tearDown clears the TTAdSdk test flag, because it is global and
 * would otherwise carry over into the next test.
 */
package com.mirenor.mobile.ui.fragment

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.mirenor.mobile.R
import com.mirenor.mobile.http.api.LoginApi
import com.mirenor.mobile.http.api.UserInfoApi
import com.mirenor.mobile.manager.UserSessionManager
import com.mirenor.mobile.ui.activity.MyFangkeActivity
import com.mirenor.mobile.ui.activity.RealNameAuthenticationActivity
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import request.HttpConfig
import java.time.Duration
import server.MirenorServer

@RunWith(RobolectricTestRunner::class)
class MyFangkeFragmentTest {

    private val server = MirenorServer.start()
    private lateinit var activity: MyFangkeActivity

    @Before
    fun setUp() {
        HttpConfig.baseUrl = server.baseUrl
    }

    @After
    fun tearDown() {
        TTAdSdk.rewardVideoReadyForTests = false
        server.stop()
    }

    private fun until(done: () -> Boolean) {
        // Five-second poll of the main looper; some callers also advance the clock inside the
        // check so footer and header animations can finish.
        repeat(500) { shadowOf(Looper.getMainLooper()).idle(); if (done()) return; Thread.sleep(10) }
    }

    /** Opens the visitors page as [token]'s user (real-name status [realName]) and waits for its rows. */
    private fun start(token: String = "token-lin", realName: Int = 2, rows: Int = 10): RecyclerView {
        UserSessionManager.saveToken(LoginApi.TokenResult(token))
        UserSessionManager.userInfo = UserInfoApi.LoginUserInfoDto(UserInfoApi.UserInfoDto(realNameStatus = realName))
        activity = Robolectric.buildActivity(MyFangkeActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.user_list)
        until { list.adapter!!.itemCount == rows }
        return list
    }

    private fun RecyclerView.row(i: Int) = findViewHolderForAdapterPosition(i)!!.itemView

    /**
     * Clicks confirm on whichever dialog was shown last, so calls must follow the order in which
     * dialogs open.
     */
    private fun confirmLatestDialog() =
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_ui_confirm).performClick()

    @Test
    fun aPageFillsTheGridAndLoadMoreAppendsTheNext() {
        val list = start()
        until { activity.findViewById<TextView>(R.id.all_views).text.isNotEmpty() }
        // The total is 12 while the first page holds 10, so two rows are left for load more.
        assertEquals("12", activity.findViewById<TextView>(R.id.all_views).text.toString())
        // Opening the page marks every one of u1's visits as read on the server.
        assertTrue(server.store.visits.filter { it.userId == "u1" }.all { it.read })

        val refresh = activity.findViewById<SmartRefreshLayout>(R.id.refresh)
        // a load more that fails is asked for again, not skipped
        HttpConfig.baseUrl = "http://127.0.0.1:1/"
        refresh.autoLoadMore()
        // Waiting for the footer to settle back to None before restoring the URL shows the failure
        // ended the load without moving on to the next page.
        until { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); refresh.state == RefreshState.None }
        HttpConfig.baseUrl = server.baseUrl
        refresh.autoLoadMore()
        // The retry against the real server appends the remaining two rows, giving 12.
        until { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); list.adapter!!.itemCount == 12 }
        assertEquals(12, list.adapter!!.itemCount)
        // once the footer has closed, a pull to refresh starts again from the first page
        until { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); refresh.state == RefreshState.None }
        refresh.autoRefresh()
        // A refresh replaces the list with the first page again, so the count drops back to 10.
        until { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); list.adapter!!.itemCount == 10 }
        assertEquals(10, list.adapter!!.itemCount)
    }

    @Test
    fun anEmptyAnswerShowsTheEmptyState() {
        // This user has no visitors, so the list stays at zero rows.
        start(token = "token-chen", rows = 0)
        // The status text view only exists once the empty state has been shown, hence polling for
        // it.
        until { activity.findViewById<TextView>(R.id.iv_status_text) != null }
        assertEquals("暂无数据", activity.findViewById<TextView>(R.id.iv_status_text).text.toString())
    }

    @Test
    fun aLockedVisitorAsksAnUnverifiedUserToAuthenticate() {
        // Row 1 is a locked visitor, and real-name status 0 means the user is not verified.
        start(realName = 0).row(1).performClick()
        assertEquals("该用户暂未解锁", ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_ui_title).text.toString())
        confirmLatestDialog()
        val ask = ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_message_message).text.toString()
        assertEquals("您还没有进行实名认证,请先进行实名认证后再来解锁", ask)
        confirmLatestDialog()
        // Confirming the second dialog opens real-name authentication.
        assertEquals(RealNameAuthenticationActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun theRewardOfAWatchedVideoUnlocksTheVisitorOnTheServer() {
        // With this flag set, confirming the unlock dialog goes on to the reward; after it, the
        // unlock toast shows and the visit is unlocked on the server.
        TTAdSdk.rewardVideoReadyForTests = true
        val list = start()
        list.row(1).performClick()
        confirmLatestDialog()
        until { ShadowToast.getTextOfLatestToast() == "解锁成功，可以打招呼了~" }
        assertTrue(server.store.visits.filter { it.userId == "u1" && it.visitorId == "u3" }.all { it.isUnlocked })
        // now the visitor's page opens
        list.row(1).performClick()
        // Once unlocked, the same row opens the visitor's page, passing u3 as "userId".
        assertEquals("u3", shadowOf(activity).nextStartedActivity.getStringExtra("userId"))
    }

    @Test
    fun aLikeMarksTheRow() {
        val list = start()
        list.row(0).findViewById<View>(R.id.iv_like_status).performClick()
        until { list.row(0).findViewById<View>(R.id.tv_like_status).visibility == View.VISIBLE }
        // Likes are keyed by the (liker, liked) pair; one like stores 1.
        assertEquals(1, server.store.likes["u1" to "u2"])
    }
}
