// Stand-in for Firebase's FirebaseAuth: only the types the app declares fields of.
package com.google.firebase.auth;

public class FirebaseAuth {
    public interface AuthStateListener {
        void onAuthStateChanged(FirebaseAuth auth);
    }
}
