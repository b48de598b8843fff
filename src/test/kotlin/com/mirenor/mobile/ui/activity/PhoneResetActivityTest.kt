/*
 * Robolectric tests of PhoneResetActivity's phone check, code countdown and commit. The activity
 * and its three views are created as fields, so each test method starts from a new screen. Tests
 * type into the fields, click the countdown view or send an IME action, and read toasts, dialogs
 * and the looper clock.
 */
package com.mirenor.mobile.ui.activity

import android.os.Looper
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import com.mirenor.mobile.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class PhoneResetActivityTest {
    private val activity = Robolectric.buildActivity(PhoneResetActivity::class.java).setup().get()
    private val phone = activity.findViewById<EditText>(R.id.et_phone_reset_phone)
    private val code = activity.findViewById<EditText>(R.id.et_phone_reset_code)
    private val countdown = activity.findViewById<TextView>(R.id.cv_phone_reset_countdown)

    @Test
    fun shortPhoneShakesAndToasts() {
        // Ten digits, one short of the eleven in the valid number below, so the click shakes the
        // field and shows the error toast instead of starting a countdown.
        phone.setText("1380013800")
        countdown.performClick()
        assertNotNull(phone.animation)
        assertEquals("手机号码输入不正确", ShadowToast.getTextOfLatestToast())
        // A rejected number leaves the countdown view enabled, so it can be tapped again.
        assertTrue(countdown.isEnabled)
    }

    @Test
    fun validPhoneToastsTheHintAndStartsTheCountdown() {
        phone.setText("13800138000")
        countdown.performClick()
        assertEquals("验证码已发送，请注意查收", ShadowToast.getTextOfLatestToast())
        // A valid number disables the view and shows 60 seconds as the first tick.
        assertEquals("60 秒", countdown.text.toString())
        assertFalse(countdown.isEnabled)
    }

    @Test
    fun doneCommitsOnlyWithEveryFieldFilledThenTheTipFinishesTheScreen() {
        phone.setText("13800138000")
        // With the code still empty the commit button stays disabled.
        assertFalse(activity.findViewById<TextView>(R.id.btn_phone_reset_commit).isEnabled)
        code.onEditorAction(EditorInfo.IME_ACTION_DONE)
        // While the form is incomplete, Done does nothing and no dialog appears.
        assertNull(ShadowDialog.getLatestDialog())

        code.setText("123456")
        // With both fields filled, Done commits and shows the success tip.
        code.onEditorAction(EditorInfo.IME_ACTION_DONE)
        val tip = ShadowDialog.getLatestDialog()
        assertTrue(tip.isShowing)
        assertEquals("手机号修改成功", tip.findViewById<TextView>(R.id.tv_tips_message).text.toString())
        // Moving the looper clock just over two seconds ahead lets the tip time out; the tip
        // closing then finishes the activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100))
        assertFalse(tip.isShowing)
        assertTrue(activity.isFinishing)
    }
}
