/*
 * Weekly availability grid with a header row of weekdays and rows for morning, afternoon and
 * evening. setTimes parses a day-major string into the times matrix and builds the table, marking
 * set slots with a tick and tagging each cell with its position and state; getTimes writes the
 * matrix back in the same format. Cell clicks, when enabled, go to TimeCellClickListener.
 */
package com.pelvano.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.pelvano.util.DensityUtil;

/**
 * 课程时间表格
 */
public class YimiTableLayout extends TableLayout {
    /**
     * Index 0 is blank so the weekdays line up after the period label column of the header row.
     */
    String[] weekdays = {"", "周一", "周二", "周三", "周四", "周五", "周六", "周日"};
    String[] periods = {"上午", "下午", "晚上"};
    /**
     * Indexed [period][day], 3 periods by 7 days; a 1 is shown as a tick.
     */
    int[][] times = new int[3][7];

    public YimiTableLayout(Context context) {
        super(context);
    }

    public YimiTableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public String getTimes() {
        // Output has 7 day groups joined by |, each holding the 3 period values joined by commas;
        // with only Monday afternoon set it is 0,1,0|0,0,0|0,0,0|0,0,0|0,0,0|0,0,0|0,0,0.
        StringBuffer times = new StringBuffer();
        for (int i = 0; i < 7; i++) {
            for (int j = 0; j < 3; j++) {
                times.append(this.times[j][i]);
                if (j != 2) {
                    times.append(",");
                } else {
                    if (i != 6) {
                        times.append("|");
                    }
                }
            }
        }
        return times.toString();
    }

    /**
     * 设置可用时间并生成表格
     *
     * @param times
     */
    public void setTimes(String times, final boolean setClickListener) {
        // Null or empty input returns before any view is built, so no table appears.
        if(TextUtils.isEmpty(times)) {
            return;
        }

        // The | is escaped because split takes a regex. For 1,0,0|0,1,1, Monday morning and
        // Tuesday afternoon and evening become 1; slots not covered by the string keep their
        // previous values, and a non-numeric entry throws NumberFormatException.
        String[] dayTimes = times.split("\\|");
        for (int i = 0; i < dayTimes.length; i++) {
            String[] tmpTimes = dayTimes[i].split(",");
            for (int j = 0; j < tmpTimes.length; j++) {
                this.times[j][i] = Integer.parseInt(tmpTimes[j]);
            }
        }

        // Each pass adds a divider above its row and one more follows the loop, giving 5
        // horizontal lines around 4 rows.
        for (int i = 0; i < 4; i++) { //4行
            addHorizontalDivider();
            TableRow tableRow = new TableRow(getContext());  //行

            if (i == 0) {  //第一行
                // Every row has 8 cells, each preceded by a vertical divider, plus a closing
                // divider: 9 lines in all.
                for (int j = 0; j < 8; j++) {  //8列
                    addVerticalDivider(tableRow);

                    TextView textView = new TextView(getContext());
                    textView.setTextColor(0xff555555);
                    textView.setBackgroundColor(0xffdddddd);
                    textView.setTextSize(16);
                    textView.setGravity(Gravity.CENTER);

                    TableRow.LayoutParams layoutParams = new TableRow.LayoutParams();
                    // Zero width with weight 1 shares the row width equally among the cells.
                    layoutParams.width = 0;
                    layoutParams.weight = 1;
                    layoutParams.gravity = Gravity.CENTER;
                    layoutParams.height = DensityUtil.dpToPx(36);
                    textView.setText(weekdays[j]);
                    tableRow.addView(textView, layoutParams);
                }

                addVerticalDivider(tableRow);
            } else {
                for (int j = 0; j < 8; j++) {  //8列
                    addVerticalDivider(tableRow);

                    final TextView textView = new TextView(getContext());
                    textView.setTextColor(0xff555555);
                    textView.setGravity(Gravity.CENTER);

                    TableRow.LayoutParams layoutParams = new TableRow.LayoutParams();
                    layoutParams.width = 0;
                    layoutParams.weight = 1;
                    layoutParams.gravity = Gravity.CENTER;
                    layoutParams.height = DensityUtil.dpToPx(36);
                    if (j == 0) {
                        // Column 0 of rows 1 to 3 holds the period label, so periods is indexed by
                        // i - 1.
                        textView.setText(periods[i - 1]);
                        textView.setTextSize(16);
                        textView.setBackgroundColor(0xffdddddd);
                    } else {
                        textView.setTextSize(14);

                        if (setClickListener) {
                            textView.setOnClickListener(new TimeCellClickListener(this));
                        }

                        if (this.times[i - 1][j - 1] == 1) {
                            // Tag format is row,column,state; 2,3,1 is Wednesday afternoon, set.
                            textView.setTag(i + "," + j + ",1");
                            textView.setText("√");
                            textView.setBackgroundColor(0);
                        } else {
                            textView.setTag(i + "," + j + ",0");
                        }
                    }

                    tableRow.addView(textView, layoutParams);
                }

                addVerticalDivider(tableRow);
            }

            addView(tableRow, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        }

        addHorizontalDivider();
    }

    /**
     * 在表格中填加竖着的分割线
     *
     * @param tableRow
     */
    private void addVerticalDivider(TableRow tableRow) {
        View divider = new View(getContext());
        divider.setBackgroundColor(Color.rgb(85, 85, 85));
        // 1 dp wide and as tall as the row.
        tableRow.addView(divider, DensityUtil.dpToPx(1), LayoutParams.MATCH_PARENT);
    }

    /**
     * 在表格中填加横着的分割线
     */
    private void addHorizontalDivider() {
        View divider = new View(getContext());
        divider.setBackgroundColor(Color.rgb(85, 85, 85));
        addView(divider, LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(1));
    }

}
