/*
 * Runs mDNS discovery of the "_airplay._tcp.local." service type through one shared instance.
 * search works on a background thread: it takes a Wi-Fi multicast lock once, under mLock, then
 * replaces any earlier JmDNS instance with a new one carrying the caller's listener.
 * requestServiceInfo asks that instance to resolve a named service, and does nothing until a
 * search has created it. shutdown releases the lock and closes the instance, so a later search
 * starts over.
 */
package com.brivelia.upnp;

import javax.jmdns.JmDNS;
import javax.jmdns.ServiceListener;

import android.content.Context;
import android.net.wifi.WifiManager;

import java.io.IOException;

public class AirPlayManager {
	private static final String SERVICE_TYPE = "_airplay._tcp.local.";
	private static AirPlayManager sAirPlayManager;
	
	/**
	 * Synchronized so that concurrent first calls still build only one instance.
	 */
	public static synchronized AirPlayManager init() {
		if(sAirPlayManager == null) {
			sAirPlayManager = new AirPlayManager();
		}
		return sAirPlayManager;
	}
	
    WifiManager.MulticastLock mMulticastLock;
    JmDNS mJmDNS;
    
    final Object mLock = new Object();
    
    private AirPlayManager() {
    }
    
    public void requestServiceInfo(String type, String name, int timeout) {
    	if(mJmDNS != null) {
            mJmDNS.requestServiceInfo(type, name, timeout);
		}
    }
    
    public void search(final Context context, final ServiceListener listener) {
    	new Thread(new Runnable() {
			@Override
			public void run() {
				synchronized (mLock) {
					WifiManager manager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		            if(mMulticastLock == null) {
			            mMulticastLock = manager.createMulticastLock("AirPlay");
			            // With reference counting on, this single acquire is balanced by the
			            // single release in shutdown, which also clears the field so the next
			            // search acquires again.
			            mMulticastLock.setReferenceCounted(true);
			            mMulticastLock.acquire();
		            }
				}
				
				try {
					// Assigned outside the lock, so shutdown racing a search may see null and
					// leave this instance open. The instance of an earlier search is closed first,
					// so its sockets, threads and listener do not live on.
					if(mJmDNS != null) {
						mJmDNS.close();
					}
					mJmDNS = JmDNS.create();
					mJmDNS.addServiceListener(SERVICE_TYPE, listener);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
    }
   
    public void shutdown() {
    	synchronized (mLock) {
			if(mMulticastLock != null) {
				mMulticastLock.release();
				mMulticastLock = null;
			}
		}

        if(mJmDNS != null) {
			mJmDNS.unregisterAllServices();
    		try {
				mJmDNS.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
	        mJmDNS = null;
    	}
    }
}
