/*
 * Caches values in memory, each beside an absolute deadline. The one-argument store keeps an entry
 * forever. Expiry is judged only when lookup reads an entry, and entries are never removed.
 */
package app.cache

/**
 * Values kept in memory until their expire time (ms after storing; 0 = never). An expired entry
 * is a miss that still hands back its leftover value.
 */
class TimedMemoryCache<T> : BaseCache<T>(CacheType.TIMELINESS_MEMORY) {
    private val values = HashMap<String, Pair<T, Long>>()

    override fun lookup(key: String, defaultValue: T): Pair<Boolean, T> {
        val entry = values[key] ?: return Pair(false, defaultValue)
        val deadline = entry.second
        return Pair(deadline == 0L || System.currentTimeMillis() < deadline, entry.first)
    }

    override fun store(key: String, value: T) {
        store(key, value, 0)
    }

    fun store(key: String, value: T, expireTime: Long) {
        // A zero or negative expireTime stores deadline 0, which means no expiry.
        values[key] = Pair(value, if (expireTime > 0) System.currentTimeMillis() + expireTime else 0L)
    }
}
