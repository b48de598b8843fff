/*
 * Robolectric test of RealNameAuthenticationResultActivity, launched through start with a STATUS
 * extra and a fixed MESSAGE extra. Status 3 shows the rejection, writes 3 into the session's
 * realNameStatus, and sends the user back to RealNameAuthenticationActivity. Status 1 ignores the
 * message, and its button only closes the screen.
 */
package com.mirenor.mobile.ui.activity

import android.content.Intent
import android.widget.TextView
import com.mirenor.mobile.R
import com.mirenor.mobile.http.api.UserInfoApi
import com.mirenor.mobile.manager.UserSessionManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RealNameAuthenticationResultActivityTest {

    /**
     * Both extras are always sent, so any difference between the two cases comes from STATUS
     * alone.
     */
    private fun start(status: Int) = Robolectric.buildActivity(
        RealNameAuthenticationResultActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), RealNameAuthenticationResultActivity::class.java)
            .putExtra("STATUS", status).putExtra("MESSAGE", "照片不清晰"),
    ).setup().get()

    @Test
    fun rejectedShowsTheMessageAndSureReopensAuthenticationWhileInReviewOnlyCloses() {
        // Seeded with 2 so that reading 3 afterwards shows the screen copied the extra's status
        // into the session.
        UserSessionManager.userInfo = UserInfoApi.LoginUserInfoDto(UserInfoApi.UserInfoDto(realNameStatus = 2))
        val rejected = start(3)
        assertEquals("实名认证未通过", rejected.findViewById<TextView>(R.id.textView52).text.toString())
        assertEquals("照片不清晰", rejected.findViewById<TextView>(R.id.textView53).text.toString())
        assertEquals(3, UserSessionManager.userInfo?.userInfo?.realNameStatus)
        rejected.findViewById<TextView>(R.id.btn_sure).performClick()
        assertEquals(RealNameAuthenticationActivity::class.java.name,
            shadowOf(rejected).nextStartedActivity.component?.className)
        // The screen finishes itself after starting authentication again.
        assertTrue(rejected.isFinishing)

        val inReview = start(1)
        // The MESSAGE extra was passed here too, yet the in-review screen leaves the message
        // empty.
        assertEquals("", inReview.findViewById<TextView>(R.id.textView53).text.toString())
        inReview.findViewById<TextView>(R.id.btn_sure).performClick()
        // Nothing is started: the button only finishes the screen.
        assertNull(shadowOf(inReview).nextStartedActivity)
        assertTrue(inReview.isFinishing)
    }
}
