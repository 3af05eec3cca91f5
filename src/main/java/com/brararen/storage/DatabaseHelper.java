/*
 * Opens and versions the app's SQLite file and creates six tables on first use: live channel
 * history, recent videos, favourites, per-video set positions, a playlist and search history. One
 * shared instance is handed out, so every store works through the same helper. On a schema version
 * change only live_history is dropped and rebuilt.
 */
package com.brararen.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {

	private static DatabaseHelper instance;
	private Context context;
	
	/**
	 * drop table format string.
	 */
	public final String dropTableFormat = "DROP TABLE IF EXISTS %s";

	private DatabaseHelper(Context context) {
		// Raising the version number passed here is what makes SQLiteOpenHelper call onUpgrade on
		// existing installs.
		super(context, "vst.db3", null,
				11);
		this.context = context;
	}

	public static synchronized DatabaseHelper getInstance(Context context) {
		if (instance == null) {
			// The application context is kept, so the process-wide instance holds no activity.
			instance = new DatabaseHelper(context.getApplicationContext());
		}
		return instance;
	}

	public Context getContext() {
		return context;
	}

	/**
	 * construct the tables...
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS live_history"
				+ " ( _id INTEGER primary key autoincrement, id text, num text,"
				+ "name text, itemid text," + "pinyin text, quality text,"
				+ "huibo text, epgid text,urllist text,icon text);");

		db.execSQL("CREATE TABLE IF NOT EXISTS video_recent"
				+ " ( _id INTEGER primary key autoincrement, cid text,uuid text,title text,"
				+ " pic text,duration integer,last_postion integer);");

		db.execSQL("CREATE TABLE IF NOT EXISTS fav"
				+ " ( _id INTEGER primary key autoincrement, cid text,uuid text,title text,"
				+ " pic text, love integer, hits integer);");
		
		db.execSQL("CREATE TABLE IF NOT EXISTS video_set"
				+ " ( _id INTEGER primary key autoincrement, uuid text, position integer,duration integer, playid text);");
		
		db.execSQL("CREATE TABLE IF NOT EXISTS playlist"
				+ " ( _id INTEGER primary key autoincrement, cid text,uuid text,title text,"
				+ " pic text, love integer, hits integer);");
		
		db.execSQL("CREATE TABLE IF NOT EXISTS search_history"
				+ " ( _id INTEGER primary key autoincrement, keyword text);");
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Every CREATE uses IF NOT EXISTS, so calling onCreate afterwards rebuilds only the
		// dropped table and the other tables keep their rows.
		db.execSQL(String.format(dropTableFormat,
				"live_history"));
		onCreate(db);
	}
}
