/*
 * Feeds a ViewPager from a fixed list of prebuilt fragments and a parallel list of tab titles,
 * both indexed by page position, so the title list must hold at least as many entries as the
 * fragment list.
 */
package cn.garberio.appcore.ui.viewpager.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.PagerAdapter

class TabViewPagerAdapter(fm: FragmentManager, private val fragments: ArrayList<Fragment>, private val tabTitle : List<String>) : FragmentPagerAdapter(fm) {

    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }

    override fun getCount(): Int {
        return fragments.size
    }

    override fun getPageTitle(position: Int): CharSequence {
        return tabTitle[position]



    }

    override fun getItemPosition(`object`: Any): Int {
        // POSITION_NONE makes ViewPager treat every page as removed on notifyDataSetChanged, so
        // each page is rebuilt from getItem.
        return PagerAdapter.POSITION_NONE
    }
}
