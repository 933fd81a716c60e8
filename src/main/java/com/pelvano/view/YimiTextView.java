/*
 * Plain text view that returns false from getDefaultEditable, so TextView treats it as not
 * editable by default.
 */
package com.pelvano.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 对于textView的基本属性的设置，为不可编辑
 */
public class YimiTextView extends TextView{
    public YimiTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public YimiTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YimiTextView(Context context) {
        super(context);
    }

    @Override
    public boolean getDefaultEditable() {
        return false;
    }
}
