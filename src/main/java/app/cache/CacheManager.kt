/*
 * Puts four lazily created caches, two in memory and two on disk, behind one dispatch on
 * CacheType. Each public getter calls lookup for its cache type and passes that result to resolve.
 * resolve either returns the hit or runs the supplied loader and writes the outcome back through
 * put. Disk caches hold only strings, so lookup and put convert values with toString for those two
 * types.
 */
package app.cache

import android.location.Location
import android.text.TextUtils
import java.io.File

class CacheManager {

    object CacheAccess {
        /**
         * Each cache is built on first use, so a cache type that is never requested is never
         * created.
         */
        val permanentDisk by lazy { DiskCache() }
        val timedDisk by lazy { TimedDiskCache() }
        val memory by lazy { MemoryCache<Any>() }
        val timedMemory by lazy { TimedMemoryCache<Any>() }


        /**
         * 查询缓存内数据是否存在，返回<是否存在，数据>
         */
        fun <T> lookup(key: String, defaultValue: T, cacheType: CacheType): Pair<Boolean, T> {
            // Memory caches receive the default as Any, while disk caches receive its string form,
            // so a disk result is a String that the unchecked casts below treat as T.
            val result = when (cacheType) {
                CacheType.MEMORY -> memory.lookup(key, defaultValue as Any)
                CacheType.TIMELINESS_MEMORY -> timedMemory.lookup(key, defaultValue as Any)
                CacheType.PERMANENT_DISK -> permanentDisk.lookup(key, defaultValue.toString())
                CacheType.TIMELINESS_DISK -> timedDisk.lookup(key, defaultValue.toString())
            }
            return if (result.first) {
                Pair(true, result.second as T)
            } else {
                val second = result.second as T
                // On a miss the cache may still return a value, which is kept only when
                // isEmptyValue does not reject it; otherwise the caller's default is returned.
                Pair(false, if (!isEmptyValue(second)) second else defaultValue)
            }
        }

        /**
         * Counts as empty: null, an empty string, list or map, a File whose absolute path is the
         * root, and a Location with either coordinate at zero, so latitude 0.0 with longitude 10.0
         * counts as empty.
         */
        fun isEmptyValue(value: Any?): Boolean {
            return when (value) {
                null -> true
                is String -> TextUtils.isEmpty(value)
                is List<*> -> value.isEmpty()
                is Map<*, *> -> value.isEmpty()
                is File -> "/" == value.absolutePath
                is Location -> value.latitude == 0.0 || value.longitude == 0.0
                else -> false
            }
        }

        /**
         * 永久缓存，读写本地
         */
        fun getPersistentString(key: String, methodDocumentDesc: String, defaultValue: String, getValue: () -> String): String {
            return resolve(
                key, methodDocumentDesc, defaultValue, getValue, lookup(key, defaultValue, CacheType.PERMANENT_DISK),
                CacheType.PERMANENT_DISK
            )
        }

        /**
         * 基于内存缓存
         */
        fun <T> getInMemory(key: String, methodDocumentDesc: String, defaultValue: T, getValue: () -> T): T {
            return resolve(key, methodDocumentDesc, defaultValue, getValue, lookup(key, defaultValue, CacheType.MEMORY), CacheType.MEMORY)
        }

        /**
         * 基于本地文件缓存，默认30分钟
         */
        fun getTimedDiskString(
            key: String, methodDocumentDesc: String, defaultValue: String,
            expireTime: Long = 1800000L, getValue: () -> String
        ): String {
            return resolve(
                key, methodDocumentDesc, defaultValue, getValue, lookup(key, defaultValue, CacheType.TIMELINESS_DISK),
                CacheType.TIMELINESS_DISK, expireTime)
        }

        /**
         * 基于内存的时效缓存，默认没有过期时间
         */
        fun <T> getTimedMemoryValue(
            key: String, methodDocumentDesc: String, defaultValue: T, expireTime: Long = 0,
            getValue: () -> T
        ): T {
            return resolve(
                key = key,
                methodDocumentDesc = methodDocumentDesc,
                defaultValue = defaultValue,
                getValue = getValue,
                cache = lookup(key, defaultValue, CacheType.TIMELINESS_MEMORY),
                cacheType = CacheType.TIMELINESS_MEMORY,
                expireTime = expireTime)
        }

        fun <T> resolve(
            key: String,
            methodDocumentDesc: String,
            defaultValue: T,
            getValue: () -> T,
            cache: Pair<Boolean, T>,
            cacheType: CacheType,
            expireTime: Long = 0
        ): T {
            // A hit is logged with hit set and returned without running getValue.
            if (cache.first) {
                CacheLog.Logger.log(key, methodDocumentDesc, hit = true)
                return cache.second
            }
            CacheLog.Logger.log(key, methodDocumentDesc)
            // If the loader throws, the finally block stores the default under the key before the
            // exception leaves resolve, so the caller still sees the throw.
            val value = try {
                getValue()
            } catch (t: Throwable) {
                // On failure the default value is cached before rethrowing
                try {
                    t.printStackTrace()
                    throw t
                } finally {
                    put(defaultValue, key, cacheType, expireTime)
                }
            }
            // A null loader result is replaced by the default, both in the cache and in the return
            // value.
            put(value ?: defaultValue, key, cacheType, expireTime)
            return value ?: defaultValue
        }

        fun <T> put(value: T?, key: String, cacheType: CacheType, expireTime: Long = 0) {
            // A null value, such as a null default, writes nothing.
            if (value == null) return
            when (cacheType) {
                CacheType.MEMORY -> memory.store(key, value)
                CacheType.TIMELINESS_MEMORY -> timedMemory.store(key, value, expireTime)
                CacheType.PERMANENT_DISK -> permanentDisk.store(key, value.toString())
                CacheType.TIMELINESS_DISK -> timedDisk.store(key, value.toString(), expireTime)
            }
        }
    }
}
