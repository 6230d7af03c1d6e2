package com.garvonix.zhuling.widget

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

/**
 * Groups a bank card number in fours: "6222021234567" shows as "6222 0212 3456 7".
 */
class BankNumberTextWatcher(var editText: EditText) : TextWatcher {

    override fun afterTextChanged(s: Editable) {
        val text = NumberTextUtil.group(s.toString(), 4)
        // Setting the grouped text calls back here once more, with nothing left to change.
        if (text != s.toString()) {
            editText.setText(text)
            editText.setSelection(text.length) //定位光标在最后位置
        }
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
    }
}
