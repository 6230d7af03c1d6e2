/*
 * Runs a four-page guide that the user swipes through. Each page change updates the title, the
 * description and the indicator dots. On the last page the dot row is replaced by two buttons, and
 * each button opens PublicityPageActivity with a different "type" and then closes this screen.
 * showTitle is called only from onPageSelected, so what shows before the first swipe comes from
 * the layout.
 */
package com.garvonix.zhuling.ui.activity

import android.os.Bundle
import android.view.View
import androidx.viewpager.widget.ViewPager
import cn.garberio.appcore.core.GenApp
import cn.garberio.appcore.extention.startActivity
import cn.garberio.appcore.ui.base.BaseActivity
import com.garvonix.zhuling.R
import com.garvonix.zhuling.core.App
import com.garvonix.zhuling.di.component.DaggerViewComponent
import com.garvonix.zhuling.ui.adapter.GuideItemAdapter
import kotlinx.android.synthetic.main.activity_guide_page.*

/**
 * 引导页
 */
class GuidePageActivity : BaseActivity(){

    // Image resources for pages 0 to 3. Their order must match the branches in showTitle, because
    // a position with no branch there keeps stale text and leaves every dot unselected.
    var list:ArrayList<Int> = arrayListOf(R.mipmap.icon_guide_ic_1,R.mipmap.icon_guide_ic_2,R.mipmap.icon_guide_ic_3,R.mipmap.icon_guide_ic_4)
    // Assigned in initViews, so reading it earlier throws.
    lateinit var adapter : GuideItemAdapter

    override fun onActivityInject() {
        DaggerViewComponent
            .builder()
            .appComponent(App.appComponent)
            .build()
            .inject(this)
    }

    override fun getContentViewId(): Int {
        return R.layout.activity_guide_page
    }

    override fun initStatusBar() {
    }

    override fun initViews() {
        // Both role buttons pass this activity as the listener, so their taps reach onClick below.
        tv_purchaser.setOnClickListener(this)
        tv_supplier.setOnClickListener(this)
        // The flag "is_guide_frist" is written as soon as the views are set up, before any role is
        // chosen. Leaving the screen early still records it.
        GenApp.preferencesHelper.saveConfig("is_guide_frist",true)
        adapter = GuideItemAdapter(this,list)
        viewpager.adapter = adapter
        // Only onPageSelected does any work. The other two callbacks are empty.
        viewpager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener{
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {

                showTitle(position)
            }

        })
    }

    // Clears every dot through hindeIndicator and then marks the dot for the given position. For
    // example, position 2 shows its text, keeps the buttons hidden and selects v_indicator_3.
    fun showTitle(position:Int){
        hindeIndicator()
        when(position){
            0 ->{
                tv_title.setText("竹  木  行  业")
                tv_des.setText("B 2 B 服 务 平 台")

                ll_btn_bottom.visibility = View.GONE
                ll_indicator.visibility = View.VISIBLE

                v_indicator_1.setBackgroundResource(R.drawable.bg_guide_indicator_select)
            }

            1 ->{
                tv_title.setText("海  量  货  源")
                tv_des.setText("极 速 寻 找")

                ll_btn_bottom.visibility = View.GONE
                ll_indicator.visibility = View.VISIBLE

                v_indicator_2.setBackgroundResource(R.drawable.bg_guide_indicator_select)

            }

            2 ->{
                tv_title.setText("线  上  交  易")
                tv_des.setText("安 全 保 障")

                ll_btn_bottom.visibility = View.GONE
                ll_indicator.visibility = View.VISIBLE

                v_indicator_3.setBackgroundResource(R.drawable.bg_guide_indicator_select)

            }

            3 ->{
                tv_title.setText("电  子  合  同")
                tv_des.setText("高 效 快 捷")

                // Only the last page shows the role buttons, and it hides the dots there.
                ll_btn_bottom.visibility = View.VISIBLE
                ll_indicator.visibility = View.GONE

                v_indicator_4.setBackgroundResource(R.drawable.bg_guide_indicator_select)

            }


        }
    }

    // Sets all four dots to the unselected background. This must run before one dot is marked, so
    // that exactly one dot ends up selected.
    fun hindeIndicator(){
        v_indicator_1.setBackgroundResource(R.drawable.bg_guide_indicator_unselect)
        v_indicator_2.setBackgroundResource(R.drawable.bg_guide_indicator_unselect)
        v_indicator_3.setBackgroundResource(R.drawable.bg_guide_indicator_unselect)
        v_indicator_4.setBackgroundResource(R.drawable.bg_guide_indicator_unselect)
    }

    override fun onClick(v: View?) {
        // Compares v against the synthetic view references. A click from any other view does
        // nothing.
        when(v){
            tv_purchaser ->{
                val bundle = Bundle()
                // A purchaser is passed as type 1 under the key "type", and the supplier branch
                // below passes 2.
                bundle.putInt("type",1)
                startActivity(this,
                    tv_purchaser,
                    PublicityPageActivity::class.java,
                    bundle
                )
                // Finishing removes the guide from the back stack, so pressing back on the next
                // screen does not return here.
                finish()
            }

            tv_supplier ->{
                val bundle = Bundle()
                bundle.putInt("type",2)
                startActivity(this,
                    tv_supplier,
                    PublicityPageActivity::class.java,
                    bundle
                )
                finish()
            }
        }
    }
}
