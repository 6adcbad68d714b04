package com.up.digitalservices.projectone;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.content.LocalBroadcastManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.up.digitalservices.projectone.BeSafe.LocationService;
import com.up.digitalservices.projectone.Utilities.WebActivity;
import com.up.digitalservices.projectone.WhereCanIFind.FindHomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeTest extends AppTest {

    private Home home() {
        login("Ravi Kumar", "9876543210", "123412341234");
        return launch(Home.class, new Intent());
    }

    @Test
    public void withoutStoredUserHomeOpensLogin() throws Exception {
        Activity home = launch(Home.class, new Intent());
        // With no stored user, Home finishes itself and starts LoginActivity.
        assertTrue(home.isFinishing());
        assertTrue(next(home) instanceof LoginActivity);
    }

    @Test
    public void homeGreetsUserAndShowsUserCount() {
        Home home = home();
        assertEquals("Hi, Ravi Kumar", ((TextView) home.findViewById(R.id.userNameHomeTextView)).getText().toString());
        TextView userCount = home.findViewById(R.id.userCountTextView);
        // Trimmed before comparing, so the shown count can carry surrounding spaces.
        waitFor(() -> userCount.getText().toString().trim().equals("4"));
    }

    @Test
    public void userCountReplyWithoutSuccessIsNotShown() {
        Home home = home();
        TextView userCount = home.findViewById(R.id.userCountTextView);
        // Waiting for the first count keeps it from landing after the broadcast below and
        // overwriting the result.
        waitFor(() -> userCount.getText().length() > 0);
        // Messages read "status@count"; a reply without success must leave the shown 4 alone.
        LocalBroadcastManager.getInstance(home).sendBroadcast(new Intent("COUNT").putExtra("message", "error@99"));
        waitFor(() -> true);
        assertEquals("4", userCount.getText().toString().trim());

        ActivityController<Home> closed = Robolectric.buildActivity(Home.class).setup(); // a closed home takes no count
        TextView closedCount = closed.get().findViewById(R.id.userCountTextView);
        waitFor(() -> closedCount.getText().length() > 0);
        closed.destroy();
        LocalBroadcastManager.getInstance(home).sendBroadcast(new Intent("COUNT").putExtra("message", "success@5"));
        waitFor(() -> userCount.getText().toString().trim().equals("5"));
        // After destroy the second Home ignores COUNT: it keeps 4 while the live one shows 5.
        assertEquals("4", closedCount.getText().toString().trim());
    }

    @Test
    public void loginRefusesEmptyFieldAndStoresUser() throws Exception {
        LoginActivity login = launch(LoginActivity.class, new Intent());
        ((EditText) login.findViewById(R.id.loginName)).setText("Lakshmi Devi");
        ((EditText) login.findViewById(R.id.loginAadhar)).setText("567856785678");
        login.findViewById(R.id.loginButton).performClick();
        assertEquals("Enter the Phone Number", ShadowToast.getTextOfLatestToast());
        // With the phone number missing, nothing is stored, so "aadhar" stays absent.
        assertFalse(prefs().contains("aadhar"));

        ((EditText) login.findViewById(R.id.loginPhoneNum)).setText("9123456780");
        login.findViewById(R.id.loginButton).performClick();
        // A complete login finishes the login screen, and Home greets the new user.
        assertTrue(login.isFinishing());
        Activity home = next(login);
        assertEquals("Hi, Lakshmi Devi", ((TextView) home.findViewById(R.id.userNameHomeTextView)).getText().toString());
        assertEquals("9123456780", prefs().getString("phonenum", ""));
    }

    @Test
    public void sideMenuShowsUserAndOpensItsScreens() throws Exception {
        Home home = home();
        home.findViewById(R.id.homeNavigationButton).performClick();
        assertTrue(home.findViewById(R.id.navHomeButton).isShown());
        assertEquals("Ravi Kumar", ((TextView) home.findViewById(R.id.menuUserName)).getText().toString());
        assertEquals("9876543210", ((TextView) home.findViewById(R.id.menuUserPhoneNum)).getText().toString());
        // The button of the current screen is drawn black.
        assertEquals(Color.BLACK, ((Button) home.findViewById(R.id.navHomeButton)).getCurrentTextColor());

        home.findViewById(R.id.navActiveButton).performClick();
        assertEquals("com.up.digitalservices.projectone.BeSafe.FollowMeListActivity",
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        home.findViewById(R.id.navHelpButton).performClick();
        Activity help = next(home);
        assertTrue(help instanceof WebActivity);
        assertEquals(Color.BLACK, ((Button) help.findViewById(R.id.navHelpButton)).getCurrentTextColor());
        // The Help screen highlights its own button black and shows Home's in white.
        assertEquals(Color.WHITE, ((Button) help.findViewById(R.id.navHomeButton)).getCurrentTextColor());

        home.findViewById(R.id.navAboutButton).performClick();
        Intent about = shadowOf(home).getNextStartedActivity();
        assertEquals("http://cityportal.example/Newdirectory/about.php", about.getStringExtra("url"));
        // About is opened with a url extra and highlightButton 4, which tells the web screen which
        // menu button to mark.
        assertEquals(4, about.getIntExtra("highlightButton", 0));

        home.findViewById(R.id.navLogoutButton).performClick();
        assertEquals(LocationService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
        assertFalse(prefs().contains("aadhar"));
        // Logout stops LocationService, removes the stored aadhar and returns to login.
        assertTrue(next(home) instanceof LoginActivity);
    }

    @Test
    public void pickedProfilePhotoIsSavedShownAndUploaded() throws Exception {
        pickProfilePhoto(home());
    }

    @Test
    public void eventsButtonOpensEventsPage() throws Exception {
        Home home = home();
        home.findViewById(R.id.homeEventsButton).performClick();
        Activity events = next(home);
        assertEquals("http://smartup.example/Newdirectory/eventspolls/eventspolls.php",
                shadowOf((WebView) events.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void whereCanIFindButtonOpensItsScreen() throws Exception {
        Home home = home();
        home.findViewById(R.id.homeWhereCanIFindButton).performClick();
        Activity find = next(home);
        assertTrue(find instanceof FindHomeActivity);
        assertTrue(texts(find).contains("Where can I find"));
        pickProfilePhoto(find);
    }
}
