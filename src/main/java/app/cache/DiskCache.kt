/*
 * Keeps string cache entries in the PrefsStore file named fileName. lookup checks contains first,
 * so a key that exists is a hit even when the value it reads falls back to the default.
 */
package app.cache

import app.util.PrefsStore

/**
 * Strings kept on disk (PrefsStore) for good.
 */
open class DiskCache(private val fileName: String = "permanent_cache") : BaseCache<String>(CacheType.PERMANENT_DISK) {

    override fun lookup(key: String, defaultValue: String): Pair<Boolean, String> {
        return if (PrefsStore.contains(fileName, key)) {
            Pair(true, PrefsStore.getString(fileName, key, defaultValue) ?: defaultValue)
        } else {
            Pair(false, defaultValue)
        }
    }

    override fun store(key: String, value: String) {
        PrefsStore.putString(fileName, key, value)
    }
}
