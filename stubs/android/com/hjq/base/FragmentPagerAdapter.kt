// Stand-in for an unserved library's FragmentPagerAdapter: the pages a ViewPager shows, each with
// its title, added in order.
package com.hjq.base

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

/**
 * State-based, so far pages are destroyed; the library's adapter keeps them, extending
 * FragmentPagerAdapter.
 */
class FragmentPagerAdapter<F : Fragment>(manager: FragmentManager) :
    FragmentStatePagerAdapter(manager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    constructor(fragment: Fragment) : this(fragment.childFragmentManager)

    constructor(activity: FragmentActivity) : this(activity.supportFragmentManager)

    private val fragments = ArrayList<F>()
    private val titles = ArrayList<CharSequence?>()

    fun addFragment(fragment: F, title: CharSequence?) {
        fragments.add(fragment)
        titles.add(title)
        notifyDataSetChanged()
    }

    override fun getItem(position: Int): F = fragments[position]

    override fun getCount(): Int = fragments.size

    override fun getPageTitle(position: Int): CharSequence? = titles[position]
}
