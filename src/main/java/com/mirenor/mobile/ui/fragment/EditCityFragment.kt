/*
 * Lets the user set a place of residence and, when the role argument is 2, a hometown, each picked
 * in an address dialog. It can also fill in the current city from an AMap location fix. The role
 * arrives in the fragment arguments through createInstance and is read in initView, which decides
 * whether the hometown row is shown. Dialog picks are held in private fields until submit, which
 * checks them, copies all six into UserInfoStore and posts "changeNext" once the server call
 * succeeds. A location fix flows from the permission request to startLocation and back through
 * onLocationChanged, which fills LocationInfo and uploads the coordinates.
 */
package com.mirenor.mobile.ui.fragment

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import store.LocationInfo
import store.UserInfoStore
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.hjq.base.BaseDialog
import com.hjq.permissions.XXPermissions
import com.hjq.shape.view.ShapeButton
import com.hjq.widget.layout.SettingBar
import com.mirenor.mobile.R
import com.mirenor.mobile.app.AppActivity
import com.mirenor.mobile.app.AppApplication
import com.mirenor.mobile.app.AppFragment
import com.mirenor.mobile.http.api.ChangeUserBaseInfoApi
import com.mirenor.mobile.http.api.UpDateUserLocationApi
import com.mirenor.mobile.http.model.HttpData
import com.mirenor.mobile.aop.SingleClick
import com.mirenor.mobile.ui.dialog.AddressDialog
import com.mirenor.mobile.ui.dialog.MessageDialog
import util.PermissionHelper
import request.PostRequest
import callback.RequestCallback
import bus.EventBus

/**
 * Picks the place of residence and, for role 2, the hometown. It can also read the current city
 * through AMap location. Submitting writes the choices to UserInfoStore and then saves them to the
 * server.
 */
class EditCityFragment : AppFragment<AppActivity>(), AMapLocationListener {
    /**
     * Stays -1 until initView reads the argument. Only the value 2 shows the hometown row and
     * turns on its check in submitCityInfo.
     */
    private var roleId = -1

    private val addressBar: SettingBar? by lazy { findViewById(R.id.sb_person_data_address) }
    private val hometownBar: SettingBar? by lazy { findViewById(R.id.sb_person_data_address1) }
    private val commitButton: ShapeButton? by lazy { findViewById(R.id.commit_info) }
    private val currentAddressText: TextView? by lazy { findViewById(R.id.current_address) }
    private val refreshLocationView: ImageView? by lazy { findViewById(R.id.refresh_location) }
    private val cityText: TextView? by lazy { findViewById(R.id.textView13) }

    /**
     * These hold the residence and hometown parts from the last accepted dialog pick. They start
     * empty, so submitting before any pick fails the blank check on liveProvince.
     */
    private var liveProvince: String? = ""
    private var liveCity: String? = ""
    private var liveArea: String? = ""
    private var hometownProvince: String? = ""
    private var hometownCity: String? = ""
    private var hometownArea: String? = ""

    /**
     * Kept across refreshes once built, and stopped in onDestroy.
     */
    var mLocationClient: AMapLocationClient? = null


    override fun getLayoutId(): Int {
        return R.layout.edit_city_info
    }

    override fun initView() {
        roleId = getInt(ROLE_ID_KEY)
        setOnClickListener(addressBar, commitButton, refreshLocationView, hometownBar)
        // For role 2, both the hometown label and its row become visible. Other roles leave them
        // as the layout sets them and only get a different button label.
        if (roleId == 2) {
            cityText?.visibility = View.VISIBLE
            hometownBar?.visibility = View.VISIBLE
        } else {
            commitButton?.text = "保存"
        }
    }

    override fun initData() { }

    private fun requestLocationPermission(){
        // Both coarse and fine location are requested. startLocation runs only when all are
        // granted, so a partial grant leaves the shown city unchanged.
        PermissionHelper.withDescription("申请位置权限，用于获取用户的位置信息，方便定位信息录入", XXPermissions.with(this).permission(
            "android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION")).request { _, all ->
            if (all) {
                startLocation()
            }
        }
    }

    private fun startLocation(){
        // The first permission grant builds the client, with this fragment as its listener, and
        // later ones reuse it. The result arrives in onLocationChanged.
        mLocationClient = mLocationClient ?: AMapLocationClient(AppApplication.getInstance())
        // A fresh option object is set on every call, so the purpose also applies when an existing
        // client is reused.
        val locationOption = AMapLocationClientOption()
        locationOption.locationPurpose = AMapLocationClientOption.AMapLocationPurpose.SignIn
        mLocationClient?.setLocationOption(locationOption)
        mLocationClient?.setLocationListener(this)
        // 停止定位
        mLocationClient?.stopLocation()
        // 开始定位
        mLocationClient?.startLocation()
    }

    fun showLocationDialog() {
        MessageDialog.Builder(requireContext())
            .setTitle("获取位置信息")
            .setMessage("识别位置信息后,可基于您的所在位置查找附近的用户")
            .setCancel("以后再说")
            .setConfirm("去获取")
            .setListener(object : MessageDialog.OnListener {
                override fun onConfirm(dialog: BaseDialog?) {
                    // Confirm starts the same permission flow as the refresh icon. Only the
                    // confirm action is handled here.
                    requestLocationPermission()
                    dialog?.dismiss()
                }
            })
            .show()
    }

    @SingleClick
    override fun onClick(view: View) {
        when (view) {
            addressBar -> {
                // The dialog opens on the previous residence pick. For province "A", city "B" and
                // area "C", the row shows "ABC". A pick whose joined text equals the current row
                // text leaves the fields untouched.
                AddressDialog.Builder(requireContext())
                    .setProvince(liveProvince)
                    .setCity(liveCity)
                    .setListener { _, province, city, area ->
                        if (addressBar != null) {
                            val address = "$province$city$area"
                            if (addressBar?.rightText != address) {
                                liveProvince = province
                                liveCity = city
                                liveArea = area
                                addressBar?.setRightText(address)
                            }
                        }
                    }
                    .show()
            }
            commitButton -> {
                submitCityInfo()
            }
            refreshLocationView -> {
                requestLocationPermission()
            }
            hometownBar -> {
                // Same flow as the residence row, but it reads and writes the hometown fields.
                AddressDialog.Builder(requireContext())
                    .setProvince(hometownProvince)
                    .setCity(hometownCity)
                    .setListener { _, province, city, area ->
                        if (hometownBar != null) {
                            val address = "$province$city$area"
                            if (hometownBar?.rightText != address) {
                                hometownProvince = province
                                hometownCity = city
                                hometownArea = area
                                hometownBar?.setRightText(address)
                            }
                        }
                    }
                    .show()
            }
        }
    }

    private fun submitCityInfo(){
        // Residence is judged by its province alone, so city and area may still be empty.
        if(liveProvince.isNullOrBlank()){
            toast("请选择居住地")
            return
        }

        // For other roles the hometown is not required. Its fields, possibly empty, are still
        // written to the store below.
        if(roleId == 2){
            if (hometownProvince.isNullOrBlank()) {
                toast("请选择家乡")
                return
            }
        }
        // The store is written before any request, so it keeps the choices even if saving fails.
        // saveProfile reads the residence back from here, so these writes must come first.
        UserInfoStore.liveProvince = liveProvince.toString()
        UserInfoStore.liveCity = liveCity.toString()
        UserInfoStore.liveArea = liveArea.toString()

        UserInfoStore.hometownProvince = hometownProvince.toString()
        UserInfoStore.hometownCity = hometownCity.toString()
        UserInfoStore.hometownArea = hometownArea.toString()

        // Only the residence fields go to the server. The hometown stays in UserInfoStore.
        saveProfile()
    }

    override fun onLocationChanged(location: AMapLocation?) {
        // A null or failed result (error code set, zero coordinates) is ignored and the shown
        // city does not change.
        if(location != null && location.errorCode == 0){
            // The current and last coordinate pairs get the same values. The upload below takes
            // the last pair together with the city.
            LocationInfo.latitude = location.latitude.toString()
            LocationInfo.longitude = location.longitude.toString()
            LocationInfo.lastLatitude = location.latitude.toString()
            LocationInfo.lastLongitude = location.longitude.toString()
            LocationInfo.country = location.country
            LocationInfo.currentCity = location.city
            LocationInfo.street = location.street
            uploadLocation(LocationInfo.lastLatitude, LocationInfo.lastLongitude, LocationInfo.currentCity)
            currentAddressText?.text =  location.city
        }
    }

    /**
     * 上传位置信息
     */
    private fun uploadLocation(lastLatitude: String?, lastLongitude: String?, currentCity: String?) {
        // The request is skipped when either coordinate is the literal string "unknown". With a
        // null callback, the response is not handled.
        if (lastLatitude != "unknown" && lastLongitude != "unknown") {
            PostRequest(this).api(UpDateUserLocationApi().apply {
                this.latitude = lastLatitude
                this.longitude = lastLongitude
                this.city = currentCity
            }).request<Any>(null)
        }
    }

    override fun onDestroy() {
        // Halts an active location request before the fragment is torn down.
        mLocationClient?.stopLocation()
        super.onDestroy()
    }

    private fun saveProfile(){
        // Only onSucceed is overridden, so the toast and the "changeNext" event follow a
        // successful response alone.
        PostRequest(this).api(ChangeUserBaseInfoApi().apply {
            this.province = UserInfoStore.liveProvince
            this.city = UserInfoStore.liveCity
            this.area = UserInfoStore.liveArea
        }).request(object : RequestCallback<HttpData<Any?>>(this){
            override fun onSucceed(result: HttpData<Any?>?) {
                toast("保存成功")
                EventBus.post("changeNext", "")
            }
        })
    }
    companion object {
        const val ROLE_ID_KEY = "roleId"
        /**
         * The role goes into the arguments under ROLE_ID_KEY, where initView reads it back.
         */
        fun createInstance(roleId: Int): EditCityFragment {
            val fragment = EditCityFragment()
            val args = Bundle()
            args.putInt(ROLE_ID_KEY, roleId)
            fragment.arguments = args
            return fragment
        }
    }
}
