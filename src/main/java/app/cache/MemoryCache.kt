/*
 * Caches values in a HashMap by key. containsKey decides the hit, so a stored null is still a hit
 * that returns null.
 */
package app.cache

/**
 * Values kept in memory for the life of the process.
 */
class MemoryCache<T> : BaseCache<T>(CacheType.MEMORY) {
    private val values = HashMap<String, T>()

    override fun lookup(key: String, defaultValue: T): Pair<Boolean, T> {
        return if (values.containsKey(key)) Pair(true, values[key] as T) else Pair(false, defaultValue)
    }

    override fun store(key: String, value: T) {
        values[key] = value
    }
}
