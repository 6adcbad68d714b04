/*
 * Shows the emergency contact list and the editable emergency text. The text comes from
 * "emergencyText" in the shared preferences, is seeded with a default when empty, and is written
 * back when the field loses focus. onCreate asks the backend for the contact list through
 * FetchRawData tagged EMERGENCY_CONTACT, and fills the static emergencyContacts list when the
 * matching local broadcast arrives. The floating button opens AllContacts.
 */
package com.up.digitalservices.projectone.BeSafe;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.up.digitalservices.projectone.R;
import com.up.digitalservices.projectone.Utilities.FetchRawData;

import java.util.ArrayList;

public class Contacts extends AppCompatActivity {


    private static final String TAG = "SafetyApp";

    ListView lv;
    /**
     * Static, so every Contacts instance shares one list; the adapter wraps this same list, so
     * clearing, adding and notifyDataSetChanged refresh the view.
     */
    static ArrayList<String> emergencyContacts = new ArrayList<>();


    EmergencyContactCustomList adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contacts);

        lv = (ListView) findViewById(R.id.emergencyListView);
        // Builds the adapter before the receiver is registered, so adapter is non-null when a
        // reply is handled.
        populateList();

        final EditText emergencyText = (EditText) findViewById(R.id.emergencyTextField);
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        SharedPreferences mySharedPreferences = getSharedPreferences("mobilitySharedPreference", Context.MODE_PRIVATE);
        String emergencyTxt = mySharedPreferences.getString("emergencyText", "");

        if (!(emergencyTxt == null || emergencyTxt.equals(""))) {
            emergencyText.setText(emergencyTxt);
        } else {
            // The seeded text is written back, so later visits and BeSafe find a non-empty value.
            String text = "Am in danger.Please help me";
            emergencyText.setText(text);
            updateEmergencyText(text);
            Log.d(TAG, "emergencyText is null or empty");
        }


        emergencyText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                // Saves only on focus loss and only when the text differs. A cleared field is
                // stored empty, so the next visit seeds the default again.
                if (hasFocus == false) {
                    String storedText  = getSharedPreferences("mobilitySharedPreference", MODE_PRIVATE).getString("emergencyText","");
                    String text = emergencyText.getText().toString();
                    if(!text.equals(storedText))
                    updateEmergencyText(text);
                }
            }
        });

        emergencyText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {


            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void afterTextChanged(Editable s) {

            }

        });


        FloatingActionButton add = (FloatingActionButton) findViewById(R.id.addFloatingButton);
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Contacts.this, AllContacts.class);
                startActivity(intent);
            }
        });

        // Registered on the application context's LocalBroadcastManager; onDestroy unregisters
        // from the same instance.
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(broadcastReceiver, new IntentFilter("EMERGENCY_CONTACT"));


        String id = mySharedPreferences.getString("phonenum", "");
        String url = "http://backend.example/Newdirectory/besafe/getEmergencyContact.php?id=" + id;
        // Sent after the receiver is registered, so the EMERGENCY_CONTACT reply finds a listener.
        new FetchRawData(getApplicationContext()).execute(url, "EMERGENCY_CONTACT");

    }

    private void updateEmergencyText(String text) {
        SharedPreferences sharedPreference = getSharedPreferences("mobilitySharedPreference", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreference.edit();
        editor.putString("emergencyText", text);
        // commit writes synchronously, unlike the apply used in BeSafe.
        editor.commit();
    }

    /**
     * The first call creates the adapter. Later calls notify the old one and replace it with a new
     * adapter over the same list. Item clicks only toast the position.
     */
    void populateList() {

        if (adapter == null) {
            adapter = new EmergencyContactCustomList(getApplicationContext(), emergencyContacts);
            lv.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
            adapter = new EmergencyContactCustomList(getApplicationContext(), emergencyContacts);
            lv.setAdapter(adapter);
        }
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Toast.makeText(getApplicationContext(), "You have clicked on " + position, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            String message = intent.getStringExtra("message");
            Log.d(TAG, "AllContacts : Got message: " + message);
            String action = intent.getAction();

            if (action.equals("EMERGENCY_CONTACT") && message != null) { // null: the download failed
                emergencyContacts.clear();
                // Index 0 is skipped and at most four entries follow: "x_Ann_Bob" adds "Ann" and
                // "Bob", and trim strips surrounding whitespace.
                String[] splittedMessage = message.split("_");
                Log.d(TAG, "splittedMessage.length = " + splittedMessage.length);
                for (int i = 1; i < splittedMessage.length && i < 5; i++) {
                    emergencyContacts.add(splittedMessage[i].trim());
                }

                adapter.notifyDataSetChanged();

            }

        }
    };


    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the list on return, for example after AllContacts closes.
        if(adapter!=null)
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(broadcastReceiver);
    }
}
