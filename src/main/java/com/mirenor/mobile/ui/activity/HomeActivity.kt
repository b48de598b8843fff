/*
 * Builds the home screen from a ViewPager of three fragments and a RecyclerView of navigation
 * items that follow each other both ways: a page change moves the highlight, and an item tap moves
 * the page. initData fires three independent POST requests and stores their results in
 * UserSessionManager for other code to read. The pager's page order and the navigation list's
 * entry order must match, since both are addressed by the same position.
 */
package com.mirenor.mobile.ui.activity

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.hjq.base.BaseAdapter
import com.hjq.base.FragmentPagerAdapter
import com.mirenor.mobile.R
import com.mirenor.mobile.app.AppActivity
import com.mirenor.mobile.app.AppAdapter
import com.mirenor.mobile.http.api.CheckUserInfoApi
import com.mirenor.mobile.http.api.GetConfigApi
import com.mirenor.mobile.http.api.UserInfoApi
import com.mirenor.mobile.http.model.HttpData
import com.mirenor.mobile.manager.UserSessionManager
import com.mirenor.mobile.ui.fragment.DynamicFragment
import com.mirenor.mobile.ui.fragment.HomeFragment
import com.mirenor.mobile.ui.fragment.MineFragment
import listener.HttpCallback
import request.PostRequest
import request.RequestApi
import timber.log.Timber

/**
 * 首页: 首页、动态、我的三个页面与底部导航
 */
class HomeActivity : AppActivity() {

    /**
     * Looked up lazily on first use, which happens in initView.
     */
    private val viewPager by lazy { findViewById<ViewPager>(R.id.vp_home_pager) }
    private val navigationView by lazy { findViewById<RecyclerView>(R.id.rv_home_navigation) }
    /**
     * One adapter instance is shared by the page listener and the RecyclerView, so highlight
     * changes reach the list on screen.
     */
    private val navigationAdapter by lazy { NavigationAdapter(this) }

    override fun getLayoutId(): Int = R.layout.home_activity

    override fun initView() {
        viewPager.adapter = FragmentPagerAdapter<Fragment>(this).apply {
            // Pages 0, 1 and 2 here must match the order of the navigation entries below.
            addFragment(HomeFragment.newInstance(), getString(R.string.home_nav_index))
            addFragment(DynamicFragment.newInstance(), getString(R.string.home_nav_dynamic))
            addFragment(MineFragment.newInstance(), getString(R.string.home_nav_me))
        }
        // 三个页面都保留, 回到首页时还是剩下的卡片
        viewPager.offscreenPageLimit = 2
        // 页面与导航互相跟随
        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                // The highlight follows the page whether it changed by swipe or by a navigation
                // tap.
                navigationAdapter.setSelectedPosition(position)
            }
        })
        // Each pair is a title string resource and an icon selector; the selector picks its state
        // from itemView.isSelected, which is set in onBindView.
        navigationAdapter.setData(
            listOf(
                R.string.home_nav_index to R.drawable.home_home_selector,
                R.string.home_nav_dynamic to R.drawable.home_found_selector,
                R.string.home_nav_me to R.drawable.home_me_selector,
            )
        )
        navigationAdapter.setOnItemClickListener(object : BaseAdapter.OnItemClickListener {
            override fun onItemClick(recyclerView: RecyclerView?, itemView: View?, position: Int) {
                // Changing currentItem fires onPageSelected, which updates the highlight, so no
                // direct call is needed here.
                viewPager.currentItem = position
            }
        })
        // Attached after setData and the click listener, so the first layout already has items and
        // handles taps.
        navigationView.adapter = navigationAdapter
    }

    override fun initData() {
        // 页面读取的会话数据: 用户信息、配置、资料审核状态
        load<UserInfoApi.LoginUserInfoDto>(UserInfoApi()) { UserSessionManager.refreshUserInfo(it) }
        load<GetConfigApi.ConfigDto>(GetConfigApi()) { UserSessionManager.config = it }
        load<CheckUserInfoApi.CheckUserInfoDto>(CheckUserInfoApi()) { UserSessionManager.checkUserInfo = it }
    }

    /**
     * Inline and reified so each call site's concrete T appears in the callback's HttpData<T>
     * type. crossinline because save is called from inside the anonymous callback object.
     */
    private inline fun <reified T> load(api: RequestApi, crossinline save: (T?) -> Unit) {
        PostRequest(this).api(api).request(object : HttpCallback<HttpData<T>> {
            // save receives null when the result or its data is null, so each store must accept
            // null.
            override fun onSucceed(result: HttpData<T>?) = save(result?.data)

            override fun onFail(e: Exception?) {
                // A failure is only logged; the matching session field keeps whatever it held
                // before.
                Timber.e(e)
            }
        })
    }

    /** 底部导航: 标题与图标, 选中项高亮 */
    private class NavigationAdapter(context: Context) : AppAdapter<Pair<Int, Int>>(context) {

        /**
         * Starts at 0, matching the pager's first page.
         */
        private var selectedPosition = 0

        fun setSelectedPosition(position: Int) {
            selectedPosition = position
            // Rebinds every item, so both the old and the new selection redraw.
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AppViewHolder = ViewHolder()

        inner class ViewHolder : AppViewHolder(R.layout.home_navigation_item) {
            private val iconView: ImageView? by lazy { findViewById(R.id.iv_home_navigation_icon) }
            private val titleView: TextView? by lazy { findViewById(R.id.tv_home_navigation_title) }

            override fun onBindView(position: Int) {
                // Destructures the pair into a title resource and an icon resource.
                val (title, icon) = getItem(position)
                titleView?.setText(title)
                iconView?.setImageResource(icon)
                // Setting isSelected on the item view also selects its children, which drives
                // their state-list drawables and colours.
                itemView.isSelected = position == selectedPosition
            }
        }
    }
}
