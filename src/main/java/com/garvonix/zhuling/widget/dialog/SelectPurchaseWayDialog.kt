/*
 * Bottom-anchored dialog that lets the user choose one of two purchase ways, 0 or 1, and hands the
 * choice to confirmClick. The mutable `way` field holds the current choice. A tap on either row
 * sets it and calls showWay to redraw the two selection icons. The confirm button passes it to the
 * callback and then closes the dialog. The description text carries a tappable contract link that
 * opens `annex` according to its file extension.
 */
package com.garvonix.zhuling.widget.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.UnderlineSpan
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import cn.garberio.appcore.extention.ofColor
import cn.garberio.appcore.util.CommonUtil

import com.garvonix.zhuling.R
import com.garvonix.zhuling.ui.activity.ShowPdfActivity
import com.garvonix.zhuling.ui.activity.WebViewActivity

/**
 * 选择采购方式
 *
 */
class SelectPurchaseWayDialog(
        context: Context,
        var way: Int,
        var annex: String,
        var confirmClick: (way: Int) -> Unit
) : Dialog(context, R.style.DialogStyle) {

    /**
     * Kept so that the color lookup and the span's click handler can reach the caller's context.
     * It must be an Activity, because the click handler casts it to one.
     */
    internal var context: Context

    init {
        this.context = context
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_purchase_way)
        setCanceledOnTouchOutside(false)

        // This runs before any listener is attached, so the icons first show the `way` given to
        // the constructor.
        showWay(way)

        val dialogWindow = this.window
        //设置宽度为屏宽、靠近屏幕底部。
        if (dialogWindow != null) {
            val lp = dialogWindow.attributes
            lp.width = WindowManager.LayoutParams.MATCH_PARENT // 宽度
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT // 高度
            dialogWindow.setGravity(Gravity.BOTTOM)
            dialogWindow.attributes = lp
        }

        // Offsets 45 to 63 used by all three spans below index into this exact string, with 63
        // excluded. Any edit to the wording must update all three ranges together.
        val style = SpannableStringBuilder("买家委托青松林向买方指定的供应商或青松林推荐的供应商采购货物，首次开通此服务的买家，需签订《供应链服务协议买家全年版电子合同》，有效期为一年。")
        val blue = ForegroundColorSpan(context.ofColor(R.color.blue_c9))
        // 合同名称可点击：pdf 用内置阅读器打开，doc/docx 通过在线预览打开
        style.setSpan(object : ClickableSpan() {
            override fun onClick(p0: View) {
                // The extension check is case-insensitive. For example, "x/Contract.PDF" goes to
                // the PDF screen with `path` set. "x/Contract.doc" or ".docx" goes to the web view
                // with `annex` placed inside the online viewer URL. Any other extension makes the
                // tap do nothing.
                if (annex.toLowerCase().endsWith(".pdf")) {
                    val bundle = Bundle()
                    bundle.putString("path", annex)
                    bundle.putString("title", "供应链服务协议买家全年版电子合同")
                    CommonUtil.startActivity(context as Activity, findViewById<TextView>(R.id.tv_entrust_content), ShowPdfActivity::class.java, bundle)
                } else if (annex.toLowerCase().endsWith(".docx") || annex.toLowerCase().endsWith(".doc")) {
                    val bundle = Bundle()
                    bundle.putString("uri", "https://view.officeapps.live.com/op/view.aspx?src=${annex}")
                    bundle.putString("title", "供应链服务协议买家全年版电子合同")
                    CommonUtil.startActivity(context as Activity, findViewById<TextView>(R.id.tv_entrust_content), WebViewActivity::class.java, bundle)
                }
            }
        }, 45, 63, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        style.setSpan(blue, 45, 63, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        style.setSpan(NoUnderlineSpan(), 45, 63, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        findViewById<TextView>(R.id.tv_entrust_content).text = style
        // Without LinkMovementMethod, the TextView would not forward taps to the ClickableSpan.
        findViewById<TextView>(R.id.tv_entrust_content).movementMethod = LinkMovementMethod.getInstance()


        findViewById<LinearLayout>(R.id.ll_entrust).setOnClickListener {
            way = 0
            showWay(way)
        }

        findViewById<LinearLayout>(R.id.ll_indep).setOnClickListener {
            way = 1
            showWay(way)
        }

        findViewById<ImageView>(R.id.iv_dimss_dialog).setOnClickListener {
            dismiss()
        }

        findViewById<TextView>(R.id.tv_confirm).setOnClickListener {

            // The callback receives the current `way`, and only this button calls it. Closing with
            // the X icon, or with back, dismisses the dialog without notifying the caller.
            confirmClick.invoke(way)
            dismiss()

        }

    }

    /**
     * A value other than 0 or 1 matches no branch and leaves both icons as they are.
     */
    fun showWay(way: Int) {
        when (way) {
            0 -> {
                findViewById<ImageView>(R.id.iv_entrust).setImageResource(R.mipmap.icon_choosed)
                findViewById<ImageView>(R.id.iv_indep).setImageResource(R.mipmap.icon_active)
            }
            1 -> {
                findViewById<ImageView>(R.id.iv_entrust).setImageResource(R.mipmap.icon_active)
                findViewById<ImageView>(R.id.iv_indep).setImageResource(R.mipmap.icon_choosed)
            }
        }
    }

    /**
     * When the link range is drawn, this clears the paint's underline flag, so the link shows only
     * the blue color.
     */
    class NoUnderlineSpan : UnderlineSpan() {
        override fun updateDrawState(ds: TextPaint) {
            ds.isUnderlineText = false
        }
    }

}
