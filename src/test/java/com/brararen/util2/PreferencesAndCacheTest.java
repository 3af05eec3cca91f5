package com.brararen.util2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The settings kept in preferences, and the size and clearing of the file cache. */
@RunWith(RobolectricTestRunner.class)
public class PreferencesAndCacheTest {
    @Test
    public void preferencesKeepEachValueUnderItsOwnKey() {
        Context ctx = RuntimeEnvironment.getApplication();
        assertNull(AppPreferences.getCookie(ctx));
        assertEquals("HD", AppPreferences.getDefinition(ctx));
        assertEquals(50, AppPreferences.getFlow(ctx));

        AppPreferences.setCookie(ctx, "k123");
        AppPreferences.setUsername(ctx, "alice");
        AppPreferences.setDefinition(ctx, "Super HD");
        AppPreferences.setFlow(ctx, 300);
        AppPreferences.setCacheDir(ctx, "/mnt/sdcard2");
        assertEquals("k123", AppPreferences.getCookie(ctx));
        assertEquals("alice", AppPreferences.getUsername(ctx));
        assertEquals("Super HD", AppPreferences.getDefinition(ctx));
        assertEquals(300, AppPreferences.getFlow(ctx));
        assertEquals("/mnt/sdcard2", AppPreferences.getCacheDir(ctx));
    }

    @Test
    public void cacheSizeCountsEveryFileAndClearEmptiesIt() {
        // VstApp.onCreate has pointed FileUtils at the default cache dir
        assertTrue(FileUtils.getCacheRoot().startsWith(AppPreferences.getCacheDir(RuntimeEnvironment.getApplication())));
        FileUtils.clearCache();
        String live = FileUtils.getCacheSubDir("json_data") + "/live";
        FileUtils.writeFile(live, "{\"type\":[]}");
        FileUtils.writeFile(FileUtils.getCacheSubDir("egp") + "3@7.txt", "abcde");
        FileUtils.writeFile(live, null); // a failed fetch keeps the cached list
        assertEquals("{\"type\":[]}", FileUtils.readFile(live));
        assertEquals(16, FileUtils.getCacheSize());

        FileUtils.clearCache();
        assertEquals(0, FileUtils.getCacheSize());
        assertNull(FileUtils.readFile(live));
        assertTrue(new File(FileUtils.getCacheSubDir("thumb")).isDirectory());
    }
}
