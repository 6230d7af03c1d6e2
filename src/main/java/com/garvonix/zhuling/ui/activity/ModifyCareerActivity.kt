/*
 * Edits a single text value, a nickname or a job position, chosen by the "title" intent extra, and
 * sends the result out over the event bus. initViews reads the title, sets the hint, the hint text
 * and the input filters for the two known titles, and shows the clear button only while the field
 * holds non-blank text. Tapping tv_right checks the trimmed text, posts a MessageDataEvent built
 * from the title and the text, closes the keyboard and finishes. Tapping tv_clear empties the
 * field.
 */
package com.garvonix.zhuling.ui.activity

import android.text.Editable
import android.text.InputFilter
import android.text.Spanned
import android.text.TextWatcher
import android.view.View
import android.widget.EditText

import cn.garberio.appcore.core.GenApp
import cn.garberio.appcore.ui.base.BaseActivity
import cn.garberio.appcore.util.CommonUtil
import cn.garberio.appcore.util.net.MessageDataEvent
import cn.garberio.appcore.util.toast.ToastUtil

import com.garvonix.zhuling.R
import com.garvonix.zhuling.core.App
import com.garvonix.zhuling.di.component.DaggerViewComponent
import com.garvonix.zhuling.ui.mvpview.ModifyCareerMvpView

import kotlinx.android.synthetic.main.activity_modify_career.*

class ModifyCareerActivity : BaseActivity(), ModifyCareerMvpView {
    override fun getContentViewId(): Int {

        return R.layout.activity_modify_career
    }

    // onClick compares this against the same two literals used in initViews, so changing one
    // literal means changing it in both places.
    var title = ""

    override fun initViews() {
        tb_career.setNavigationIcon(R.mipmap.icon_back_arrow)
        tb_career.setNavigationOnClickListener {
            onBackPressed()
        }

        // If the "title" extra is missing, the !! throws here.
        title = intent.getStringExtra("title")!!

        tv_career_title.text = title


        tv_right.setOnClickListener(this)
        tv_clear.setOnClickListener(this)

        // Any other title gets neither a hint nor a filter, so the input length is unlimited.
        when(title){

            "修改昵称"->{
                tv_hint.visibility = View.VISIBLE
                tv_hint.text = "昵称2-15位，仅支持中文、英文、数字、下划线"
                et_career.hint = "请输入新昵称"
                setNameEditTextLengthLimit(et_career,15)
            }

            "修改职位"->{
                tv_hint.visibility = View.GONE
                et_career.hint = "请输入职位"
                setEditTextLengthLimit(et_career,24)
            }


        }





        et_career.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {

                // Because the text is trimmed, input made only of spaces keeps the clear button
                // hidden.
                val str = et_career.text.toString().trim()

                if (str.isEmpty()){
                    tv_clear.visibility = View.GONE
                } else {

                    tv_clear.visibility = View.VISIBLE

                }

            }
        })

    }

    // Replaces any filters already on the field with a single length cap, for example 24
    // characters for the position.
    fun setEditTextLengthLimit(editText: EditText, length: Int) {
        editText.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(length))
    }


    // Besides the length limit, only letters, digits and underscores are accepted
    fun setNameEditTextLengthLimit(editText: EditText, length: Int) {
        // Filters run in array order, so the length cap shortens an insertion first and the
        // character check sees only what remains.
        editText.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(length),object : InputFilter{

            override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): String? {

                // A single bad character rejects the whole inserted chunk: pasting "ab-c" inserts
                // nothing, while "ab_c" is kept whole. Returning null keeps the source as typed.
                // Character.isLetterOrDigit also accepts Chinese characters.
                for (i in start until end) {

                    if (!Character.isLetterOrDigit(source[i]) && source[i].toString()!="_") {
                        return ""
                    }
                }
                return null
            }

        })
    }


    // Unlike the list screen, no presenter is attached after injection.
    override fun onActivityInject() {
        val viewComponent = DaggerViewComponent.builder().appComponent(App.appComponent).build()
        viewComponent.inject(this)

    }

    override fun onClick(v: View?) {

        when(v){
            tv_right->{

                val str = et_career.text.toString().trim()


                // Empty input shows a toast that depends on the title and posts nothing; an
                // unknown title just returns without a toast.
                if (str.isEmpty()){
                    when(title){

                        "修改昵称"->{
                            ToastUtil.showShort("请输入昵称")
                        }

                        "修改职位"->{
                            ToastUtil.showShort("请输入职位")

                        }


                    }

                    return
                }

                // Outside the position edit, the trimmed text must be at least 2 characters before
                // anything is posted.
                if (title != "修改职位" && str.length<2){
                    ToastUtil.showShort("昵称小于2位，请输入昵称")
                    return

                }



                // The event carries the title together with the new value, so it identifies which
                // field was edited.
                GenApp.bus.post(MessageDataEvent(title,str))


                CommonUtil.closeKeyboard(this)

                finish()
            }

            tv_clear->{

                // setText also triggers the TextWatcher, which hides tv_clear on its own for empty
                // text.
                et_career.setText("")
                tv_clear.visibility = View.GONE



            }


        }






    }


}
