package com.brararen.util2;

import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Files of the app's cache: everything lives under "<base dir>/VST/", the base dir being the
 * storage mount point chosen in the settings.
 */
public class FileUtils {
	/**
	 * Static and shared by every caller. setBaseDir moves the whole cache for all later calls.
	 */
	private static String baseDir = Environment.getExternalStorageDirectory()
			.getAbsolutePath();

	public static void setBaseDir(String dir) {
		baseDir = dir;
	}

	/** The cache root, ending in "/". */
	public static String getCacheRoot() {
		File root = new File(baseDir, "VST");
		// Created on every call, so callers always get an existing directory when mkdirs succeeds.
		root.mkdirs();
		return root.getAbsolutePath() + "/";
	}

	/** Creates the sub directory of the cache root and returns it ending in "/". */
	public static String getCacheSubDir(String name) {
		File dir = new File(getCacheRoot() + name);
		dir.mkdirs();
		return dir.getAbsolutePath() + "/";
	}

	/** The text of the file in UTF-8, or null when it can't be read. */
	public static String readFile(String path) {
		File file = new File(path);
		if (!file.isFile()) {
			return null;
		}
		InputStream in = null;
		try {
			in = new FileInputStream(file);
			// The buffer is sized from the length at open time.
			byte[] data = new byte[(int) file.length()];
			int read = 0;
			while (read < data.length) {
				// read may return fewer bytes than asked, so it loops until the buffer is full or
				// the stream ends.
				int n = in.read(data, read, data.length - read);
				if (n < 0)
					break;
				read += n;
			}
			// Only the bytes actually read are decoded, so a file that shrank while being read
			// yields its shorter text.
			return new String(data, 0, read, "UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			BitmapLoader.closeQuietly(in);
		}
	}

	/** Writes the text in UTF-8, creating the parent directories; a null text leaves the file. */
	public static void writeFile(String path, String text) {
		if (text == null) {
			return;
		}
		File file = new File(path);
		file.getParentFile().mkdirs();
		OutputStream out = null;
		try {
			// An existing file is truncated and replaced, not appended to.
			out = new FileOutputStream(file);
			out.write(text.getBytes("UTF-8"));
			out.flush();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			BitmapLoader.closeQuietly(out);
		}
	}

	/** The size in bytes of everything under the cache root. */
	public static long getCacheSize() {
		return sizeOf(new File(getCacheRoot()));
	}

	/**
	 * A non-directory or an unreadable directory has a null listing and counts as 0 bytes.
	 */
	private static long sizeOf(File file) {
		if (file.isFile()) {
			return file.length();
		}
		long size = 0;
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				size += sizeOf(child);
			}
		}
		return size;
	}

	/** Deletes everything under the cache root; the root itself stays. */
	public static void clearCache() {
		File[] children = new File(getCacheRoot()).listFiles();
		if (children != null) {
			for (File child : children) {
				delete(child);
			}
		}
	}

	/**
	 * Depth first: children are deleted before their parent, since a directory must be empty to
	 * delete. For a plain file the listing is null.
	 */
	private static void delete(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				delete(child);
			}
		}
		file.delete();
	}

	/**
	 * The writable storage mount points: the primary external storage, then the ones the system
	 * names in SECONDARY_STORAGE.
	 */
	public static File[] listMountPoints() {
		ArrayList<File> mountPoints = new ArrayList<File>();
		// Always first, without the writable check the secondary ones get.
		mountPoints.add(Environment.getExternalStorageDirectory());
		String secondary = System.getenv("SECONDARY_STORAGE");
		if (!TextUtils.isEmpty(secondary)) {
			// SECONDARY_STORAGE holds colon-separated paths. Only existing, writable directories
			// are kept.
			for (String path : secondary.split(":")) {
				File dir = new File(path);
				if (dir.isDirectory() && dir.canWrite()) {
					mountPoints.add(dir);
				}
			}
		}
		return mountPoints.toArray(new File[mountPoints.size()]);
	}
}
