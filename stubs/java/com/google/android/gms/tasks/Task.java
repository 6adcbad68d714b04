// Stand-in for Google Play services' Task: an already computed result, delivered to success
// listeners on the main looper unless their activity has been destroyed by then.
package com.google.android.gms.tasks;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class Task<TResult> {
    private final TResult result;

    public Task(TResult result) {
        this.result = result;
    }

    public Task<TResult> addOnSuccessListener(final Activity activity, final OnSuccessListener<? super TResult> listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (!activity.isDestroyed()) listener.onSuccess(result);
            }
        });
        return this;
    }
}
