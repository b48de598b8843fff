// Stands in for AMap location's options (com.amap.api.location.AMapLocationClientOption).
package com.amap.api.location

class AMapLocationClientOption {

    var locationPurpose: AMapLocationPurpose? = null

    enum class AMapLocationPurpose { SignIn, Transport, Sport }
}
