/*
 * Process-wide mutable location fields that any code may read or overwrite. Each starts as the
 * text "unknown", never null.
 */
package store

/**
 * The device's last location fix, as the location client reported it; "unknown" until a fix
 * comes.
 */
object LocationInfo {
    var latitude = "unknown"
    var longitude = "unknown"
    var lastLatitude = "unknown"
    var lastLongitude = "unknown"
    var country = "unknown"
    var currentCity = "unknown"
    var street = "unknown"
}
