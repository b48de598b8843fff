/*
 * Robolectric tests that run MyZhenghunActivity against a local MirenorServer and check what
 * reaches the screen and the server's store. JUnit builds a new instance for each test method, so
 * every test gets its own server; setUp points HttpConfig at it and fills the session with a token
 * and a user who has one role, and tearDown stops it. Each test launches the activity through
 * start, which polls the main looper until both seeded posts are bound. The tests then check a
 * row's fields, check that the shelf button changes the post's status on the server, and check
 * that a row tap is held back by the profile check only for a user with roles.
 */
package com.mirenor.mobile.ui.activity

import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonParser
import com.mirenor.mobile.R
import com.mirenor.mobile.http.api.CheckUserInfoApi
import com.mirenor.mobile.http.api.LoginApi
import com.mirenor.mobile.http.api.UserInfoApi
import com.mirenor.mobile.manager.UserSessionManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import request.HttpConfig
import server.MirenorServer
import java.io.File

@RunWith(RobolectricTestRunner::class)
class MyZhenghunActivityTest {

    /**
     * Created at construction, so it is already running before setUp copies its baseUrl; the tests
     * read its store to see what requests changed.
     */
    private val server = MirenorServer.start()

    @Before
    fun setUp() {
        HttpConfig.baseUrl = server.baseUrl
        UserSessionManager.saveToken(LoginApi.TokenResult("token-lin"))
        // A non-empty role list puts this user under the profile-completeness gate; the last test
        // empties it to show that ungated path.
        UserSessionManager.userInfo = UserInfoApi.LoginUserInfoDto(
            UserInfoApi.UserInfoDto(userId = "u1", roles = listOf(UserInfoApi.RoleDto(2))),
        )
    }

    @After
    fun tearDown() = server.stop()

    private fun until(done: () -> Boolean) {
        // Up to 500 rounds of idling the main looper and sleeping 10 ms, about five seconds,
        // returning at the first true check. It never fails on timeout, so a stall shows up as the
        // caller's next assertion failing.
        repeat(500) { shadowOf(Looper.getMainLooper()).idle(); if (done()) return; Thread.sleep(10) }
    }

    private fun start(): RecyclerView {
        val activity = Robolectric.buildActivity(MyZhenghunActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.marriage_seeking_list)
        // Two rows means the list request for posts m1 and m2 has come back and been bound.
        until { list.adapter!!.itemCount == 2 }
        return list
    }

    @Test
    fun postsBindAndTheShelfToggleFlipsTheStatusOnTheServer() {
        val list = start()
        // Rows are looked up by adapter position; the holder is null for a row that is not laid
        // out, hence the !!.
        fun row(i: Int) = list.findViewHolderForAdapterPosition(i)!!.itemView
        fun text(i: Int, id: Int) = row(i).findViewById<TextView>(id).text.toString()
        assertEquals("本人提交", text(0, R.id.label_user_role))
        // Age, height and weight of the first post, read from those three views in that order.
        assertEquals(listOf("28岁", "165cm", "50kg"), listOf(R.id.shapeTextView4, R.id.shapeTextView6, R.id.tv_weight).map { text(0, it) })
        // m1 is on the shelf (0), m2 off it (1): each button offers the other
        assertEquals(listOf("下架", "上架"), (0..1).map { text(it, R.id.taken_off_the_shelves) })

        row(0).findViewById<TextView>(R.id.taken_off_the_shelves).performClick()
        // Waiting for the label to flip makes sure the toggle request has finished before the
        // store is read on the next line.
        until { text(0, R.id.taken_off_the_shelves) == "上架" }
        // Status 1 is the off-the-shelf value named in the comment above.
        assertEquals(1, server.store.posts.first { it.id == "m1" }.status)
    }

    @Test
    fun postsOfAUserWithoutPhotosStillBind() {
        // Reads the seed from a path relative to the working directory, so the test must run from
        // the project root.
        val seed = JsonParser.parseString(File("stubs/server/seed.json").readText()).asJsonObject
        val photos = seed.getAsJsonArray("photos")
        // filter builds a separate list first, so removing from the JsonArray does not disturb the
        // iteration.
        photos.filter { it.asJsonObject["userId"].asString == "u1" }.forEach { photos.remove(it) }
        val noPhotos = MirenorServer.start(seed = File.createTempFile("seed", ".json").apply { writeText(seed.toString()) })
        // This replaces the URL set in setUp; tearDown still stops the class's server, and the
        // finally block stops this second one.
        HttpConfig.baseUrl = noPhotos.baseUrl
        try {
            // The row still binds and shows the nickname even though u1 has no photos left in the
            // seed.
            val row = start().findViewHolderForAdapterPosition(0)!!.itemView
            assertEquals("林晓", row.findViewById<TextView>(R.id.textView4).text.toString())
        } finally {
            noPhotos.stop()
        }
    }

    @Test
    fun theRowGateStopsAtAnIncompleteProfileAndOtherwiseOpensThePost() {
        // Status -1 stands for an incomplete profile here, so a tap on the row must show a dialog
        // and start nothing.
        UserSessionManager.checkUserInfo = CheckUserInfoApi.CheckUserInfoDto(status = -1)
        val list = start()
        val row = list.findViewHolderForAdapterPosition(0)!!.itemView
        row.performClick()
        assertEquals("信息未完善", ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_ui_title).text.toString())
        val app = shadowOf(RuntimeEnvironment.getApplication())
        // nextStartedActivity removes the intent it returns, so each later call sees only
        // activities started after this point.
        assertNull(app.nextStartedActivity)

        UserSessionManager.checkUserInfo = CheckUserInfoApi.CheckUserInfoDto(status = 1)
        row.performClick()
        val started = app.nextStartedActivity
        assertEquals(ZhenghunDetailActivity::class.java.name, started.component!!.className)
        // The post id travels in the "marriageSeekingId" extra.
        assertEquals("m1", started.getStringExtra("marriageSeekingId"))

        // a user without roles is not gated
        UserSessionManager.checkUserInfo = CheckUserInfoApi.CheckUserInfoDto(status = -1)
        // Same status -1 as before, but with no roles the row opens the detail screen anyway.
        UserSessionManager.userInfo = UserInfoApi.LoginUserInfoDto(UserInfoApi.UserInfoDto(userId = "u1", roles = listOf()))
        row.performClick()
        assertEquals(ZhenghunDetailActivity::class.java.name, app.nextStartedActivity.component!!.className)
    }
}
