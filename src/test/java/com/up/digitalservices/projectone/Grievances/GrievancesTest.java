/*
 * Tests of the grievances screen, whose two tabs list all complaints and the signed-in user's own.
 * One test opens the screen from Home and checks tab titles, the rows of both lists, newest first,
 * and the complaint image requests. The other feeds raw answers straight into each tab fragment's
 * data field and calls populateList, covering values with commas, braces and colons, an extra
 * field, an empty array and null. rows renders each adapter row, loaded waits until both lists
 * have adapters, and fragment finds a tab fragment by type.
 */
package com.up.digitalservices.projectone.Grievances;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.up.digitalservices.projectone.AppTest;
import com.up.digitalservices.projectone.Home;
import com.up.digitalservices.projectone.R;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.stream.Stream;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;

public class GrievancesTest extends AppTest {

    private static final String IMAGES = "/Newdirectory/grievances/complaintImages/";

    /** Title, address and date of each row the list shows. */
    private static java.util.List<String> rows(ListView list) {
        java.util.List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            // Joined as "title|address|date", e.g. "Open drain|Bus Stand|2019-07-05 09:00:01".
            rows.add(((TextView) row.findViewById(R.id.complaintView)).getText() + "|"
                    + ((TextView) row.findViewById(R.id.locationView)).getText() + "|"
                    + ((TextView) row.findViewById(R.id.timeView)).getText());
        }
        return rows;
    }

    /** Grieveances with both tabs' lists filled from pcjson.php. */
    private static Grieveances loaded(Grieveances screen) {
        // The lists are null until the fragments are inflated, so both a view and an adapter have
        // to exist for each list.
        waitFor(() -> Stream.of(R.id.LatestissuesListView, R.id.MyissuesListView).map(id -> (ListView) screen.findViewById(id))
                .allMatch(list -> list != null && list.getAdapter() != null));
        return screen;
    }

    private static <T> T fragment(Grieveances screen, Class<T> type) {
        // get() throws when no fragment of that type is attached.
        return type.cast(screen.getSupportFragmentManager().getFragments().stream().filter(type::isInstance).findFirst().get());
    }

    @Test
    public void grievancesListAllComplaintsAndTheUsersOwnNewestFirst() throws Exception {
        login("Ravi Kumar", "9876543210", "123412341234");
        Home home = launch(Home.class, new Intent());
        home.findViewById(R.id.homeGrievancesButton).performClick();
        Grieveances screen = loaded((Grieveances) next(home));
        TabLayout tabs = screen.findViewById(R.id.tabs);
        assertEquals(2, tabs.getTabCount());
        assertEquals("Latest issues", tabs.getTabAt(0).getText().toString());
        assertEquals("My issues", tabs.getTabAt(1).getText().toString());

        String garbage = "Garbage not collected|Rajiv Chowk Karimnagar|2018-03-05 08:05:00";
        String light = "Street light not working|Mankammathota Karimnagar|2018-03-03 19:40:00";
        String pothole = "Pothole on main road|Clock Tower Road Karimnagar|2018-03-01 10:15:00";
        assertEquals(Arrays.asList(garbage, light, pothole), rows(screen.findViewById(R.id.LatestissuesListView)));
        // Latest issues holds all three, newest date first; My issues holds only the two
        // complaints of the signed-in user.
        assertEquals(Arrays.asList(garbage, pothole), rows(screen.findViewById(R.id.MyissuesListView)));
        waitFor(() -> BackendServer.log().containsAll(Arrays.asList(
                IMAGES + "1234123412343.jpg", IMAGES + "5678567856782.jpg", IMAGES + "1234123412341.jpg")));
    }

    @Test
    public void answersAreParsedPerComplaintAndEmptyOrFailedOnesListNothing() {
        login("Lakshmi Devi", "9123456780", "567856785678");
        Grieveances screen = loaded(launch(Grieveances.class, new Intent()));
        Latestissues latest = fragment(screen, Latestissues.class);
        Myissues mine = fragment(screen, Myissues.class);
        // commas, braces and colons inside values, and a seventh field
        String answer = "[{\"date\":\"2019-07-04 18:30:45\",\"id\":\"7\",\"title\":\"Broken bench, {again}\",\"aadharno\":\"567856785678\","
                + "\"description\":\"Park bench\",\"address\":\"Road No: 5, Deer Park\",\"status\":\"open\"},{\"date\":\"2019-07-05 09:00:01\",\"id\":\"8\","
                + "\"title\":\"Open drain\",\"aadharno\":\"111122223333\",\"description\":\"Drain\",\"address\":\"Bus Stand\",\"status\":\"open\"}]\n";
        String bench = "Broken bench, {again}|Road No: 5, Deer Park|2019-07-04 18:30:45";
        // The three cases are a full answer, an empty array, and null.
        for (String data : new String[]{answer, "[]\n", null}) {
            latest.data = data;
            latest.populateList();
            mine.data = data;
            mine.populateList();
            // The identity comparison works because the loop hands over the same string object.
            boolean full = data == answer;
            // Both complaints are listed, newest first. Only the bench complaint carries the
            // signed-in user's aadharno, so My issues shows just that one.
            assertEquals(full ? Arrays.asList("Open drain|Bus Stand|2019-07-05 09:00:01", bench) : Collections.emptyList(), rows(latest.lv));
            assertEquals(full ? Collections.singletonList(bench) : Collections.emptyList(), rows(mine.lv));
        }
    }
}
