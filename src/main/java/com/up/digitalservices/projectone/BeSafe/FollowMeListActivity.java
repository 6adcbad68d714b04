/*
 * Builds the side-menu drawer, highlights one of its entries and lets the toolbar button open it,
 * then reads the newline-separated request string from shared preferences and shows it with one
 * row per request.
 */
package com.up.digitalservices.projectone.BeSafe;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;

import com.mxn.soul.flowingdrawer_core.FlowingDrawer;
import com.up.digitalservices.projectone.R;
import com.up.digitalservices.projectone.Utilities.Utils;

/**
 * Lists the follow-me requests that MyReciever kept.
 */
public class FollowMeListActivity extends AppCompatActivity {
    FlowingDrawer mDrawer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_follow_me_list);

        Utils myUtils = new Utils(this);
        // Kept in a field because the click listener below opens it later, after onCreate has
        // returned.
        mDrawer = myUtils.initializeMenuDrawer();
        myUtils.highlightButton(2);
        ImageButton navButton = (ImageButton) findViewById(R.id.nav_but);
        navButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDrawer.openMenu(true);
            }
        });

        // An empty string means nothing has been kept. Splitting "" on "\n" would give one empty
        // element and so one blank row. A stored "a\nb\n" splits into two rows because trailing
        // empty pieces are dropped.
        String requests = getSharedPreferences("mobilitySharedPreference", Context.MODE_PRIVATE).getString("followMeRequests", "");
        ListView listView = (ListView) findViewById(R.id.followMeListView);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1,
                requests.isEmpty() ? new String[0] : requests.split("\n")));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is handed to Utils, which deals with the profile photo picked from
        // the side menu.
        new Utils(this).onProfilePhotoPicked(requestCode, resultCode, data);
    }
}
