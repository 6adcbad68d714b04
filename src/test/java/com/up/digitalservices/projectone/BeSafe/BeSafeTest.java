/*
 * Robolectric tests that drive the BeSafe screens through clicks, broadcasts and a faked phone
 * book, then check what they leave behind: button states, toasts, saved preferences, started or
 * stopped services, location listeners and requests in the back-end log. The @Before method signs
 * in one user, grants location, contacts and internet permissions and empties the shared emergency
 * contact list, so every test starts from the same state. Helpers cover the repeated steps:
 * opening BeSafe from Home, polling for a logged request or a toast, reading list items, and
 * clicking Add on a contact row.
 */
package com.up.digitalservices.projectone.BeSafe;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.up.digitalservices.projectone.AppTest;
import com.up.digitalservices.projectone.Home;
import com.up.digitalservices.projectone.R;
import com.up.digitalservices.projectone.Utilities.MyFirebaseMessagingService;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BeSafeTest extends AppTest {
    /**
     * Shared start of every sos.php request for the signed-in user. The mode name is appended,
     * then TEXT, so SOS mode gives ...requestType=BESAFE_SOS&text=...
     */
    private static final String SOS =
            "/Newdirectory/firebase/mobility/sos.php?phoneNum=9876543210&name=Ravi+Kumar&requestType=";
    /**
     * The default emergency text, URL-encoded: spaces become '+' and each '!' becomes %21.
     */
    private static final String TEXT = "&text=Am+in+Danger.Please+Help+Me%21%21%21";
    private final ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
    /**
     * Used to switch providers off and on, to feed a simulated fix, and to check that no listener
     * is left behind.
     */
    private final LocationManager locationManager =
            (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);

    @Before
    public void signIn() {
        // The phone number given here is the one SOS and the other expected requests carry.
        login("Ravi Kumar", "9876543210", "123412341234");
        app.grantPermissions(Manifest.permission.INTERNET,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_CONTACTS);
        // emergencyContacts is static and outlives a test, so without this clear the list-full
        // limit and the expected request contents would depend on earlier tests.
        Contacts.emergencyContacts.clear();
    }

    private static BeSafe beSafe() throws Exception {
        Home home = launch(Home.class, new Intent());
        home.findViewById(R.id.homeBesafeButton).performClick();
        // next(home) gives the activity that Home's button started, so BeSafe is reached the way a
        // user reaches it.
        return (BeSafe) next(home);
    }

    private static void sent(String request) {
        // The exact request string, query included, has to appear in the log.
        waitFor(() -> BackendServer.log().contains(request));
    }

    private static void toast(String text) {
        // Compares as text.equals(...), so a null latest toast just keeps the wait going.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The buttons' clickable states: I am fine, Follow me, SOS; the current mode's are not clickable. */
    private static String modeShown(Activity beSafe) {
        return "" + beSafe.findViewById(R.id.iamfine).isClickable() + beSafe.findViewById(R.id.follomme).isClickable()
                + beSafe.findViewById(R.id.sos).isClickable();
    }

    /** The phone's contacts, as name, number pairs. */
    private static void phoneBook(String... nameAndNumber) {
        RoboCursor cursor = new RoboCursor();
        cursor.setColumnNames(Arrays.asList(Phone.DISPLAY_NAME, Phone.NUMBER));
        // Names and numbers are taken pairwise in order; with no arguments the cursor has no rows.
        Object[][] rows = new Object[nameAndNumber.length / 2][];
        for (int i = 0; i < rows.length; i++) rows[i] = new Object[]{nameAndNumber[2 * i], nameAndNumber[2 * i + 1]};
        cursor.setResults(rows);
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).setCursor(Phone.CONTENT_URI, cursor);
    }

    private static List<Object> items(Activity activity, int list) {
        ListView listView = activity.findViewById(list);
        List<Object> items = new ArrayList<>();
        // Reads the adapter's items rather than views, so the rows need not be laid out.
        for (int i = 0; i < listView.getAdapter().getCount(); i++) items.add(listView.getAdapter().getItem(i));
        return items;
    }

    /** Clicks Add in the row of the given contact. */
    private static void add(AllContacts allContacts, String contact) {
        ListView list = allContacts.findViewById(R.id.LatestissuesListView);
        // Items are "name@number" strings, so a row is found by that form, e.g.
        // "Deepa@9000000008".
        int row = items(allContacts, R.id.LatestissuesListView).indexOf(contact);
        // Building the row through the adapter makes the click run the adapter's own Add listener.
        list.getAdapter().getView(row, null, list).findViewById(R.id.addButton).performClick();
    }

    @Test
    public void followMeSosAndIAmFineDriveTheShieldAndLocationReports() throws Exception {
        BeSafe beSafe = beSafe();
        assertEquals("falsetruetrue", modeShown(beSafe));
        assertEquals("BESAFE_FINE", prefs().getString("besafemode", ""));

        beSafe.findViewById(R.id.follomme).performClick();
        // The started intent is kept so the service can be built from it below.
        Intent service = app.getNextStartedService();
        assertEquals(LocationService.class.getName(), service.getComponent().getClassName());
        assertEquals("Shield is ON! Stay Safe", ShadowToast.getTextOfLatestToast());
        assertEquals("truefalsetrue", modeShown(beSafe));
        sent(SOS + "BESAFE_FOLLOWME" + TEXT);

        // Only create() is run, and that alone has to be enough for the service to listen for
        // location updates.
        ServiceController<LocationService> running = Robolectric.buildService(LocationService.class, service).create();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(18.4386);
        fix.setLongitude(79.1288);
        shadowOf(locationManager).simulateLocation(fix);
        // The fix 18.4386, 79.1288 has to reach the back end unchanged as lat and lng.
        sent("/Newdirectory/besafe/locationAdd.php?phoneNum=9876543210&lat=18.4386&lng=79.1288");

        beSafe.findViewById(R.id.sos).performClick();
        assertEquals("Help is on the way. Don't Panic", ShadowToast.getTextOfLatestToast());
        sent(SOS + "BESAFE_SOS" + TEXT);
        assertEquals("truefalsefalse", modeShown(launch(BeSafe.class, new Intent())));

        beSafe.findViewById(R.id.iamfine).performClick();
        assertEquals(LocationService.class.getName(), app.getNextStoppedService().getComponent().getClassName());
        assertEquals("Shield Disabled", ShadowToast.getTextOfLatestToast());
        assertEquals("falsetruetrue", modeShown(beSafe));
        assertEquals("BESAFE_FINE", prefs().getString("besafemode", ""));
        sent("/Newdirectory/firebase/mobility/amFine.php?phoneNum=9876543210");
        running.destroy();
        // Destroying the service has to remove its location listener.
        assertTrue(shadowOf(locationManager).getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void withLocationOffTheSettingsPromptComesFirstAndItsAnswerDecides() throws Exception {
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        // With both providers off, both Follow me and SOS have to ask for location first.
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        BeSafe beSafe = launch(BeSafe.class, new Intent());

        beSafe.findViewById(R.id.follomme).performClick();
        waitFor(() -> true);
        ShadowActivity.IntentForResult prompt = shadowOf(beSafe).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, prompt.intent.getAction());
        // The settings screen is opened for a result with request code 1000, and no service is
        // started before the answer.
        assertEquals(1000, prompt.requestCode);
        assertNull(app.getNextStartedService());
        // A cancelled answer leaves the mode at fine.
        shadowOf(beSafe).receiveResult(prompt.intent, Activity.RESULT_CANCELED, null);
        assertEquals("BESAFE_FINE", prefs().getString("besafemode", ""));
        assertEquals("falsetruetrue", modeShown(beSafe));

        beSafe.findViewById(R.id.sos).performClick(); // the same screen asks again
        waitFor(() -> true);
        prompt = shadowOf(beSafe).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, prompt.intent.getAction());
        // SOS is not sent before location is on.
        assertFalse(BackendServer.log().stream().anyMatch(line -> line.contains("sos.php")));
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // GPS is switched on before the OK answer, so the held SOS goes ahead: service started,
        // SOS mode shown, request sent.
        shadowOf(beSafe).receiveResult(prompt.intent, Activity.RESULT_OK, null);
        assertEquals(LocationService.class.getName(), app.getNextStartedService().getComponent().getClassName());
        assertEquals("truefalsefalse", modeShown(beSafe));
        sent(SOS + "BESAFE_SOS" + TEXT);
    }

    @Test
    public void contactsKeepTextListBackEndContactsAndAddFromPhoneBook() throws Exception {
        // Kiran is also one of the back end's emergency contacts, so only Suresh Reddy can be
        // offered for adding.
        phoneBook("Kiran", "9000000002", "Suresh Reddy", "9988776655");
        BeSafe beSafe = beSafe();
        beSafe.findViewById(R.id.contacts).performClick();
        Contacts contacts = (Contacts) next(beSafe);
        EditText text = contacts.findViewById(R.id.emergencyTextField);
        assertEquals("Am in Danger.Please Help Me!!!", text.getText().toString());
        waitFor(() -> items(contacts, R.id.emergencyListView).size() == 2);
        assertTrue(texts(contacts).containsAll(Arrays.asList("Amma", "9000000001", "Kiran", "9000000002")));
        // An EMERGENCY_CONTACT broadcast with no message has to leave the two downloaded rows in
        // place.
        LocalBroadcastManager.getInstance(contacts).sendBroadcast(new Intent("EMERGENCY_CONTACT")); // a failed download
        waitFor(() -> true);
        assertEquals(2, items(contacts, R.id.emergencyListView).size());

        text.requestFocus();
        text.setText("Call me now");
        text.clearFocus();
        // The edited text is saved under "emergencyText" once the field loses focus.
        assertEquals("Call me now", prefs().getString("emergencyText", ""));

        contacts.findViewById(R.id.addFloatingButton).performClick();
        AllContacts allContacts = (AllContacts) next(contacts);
        assertEquals(Arrays.asList("Suresh Reddy@9988776655"), items(allContacts, R.id.LatestissuesListView));
        add(allContacts, "Suresh Reddy@9988776655");
        toast("Added");
        // The whole list is sent, not just the new contact: each entry is prefixed by '_', with
        // '@' encoded as %40 and spaces as '+'.
        sent("/Newdirectory/besafe/addEmergencyContact.php?id=9876543210&contact="
                + "_Amma%409000000001_Kiran%409000000002_Suresh+Reddy%409988776655");
        // An added contact leaves the phone-book list.
        assertTrue(items(allContacts, R.id.LatestissuesListView).isEmpty());
        Contacts.emergencyContacts.clear(); // as when the app starts again
        Contacts again = launch(Contacts.class, new Intent());
        // Three rows after reloading show that the back end kept the addition.
        waitFor(() -> items(again, R.id.emergencyListView).size() == 3);
    }

    @Test
    public void phoneContactsAreCutToTenDigitsWithoutRepeatsSortedAndWithoutChosenOnes() {
        Contacts.emergencyContacts.add("Amma@9000000001");
        // Numbers keep their last ten digits, so "+91 90000 00004" and "090000-00004" both give
        // Bala@9000000004 and the repeat is dropped. Amma's number is already chosen, and the rest
        // are sorted ignoring case: arun, Bala, Chitra.
        phoneBook("Chitra", "9000000006", "Bala", "+91 90000 00004", "arun", "(900) 000-0005",
                "Bala", "090000-00004", "Amma", "+919000000001");
        assertEquals(Arrays.asList("arun@9000000005", "Bala@9000000004", "Chitra@9000000006"),
                items(launch(AllContacts.class, new Intent()), R.id.LatestissuesListView));
    }

    @Test
    public void fifthContactIsRefusedWithoutAsking() {
        // Four contacts already fill the list, so a fifth is refused.
        Contacts.emergencyContacts.addAll(Arrays.asList("Amma@9000000001", "Kiran@9000000002", "Anjali@9000011111",
                "Suresh@9988776655"));
        phoneBook("Deepa", "9000000008");
        AllContacts allContacts = launch(AllContacts.class, new Intent());
        add(allContacts, "Deepa@9000000008");
        assertEquals("Emergency Contact list is full", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("Deepa@9000000008"), items(allContacts, R.id.LatestissuesListView));
        waitFor(() -> true);
        // The refused contact stays listed and no add request goes out.
        assertFalse(BackendServer.log().stream().anyMatch(line -> line.contains("addEmergencyContact.php")));
    }

    @Test
    public void contactRefusedByBackEndShowsNotAdded() {
        phoneBook("Desk_Office", "9000000007"); // '_' separates contacts in the request, so the back end refuses it
        add(launch(AllContacts.class, new Intent()), "Desk_Office@9000000007");
        toast("Not Added");
    }

    @Test
    public void closedScreensTakeNoMoreBroadcasts() {
        // An empty phone book lets AllContacts open with no rows.
        phoneBook();
        for (Class<? extends Activity> screen : Arrays.asList(BeSafe.class, Contacts.class, AllContacts.class)) {
            ActivityController<? extends Activity> closed = Robolectric.buildActivity(screen).setup();
            waitFor(() -> true);
            // Each screen is created, fully set up, then destroyed before any broadcast is sent.
            closed.destroy();
        }
        Contacts.emergencyContacts.clear();
        ShadowToast.reset();
        // Follow-me requests come as an app-wide broadcast, while contact downloads and update
        // results come through LocalBroadcastManager.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("BESAFE_FOLLOWME").putExtra("message", "BESAFE_FOLLOWME Kiran"));
        LocalBroadcastManager broadcasts = LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication());
        broadcasts.sendBroadcast(new Intent("EMERGENCY_CONTACT").putExtra("message", "_Amma@9000000001"));
        broadcasts.sendBroadcast(new Intent("EMERGENCY_CONTACT_UPDATE").putExtra("message", "Added"));
        waitFor(() -> true);
        assertEquals("", prefs().getString("followMeRequests", ""));
        assertTrue(Contacts.emergencyContacts.isEmpty());
        // None of the three broadcasts may save a request, fill the contact list or show a toast
        // once the screens are gone.
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void followMeRequestReachingThePhoneIsListedInActiveScreen() throws Exception {
        BeSafe beSafe = beSafe();
        String request = "BESAFE_FOLLOWME Lakshmi Devi 9123456780 needs you to follow her";
        Robolectric.buildService(MyFirebaseMessagingService.class, new Intent().putExtra("message", request))
                .create().startCommand(0, 1);
        waitFor(() -> true);

        beSafe.findViewById(R.id.navActiveButton).performClick();
        Activity active = next(beSafe);
        assertTrue(active instanceof FollowMeListActivity);
        assertEquals(Color.BLACK, ((Button) active.findViewById(R.id.navActiveButton)).getCurrentTextColor());
        // The Active list shows the request text unchanged.
        assertEquals(Arrays.asList(request), items(active, R.id.followMeListView));
    }
}
