/*
 * Stores each new push token under "token" and routes each data message by its content. Text
 * containing the follow-me marker goes out as a system broadcast whose action is that marker.
 * Anything else overwrites the stored ride message and is sent as a local broadcast.
 */
package com.up.digitalservices.projectone.Utilities;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

/**
 * Receives the push token and messages: ride messages are kept under "autoNotificationMessage" for
 * FareActivity and broadcast locally; follow-me requests go to MyReciever.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onNewToken(String token) {
        Log.d(Config.TAG, "MyFirebaseMessagingService : new token");
        getSharedPreferences("mobilitySharedPreference", MODE_PRIVATE).edit().putString("token", token).apply();
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        String message = remoteMessage.getData().get("message");
        Log.d(Config.TAG, "MyFirebaseMessagingService : message = " + message);
        if (message == null)
            return;

        if (message.contains(Config.BESAFE_FOLLOWME)) {
            sendBroadcast(new Intent(Config.BESAFE_FOLLOWME).putExtra("message", message));
        } else {
            // Only the latest ride message is kept. A screen opened after it arrived can still
            // read it, while screens already open get it from the local broadcast.
            getSharedPreferences("mobilitySharedPreference", MODE_PRIVATE).edit().putString("autoNotificationMessage", message).apply();
            Intent pushNotification = new Intent(Config.PUSH_NOTIFICATION);
            pushNotification.putExtra("message", message);
            LocalBroadcastManager.getInstance(this).sendBroadcast(pushNotification);
        }
    }
}
