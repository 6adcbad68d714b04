// Stand-in for Google Play services' ConnectionResult: why a GoogleApiClient connection failed
// (connections never fail here).
package com.google.android.gms.common;

public final class ConnectionResult {
}
