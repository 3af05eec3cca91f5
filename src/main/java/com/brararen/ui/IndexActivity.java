/*
 * Splash screen that shows the app's version name and, one second after creation, runs
 * IndexToMainRunnable while back presses are ignored.
 */
package com.brararen.ui;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.brararen.index.R;

public class IndexActivity extends Activity {

    /**
     * The empty body swallows back presses, so back cannot close the splash.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_index);
        try {
            TextView version = (TextView) findViewById(R.id.version);
            // Queued before the package lookup, so a lookup failure still leaves the delayed
            // runnable in place.
            version.postDelayed(new IndexToMainRunnable(this), 1000);
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            version.setText("version " + packageInfo.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        super.onCreate(savedInstanceState);
    }
}
