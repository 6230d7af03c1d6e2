/*
 * Note editor. It is pre-filled from the "data` string extra and shows a live character count. On
 * confirm, it posts the trimmed text on the app event bus tagged "Note" and closes. The result
 * goes back through the bus, not through an activity result, so the receiver must be subscribed to
 * `GenApp.bus`.
 */
package com.garvonix.zhuling.ui.activity

import android.text.Editable
import android.text.TextWatcher
import android.view.View

import cn.garberio.appcore.core.GenApp
import cn.garberio.appcore.ui.base.BaseActivity
import cn.garberio.appcore.util.CommonUtil
import cn.garberio.appcore.util.net.MessageDataEvent

import com.garvonix.zhuling.R
import com.garvonix.zhuling.core.App
import com.garvonix.zhuling.di.component.DaggerViewComponent

import kotlinx.android.synthetic.main.activity_add_note.*

class AddNoteActivity : BaseActivity() {
    override fun getContentViewId(): Int {
        return R.layout.activity_add_note
    }

    override fun initViews() {
        toolbar.setNavigationIcon(R.mipmap.icon_back_arrow)
        toolbar.setNavigationOnClickListener { onBackPressed() }
        tv_title.text = "备注"

        et_note.addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // The count uses trimmed text, so "  ab " shows 2/200; the 200 here is only
                // display text.
                val length = et_note.text.toString().trim().length
                tv_note_tip.text = "$length/200"
            }

        })

        val data = intent.getStringExtra("data")

        // A missing extra becomes an empty string, so the field and the selection index below
        // never see null.
        et_note.setText(data?:"")
        // Places the cursor after the pre-filled text.
        et_note.setSelection((data?:"").length)

        tv_right.setOnClickListener {
            val content = et_note.text.toString().trim()
            GenApp.bus.post(MessageDataEvent("Note",content))
            // The keyboard is closed before `finish` so it does not stay open over the previous
            // screen.
            CommonUtil.closeKeyboard(this@AddNoteActivity)
            finish()
        }
    }

    override fun onActivityInject() {
        DaggerViewComponent.builder()
            .appComponent(App.appComponent)
            .build()
            .inject(this@AddNoteActivity)
    }

    // Clicks on this screen are handled by the `tv_right` lambda, so this handler has no branches.
    override fun onClick(v: View?) {
        when(v?.id){

        }
    }
}
