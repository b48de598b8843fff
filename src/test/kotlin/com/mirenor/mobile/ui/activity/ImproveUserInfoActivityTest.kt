/*
 * Drives the role choice screen and each page of the ImproveUserInfoActivity profile wizard
 * against a local MirenorServer. The checks cover the prompt toast each page shows, when the
 * wizard moves to its next fragment, and what ends up in the server's store or the local stores.
 * Helpers start the wizard with the intent its start method builds and skip pages by posting
 * "changeNext" on the EventBus. They also answer dialogs by tapping the latest one and feed the
 * picture picker either through its result listener or as an activity result. Between repeated
 * taps on one view, the tests sleep just over a second in real time so the click filter lets the
 * next tap through.
 */
package com.mirenor.mobile.ui.activity

import android.Manifest
import android.app.Activity
import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import store.LocationInfo
import bus.EventBus
import com.hjq.widget.layout.SettingBar
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.basic.PictureSelectorSupporterActivity
import com.luck.picture.lib.config.SelectorProviders
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.utils.DoubleUtils
import com.mirenor.mobile.R
import com.mirenor.mobile.http.api.LoginApi
import com.mirenor.mobile.http.api.UserInfoApi
import com.mirenor.mobile.manager.UserSessionManager
import com.mirenor.mobile.ui.fragment.EditCityFragment
import com.mirenor.mobile.ui.fragment.EditIntroduceInfoFragment
import com.mirenor.mobile.ui.fragment.EditPhotoFragment
import com.mirenor.mobile.ui.fragment.EditSexFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import request.HttpConfig
import server.MirenorServer
import store.UserInfoStore
import java.io.File
import java.text.SimpleDateFormat
import java.time.Duration
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class ImproveUserInfoActivityTest {
    private val server = MirenorServer.start()
    /**
     * A getter, so every read looks u4 up again and sees what the server has written since.
     */
    private val me get() = server.store.users.first { it.userId == "u4" }
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        HttpConfig.baseUrl = server.baseUrl
        UserSessionManager.saveToken(LoginApi.TokenResult("token-wang"))
        UserSessionManager.userInfo = UserInfoApi.LoginUserInfoDto(UserInfoApi.UserInfoDto(userId = "u4", nickname = "王雨"))
    }

    @After
    fun tearDown() = server.stop()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Lets the click filter's second pass (real time), so the same view can be tapped again. */
    private fun later() = Thread.sleep(1001)

    private fun until(done: () -> Boolean) {
        repeat(500) { idle(); if (done()) return; Thread.sleep(10) }
        // Fails with "timed out" if the condition is still false after 500 rounds of idling and 10
        // ms sleeps.
        assertTrue("timed out", done())
    }

    /**
     * Idles after the click so work the click posted to the main looper runs before the test
     * checks.
     */
    private fun Activity.tap(id: Int) = findViewById<View>(id).performClick().also { idle() }
    private fun Activity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)
    /**
     * The wizard's current page is whichever fragment fills fl_container.
     */
    private fun Activity.page() = (this as ImproveUserInfoActivity).supportFragmentManager.findFragmentById(R.id.fl_container)
    private fun toast() = ShadowToast.getTextOfLatestToast()

    /** Taps the latest dialog's view [id], or its list's row [row]. */
    private fun dialogTap(id: Int, row: Int = -1) {
        idle()
        val view = ShadowDialog.getLatestDialog().findViewById<View>(id)
        (if (row < 0) view else (view as RecyclerView).findViewHolderForAdapterPosition(row)!!.itemView).performClick()
        idle()
    }

    /** The wizard as ChooseRoleActivity starts it, moved on to [page] as its pages move it. */
    private fun wizard(roleId: Int, page: Int = 0): Activity {
        // start only records an intent on the application shadow; building the activity from that
        // intent gives it the same roleId extra.
        ImproveUserInfoActivity.start(app, roleId)
        val activity = Robolectric.buildActivity(ImproveUserInfoActivity::class.java, shadowOf(app).nextStartedActivity)
            .setup().get()
        // Each post moves one page, so wizard(3, 2) posts twice and lands on the photo page.
        repeat(page) { EventBus.post("changeNext", ""); idle() }
        return activity
    }

    /**
     * The three bytes let a test compare an uploaded file with what the server stored.
     */
    private fun photo(name: String): LocalMedia =
        LocalMedia.generateLocalMedia(File.createTempFile(name, ".png").apply { writeBytes(byteArrayOf(1, 2, 3)) }.path, "image/png")

    /** The picker takes an open within 600 ms of the last one for a double tap: the fake clock starts low. */
    private fun pickerReady() {
        // Resets the picker's static last-click time by reflection. Idling the looper clock one
        // second then puts more than 600 ms between the open and that zero.
        DoubleUtils::class.java.getDeclaredField("lastClickTime").apply { isAccessible = true }.setLong(null, 0)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // Granting these up front lets the picker open without asking for permission.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.CAMERA)
    }

    /** Answers the photo page's picker the way the picker answers: an activity result. */
    private fun pickPhotos(activity: Activity, count: Int) {
        val asked = shadowOf(activity).nextStartedActivityForResult
        // Wraps count temp photos in the picker's result intent and delivers it to the request the
        // page started.
        shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK, PictureSelector.putIntentResult(ArrayList((1..count).map { photo("photo$it") })))
        idle()
    }

    @Test
    fun aRoleChoiceReachesTheServerAndOpensTheWizard() {
        val choose = Robolectric.buildActivity(ChooseRoleActivity::class.java).setup().get()
        // Back is refused here, so the activity stays open until a role is chosen.
        choose.onBackPressed()
        assertFalse(choose.isFinishing)
        choose.tap(R.id.btn_parent)
        dialogTap(R.id.tv_ui_confirm)
        // The role reaches the server before the activity finishes and shows its toast.
        until { me.roles?.single()?.roleType == 3 }
        until { choose.isFinishing }
        assertEquals("设置成功", toast())
        val next = shadowOf(choose).nextStartedActivity
        assertEquals(ImproveUserInfoActivity::class.java.name, next.component?.className)
        assertEquals(3, next.getIntExtra("roleId", 0))
    }

    @Test
    fun nickNamePageNeedsAnAvatarAndANickname() {
        val wizard = wizard(2)
        assertEquals("王雨", wizard.findViewById<EditText>(R.id.input_nick_name).text.toString())
        wizard.tap(R.id.btn_save)
        assertEquals("请选择头像", toast())

        // role 2 is told to upload a real photo of themselves first; then the picker answers
        pickerReady()
        wizard.tap(R.id.user_avator)
        dialogTap(R.id.tv_ui_confirm)
        assertEquals(PictureSelectorSupporterActivity::class.java.name, shadowOf(wizard).nextStartedActivity.component?.className)
        // The picked avatar comes back through the selector's shared result listener, not as an
        // activity result.
        SelectorProviders.getInstance().selectorConfig.onResultCallListener.onResult(arrayListOf(photo("avatar")))
        val avatar = wizard.findViewById<View>(R.id.user_avator)
        // A tagged Glide target means the picked file has started loading into the avatar view.
        until { avatar.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag) != null }

        wizard.type(R.id.input_nick_name, "")
        later()
        wizard.tap(R.id.btn_save)
        assertEquals("请输入昵称", toast())
        // The nickname prompt stopped the save, so the server still holds the old nickname.
        assertEquals("王雨", me.nickname)

        wizard.type(R.id.input_nick_name, "小雨")
        wizard.tap(R.id.rb_nan)
        later()
        wizard.tap(R.id.btn_save)
        until { me.nickname == "小雨" }
        // Tapping rb_nan is sent to the server as sex "0".
        assertEquals("0", me.sex)
        // The last path segment of the saved avatar URL keys the server's file store, and that
        // file holds the three bytes written by photo.
        assertTrue(server.store.files[me.avatar!!.substringAfterLast('/')]!!.contentEquals(byteArrayOf(1, 2, 3)))
        until { wizard.page() is EditSexFragment }
    }

    @Test
    fun aRefusedAvatarUploadIsToldOnTheMainThreadAndSaveStillAsks() {
        val wizard = wizard(3)
        pickerReady()
        wizard.tap(R.id.user_avator)
        // Swapping in a token the server does not know makes the avatar upload fail.
        UserSessionManager.saveToken(LoginApi.TokenResult("token-unknown"))
        SelectorProviders.getInstance().selectorConfig.onResultCallListener.onResult(arrayListOf(photo("avatar")))
        until { toast() == "头像上传失败" }
        wizard.tap(R.id.btn_save)
        // A failed upload does not count as a chosen avatar.
        assertEquals("请选择头像", toast())
    }

    @Test
    fun sexPageAsksInOrderThenMovesOn() {
        val wizard = wizard(3, 1)
        wizard.tap(R.id.btn_save)
        assertEquals("请选择身高", toast())
        wizard.tap(R.id.user_shengao)
        // Confirming a picker dialog without scrolling keeps its first value, which shows as 160cm
        // for height.
        dialogTap(R.id.tv_ui_confirm)
        wizard.tap(R.id.user_weight)
        dialogTap(R.id.tv_ui_confirm)
        later()
        wizard.tap(R.id.btn_save)
        assertEquals("请选择生日", toast())

        // the date picker opens 18 years back
        wizard.tap(R.id.user_birthday)
        dialogTap(R.id.tv_ui_confirm)
        // The expected birthday is today minus 18 years in yyyy-MM-dd, the date the picker starts
        // on.
        val birthday = SimpleDateFormat("yyyy-MM-dd").format(Calendar.getInstance().apply { add(Calendar.YEAR, -18) }.time)
        assertEquals(birthday, wizard.findViewById<SettingBar>(R.id.user_birthday).rightText.toString())
        assertEquals("160cm", wizard.findViewById<SettingBar>(R.id.user_shengao).rightText.toString())
        later()
        wizard.tap(R.id.btn_save)
        // With all fields set, the move to the photo page happens within the tap, so no polling is
        // needed.
        assertTrue(wizard.page() is EditPhotoFragment)
    }

    @Test
    fun photoPageOffersThePickerWhenEmptyAndUploadsEveryPhoto() {
        val wizard = wizard(3, 2)
        pickerReady()
        wizard.tap(R.id.btn_save)
        // On an empty photo page, save opens a dialog whose confirm starts the picker.
        dialogTap(R.id.tv_ui_confirm)
        pickPhotos(wizard, 2)
        // Files stored so far, so that only this save's uploads are counted.
        val files = server.store.files.size
        // a refused upload is told and the page stays
        UserSessionManager.saveToken(LoginApi.TokenResult("token-unknown"))
        later()
        wizard.tap(R.id.btn_save)
        until { toast() == "照片上传失败" }
        assertTrue(wizard.page() is EditPhotoFragment)
        UserSessionManager.saveToken(LoginApi.TokenResult("token-wang"))
        later()
        wizard.tap(R.id.btn_save)
        until { wizard.page() is EditCityFragment }
        // Exactly two new files: the refused save stored none, and the retry uploaded both photos.
        assertEquals(files + 2, server.store.files.size)
    }

    @Test
    fun photoGridEndsInAnAddTileUntilItIsFull() {
        val wizard = wizard(3, 2)
        val grid = wizard.findViewById<RecyclerView>(R.id.recycler)
        // An empty grid holds only the add tile.
        assertEquals(1, grid.adapter!!.itemCount)
        pickerReady()
        grid.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        pickPhotos(wizard, 5)
        // Five photos plus the trailing add tile make six items.
        assertEquals(6, grid.adapter!!.itemCount)
        // the add tile opens the picker again; six photos fill the grid
        pickerReady()
        // Position 5 is the add tile after the five photos.
        grid.findViewHolderForAdapterPosition(5)!!.itemView.performClick()
        pickPhotos(wizard, 6)
        // The count stays six, with no add tile once the grid is full.
        assertEquals(6, grid.adapter!!.itemCount)
    }

    @Test
    fun cityPageNeedsAResidence() {
        val wizard = wizard(3, 3)
        // For role 3 the second address bar is hidden; role 2 shows it and needs it filled.
        assertEquals(View.GONE, wizard.findViewById<View>(R.id.sb_person_data_address1).visibility)
        wizard.tap(R.id.commit_info)
        assertEquals("请选择居住地", toast())
        wizard.tap(R.id.sb_person_data_address)
        // The region dialog's list is tapped three times, once for each level, and the bar shows
        // the three names joined.
        dialogTap(R.id.recycler_view, 2)
        dialogTap(R.id.recycler_view, 0)
        dialogTap(R.id.recycler_view, 1)
        assertEquals("广东省广州市越秀区", wizard.findViewById<SettingBar>(R.id.sb_person_data_address).rightText.toString())
        later()
        wizard.tap(R.id.commit_info)
        until { wizard.page() is EditIntroduceInfoFragment }
        // The server stores the residence as three separate fields.
        assertEquals(listOf("广东省", "广州市", "越秀区"), listOf(me.province, me.city, me.area))
    }

    @Test
    fun cityPageReportsTheLastLocationFix() {
        // Location permissions are granted before the page is built, so its first lookup is
        // allowed.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
        // no fix yet: the failed fix is neither kept nor sent
        val wizard = wizard(3, 3)
        val last = LocationInfo.lastLatitude
        wizard.tap(R.id.refresh_location)
        idle()
        // With no last known fix, the stored latitude keeps its old value.
        assertEquals(last, LocationInfo.lastLatitude)
        val locations = shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager)
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        // Once GPS is enabled with a last known fix, the refresh reads that fix.
        locations.setLastKnownLocation(LocationManager.GPS_PROVIDER, Location(LocationManager.GPS_PROVIDER).apply { latitude = 30.25; longitude = 120.16 })
        later()
        wizard.tap(R.id.refresh_location)
        until { me.location != null }
        // The server gets the latitude as the string "30.25", and LocationInfo keeps the longitude
        // as a string.
        assertEquals("30.25", me.location!!.get("latitude").asString)
        assertEquals("120.16", LocationInfo.lastLongitude)
    }

    @Test
    fun roleTwoAlsoNeedsAHometown() {
        val wizard = wizard(2, 3)
        wizard.tap(R.id.sb_person_data_address)
        dialogTap(R.id.recycler_view, 0)
        dialogTap(R.id.recycler_view, 0)
        dialogTap(R.id.recycler_view, 0)
        wizard.tap(R.id.commit_info)
        assertEquals("请选择家乡", toast())
        wizard.tap(R.id.sb_person_data_address1)
        // The hometown picks go through the same dialog list as the residence, tapped row by row.
        dialogTap(R.id.recycler_view, 3)
        dialogTap(R.id.recycler_view, 0)
        dialogTap(R.id.recycler_view, 1)
        later()
        wizard.tap(R.id.commit_info)
        until { wizard.page() is EditIntroduceInfoFragment }
        assertEquals("北京市", me.province)
        // The residence reaches the server, while the hometown province is kept in UserInfoStore.
        assertEquals("浙江省", UserInfoStore.hometownProvince)
    }

    @Test
    fun introducePageNeedsBothTexts() {
        val wizard = wizard(3, 4)
        // a text typed and then cleared is no text
        wizard.type(R.id.user_profile, "爱笑")
        // Clearing the text after typing leaves the profile counted as empty.
        wizard.type(R.id.user_profile, "")
        wizard.tap(R.id.commit_info)
        assertEquals("请输入自我介绍", toast())
        wizard.type(R.id.user_profile, "爱笑")
        later()
        wizard.tap(R.id.commit_info)
        assertEquals("请输入我的理想型", toast())
        wizard.type(R.id.input_other_introduce, "善良")
        later()
        wizard.tap(R.id.commit_info)
        // The ideal type is kept in UserInfoStore, and the move to EditPersonalDataFragment
        // happens within the tap.
        assertEquals("善良", UserInfoStore.idealType)
        assertTrue(wizard.page() is EditPersonalDataFragment)
    }

    @Test
    fun personalDataPageSendsTheWholeProfileAndEndsTheWizard() {
        val wizard = wizard(3, 5)
        wizard.tap(R.id.commit_info)
        assertEquals("请选择学历", toast())
        wizard.tap(R.id.choose_xueli)
        dialogTap(R.id.tv_ui_confirm)
        wizard.type(R.id.input_job, "教师")
        wizard.tap(R.id.choose_salary)
        dialogTap(R.id.tv_ui_confirm)
        wizard.tap(R.id.rb_marital_status_2)
        wizard.tap(R.id.rb_property_status_1)
        wizard.tap(R.id.rb_car_status_2)
        // Seven digits are rejected by the phone check.
        wizard.type(R.id.input_phone, "1380000")
        later()
        wizard.tap(R.id.commit_info)
        assertEquals("请填写正确的手机号码", toast())
        // A rejected phone means no profile info was sent.
        assertNull(me.info)

        wizard.type(R.id.input_phone, "13800000004")
        later()
        wizard.tap(R.id.commit_info)
        until { wizard.isFinishing }
        val info = me.info!!
        // Unscrolled dialogs give the first education option and a salary of 0 to 10.
        assertEquals(listOf("无", "教师", "13800000004"), listOf("xueli", "job", "phone").map { info.get(it).asString })
        // The taps on rb_marital_status_2, rb_property_status_1 and rb_car_status_2 are sent as 1,
        // 1 and 0.
        assertEquals(listOf(0, 10, 1, 1, 0), listOf("salaryMin", "salaryMax", "maritalStatus", "propertyStatus", "carStatus").map { info.get(it).asInt })
    }

    @Test
    fun salaryLabelNamesTheRange() {
        val wizard = wizard(3, 5)
        val label = wizard.findViewById<TextView>(R.id.choose_salary)
        // Opens the salary dialog three times, scrolling 0, 2 and 4 rows.
        val seen = (0..4 step 2).map { rows ->
            if (rows > 0) later()
            wizard.tap(R.id.choose_salary)
            val list = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.rv_user_height)
            // Scrolling by the first row's height times rows moves the selection down that many
            // rows.
            list.scrollBy(0, list.getChildAt(0).height * rows)
            dialogTap(R.id.tv_ui_confirm)
            label.text.toString()
        }
        // Rows 0, 2 and 4 give the labels for the first, third and fifth salary ranges.
        assertEquals(listOf("10以下", "20-30", "50以上"), seen)
    }
}
