// Stand-in for Google Play services' OnSuccessListener: receives a successful Task's result.
package com.google.android.gms.tasks;

public interface OnSuccessListener<TResult> {
    void onSuccess(TResult result);
}
