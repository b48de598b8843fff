/*
 * Runs BlindBoxFriendsActivity against a fresh MirenorServer. A draw click fetches a friend, the
 * result dialog shows the friend's fields, and the server records the draw. The copy button then
 * puts the WeChat id on the clipboard and shows a toast.
 */
package com.mirenor.mobile.ui.activity

import android.content.ClipboardManager
import android.content.Context
import android.os.Looper
import android.widget.TextView
import com.mirenor.mobile.R
import com.mirenor.mobile.http.api.LoginApi
import com.mirenor.mobile.manager.UserSessionManager
import org.junit.After
import org.junit.Assert.assertEquals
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

@RunWith(RobolectricTestRunner::class)
class BlindBoxFriendsActivityTest {

    /**
     * JUnit builds a new instance for each test, so each test gets its own server, which tearDown
     * stops.
     */
    private val server = MirenorServer.start()

    @Before
    fun setUp() {
        HttpConfig.baseUrl = server.baseUrl
        // Logs in as the server's user u1, whose drawn friends are checked below.
        UserSessionManager.saveToken(LoginApi.TokenResult("token-lin"))
    }

    @After
    fun tearDown() = server.stop()

    /**
     * Runs up to 500 rounds of idling plus a 10 ms sleep. It returns quietly on timeout, so the
     * assertions that follow report the failure.
     */
    private fun until(done: () -> Boolean) {
        repeat(500) { shadowOf(Looper.getMainLooper()).idle(); if (done()) return; Thread.sleep(10) }
    }

    @Test
    fun aDrawShowsTheFriendAndCopiesTheWechat() {
        val activity = Robolectric.buildActivity(BlindBoxFriendsActivity::class.java).setup().get()
        activity.findViewById<TextView>(R.id.btn_chou).performClick()
        // The dialog's fields exist only after the draw's answer arrives.
        until { ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.input_wechat) != null }
        val dialog = ShadowDialog.getLatestDialog()
        fun text(id: Int) = dialog.findViewById<TextView>(id).text.toString()
        assertEquals(listOf("男", "29", "金牛座", "wx_hai_2001"), listOf(R.id.tv_sex, R.id.age_tv, R.id.xingzuo_tv, R.id.input_wechat).map { text(it) })
        // A set of one shows the draw was recorded once, for friend f1.
        assertEquals(setOf("f1"), server.store.users.first { it.userId == "u1" }.drawnFriends)

        dialog.findViewById<TextView>(R.id.btn_copy).performClick()
        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The clipboard receives the same text the dialog shows.
        assertEquals("wx_hai_2001", clipboard.primaryClip!!.getItemAt(0).text.toString())
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast())
    }
}
