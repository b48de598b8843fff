package com.mirenor.mobile.ui.activity

import com.mirenor.mobile.R
import com.mirenor.mobile.app.AppActivity

/**
 * A screen that other screens start; its content is not part of this version.
 */
class MyZhenghunActivity : AppActivity() {

    override fun getLayoutId(): Int = R.layout.activity_my_zhenghun

    override fun initView() {}

    override fun initData() {}
}
