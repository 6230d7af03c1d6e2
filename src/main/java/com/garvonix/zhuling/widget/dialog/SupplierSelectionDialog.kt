/*
 * Shows a bottom sheet where the user either picks a merchant from a quick list, chooses to enter
 * a new one, or chooses none, and reports that choice through confirmClick. The private type field
 * holds the mode (3 for a list pick, 1 for add, 2 for none) and mIndex holds the picked list
 * position. The supplierType preset, the adapter's item callback and the two row listeners all
 * update these fields together with the two checkboxes, the adapter's mIndex and the visibility of
 * the add form. Confirm reads the four trimmed text fields, passes them along with type and
 * mIndex, then closes the dialog. A status of 0 uses supplier wording and any other value uses
 * purchaser wording.
 */
package com.garvonix.zhuling.widget.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garvonix.zhuling.R
import com.garvonix.zhuling.pojo.MerchantVo
import com.garvonix.zhuling.ui.adapter.ChooseMerchantAdapter
import java.util.ArrayList

/**
 * @des 选择供应商/采购商弹框
 */
class SupplierSelectionDialog(
	context: Context,
	var status: Int,
	var list: ArrayList<MerchantVo>,
	var merchantId: Int? = null,
	var supplierType: Int,
	var confirmClick: (type: Int, index: Int, companyStr: String, phoneStr: String, contactsStr: String, positionStr: String) -> Unit,
) : Dialog(context, R.style.DialogStyle) {

	internal var context: Context = context
	/**
	 * Starts at 0, which is none of the three modes, and stays 0 at confirm when supplierType
	 * matches no preset branch, or no list entry matches merchantId, and the user then picks
	 * nothing.
	 */
	private var type = 0  //3.有指定(快速选择)  1.待添加  2.无指定
	/**
	 * Only a list pick or the matching preset sets this, and choosing add or none leaves the old
	 * value in place, so it is meaningful only when type is 3.
	 */
	private var mIndex = 0  //3.有指定时的下标

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		//加载显示view到dialog
		setContentView(R.layout.dialog_supplier_selection)//填充布局
		setCanceledOnTouchOutside(true)//点击其他地方dialog消失

		//设置宽高及位置
		if (window != null) {
			val attributes = window!!.attributes
			attributes.width = WindowManager.LayoutParams.MATCH_PARENT   //MATCH_PARENT-填充屏幕
			attributes.height = WindowManager.LayoutParams.WRAP_CONTENT  //WRAP_CONTENT-包裹内容
			window!!.setGravity(Gravity.BOTTOM) //设置弹出位置
			//给window设置相关属性
			window!!.setAttributes(attributes)
		}

		if (status == 0){
			findViewById<TextView>(R.id.tv_title).text = "选择供应商"
			findViewById<TextView>(R.id.tv_quick_selection).text = "快速选择供应商"
			findViewById<TextView>(R.id.tv_tip_add).text = "有指定供应商"
			findViewById<TextView>(R.id.tv_not_tip).text = "无指定供应商"
		}else{
			findViewById<TextView>(R.id.tv_title).text = "选择采购商"
			findViewById<TextView>(R.id.tv_quick_selection).text = "快速选择采购商"
			findViewById<TextView>(R.id.tv_tip_add).text = "有指定采购商"
			findViewById<TextView>(R.id.tv_not_tip).text = "无指定采购商"
		}

		//关闭弹窗
		findViewById<ImageView>(R.id.iv_exit).setOnClickListener {
			dismiss()
		}
		//确认
		findViewById<TextView>(R.id.tv_confirm).setOnClickListener {
			val company = findViewById<EditText>(R.id.et_company).text.toString().trim()
			val phone = findViewById<EditText>(R.id.et_phone).text.toString().trim()
			val contacts = findViewById<EditText>(R.id.et_contacts).text.toString().trim()
			val position = findViewById<EditText>(R.id.et_position).text.toString().trim()
			// All four fields are passed whatever the mode, so text typed in the add form is still
			// sent after the user switches to mode 2 or 3.
			confirmClick.invoke(
				type,
				mIndex,
				company,
				phone,
				contacts,
				position
			)
			dismiss()
		}

		// An empty list hides the quick-selection title, the list and its separator line, but the
		// adapter is still created and attached below.
		if (list.isEmpty()) {
			findViewById<TextView>(R.id.tv_quick_selection).visibility = View.GONE
			findViewById<RecyclerView>(R.id.recycler_quick).visibility = View.GONE
			findViewById<View>(R.id.v_line_2).visibility = View.GONE
		} else {
			findViewById<TextView>(R.id.tv_quick_selection).visibility = View.VISIBLE
			findViewById<RecyclerView>(R.id.recycler_quick).visibility = View.VISIBLE
			findViewById<View>(R.id.v_line_2).visibility = View.VISIBLE
		}

		//快速选择
		findViewById<RecyclerView>(R.id.recycler_quick).layoutManager = LinearLayoutManager(context)
		// The callback gets the clicked position and switches to mode 3, unchecking both boxes and
		// hiding the add form so that only one mode looks selected.
		val adapter = ChooseMerchantAdapter(list){
			//选中商家
			type = 3
			//点击哪一个
			mIndex = it
			//勾销两个确定项
			findViewById<CheckBox>(R.id.cb_add_supplier).isChecked = false
			findViewById<CheckBox>(R.id.cb_no_designated_supplier).isChecked = false
			//添加隐藏
			findViewById<LinearLayout>(R.id.ll_add_info).visibility = View.GONE
		}

		//添加
		if (supplierType == 1){
			type = 1
			findViewById<CheckBox>(R.id.cb_add_supplier).isChecked = true
			findViewById<CheckBox>(R.id.cb_no_designated_supplier).isChecked = false
			adapter.mIndex = -1
			adapter.notifyDataSetChanged()
			//添加显示
			findViewById<LinearLayout>(R.id.ll_add_info).visibility = View.VISIBLE
		}
		//无指定
		else if (supplierType == -1){
			type = 2
			findViewById<CheckBox>(R.id.cb_add_supplier).isChecked = false
			findViewById<CheckBox>(R.id.cb_no_designated_supplier).isChecked = true
			adapter.mIndex = -1
			adapter.notifyDataSetChanged()
			//添加隐藏
			findViewById<LinearLayout>(R.id.ll_add_info).visibility = View.GONE
		}
		//有指定
		else if (supplierType == 0) {
			// Takes the first entry whose userId equals merchantId, and a null merchantId matches
			// nothing. For example, merchantId 7 against userIds 3 and 7 gives index 1, which sets
			// type to 3 and mIndex to 1.
			val supplierDetails = list.firstOrNull {
				val userId = it.userId
				merchantId != null && userId == merchantId
			}
			if (supplierDetails != null){
				adapter.mIndex = list.indexOf(supplierDetails)
				adapter.notifyDataSetChanged()
				//选中商家
				type = 3
				//点击哪一个
				mIndex = adapter.mIndex
				//勾销两个确定项
				findViewById<CheckBox>(R.id.cb_add_supplier).isChecked = false
				findViewById<CheckBox>(R.id.cb_no_designated_supplier).isChecked = false
				//添加隐藏
				findViewById<LinearLayout>(R.id.ll_add_info).visibility = View.GONE
			}
		}
		// The adapter is attached after the preset, so its first layout already uses the chosen
		// adapter.mIndex.
		findViewById<RecyclerView>(R.id.recycler_quick).adapter = adapter

		//添加
		findViewById<RelativeLayout>(R.id.rl_add_supplier).setOnClickListener {
			type = 1
			findViewById<CheckBox>(R.id.cb_add_supplier).isChecked = true
			findViewById<CheckBox>(R.id.cb_no_designated_supplier).isChecked = false
			adapter.mIndex = -1
			adapter.notifyDataSetChanged()
			//添加显示
			findViewById<LinearLayout>(R.id.ll_add_info).visibility = View.VISIBLE
		}
		//无指定
		findViewById<RelativeLayout>(R.id.rl_no_designated_supplier).setOnClickListener {
			type = 2
			findViewById<CheckBox>(R.id.cb_add_supplier).isChecked = false
			findViewById<CheckBox>(R.id.cb_no_designated_supplier).isChecked = true
			adapter.mIndex = -1
			adapter.notifyDataSetChanged()
			//添加隐藏
			findViewById<LinearLayout>(R.id.ll_add_info).visibility = View.GONE
		}
	}
}
