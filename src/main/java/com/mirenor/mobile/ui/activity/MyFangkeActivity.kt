/*
 * Places a new MyFangkeFragment in fl_container when initView runs; the activity itself loads no
 * data.
 */
package com.mirenor.mobile.ui.activity

import com.mirenor.mobile.R
import com.mirenor.mobile.app.AppActivity
import com.mirenor.mobile.ui.fragment.MyFangkeFragment

/**
 * The user's visitors: hosts MyFangkeFragment.
 */
class MyFangkeActivity : AppActivity() {

    override fun getLayoutId(): Int = R.layout.activity_my_fangke

    override fun initView() {
        supportFragmentManager.beginTransaction()
            .replace(R.id.fl_container, MyFangkeFragment.newInstance())
            .commit()
    }

    override fun initData() {}
}
