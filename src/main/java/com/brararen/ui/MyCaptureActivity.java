/*
 * Opens the private preferences file from getCapturePrefs and registers a CapturePrefsListener
 * bound to this activity when it is created. Other classes can call getCapturePrefs to reach the
 * same file.
 */
package com.brararen.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

public class MyCaptureActivity extends BaseActivity {

    private SharedPreferences prefs;

    public static SharedPreferences getCapturePrefs(Context context) {
        return context.getSharedPreferences("com.example.myzxingtest",
                Context.MODE_PRIVATE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefs = getCapturePrefs(this);
        // The listener is registered here and never unregistered.
        prefs.registerOnSharedPreferenceChangeListener(new CapturePrefsListener(this));
    }
}
