/*
 * Shows a centred, full-width version update dialog that ignores touches outside it. Its confirm
 * button runs confirmClick and then closes the dialog, while the close icon only closes it.
 */
package com.garvonix.zhuling.widget.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import com.garvonix.zhuling.R

/**
 * @des Version Update
 */
class VersionPopoverDialog(
	context: Context,
	var confirmClick: () -> Unit,
) : Dialog(
	context,
	R.style.DialogStyle
) {

	internal var context: Context = context

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		//加载显示view到dialog
		setContentView(R.layout.dialog_version_popover)//填充布局
		// Outside touches no longer close the dialog, so the user must use confirm, the close icon
		// or the back key.
		setCanceledOnTouchOutside(false)//点击其他地方dialog不消失

		//设置宽高及位置
		if (window != null) {
			val attributes = window!!.attributes
			attributes.width = WindowManager.LayoutParams.MATCH_PARENT   //MATCH_PARENT-填充屏幕
			attributes.height = WindowManager.LayoutParams.WRAP_CONTENT  //WRAP_CONTENT-包裹内容
			window!!.setGravity(Gravity.CENTER) //设置弹出位置
			//给window设置相关属性
			window!!.setAttributes(attributes)
		}

		//确认
		findViewById<TextView>(R.id.tv_confirm).setOnClickListener {
			// The callback runs before dismiss, so it is called while the dialog is still showing.
			confirmClick.invoke()
			dismiss()
		}

		//关闭弹窗
		findViewById<ImageView>(R.id.iv_close).setOnClickListener {
			dismiss()
		}
	}
}
