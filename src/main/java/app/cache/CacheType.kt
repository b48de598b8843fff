/*
 * Cache kinds, one of which each BaseCache subclass hands to its constructor.
 */
package app.cache

enum class CacheType {
    MEMORY,
    TIMELINESS_MEMORY,
    PERMANENT_DISK,
    TIMELINESS_DISK
}
