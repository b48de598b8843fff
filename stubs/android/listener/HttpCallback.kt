// Stand-in for the HTTP client library's listener (not served): what a request reports back.
package listener

interface HttpCallback<T> {
    /** The request was sent (on the main thread). */
    fun onStart() {}

    fun onSucceed(result: T?)

    fun onFail(e: Exception?)

    /** The request is over, after onSucceed or onFail. */
    fun onEnd() {}
}
