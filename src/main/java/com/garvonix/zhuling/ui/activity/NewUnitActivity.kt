/*
 * Lets the user pick a goods unit from a list, delete units by swiping, and send the chosen name
 * back over the app event bus. initViews registers on the bus, reads the preselected "unitName"
 * extra, binds the adapter to the shared list and requests units for GenApp.purchaserId. The
 * presenter answers through initList, which refills that list and restores the selection by name.
 * Saving posts a MessageDataEvent with the chosen name and finishes. A "新增单位成功" bus message
 * triggers a reload, and onDestroy undoes the bus registration.
 */
package com.garvonix.zhuling.ui.activity

import android.view.View
import android.widget.AdapterView

import cn.garberio.appcore.core.GenApp
import cn.garberio.appcore.extention.dp2px
import cn.garberio.appcore.extention.ofColor
import cn.garberio.appcore.extention.startActivity
import cn.garberio.appcore.ui.base.BaseActivity
import cn.garberio.appcore.util.net.MessageDataEvent
import cn.garberio.appcore.util.net.MessageEvent
import cn.garberio.appcore.util.toast.ToastUtil

import com.baoyz.swipemenulistview.SwipeMenu
import com.baoyz.swipemenulistview.SwipeMenuCreator
import com.baoyz.swipemenulistview.SwipeMenuItem
import com.baoyz.swipemenulistview.SwipeMenuListView
import com.garvonix.zhuling.R
import com.garvonix.zhuling.core.App
import com.garvonix.zhuling.di.component.DaggerViewComponent
import com.garvonix.zhuling.pojo.UnitVo
import com.garvonix.zhuling.ui.adapter.UnitItemAdapter
import com.garvonix.zhuling.ui.mvpview.NewUnitMvpView
import com.garvonix.zhuling.ui.presenter.NewUnitPresenter
import com.garvonix.zhuling.widget.dialog.CommonDialog

import javax.inject.Inject

import kotlinx.android.synthetic.main.activity_new_unit.*

import org.greenrobot.eventbus.Subscribe

class NewUnitActivity: BaseActivity(), NewUnitMvpView {

    @Inject
    lateinit var mPresenter: NewUnitPresenter

    /**
     * Built in initViews over the same list object that initList refills, so its selectIndex
     * always refers to positions in that list.
     */
    lateinit var adapter: UnitItemAdapter

    var list= ArrayList<UnitVo>();

    /**
     * Name to preselect, compared by equality against each loaded unit's name.
     */
    var unitName=""


    /**
     * Re-requests the units for the current purchaser, so any presenter call to onRefresh redraws
     * the list.
     */
    override fun onRefresh() {
        mPresenter.getGoodsUnit(GenApp.purchaserId)
    }

    override fun onSuccess() {
    }

    /**
     * Refills the list in place instead of swapping it, because the adapter holds a reference to
     * this exact list.
     */
    override fun initList(data: MutableList<UnitVo>) {
        list.clear()
        list.addAll(data)

        // The last unit whose name equals unitName wins. If no name matches, selectIndex keeps its
        // previous value, which the save check in onClick guards against.
        list.forEachIndexed { index, unitVo ->
            if (unitName==unitVo.name) adapter.selectIndex=index
        }
        adapter.notifyDataSetChanged()
    }

    override fun initViews() {
        GenApp.bus.register(this)
        toolbar.setNavigationOnClickListener { onBackPressed() }
        toolbar.setNavigationIcon(R.mipmap.icon_back_arrow)
        tv_title.text = "单位"
        tv_right.text="保存"
        tv_right.setOnClickListener(this)

        tv_add_unit.setOnClickListener(this)

        unitName=intent.getStringExtra("unitName")

        adapter= UnitItemAdapter(this,list)
        swipemenulistview.adapter=adapter
        // The swipe menu and listeners are set after the adapter is attached, and before the first
        // load.
        initMenu()

        // Initial load. Results arrive later through initList.
        mPresenter.getGoodsUnit(GenApp.purchaserId)
    }

    private fun initMenu(){
        // Every row gets one red delete item, 100 dp wide.
        val creator = SwipeMenuCreator {
            val deleteItem = SwipeMenuItem(this)
            deleteItem.run {
                setBackground(R.color.red_1f)
                width = dp2px(100f)
                title = "删除"
                titleColor = ofColor(R.color.white)
                titleSize = 18
                it.addMenuItem(this)
            }

        }
        swipemenulistview.setMenuCreator(creator)

        swipemenulistview.setOnItemClickListener(object: AdapterView.OnItemClickListener{
            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // A plain row tap only moves the highlight. Nothing is saved until the right
                // toolbar button is pressed.
                adapter.selectIndex=position
                adapter.notifyDataSetChanged()
            }

        })
        swipemenulistview.setOnMenuItemClickListener(object: SwipeMenuListView.OnMenuItemClickListener{
            override fun onMenuItemClick(position: Int, menu: SwipeMenu?, index: Int): Boolean {
                // Deletion runs only on the dialog's confirm action. A unit with a null id is sent
                // as 0, and the cancel action does nothing.
                CommonDialog(this@NewUnitActivity,"确定是否删除单位？",{
                   val id=list[position].id
                    mPresenter.delGoodsUnit(id?:0)
                },{}).show()
                // Returns false for every menu tap, whether or not the user confirms.
                return false
            }
        })
    }

    override fun onActivityInject() {
        // attachView needs the injected presenter, so injection must run first.
        DaggerViewComponent.builder().appComponent(App.appComponent).build().inject(this)
        mPresenter.attachView(this)
    }

    override fun getContentViewId(): Int =R.layout.activity_new_unit

    @Subscribe
    fun message(event: MessageEvent){
        // Only the add-unit success message is handled, by reloading the list. Any other message
        // text is ignored.
        when(event.msg){
            "新增单位成功"->{
                mPresenter.getGoodsUnit(GenApp.purchaserId)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in initViews, so this activity stops getting bus events
        // once destroyed.
        GenApp.bus.unregister(this)
    }

    override fun onClick(v: View) {
        when(v){
            tv_right->{
                val index=adapter.selectIndex

                // Rejects both "no selection" (-1) and a stale index. For example, a selection of
                // 4 after a reload that returned 3 units shows the toast instead of indexing past
                // the end.
                if (index==-1 || index>=list.size){
                    ToastUtil.showShort("请选择单位")
                    return
                }

                // A null unit name is posted as an empty string.
                GenApp.bus.post(MessageDataEvent("选择单位",list[index].name?:""))

                finish()

            }
            tv_add_unit->{
                // The new-unit screen is opened without waiting for a result. The list refreshes
                // when that screen's success message arrives on the bus.
                startActivity(tv_add_unit, AddUnitActivity::class.java)
            }
        }
    }
}
