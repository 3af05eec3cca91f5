package com.brararen.util2;

import java.net.NetworkInterface;
import java.util.Collections;

public class DeviceUtils {
	/** What Android reports when no hardware address can be read. */
	private static final String UNKNOWN_MAC = "02:00:00:00:00:00";

	/**
	 * The hardware address "aa:bb:cc:dd:ee:ff" of the Wi-Fi interface (wlan0), else of the first
	 * interface that has one.
	 */
	public static String getMacAddress() {
		byte[] found = null;
		try {
			// Interfaces without an address are skipped. wlan0 wins at once; otherwise the first
			// one seen is kept.
			for (NetworkInterface ni : Collections.list(NetworkInterface
					.getNetworkInterfaces())) {
				byte[] mac = ni.getHardwareAddress();
				if (mac == null || mac.length == 0)
					continue;
				if ("wlan0".equals(ni.getName())) {
					found = mac;
					break;
				}
				if (found == null)
					found = mac;
			}
		} catch (Exception e) {
			// A failure partway keeps whatever was found before it; with nothing found,
			// UNKNOWN_MAC is returned.
			e.printStackTrace();
		}
		if (found == null) {
			return UNKNOWN_MAC;
		}
		StringBuilder sb = new StringBuilder();
		for (byte b : found) {
			if (sb.length() > 0)
				sb.append(':');
			// Formats the byte as unsigned, two digits: 0x0A gives "0a", 0xAB gives "ab".
			sb.append(String.format("%02x", b));
		}
		return sb.toString();
	}
}
