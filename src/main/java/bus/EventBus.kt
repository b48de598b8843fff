/*
 * Everything is typed as Any, so observers get the raw posted value and must cast it themselves.
 * Each key maps to one LiveEventBus channel.
 */
package bus

import androidx.lifecycle.LifecycleOwner
import com.jeremyliao.liveeventbus.LiveEventBus

/**
 * App-wide events by key, handed on to LiveEventBus: observers hear what is posted while their
 * owner is active.
 */
object EventBus {

    fun post(key: String, value: Any) {
        LiveEventBus.get<Any>(key).post(value)
    }

    fun observe(key: String, owner: LifecycleOwner, observer: (Any) -> Unit) {
        LiveEventBus.get<Any>(key).observe(owner) { observer(it) }
    }
}
