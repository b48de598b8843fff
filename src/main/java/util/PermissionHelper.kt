/*
 * Wraps an XXPermissions request with an interceptor that opens a description popup when the
 * system request launches and closes it when the request finishes.
 */
package util

import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.hjq.permissions.OnPermissionInterceptor
import com.hjq.permissions.XXPermissions
import com.mirenor.mobile.R

/**
 * Explains why permissions are asked for: while the system's request is on screen, [text] shows in
 * a popup at the top of the window. Nothing shows when everything is granted already.
 */
object PermissionHelper {
    /**
     * Returns the builder that interceptor() gives back, so callers can keep chaining.
     */
    fun withDescription(text: String, permissions: XXPermissions): XXPermissions {
        return permissions.interceptor(object : OnPermissionInterceptor {
            // There is one popup slot per interceptor object, so separate withDescription calls
            // never share a popup.
            private var popup: PopupWindow? = null

            override fun launchPermissionRequest(activity: FragmentActivity, permissions: List<String>) {
                // Inflated without a parent, so the PopupWindow's own size below decides the width
                // and height.
                val view = LayoutInflater.from(activity).inflate(R.layout.permission_description_popup, null)
                view.findViewById<TextView>(R.id.tv_permission_description_message).text = text
                popup = PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                // The decor view only supplies the window token. The popup spans the full width at
                // the very top, with no offset.
                popup?.showAtLocation(activity.window.decorView, Gravity.TOP, 0, 0)
            }

            override fun finishPermissionRequest(activity: FragmentActivity, permissions: List<String>) {
                popup?.dismiss()
                // Cleared so that a later launch on the same interceptor builds a fresh popup.
                popup = null
            }
        })
    }
}
