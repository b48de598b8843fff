/*
 * Logs each cache lookup at debug level under the Timber tag Cache, formatted as hit or miss, then
 * key and description.
 */
package app.cache

import timber.log.Timber

class CacheLog {
    object Logger {
        /**
         * One line per cache lookup: the key, what the cached method does, and whether it hit.
         */
        fun log(key: String, desc: String, hit: Boolean = false) {
            Timber.tag("Cache").d("%s %s: %s", if (hit) "hit" else "miss", key, desc)
        }
    }
}
