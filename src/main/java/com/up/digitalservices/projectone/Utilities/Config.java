/*
 * Shared constants for the app: broadcast action names, notification ids, a preferences file name,
 * an image request code and the log tag.
 */
package com.up.digitalservices.projectone.Utilities;

public class Config
{
    // global topic to receive app wide push notifications
    public static final String TOPIC_GLOBAL = "global";

    // broadcast receiver intent filters
    public static final String REGISTRATION_COMPLETE = "registrationComplete";
    public static final String PUSH_NOTIFICATION = "pushNotification";

    // id to handle the notification in the notification tray
    public static final int NOTIFICATION_ID = 100;
    public static final int NOTIFICATION_ID_BIG_IMAGE = 101;
    public static final String SHARED_PREF = "ah_firebase";
    /**
     * Same value, 1, that Utils uses as the request code for its own image chooser.
     */
    public static final int PICK_IMAGE_REQUEST = 1;
    public static final String BOOK_RIDE = "BOOKRIDE";
    public static final String RIDEACCEPT = "rideAccept";
    public static final String CANCELRIDE = "CANCELRIDE";
    public static final String CONTINUERIDE = "CONTINUERIDE";

    public static final String FOLLOWME = "FOLLOWME";
    public static final String COUNT = "COUNT";
    /**
     * Log tag under which FetchRawData, MyLocationUtil and Utils write their messages.
     */
    public static final String TAG = "AppLog";
    public static final String WARD_COUNT = "WARD_COUNT";
    public static final String STREET_NAME = "STREET_NAME";
    /**
     * The constant is referenced by the spelling LOCATION_DISABED, while the action string it
     * carries is LOCATION_DISABLED; code that matches on the string must use the value, not the
     * name.
     */
    public static final String LOCATION_DISABED = "LOCATION_DISABLED";
    public static final String DRIVER_TRACK = "DRIVER_TRACK";
    public static final String BESAFE_FOLLOWME = "BESAFE_FOLLOWME";
    public static final String BESAFE_FINE = "BESAFE_FINE";
    public static final String BESAFE_SOS = "BESAFE_SOS";
    public static final String SOS = "SOS";
    public static final String EMERGENCY_CONTACT = "EMERGENCY_CONTACT";
    public static final String EMERGENCY_CONTACT_UPDATE = "EMERGENCY_CONTACT_UPDATE";
    public static final String BESAFE_TRACK = "BESAFE_TRACK";
}
