/*
 * Checks PrefsStore, StringUtils and ToastUtils against a Robolectric application. Prefs are
 * grouped under a file name, and reads of missing keys return fixed defaults. The random string
 * helpers keep their length and alphabet, and toasts can be switched off globally.
 */
package app.util

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class UtilsTest {

    @Test
    fun prefsStoreKeepsValuesUntilCleared() {
        PrefsStore.putString("t", "s", "text")
        PrefsStore.putInt("t", "i", 7)
        PrefsStore.putBoolean("t", "b", true)
        assertEquals("text", PrefsStore.getString("t", "s"))
        assertEquals(7, PrefsStore.getInt("t", "i"))
        assertTrue(PrefsStore.getBoolean("t", "b"))
        PrefsStore.remove("t", "i")
        // A missing int reads back as -1.
        assertEquals(-1, PrefsStore.getInt("t", "i"))
        PrefsStore.clearPrefs("t")
        assertFalse(PrefsStore.contains("t", "s"))
        // A missing string reads back as an empty string, not null.
        assertEquals("", PrefsStore.getString("t", "s"))
    }

    @Test
    fun stringUtilsAsWritten() {
        // init runs before the random helpers are used.
        StringUtils.init()
        val random = StringUtils.randomString(50)
        assertEquals(50, random.length)
        assertTrue(random.all { it in 'a'..'z' || it in 'A'..'Z' || it in '0'..'9' })
        assertEquals("", StringUtils.randomString(0))
        val han = StringUtils.randomHanString(30)
        assertEquals(30, han.length)
        // Every char lies in the CJK Unified Ideographs range.
        assertTrue(han.all { it.code in 0x4e00..0x9fa5 })
        assertTrue(StringUtils.containsSafe("mirenor", "ren"))
        assertFalse(StringUtils.containsSafe(null, "ren"))
        // An equal-length, case-insensitive match counts as a prefix, but a suffix does not.
        assertTrue(StringUtils.startsWithIgnoreCase("Mobile", "mOBILE"))
        assertTrue(StringUtils.startsWithIgnoreCase("Mobile", "mob"))
        assertFalse(StringUtils.startsWithIgnoreCase("Mobile", "bile"))
        assertEquals("Abc", StringUtils.capitalize("abc"))
    }

    @Test
    fun toastShowsAPinnedStringUnlessDisabled() {
        ToastUtils.showShortResource(com.mirenor.mobile.R.string.common_network_hint)
        assertEquals("当前没有网络连接，请检查网络设置", ShadowToast.getTextOfLatestToast())
        ShadowToast.reset()
        // toastEnabled is process-wide, so the finally block restores it for the tests that
        // follow.
        ToastUtils.toastEnabled = false
        try {
            ToastUtils.showShort("hidden")
            assertNull(ShadowToast.getLatestToast())
        } finally {
            ToastUtils.toastEnabled = true
        }
    }
}
