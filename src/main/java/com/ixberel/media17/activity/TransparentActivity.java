/*
 * Starts FirebaseApp once per process with options read from app resources, then finishes
 * immediately without showing any UI.
 */
package com.ixberel.media17.activity;

import android.app.Activity;
import android.os.Bundle;

public class TransparentActivity extends Activity {

    /**
     * Set before the attempt, so a failed initialization is not retried while the process lives.
     */
    private static boolean firebaseInitialized = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (!firebaseInitialized) {
            firebaseInitialized = true;
            try {
                com.google.firebase.FirebaseApp.initializeApp(this, com.google.firebase.FirebaseOptions.fromResource(this));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        finish();
    }
}
