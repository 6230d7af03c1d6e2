/*
 * Search screen where a typed query or a tapped history chip opens SearchResultsActivity, with the
 * query passed under the "search" bundle key. History lives in three places kept in step:
 * searchHistoryList, the chips in fl_search_history, and one '#'-joined string stored under
 * "searchhistory" in the "SearchHistory" preferences. initViews reloads that string and passes
 * each entry through addNewHistories, which builds the chip and rewrites storage. The presenter is
 * attached after Dagger injection, and its searchSuccess callback also opens the results screen.
 */
package com.garvonix.zhuling.ui.activity

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import cn.garberio.appcore.extention.ofColor
import cn.garberio.appcore.extention.startActivity
import cn.garberio.appcore.statusbar.StatusBarUtil
import cn.garberio.appcore.ui.base.BaseActivity
import com.garvonix.zhuling.R
import com.garvonix.zhuling.core.App
import com.garvonix.zhuling.di.component.DaggerViewComponent
import com.garvonix.zhuling.pojo.FirstCommodity
import com.garvonix.zhuling.ui.mvpview.SearchMvpView
import com.garvonix.zhuling.ui.presenter.SearchPresenter
import kotlinx.android.synthetic.main.activity_search.*
import javax.inject.Inject

class SearchActivity : BaseActivity(), SearchMvpView, TextView.OnEditorActionListener {


    @Inject
    lateinit var mPresenter: SearchPresenter

    var searchHistoryList: MutableList<String> = ArrayList()

    override fun initStatusBar() {
        StatusBarUtil.setLightMode(this)
        StatusBarUtil.setColor(this, ofColor(this, R.color.white), 0)
    }

    override fun initViews() {

        et_history_search.setOnEditorActionListener(this)
        et_history_search.requestFocus()

        tv_cancel_search.setOnClickListener(this)

        clear_history.setOnClickListener {
            searchHistoryList.clear()
            // Saving the empty list stores "", which later reads back as no entries.
            setSharedPreference("searchhistory",searchHistoryList)
            fl_search_history.removeAllViews()
        }

        val sharedPreference = getSharedPreference("searchhistory")
        // An empty stored string splits to [""], and the trailing empty is dropped, so the size is
        // 0 and nothing is added.
        if (sharedPreference.size > 0) {

            for (string in sharedPreference) {
                // searchHistoryList starts empty, so re-saving inside addNewHistories leaves
                // storage equal to the loaded entries.
                addNewHistories(string)
            }
        }


    }

    override fun getContentViewId()= R.layout.activity_search


    override fun onActivityInject() {
        DaggerViewComponent.builder().appComponent(App.appComponent).build().inject(this)

        mPresenter.attachView(this)
    }



    override fun searchSuccess(searchList: List<FirstCommodity>) {

        Log.e("tag", "价格 ${searchList[0].price}")

        val bundle = Bundle()
        bundle.putString("search", et_history_search.text.toString().trim())
        startActivity(this, et_history_search, SearchResultsActivity::class.java, bundle)
    }

    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {

        if (actionId == EditorInfo.IME_ACTION_SEARCH) {

            val bundle = Bundle()
            bundle.putString("search", et_history_search.text.toString().trim())
            startActivity(this, et_history_search, SearchResultsActivity::class.java, bundle)
            // The bundle gets the trimmed text while history stores it untrimmed, and repeated
            // queries are not merged.
            addNewHistories(et_history_search.text.toString())

        }


        return true
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.tv_cancel_search -> {
                et_history_search.clearFocus()
                //隐藏软键盘
                val imm = v.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                // The keyboard is hidden before finish so it does not stay over the previous
                // screen.
                imm.hideSoftInputFromWindow(v.applicationWindowToken, 0)
                finish()


            }
        }
    }

    fun addNewHistories(searchHistory: String) {

        val textView = LayoutInflater.from(this)
            .inflate(R.layout.item_search_history, fl_search_history, false) as TextView


        textView.setOnClickListener {

            val bundle = Bundle()
            bundle.putString("search", searchHistory)
            startActivity(this, et_history_search, SearchResultsActivity::class.java, bundle)
        }

        textView.text = searchHistory
        fl_search_history.addView(textView)

        // The whole list is re-saved on every add, not just the new entry.
        searchHistoryList.add(searchHistory)
        setSharedPreference("searchhistory",searchHistoryList)
    }

    fun getSharedPreference(key: String): Array<String> {
        val pref = getSharedPreferences("SearchHistory", Context.MODE_PRIVATE)
        val s = pref.getString(key, "")
        // For example, "a#b#" splits to ["a","b",""] and becomes ["a","b"]; an entry containing
        // '#' comes back as several entries.
        return s!!.split("#".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()  //返回一个数组
    }

    fun setSharedPreference(key: String, values: List<String>) {
        val pref = getSharedPreferences("SearchHistory", Context.MODE_PRIVATE)
        var s = ""
        for (i in values) {
            // Every value is followed by '#', so ["a","b"] becomes "a#b#".
            s = s + i + "#" //转换为字符串
        }
        val editor = pref.edit()
        editor.putString(key, s)
        // commit writes synchronously, so the next read sees the new string.
        editor.commit()

    }

    override fun onBackPressed() {
        // Unlike cancel, back closes the screen without clearing focus or hiding the keyboard.
        finish()
    }


}
