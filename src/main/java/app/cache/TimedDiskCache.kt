/*
 * Extends DiskCache under its own PrefsStore file, and keeps each entry's absolute deadline in a
 * separate long stored under the key plus #expire.
 */
package app.cache

import app.util.PrefsStore

/**
 * Strings kept on disk (PrefsStore) with an expire time (ms after storing; 0 = never). An expired
 * entry is a miss that still hands back its leftover value.
 */
class TimedDiskCache : DiskCache(FILE_NAME) {

    override fun lookup(key: String, defaultValue: String): Pair<Boolean, String> {
        val result = super.lookup(key, defaultValue)
        val deadline = PrefsStore.getLong(FILE_NAME, key + EXPIRE_SUFFIX, 0)
        // A hit needs the value to be present and a deadline of 0 or one still in the future. For
        // example, an entry stored at 1000 with expireTime 500 gets deadline 1500 and is a hit up
        // to 1499. A key with no deadline record reads as 0 and never expires.
        return Pair(result.first && (deadline == 0L || System.currentTimeMillis() < deadline), result.second)
    }

    override fun store(key: String, value: String) {
        store(key, value, 0)
    }

    fun store(key: String, value: String, expireTime: Long) {
        super.store(key, value)
        PrefsStore.putLong(FILE_NAME, key + EXPIRE_SUFFIX, if (expireTime > 0) System.currentTimeMillis() + expireTime else 0L)
    }

    companion object {
        private const val FILE_NAME = "timed_cache"
        private const val EXPIRE_SUFFIX = "#expire"
    }
}
