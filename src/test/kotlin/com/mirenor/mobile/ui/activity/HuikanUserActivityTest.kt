/*
 * Checks that the user list screen binds its rows from the local MirenorServer, blurs only some
 * avatars, sends a like and opens a user's detail page. The server's URL and a session token are
 * set before the activity is built, so its first request already goes to the server. Each check
 * polls the main looper until the asynchronous load or request has landed.
 */
package com.mirenor.mobile.ui.activity

import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.request.BaseRequestOptions
import com.mirenor.mobile.R
import com.mirenor.mobile.http.api.LoginApi
import com.mirenor.mobile.manager.UserSessionManager
import jp.wasabeef.glide.transformations.BlurTransformation
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import request.HttpConfig
import server.MirenorServer

@RunWith(RobolectricTestRunner::class)
class HuikanUserActivityTest {

    /**
     * JUnit builds a new instance for every test method, so each test gets its own server, which
     * tearDown stops.
     */
    private val server = MirenorServer.start()

    @Before
    fun setUp() {
        HttpConfig.baseUrl = server.baseUrl
        UserSessionManager.saveToken(LoginApi.TokenResult("token-lin"))
    }

    @After
    fun tearDown() = server.stop()

    private fun until(done: () -> Boolean) {
        // Idles the main looper and sleeps 10 ms up to 500 times, then returns without failing,
        // leaving a timeout for the next assertion to report.
        repeat(500) { shadowOf(Looper.getMainLooper()).idle(); if (done()) return; Thread.sleep(10) }
    }

    /** Whether Glide was asked to blur what it loads into [view]. */
    private fun blurred(view: ImageView): Boolean {
        // The double bang fails the test if Glide never tagged a request onto the view.
        val request = view.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag)!!
        val options = request.javaClass.getDeclaredField("requestOptions")
            .apply { isAccessible = true }.get(request) as BaseRequestOptions<*>
        return options.transformations.values.any { it is BlurTransformation }
    }

    @Test
    fun rowsBindAndTheLikeReachesTheServer() {
        val activity = Robolectric.buildActivity(HuikanUserActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.user_list)
        until { list.adapter!!.itemCount == 3 }
        // Throws if the row at position i is not laid out.
        fun row(i: Int) = list.findViewHolderForAdapterPosition(i)!!.itemView
        assertEquals("周然", row(0).findViewById<TextView>(R.id.textView3).text.toString())
        assertEquals("2026-03-01", row(0).findViewById<TextView>(R.id.tv_date).text.toString())
        // u5 hides the photo
        assertFalse(blurred(row(0).findViewById(R.id.user_avatar)))
        assertTrue(blurred(row(1).findViewById(R.id.user_avatar)))
        // Before the tap, the liked label is hidden on the first row.
        assertEquals(View.GONE, row(0).findViewById<View>(R.id.tv_like_status).visibility)

        row(0).findViewById<View>(R.id.iv_like_status).performClick()
        until { row(0).findViewById<View>(R.id.tv_like_status).visibility == View.VISIBLE }
        // The server counts exactly one like for the pair u1 to u2, so one tap sent one request.
        assertEquals(1, server.store.likes["u1" to "u2"])
        assertEquals(View.GONE, row(0).findViewById<View>(R.id.iv_like_status).visibility)

        row(2).performClick()
        val started = shadowOf(activity).nextStartedActivity
        // Tapping the third row starts the detail activity with that row's user id, u3.
        assertEquals(UserInfoDetailActivity::class.java.name, started.component!!.className)
        assertEquals("u3", started.getStringExtra(UserInfoDetailActivity.EXTRA_USER_ID))
    }
}
