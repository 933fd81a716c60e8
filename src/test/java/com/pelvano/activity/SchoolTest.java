/*
 * Drives the university picker in Robolectric: a resume form's university field opens the city
 * list, a city opens the school list, and typing into the search box filters that list. The rows
 * helper reads each row's text by building the row from the adapter, and search only sets the
 * box's text, so every list assertion shows what the school screen did with that change. The first
 * test uses a located city and a pinyin search, then checks the saved prefs and the form after it
 * comes back. The second uses the city list offline, a name search, the trailing 其他 row, and a
 * search made after the school database file is deleted.
 */
package com.pelvano.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.google.gson.JsonObject;
import com.pelvano.activity.school.Act_School;
import com.pelvano.activity.school.Act_SelectCity;
import com.pelvano.database.SchoolDatabaseHelper;
import com.pelvano.util.AppPrefs;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

/** J33: the university picker (located or listed city, then a school found by name or pinyin). */
public class SchoolTest extends AppTest {

    /** The text of each row of a list (header rows skipped), one per line. */
    private static String rows(ListView list, int textId) {
        // Rows come from adapter.getView with a null convertView, so each one is built fresh and
        // its text can be read even when the list has not laid it out.
        StringBuilder out = new StringBuilder();
        ListAdapter adapter = list.getAdapter();
        // The loop starts at the header count because getCount on a list with headers includes
        // them. With one header and a count of 3, rows 1 and 2 are read. A list with no adapter
        // yields an empty string, which the tests compare against "".
        for (int i = list.getHeaderViewsCount(); adapter != null && i < adapter.getCount(); i++) {
            out.append(((TextView) adapter.getView(i, null, list).findViewById(textId)).getText()).append('\n');
        }
        return out.toString();
    }

    /**
     * Only the text changes. The filtering is left to the school screen's own reaction to the
     * edit, and the tests read the list right after this call.
     */
    private static void search(Act_School school, String keyword) {
        ((EditText) school.findViewById(R.id.searchView)).setText(keyword);
    }

    @Test
    public void schoolOfTheLocatedCityFoundByPinyinIsShownAndSavedInTheResume() throws Exception {
        // The located row's label later has to resolve to 合肥市, so a device location is set before
        // any screen is built, and time is advanced once so the location can settle.
        LocationClient.setDeviceLocation(new BDLocation(31.82, 117.23, 30));
        advance(100);
        JsonObject user = ResumeTest.newUserLoggedIn();
        // The resume is written while holding the server state's monitor, the same way every other
        // test touches that shared state. It has a name and sex but no school.
        synchronized (server.state()) {
            JsonObject r = new JsonObject();
            r.addProperty("name", "王芳");
            r.addProperty("sex", 2);
            server.state().resumes.put(user.get("id").getAsInt(), r);
        }
        ActivityController<Act_UpdateResume> controller = ResumeTest.openResume(new Intent(context(), Act_UpdateResume.class));
        Act_UpdateResume form = controller.get();
        // A resume with no school is expected to show 其他 in the university field.
        assertEquals("其他", ResumeTest.text(form, R.id.et_university));

        form.findViewById(R.id.et_university).performClick();
        // The form is paused and stopped as it would be behind the picker, so that
        // restart().resume() at the end brings it back and lets it show the picked school.
        controller.pause().stop();
        Act_SelectCity cities = follow(form, Act_SelectCity.class);
        ListView list = (ListView) cities.findViewById(R.id.list_view);
        // The located city is a view inside row 0 of the city adapter, not a row of its own. Its
        // name TextView is the tap target.
        TextView located = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.locationLayout).findViewById(R.id.name);
        // The label is filled in asynchronously, so the test waits for the exact city name before
        // tapping.
        waitUntil(() -> "合肥市".equals(located.getText().toString()));
        located.performClick();

        Act_School school = follow(cities, Act_School.class);
        search(school, "hefei");
        ListView schools = (ListView) school.findViewById(R.id.list_view);
        // The pinyin keyword matches both Hefei schools by their pinyin even though neither row
        // contains Latin text.
        assertEquals("合肥工业大学\n合肥学院\n", rows(schools, R.id.proviceTV));
        ResumeTest.tapRow(schools, 0);
        // Picking a school is expected to close both the school list and the city list it came
        // through.
        assertTrue(school.isFinishing() && cities.isFinishing());

        // The saved city id is the one the test expects for the chosen city. The form reads the
        // school back after it resumes.
        assertEquals(2, AppPrefs.getSchoolId());
        assertEquals(340100, AppPrefs.getSchoolCityId());
        controller.restart().resume();
        assertEquals("合肥工业大学", ResumeTest.text(form, R.id.et_university));
    }

    @Test
    public void pickerWorksOfflineSearchesByNameOffersOtherAndSurvivesAFailedSearch() {
        // A null active network makes the device look offline. The city list below must still show
        // its four cities.
        shadowOf((ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Act_SelectCity cities = Robolectric.buildActivity(Act_SelectCity.class).setup().get();
        ListView list = (ListView) cities.findViewById(R.id.list_view);
        assertEquals("北京市\n合肥市\n南京市\n上海市\n", rows(list, R.id.name));

        // 南京市: the job city stays as it was
        ResumeTest.tapRow(list, 3);
        Act_School school = follow(cities, Act_School.class);
        // Pref state is checked right after the city tap, before any school has been picked.
        assertNull(AppPrefs.getCity());
        ListView schools = (ListView) school.findViewById(R.id.list_view);
        String all = rows(schools, R.id.proviceTV);
        // Only the ends of the full list are checked. The last row is the 其他 entry, which follows
        // the city's schools.
        assertTrue(all, all.startsWith("南京大学\n") && all.endsWith("南京邮电大学\n其他\n"));
        search(school, "理工");
        assertEquals("南京理工大学\n", rows(schools, R.id.proviceTV));
        search(school, "复旦");
        // A keyword that matches nothing in this city gives an empty list, not an error row.
        assertEquals("", rows(schools, R.id.proviceTV));

        // "其他" from a second visit
        ResumeTest.tapRow(list, 3);
        // The city screen has not finished, because no school was picked, so it can be tapped
        // again to open a second school screen.
        Act_School again = follow(cities, Act_School.class);
        ListView otherList = (ListView) again.findViewById(R.id.list_view);
        // The last adapter position is the 其他 row. Picking it saves school id 0 together with the
        // city's id.
        ResumeTest.tapRow(otherList, otherList.getAdapter().getCount() - 1);
        assertEquals("其他", AppPrefs.getSchoolName());
        assertEquals(0, AppPrefs.getSchoolId());
        assertEquals(320100, AppPrefs.getSchoolCityId());
        // Picking in the second school screen also finishes the first one, which was still open.
        assertTrue(again.isFinishing() && school.isFinishing() && cities.isFinishing());

        // a search that fails (the school database is gone) leaves an empty list
        assertTrue(new File(SchoolDatabaseHelper.DB_DIR_PATH + "/" + SchoolDatabaseHelper.DB_FILE_NAME).delete());
        // The search goes to the first school screen, whose list is schools. With the database
        // file gone the query fails, and the list must end up empty rather than keep old rows.
        search(school, "南京");
        assertEquals("", rows(schools, R.id.proviceTV));
    }
}
