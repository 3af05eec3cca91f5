/*
 * Listens for shared preference changes on behalf of the capture activity it holds; the change
 * callback takes no action for any key.
 */
package com.brararen.ui;

import android.content.SharedPreferences;

public class CapturePrefsListener
        implements SharedPreferences.OnSharedPreferenceChangeListener {
    final MyCaptureActivity activity;

    protected CapturePrefsListener(MyCaptureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
            String key) {
    }

}
