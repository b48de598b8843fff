/*
 * Declares how a user home page is launched: start puts the user id under EXTRA_USER_ID, and the
 * screen uses the activity_user_home_page layout.
 */
package com.mirenor.mobile.ui.activity

import android.content.Context
import android.content.Intent
import com.mirenor.mobile.R
import com.mirenor.mobile.app.AppActivity

/**
 * A screen that other screens start with userId; its content is not part of this version.
 */
class UserHomePageActivity : AppActivity() {

    companion object {
        const val EXTRA_USER_ID = "userId"

        /**
         * userId may be null; the extra is put regardless, so readers of EXTRA_USER_ID must expect
         * null.
         */
        fun start(context: Context, userId: String?) {
            context.startActivity(Intent(context, UserHomePageActivity::class.java).putExtra(EXTRA_USER_ID, userId))
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_user_home_page

    override fun initView() {}

    override fun initData() {}
}
