/*
 * Drives the tourism screens under Robolectric with helpers inherited from AppTest. The first test
 * logs in, enters Tourism from Home and checks that the big map's markers match the list. It then
 * feeds a location fix, opens one spot, checks its details, small map and share text, and backs
 * out twice. The second test starts from TourismStart and opens every card and its picture in
 * turn, checking that both lead to the same spot. ready, open and shared each wait for or read
 * back what a tap produced, so the assertions never see a half-built screen.
 */
package com.up.digitalservices.projectone.Tourism;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.up.digitalservices.projectone.AppTest;
import com.up.digitalservices.projectone.Home;
import com.up.digitalservices.projectone.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TourismTest extends AppTest {

    /** Each card with its picture, in list order. */
    private static final int[][] SPOTS = {{R.id.tcard1, R.id.elgandal}, {R.id.tcard2, R.id.deerpark},
            {R.id.tcard3, R.id.ujwalapark}, {R.id.tcard4, R.id.snakestatue}, {R.id.tcard5, R.id.lowermanairdam},
            {R.id.tcard6, R.id.molangurufort}, {R.id.tcard7, R.id.lnst}, {R.id.tcard8, R.id.nagunurfort},
            {R.id.tcard9, R.id.ramagiri_fort}, {R.id.tcard10, R.id.koneru}, {R.id.tcard11, R.id.kothakonda},
            {R.id.tcard12, R.id.dbss}, {R.id.tcard13, R.id.hsf}, {R.id.tcard14, R.id.ramagundam},
            {R.id.tcard15, R.id.saibaba}, {R.id.tcard16, R.id.textiles}, {R.id.tcard17, R.id.anjaneya},
            {R.id.tcard18, R.id.sitaram}, {R.id.tcard19, R.id.waterfalls}};

    /**
     * Blocks until the activity has stored its map in mMap; the tests read tourism.mMap right
     * after this, so skipping the wait could hand them null.
     */
    private static Tourism ready(Tourism tourism) {
        waitFor(() -> tourism.mMap != null);
        return tourism;
    }

    /** Taps a view of the list and returns the map of the spot's small map fragment, once ready. */
    private static GoogleMap open(Tourism tourism, int id) {
        tourism.findViewById(id).performClick();
        // A one-element array lets the callback lambda below store the map it is handed, since a
        // lambda cannot assign a local variable.
        GoogleMap[] map = new GoogleMap[1];
        // The fragment is only there once the click has been handled, so the lookup and cast wait
        // for it rather than risk a null.
        waitFor(() -> tourism.getFragmentManager().findFragmentById(R.id.tourism_map) != null);
        ((TourismDesActivity) tourism.getFragmentManager().findFragmentById(R.id.tourism_map)).getMapAsync(m -> map[0] = m);
        // getMapAsync delivers the map later, not during the call, so the result is polled until
        // the callback has run.
        waitFor(() -> map[0] != null);
        return map[0];
    }

    private static String shared(Tourism tourism) {
        // Taps share and unwraps the chooser that the tap started; the assertion fails fast if the
        // started intent is not a chooser, and the returned value is the EXTRA_TEXT of the intent
        // wrapped inside it.
        tourism.findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(tourism).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
    }

    @Test
    public void tourismShowsSpotsOpensOneSharesItAndGoesBack() throws Exception {
        login("Ravi Kumar", "9876543210", "123412341234");
        // Fine location is granted before any screen starts, so the app finds the permission
        // already held when it asks.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Home home = launch(Home.class, new Intent());
        home.findViewById(R.id.homeTourismButton).performClick();
        // next returns the activity that Home started; the cast fails if the tourism button opened
        // anything other than Tourism.
        Tourism tourism = ready((Tourism) next(home));
        List<String> titles = tourism.mMap.getMarkers().stream().map(Marker::getTitle).collect(Collectors.toList());
        // The 19 markers, their titles all found among the screen's texts, and the 19 children of
        // the hide container tie the map to the list, one entry per spot.
        assertEquals(19, titles.size());
        assertTrue(texts(tourism).containsAll(titles));
        assertEquals(19, ((ViewGroup) tourism.findViewById(R.id.hide)).getChildCount());

        Location fix = new Location(LocationManager.GPS_PROVIDER); // the map centres on the user's first fix
        fix.setLatitude(18.4386);
        fix.setLongitude(79.1288);
        shadowOf((LocationManager) tourism.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        // The camera moves only after the simulated fix is processed, so the target is polled;
        // zoom is then compared with a delta of 0, so it must be exactly 12.
        waitFor(() -> new LatLng(18.4386, 79.1288).equals(tourism.mMap.getCameraPosition().target));
        assertEquals(12, tourism.mMap.getCameraPosition().zoom, 0);

        // tcard2 is the second card in SPOTS, paired with the deerpark picture, hence the Deer
        // Park heading, text and drawable checked below.
        GoogleMap small = open(tourism, R.id.tcard2);
        LatLng deerPark = new LatLng(18.4072, 79.1332);
        assertEquals("Deer Park", tourism.SpotHeading.getTitle().toString());
        assertEquals(tourism.getString(R.string.deerparkdes), tourism.SpotDescriptionMatter.getText().toString());
        assertEquals(R.drawable.deerpark, shadowOf(tourism.mImageView.getBackground()).getCreatedFromResId());
        // Opening a spot hides the list container and shows the tourismdes detail panel in the
        // same activity.
        assertEquals(View.GONE, tourism.findViewById(R.id.hide).getVisibility());
        assertTrue(tourism.findViewById(R.id.tourismdes).isShown());
        assertEquals(deerPark, small.getMarkers().get(0).getPosition());
        assertEquals(deerPark, small.getCameraPosition().target);
        // The share text is the maps URL with the spot's lat,lng and its heading in parentheses.
        assertEquals("http://maps.google.com/maps?q=loc:18.4072,79.1332 (Deer Park)", shared(tourism));

        // Back from the detail finishes this Tourism and starts a fresh one showing the list. A
        // second back finishes that one without starting anything, which the null next-activity
        // check proves.
        tourism.onBackPressed();
        assertTrue(tourism.isFinishing());
        Tourism list = ready((Tourism) next(tourism));
        assertTrue(list.findViewById(R.id.hide).isShown());
        assertEquals(View.GONE, list.findViewById(R.id.tourismdes).getVisibility());
        list.onBackPressed();
        assertTrue(list.isFinishing());
        assertNull(shadowOf(list).getNextStartedActivity());
    }

    @Test
    public void eachCardAndItsPictureOpenAndShareTheSpotOfTheirMarker() throws Exception {
        // No login or permission here: each visit starts at TourismStart and taps explore, so
        // every card and picture is opened on a fresh Tourism with nothing left open from the
        // previous one.
        TourismStart start = launch(TourismStart.class, new Intent());
        Set<String> spots = new HashSet<>();
        for (int[] pair : SPOTS) {
            // Collects heading, description and picture for both ids of a pair; a size of 1
            // afterwards means the card and its picture open the same spot.
            Set<String> shown = new HashSet<>();
            for (int id : pair) {
                start.findViewById(R.id.explore).performClick();
                Tourism tourism = ready((Tourism) next(start));
                GoogleMap small = open(tourism, id);
                LatLng spot = small.getMarkers().get(0).getPosition();
                assertEquals(spot, small.getCameraPosition().target);
                String heading = tourism.SpotHeading.getTitle().toString();
                // The heading must be the title of the big-map marker at the small map's position,
                // so each spot's detail matches its marker.
                assertEquals(heading, tourism.mMap.getMarkers().stream()
                        .filter(m -> m.getPosition().equals(spot)).findFirst().get().getTitle());
                // Built from the LatLng doubles' own string form, e.g. 18.4072 gives "18.4072",
                // matching the literal URL in the first test.
                assertEquals("http://maps.google.com/maps?q=loc:" + spot.latitude + "," + spot.longitude
                        + " (" + heading + ")", shared(tourism));
                shown.add(heading + "|" + tourism.SpotDescriptionMatter.getText() + "|"
                        + shadowOf(tourism.mImageView.getBackground()).getCreatedFromResId());
            }
            assertEquals(1, shown.size());
            spots.addAll(shown);
        }
        // Nineteen distinct spots across the nineteen pairs means no two pairs open the same spot.
        assertEquals(19, spots.size());
    }
}
