/*
 * Static helpers for URL encoding, finding the device's IPv4 address, checking connectivity, and
 * formatting sizes and times for display. Address lookups fall back to LOOP_NETWORK_IP or an empty
 * string instead of throwing, and isWifiConnected depends on getWifiAddress returning that exact
 * constant when there is no address. Time values are milliseconds: string2Time parses H:M:S text
 * into them, and the time2 methods render them back.
 */
package com.brivelia.upnp.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.io.UnsupportedEncodingException;
import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.Format;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

public class CommonUtil {
	public static final String LOOP_NETWORK_IP = "127.0.0.1";
	public static final String NO_METADATA = "NO METADATA";
	private static final String CHARSET_UTF8 = "UTF-8";
	private static final String TIME_FORMAT = "%1$02d:%2$02d:%3$02d";
	private static final String TIME_FORMAT_SHORT = "%1$02d:%2$02d";
	/**
	 * Up to two decimals with trailing zeros dropped, so 1.5 prints as 1.5 and 2.0 as 2.
	 */
	private static final Format SIZE_FORMAT = new DecimalFormat("#.##");
	/**
	 * Indexed by the power of 1024, so index 1 is KB.
	 */
	private static final String[] SIZE_SUFFIX = new String[] {
		"Bytes", "KB", "MB", "GB", "TB", "PB", "EB", "ZB", "YB",
	};

	public static final String decode(String content) {
		return decode(content, CHARSET_UTF8);
	}

	public static final String decode(String content, String charset) {
		// A null or empty charset falls back to UTF-8; if the charset is unsupported, the input is
		// returned unchanged.
		String code = (charset == null || charset.length() == 0) ? CHARSET_UTF8 : charset;
		try {
			content = URLDecoder.decode(content, code);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return content;
	}

	public static final String encode(String content) {
		return encode(content, CHARSET_UTF8);
	}

	public static final String encode(String content, String charset) {
		// Same charset fallback as decode; an unsupported charset returns the input unencoded.
		String code = (charset == null || charset.length() == 0) ? CHARSET_UTF8 : charset;
		try {
			content = URLEncoder.encode(content, code);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return content;
	}

	public static String formatIpAddress(int ipAddress) {
		StringBuffer ipAddrBuf = new StringBuffer();
		ipAddrBuf.append(ipAddress & 0xFF).append('.');
		ipAddress = ipAddress >>> 8;
		ipAddrBuf.append(ipAddress & 0xFF).append('.');
		ipAddress = ipAddress >>> 8;
		ipAddrBuf.append(ipAddress & 0xFF).append('.');
		ipAddress = ipAddress >>> 8;
		ipAddrBuf.append(ipAddress & 0xFF);
		return ipAddrBuf.toString();
	}

	public static final String getEthernetAddress(Context context) {
		String ip = LOOP_NETWORK_IP;
		try {
			// getByName returns null when there is no eth0; the resulting NullPointerException is
			// caught below, so the loopback fallback is returned.
			NetworkInterface intf = NetworkInterface.getByName("eth0");
			List<InetAddress> addrs = Collections.list(intf.getInetAddresses());
			for (InetAddress address : addrs) {
				if (!(address instanceof Inet6Address)) {
					if (address instanceof Inet4Address) {
						return address.getHostAddress();
					}
				}
			}
		} catch (SocketException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
		return ip;
	}

	/**
	 * Returns the first non-loopback IPv4 address in enumeration order, or an empty string if
	 * there is none or the enumeration fails.
	 */
	public static final String getLocalIp() {
		try {
			for (Enumeration<NetworkInterface> enNetI = NetworkInterface.getNetworkInterfaces(); enNetI.hasMoreElements();) {
				NetworkInterface netI = enNetI.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = netI.getInetAddresses(); enumIpAddr.hasMoreElements();) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					if (inetAddress instanceof Inet4Address && !inetAddress.isLoopbackAddress()) {
						return inetAddress.getHostAddress();
					}
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return "";
	}

	public static final String getWifiAddress(Context context) {
		String ip = LOOP_NETWORK_IP;
		WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		if (wifiManager == null) {
			return ip;
		}
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		if (wifiInfo == null) {
			return ip;
		}
		int ipAddress = wifiInfo.getIpAddress();
		// Zero means no address, so the loopback fallback is kept.
		if (ipAddress != 0) {
			ip = formatIpAddress(ipAddress);
		}
		return ip;
	}

	public static final boolean isNetworkConnected(Context context) {
		ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Null when no network is active, which counts as not connected.
		NetworkInfo netInfo = connManager.getActiveNetworkInfo();
		return ((netInfo != null) && netInfo.isAvailable());
	}

	public static final boolean isWifiConnected(Context context) {
		String ip = getWifiAddress(context);
		// Compares by reference: every fallback path in getWifiAddress returns the LOOP_NETWORK_IP
		// constant itself, while a formatted address is a new string, so identity tells the two
		// apart.
		return LOOP_NETWORK_IP == ip ? false : true;
	}

	public static final String size2String(long size) {
		int index = 0;
		if (size < 0) {
			return "";
		} else if (size == 0) {
			return SIZE_FORMAT.format(size) + SIZE_SUFFIX[index];
		} else {
			// Power of 1024 that the size reaches: 1536 gives a log ratio of about 1.06, so the
			// index is 1, and 1536/1024 = 1.5 yields "1.5KB".
			index = (int) Math.floor(Math.log(size) / Math.log(1024));
			return (index < 0 || index >= SIZE_SUFFIX.length) ?
				"" : (SIZE_FORMAT.format(size / Math.pow(1024, index)) + SIZE_SUFFIX[index]);
		}
	}

	public static final int string2Time(String content) {
		if (content == null || content.length() == 0) {
			LogUtil.w("invalid time string: " + content);
			return -1;
		}
		String replace = "-";
		String fixed = ":";
		// replaceAll takes a regex, and a bare hyphen matches itself, so "00-01-30" becomes
		// "00:01:30".
		String normalized = content.replaceAll(replace, fixed);
		String[] infos = normalized.split(fixed);
		// Exactly hours, minutes and seconds are required; "01:02" and "1:2:3:4" both return -1.
		if (infos.length != 3) {
			LogUtil.w("invalid time string: " + normalized);
			return -1;
		}

		int time = -1;
		try {
			int hour = Integer.valueOf(infos[0]).intValue();
			int minute = Integer.valueOf(infos[1]).intValue();
			// Seconds may carry a fraction: "01:02:03.5" gives 3600000 + 120000 + 3500 = 3723500
			// ms.
			float second = Float.valueOf(infos[2]);
			time = hour * 3600 * 1000 + minute * 60 * 1000 + (int)
				(second * 1000);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return time;
	}

	public static final String time2ShortString(long time) {
		// Negative input clamps to zero. Hours are dropped, so 3723500 ms (3723 s) prints as
		// "02:03".
		time = time < 0 ? 0 : time;
		time = time / 1000;
		long minute = (time % 3600) / 60;
		long second = (time % 3600) % 60;
		return String.format(TIME_FORMAT_SHORT,
				Long.valueOf(minute),
				Long.valueOf(second)
		);
	}

	public static final String time2String(int time) {
		// Hours are not wrapped at 24: 3723500 ms prints "01:02:03", and 100 hours prints
		// "100:00:00".
		time = time < 0 ? 0 : time;
		time = time / 1000;
		int hour = time / 3600;
		int minute = (time % 3600) / 60;
		int second = (time % 3600) % 60;
		return String.format(TIME_FORMAT,
				Integer.valueOf(hour),
				Integer.valueOf(minute),
				Integer.valueOf(second)
		);
	}
}
