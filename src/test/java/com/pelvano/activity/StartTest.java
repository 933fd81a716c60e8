/*
 * Runs the launcher start in Hefei through to IndexActivity, then checks the bottom tab count, the
 * Home tab's job list once it has rows, and the city label. It also prints the whole window's text
 * as a readable record of what the start reached.
 */
package com.pelvano.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.RadioGroup;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelvano.activity.index.IndexActivity;

import org.junit.Test;

/** J1, J3, J4: the launcher start reaches IndexActivity with its tabs and the Home tab's jobs. */
public class StartTest extends AppTest {

    @Test
    public void startReachesIndexWithHomeJobs() {
        IndexActivity index = follow(startInHefei(), IndexActivity.class);

        RadioGroup tabs = (RadioGroup) index.findViewById(R.id.rg_bottom_one);
        assertEquals(4, tabs.getChildCount());
        ListView jobs = ((PullToRefreshListView) index.findViewById(R.id.list_home)).getRefreshableView();
        // Home jobs arrive from the server after the screen appears, so the test waits for at
        // least one row.
        waitUntil(() -> rows(jobs) > 0);
        String shown = texts(jobs);
        System.out.println("Arrived on " + index.getClass().getSimpleName() + ":\n" + texts(index.getWindow().getDecorView()));
        // Job rows are expected to show a wage, so the 元 unit must appear somewhere in the list
        // text.
        assertTrue(shown, shown.contains("元"));
        assertEquals("合肥市", ((android.widget.TextView) index.findViewById(R.id.tv_city)).getText().toString());
    }
}
