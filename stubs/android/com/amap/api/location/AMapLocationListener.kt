// Stands in for AMap location's listener (com.amap.api.location.AMapLocationListener).
package com.amap.api.location

interface AMapLocationListener {
    /** On the main thread; null when the device has no fix. */
    fun onLocationChanged(location: AMapLocation?)
}
