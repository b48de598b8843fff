/*
 * Robolectric test of TaskCenterActivity against a per-test MirenorServer holding u1's watch time
 * and tasks. The list is polled until its three tasks bind. Then each row's button text, reward
 * label, progress bar and clickability are checked, and a claim is traced to the server's record.
 */
package com.mirenor.mobile.ui.activity

import android.os.Looper
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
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
import org.robolectric.shadows.ShadowToast
import request.HttpConfig
import server.MirenorServer

@RunWith(RobolectricTestRunner::class)
class TaskCenterActivityTest {

    private val server = MirenorServer.start()

    @Before
    fun setUp() {
        HttpConfig.baseUrl = server.baseUrl
        UserSessionManager.saveToken(LoginApi.TokenResult("token-lin"))
    }

    @After
    fun tearDown() = server.stop()

    private fun until(done: () -> Boolean) {
        // Five-second poll of the main looper, as in the other screen tests; it returns quietly on
        // timeout.
        repeat(500) { shadowOf(Looper.getMainLooper()).idle(); if (done()) return; Thread.sleep(10) }
    }

    @Test
    fun tasksShowTheirProgressAndAClaimStaysClaimed() {
        val activity = Robolectric.buildActivity(TaskCenterActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.task_list)
        until { list.adapter!!.itemCount == 3 }
        fun row(i: Int) = list.findViewHolderForAdapterPosition(i)!!.itemView
        fun status(i: Int) = row(i).findViewById<TextView>(R.id.btn_status).text.toString()
        // 1500 s watched: t1 claimed, t2 claimable, t3 half way from 1200 to 1800
        assertEquals(listOf("已领取", "领取20金币", "30金币"), (0..2).map { status(it) })
        // The third task's reward label shows its 30-minute target.
        assertEquals("30分钟", row(2).findViewById<TextView>(R.id.btn_gold_coin).text.toString())
        // 1500 s against the 1200 to 1800 s span is 300 of 600, hence 50; the tasks already
        // reached show a full bar.
        assertEquals(listOf(100, 100, 50), (0..2).map { row(it).findViewById<ProgressBar>(R.id.pb_jindu).progress })
        // only the claimable row's button takes a tap
        assertEquals(listOf(false, true, false), (0..2).map { row(it).findViewById<TextView>(R.id.btn_status).isClickable })

        row(1).findViewById<TextView>(R.id.btn_status).performClick()
        // Waiting for the label to change means the claim request has come back before the toast
        // and the store are read.
        until { status(1) == "已领取" }
        assertEquals("领取成功", ShadowToast.getTextOfLatestToast())
        // t2 joins the already claimed t1 in u1's record on the server.
        assertEquals(setOf("t1", "t2"), server.store.users.first { it.userId == "u1" }.receivedTasks)
    }
}
