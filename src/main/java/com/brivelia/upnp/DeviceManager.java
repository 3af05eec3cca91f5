/*
 * Discovers media renderers over UPnP and, when asked, AirPlay, and reports each added or removed
 * device to a SearchDeviceListener. Callbacks from both sources are wrapped as DlnaDevice or
 * AirPlayDevice and posted to mHandler, which calls the listener on the handler's thread. search
 * first reports devices UpnpManager already knows, then registers a registry listener and starts a
 * new UPnP search, then starts AirPlay discovery, whose services are reported only once resolved.
 * shutdown, sleep and wakeup pass through to the managers.
 */
package com.brivelia.upnp;

import javax.jmdns.ServiceEvent;
import javax.jmdns.ServiceListener;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.brivelia.upnp.model.AirPlayDevice;
import com.brivelia.upnp.model.DlnaDevice;
import com.brivelia.upnp.model.RemoteDevice;
import com.brivelia.upnp.model.SearchDeviceListener;
import com.brivelia.upnp.util.LogUtil;

import java.util.Collection;

import org.teleal.cling.model.meta.Device;
import org.teleal.cling.registry.DefaultRegistryListener;
import org.teleal.cling.registry.Registry;

public class DeviceManager {
	
	private static final int DEVICE_ADD = 0;
	private static final int DEVICE_REMOVED = 1;
	private static final String TAG = "DeviceManager";
	AirPlayManager mAirPlayManager;
	private UpnpManager mUpnpManager;
	SearchDeviceListener mSearchDeviceListener;
	
	public DeviceManager(Context context) {
		this(context, false);
	}
	
	public DeviceManager(Context context, boolean withAirPlay) {
		if(withAirPlay) {
			mAirPlayManager = AirPlayManager.init();
		}
		
		mUpnpManager = UpnpManager.init(context);
		this.mContext=context;
	}
	
	private Context mContext;
	private DefaultRegistryListener mRegistryListener;
	
	/**
	 * Built without a Looper argument, so it binds to the looper of the thread constructing this
	 * DeviceManager, and listener calls run there. Messages that arrive before
	 * setSearchDeviceListener is called are dropped, not kept.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if(msg == null || mSearchDeviceListener == null) {
				return;
			}
			if(msg.what == DEVICE_ADD) {
				mSearchDeviceListener.addDevice((RemoteDevice)msg.obj);
			}else {
				mSearchDeviceListener.removedDevice((RemoteDevice)msg.obj);
			}
			super.handleMessage(msg);
		};
	};
	
	/**
	 * Only devices that UpnpManager.isDMR accepts are reported; others are skipped without notice.
	 * An exception while wrapping or posting is printed, and that device is skipped.
	 */
	final void addDlnaDevice(Device device) {
		if(UpnpManager.isDMR(device)) {
			try {
				mHandler.sendMessage(mHandler.obtainMessage(DEVICE_ADD, new DlnaDevice(device)));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void search() {
        Collection<Device> devices = mUpnpManager.getDevices();
        try {
        	// Devices already in the registry are reported first; the try covers the whole loop,
        	// so one exception stops the remaining devices but the search goes on.
        	for(Device device : devices) {
        		addDlnaDevice(device);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
        
        // Registered before searching so devices found by the new search are not missed; the
        // listener of an earlier search is removed first, so each event is delivered once.
        if(mRegistryListener != null) {
        	mUpnpManager.removeRegistryListener(mRegistryListener);
        }
        mRegistryListener = new DefaultRegistryListener() {
            @Override
            public void deviceAdded(Registry registry, Device device) {
            	addDlnaDevice(device);
            	super.deviceAdded(registry, device);
            }
            
            @Override
            public void deviceRemoved(Registry registry, Device device) {
            	// Unlike additions, removals are not filtered by isDMR, so the listener can be
            	// told to remove a device it was never given.
            	super.deviceRemoved(registry, device);
				try {
					mHandler.sendMessage(mHandler.obtainMessage(DEVICE_REMOVED, new DlnaDevice(device)));
				} catch (Exception e) {
					e.printStackTrace();
				}
            }
        };
        mUpnpManager.addRegistryListener(mRegistryListener);
        
        mUpnpManager.search();
        
        // AirPlay discovery runs only when the manager was built with withAirPlay true.
        if(mAirPlayManager != null) {
	        mAirPlayManager.search(mContext, new ServiceListener() {
				@Override
				public void serviceAdded(ServiceEvent event) {
					LogUtil.i(TAG, "serviceAdded === " + event.getName());
					// A newly added service has no resolved info yet; asking to resolve it, with a
					// 60000 ms timeout, leads to serviceResolved, which is where the device is
					// reported.
					mAirPlayManager.requestServiceInfo(event.getType(), event.getName(), 60000);
				}
				
				@Override
				public void serviceRemoved(ServiceEvent event) {
					LogUtil.i(TAG, "serviceRemoved === " + event.getName());
					if(event != null&&event.getInfo()!=null) {
						mHandler.sendMessage(mHandler.obtainMessage(DEVICE_REMOVED, new AirPlayDevice(event.getInfo())));		
					}
				}
				
				@Override
				public void serviceResolved(ServiceEvent event) {
					LogUtil.i(TAG, "serviceResolved === " + event.getName());
					if(event != null &&event.getInfo()!=null) {
						mHandler.sendMessage(mHandler.obtainMessage(DEVICE_ADD, new AirPlayDevice(event.getInfo())));			
					}
				}
			});
        }
	}
	
	public void setSearchDeviceListener(SearchDeviceListener listener) {
		this.mSearchDeviceListener = listener;
	}
	
    public void shutdown() {
    	if(mUpnpManager != null) {
    		mUpnpManager.shutdown();
    	}
    	
    	if(mAirPlayManager != null) {
    		mAirPlayManager.shutdown();
    	}
    }
    
    /**
     * Only UPnP is paused; AirPlay discovery keeps running.
     */
    public void sleep() {
    	if(mUpnpManager != null) {
    		mUpnpManager.pause();
    	}
    }
    
    public void wakeup() {
    	if(mUpnpManager != null) {
    		mUpnpManager.resume();
    	}
    }
}
