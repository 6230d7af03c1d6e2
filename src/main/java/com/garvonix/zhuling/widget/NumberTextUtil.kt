package com.garvonix.zhuling.widget

import android.widget.EditText

class NumberTextUtil {

    /**
     * Fills editText with text grouped by spaces: an 11-digit phone number as 3-4-4
     * ("138 1234 5678"), any other number in fours (bank card).
     */
    fun getBlankNumberText(editText: EditText, text: String?) {
        val digits = text?.replace(" ", "") ?: ""
        val blank = if (digits.length == 11) {
            digits.substring(0, 3) + " " + group(digits.substring(3), 4)
        } else {
            group(digits, 4)
        }
        editText.setText(blank)
        editText.setSelection(blank.length)
    }

    companion object {
        /**
         * Drops the spaces of text and puts one after every size characters.
         */
        fun group(text: String, size: Int): String {
            val digits = text.replace(" ", "")
            val sb = StringBuilder()
            for (i in digits.indices) {
                if (i > 0 && i % size == 0) {
                    sb.append(' ')
                }
                sb.append(digits[i])
            }
            return sb.toString()
        }
    }
}
