// Stands in for XXPermissions' OnPermissionInterceptor (com.hjq.permissions): hooks round a request.
package com.hjq.permissions

import androidx.fragment.app.FragmentActivity

/** Called only when the system is really asked, not when everything is granted already. */
interface OnPermissionInterceptor {
    fun launchPermissionRequest(activity: FragmentActivity, permissions: List<String>) {}

    fun finishPermissionRequest(activity: FragmentActivity, permissions: List<String>) {}
}
