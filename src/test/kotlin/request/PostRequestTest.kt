/*
 * Robolectric tests of PostRequest, which sends a RequestApi to HttpConfig's base URL and reports
 * back through an HttpCallback on the main thread. send wraps one request, records every callback
 * in order and polls the main looper until a stop condition holds. The tests cover parsing into
 * the callback's type argument, including one bound through a generic superclass, the api object's
 * fields serving as the body, server refusals and expired logins reaching onFail, and a destroyed
 * owner getting nothing back.
 */
package request

import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import cn.brimetec.chat.kit.http.api.FocusOrCancelUserApi
import com.mirenor.mobile.http.api.LikeOrDisLikeUserApi
import com.mirenor.mobile.http.api.LoginApi
import com.mirenor.mobile.http.api.ReceiverPlayVideoGoldCoinApi
import com.mirenor.mobile.http.api.UserInfoApi
import com.mirenor.mobile.http.model.HttpData
import com.mirenor.mobile.manager.UserSessionManager
import listener.HttpCallback
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.MirenorServer

@RunWith(RobolectricTestRunner::class)
class PostRequestTest {

    private val server = MirenorServer.start()

    // as the adapters hand it in: a fresh registry, never started
    private val adapterOwner = object : LifecycleOwner {
        // Each call returns a new registry still in the INITIALIZED state; requests made with this
        // owner must still be delivered.
        override fun getLifecycle(): Lifecycle = LifecycleRegistry(this)
    }

    @Before
    fun setUp() {
        HttpConfig.baseUrl = server.baseUrl
        // Sets the token field directly rather than through saveToken.
        UserSessionManager.token = LoginApi.TokenResult("token-lin")
    }

    @After
    fun tearDown() = server.stop()

    /** Sends [api] with an anonymous HttpCallback<T>; returns what reached it, in order. */
    private inline fun <reified T> send(
        api: RequestApi,
        owner: LifecycleOwner = adapterOwner,
        over: (List<Any?>) -> Boolean = { "end" in it },
    ): List<Any?> {
        val seen = mutableListOf<Any?>()
        PostRequest(owner).api(api).request(object : HttpCallback<T> {
            override fun onStart() { seen += "start" }
            // Every success must arrive on the main thread.
            override fun onSucceed(result: T?) { seen += result; assertTrue(Looper.getMainLooper().isCurrentThread) }
            override fun onFail(e: Exception?) { seen += e?.message }
            override fun onEnd() { seen += "end" }
        })
        // Nothing is delivered during the request call itself, not even onStart.
        assertEquals(emptyList<Any?>(), seen)
        // the answer comes from OkHttp's thread through the main looper
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (over(seen)) return seen
            Thread.sleep(10)
        }
        // On timeout the list is returned as it stands, and the caller's assertion reports what is
        // missing.
        return seen
    }

    @Test
    fun answerIsParsedIntoTheListenersTypeWithTheStoredToken() {
        // The reified T carries the full nested type, so the body is parsed into HttpData of
        // LoginUserInfoDto.
        val answer = send<HttpData<UserInfoApi.LoginUserInfoDto>>(UserInfoApi())
        assertEquals("start", answer[0])
        // Exactly one result sits between start and end.
        assertEquals("end", answer[2])
        val user = (answer[1] as HttpData<*>).data as UserInfoApi.LoginUserInfoDto
        assertEquals("林晓", user.userInfo?.nickname)
        assertEquals(2, user.userInfo?.roles?.first()?.roleType)
        assertEquals("1", user.userExtInfo?.jiaoyouStatus)

        // the api object's fields are the body
        send<HttpData<Any>>(LikeOrDisLikeUserApi().apply { userId = "u2"; likeStatus = 1 })
        assertEquals(1, server.store.likes["u1" to "u2"])

        // T bound through a generic superclass, as callback.RequestCallback<T> binds it
        abstract class HostCallback<R> : HttpCallback<R>
        var followed: HttpData<Any?>? = null
        PostRequest(adapterOwner).api(FocusOrCancelUserApi().apply { followingId = "u5" })
            .request(object : HostCallback<HttpData<Any?>>() {
                // Only onSucceed and onFail are overridden here, and the type comes from
                // HostCallback's argument.
                override fun onSucceed(result: HttpData<Any?>?) { followed = result }
                override fun onFail(e: Exception?) {}
            })
        // After the value arrives the remaining rounds do nothing, so this loop never stops early.
        repeat(500) { if (followed == null) { Thread.sleep(10); shadowOf(Looper.getMainLooper()).idle() } }
        assertTrue(followed!!.isSuccess)
    }

    @Test
    fun refusedExpiredAndOrphanedRequests() {
        // The server refuses a claim for t3, and its message reaches onFail between start and end.
        assertEquals(listOf("start", "任务未完成", "end"),
            send<HttpData<Any>>(ReceiverPlayVideoGoldCoinApi().apply { id = "t3" }))

        UserSessionManager.token = LoginApi.TokenResult("token-unknown")
        assertEquals(listOf("start", "登录已过期", "end"), send<HttpData<Any>>(UserInfoApi()))
        UserSessionManager.token = null
        // An unknown token and no token end the same way, with the expired-login message.
        assertEquals(listOf("start", "登录已过期", "end"), send<HttpData<Any>>(UserInfoApi()))

        // nothing reaches a listener whose owner is destroyed by the time its answer comes
        var asked = 0
        // Counts how often PostRequest reads this owner's lifecycle.
        val destroyed = object : LifecycleOwner {
            val registry = LifecycleRegistry(this)
            override fun getLifecycle(): Lifecycle = registry.also { asked++ }
        }
        destroyed.registry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE)
        destroyed.registry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        // The poll stops at the second lifecycle read; the empty result shows that even onStart
        // was never delivered.
        assertEquals(emptyList<Any?>(), send<HttpData<Any>>(UserInfoApi(), destroyed) { asked == 2 })
    }
}
