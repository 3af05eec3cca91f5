/*
 * Demo screen that finds devices, lists them, and drives the one the user taps. The
 * DeviceManager's search listener adds and removes rows in the adapter. A tap shuts down the
 * previous workDevice, wires the listeners into the new one and gives it a fixed media URI. The
 * play, pause, stop, seek and volume controls then act on whatever workDevice holds. Device
 * callbacks flow back into the progress bar, the volume bar and the mute button. Discovery sleeps
 * and wakes with the activity and is shut down when it is destroyed.
 */
package com.brivelia.upnp.demo;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SeekBar;

import com.brivelia.upnp.DeviceManager;
import com.brivelia.upnp.UpnpManager;
import com.brivelia.upnp.model.DlnaDevice;
import com.brivelia.upnp.model.RemoteDevice;
import com.brivelia.upnp.model.RemoteDevice.RemotePlayerListener;
import com.brivelia.upnp.model.SearchDeviceListener;
import com.brivelia.upnp.util.LogUtil;

import org.teleal.cling.support.model.TransportAction;

public class MainActivity extends Activity {

	DeviceManager mDeviceManager;
	DeviceAdapter mDeviceAdapter;
	RemoteDevice workDevice;
	Button btnPausePlay,btnMute;
	SeekBar progressBar;
	SeekBar volume;
	boolean isPlaying = false;
	boolean isMute = false;

	/**
	 * Position updates from the selected device: duration becomes the bar's max and offset its
	 * progress, so the thumb shows how far through the track playback is. Unlike onMuteChanged,
	 * these setters are not posted to the UI thread.
	 */
	RemotePlayerListener listener = new RemotePlayerListener() {

		@Override
		public void onPositionChanged(int duration, int offset) {
			Log.i("upnpdemo", "onPositionChanged()" + duration + ", " + offset);
			progressBar.setMax(duration);
			progressBar.setProgress(offset);
		}

		@Override
		public void onPlayStateChanged(int state) {
		}
		
	};
	
	/**
	 * Attached only when the selected device is a DlnaDevice. The volume range sets the bar's max
	 * and each volume change sets its progress; the transport and action results are only logged.
	 */
	DlnaDevice.Callback callback = new DlnaDevice.Callback() {
		
		@Override
		public void onVolumeRangeChanged(int min, int max) {
			LogUtil.e("upnpdemo", "onVolumeRangeChanged()" + min + " , " + max);
			volume.setMax(max);
		}
		
		@Override
		public void onVolumeChanged(int newVolume) {
			LogUtil.e("upnpdemo", "onVolumeChanged()" + newVolume);
			volume.setProgress(newVolume);
		}
		
		@Override
		public void onTransportInfosChanged(String newTransportState,
				String newTransportStatus, String newTransportPlaySpeed) {
			LogUtil.e("upnpdemo", "onTransportInfosChanged()"+ newTransportState+", "+newTransportStatus+", "+newTransportPlaySpeed);			
		}
		
		@Override
		public void onTransportActionsChanged(TransportAction[] actions) {
			LogUtil.e("upnpdemo", "onTransportActionsChanged()");
		}
		
		@Override
		public void onMuteChanged(final boolean mute) {
			LogUtil.e("upnpdemo", "onMuteChanged()" + mute);
			// The button is a view, so the change is posted to the UI thread. isMute is updated in
			// the same runnable, so it always matches the label.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					isMute=mute;						
					// The label names the action a press would take: the unmute text while muted,
					// the mute text otherwise.
					btnMute.setText(mute?"不静音":"静音");						
				}
			});				
		}
		
		@Override
		public void onActionResult(int actionCode, boolean success, String errorMessage) {
			LogUtil.e("upnpdemo", "onActionResult()" + actionCode + ", " + errorMessage);
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		ListView lv = (ListView) findViewById(R.id.upnp_listview);
		mDeviceAdapter = new DeviceAdapter(this, this);
		lv.setAdapter(mDeviceAdapter);
		mDeviceManager = new DeviceManager(this);
		mDeviceManager.setSearchDeviceListener(new SearchDeviceListener() {
			@Override
			public void removedDevice(RemoteDevice device) {
				mDeviceAdapter.remove(device);
			}

			@Override
			public void addDevice(RemoteDevice device) {
				mDeviceAdapter.add(device);
			}
		});
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Only one device is driven at a time, so the old one is shut down before the new
				// selection replaces it.
				if (workDevice != null) {
					workDevice.shutdown();
				}

				workDevice = mDeviceAdapter.getItem(position);
				workDevice.setRemotePlayerListener(listener);
				// A DlnaDevice needs the volume/mute callback and must be prepared with the shared
				// UPnP service before its URI is set. Any other device takes the same URI
				// directly, with prefetch value 0.
				if (workDevice instanceof DlnaDevice) {
					DlnaDevice dev = (DlnaDevice) workDevice;
					dev.setCallback(callback);
					dev.prepare(UpnpManager.init(MainActivity.this).getUpnpService());
					dev.setUri("http://wideo.ifeng.com/documentary//2013/09/25/203838-102-34-1303_1.mp4", 0);
				} else {
					workDevice.setUri("http://wideo.ifeng.com/documentary//2013/09/25/203838-102-34-1303_1.mp4",0);
				}
			}
		});
		
		// Search starts only after the adapter and the search listener are in place, so devices
		// reported right away still get a row.
		mDeviceManager.search();

		findViewById(R.id.btn_play).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The transport buttons do nothing until a device has been tapped.
				if( workDevice!=null ){
					workDevice.play();
				}
			}
		});
		findViewById(R.id.btn_pause).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if( workDevice!=null ){
					workDevice.pause();
				}
			}
		});
		findViewById(R.id.btn_stop).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if( workDevice!=null ){
					workDevice.stop();
				}
			}
		});
		// Both bars and the mute button must be assigned here, before any device is picked,
		// because the callbacks above write to them.
		progressBar = (SeekBar) findViewById(R.id.progressbar);
		volume = (SeekBar) findViewById(R.id.volume);
		btnMute = (Button) findViewById(R.id.btn_mute);
		volume.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// Volume is sent only to a DlnaDevice, and only once the user lets go of the
				// thumb, not on every step.
				if( workDevice instanceof DlnaDevice ){
					((DlnaDevice) workDevice).setVolume(seekBar.getProgress());
				}
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				
			}
		});
		progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// Seeks on release to the bar's progress, which uses the same units as the
				// duration that onPositionChanged set as max.
				if( workDevice!=null ){
					workDevice.seek(seekBar.getProgress());
				}
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
			}
		});
	}

	void initDLNA(){
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mDeviceManager.shutdown();
	}

	/**
	 * Discovery is put to sleep while the screen is in the background and woken again in onResume.
	 */
	@Override
	protected void onPause() {
		mDeviceManager.sleep();
		super.onPause();
	}

	@Override
	protected void onResume() {
		mDeviceManager.wakeup();
		super.onResume();
	}

	
}
