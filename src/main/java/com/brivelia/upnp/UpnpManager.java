/*
 * Keeps one process-wide UpnpManager that wraps a single Cling UpnpService, built by init with an
 * 8-second connect and read timeout, 3 request retries, an 8-second registry maintenance cycle and
 * a router that follows Wi-Fi state. Instance methods (search, pause, resume, listener changes,
 * device queries) pass straight to that service's registry or control point. They do nothing, or
 * return null, while no service exists, for example after shutdown. Static helpers hand action and
 * subscription callbacks to a control point, and they route each callback's outcome to an
 * ActionResult listener through notifyActionResult.
 */
package com.brivelia.upnp;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.util.Log;

import com.brivelia.upnp.action.ActionResult;
import com.brivelia.upnp.model.DlnaDevice;
import com.brivelia.upnp.util.LogUtil;

import java.util.Collection;

import org.teleal.cling.UpnpService;
import org.teleal.cling.UpnpServiceImpl;
import org.teleal.cling.android.AndroidUpnpServiceConfiguration;
import org.teleal.cling.android.AndroidWifiSwitchableRouter;
import org.teleal.cling.controlpoint.ActionCallback;
import org.teleal.cling.controlpoint.SubscriptionCallback;
import org.teleal.cling.model.meta.Device;
import org.teleal.cling.model.types.ServiceType;
import org.teleal.cling.model.types.UDAServiceType;
import org.teleal.cling.protocol.ProtocolFactory;
import org.teleal.cling.registry.DefaultRegistryListener;
import org.teleal.cling.registry.Registry;
import org.teleal.cling.registry.RegistryListener;
import org.teleal.cling.support.model.TransportAction;
import org.teleal.cling.transport.Router;
import org.teleal.cling.transport.impl.apache.StreamClientConfigurationImpl;
import org.teleal.cling.transport.impl.apache.StreamClientImpl;
import org.teleal.cling.transport.spi.StreamClient;

public class UpnpManager {
	/** tag */

	private static final String TAG = "UpnpManager";
	/** 媒体服务器:UPNP多媒体播放服务 */
	public static final UDAServiceType SERVICE_AVT = new UDAServiceType("AVTransport");
	/** 渲染器:媒体渲染，主要是渲染声音，视频，图像 */
	public static final UDAServiceType SERVICE_CTRL = new UDAServiceType("RenderingControl");
	/** 连接管理:主要管理上面并负责确认协议，传输交换 */
	public static final UDAServiceType SERVICE_CONN = new UDAServiceType("ConnectionManager");

	/** UpnpManager单实例 */
	private static UpnpManager sUpnpManager;

	/** UpnpService实例 */
	private UpnpService mUpnpService;

	/**
	 * Private so the only instance is the one init creates and stores in sUpnpManager.
	 */
	private UpnpManager() {
	}

	/**
	 * 执行一个动作命令.
	 * 
	 * @param upnpService
	 *            the upnp service
	 * @param callback
	 *            the action callback实现ActionResult接口实例
	 * @return true, if executed
	 */
	public final static boolean executeAction(UpnpService upnpService, ActionCallback callback) {
		// True only means the callback was handed to the control point; the action's own outcome
		// arrives later through the callback's methods, not through this return value.
		boolean executed = false;
		if ((upnpService != null) && (callback != null)) {
			upnpService.getControlPoint().execute(callback);
			executed = true;
		} else {
			LogUtil.w("illegal args, execute action failed: " + callback);
		}
		return executed;
	}

	/**
	 * 订阅一个服务.
	 * 
	 * @param upnpService
	 *            the upnp service
	 * @param callback
	 *            the subscription callback实现ActionResult接口实例
	 * @return true, if the subscription was executed
	 */
	public final static boolean executeSubscription(UpnpService upnpService, SubscriptionCallback callback) {
		// Same rule as executeAction: the return value reports only that the subscription callback
		// was submitted.
		boolean executed = false;
		if ((upnpService != null) && (callback != null)) {
			upnpService.getControlPoint().execute(callback);
			executed = true;
		} else {
			LogUtil.w("illegal args, execute subscription failed: " + callback);
		}
		return executed;
	}

	/**
	 * 取消订阅服务.
	 * 
	 * @param callback
	 *            the subscription callback实现ActionResult接口实例
	 * @return true, if the subscription was ended
	 */
	public final static boolean executeUnsubscription(SubscriptionCallback callback) {
		boolean ended = false;
		if (callback == null) {
			LogUtil.w("illegal args, execute unsubscription failed: " + callback);
		} else {
			// Ending works through the callback itself, so no UpnpService is needed here.
			callback.end();
			ended = true;
		}
		return ended;
	}

	/**
	 * 获取传输动作标识.
	 * 
	 * @param actions
	 *            the actions
	 * @param ids
	 *            the ids
	 */
	public final static void getTransportActsId(TransportAction[] actions, int[] ids) {
		// Copies ordinals up to the shorter of the two arrays, and a null array counts as length
		// zero. Example: 3 actions and ids of length 2 fill ids[0] and ids[1] and ignore the third
		// action; any extra ids entries keep their old values.
		int actLen = actions == null ? 0 : actions.length;
		int idLen = ids == null ? 0 : ids.length;
		int realLen = actLen > idLen ? idLen : actLen;
		for (int i = 0; i < realLen; i++) {
			ids[i] = actions[i].ordinal();
		}
	}

	/**
	 * 获取UpnpManager单例实例
	 * 
	 * @param context
	 *            应用程序Context
	 * @return UpnpManager实例
	 */
	public synchronized static UpnpManager init(Context context) {
		// Synchronized so concurrent first calls still build only one instance. The application
		// context is kept so the long-lived service does not hold an Activity.
		if (sUpnpManager == null) {
			sUpnpManager = new UpnpManager();
			sUpnpManager.initUpnpService(context.getApplicationContext());
		} else if (sUpnpManager.mUpnpService == null) {
			sUpnpManager.initUpnpService(context.getApplicationContext());
		}
		return sUpnpManager;
	}

	/**
	 * 初始化UpnpService对象
	 * 
	 * @param context
	 *            应用程序Context
	 */
	private void initUpnpService(Context context) {
		final WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		final ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Overriding createRouter replaces the default router with AndroidWifiSwitchableRouter,
		// which uses the two captured managers to follow Wi-Fi and connectivity changes.
		mUpnpService= new UpnpServiceImpl(new DefaultAndroidUpnpServiceConfiguration(wifiManager)) {
			@Override
			protected Router createRouter(ProtocolFactory protocolFactory, Registry registry) {
				return new AndroidWifiSwitchableRouter(getConfiguration(), protocolFactory, wifiManager, connectivityManager);
			}
		};
	}

	/**
	 * 判断设备是否为媒体渲染器(DMR).
	 * 
	 * @param device
	 *            设备
	 * @return true, if the device provides the AVTransport service
	 */
	public static boolean isDMR(Device device) {
		// A NullPointerException is thrown when device is null.
		return device.findService(SERVICE_AVT) == null ? false : true;
	}

	/**
	 * 通知接口函数获取执行成功与否.
	 * 
	 * @param deviceId
	 *            当前设备ID
	 * @param callback
	 *            实现ActionResult接口的实例
	 * @param actionId
	 *            动作ID
	 * @param success
	 *            true, if success
	 * @param result
	 *            返回结果体
	 */
	public final static void notifyActionResult(int deviceId, ActionResult callback, int actionId, boolean success, Object result) {
		// A null callback is expected here: the action classes pass a weakly held listener that
		// may already be collected, and such results are dropped silently.
		if (deviceId != DlnaDevice.ID_INVALID && callback != null) {
			callback.onActionResult(deviceId, actionId, success, result);
		}
	}

	/**
	 * 添加一个注册监听器
	 * 
	 * @param listener
	 */
	public void addRegistryListener(RegistryListener listener) {
		// Listeners attach to the current service's registry only, so a service rebuilt by init
		// after shutdown starts without them.
		if (mUpnpService != null) {
			mUpnpService.getRegistry().addListener(listener);
		}
	}

	/**
	 * 得到所有可用设备
	 * 
	 * @return 所有可用设备
	 */
	public Collection<Device> getDevices() {
		// Returns null rather than an empty collection when there is no service, so callers must
		// check for null.
		return mUpnpService != null ? mUpnpService.getRegistry().getDevices() : null;
	}

	/**
	 * @param type
	 *            服务类型
	 * @return 提供指定服务的设备.
	 */
	public Collection<Device> getDevices(ServiceType type) {
		return mUpnpService != null ? mUpnpService.getRegistry().getDevices(type) : null;
	}

	/**
	 * @return 得到UpnpService对象
	 */
	public UpnpService getUpnpService() {
		return mUpnpService;
	}

	/**
	 * 暂停发现.
	 */
	public void pause() {
		if (mUpnpService != null) {
			mUpnpService.getRegistry().pause();
		}
	}

	/**
	 * 移除一个注册监听器.
	 * 
	 * @param listener
	 */
	public void removeRegistryListener(RegistryListener listener) {
		if (mUpnpService != null) {
			mUpnpService.getRegistry().removeListener(listener);
		}
	}

	/**
	 * 恢复发现.
	 */
	public void resume() {
		if (mUpnpService != null) {
			mUpnpService.getRegistry().resume();
		}
	}

	/**
	 * 搜索.
	 */
	public void search() {
		// Devices found by the search reach the registry later and show up through getDevices and
		// registry listeners.
		if (mUpnpService != null) {
			mUpnpService.getControlPoint().search();
		}
	}

	/**
	 * 关闭UpnpManager对象.
	 */
	public void shutdown() {
		if (mUpnpService != null) {
			// Order matters: the service is shut down, the listener is taken off its registry,
			// then the field is cleared so every other method becomes a no-op until init runs
			// again.
			mUpnpService.shutdown();
			mUpnpService.getRegistry().removeListener(mDefaultRegistryListener);
			mUpnpService=null;
		}
	}

	/**
	 * Logs registry events and otherwise keeps the default listener behaviour by calling super.
	 */
	DefaultRegistryListener mDefaultRegistryListener = new DefaultRegistryListener() {

		@Override
		public void beforeShutdown(Registry registry) {
			Log.e(TAG, "beforeShutdown()");
			super.beforeShutdown(registry);
		}

		@Override
		public void deviceAdded(Registry registry, Device device) {
			Log.i(TAG, "deviceAdded()" + device.getDisplayString());
			super.deviceAdded(registry, device);
		}

		@Override
		public void deviceRemoved(Registry registry, Device device) {
			Log.i(TAG, "deviceRemoved()" + device.getDisplayString());
			super.deviceRemoved(registry, device);
		}
	};

	/**
	 * 修改父类默认配置
	 */
	static class DefaultAndroidUpnpServiceConfiguration extends AndroidUpnpServiceConfiguration {
		/**
		 * 创建一个Android配置.
		 * 
		 * @param wifiMgr
		 *            Wifi管理者
		 */
		public DefaultAndroidUpnpServiceConfiguration(WifiManager wifiMgr) {
			super(wifiMgr);
		}

		@Override
		public StreamClient createStreamClient() {
			// Every stream client gets these fixed settings: 8 s to connect, 8 s per read, 3
			// retries and stale-connection checking.
			return new StreamClientImpl(new StreamClientConfigurationImpl() {
				@Override
				public int getConnectionTimeoutSeconds() {
					return 8;
				}

				@Override
				public int getDataReadTimeoutSeconds() {
					return 8;
				}

				@Override
				public int getRequestRetryCount() {
					return 3;
				}

				@Override
				public boolean getStaleCheckingEnabled() {
					return true;
				}

			});
		}


		/**
		 * Keeps the parent's service types unchanged.
		 */
		@Override
		public ServiceType[] getExclusiveServiceTypes() {
			return super.getExclusiveServiceTypes();
		}

		@Override
		public int getRegistryMaintenanceIntervalMillis() {
			/**注册表每8秒维护一次*/
			return 8000;
		}

	}
}
