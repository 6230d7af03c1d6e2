/*
 * Shows a static no-results screen from its layout. Apart from injection and binding that layout,
 * it sets up no views and ignores clicks.
 */
package com.garvonix.zhuling.ui.activity

import android.view.View

import cn.garberio.appcore.ui.base.BaseActivity

import com.garvonix.zhuling.R
import com.garvonix.zhuling.core.App
import com.garvonix.zhuling.di.component.DaggerViewComponent

/**
 * 未搜索到结果 提示页面
 */
class NotSearchResultsActivity : BaseActivity() {
    override fun onActivityInject() {
        // Only injects. No presenter is attached on this screen.
        DaggerViewComponent.builder().appComponent(App.appComponent).build().inject(this)
    }

    override fun getContentViewId(): Int = R.layout.activity_not_search_result
    override fun initViews() {

    }


    override fun onClick(v: View?) {
    }


}
