/*
 * Abstract string-keyed cache of T values whose lookup returns a hit flag paired with a value.
 */
package app.cache

abstract class BaseCache<T>(cacheType: CacheType) {

    var cacheType = CacheType.MEMORY

    init {
        this.cacheType = cacheType
    }


    abstract fun lookup(key: String, defaultValue: T): Pair<Boolean, T>


    abstract fun store(key: String, value: T)
}
