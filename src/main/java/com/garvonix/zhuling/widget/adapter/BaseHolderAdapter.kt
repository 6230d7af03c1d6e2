package com.garvonix.zhuling.widget.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter

/**
 * List adapter over dataList: each row is inflated from getContentView(position) and filled by
 * onInitView. Row views are reused, so onInitView must set every view it changes.
 */
abstract class BaseHolderAdapter<T>(private val context: Context, protected val dataList: ArrayList<T>) : BaseAdapter() {

    abstract fun onInitView(view: View, position: Int)

    abstract fun getContentView(position: Int): Int

    override fun getCount(): Int {
        return dataList.size
    }

    override fun getItem(position: Int): T {
        return dataList[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val view = convertView ?: LayoutInflater.from(context).inflate(getContentView(position), parent, false)
        onInitView(view, position)
        return view
    }
}
