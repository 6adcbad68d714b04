/*
 * Appends the "message" extra of each broadcast to one newline-separated string in shared
 * preferences; a broadcast without that extra is ignored.
 */
package com.up.digitalservices.projectone.BeSafe;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

/**
 * Keeps each follow-me request that reaches this phone, newest last, for FollowMeListActivity.
 */
public class MyReciever extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String message = intent.getStringExtra("message");
        if (message == null)
            return;
        SharedPreferences sharedPreferences = context.getSharedPreferences("mobilitySharedPreference", Context.MODE_PRIVATE);
        String requests = sharedPreferences.getString("followMeRequests", "");
        // Inner newlines become spaces so each request stays one row when FollowMeListActivity
        // splits on "\n". For example, "a\nb" is stored as "a b" followed by the separator.
        sharedPreferences.edit().putString("followMeRequests", requests + message.replace('\n', ' ') + "\n").apply();
    }
}
