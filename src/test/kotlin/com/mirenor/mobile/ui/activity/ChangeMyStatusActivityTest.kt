/*
 * Checks that picking a new status in ChangeMyStatusActivity reaches three places: the server's
 * user record, the in-memory session, and a changeUserStatus event.
 */
package com.mirenor.mobile.ui.activity

import android.os.Looper
import android.widget.RadioButton
import bus.EventBus
import com.mirenor.mobile.R
import com.mirenor.mobile.http.api.LoginApi
import com.mirenor.mobile.http.api.UserInfoApi
import com.mirenor.mobile.manager.UserSessionManager
import org.junit.After
import org.junit.Assert.assertEquals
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
class ChangeMyStatusActivityTest {
    private val server = MirenorServer.start()

    @Before
    fun setUp() {
        HttpConfig.baseUrl = server.baseUrl
        UserSessionManager.saveToken(LoginApi.TokenResult("token-lin"))
        // Starts from searchStatus 0, which the screen shows as rb_1 checked.
        UserSessionManager.userInfo = UserInfoApi.LoginUserInfoDto(
            UserInfoApi.UserInfoDto(userId = "u1"), UserInfoApi.UserExtInfoDto(searchStatus = 0))
    }

    @After
    fun tearDown() = server.stop()

    @Test
    fun statusChangeReachesTheServerTheSessionAndTheEvent() {
        val activity = Robolectric.buildActivity(ChangeMyStatusActivity::class.java).setup().get()
        assertTrue(activity.findViewById<RadioButton>(R.id.rb_1).isChecked)
        val heard = mutableListOf<Any>()
        // Observing with the activity as owner ties the subscription to the activity's lifecycle.
        EventBus.observe("changeUserStatus", activity) { heard += it }

        activity.findViewById<RadioButton>(R.id.rb_2).performClick()
        // Waits up to 300 rounds of a 10 ms sleep plus idle while nothing has been heard. Rounds
        // after the first event do nothing.
        repeat(300) {
            if (heard.isEmpty()) { Thread.sleep(10); shadowOf(Looper.getMainLooper()).idle() }
        }
        // Exactly one event, carrying 1 for rb_2.
        assertEquals(listOf<Any>(1), heard)
        assertEquals(1, server.store.users.first { it.userId == "u1" }.searchStatus)
        // The session copy is updated too, not only the server's record.
        assertEquals(1, UserSessionManager.userInfo?.userExtInfo?.searchStatus)
    }
}
