// Stands in for the Umeng share wrapper (com.hjq.umeng): shares through the platform's share sheet.
package com.hjq.umeng

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Bitmap
import androidx.core.content.FileProvider
import com.umeng.socialize.media.UMImage
import share.SharePlatform
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

object UmengShare {

    /** The outcome of a share. */
    interface OnShareListener {
        fun onStart(platform: SharePlatform?) {}
        fun onSucceed(platform: SharePlatform?)
        fun onCancel(platform: SharePlatform?) {}
        fun onError(platform: SharePlatform?, throwable: Throwable)
    }

    /**
     * Writes the image to the app cache and offers it with ACTION_SEND: onSucceed once the share sheet
     * opens, onError when the image cannot be written or no app takes it.
     */
    fun share(activity: Activity, platform: SharePlatform, image: UMImage, listener: OnShareListener?) {
        listener?.onStart(platform)
        val file = File(activity.cacheDir, "share/share_image.jpg")
        try {
            file.parentFile?.mkdirs()
            FileOutputStream(file).use { image.bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        } catch (e: IOException) {
            listener?.onError(platform, e)
            return
        }
        val send = Intent(Intent.ACTION_SEND).setType("image/jpeg")
            .putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(activity, "com.mirenor.mobile.provider", file))
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        if (send.resolveActivity(activity.packageManager) == null) {
            listener?.onError(platform, ActivityNotFoundException("no app takes the image"))
            return
        }
        // The platform is only passed back to the listener, and onCancel is never called. Umeng
        // shares through that platform's own app and reports the outcome once the share is over.
        activity.startActivity(Intent.createChooser(send, null))
        listener?.onSucceed(platform)
    }
}
