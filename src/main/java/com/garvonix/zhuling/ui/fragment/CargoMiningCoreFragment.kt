/*
 * Shows a core quota card whose layout depends on a status flag. Status 1 shows the remaining,
 * used and total core numbers. Any other status shows only a used distribution number and a tip
 * that opens the allocation-usage screen. The status and isOpen flags come from the constructor,
 * are saved in the instance state and are read back in onCreate. Dagger supplies the presenter,
 * and setData fills in the numbers once the view exists.
 */
package com.garvonix.zhuling.ui.fragment

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import cn.garberio.appcore.ui.base.BaseOrderFragment
import cn.garberio.appcore.util.CommonUtil

import com.parfoismeng.decimaltextviewlib.widget.DecimalTextView
import com.garvonix.zhuling.R
import com.garvonix.zhuling.core.App
import com.garvonix.zhuling.di.component.DaggerViewComponent
import com.garvonix.zhuling.pojo.DemanBean
import com.garvonix.zhuling.pojo.QuotaBean
import com.garvonix.zhuling.ui.activity.AllocatedValueUsedActivity
import com.garvonix.zhuling.ui.activity.CargoMiningActivity
import com.garvonix.zhuling.ui.mvpview.InitiateOrderFragmentMvpView
import com.garvonix.zhuling.ui.presenter.InitiateOrderFragmentPresenter
import com.garvonix.zhuling.ui.utils.doubleValue

import java.math.BigDecimal

import javax.inject.Inject

/**
 * isOpen only matters when status is not 1; false then reveals a bottom bar whose tip opens
 * CargoMiningActivity.
 */
class CargoMiningCoreFragment(
    var status: Int = 0, var isOpen: Boolean = true
) : BaseOrderFragment(), InitiateOrderFragmentMvpView {

    @Inject
    lateinit var mPresenter: InitiateOrderFragmentPresenter

    /**
     * The status test here must agree with the one in setData, since it decides which number views
     * are visible.
     */
    override fun initViews() {
        //初始化 点击事件
        if (status == 1) {
            requireView().findViewById<TextView>(R.id.tv_tip_1).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_tip_2).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.ll_content).visibility = View.VISIBLE
        } else {
            requireView().findViewById<TextView>(R.id.tv_tip_1).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tv_tip_2).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.ll_content).visibility = View.GONE
            if (!isOpen) {
                requireView().findViewById<LinearLayout>(R.id.ll_bottom).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_bottom_tip).setOnClickListener {
                    CommonUtil.startActivity(
                        context as Activity, it, CargoMiningActivity::class.java
                    )
                }
            }
        }
        // Both links open AllocatedValueUsedActivity, told apart only by the "type" extra: 1 from
        // this row, 2 from the second tip.
        requireView().findViewById<RelativeLayout>(R.id.rl_allocated_value_used).setOnClickListener {
            val bundle = Bundle()
            bundle.run {
                putInt("type", 1)
            }
            CommonUtil.startActivity(
                context as Activity, it, AllocatedValueUsedActivity::class.java, bundle
            )
        }
        requireView().findViewById<TextView>(R.id.tv_tip_2).setOnClickListener {
            val bundle = Bundle()
            bundle.run {
                putInt("type", 2)
            }
            CommonUtil.startActivity(
                context as Activity, it, AllocatedValueUsedActivity::class.java, bundle
            )
        }
    }

    override fun loadData() {
    }

    /**
     * When the system recreates the fragment, constructor arguments are lost and it gets the
     * defaults 0 and true. The saved values are read back before super.onCreate so that later
     * lifecycle steps see them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        if (savedInstanceState != null) {
            status = savedInstanceState.getInt("cargo_mining_core_status", status)
            isOpen = savedInstanceState.getBoolean("cargo_mining_core_is_open", isOpen)
        }
        super.onCreate(savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("cargo_mining_core_status", status)
        outState.putBoolean("cargo_mining_core_is_open", isOpen)
    }

    /**
     * Call this only after the view is created, because requireView throws otherwise. With status
     * 1, the remaining count is coreNum minus usedCoreNum, with a null on either side counting as
     * zero: 10 and 3 show 7, and null and 3 show -3. The used and total fields get the raw values,
     * which may be null.
     */
    fun setData(data: QuotaBean) {
        if (status == 1) {
            requireView().findViewById<DecimalTextView>(R.id.tv_core_num).setDecimalValue(
                (data.coreNum ?: BigDecimal.ZERO).subtract(
                    data.usedCoreNum ?: BigDecimal.ZERO
                ).doubleValue()
            )

            requireView().findViewById<DecimalTextView>(R.id.tv_used_core_num).setDecimalValue(
                (data.usedCoreNum)?.doubleValue()
            )

            requireView().findViewById<DecimalTextView>(R.id.tv_all_core_num).setDecimalValue(
                (data.coreNum)?.doubleValue()
            )
        } else {
            // Other statuses reuse tv_core_num for the used distribution number.
            requireView().findViewById<DecimalTextView>(R.id.tv_core_num).setDecimalValue(
                data.usedDistributionNum?.doubleValue()
            )
        }

    }

    /**
     * Injection must come first, because mPresenter is lateinit and is unset until inject fills
     * it.
     */
    override fun onFragmentInject() {
        DaggerViewComponent.builder().appComponent(App.appComponent).build().inject(this)
        mPresenter.attachView(this)
    }

    override fun initListSuccess(it: List<DemanBean>) {
    }

    override fun onRefresh() {
    }

    override fun onReload(view: View) {
    }

    override fun getContentViewId(): Int {
        return R.layout.fragment_cargo_mining_core
    }
}
