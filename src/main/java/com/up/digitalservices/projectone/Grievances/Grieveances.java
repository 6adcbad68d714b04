/*
 * Reads the stored aadhar into a public static field, then pages between two fixed fragment
 * instances in a ViewPager tied to the TabLayout. The adapter returns the same instances on every
 * call, and each tab's title is its fragment's own toString().
 */
package com.up.digitalservices.projectone.Grievances;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import com.up.digitalservices.projectone.R;

/**
 * The complaints in two tabs: all of them, and the user's own (by aadhar).
 */
public class Grieveances extends AppCompatActivity {
    public static String aadhar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before any fragment is created, so the value is in place whenever they look it up;
        // it is "" if no one has logged in.
        aadhar = getSharedPreferences("mobilitySharedPreference", Context.MODE_PRIVATE).getString("aadhar", "");
        setContentView(R.layout.activity_grieveances);

        // Index 0 is the tab of all complaints, index 1 the user's own.
        final Fragment[] tabs = {new Latestissues(), new Myissues()};
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return tabs[position];
            }

            @Override
            public int getCount() {
                return tabs.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return tabs[position].toString();
            }
        });
        ((TabLayout) findViewById(R.id.tabs)).setupWithViewPager(viewPager);
    }
}
