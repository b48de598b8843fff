/*
 * Boots the app under Robolectric against a MirenorServer started once for the class, then dumps
 * what a user would see. start resolves the launcher Activity through the package manager and
 * reflection, then builds it through create, start and resume. It alternates real sleeps with
 * virtual main-looper time, so network answers can land and the UI work they post can run. Visible
 * texts are printed depth-first, the window first and then the latest showing dialog, and the
 * decor view is drawn into a PNG.
 */
package com.mirenor.mobile

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.mirenor.mobile.http.api.LoginApi
import com.mirenor.mobile.manager.UserSessionManager
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import server.MirenorServer
import java.io.File
import java.time.Duration

/**
 * The README's start command runs this host (its name keeps it out of the test suite): the backend
 * stand-in on a free loopback port, its address as the app's setting, then the manifest's launcher
 * Activity started as Android starts it, optionally with a stored login (-Dmirenor.token=…).
 * Prints the texts the screen shows and saves target/start.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp")
class AppStart {

    companion object {
        private lateinit var server: MirenorServer

        @BeforeClass
        @JvmStatic
        fun startServer() {
            server = MirenorServer.start()
            // Set in BeforeClass, so the address is in place before start() builds the Activity.
            System.setProperty("mirenor.server", server.baseUrl)
        }

        @AfterClass
        @JvmStatic
        fun stopServer() = server.stop()
    }

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        // Without -Dmirenor.token, no token is saved here.
        System.getProperty("mirenor.token")?.let { UserSessionManager.saveToken(LoginApi.TokenResult(it)) }
        // Fails with a NullPointerException when the manifest declares no launcher Activity.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        // asSubclass turns a class name that is not an Activity into a ClassCastException here
        // rather than later.
        val activityClass = Class.forName(launch.component!!.className).asSubclass(Activity::class.java)
        val activity = Robolectric.buildActivity(activityClass, launch).setup().get()
        // the server's answers, then what the screen shows after a few seconds
        repeat(70) {
            // The 70 rounds give about 2.1 s of real time for the server thread to answer, and 7 s
            // of looper time for delayed posts.
            Thread.sleep(30)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }
        val decor = activity.window.decorView
        println("== ${activityClass.simpleName}")
        printTexts(decor)
        // Only the most recent dialog is printed, and only while it is showing.
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView?.let {
            println("== dialog")
            printTexts(it)
        }
        // Sized from the laid-out decor, so the image matches the w360dp-h720dp screen in pixels.
        val bitmap = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
        decor.draw(Canvas(bitmap))
        File("target/start.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("== screenshot target/start.png (${decor.width}x${decor.height})")
    }

    private fun printTexts(view: View) {
        // Skips hidden views, and views clipped entirely out of the window, together with their
        // whole subtree.
        if (!view.isShown || !view.getGlobalVisibleRect(Rect())) return
        if (view is TextView && view.text.isNotBlank()) println(view.text)
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i))
    }
}
