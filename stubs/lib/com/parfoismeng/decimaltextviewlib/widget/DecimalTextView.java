// Stand-in for DecimalTextView (com.parfoismeng.decimaltextviewlib.widget.DecimalTextView): a TextView showing the
// number it is given with two decimals, rounded half up (null shows as 0.00).
package com.parfoismeng.decimaltextviewlib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class DecimalTextView extends TextView {
    private Double decimalValue;

    public DecimalTextView(Context context) {
        super(context);
    }

    public DecimalTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DecimalTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public Double getDecimalValue() {
        return decimalValue;
    }

    public void setDecimalValue(Double value) {
        decimalValue = value;
        BigDecimal shown = value == null ? BigDecimal.ZERO : BigDecimal.valueOf(value);
        setText(shown.setScale(2, RoundingMode.HALF_UP).toPlainString());
    }
}
