/*
 * Grid view that measures tall enough to show all its rows, so it can sit inside a scrolling
 * parent without scrolling itself.
 */
package com.pelvano.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 自定义GridView，测量时高度按内容全部展开
 */
public class YimiGridView extends GridView {

    public YimiGridView(Context context) {
        super(context);
    }

    public YimiGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    public YimiGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Shifting by 2 keeps the size within MeasureSpec's 30 size bits; AT_MOST with this bound
        // lets the grid take its full content height.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }


}
