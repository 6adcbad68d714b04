/*
 * Activity that lists the device's phone contacts which are not yet emergency contacts, each as a
 * "name@number" string shown through AllContactsCustomList. onCreate inflates the layout, builds
 * the list through populateList and getNumber, then registers a local broadcast receiver for the
 * "EMERGENCY_CONTACT_UPDATE" action that shows an Added or Not Added toast; onDestroy unregisters
 * it. updateDBData sends the whole emergency list plus an id through FetchRawData, passing the
 * same action string the receiver listens for. The static context is assigned in onCreate and read
 * by updateDBData.
 */
package com.up.digitalservices.projectone.BeSafe;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.up.digitalservices.projectone.R;
import com.up.digitalservices.projectone.Utilities.FetchRawData;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class AllContacts extends AppCompatActivity{
    /**
     * Static so updateDBData can reach it from any AllContacts instance; it stays null until some
     * instance has run onCreate.
     */
    static Context context;
    private static final String TAG = "Kestrel";
    public TextView outputText;
    ListView lv;
    AllContactsCustomList adapter ;
    ArrayList<String> contactList;
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The extra may be absent; only a non-null message produces a toast, and any message
            // not containing "Not Added" is reported as added.
            String msg_for_me = intent.getStringExtra("message");
            Log.d(TAG, "AllContacts : Got message: " + msg_for_me);
            if(intent.getAction().equals("EMERGENCY_CONTACT_UPDATE")) {
                if (msg_for_me != null) {
                    if (msg_for_me.contains("Not Added")) {
                        Toast.makeText(getApplicationContext(), "Not Added", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getApplicationContext(), "Added", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    };
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.allcontacts);

        lv = (ListView)findViewById(R.id.LatestissuesListView);

        populateList();
        context = getApplicationContext();
        // registering local broadcast receivers
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(broadcastReceiver,
                new IntentFilter("EMERGENCY_CONTACT_UPDATE"));
    }


    /**
     * Queries every phone row from the contacts provider, normalizes each number, skips keys
     * already in Contacts.emergencyContacts, then removes duplicates and sorts case-insensitively;
     * the result is also kept in contactList.
     */
    public ArrayList<String> getNumber(ContentResolver cr) {
        contactList = new ArrayList<String>();


        Cursor phones = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null, null);
        while (phones.moveToNext())
        {
            String name = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
            String phNo = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
            // Strips parentheses, whitespace and hyphens, so "(555) 123-4567" becomes
            // "5551234567"; a leading '+' is not removed here.
            phNo = phNo.replaceAll("[()\\s-]+", "");
            // For example "+915551234567" has length 13, so substring(3, 13) keeps "5551234567".
            if (phNo.length()>10){
                // keep only the last 10 digits
                phNo = phNo.substring(phNo.length()-10,phNo.length());
            }
            Log.d(TAG, "Phone Num = "+ phNo+" legth="+phNo.length());
            // The match uses the normalized "name@number" key, so an emergency entry is skipped
            // only if it was stored in exactly that form.
            if (!Contacts.emergencyContacts.contains(name+"@"+phNo)) {
                contactList.add(name + "@" + phNo);
            }
        }
        phones.close();

        // A contact with the same number saved twice yields duplicate keys; the HashSet drops them
        // but loses order, which the following sort restores.
        Set<String> hs = new HashSet<>();
        hs.addAll(contactList);
        contactList.clear();
        contactList.addAll(hs);
        Collections.sort(contactList, String.CASE_INSENSITIVE_ORDER);
        return contactList;
    }

    @Override
    public void onResume() {
        super.onResume();
        // called when the activity comes into view with user interactivity.
        Log.e(TAG,"LatestIssues onResume()");

    }

    @Override
    public void onPause() {
        super.onPause();
        // called when the activity is partially visible or completely hidden.
        Log.e(TAG,"LatestIssues onPause()");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(broadcastReceiver);
    }
    /**
     * The first call creates the adapter; later calls query the contacts again and bind a new
     * adapter to the ListView. Row clicks do nothing, since adding is done by each row's button.
     */
    void populateList(){
        if (adapter == null) {

            adapter = new AllContactsCustomList(getApplicationContext(),getNumber(getContentResolver()));
            lv.setAdapter(adapter);
        }else {
            adapter.notifyDataSetChanged();
            adapter = new AllContactsCustomList(getApplicationContext(), getNumber(getContentResolver()));
            lv.setAdapter(adapter);
        }
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
    }

    /**
     * Joins all emergency contacts with a leading "_" each, e.g. ["A@1", "B@2"] becomes
     * "_A@1_B@2", URL-encodes the id and the joined string, and starts FetchRawData with the
     * request URL and the "EMERGENCY_CONTACT_UPDATE" action.
     */
    public void updateDBData(String id){
        String contacts = "";
        for(int i =0;i<Contacts.emergencyContacts.size();i++){
            contacts += "_" + Contacts.emergencyContacts.get(i);
            contacts.trim();
        }
        Log.d(TAG, "contacts = "+contacts);
        try {
            // encode so names containing '&', '#' or '=' cannot alter the query
            id = URLEncoder.encode(id, "UTF-8");
            contacts = URLEncoder.encode(contacts, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // If UTF-8 is unavailable, only spaces in the contacts string become '+', and the id
            // is sent as it was given.
            contacts = contacts.replace(" ","+");
        }
        String url = "http://contacts-service.example/Newdirectory/besafe/addEmergencyContact.php?id="+id+"&contact="+contacts;
        // Uses the static context rather than this instance's, so it works as long as an
        // AllContacts has been created once.
        FetchRawData fetchRawData = new FetchRawData(context);
        fetchRawData.execute(url,"EMERGENCY_CONTACT_UPDATE");
    }
}
