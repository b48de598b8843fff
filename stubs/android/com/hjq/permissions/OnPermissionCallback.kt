// Stands in for XXPermissions' OnPermissionCallback (com.hjq.permissions): the request's outcome.
package com.hjq.permissions

fun interface OnPermissionCallback {
    /** The granted ones; [allGranted] when nothing was denied. */
    fun onGranted(permissions: List<String>, allGranted: Boolean)

    /** The denied ones; [doNotAskAgain] when the system will no longer ask for one of them. */
    fun onDenied(permissions: List<String>, doNotAskAgain: Boolean) {}
}
