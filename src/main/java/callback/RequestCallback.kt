/*
 * Implements HttpCallback's start, failure and end hooks and leaves onSucceed abstract. The host
 * is kept only to reach its dialog, and its type is checked on each call.
 */
package callback

import androidx.lifecycle.LifecycleOwner
import app.util.ToastUtils
import com.mirenor.mobile.app.AppActivity
import com.mirenor.mobile.app.AppFragment
import listener.HttpCallback

/**
 * A request's callback with a host screen: the host's wait dialog shows while the request runs and
 * a failure is toasted; subclasses override onSucceed.
 */
abstract class RequestCallback<T>(private val host: LifecycleOwner) : HttpCallback<T> {

    override fun onStart() {
        // A host that is neither AppActivity nor AppFragment gets no dialog. AppFragment hands the
        // call on to its activity's dialog.
        when (host) {
            is AppActivity -> host.showDialog()
            is AppFragment<*> -> host.showDialog()
        }
    }

    override fun onFail(e: Exception?) {
        ToastUtils.showShort(e?.message)
    }

    override fun onEnd() {
        when (host) {
            is AppActivity -> host.hideDialog()
            is AppFragment<*> -> host.hideDialog()
        }
    }
}
