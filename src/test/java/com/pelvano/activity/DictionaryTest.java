/*
 * These tests check how the dictionary database is filled at start and the first-run guide. They
 * read the SQLite file directly rather than going through the app. localTables takes a snapshot of
 * every table whose name starts with v. startAndSync starts the splash and polls that snapshot
 * until a given table version is recorded. Tests that edit the fake server's dictionaries do so
 * under the state's lock and put the seeded object back in finally, so later tests see the shipped
 * data.
 */
package com.pelvano.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.pelvano.activity.index.IndexActivity;
import com.pelvano.database.CityDbLoader;
import com.pelvano.database.DictDatabase;
import com.pelvano.database.SchoolDatabaseHelper;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Map;
import java.util.TreeMap;

/** J1, J2: the start syncs the dictionaries into the local database; the first run shows the guide. */
public class DictionaryTest extends AppTest {

    /** table → "id:name,..." as the local dictionary database holds it; v1dictversion as "table:version". */
    private static Map<String, String> localTables() {
        Map<String, String> tables = new TreeMap<>();
        // Flag 0 opens the file read-write with no cursor factory, at the path DictDatabase itself
        // uses. The finally block closes it on every poll, so repeated calls from waitUntil don't
        // pile up open handles.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(DictDatabase.dbDirPath + "/" + DictDatabase.dbFileName, null, 0);
        // The LIKE 'v%' pattern selects the dictionary tables, v1dictversion among them, and
        // leaves out names such as android_metadata and sqlite_sequence.
        try (Cursor names = db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table' AND name LIKE 'v%'", null)) {
            while (names.moveToNext()) {
                String table = names.getString(0);
                StringBuilder rows = new StringBuilder();
                // ORDER BY 1 sorts on the first column. Only the first two columns are read, so
                // rows (2,b),(1,a) become "1:a,2:b,".
                try (Cursor c = db.rawQuery("SELECT * FROM " + table + " ORDER BY 1", null)) {
                    while (c.moveToNext()) rows.append(c.getString(0)).append(':').append(c.getString(1)).append(',');
                }
                tables.put(table, rows.toString());
            }
        } finally {
            db.close();
        }
        return tables;
    }

    private static SplashActivity startAndSync(String table, int version) {
        // Marks the guide as already seen. This is the value the guide itself writes, as
        // firstRunShowsGuideThenIndexAndNotAgain checks, so the splash moves on without showing
        // it.
        context().getSharedPreferences("my_pref", 0).edit().putString("guide_activity", "false").commit();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The trailing comma makes "v1corpindustry:3," match version 3 alone and not 30.
        waitUntil(() -> localTables().get("v1dictversion").contains(table + ":" + version + ","));
        return splash;
    }

    @Test
    public void startSyncsChangedTableAndCompanyPageShowsNewName() {
        JsonObject seeded;
        // The same lock is taken again in finally for the restore, so the server state is read and
        // written under one monitor.
        synchronized (server.state()) {
            seeded = server.state().dicts.get("v1corpindustry");
            // The edit goes to a deep copy, leaving the seeded object intact for the restore.
            JsonObject changed = seeded.deepCopy();
            // The raised tableVer is the version startAndSync waits to see recorded locally. The
            // fifth entry of versions is renamed, and the company page is expected to show that
            // new name.
            changed.addProperty("tableVer", 3);
            changed.getAsJsonArray("versions").get(4).getAsJsonObject().addProperty("name", "快递物流");
            server.state().dicts.put("v1corpindustry", changed);
        }
        try {
            SplashActivity splash = startAndSync("v1corpindustry", 3);
            // Moves the clock 2500 ms so the splash's timed step runs before follow expects
            // IndexActivity.
            advance(2500);
            follow(splash, IndexActivity.class);

            // 南京速达物流 (corp 4, industry 5), opened as the job detail opens it
            Intent intent = new Intent(context(), Act_Corp.class).putExtra("jobId", 2002).putExtra("corpId", 4);
            Act_Corp corp = Robolectric.buildActivity(Act_Corp.class, intent).setup().get();
            TextView industry = (TextView) corp.findViewById(R.id.tv_Industry);
            // The industry text is filled in asynchronously, so an empty label means it hasn't
            // loaded yet.
            waitUntil(() -> industry.getText().length() > 0);
            assertEquals("快递物流", industry.getText().toString());
        } finally {
            synchronized (server.state()) {
                server.state().dicts.put("v1corpindustry", seeded);
            }
        }
    }

    @Test
    public void firstRunShowsGuideThenIndexAndNotAgain() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        advance(2500);
        GuideActivity guide = follow(splash, GuideActivity.class);
        ViewPager pager = (ViewPager) guide.findViewById(R.id.guidePages);
        // Three pages, so index 2 set below is the last one.
        assertEquals(3, pager.getAdapter().getCount());

        pager.setCurrentItem(2);
        advance(1000);
        View last = null;
        // Only pages the pager has created are its children. The loop keeps the one whose texts
        // contain 点击进入, which exists once the last page is current.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (texts(pager.getChildAt(i)).contains("点击进入")) last = pager.getChildAt(i);
        }
        last.performClick();
        follow(guide, IndexActivity.class);
        assertTrue(guide.isFinishing());
        // After the guide the preference reads "false", and the second splash below goes straight
        // to IndexActivity.
        assertEquals("false", context().getSharedPreferences("my_pref", 0).getString("guide_activity", ""));

        SplashActivity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
        advance(2500);
        follow(again, IndexActivity.class);
    }

    @Test
    public void syncedTablesKeepTheirIdsAndSurviveTheNextStart() {
        // A snapshot of the shipped database, taken before any sync.
        Map<String, String> shipped = localTables();
        // The test waits on v1jobregistatus reaching version 2 and then compares every table.
        startAndSync("v1jobregistatus", 2);
        Map<String, String> synced = localTables();

        // The server's tables (version 2) hold the ids the shipped database (version 1) holds.
        for (String table : shipped.keySet()) {
            if (table.equals("v1dictversion")) {
                // Each version entry moves from 1 to 2, so "t:1," becomes "t:2,".
                assertEquals(shipped.get(table).replace(":1,", ":2,"), synced.get(table));
            } else {
                // Names may differ, but the ids must not. The table name is the assertion message,
                // so a failure names the table.
                assertEquals(table, ids(shipped.get(table)), ids(synced.get(table)));
            }
        }

        // The next starts open the databases as MyApplication does; the synced rows stay.
        for (int start = 0; start < 2; start++) {
            // Each round only opens and closes the three helpers. The snapshot must still equal
            // the synced one after both rounds.
            DictDatabase dict = new DictDatabase(context());
            dict.open();
            dict.close();
            SchoolDatabaseHelper school = new SchoolDatabaseHelper(context());
            school.open();
            school.close();
            CityDbLoader city = new CityDbLoader(context());
            city.open();
            city.close();
            assertEquals(synced, localTables());
        }
    }

    /** The image tables the sync replaces take the given rows, say so, and leave the caller's list as it was. */
    @Test
    public void replacingAnImageTableReportsSuccessAndLeavesTheList() {
        // Two rows: id 1 named bg1.png and id 2 named bg2.png.
        java.util.List<com.pelvano.dto.DictItem> rows = new java.util.ArrayList<>();
        for (int id = 1; id <= 2; id++) {
            com.pelvano.dto.DictItem row = new com.pelvano.dto.DictItem();
            row.setId(id);
            row.setName("bg" + id + ".png");
            rows.add(row);
        }
        assertTrue(com.pelvano.database.ExpressBgPhotoDb.replaceAll(rows));
        assertTrue(com.pelvano.database.JobTypeLogoDao.replaceAllJobTypeLogos(rows));
        // Both rows are still in the caller's list after both replace calls.
        assertEquals(2, rows.size());
        // The expected values use localTables' "id:name," form, in id order.
        assertEquals("1:bg1.png,2:bg2.png,", localTables().get("v2expressbgphoto"));
        assertEquals("1:bg1.png,2:bg2.png,", localTables().get("v1jobtypelogo"));
    }

    private static String ids(String rows) {
        // The pattern turns each ":name," into ",", so "3:x,4:y," becomes "3,4,", leaving only the
        // ids.
        return rows.replaceAll(":[^,]*,", ",");
    }
}
