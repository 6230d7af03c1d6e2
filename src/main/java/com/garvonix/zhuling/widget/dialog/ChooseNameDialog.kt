/*
 * Presents a bottom-anchored dialog where the user picks one of four preset names or types a
 * custom one, then passes the chosen string to the caller's confirmClick callback and dismisses.
 * The private type field is the shared state: 0 means nothing chosen, 1 to 4 match the four preset
 * items, and 5 means the custom field. Each selection handler first calls clearItem to reset all
 * five options to the grey style and then highlights one, so at most one option looks selected.
 * onCreate preselects the option matching the incoming name before it wires the click listeners.
 */
package com.garvonix.zhuling.widget.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import cn.garberio.appcore.util.toast.ToastUtil

import com.garvonix.zhuling.R
import com.garvonix.zhuling.ui.utils.CommonUtils
import com.garvonix.zhuling.widget.ext.onFocusChange

/**
 * name is read only once, in onCreate, to preselect an option. confirmClick receives the final
 * string once per successful confirm, just before dismiss.
 */
class ChooseNameDialog(internal var context: Context,var name:String,var confirmClick: (String) -> Unit) : Dialog(context,R.style.DialogStyle) {
    /**
     * Selection code read by the confirm button. It stays 0 until an option is tapped or onCreate
     * matches name, and the confirm button will not close the dialog while it is 0.
     */
    private var type = 0
    /**
     * Requests focus before asking the input method to show, since showSoftInput acts on the
     * focused view. The flag value 0 requests no special show behavior.
     */
    fun showSoftInputFromWindow(editText: EditText){
        editText.requestFocus()
        val imm = context.getSystemService(
            Context.INPUT_METHOD_SERVICE
        ) as InputMethodManager
        imm.showSoftInput(editText, 0)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.dialog_choose_name)
        setCanceledOnTouchOutside(true)

        // Stretches the window to full width, wraps its height and pins it to the bottom of the
        // screen. The attributes are written back so the new size takes effect.
        window?.let {
            val layoutParams = it.attributes
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            window!!.setGravity(Gravity.BOTTOM)
            window!!.attributes = layoutParams
        }

        // Closing hides the keyboard and dismisses without calling confirmClick.
        findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            CommonUtils.closeKeyboardDialog(context,findViewById<EditText>(R.id.et_other))
            dismiss()
        }
        // Maps type to the result: 1 to 4 return fixed labels, 5 returns the trimmed custom text,
        // and 0 only shows a hint toast and leaves the dialog open. The keyboard is closed before
        // confirmClick runs, and dismiss follows it.
        findViewById<TextView>(R.id.tv_confirm).setOnClickListener {
            when(type){
                0->{
                    ToastUtil.showShort("请选择商品名称")
                }
                1->{
                    CommonUtils.closeKeyboardDialog(context,findViewById<EditText>(R.id.et_other))
                    confirmClick.invoke("竹条")
                    dismiss()
                }
                2->{
                    CommonUtils.closeKeyboardDialog(context,findViewById<EditText>(R.id.et_other))
                    confirmClick.invoke("竹板")
                    dismiss()
                }
                3->{
                    CommonUtils.closeKeyboardDialog(context,findViewById<EditText>(R.id.et_other))
                    confirmClick.invoke("木条")
                    dismiss()
                }
                4->{
                    CommonUtils.closeKeyboardDialog(context,findViewById<EditText>(R.id.et_other))
                    confirmClick.invoke("木板")
                    dismiss()
                }
                5->{
                    val otherName = findViewById<EditText>(R.id.et_other).text.toString().trim()
                    // Whitespace-only input trims to empty, so text such as "  " is rejected with
                    // a toast and the dialog stays open. The labeled return exits only this click
                    // listener.
                    if (otherName.isEmpty()){
                        ToastUtil.showShort("请输入商品名称")
                        return@setOnClickListener
                    }
                    CommonUtils.closeKeyboardDialog(context,findViewById<EditText>(R.id.et_other))
                    confirmClick.invoke(otherName)
                    dismiss()
                }
            }
        }
        // Preselects from the incoming name. An exact match of a preset label sets type 1 to 4.
        // Any other non-empty name is treated as custom text: it is copied into the field,
        // selected as type 5, and the keyboard is shown. An empty name leaves type 0 and all
        // options grey.
        when(name){
            "竹条"->{
                type = 1
                clearItem()
                findViewById<TextView>(R.id.tv_item_1).setBackgroundResource(R.drawable.bg_line_green_radius_dp21)
                findViewById<TextView>(R.id.tv_item_1).setTextColor(Color.parseColor("#82B328"))
            }
            "竹板"->{
                type = 2
                clearItem()
                findViewById<TextView>(R.id.tv_item_2).setBackgroundResource(R.drawable.bg_line_green_radius_dp21)
                findViewById<TextView>(R.id.tv_item_2).setTextColor(Color.parseColor("#82B328"))
            }
            "木条"->{
                type = 3
                clearItem()
                findViewById<TextView>(R.id.tv_item_3).setBackgroundResource(R.drawable.bg_line_green_radius_dp21)
                findViewById<TextView>(R.id.tv_item_3).setTextColor(Color.parseColor("#82B328"))
            }
            "木板"->{
                type = 4
                clearItem()
                findViewById<TextView>(R.id.tv_item_4).setBackgroundResource(R.drawable.bg_line_green_radius_dp21)
                findViewById<TextView>(R.id.tv_item_4).setTextColor(Color.parseColor("#82B328"))
            }
            else->{
                if (name.isEmpty()){
                    clearItem()
                }else{
                    findViewById<EditText>(R.id.et_other).setText(name)
                    type = 5
                    clearItem()
                    findViewById<LinearLayout>(R.id.ll_other).setBackgroundResource(R.drawable.bg_line_green_radius_dp21)
                    findViewById<TextView>(R.id.tv_other_tip).setTextColor(Color.parseColor("#82B328"))
                    findViewById<EditText>(R.id.et_other).setTextColor(Color.parseColor("#82B328"))
                    findViewById<EditText>(R.id.et_other).setFocusable(true)
                    findViewById<EditText>(R.id.et_other).setFocusableInTouchMode(true)
                    showSoftInputFromWindow(findViewById<EditText>(R.id.et_other))
                }
            }
        }
        // The four preset items share one pattern: set type, reset every style with clearItem,
        // then highlight the tapped item. clearItem must run first, or the previous highlight
        // would remain.
        findViewById<TextView>(R.id.tv_item_1).setOnClickListener {
            type = 1
            clearItem()
            findViewById<TextView>(R.id.tv_item_1).setBackgroundResource(R.drawable.bg_line_green_radius_dp21)
            findViewById<TextView>(R.id.tv_item_1).setTextColor(Color.parseColor("#82B328"))
        }
        findViewById<TextView>(R.id.tv_item_2).setOnClickListener {
            type = 2
            clearItem()
            findViewById<TextView>(R.id.tv_item_2).setBackgroundResource(R.drawable.bg_line_green_radius_dp21)
            findViewById<TextView>(R.id.tv_item_2).setTextColor(Color.parseColor("#82B328"))
        }
        findViewById<TextView>(R.id.tv_item_3).setOnClickListener {
            type = 3
            clearItem()
            findViewById<TextView>(R.id.tv_item_3).setBackgroundResource(R.drawable.bg_line_green_radius_dp21)
            findViewById<TextView>(R.id.tv_item_3).setTextColor(Color.parseColor("#82B328"))
        }
        findViewById<TextView>(R.id.tv_item_4).setOnClickListener {
            type = 4
            clearItem()
            findViewById<TextView>(R.id.tv_item_4).setBackgroundResource(R.drawable.bg_line_green_radius_dp21)
            findViewById<TextView>(R.id.tv_item_4).setTextColor(Color.parseColor("#82B328"))
        }
        // Tapping the custom row selects type 5 and makes the field focusable again, because
        // clearItem turns focus off for it. Unlike a tap on the field itself, this does not open
        // the keyboard.
        findViewById<LinearLayout>(R.id.ll_other).setOnClickListener {
            type = 5
            clearItem()
            findViewById<LinearLayout>(R.id.ll_other).setBackgroundResource(R.drawable.bg_line_green_radius_dp21)
            findViewById<TextView>(R.id.tv_other_tip).setTextColor(Color.parseColor("#82B328"))
            findViewById<EditText>(R.id.et_other).setTextColor(Color.parseColor("#82B328"))
            findViewById<EditText>(R.id.et_other).setFocusable(true)
            findViewById<EditText>(R.id.et_other).setFocusableInTouchMode(true)
        }
        // A direct tap on the field selects type 5 like the row does and also opens the keyboard.
        findViewById<EditText>(R.id.et_other).setOnClickListener {
            type = 5
            clearItem()
            findViewById<LinearLayout>(R.id.ll_other).setBackgroundResource(R.drawable.bg_line_green_radius_dp21)
            findViewById<TextView>(R.id.tv_other_tip).setTextColor(Color.parseColor("#82B328"))
            findViewById<EditText>(R.id.et_other).setTextColor(Color.parseColor("#82B328"))
            findViewById<EditText>(R.id.et_other).setFocusable(true)
            findViewById<EditText>(R.id.et_other).setFocusableInTouchMode(true)
            showSoftInputFromWindow(findViewById<EditText>(R.id.et_other))
        }
        findViewById<EditText>(R.id.et_other).onFocusChange(findViewById<ImageView>(R.id.iv_other_delete))
        // Setting empty text triggers the watcher below, which then hides this icon.
        findViewById<ImageView>(R.id.iv_other_delete).setOnClickListener {
            findViewById<EditText>(R.id.et_other).setText("")
        }
        findViewById<EditText>(R.id.et_other).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            // Shows the delete icon only while the field holds non-blank text. For example, typing
            // a single space keeps the icon hidden because the trimmed text is empty.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val text = findViewById<EditText>(R.id.et_other).text.toString()
                if (text.trim().isEmpty()){
                    findViewById<ImageView>(R.id.iv_other_delete).visibility = View.GONE
                }else{
                    findViewById<ImageView>(R.id.iv_other_delete).visibility = View.VISIBLE
                }
            }

            override fun afterTextChanged(s: Editable?) {

            }

        })
        // Closes the keyboard on every dismissal path. This includes outside touches allowed by
        // setCanceledOnTouchOutside, which skip the explicit close calls in the click handlers.
        setOnDismissListener{
            CommonUtils.closeKeyboardDialog(context,findViewById<EditText>(R.id.et_other))
        }
    }

    /**
     * Resets all five options to the grey background and dark text color and makes the custom
     * field non-focusable, so typing is possible only after type 5 is selected. Every selection
     * path calls this before it highlights one option.
     */
    fun clearItem(){
        findViewById<TextView>(R.id.tv_item_1).setBackgroundResource(R.drawable.shape_grey_cc_21)
        findViewById<TextView>(R.id.tv_item_2).setBackgroundResource(R.drawable.shape_grey_cc_21)
        findViewById<TextView>(R.id.tv_item_3).setBackgroundResource(R.drawable.shape_grey_cc_21)
        findViewById<TextView>(R.id.tv_item_4).setBackgroundResource(R.drawable.shape_grey_cc_21)
        findViewById<LinearLayout>(R.id.ll_other).setBackgroundResource(R.drawable.shape_grey_cc_21)

        findViewById<TextView>(R.id.tv_item_1).setTextColor(Color.parseColor("#353535"))
        findViewById<TextView>(R.id.tv_item_2).setTextColor(Color.parseColor("#353535"))
        findViewById<TextView>(R.id.tv_item_3).setTextColor(Color.parseColor("#353535"))
        findViewById<TextView>(R.id.tv_item_4).setTextColor(Color.parseColor("#353535"))
        findViewById<TextView>(R.id.tv_other_tip).setTextColor(Color.parseColor("#353535"))
        findViewById<EditText>(R.id.et_other).setTextColor(Color.parseColor("#353535"))
        findViewById<EditText>(R.id.et_other).setFocusable(false)
        findViewById<EditText>(R.id.et_other).setFocusableInTouchMode(false)
    }

}
