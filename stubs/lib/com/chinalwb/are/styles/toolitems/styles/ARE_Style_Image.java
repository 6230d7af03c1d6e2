// Stand-in for the AREditText rich editor (com.chinalwb.are.styles.toolitems.styles.ARE_Style_Image): the image tool;
// insertImage puts an image at the editor's cursor. The app handles the tool's ImageView clicks itself.
package com.chinalwb.are.styles.toolitems.styles;

import android.text.Editable;
import android.text.Spanned;
import android.widget.ImageView;

import com.chinalwb.are.AREditText;
import com.chinalwb.are.spans.AreImageSpan;

public class ARE_Style_Image {
    private final AREditText editText;

    public ARE_Style_Image(AREditText editText, ImageView imageView) {
        this.editText = editText;
    }

    /** src: the image's URL. */
    public void insertImage(Object src, AreImageSpan.ImageType type) {
        Editable text = editText.getEditableText();
        int start = editText.getSelectionStart();
        if (start < 0) {
            start = text.length();
        }
        text.insert(start, "\uFFFC");
        text.setSpan(new AreImageSpan(editText, String.valueOf(src)), start, start + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
