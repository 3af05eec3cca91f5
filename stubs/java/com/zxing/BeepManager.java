// Stand-in for zxing's Android capture client (com.zxing.BeepManager): beeps and vibrates once a
// code is read, as the scanner's preferences ask ("preferences_play_beep", "preferences_vibrate",
// both on unless set, in the app's scanner preferences MyCaptureActivity.getCapturePrefs).
package com.zxing;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Vibrator;

import com.brararen.ui.MyCaptureActivity;

public final class BeepManager {
	private static final String KEY_PLAY_BEEP = "preferences_play_beep";
	private static final String KEY_VIBRATE = "preferences_vibrate";
	private static final int BEEP_MS = 200;
	private static final long VIBRATE_MS = 200L;

	private final Activity activity;
	private boolean playBeep;
	private boolean vibrate;

	public BeepManager(Activity activity) {
		this.activity = activity;
		updatePrefs();
	}

	public synchronized void updatePrefs() {
		SharedPreferences prefs = MyCaptureActivity.getCapturePrefs(activity);
		playBeep = prefs.getBoolean(KEY_PLAY_BEEP, true);
		vibrate = prefs.getBoolean(KEY_VIBRATE, true);
	}

	public synchronized void playBeepSoundAndVibrate() {
		// Beeps whatever the ringer mode, unlike zxing's, which beeps only in normal ringer mode.
		if (playBeep) {
			ToneGenerator tone = new ToneGenerator(AudioManager.STREAM_MUSIC,
					ToneGenerator.MAX_VOLUME);
			tone.startTone(ToneGenerator.TONE_PROP_BEEP, BEEP_MS);
		}
		if (vibrate) {
			Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
			if (vibrator != null) {
				vibrator.vibrate(VIBRATE_MS);
			}
		}
	}
}
