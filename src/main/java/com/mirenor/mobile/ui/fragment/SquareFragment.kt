/*
 * Inflates R.layout.fragment_square as its page and does nothing in initView or initData, and
 * newInstance only calls the constructor.
 */
package com.mirenor.mobile.ui.fragment

import com.mirenor.mobile.R
import com.mirenor.mobile.app.AppFragment
import com.mirenor.mobile.ui.activity.HomeActivity

/**
 * A page of DynamicFragment; its content is not part of this version.
 */
class SquareFragment : AppFragment<HomeActivity>() {

    companion object {
        fun newInstance(): SquareFragment = SquareFragment()
    }

    override fun getLayoutId(): Int = R.layout.fragment_square

    override fun initView() {}

    override fun initData() {}
}
