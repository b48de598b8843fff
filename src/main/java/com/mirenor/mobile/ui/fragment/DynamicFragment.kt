package com.mirenor.mobile.ui.fragment

import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.bytedance.sdk.dp.DPSdk
import com.bytedance.sdk.dp.DPWidgetGridParams
import com.hjq.base.FragmentPagerAdapter
import com.mirenor.mobile.R
import com.mirenor.mobile.aop.SingleClick
import com.mirenor.mobile.app.TitleBarFragment
import com.mirenor.mobile.ui.activity.HomeActivity
import com.mirenor.mobile.ui.activity.SendCircleMsgActivity
import com.mirenor.mobile.ui.adapter.TabAdapter

/**
 * 动态
 */
class DynamicFragment : TitleBarFragment<HomeActivity>(), TabAdapter.OnTabSelectListener, ViewPager.OnPageChangeListener {
    /**
     * Lazy lookups resolve on first access, so they must not be read before the layout is
     * inflated; the nullable results are used with safe calls.
     */
    private val tabView by lazy { findViewById<RecyclerView>(R.id.rv_home_tab) }
    private val viewPager by lazy { findViewById<ViewPager>(R.id.vp_home_pager) }
    private var tabAdapter: TabAdapter? = null
    private var pagerAdapter: FragmentPagerAdapter<Fragment>? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_dynamic
    }

    override fun initView() {
    }

    override fun initData() {
        setOnClickListener(R.id.btn_send_msg)
        // The order of addFragment calls fixes each page index: 0 关注, 1 推荐, 2 同城 and, only when
        // added, 3 短视频; the tab labels below follow the same order.
        pagerAdapter = FragmentPagerAdapter<Fragment>(this).apply {
            addFragment(FollowFragment.newInstance(), "关注")
            addFragment(SquareFragment.newInstance(), "推荐")
            addFragment(SameCityDongTaiFragment.newInstance(), "同城")
            // The short video tab is only available once the DP SDK has started
            if (DPSdk.isStartSuccess()) {
                addFragment(
                    DPSdk.factory().createGrid(DPWidgetGridParams.obtain()).fragment,
                    "短视频"
                )
            }
        }
        viewPager?.adapter = pagerAdapter
        // Swipes reach onPageSelected, which moves the tab highlight, while tab taps reach
        // onTabSelected, which moves the pager, so both stay in step.
        viewPager?.addOnPageChangeListener(this)
        TabAdapter(attachedActivity!!, 2, false).also {
            tabAdapter = it
            tabView?.adapter = it
            // One tab per page: 短视频 only when its page was added.
            it.setData(listOf("关注", "推荐", "同城", "短视频").take(pagerAdapter!!.count))
            it.listener = this
            // Opening on index 1 shows 推荐, a page that exists whether three or four pages were
            // added.
            viewPager?.currentItem = 1
        }
    }

    override fun onTabSelected(recyclerView: RecyclerView?, position: Int): Boolean {
        viewPager?.currentItem = position
        return true
    }


    @SingleClick
    override fun onClick(view: View) {
        super.onClick(view)
        when (view.id) {
            R.id.btn_send_msg -> {
                // Only btn_send_msg is registered in initData, so it is the only id handled here.
                startActivity(SendCircleMsgActivity::class.java)
            }
        }
    }

    override fun isStatusBarEnabled(): Boolean {
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clearing the adapter and page listener drops the pager's references to this fragment,
        // and clearing the tab listener does the same for the tab strip.
        this.viewPager?.let {
            it.adapter = null
            it.removeOnPageChangeListener(this)
        }
        this.tabAdapter?.listener = null
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

    }

    override fun onPageSelected(position: Int) {
        // Page and tab indexes match one to one, so the swiped position can be passed straight to
        // the tab adapter.
        tabAdapter?.setSelectedPosition(position)
    }

    companion object {
        fun newInstance(): DynamicFragment {
            return DynamicFragment()
        }
    }
}
