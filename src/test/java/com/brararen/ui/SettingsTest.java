/*
 * Tests SettingActivity and FeedbackActivity by clicking their rows, answering the dialogs that
 * open through Robolectric shadows, and reading values back from AppPreferences, FileUtils and the
 * screen text. Results that arrive later are awaited by polling Device.idle in 50 ms slices until
 * the expected cache size, dialog or toast appears. Toasts are read through
 * AccountScreensTest.lastToast, and finishing is awaited through AccountScreensTest.waitFinishing.
 */
package com.brararen.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.pm.PackageInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.brararen.host.Device;
import com.brararen.index.R;
import com.brararen.ui.auth.NotifyDialog;
import com.brararen.util2.AppPreferences;
import com.brararen.util2.FileUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/** Settings: each choice kept and read back, the cache, the upgrade check; and the feedback screen. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private Application app;

    @Before
    public void setUp() {
        Device.prepare();
        app = RuntimeEnvironment.getApplication();
    }

    static String text(SettingActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void eachChoiceIsKeptUnderItsOwnPreference() throws Exception {
        // The username is set first so that the later check can show that choosing a definition
        // leaves it alone.
        AppPreferences.setUsername(app, "demo");
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();

        activity.findViewById(R.id.traffic_parent).performClick();
        // Dialog item 3 must store 100 and show "100MB".
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
        assertEquals(100, AppPreferences.getFlow(app));
        assertEquals("100MB", text(activity, R.id.traffic_text));

        activity.findViewById(R.id.definition_parent).performClick();
        // Dialog item 2 must store "Super HD".
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        assertEquals("Super HD", AppPreferences.getDefinition(app));
        assertEquals("demo", AppPreferences.getUsername(app));

        // one storage here, so the folder list is not offered; a chosen folder goes through its listener
        File dir = new File(app.getFilesDir(), "card2");
        dir.mkdirs();
        // Builds the folder listener directly with one path and clicks index 0 with no dialog. The
        // cache root must then lie under that folder, while the definition stays unchanged.
        new CachePathDialogListener(activity, new String[] { dir.getPath() }).onClick(null, 0);
        assertEquals(dir.getPath(), AppPreferences.getCacheDir(app));
        assertEquals("Super HD", AppPreferences.getDefinition(app));
        assertTrue(FileUtils.getCacheRoot().startsWith(dir.getPath()));
        assertEquals(FileUtils.getCacheRoot(), text(activity, R.id.cache_path));

        // A second activity must read both saved choices back into its labels.
        SettingActivity again = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals("100MB", text(again, R.id.traffic_text));
        assertEquals("Super HD", text(again, R.id.definition_text));
    }

    @Test
    public void clearCacheEmptiesTheCacheFolder() throws Exception {
        // Writes a file into a cache subfolder so that the cache size starts above zero.
        FileUtils.writeFile(FileUtils.getCacheSubDir("thumb") + "x", "some bytes");
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        activity.findViewById(R.id.clear_cache).performClick();
        // Polls for up to 5 s (100 × 50 ms) while clearing runs.
        for (int i = 0; i < 100 && FileUtils.getCacheSize() > 0; i++) {
            Device.idle(50);
        }
        Device.idle(100);
        assertEquals(0, FileUtils.getCacheSize());
        assertEquals(app.getString(R.string.cache_clearup), AccountScreensTest.lastToast());
    }

    @Test
    public void upgradeCheckOffersTheNewerVersionOrSaysItIsTheLast() {
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        activity.findViewById(R.id.check_upgrade).performClick();
        // Polls for up to 10 s (200 × 50 ms) for the upgrade dialog.
        for (int i = 0; i < 200 && !(ShadowDialog.getLatestDialog() instanceof NotifyDialog); i++) {
            Device.idle(50);
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof NotifyDialog);
        // The dialog text must contain the offered version, "1.2".
        assertTrue(((TextView) dialog.findViewById(R.id.content)).getText().toString().contains("1.2"));

        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        // With the installed versionCode raised to 12, the same check must end in the
        // latest-version toast instead of the dialog.
        info.versionCode = 12;
        activity.findViewById(R.id.check_upgrade).performClick();
        String last = app.getString(R.string.is_last_version);
        for (int i = 0; i < 200 && !last.equals(AccountScreensTest.lastToast()); i++) {
            Device.idle(50);
        }
        assertEquals(last, AccountScreensTest.lastToast());
    }

    @Test
    public void feedbackNeedsTextThenIsSentAndCloses() {
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        activity.findViewById(R.id.btn_commit).performClick();
        // With no text, the commit only toasts, and the screen stays open.
        assertEquals(app.getString(R.string.commit_content_is_empty), AccountScreensTest.lastToast());

        ((EditText) activity.findViewById(R.id.input_content)).setText("Playback stops after an hour");
        // With text, the commit sends the feedback; the activity must finish and thank the user.
        activity.findViewById(R.id.btn_commit).performClick();
        AccountScreensTest.waitFinishing(activity);
        assertTrue(activity.isFinishing());
        assertTrue(AccountScreensTest.lastToast().startsWith("Thank you"));
    }
}
