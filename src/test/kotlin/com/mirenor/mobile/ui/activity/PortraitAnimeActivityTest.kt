/*
 * Robolectric tests of PortraitAnimeActivity, which reads the user's remaining daily count from
 * the server and turns a picked image into an uploaded result. NATIVE graphics mode lets
 * Bitmap.compress write real JPEG bytes, which are later compared to what the server stored. setUp
 * points HttpConfig at a per-test server and saves u1's token. Each test waits for the count label
 * before acting, because the count arrives from the server after setup. One test checks that a
 * zero count blocks creation. The other walks through picking, creating, the count going down and
 * the result appearing.
 */
package com.mirenor.mobile.ui.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.entity.LocalMedia
import com.mirenor.mobile.R
import com.mirenor.mobile.http.api.LoginApi
import com.mirenor.mobile.manager.UserSessionManager
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import request.HttpConfig
import server.MirenorServer
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PortraitAnimeActivityTest {
    private val server = MirenorServer.start()
    /**
     * A getter, so each use reads u1 from the server's store again; changes made by the test or by
     * requests are always visible.
     */
    private val me get() = server.store.users.first { it.userId == "u1" }

    @Before
    fun setUp() {
        HttpConfig.baseUrl = server.baseUrl
        UserSessionManager.saveToken(LoginApi.TokenResult("token-lin"))
    }

    @After
    fun tearDown() = server.stop()

    private fun startAndWaitForCount(count: String): Activity {
        val activity = Robolectric.buildActivity(PortraitAnimeActivity::class.java).setup().get()
        // Polls until the label shows the given count, so the initial count request has finished
        // before the caller acts.
        waitFor { activity.findViewById<TextView>(R.id.tv_count).text.toString() == count }
        return activity
    }

    private fun waitFor(done: () -> Boolean) {
        // Same five-second poll as in the other screen tests: idle the main looper, check, sleep
        // 10 ms, and never fail on its own.
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(10)
        }
    }

    @Test
    fun createWithNoUsesLeftToastsAndSendsNothing() {
        // Set before the activity starts, so its first count load already reads 0.
        me.portraitAnimeCount = 0
        // Snapshot of the stored files; an unchanged size afterwards shows nothing was uploaded.
        val files = server.store.files.size
        startAndWaitForCount("0").findViewById<View>(R.id.btn_create).performClick()
        assertEquals("今天次数已用尽,请明天再来", ShadowToast.getTextOfLatestToast())
        assertEquals(files, server.store.files.size)
    }

    @Test
    fun chosenImageIsUploadedMadeIntoTheResultAndTheCountGoesDown() {
        val app = RuntimeEnvironment.getApplication()
        // Granting both permissions up front lets the picker open without a permission prompt.
        shadowOf(app).grantPermissions("android.permission.READ_MEDIA_IMAGES", "android.permission.CAMERA")
        // The seeded user starts with three uses left.
        val activity = startAndWaitForCount("3")

        // the picker hands back its selection, compressed by the screen's compress engine
        val image = File(app.cacheDir, "photo.jpg")
        // Writes a 40x40 solid red JPEG at quality 90 into the cache directory.
        image.outputStream().use {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }
                .compress(Bitmap.CompressFormat.JPEG, 90, it)
        }
        val media = LocalMedia().apply {
            // compressPath is the same file, so whatever the screen uploads is exactly these
            // bytes.
            path = image.path; compressPath = image.path; isCompressed = true
            mimeType = "image/jpeg"; width = 40; height = 40
        }
        // the picker ignores a tap within 600 ms of the device's boot clock (SystemClock) start
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        activity.findViewById<View>(R.id.choose_image).performClick()
        // The picker launch is captured, then answered as if it returned RESULT_OK with this one
        // selection.
        val picker = shadowOf(activity).nextStartedActivityForResult
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK,
            Intent().putParcelableArrayListExtra(PictureConfig.EXTRA_RESULT_SELECTION, arrayListOf(media)))

        activity.findViewById<View>(R.id.btn_create).performClick()
        // The count dropping from 3 to 2 shows that the create request finished on the server.
        waitFor { activity.findViewById<TextView>(R.id.tv_count).text.toString() == "2" }
        assertEquals(2, me.portraitAnimeCount)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.btn_share_img).visibility)
        val made = server.store.files.keys.first { it.startsWith("anime-") }
        // The result the server stored under an "anime-" key matches the picked JPEG byte for
        // byte.
        assertArrayEquals(image.readBytes(), server.store.files[made])
        val result = activity.findViewById<ImageView>(R.id.result_img)
        // The result image loads asynchronously, so the test polls until a drawable is set.
        waitFor { result.drawable != null }
        assertNotNull(result.drawable)
    }
}
