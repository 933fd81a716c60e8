/*
 * Draws one bottom-bar tab: a resource icon centred in a slot ITEM_WIDTH pixels wide, a text label
 * under it, and optional overlays. The overlays come from the TabNotice and BadgeCounter that
 * TabBarButton shares with this drawable. All positions are computed from ITEM_WIDTH and dpToPx
 * values relative to the canvas origin, not from getBounds. Bitmaps are decoded once in the
 * constructor, but the flags and count are read on every draw. Changing them and invalidating the
 * button is therefore enough to update the picture.
 */
package com.pelvano.frag;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

import java.io.IOException;
import java.io.InputStream;

import com.pelvano.activity.R;
import com.pelvano.util.DensityUtil;
import com.pelvano.util.ScreenUtil;

/**
 * 底部导航标签
 */
public class TabIconDrawable extends Drawable {

    // 每个item的宽度
    public static int ITEM_WIDTH = (ScreenUtil.getScreenWidth() - DensityUtil.dpToPx(22.0F)) / 4;

    Context context;
    private Bitmap iconBitmap;
    private Bitmap newBadgeBitmap;
    private Bitmap redPointBitmap;
    private String label;
    private TabBarButton.TabNotice tabNotice;
    private TabBarButton.BadgeCounter badgeCounter;

    public TabIconDrawable(Context context, int icon, String lab) {
        this.context = context;
        label = lab;
        // The stream is closed in finally even if decoding throws, and a failure to close it is
        // ignored.
        InputStream iconStream = context.getResources().openRawResource(icon);
        try {
            iconBitmap = BitmapFactory.decodeStream(iconStream);
        } finally {
            try {
                iconStream.close();
            } catch (IOException ignored) {
            }
        }
        // Each drawable decodes its own copies of the new-badge and red-point bitmaps, whether or
        // not they are ever shown.
        newBadgeBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.home_camera_tip);
        redPointBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.red_point);
    }

    public TabBarButton.TabNotice getNotice() {
        return tabNotice;
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
    }

    @Override
    public int getOpacity() {
        return 0;
    }

    @Override
    public void draw(Canvas canvas) {
        int imgWidth = context.getResources().getDimensionPixelSize(R.dimen.main_navigation_bottom_icon_width);
        int imgHeight = context.getResources().getDimensionPixelSize(R.dimen.main_navigation_bottom_icon_height);

        // ITEM_WIDTH is set once at class load to a quarter of the screen width minus dpToPx(22).
        // With a 1080 px width and dpToPx(22) of 66 it is 253, and a 60 px wide icon gets imgX =
        // 96 minus dpToPx(1).
        int imgX = (ITEM_WIDTH - imgWidth) / 2 - DensityUtil.dpToPx(1.0F);
        int imgY = DensityUtil.dpToPx(4.0F);
        canvas.drawColor(0x00000000);
        // This paint is used for the badge count text at the end; the label uses textPaint below.
        Paint paint = new Paint();
        paint.setColor(0xffffffff);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(DensityUtil.dpToPx(13.0F));
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        paint.setFakeBoldText(true);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setAntiAlias(true);

        Rect iconShowArea = new Rect(imgX, imgY, imgX + imgWidth, imgY + imgHeight);
        canvas.drawBitmap(iconBitmap, null, iconShowArea, null);

        Paint textPaint = new Paint();
        textPaint.setColor(Color.WHITE);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextSize(DensityUtil.dpToPx(13.0F));
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setAntiAlias(true);
        // With centre alignment, x is the centre of the label. y is its baseline, 13 dpToPx below
        // the bottom of the icon.
        canvas.drawText(label, ITEM_WIDTH / 2 - DensityUtil.dpToPx(1.0F), imgY + imgHeight + DensityUtil.dpToPx(13.0F), textPaint);

        if (tabNotice != null) {

            // Both overlays can be drawn together, and a null flag counts as off.
            if (tabNotice.getNewFlag() != null && tabNotice.getNewFlag()) {

                Paint newPaint = new Paint();
                newPaint.setAntiAlias(true);
                newPaint.setFilterBitmap(true);
                newPaint.setDither(true);

                int size = context.getResources().getDimensionPixelSize(R.dimen.main_navigation_bottom_icon_new_width);
                int newGap = DensityUtil.dpToPx(8.0F);
                // A square in the top-right corner, inset by newGap from the right and top edges.
                // With ITEM_WIDTH 253, newGap 24 and size 30, the area runs left 199, top 24,
                // right 229, bottom 54.
                Rect newArea = new Rect(ITEM_WIDTH - newGap - size, newGap, ITEM_WIDTH - newGap,
                        newGap + size);

                canvas.drawBitmap(newBadgeBitmap, null, newArea, newPaint);
            }

            if (tabNotice.getRedPointFlag() != null && tabNotice.getRedPointFlag()) {

                Paint newPaint = new Paint();
                newPaint.setAntiAlias(true);
                newPaint.setFilterBitmap(true);
                newPaint.setDither(true);

                int size = context.getResources().getDimensionPixelSize(R.dimen.main_navigation_bottom_item_red_point);
                // The right inset is a quarter of the slot width, truncated to an int. For
                // example, 0.25 * 253 = 63.25 gives 63, so a 15 px dot spans x 175 to 190.
                int newGap = (int) (0.25F * ITEM_WIDTH);
                int newTopGap = DensityUtil.dpToPx(7.5f);
                Rect newArea = new Rect(ITEM_WIDTH - newGap - size, newTopGap, ITEM_WIDTH - newGap,
                        newTopGap + size);

                canvas.drawBitmap(redPointBitmap, null, newArea, newPaint);
            }

        }

        if (badgeCounter != null && badgeCounter.getDisplayText() != null) {
            String text = badgeCounter.getDisplayText().toString();

            // countX is the horizontal centre of both the pill and the count text; countY is the
            // text baseline.
            float countX = ITEM_WIDTH - DensityUtil.dpToPx(23.0F);
            float countY = imgY + DensityUtil.dpToPx(12.0F);
            float[] widths = new float[text.length()];
            paint.getTextWidths(text, widths);
            float totalWidth = 0;
            for (int i = 0; i < widths.length; i++) {
                totalWidth += widths[i];
            }

            Paint.FontMetrics metrics = paint.getFontMetrics();
            // Font metrics top is negative, so this gives the full height from top to descent.
            float height = metrics.descent - metrics.top;

            // Short counts get a circle: if the text width plus dpToPx(10) is less than the
            // height, the width becomes the height.
            float width = Math.max(height, totalWidth + DensityUtil.dpToPx(10.0F));

            Paint circlePaint = new Paint();
            circlePaint.setAntiAlias(true);

            RectF rect = new RectF();
            rect.left = countX - width / 2;
            // The pill is centred vertically on a point dpToPx(4) above the text baseline. A
            // corner radius of half the height makes its ends round.
            rect.top = countY - DensityUtil.dpToPx(4.0F) - height / 2;
            rect.right = rect.left + width;
            rect.bottom = rect.top + height;

            // round size
            float round = height / 2;

            // The gradient runs from y 0 to y height in canvas coordinates. CLAMP fills any part
            // of the pill below that with the end colour.
            Shader shader = new LinearGradient(0, 0, 0, height, 0xfff50000,
                    0xffb10202, Shader.TileMode.CLAMP);

            circlePaint.setStyle(Paint.Style.FILL);
            circlePaint.setShader(shader);
            canvas.drawRoundRect(rect, round, round, circlePaint);

            // The same rect is drawn again as a white outline over the fill, and the text goes on
            // top last. This order keeps the text visible.
            circlePaint.setStyle(Paint.Style.STROKE);
            circlePaint.setShader(null);
            circlePaint.setColor(0xffffffff);
            circlePaint.setStrokeWidth(DensityUtil.dpToPx(2.0F));
            canvas.drawRoundRect(rect, round, round, circlePaint);

            canvas.drawText(text, countX, countY, paint);
        }

    }

    public void setBadgeCounter(TabBarButton.BadgeCounter counter) {
        badgeCounter = counter;
    }

    public void setNotice(TabBarButton.TabNotice notice) {
        tabNotice = notice;
    }

}
