/*
 * Persists recently watched live channels as rows of live_history and tells listeners whose state
 * is 0 when entries are added or removed. Each AppConfig field maps to one column, and saveLive
 * and getLiveHistory use the same pairing to write and read it. Each call opens the shared
 * helper's database and closes it when done. Exceptions are printed rather than thrown, so callers
 * see failure only as a missing result.
 */
package com.brararen.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.brararen.model.AppConfig;

import java.util.ArrayList;
import java.util.List;

public class LiveHistoryStore extends StateObservable {
	private static LiveHistoryStore instance;
	private DatabaseHelper helper;

	private LiveHistoryStore(Context context) {
		this.helper = DatabaseHelper.getInstance(context);
	}

	public static synchronized LiveHistoryStore getInstance(Context context) {
		if (instance == null) {
			instance = new LiveHistoryStore(context.getApplicationContext());
		}
		return instance;
	}

	public void saveLive(AppConfig channel) {
		try {
			SQLiteDatabase db = this.helper
					.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put("id", channel.id);
			values.put("num", channel.num);
			values.put("name", channel.name);
			values.put("itemid", channel.typeIds);
			values.put("pinyin", channel.pinyin);
			values.put("quality", channel.quality);
			values.put("huibo", channel.huibo);
			values.put("epgid", channel.epgId);
			values.put("urllist", channel.playUrls);
			values.put("icon", channel.icon);
			// Deleting any row with the same id before inserting keeps one row per channel. It
			// also gives the re-saved channel a new, higher _id, which moves it to the front of
			// getLiveHistory's newest-first order.
			db.delete("live_history", "id=?",
					new String[] { channel.id });
			db.insert("live_history", null, values);
			// setChanged must come first, because notifyStateChanged sends nothing unless the
			// changed flag is set.
			setChanged();
			notifyStateChanged(channel, false, 0);
			db.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Deletes each given entry; every deletion notifies state-0 listeners
	 * with force true, and each notification happens before its row's delete runs.
	 */
	public void removeLives(AppConfig... channels) {
		try {
			SQLiteDatabase db = this.helper
					.getWritableDatabase();
			// All deletes share one transaction, so an exception before setTransactionSuccessful
			// rolls them back; the transaction is ended and the database closed either way.
			db.beginTransaction();
			try {
				for (AppConfig channel : channels) {
					setChanged();
					notifyStateChanged(channel, true, 0);
					db.delete("live_history", "id=?",
							new String[] { channel.id });
				}
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
				db.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns null, not an empty list, when the table has no rows or the query throws, so callers
	 * must check for null.
	 */
	public List<AppConfig> getLiveHistory() {
		Cursor cursor = null;
		List<AppConfig> channels = null;
		SQLiteDatabase db = null;
		try {
			db = helper.getReadableDatabase();
			cursor = db.query("live_history", null, null,
					null, null, null, "_id DESC");
			if (cursor.getCount() > 0) {
				channels = new ArrayList<AppConfig>(
						cursor.getCount());
				// Rows arrive newest first by _id. For example, channels saved as A, B, then A
				// again come back as A, B.
				while (cursor.moveToNext()) {
					AppConfig channel = new AppConfig();
					channel.id = cursor.getString(cursor
							.getColumnIndex("id"));
					channel.num = cursor.getString(cursor
							.getColumnIndex("num"));
					channel.name = cursor.getString(cursor
							.getColumnIndex("name"));
					channel.typeIds = cursor.getString(cursor
							.getColumnIndex("itemid"));
					channel.pinyin = cursor.getString(cursor
							.getColumnIndex("pinyin"));
					channel.quality = cursor.getString(cursor
							.getColumnIndex("quality"));
					channel.huibo = cursor.getString(cursor
							.getColumnIndex("huibo"));
					channel.epgId = cursor.getString(cursor
							.getColumnIndex("epgid"));
					channel.playUrls = cursor.getString(cursor
							.getColumnIndex("urllist"));
					channel.icon = cursor.getString(cursor
							.getColumnIndex("icon"));
					channels.add(channel);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
			if (db != null)
				db.close();
		}
		return channels;
	}

}
