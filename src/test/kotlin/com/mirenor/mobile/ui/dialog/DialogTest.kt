/*
 * Robolectric tests of the app's dialogs, each built through its builder over a bare
 * AppCompatActivity that is new for every test. The tests cover ContactDialog's display and copy
 * behaviour, a timed MessageDialog that closes itself, MessageDialog's confirm and cancel
 * callbacks, and the default row of the three picker dialogs. Checks go through the clipboard,
 * ShadowToast and the main looper's clock.
 */
package com.mirenor.mobile.ui.dialog

import android.content.ClipboardManager
import android.content.Context
import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.hjq.base.BaseDialog
import com.mirenor.mobile.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class DialogTest {
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

    @Test
    fun contactDialogShowsBlanksAsUnsetAndCopiesWhatItShowsOncePerClick() {
        // A phone number of one space counts as blank and is shown with the not-filled label.
        val builder = ContactDialog.ContactDialogBuilder(activity)
            .setPhoneNumber(" ")
            .setQqNumber("10086")
        builder.show()
        assertEquals("未填写", builder.getPhoneNumberView()?.text.toString())
        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val copyPhone = builder.dialog!!.findViewById<TextView>(R.id.copy_phone_number)!!
        copyPhone.performClick()
        // Copy puts the displayed text on the clipboard, label included, not the raw input.
        assertEquals("未填写", clipboard.primaryClip!!.getItemAt(0).text.toString())
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast())
        // a second click on the same view within the window is swallowed (SingleClickAspect)
        ShadowToast.reset()
        copyPhone.performClick()
        assertEquals(0, ShadowToast.shownToastCount())
        // another view is another argument: it goes through
        builder.dialog!!.findViewById<TextView>(R.id.copy_qq_number)!!.performClick()
        assertEquals("10086", clipboard.primaryClip!!.getItemAt(0).text.toString())
    }

    @Test
    fun timedTipDismissesItselfAndTellsItsListener() {
        var dismissed: BaseDialog? = null
        val dialog = MessageDialog.MessageDialogBuilder(activity)
            .setIcon(MessageDialog.defaultIcon())
            .setMessage(R.string.phone_reset_commit_succeed)
            .setDuration(2000)
            .setOnDismissListener { dismissed = it }
            .show()
        // 1900 ms then 200 ms places the two checks on either side of the 2000 ms duration.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900))
        assertTrue(dialog.isShowing)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        assertFalse(dialog.isShowing)
        // The listener receives the same dialog object that show returned.
        assertEquals(dialog, dismissed)
    }

    @Test
    fun messageDialogReportsConfirmAndCancel() {
        val heard = ArrayList<String>()
        val listener = object : MessageDialog.OnListener {
            override fun onConfirm(dialog: BaseDialog?) { heard.add("confirm") }
            override fun onCancel(dialog: BaseDialog?) { heard.add("cancel") }
        }
        val confirm = MessageDialog.Builder(activity).setTitle("t").setMessage("m").setListener(listener)
        confirm.show()
        confirm.dialog!!.findViewById<TextView>(R.id.tv_ui_confirm)!!.performClick()
        assertFalse(confirm.dialog!!.isShowing)
        // A builder with no title or message still shows a cancel button that reports to the
        // listener.
        val cancel = MessageDialog.Builder(activity).setListener(listener)
        cancel.show()
        cancel.dialog!!.findViewById<TextView>(R.id.tv_ui_cancel)!!.performClick()
        // Confirm reports first and closes its dialog; cancel reports second.
        assertEquals(listOf("confirm", "cancel"), heard)
    }

    @Test
    fun pickersOpenOnTheirDefaultsAndConfirmTheCentredRow() {
        val picked = ArrayList<Any>()
        val height = HeightPickerDialog.Builder(activity).setListener(object : HeightPickerDialog.OnPickListener {
            override fun onSelected(dialog: BaseDialog?, pickHeight: Int) { picked.add(pickHeight) }
        })
        height.show()
        // Idling lets the picker list lay out and centre its default row before confirm reads it.
        shadowOf(Looper.getMainLooper()).idle()
        height.dialog!!.findViewById<TextView>(R.id.tv_ui_confirm)!!.performClick()

        val weight = WeightPickerDialog.Builder(activity).setListener(object : WeightPickerDialog.OnPickListener {
            override fun onSelected(dialog: BaseDialog?, pickWeight: Int) { picked.add(pickWeight) }
        })
        weight.show()
        shadowOf(Looper.getMainLooper()).idle()
        val list = weight.dialog!!.findViewById<RecyclerView>(R.id.rv_user_height)!!
        // two rows further down the list
        list.scrollBy(0, list.getChildAt(0).height * 2)
        shadowOf(Looper.getMainLooper()).idle()
        weight.dialog!!.findViewById<TextView>(R.id.tv_ui_confirm)!!.performClick()

        val education = EducationDialog.EducationDialogBuilder(activity).setListener(object : EducationDialog.PickerListener {
            override fun onSelect(dialog: BaseDialog?, diploma: String) { picked.add(diploma) }
        })
        education.show()
        shadowOf(Looper.getMainLooper()).idle()
        education.dialog!!.findViewById<TextView>(R.id.tv_ui_confirm)!!.performClick()

        // Height opens on 160 and education on "无", both confirmed untouched; the weight is the
        // scrolled row.
        assertEquals(listOf<Any>(160, 52, "无"), picked)
    }
}
