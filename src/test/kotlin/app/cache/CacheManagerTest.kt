/*
 * Exercises CacheAccess through all four CacheType kinds under Robolectric. It covers five
 * behaviours: lookup returns a (hit, value) pair; the get methods run their getValue lambda only
 * on a miss; timed entries expire but keep their last value; a throwing getValue still leaves the
 * default stored; and isEmptyValue decides what counts as empty. Every key is unique per test, so
 * the shared cache carries nothing from one test to another.
 */
package app.cache

import app.cache.CacheManager.CacheAccess
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CacheManagerTest {

    @Test
    fun eachKindHitsAfterTheFirstCallAndMissesWithTheDefault() {
        // The when below is an expression over the enum, so a new CacheType fails to compile until
        // it gets a branch here.
        for (type in CacheType.values()) {
            val key = "hit-$type"
            assertEquals(Pair(false, "none"), CacheAccess.lookup(key, "none", type))
            var calls = 0
            // Counts invocations so the test can prove the getter ran exactly once.
            val get = { calls++; "value" }
            val first = when (type) {
                CacheType.MEMORY -> CacheAccess.getInMemory(key, "d", "none", get)
                CacheType.TIMELINESS_MEMORY -> CacheAccess.getTimedMemoryValue(key, "d", "none", getValue = get)
                CacheType.PERMANENT_DISK -> CacheAccess.getPersistentString(key, "d", "none", get)
                CacheType.TIMELINESS_DISK -> CacheAccess.getTimedDiskString(key, "d", "none", getValue = get)
            }
            assertEquals("value", first)
            assertEquals(Pair(true, "value"), CacheAccess.lookup(key, "none", type))
            // A count of one also shows that lookup never invoked getValue.
            assertEquals(1, calls)
        }
    }

    @Test
    fun anExpiredEntryMissesButHandsBackItsLeftover() {
        CacheAccess.getTimedMemoryValue("expiring", "d", "none", expireTime = 1) { "old" }
        CacheAccess.getTimedDiskString("expiring", "d", "none", expireTime = 1) { "old" }
        // The 10 ms sleep is what carries both entries past their expireTime of 1.
        Thread.sleep(10)
        assertEquals(Pair(false, "old"), CacheAccess.lookup("expiring", "none", CacheType.TIMELINESS_MEMORY))
        assertEquals(Pair(false, "old"), CacheAccess.lookup("expiring", "none", CacheType.TIMELINESS_DISK))
        // On an expired entry, the getter runs getValue again and returns the fresh value.
        assertEquals("new", CacheAccess.getTimedMemoryValue("expiring", "d", "none", expireTime = 1) { "new" })
        // an empty leftover falls back to the default
        CacheAccess.getTimedMemoryValue("blank", "d", "none", expireTime = 1) { "" }
        Thread.sleep(10)
        assertEquals(Pair(false, "none"), CacheAccess.lookup("blank", "none", CacheType.TIMELINESS_MEMORY))
    }

    @Test
    fun aFailingGetValueLeavesTheDefaultCached() {
        try {
            CacheAccess.getInMemory("failing", "d", "fallback") { throw IllegalStateException("down") }
            fail("the failure is rethrown")
        } catch (e: IllegalStateException) {
            assertEquals("down", e.message)
        }
        // Still a hit after the throw, and the next call returns the stored fallback without
        // running its lambda.
        assertTrue(CacheAccess.lookup("failing", "x", CacheType.MEMORY).first)
        assertEquals("fallback", CacheAccess.getInMemory("failing", "d", "other") { "never" })
    }

    @Test
    fun emptyValuesAreTheOnesTheRulesName() {
        assertTrue(CacheAccess.isEmptyValue(null))
        assertTrue(CacheAccess.isEmptyValue(""))
        assertTrue(CacheAccess.isEmptyValue(emptyList<Int>()))
        // A File can count as empty too, as the root directory shows here.
        assertTrue(CacheAccess.isEmptyValue(java.io.File("/")))
        assertFalse(CacheAccess.isEmptyValue("x"))
        // Zero is a real value, not an empty one.
        assertFalse(CacheAccess.isEmptyValue(0))
    }
}
