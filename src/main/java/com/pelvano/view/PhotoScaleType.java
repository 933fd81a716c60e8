/*
 * Fresco scale type that sizes the image to the screen width and centres it in the parent rect.
 */
package com.pelvano.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Rect;

import com.facebook.drawee.drawable.ScalingUtils;

/**
 * 图片按屏幕宽度缩放，在显示区域内上下居中
 */
class PhotoScaleType extends ScalingUtils.AbstractScaleType {

    private final int screenWidth;

    PhotoScaleType(Context context) {
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
    }

    @Override
    public void getTransformImpl(Matrix outTransform, Rect parentRect, int childWidth, int childHeight,
                                 float focusX, float focusY, float scaleX, float scaleY) {
        // Example: a screen 1080 wide, an image of 540x800 and a parent of 1080x1920 at 0,0 give
        // scale 2, dx 0 and dy (1920-1600)/2 = 160. The translation is rounded by adding 0.5
        // before the int cast.
        float scale = (float) screenWidth / childWidth;
        float dx = parentRect.left + (parentRect.width() - childWidth * scale) * 0.5f;
        float dy = parentRect.top + (parentRect.height() - childHeight * scale) * 0.5f;
        outTransform.setScale(scale, scale);
        outTransform.postTranslate((int) (dx + 0.5f), (int) (dy + 0.5f));
    }
}
