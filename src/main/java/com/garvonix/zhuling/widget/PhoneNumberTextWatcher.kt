/*
 * Formats phone input as 3-4-4 groups by adding a space when the length reaches 4 or 9 while
 * typing, and by removing the last character at those lengths while deleting.
 */
package com.garvonix.zhuling.widget

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

class PhoneNumberTextWatcher(var editText: EditText,var changeText:()->Unit = {}) : TextWatcher {
    var isDelete = false//是否删除字符

    var lastContentLength = 0

    override fun afterTextChanged(s: Editable) {
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
    }

    // For example, typing "1234" becomes "123 4". setText then re-enters this method at length 5,
    // where nothing changes, so changeText runs twice. Deleting back to "123 " removes the space.
    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        val sb = StringBuffer(s)
        isDelete = s.length <= lastContentLength

        if (!isDelete && (s.length == 4 || s.length == 9)) {
            if (s.length == 4) {
                sb.insert(3, " ")//在第3个字符位置插入空格
            } else {
                sb.insert(8, " ")//在第8个字符位置插入空格
            }
            setContent(sb)
        }

        if (isDelete && (s.length == 4 || s.length == 9)) {
            sb.deleteCharAt(sb.length - 1)
            setContent(sb)
        }
        lastContentLength = sb.length
        changeText()
    }

    private fun setContent(sb: StringBuffer) {
        editText.setText(sb.toString())
        editText.setSelection(sb.length) //定位光标在最后位置
    }
}
