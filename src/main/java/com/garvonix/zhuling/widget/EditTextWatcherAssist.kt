package com.garvonix.zhuling.widget

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import java.util.WeakHashMap

/**
 * Binds an EditText of a list row to its position: sets the row's text, then reports each edit with
 * that position. A rebind first removes the watcher of the earlier bind, so a reused row view never
 * reports for its old position and setting the text reports nothing.
 */
class EditTextWatcherAssist<T> {

    interface InputListener<T> {
        fun onTextChanged(s: CharSequence?, editText: EditText?, position: Int, parameter: T?)
    }

    fun bindListener(text: String?, position: Int, editText: EditText, listener: InputListener<T>) {
        bindListener(text, position, editText) { s, et, pos, parameter ->
            listener.onTextChanged(s, et, pos, parameter)
        }
    }

    fun bindListener(
        text: String?,
        position: Int,
        editText: EditText,
        listener: (s: CharSequence?, editText: EditText, position: Int, parameter: T?) -> Unit
    ) {
        watchers.remove(editText)?.let { editText.removeTextChangedListener(it) }
        editText.tag = position
        editText.setText(text)
        val watcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                listener(s, editText, position, null)
            }

            override fun afterTextChanged(s: Editable?) {
            }
        }
        editText.addTextChangedListener(watcher)
        watchers[editText] = watcher
    }

    companion object {
        private val watchers = WeakHashMap<EditText, TextWatcher>()
    }
}
