/*
 * Click handler for YimiTableLayout time cells that toggles a cell's check mark and mirrors the
 * change into the times grid.
 */
package com.pelvano.view;

import android.view.View;
import android.widget.TextView;

/**
 * 点击时间表格的格子：在选中（√）与未选之间切换，同时更新times。tag为"行,列,0/1"
 */
class TimeCellClickListener implements View.OnClickListener {

    final YimiTableLayout table;

    TimeCellClickListener(YimiTableLayout table) {
        this.table = table;
    }

    @Override
    public void onClick(View v) {
        TextView cell = (TextView) v;
        String[] tag = ((String) cell.getTag()).split(",");
        int row = Integer.parseInt(tag[0]);
        int col = Integer.parseInt(tag[1]);
        // Row and column are 1-based. For example, tag "2,3,0" sets times[1][2] to 1 and rewrites
        // the tag to "2,3,1", which the next tap reverses.
        if ("1".equals(tag[2])) {
            table.times[row - 1][col - 1] = 0;
            cell.setTag(row + "," + col + ",0");
            cell.setText("");
        } else {
            table.times[row - 1][col - 1] = 1;
            cell.setTag(row + "," + col + ",1");
            cell.setText("√");
        }
    }
}
