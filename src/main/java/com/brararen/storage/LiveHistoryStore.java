package com.brararen.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.brararen.model.AppConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Singleton store for the live_history table; listeners registered with state 0 hear about saved
 * and removed entries.
 */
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

	public void saveLive(AppConfig paramAppModel) {
		try {
			SQLiteDatabase localSQLiteDatabase = this.helper
					.getWritableDatabase();
			ContentValues localContentValues = new ContentValues();
			localContentValues.put("id", paramAppModel.id);
			localContentValues.put("num", paramAppModel.num);
			localContentValues.put("name", paramAppModel.name);
			localContentValues.put("itemid", paramAppModel.typeIds);
			localContentValues.put("pinyin", paramAppModel.pinyin);
			localContentValues.put("quality", paramAppModel.quality);
			localContentValues.put("huibo", paramAppModel.huibo);
			localContentValues.put("epgid", paramAppModel.epgId);
			localContentValues.put("urllist", paramAppModel.playUrls);
			localContentValues.put("icon", paramAppModel.icon);
			// The old row with the same id is deleted before inserting, so each id appears at most
			// once and a re-saved entry gets a new _id and moves to the top of the DESC listing.
			localSQLiteDatabase.delete("live_history", "id=?",
					new String[] { paramAppModel.id });
			localSQLiteDatabase.insert("live_history", null, localContentValues);
			setChanged();
			// Listeners are notified before the database is closed, with force false for a save.
			notifyStateChanged(paramAppModel, false, 0);
			localSQLiteDatabase.close();
		} catch (Exception localException) {
			localException.printStackTrace();
		}
	}

	/**
	 * Despite the name, this deletes each given entry; every deletion notifies state-0 listeners
	 * with force true, and each notification happens before its row's delete runs.
	 */
	public void saveLiveAll(AppConfig... appModels) {
		try {
			SQLiteDatabase localSQLiteDatabase = this.helper
					.getWritableDatabase();
			// All deletes share one transaction, so an exception before setTransactionSuccessful
			// rolls them back; the transaction is ended and the database closed either way.
			localSQLiteDatabase.beginTransaction();
			try {
				for (AppConfig appModel : appModels) {
					setChanged();
					notifyStateChanged(appModel, true, 0);
					localSQLiteDatabase.delete("live_history", "id=?",
							new String[] { appModel.id });
				}
				localSQLiteDatabase.setTransactionSuccessful();
			} finally {
				localSQLiteDatabase.endTransaction();
				localSQLiteDatabase.close();
			}
		} catch (Exception localException) {
			localException.printStackTrace();
		}
	}

	/**
	 * Returns entries newest first by _id, or null when the table is empty or the query fails;
	 * callers must handle null rather than an empty list.
	 */
	public List<AppConfig> getLiveHistory() {
		Cursor localCursor = null;
		List<AppConfig> localArrayList = null;
		SQLiteDatabase localIterator = null;
		try {
			localIterator = helper.getReadableDatabase();
			localCursor = localIterator.query("live_history", null, null,
					null, null, null, "_id DESC");
			if (localCursor.getCount() > 0) {
				localArrayList = new ArrayList<AppConfig>(
						localCursor.getCount());
				while (localCursor.moveToNext()) {
					AppConfig liveModel = new AppConfig();
					liveModel.id = localCursor.getString(localCursor
							.getColumnIndex("id"));
					liveModel.num = localCursor.getString(localCursor
							.getColumnIndex("num"));
					liveModel.name = localCursor.getString(localCursor
							.getColumnIndex("name"));
					liveModel.typeIds = localCursor.getString(localCursor
							.getColumnIndex("itemid"));
					liveModel.pinyin = localCursor.getString(localCursor
							.getColumnIndex("pinyin"));
					liveModel.quality = localCursor.getString(localCursor
							.getColumnIndex("quality"));
					liveModel.huibo = localCursor.getString(localCursor
							.getColumnIndex("huibo"));
					liveModel.epgId = localCursor.getString(localCursor
							.getColumnIndex("epgid"));
					liveModel.playUrls = localCursor.getString(localCursor
							.getColumnIndex("urllist"));
					liveModel.icon = localCursor.getString(localCursor
							.getColumnIndex("icon"));
					localArrayList.add(liveModel);
				}
			}
		} catch (Exception localException) {
			localException.printStackTrace();
		} finally {
			if (localCursor != null)
				localCursor.close();
			if (localIterator != null)
				localIterator.close();
		}
		return localArrayList;
	}

}
