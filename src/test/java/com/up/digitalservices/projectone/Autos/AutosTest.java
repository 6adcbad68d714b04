/*
 * Drives the autos screens under Robolectric against the back-end replacement: choosing pick-up
 * and drop, the fare estimate, and a ride from booking to payment. Pushes are simulated by
 * starting MyFirebaseMessagingService with the extra a push would carry. Network checks read the
 * replacement's request log, and a shadow geocoder gives fixed addresses by latitude. Screens pass
 * state through shared preferences, so tests seed them with commit() before launching. waitFor
 * lets main-looper work and downloads finish before each check.
 */
package com.up.digitalservices.projectone.Autos;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.support.v7.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.location.places.ui.PlaceAutocomplete;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.up.digitalservices.projectone.AppTest;
import com.up.digitalservices.projectone.BeSafe.LocationService;
import com.up.digitalservices.projectone.Home;
import com.up.digitalservices.projectone.Modules.Distance;
import com.up.digitalservices.projectone.Modules.Duration;
import com.up.digitalservices.projectone.Modules.Route;
import com.up.digitalservices.projectone.R;
import com.up.digitalservices.projectone.Utilities.MyFirebaseMessagingService;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The shadow swaps Geocoder.getFromLocation for DeviceGeocoder's version in every test of this
 * class.
 */
@Config(shadows = AutosTest.DeviceGeocoder.class)
public class AutosTest extends AppTest {
    /**
     * Both points lie north of latitude 18, so the geocoder names them as Karimnagar streets.
     */
    static final LatLng BUS_STAND = new LatLng(18.4390, 79.1290), DAM = new LatLng(18.4064, 79.1430);

    /** The device's geocoder: names the Karimnagar streets, Hyderabad for anything far south, nothing in the sea. */
    @Implements(Geocoder.class)
    public static class DeviceGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double lat, double lng, int max) {
            if (lat < 17) return Collections.emptyList(); // the sea
            Address address = new Address(Locale.getDefault());
            // A latitude above 18 gives Karimnagar and 17 to 18 gives Hyderabad. So 17.36 is named
            // but lies outside the service area, while 15.0 gets no address at all.
            address.setAddressLine(0, lat > 18 ? "Bus Stand Road, Karimnagar, Telangana" : "Abids, Hyderabad, Telangana");
            address.setLocality(lat > 18 ? "Karimnagar" : "Hyderabad");
            return Collections.singletonList(address);
        }
    }

    @Before
    public void user() {
        // The name and phone number reappear in the SOS request checked later, and the aadhar in
        // the booking query.
        login("Ravi Kumar", "9876543210", "123412341234");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    private static void push(String key, String value) {
        // Starts the messaging service with a single extra, as a push delivers it. The following
        // looper pass runs the broadcast receivers before the caller asserts.
        Robolectric.buildService(MyFirebaseMessagingService.class, new Intent().putExtra(key, value)).create().startCommand(0, 1);
        waitFor(() -> true);
    }

    private static GoogleMap map(Activity activity) {
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) ((android.support.v4.app.FragmentActivity) activity).getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        waitFor(() -> map[0] != null);
        return map[0];
    }

    private static List<String> booked() {
        // Every bookride.php request so far, automatic rebookings included.
        return BackendServer.log().stream().filter(line -> line.contains("bookride.php")).collect(Collectors.toList());
    }

    private FareActivity fareFromBusStandToDam() {
        // FareActivity takes the route ends and addresses from these keys. The "&" in the drop
        // address is what the booking check later expects as %26.
        prefs().edit().putString("srcLatLngLatitude", "" + BUS_STAND.latitude).putString("srcLatLngLongitude", "" + BUS_STAND.longitude)
                .putString("destLatLngLatitude", "" + DAM.latitude).putString("destLatLngLongitude", "" + DAM.longitude)
                .putString("srcAddress", "Bus Stand Road, Karimnagar").putString("destAddress", "Lower Manair Dam & Park").commit();
        // The token is stored first so the booking carries senderToken=user-token.
        push("token", "user-token");
        FareActivity fare = launch(FareActivity.class, new Intent());
        // A price appears only after the directions reply has been parsed, so this waits out the
        // download.
        waitFor(() -> ((TextView) fare.findViewById(R.id.priceTextView)).getText().length() > 0);
        return fare;
    }

    private static String dialogMessage() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void pickUpAndDropThenBookRide() throws Exception {
        Home home = launch(Home.class, new Intent());
        home.findViewById(R.id.homeAutosButton).performClick();
        AutosActivity autos = (AutosActivity) next(home);

        // With no pick-up chosen yet, the booking button only shows a toast.
        autos.findViewById(R.id.bookRideButton).performClick();
        assertEquals("Enter the Pick Up Location", ShadowToast.getTextOfLatestToast());

        // Moving the camera reverse-geocodes its centre. The source field gets the address line,
        // and the latitude is stored as "" + 18.439, that is "18.439".
        map(autos).moveCamera(CameraUpdateFactory.newLatLng(BUS_STAND));
        waitFor(() -> true);
        assertEquals("Bus Stand Road, Karimnagar, Telangana", ((EditText) autos.findViewById(R.id.source)).getText().toString());
        assertEquals("" + BUS_STAND.latitude, prefs().getString("srcLatLngLatitude", ""));

        autos.findViewById(R.id.bookRideButton).performClick();
        assertEquals("Enter the Drop Location", ShadowToast.getTextOfLatestToast());

        // Focusing the drop field opens the place picker for a result; its reply sets the field to
        // the place name and stores the coordinates.
        autos.findViewById(R.id.destination).requestFocus();
        Intent picker = shadowOf(autos).getNextStartedActivityForResult().intent;
        shadowOf(autos).receiveResult(picker, Activity.RESULT_OK, PlaceAutocomplete.resultIntent("Lower Manair Dam", "Karimnagar, Telangana", DAM));
        assertEquals("Lower Manair Dam", ((EditText) autos.findViewById(R.id.destination)).getText().toString());
        assertEquals("" + DAM.longitude, prefs().getString("destLatLngLongitude", ""));

        autos.findViewById(R.id.bookRideButton).performClick();
        // With both ends set, the third click opens FareActivity.
        assertEquals(FareActivity.class.getName(), shadowOf(autos).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void photoPickedFromAutosMenuIsSavedAndUploaded() throws Exception {
        pickProfilePhoto(launch(AutosActivity.class, new Intent()));
    }

    @Test
    public void placesOutsideKarimnagarAreRefused() {
        AutosActivity autos = launch(AutosActivity.class, new Intent());
        autos.findViewById(R.id.source).requestFocus();
        Intent picker = shadowOf(autos).getNextStartedActivityForResult().intent;
        // A place picked in Hyderabad is refused, and the source field stays empty.
        shadowOf(autos).receiveResult(picker, Activity.RESULT_OK, PlaceAutocomplete.resultIntent("Charminar", "Hyderabad, Telangana", new LatLng(17.36, 78.47)));
        assertEquals("Sorry, we dont have service here", ShadowToast.getTextOfLatestToast());
        assertEquals("", ((EditText) autos.findViewById(R.id.source)).getText().toString());

        // One point the geocoder names outside Karimnagar and one it cannot name at all: both are
        // refused, and srcAddress stays unset.
        for (LatLng outside : new LatLng[]{new LatLng(17.36, 78.47), new LatLng(15.0, 85.0)}) {
            // Cleared so each pass checks its own toast, not the one left by the step before.
            ShadowToast.reset();
            map(autos).moveCamera(CameraUpdateFactory.newLatLng(outside));
            waitFor(() -> true);
            assertEquals("Sorry, we dont have service here", ShadowToast.getTextOfLatestToast());
            assertEquals("", prefs().getString("srcAddress", ""));
        }
    }

    @Test
    public void storedRideMessageOpensFareDirectly() {
        // A stored ride message makes the Autos button skip AutosActivity and open FareActivity.
        prefs().edit().putString("autoNotificationMessage", "RideStarted;id=1").commit();
        Home home = launch(Home.class, new Intent());
        home.findViewById(R.id.homeAutosButton).performClick();
        assertEquals(FareActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void fareEstimateShowsRouteDistanceTimeAndPrice() {
        FareActivity fare = fareFromBusStandToDam();
        // The values come from the back end's directions reply: 3.9 km costs 30 + 0.9 × 7 = 36.3,
        // shown as Rs 36/-.
        assertEquals("3.9 km", ((TextView) fare.findViewById(R.id.distanceTextView)).getText().toString());
        assertEquals("12 mins", ((TextView) fare.findViewById(R.id.timeTextView)).getText().toString());
        assertEquals("Rs 36/-", ((TextView) fare.findViewById(R.id.priceTextView)).getText().toString());
        assertEquals("36", prefs().getString("price", ""));
        assertEquals("3.9", prefs().getString("distance", ""));
        GoogleMap map = map(fare);
        // Two markers, the first at the pick-up, and one route polyline of at least two points.
        assertEquals(2, map.getMarkers().size());
        assertEquals(BUS_STAND, map.getMarkers().get(0).getPosition());
        assertEquals(1, map.getPolylines().size());
        assertTrue(map.getPolylines().get(0).getPoints().size() >= 2);
    }

    @Test
    public void fareIsThirtyUpToThreeKmThenSevenAKm() {
        FareActivity fare = fareFromBusStandToDam();
        // The rule worked through: 3.0 km is within the base, so Rs 30; 5.0 km is 30 + 2 × 7 = 44;
        // 850 m is under 3 km, so Rs 30.
        for (String[] fareOf : new String[][]{{"3.0 km", "Rs 30/-"}, {"5.0 km", "Rs 44/-"}, {"850 m", "Rs 30/-"}}) {
            Route route = new Route();
            // The numeric value is 0 in every case, so the price here follows the distance text
            // alone.
            route.distance = new Distance(fareOf[0], 0);
            route.duration = new Duration("9 mins", 0);
            route.startLocation = BUS_STAND;
            route.endLocation = DAM;
            route.points = new ArrayList<>();
            fare.onDirectionFinderStart();
            fare.onDirectionFinderSuccess(Collections.singletonList(route));
            assertEquals(fareOf[1], ((TextView) fare.findViewById(R.id.priceTextView)).getText().toString());
        }
    }

    @Test
    public void bookedRideIsAcceptedFollowedAndPaid() {
        FareActivity fare = fareFromBusStandToDam();
        fare.findViewById(R.id.estimateContinue).performClick();
        waitFor(() -> booked().size() == 1);
        // The booking query carries the pushed token, the user's aadhar, and the drop address with
        // its "&" encoded as %26.
        assertTrue(booked().get(0).contains("senderToken=user-token&userAadhar=123412341234&destinationAddress=Lower+Manair+Dam+%26+Park&"));

        // After the event name, a ride message holds key=value fields separated by ';'.
        push("message", "RideAccepted;name=Ramesh;autoNum=TS02UA1234;phoneNum=9441000001;aadhar=111122223333;lat=18.4386;FromToken=driver-token;id=1");
        assertEquals("Name : Ramesh", ((TextView) fare.findViewById(R.id.driverNameTextView)).getText().toString());
        assertEquals("Auto Number : TS02UA1234", ((TextView) fare.findViewById(R.id.autoNumTextView)).getText().toString());

        fare.findViewById(R.id.driverContinue).performClick();
        waitFor(() -> fare.findViewById(R.id.driverWaitTextView).isShown());
        // Continuing sends rideAccept.php with toToken set to the driver's FromToken and fromToken
        // set to the user's token.
        assertTrue(BackendServer.log().stream().anyMatch(line -> line.contains("rideAccept.php") && line.endsWith("&toToken=driver-token&fromToken=user-token&id=1")));

        push("message", "RideStarted;id=1");
        assertNull(fare.findViewById(R.id.driverNameTextView)); // the ride panel takes the driver panel's place
        // SOS shows a toast, starts LocationService and sends the SOS request with the logged-in
        // name and phone number.
        fare.findViewById(R.id.rideSosButton).performClick();
        assertEquals("Help is on the way. Don't Panic", ShadowToast.getTextOfLatestToast());
        assertEquals(LocationService.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
        waitFor(() -> BackendServer.log().contains("/Newdirectory/firebase/mobility/sos.php?phoneNum=9876543210&name=Ravi+Kumar&requestType=BESAFE_SOS&text=Am+in+Danger.Please+Help+Me%21%21%21"));
        GoogleMap map = map(fare);
        // The driver's position appears as a marker titled with the driver's name.
        waitFor(() -> map.getMarkers().stream().map(Marker::getTitle).anyMatch("Ramesh"::equals));

        push("message", "RideFinished;id=1;price=36");
        // RideFinished shows the price from its message in a dialog.
        assertEquals("Ride Finished. Pay this Amount:36", dialogMessage());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        // The dialog's neutral button closes the screen and clears the stored ride message.
        waitFor(fare::isFinishing);
        assertEquals("", prefs().getString("autoNotificationMessage", ""));
    }

    @Test
    public void startedRideOpenedAgainIsTrackedOncePanelledOnceAndUntilClosed() throws InterruptedException {
        // A started ride is stored before launch, together with the driver phone number that
        // tracking polls for.
        prefs().edit().putString("autoNotificationMessage", "RideStarted;id=1").putString("driverPhoneNumber", "9441000001").commit();
        // setup() runs create, start, postCreate, resume and visible in one go.
        ActivityController<FareActivity> fare = Robolectric.buildActivity(FareActivity.class).setup();
        waitFor(() -> tracked() > 0);
        assertTrue(fare.get().findViewById(R.id.rideSosButton).hasOnClickListeners());
        // Pausing and resuming must not add a second ride panel; the loop counts the fareLayout
        // children that hold an SOS button.
        fare.pause().resume();
        ViewGroup layout = fare.get().findViewById(R.id.fareLayout);
        int panels = 0;
        for (int i = 0; i < layout.getChildCount(); i++)
            if (layout.getChildAt(i).findViewById(R.id.rideSosButton) != null) panels++;
        assertEquals(1, panels);

        fare.pause().stop().destroy();
        // The first sleep lets any poll already in flight land; after that, the count must stay
        // the same for 2.5 s after destroy.
        Thread.sleep(500);
        int polled = tracked();
        Thread.sleep(2500);
        assertEquals(polled, tracked());
    }

    private static int tracked() {
        return (int) BackendServer.log().stream().filter(line -> line.contains("getData.php?phno=9441000001")).count();
    }

    @Test
    public void cancelledRideReturnsToAutos() {
        FareActivity fare = fareFromBusStandToDam();
        fare.findViewById(R.id.estimateContinue).performClick();
        waitFor(() -> booked().size() == 1);
        push("message", "RideAccepted;name=Ramesh;autoNum=TS02UA1234;phoneNum=9441000001;aadhar=111122223333;lat=18.4386;FromToken=driver-token;id=1");
        // Cancelling after a driver has accepted finishes FareActivity and sends the user back to
        // AutosActivity.
        fare.findViewById(R.id.cancelRide).performClick();
        waitFor(fare::isFinishing);
        assertEquals(AutosActivity.class.getName(), shadowOf(fare).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void autosDriverPanelCancelsTheRideOnce() {
        AutosActivity autos = launch(AutosActivity.class, new Intent());
        // The static message is set directly so the driver panel can be built without a push.
        AutosActivity.notificationMessage = "RideAccepted;name=Ramesh;autoNum=TS02UA1234;phoneNum=9441000001;aadhar=111122223333;lat=18.4386;FromToken=driver-token;id=1";
        autos.addDriverDetailsLayout();
        autos.findViewById(R.id.cancelRide).performClick();
        // Clicked twice, yet only one cancelRide.php request may reach the back end.
        autos.findViewById(R.id.cancelRide).performClick();
        waitFor(() -> BackendServer.log().stream().anyMatch(line -> line.contains("cancelRide.php")));
        // One more looper pass gives any second request's work the chance to run before counting.
        waitFor(() -> true);
        assertEquals(1, BackendServer.log().stream().filter(line -> line.contains("cancelRide.php")).count());
    }

    @Test
    public void rejectingDriverIsLeftOutOfTheNextBookingUntilNoDriversAreLeft() {
        FareActivity fare = fareFromBusStandToDam();
        fare.findViewById(R.id.estimateContinue).performClick();
        waitFor(() -> booked().size() == 1);

        // The rejection names the driver's aadhar; the screen shows a toast and books again on its
        // own.
        push("message", "RideRejected;id=1;aadhar=111122223333");
        assertEquals("Ride Rejected by Driver", ShadowToast.getTextOfLatestToast());
        waitFor(() -> booked().size() == 2);
        // The rebooking excludes that driver; the list starts with ';', giving
        // "exceptAadhar=;111122223333".
        assertTrue(booked().get(1).contains("exceptAadhar=;111122223333"));

        // Two more manual bookings follow: the first still goes out, and the one after it ends in
        // the no-drivers dialog.
        fare.findViewById(R.id.estimateContinue).performClick();
        waitFor(() -> booked().size() == 3);
        fare.findViewById(R.id.estimateContinue).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertEquals("Drivers are not available near you", dialogMessage());
    }
}
