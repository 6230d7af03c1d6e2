// Stand-in for the AREditText rich editor (com.chinalwb.are.AREditText): an EditText whose text is read and written
// as HTML through android.text.Html; images (<img src>) become AreImageSpans.
package com.chinalwb.are;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.widget.EditText;

import com.chinalwb.are.spans.AreImageSpan;

public class AREditText extends EditText {
    public AREditText(Context context) {
        super(context);
    }

    public AREditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AREditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @SuppressWarnings("deprecation")
    public String getHtml() {
        // Gives android.text.Html markup; the library converts the text with its own Html class
        // and its own tags.
        return Html.toHtml(getText());
    }

    @SuppressWarnings("deprecation")
    public void fromHtml(String html) {
        SpannableStringBuilder text = new SpannableStringBuilder(
                Html.fromHtml(html, source -> new ColorDrawable(Color.TRANSPARENT), null));
        for (ImageSpan span : text.getSpans(0, text.length(), ImageSpan.class)) {
            int start = text.getSpanStart(span);
            int end = text.getSpanEnd(span);
            int flags = text.getSpanFlags(span);
            text.removeSpan(span);
            text.setSpan(new AreImageSpan(this, span.getSource()), start, end, flags);
        }
        setText(text);
    }
}
