/*
 * Shows long or short toasts from a string resource id or from text, using the context held by
 * AppContextHolder. Every method checks toastEnabled first, so setting it false silences them all;
 * a null context throws from the not-null assertion.
 */
package app.util

import android.widget.Toast

object ToastUtils {
  /**
   * Read on each call, so a change affects only toasts requested afterwards.
   */
  var toastEnabled: Boolean = true
  /**
   * 长时间显示`Toast`
   *
   * @param resId 要显示的资源
   */
  fun showLongResource(resId: Int) {
    if (toastEnabled) {
      Toast
        .makeText(AppContextHolder.context!!, resId, Toast.LENGTH_LONG)
        .show()
    }
  }

  /**
   * 长时间显示`Toast`
   *
   * @param msg 要显示的字符串
   */
  fun showLong(msg: CharSequence?) {
    if (toastEnabled) {
      Toast
        .makeText(AppContextHolder.context!!, msg, Toast.LENGTH_LONG)
        .show()
    }
  }

  /**
   * 短时间显示`Toast`
   *
   * @param resId 要显示的资源
   */
  fun showShortResource(resId: Int) {
    if (toastEnabled) {
      Toast
        .makeText(AppContextHolder.context!!, resId, Toast.LENGTH_SHORT)
        .show()
    }
  }

  /**
   * 短时间显示`Toast`
   *
   * @param msg 要显示的字符串
   */
  fun showShort(msg: CharSequence?) {
    if (toastEnabled) {
      Toast
        .makeText(AppContextHolder.context!!, msg, Toast.LENGTH_SHORT)
        .show()
    }
  }
}
