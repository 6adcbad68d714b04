/*
 * Shows the find-home layout with the side-menu drawer, which the toolbar button opens. Unlike
 * FollowMeListActivity and WebActivity, it highlights no menu entry. Activity results are passed
 * to Utils for the profile photo pick.
 */
package com.up.digitalservices.projectone.WhereCanIFind;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageButton;

import com.mxn.soul.flowingdrawer_core.FlowingDrawer;
import com.up.digitalservices.projectone.R;
import com.up.digitalservices.projectone.Utilities.Utils;

public class FindHomeActivity extends AppCompatActivity {
    FlowingDrawer mDrawer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_home);

        // Stored because the click listener opens it later, after onCreate has returned.
        mDrawer = new Utils(this).initializeMenuDrawer();
        ImageButton navButton = (ImageButton) findViewById(R.id.nav_but);
        navButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDrawer.openMenu(true);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        new Utils(this).onProfilePhotoPicked(requestCode, resultCode, data);
    }
}
