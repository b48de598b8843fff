// Stands in for AMap location's client (com.amap.api.location.AMapLocationClient): the device's last known fix.
package com.amap.api.location

import android.annotation.SuppressLint
import android.content.Context
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import android.os.Build
import android.os.Handler
import android.os.Looper

/**
 * One fix per [startLocation]: the platform LocationManager's last known fix (the most accurate of the
 * enabled providers), with its place from android.location.Geocoder where it answers. The caller
 * holds the location permission.
 */
class AMapLocationClient(context: Context) {

    private val context = context.applicationContext
    private val mainHandler = Handler(Looper.getMainLooper())
    private var option: AMapLocationClientOption? = null
    private var listener: AMapLocationListener? = null
    // a fix is delivered only for the latest start, and not after a stop
    private var request = 0

    fun setLocationOption(option: AMapLocationClientOption?) {
        // The option is only stored and nothing here reads it, while AMap's client applies it to
        // how it locates.
        this.option = option
    }

    fun setLocationListener(listener: AMapLocationListener?) {
        this.listener = listener
    }

    @SuppressLint("MissingPermission")
    fun startLocation() {
        val id = ++request
        val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // The device's last known fix is reused instead of a new one being taken, and one fix is
        // delivered per start, unlike AMap's client, which by default keeps locating until it is
        // stopped.
        val fix = manager.getProviders(true).mapNotNull { manager.getLastKnownLocation(it) }.minByOrNull { it.accuracy }
        if (fix == null) {
            deliver(id, AMapLocation(0.0, 0.0, "", "", "", errorCode = 1))
            return
        }
        geocode(fix) { address ->
            deliver(
                id, AMapLocation(
                    fix.latitude, fix.longitude, address?.countryName.orEmpty(),
                    address?.locality.orEmpty(), address?.thoroughfare.orEmpty()
                )
            )
        }
    }

    fun stopLocation() {
        request++
    }

    private fun deliver(id: Int, location: AMapLocation?) {
        mainHandler.post { if (id == request) listener?.onLocationChanged(location) }
    }

    /** Geocoder looks up over the network: off the main thread. */
    private fun geocode(fix: Location, done: (Address?) -> Unit) {
        if (!Geocoder.isPresent()) return done(null)
        val geocoder = Geocoder(context)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            geocoder.getFromLocation(fix.latitude, fix.longitude, 1, object : Geocoder.GeocodeListener {
                override fun onGeocode(addresses: MutableList<Address>) = done(addresses.firstOrNull())
                override fun onError(errorMessage: String?) = done(null)
            })
        } else {
            Thread {
                @Suppress("DEPRECATION")
                done(runCatching { geocoder.getFromLocation(fix.latitude, fix.longitude, 1)?.firstOrNull() }.getOrNull())
            }.start()
        }
    }
}
