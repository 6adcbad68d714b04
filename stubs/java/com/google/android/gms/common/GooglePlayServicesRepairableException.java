// Stand-in for Google Play services' GooglePlayServicesRepairableException: Play services is
// unusable until the user repairs it (update, enable).
package com.google.android.gms.common;

public final class GooglePlayServicesRepairableException extends Exception {
    public GooglePlayServicesRepairableException(String message) {
        super(message);
    }
}
