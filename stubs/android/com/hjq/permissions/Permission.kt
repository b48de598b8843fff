// Stands in for XXPermissions' Permission (com.hjq.permissions): the platform's permission names.
package com.hjq.permissions

/**
 * Only five names are here; XXPermissions' Permission defines many more.
 */
object Permission {
    const val CAMERA = "android.permission.CAMERA"
    const val READ_MEDIA_IMAGES = "android.permission.READ_MEDIA_IMAGES"
    const val WRITE_EXTERNAL_STORAGE = "android.permission.WRITE_EXTERNAL_STORAGE"
    const val ACCESS_COARSE_LOCATION = "android.permission.ACCESS_COARSE_LOCATION"
    const val ACCESS_FINE_LOCATION = "android.permission.ACCESS_FINE_LOCATION"
}
