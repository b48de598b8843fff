/*
 * Declares how an image preview screen is launched: start puts the image URL under EXTRA_URL, and
 * the screen uses the image_preview_activity layout.
 */
package com.mirenor.mobile.ui.activity

import android.content.Context
import android.content.Intent
import com.mirenor.mobile.R
import com.mirenor.mobile.app.AppActivity

/**
 * A screen that other screens start with url; its content is not part of this version.
 */
class ImagePreviewActivity : AppActivity() {

    companion object {
        const val EXTRA_URL = "url"

        /**
         * url may be null; the extra is put regardless, so readers of EXTRA_URL must expect null.
         */
        fun start(context: Context, url: String?) {
            context.startActivity(Intent(context, ImagePreviewActivity::class.java).putExtra(EXTRA_URL, url))
        }
    }

    override fun getLayoutId(): Int = R.layout.image_preview_activity

    override fun initView() {}

    override fun initData() {}
}
