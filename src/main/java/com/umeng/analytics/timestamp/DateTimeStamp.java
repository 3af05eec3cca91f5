/*
 * Holds a date and a time string taken from the current moment. They can be replaced from a JSON
 * object or written back to one under the keys "date" and "time", and checked for being set.
 */
package com.umeng.analytics.timestamp;

import com.umeng.common.Log;
import com.umeng.common.util.DateUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class DateTimeStamp {
	protected final String dateKey = "date";
	protected final String timeKey = "time";
	public String date;
	public String time;
	
	public DateTimeStamp() {
		// the current date and time, separated by a single space
		String dateTime = DateUtil.currentDateTime();
		// The part before the first space becomes the date and the part after it the time; any
		// further parts are dropped, and a string with no space makes the next line throw.
		date = dateTime.split(" ")[0];
		time = dateTime.split(" ")[1];
	}
	
	public void readFromJson(JSONObject json) throws JSONException {
		this.date = json.getString(dateKey);
		this.time = json.getString(timeKey);
	}
	
	/**
	 * The fields are public, so they can be null even though the constructor and readFromJson set
	 * them.
	 */
	public boolean isValid() {
		if (date == null || time == null) {
			Log.error("MobclickAgent","Date or Time is not initialized");
			return false;
		}
		return true;
	}
	
	public void writeToJson(JSONObject json) throws JSONException {
		json.put(dateKey, date);
		json.put(timeKey, time);
	}
}
