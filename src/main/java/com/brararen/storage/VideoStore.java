/*
 * Keeps per-video data in four tables: recently watched videos with their playback position,
 * favourites, a playlist, and the position reached within each play set. Private helpers do the
 * delete-then-insert writes, removals, existence checks and listing for the three tables keyed by
 * uuid. The public methods pick the table and the listener state: 0 for recent, 1 for favourites,
 * 3 for the playlist. Failures are printed, and reads turn them into null, false or 0 rather than
 * throwing.
 */
package com.brararen.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.brararen.model.Video;
import com.brararen.model.VideoSource;
import com.brararen.util2.StatisticsReporter;

import java.util.ArrayList;
import java.util.List;

public class VideoStore extends StateObservable {
	private static VideoStore instance;
	private DatabaseHelper helper;

	private VideoStore(Context context) {
		this.helper = DatabaseHelper.getInstance(context);
	}

	public static synchronized VideoStore getInstance(Context context) {
		if (instance == null) {
			instance = new VideoStore(context.getApplicationContext());
		}
		return instance;
	}
	
	private void removeEntry(String table, Video video, int state) {
		try {
			SQLiteDatabase db = this.helper.getWritableDatabase();
			// Rows are keyed by video.title, which is written to the uuid column. A removal
			// notifies with force true for the given state.
			db.delete(table, "uuid=?", new String[] { video.title });
			setChanged();
			notifyStateChanged(video, true, state);
			db.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Fills the four common columns into the caller's values, replaces any row with the same uuid
	 * and marks the store changed. It does not notify, so each caller follows it with
	 * notifyStateChanged for its own state. If the write throws before setChanged, that later
	 * notify sends nothing unless the flag was already set.
	 */
	private void upsertEntry(String table, Video video,
			ContentValues values) {
		try {
			SQLiteDatabase db = this.helper.getWritableDatabase();
			values.put("cid", video.vipFlag);
			values.put("uuid", video.title);
			values.put("title", video.label);
			values.put("pic", video.area);
			db.delete(table, "uuid=?",
					new String[] { video.title });
			db.insert(table, null, values);
			setChanged();
			db.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private boolean hasEntry(String table, Video video) {
		SQLiteDatabase db = null;
		int size = 0;
		try {
			db = this.helper.getReadableDatabase();
			Cursor cursor = db.query(table, null, "uuid=?",
					new String[] { video.title }, null, null, null);
			// A count above zero is enough, since upsertEntry keeps one row per uuid.
			size = cursor.getCount();
			cursor.close();
		} catch (Exception ex) {
			// a failed lookup counts as not present
		} finally {
			if (db != null) {
				db.close();
			}
		}
		return size > 0;
	}

	/**
	 * Returns null rather than an empty list when the table is empty or the query fails. Every
	 * save deletes and reinserts, so ordering by _id DESC lists the most recently saved video
	 * first.
	 */
	private List<Video> listFrom(String table) {
		Cursor cursor = null;
		List<Video> videos = null;
		SQLiteDatabase db = null;
		try {
			db = helper.getReadableDatabase();
			cursor = db.query(table, null, null,
					null, null, null, "_id DESC");
			if (cursor.getCount() > 0) {
				videos = new ArrayList<Video>(cursor.getCount());
				while (cursor.moveToNext()) {
					Video video = new Video();
					video.vipFlag = cursor.getString(cursor.getColumnIndex("cid"));
					video.title = cursor.getString(cursor
							.getColumnIndex("uuid"));
					video.label = cursor.getString(cursor
							.getColumnIndex("title"));
					video.area = cursor.getString(cursor
							.getColumnIndex("pic"));
					// video_recent has no hits or love columns, so only fav and playlist rows fill
					// score and state.
					if (table.equals("video_recent")) {
						videos.add(video);
					} else {
						video.score = cursor.getInt(cursor
								.getColumnIndex("hits"));
						video.state = cursor.getInt(cursor
								.getColumnIndex("love"));
						videos.add(video);
					}
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				db.close();
			}
		}
		return videos;
	}
	
	/**
	 * Returns 0 both when the video has no recent row and when the query fails, so a missing entry
	 * and a stored position of 0 look the same.
	 */
	public int getLastPosition(String videoId) {
		int pos = 0;
		Cursor cursor = null;
		SQLiteDatabase db = null;
		try {
			db = helper.getReadableDatabase();

			cursor = db.query("video_recent", null, "uuid=?",
					new String[] { videoId }, null, null, null);
			if (cursor.moveToFirst())
				pos = cursor.getInt(cursor.getColumnIndex("last_postion"));
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				db.close();
			}
		}
		return pos;
	}
	
	/**
	 * Looks up the stored position for one video and play id pair, and returns 0 when none is
	 * found.
	 */
	public int getSetPosition(String videoId, String playId) {
		int pos = 0;
		Cursor cursor = null;
		SQLiteDatabase db = null;
		try {
			db = this.helper.getReadableDatabase();
			cursor = db.query("video_set", null,
					"uuid=? and playid=?", new String[] { videoId, playId },
					null, null, null);
			if (cursor.moveToFirst())
				pos = cursor.getInt(cursor.getColumnIndex("position"));
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				db.close();
			}
		}
		return pos;
	}
	
	public void updateFavorite(Video video) {
		ContentValues values = new ContentValues();
		values.put("hits", video.score);
		values.put("love", video.state);
		upsertEntry("fav", video, values);
		// The state-1 notification relies on the flag set inside upsertEntry. The report call then
		// runs whether or not the write succeeded.
		notifyStateChanged(video, false, 1);
		StatisticsReporter.getInstance(helper.getContext()).report(
				helper.getContext(), video.title);
	}

	public void saveRecent(Video video, int time, int position) {
		ContentValues values = new ContentValues();
		values.put("duration", time);
		values.put("last_postion", position);
		upsertEntry("video_recent", video,
				values);
		notifyStateChanged(video, false, 0);
	}

	public void saveSetEntry(Video video, VideoSource source, int time,
			int position) {
		// Unlike the other writes, this one neither marks the store changed nor notifies
		// listeners. It keeps one row per video and play id pair by deleting before inserting.
		try {
			SQLiteDatabase db = this.helper
					.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put("uuid", video.title);
			values.put("playid", source.title);
			values.put("position", position);
			values.put("duration", time);
			db.delete("video_set",
					"uuid=? and playid=?", new String[] {
							video.title, source.title });
			db.insert("video_set", null, values);
			db.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	public void updatePlaylist(Video video) {
		ContentValues values = new ContentValues();
		values.put("hits", video.score);
		values.put("love", video.state);
		upsertEntry("playlist", video, values);
		notifyStateChanged(video, false, 3);
	}
	
	public void removeFavorite(Video video) {
		removeEntry("fav", video, 1);
	}
	
	public List<Video> listRecent() {
		return listFrom("video_recent");
	}

	public void removeFromPlaylist(Video video) {
		removeEntry("playlist", video, 3);
	}
	
	public void removeRecent(Video video) {
		removeEntry("video_recent", video, 0);
	}

	public List<Video> listPlaylist() {
		return listFrom("playlist");
	}
	
	public List<Video> listFavorites() {
		return listFrom("fav");
	}

	public boolean isFavorite(Video video) {
		return hasEntry("fav", video);
	}
	
	public boolean isInPlaylist(Video video) {
		return hasEntry("playlist",
				video);
	}
	
	public VideoSource[] listSets(Video video) {
		VideoSource[] videoSources = null;
		Cursor cursor = null;
		SQLiteDatabase db = null;
		try {
			db = this.helper.getReadableDatabase();
			cursor = db.query("video_set", null, "uuid=?",
					new String[] { video.title }, null, null, null);
			// The array is sized from the row count, so a video with no sets gets an empty array,
			// while a failure yields null.
			videoSources = new VideoSource[cursor.getCount()];
			int i = 0;
			while (cursor.moveToNext()) {
				VideoSource videoSource = new VideoSource();
				videoSource.title = cursor.getString(cursor
						.getColumnIndex("playid"));
				videoSources[i++] = videoSource;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			videoSources = null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				db.close();
			}
		}
		return videoSources;
	}
	
	public VideoSource getLastSet(Video video) {
		VideoSource videoSource = null;
		Cursor cursor = null;
		SQLiteDatabase db = null;
		try {
			db = this.helper.getReadableDatabase();
			cursor = db.query("video_set", null, "uuid=?",
					new String[] { video.title }, null, null,
					"_id DESC");
			if (cursor.moveToFirst()) {
				videoSource = new VideoSource();
				videoSource.title = cursor.getString(cursor
						.getColumnIndex("playid"));
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			videoSource = null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				db.close();
			}
		}
		return videoSource;
	}
}
