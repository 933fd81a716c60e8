/*
 * Vertical index bar that draws a column of letters and reports which one the finger is over. The
 * view's height is split evenly among the letters for both drawing and hit-testing, so a touch at
 * a given y maps to the letter drawn there. During a touch the bar gets a tinted background and
 * the current letter is highlighted; lifting or cancelling clears both.
 */
package com.pelvano.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.pelvano.util.DensityUtil;

public class MyLetterListView extends View {
    /**
     * Starts as an empty array, so drawing returns early and touches report nothing until
     * setLetters is called.
     */
    private String[] letters = new String[]{};  //字母集合
    /**
     * -1 means no letter is highlighted; a touch ends by restoring it.
     */
    private int selectedIndex = -1;
    private Paint paint = new Paint();
    private boolean touching = false;

    private OnTouchingLetterChangedListener listener;

    public MyLetterListView(Context context) {
        super(context);
    }

    public MyLetterListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyLetterListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setLetters(String[] letters){
        this.letters = letters;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (touching) {
            canvas.drawColor(Color.parseColor("#10000000"));
        }

        if(letters.length == 0){
            return;
        }

        int height = getHeight(); //获取对应高度
        int width = getWidth();
        // Integer division: a 260 px bar with 26 letters gives 10 px per slot, and letter i sits
        // on baseline 10*(i+1), the bottom of its slot.
        int eachHeight = height / letters.length;
        for (int i = 0; i < letters.length; i++) {
            paint.setColor(Color.parseColor("#515151")); //设置字体颜色
            paint.setTypeface(Typeface.DEFAULT_BOLD); //设置字体
            paint.setAntiAlias(true);  //设置是否抗锯齿
            paint.setTextSize(DensityUtil.dpToPx(10)); //设置字体大小

            if (i == selectedIndex) { //给被选中的字母设置不同颜色
                paint.setColor(Color.parseColor("#3399ff"));
                paint.setFakeBoldText(true);
            }
            float xPos = width/2 - paint.measureText(letters[i])/2;
            float yPos = eachHeight * i + eachHeight ; //从这里可以看出，字母的高度平均分
            canvas.drawText(letters[i], xPos, yPos, paint);
            // Clears the selected colour and fake bold so the next letter starts again from the
            // default style set at the top of the loop.
            paint.reset();//重置画笔
        }
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int action = event.getAction();
        float y = event.getY();//点击y坐标
        int tmpIndex = selectedIndex;
        OnTouchingLetterChangedListener listener = this.listener;
        // Example: height 260, 26 letters, y = 55 gives 55/260*26 = 5.5, truncated to index 5;
        // indices outside 0 to length-1 are ignored below.
        int index = (int) ((y / getHeight()) * letters.length); //点击y坐标所占百分比乘以字母数组长度就等于数组中索引值,利用这个可以得到你当前所点击的字符

        switch (action){
            case MotionEvent.ACTION_DOWN:
                touching = true;
                // The listener fires only when the finger enters a different letter, so moving
                // within one slot does not repeat the callback.
                if(tmpIndex != index){
                    if(listener != null && index >= 0 && index < letters.length){
                        listener.onTouchingLetterChanged(letters[index]);
                        selectedIndex = index;
                        invalidate();
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if(tmpIndex != index){
                    if (listener != null && index >= 0 && index < letters.length) {
                        listener.onTouchingLetterChanged(letters[index]);
                        selectedIndex = index;
                        invalidate();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touching = false;
                selectedIndex = -1;
                invalidate();
                break;
        }
        // Every event is consumed here without calling super, so this view keeps the whole
        // gesture.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener){
        this.listener = listener;
    }

    public interface OnTouchingLetterChangedListener{
        void onTouchingLetterChanged(String s);
    }
}
