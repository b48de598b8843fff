/*
 * Drives CheckNetAspect's around advice directly, using a proxy join point that counts proceed
 * calls. It runs first with Robolectric's default connected network, then with none.
 */
package com.mirenor.mobile.aop

import android.content.Context
import android.net.ConnectivityManager
import org.robolectric.RuntimeEnvironment
import org.aspectj.lang.ProceedingJoinPoint
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
class CheckNetAspectTest {

    @Test
    fun withoutANetworkTheMethodDoesNotRunAndTheHintShows() {
        var runs = 0
        // Every proxied method returns null, because only the proceed count matters.
        val joinPoint = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(ProceedingJoinPoint::class.java)) { _, m, _ ->
            if (m.name == "proceed") runs++
            null
        } as ProceedingJoinPoint
        val checkNet = CheckNet()
        val aspect = CheckNetAspect()
        aspect.aroundJoinPoint(joinPoint, checkNet)
        // With a network, the advice proceeds exactly once.
        assertEquals(1, runs)

        val connectivity = RuntimeEnvironment.getApplication()
            .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // From here on there is no active network, so the count must stay at 1 and the no-network
        // hint must be the latest toast.
        shadowOf(connectivity).setActiveNetworkInfo(null)
        aspect.aroundJoinPoint(joinPoint, checkNet)
        assertEquals(1, runs)
        assertEquals("当前没有网络连接，请检查网络设置", ShadowToast.getTextOfLatestToast())
    }
}
