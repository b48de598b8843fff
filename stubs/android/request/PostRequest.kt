// Stand-in for the HTTP client library's POST request (not served): sends the api object's fields
// as JSON with OkHttp and hands the parsed answer to the listener on the main thread.
package request

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.mirenor.mobile.manager.UserSessionManager
import listener.HttpCallback
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import java.io.IOException
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.lang.reflect.TypeVariable

class PostRequest(private val owner: LifecycleOwner) {

    private lateinit var api: RequestApi

    fun api(api: RequestApi): PostRequest {
        this.api = api
        return this
    }

    fun <T> request(listener: HttpCallback<T>?) {
        deliver { listener?.onStart() }
        val call = try {
            val builder = Request.Builder().url(HttpConfig.baseUrl + api.getUrl())
                .post(gson.toJson(api).toRequestBody(JSON))
            UserSessionManager.token?.let { builder.header(TOKEN_HEADER, it.token) }
            client.newCall(builder.build())
        } catch (e: IllegalArgumentException) {
            deliver { listener?.onFail(e); listener?.onEnd() }
            return
        }
        call.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                deliver { listener?.onFail(e); listener?.onEnd() }
            }

            override fun onResponse(call: Call, response: Response) {
                // Either the parsed answer or the exception that reaches onFail
                val outcome: Any? = try {
                    val json = JsonParser.parseString(response.use { it.body!!.string() }).asJsonObject
                    if (json.get("code")?.asInt == 200) {
                        listener?.let { gson.fromJson<T>(json, resultType(it.javaClass)!!) }
                    } else {
                        Exception(json.get("msg")?.takeUnless { it.isJsonNull }?.asString)
                    }
                } catch (e: Exception) {
                    e
                }
                deliver {
                    @Suppress("UNCHECKED_CAST")
                    if (outcome is Exception) listener?.onFail(outcome) else listener?.onSucceed(outcome as T?)
                    listener?.onEnd()
                }
            }
        })
    }

    /** Runs on the main thread unless the owner is gone by then. */
    private fun deliver(block: () -> Unit) {
        main.post {
            if (owner.lifecycle.currentState != Lifecycle.State.DESTROYED) block()
        }
    }

    companion object {
        /** The request header that carries the stored login token. */
        const val TOKEN_HEADER = "token"
        private val JSON = "application/json; charset=utf-8".toMediaType()
        private val gson = Gson()
        private val client = OkHttpClient()
        private val main = Handler(Looper.getMainLooper())

        /**
         * HttpCallback's T as the listener's class binds it, walking its generic superclasses and
         * interfaces (e.g. `RequestCallback<HttpData<X>>` → `HttpCallback<T>`).
         */
        private fun resultType(type: Type, bound: Map<TypeVariable<*>, Type> = emptyMap()): Type? {
            val raw = (if (type is ParameterizedType) type.rawType else type) as? Class<*> ?: return null
            val args = (type as? ParameterizedType)?.actualTypeArguments.orEmpty()
                .map { bound[it as? TypeVariable<*>] ?: it }
            val map: Map<TypeVariable<*>, Type> = raw.typeParameters.zip(args).toMap()
            if (raw == HttpCallback::class.java) return map[raw.typeParameters[0]] ?: Any::class.java
            return (raw.genericInterfaces.toList() + listOfNotNull(raw.genericSuperclass))
                .firstNotNullOfOrNull { resultType(it, map) }
        }
    }
}
