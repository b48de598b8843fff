/*
 * A process-wide, mutable Context slot that stays null until something assigns it.
 */
package app.util

import android.content.Context

/**
 * Holds the application context for the helpers that have no Context of their own (PrefsStore,
 * ToastUtils). AppApplication sets it at start.
 */
object AppContextHolder {
    var context: Context? = null
}
