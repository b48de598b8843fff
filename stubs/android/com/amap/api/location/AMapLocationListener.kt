// Stands in for AMap location's listener (com.amap.api.location.AMapLocationListener).
package com.amap.api.location

interface AMapLocationListener {
    /** On the main thread; a fix with a non-zero errorCode when the device has none. */
    fun onLocationChanged(location: AMapLocation?)
}
