// Stands in for XXPermissions (com.hjq.permissions): asks for runtime permissions through the platform.
package com.hjq.permissions

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

class XXPermissions private constructor(private val activity: FragmentActivity) {
    private val permissions = ArrayList<String>()
    private var interceptor: OnPermissionInterceptor? = null

    fun permission(vararg permissions: String): XXPermissions {
        this.permissions += permissions
        return this
    }

    fun interceptor(interceptor: OnPermissionInterceptor): XXPermissions {
        this.interceptor = interceptor
        return this
    }

    /** What is granted already answers at once; otherwise the system asks for the rest. */
    fun request(callback: OnPermissionCallback) {
        // There is no manifest check here, while the library, in debug mode, throws when a
        // requested permission is not declared in the manifest.
        val asked = permissions.filterNot { isGranted(activity, it) }
        if (asked.isEmpty()) {
            callback.onGranted(permissions, true)
            return
        }
        interceptor?.launchPermissionRequest(activity, permissions)
        val fragment = RequestFragment()
        fragment.permissions = asked.map(::platformName).toTypedArray()
        fragment.onResult = { result ->
            interceptor?.finishPermissionRequest(activity, permissions)
            val denied = permissions.filter { it in asked && result[platformName(it)] != true }
            val granted = permissions - denied.toSet()
            if (granted.isNotEmpty()) callback.onGranted(granted, denied.isEmpty())
            if (denied.isNotEmpty()) callback.onDenied(denied, denied.any {
                !ActivityCompat.shouldShowRequestPermissionRationale(activity, platformName(it))
            })
        }
        activity.supportFragmentManager.beginTransaction().add(fragment, null).commitAllowingStateLoss()
    }

    /** Headless: asks once it is created, hands on the answer and removes itself. */
    internal class RequestFragment : Fragment() {
        var permissions: Array<String> = emptyArray()
        var onResult: ((Map<String, Boolean>) -> Unit)? = null
        private val launcher =
            registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { result ->
                parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
                onResult?.invoke(result)
            }

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            launcher.launch(permissions)
        }
    }

    companion object {
        @JvmStatic
        fun with(activity: FragmentActivity) = XXPermissions(activity)

        @JvmStatic
        fun with(fragment: Fragment) = XXPermissions(fragment.requireActivity())

        /** Under scoped storage (API 30+, targetSdk 34) writing needs no permission. */
        private fun isGranted(context: Context, permission: String): Boolean =
            (permission == Permission.WRITE_EXTERNAL_STORAGE && Build.VERSION.SDK_INT >= 30) ||
                ContextCompat.checkSelfPermission(context, platformName(permission)) ==
                PackageManager.PERMISSION_GRANTED

        /** READ_MEDIA_IMAGES came with API 33; below it the same access is READ_EXTERNAL_STORAGE. */
        private fun platformName(permission: String) =
            if (permission == Permission.READ_MEDIA_IMAGES && Build.VERSION.SDK_INT < 33)
                "android.permission.READ_EXTERNAL_STORAGE" else permission
    }
}
