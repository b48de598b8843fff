/*
 * Steps through six profile pages in a fixed order, showing one at a time in fl_container. current
 * indexes pages. initView shows page 0, and each "changeNext" event moves current forward by one
 * and swaps in the next page; after the sixth page the activity finishes.
 */
package com.mirenor.mobile.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import bus.EventBus
import com.mirenor.mobile.R
import com.mirenor.mobile.app.AppActivity
import com.mirenor.mobile.ui.fragment.EditCityFragment
import com.mirenor.mobile.ui.fragment.EditIntroduceInfoFragment
import com.mirenor.mobile.ui.fragment.EditNickNameFragment
import com.mirenor.mobile.ui.fragment.EditPhotoFragment
import com.mirenor.mobile.ui.fragment.EditSexFragment

/**
 * The profile wizard: its six pages one after another. Each page saves and posts "changeNext",
 * which brings the next page; after the last one the wizard closes.
 */
class ImproveUserInfoActivity : AppActivity() {

    companion object {
        private const val ROLE_ID = "roleId"

        fun start(context: Context, roleId: Int) {
            val intent = Intent(context, ImproveUserInfoActivity::class.java).putExtra(ROLE_ID, roleId)
            // A context that is not an Activity has no task to start into, so
            // FLAG_ACTIVITY_NEW_TASK is added.
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    /**
     * The role id is handed to the nickname page and the city page.
     */
    private val roleId by lazy { getInt(ROLE_ID) }
    /**
     * Built once on first use, so each page is a single fragment instance for the life of the
     * activity; the list order is the wizard order.
     */
    private val pages by lazy {
        listOf(
            EditNickNameFragment.newInstance(roleId),
            EditSexFragment.newInstance(),
            EditPhotoFragment.create(),
            EditCityFragment.createInstance(roleId),
            EditIntroduceInfoFragment.createInstance(),
            EditPersonalDataFragment.newInstance()
        )
    }
    /**
     * Index into pages of the page on screen; it only ever increases.
     */
    private var current = 0

    override fun getLayoutId() = R.layout.activity_improve_user_info

    override fun initView() {
        showPage()
    }

    override fun initData() {
        EventBus.observe("changeNext", this) {
            // Example: on the sixth page current is 5; the event makes it 6, which equals
            // pages.size, so the activity finishes.
            current++
            if (current < pages.size) showPage() else finish()
        }
    }

    private fun showPage() {
        // replace removes the previous page from the container before adding the next one.
        supportFragmentManager.beginTransaction().replace(R.id.fl_container, pages[current]).commit()
    }
}
