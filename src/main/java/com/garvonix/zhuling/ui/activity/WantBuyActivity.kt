/*
 * Hosts the "my wanted-to-buy" screen as three BuyListFragment tabs, created with 0, 1 and 2,
 * under the titles 全部, 求购中 and 已完成. initViews registers with GenApp.bus and onDestroy unregisters,
 * so "求购刷新" messages reach message() only in between. Each onResume and each such message calls
 * refreshView, which asks every fragment already added to reload.
 */
package com.garvonix.zhuling.ui.activity

import android.view.View

import androidx.fragment.app.Fragment

import cn.garberio.appcore.core.GenApp
import cn.garberio.appcore.ui.base.BaseActivity
import cn.garberio.appcore.ui.viewpager.adapter.TabViewPagerAdapter
import cn.garberio.appcore.util.net.MessageEvent

import com.google.android.material.tabs.TabLayout
import com.garvonix.zhuling.R
import com.garvonix.zhuling.core.App
import com.garvonix.zhuling.di.component.DaggerViewComponent
import com.garvonix.zhuling.ui.fragment.BuyListFragment

import kotlinx.android.synthetic.main.activity_want_buy.*

import org.greenrobot.eventbus.Subscribe

class WantBuyActivity : BaseActivity() {

    private val mFragmentList=ArrayList<Fragment>()
    private val mTabTitle:MutableList<String> = mutableListOf()
    /**
     * Tab to show first; it is read only once in initViews, so changing it later does not switch
     * tabs.
     */
    var setCurrent=0

    override fun onActivityInject() {
            DaggerViewComponent.builder()
                .appComponent(App.appComponent)
                .build()
                .inject(this)
    }


    override fun initViews() {

        GenApp.bus.register(this)
        toolbar.setNavigationOnClickListener {
            onBackPressed()
        }
        toolbar.setNavigationIcon(R.mipmap.icon_back_arrow)
        tv_title.text = "我的求购"

        mFragmentList.add(BuyListFragment(0))
        mFragmentList.add(BuyListFragment(1))
        mFragmentList.add(BuyListFragment(2))
        mTabTitle.add("全部")
        mTabTitle.add("求购中")
        mTabTitle.add("已完成")
        tablayout.tabMode =TabLayout.MODE_FIXED
        viewpager.adapter = TabViewPagerAdapter(supportFragmentManager,mFragmentList,mTabTitle)
        // Tab labels come from the adapter's titles, so mTabTitle must stay in the same order as
        // mFragmentList.
        tablayout.setupWithViewPager(viewpager)
        viewpager.currentItem=setCurrent

    }

    override fun onClick(v: View?) {
    }

    @Subscribe
    fun message(event: MessageEvent){
        when(event.msg){
            "求购刷新"->{
                refreshView()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        refreshView()
    }

    fun refreshView(){
        for(i in mFragmentList){
            // Fragments that are not yet attached are skipped, since the pager may not have
            // created every tab.
            if(i.isAdded){
               // The cast holds only because every entry added in initViews is a BuyListFragment.
               var  buyFragment : BuyListFragment = i as BuyListFragment
                buyFragment.onRefresh()
            }


        }
    }
    override fun onDestroy() {
        super.onDestroy()
        GenApp.bus.unregister(this)
    }

    override fun getContentViewId(): Int {
        return R.layout.activity_want_buy
    }

}
