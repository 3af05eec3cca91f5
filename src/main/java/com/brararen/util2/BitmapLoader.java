/*
 * Loads thumbnails off the calling thread and keeps them for reuse. A request returns a cached
 * bitmap or the placeholder at once; otherwise it marks the path as loading and queues a
 * DecodeTask that tries the thumb file, then the network, and posts the result back through
 * BitmapHandler. The cache and the failed and loading lists are static and shared by every loader,
 * while handler and callback belong to one instance. The handler is created in the constructor, so
 * a loader must be built on a thread with a looper, and callbacks arrive on that thread.
 */
package com.brararen.util2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Handler;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BitmapLoader {
	private static final BoundedThreadPoolExecutor executor = new BoundedThreadPoolExecutor();
	/**
	 * Weak references let the collector reclaim bitmaps, so getCachedBitmap returns null once an
	 * entry is gone, even if its key is still present.
	 */
	static HashMap<String, WeakReference<Bitmap>> cache = new HashMap<String, WeakReference<Bitmap>>();
	static List<String> failedPaths = new ArrayList<String>();
	/**
	 * Paths with a load queued or running; checked alongside failedPaths so the same path is not
	 * queued twice.
	 */
	static List<String> loadingPaths = new ArrayList<String>();
	Handler handler;
	BitmapCallback callback;
	Context context;

	/**
	 * Placeholder bitmaps held strongly by resource id and shared by all instances.
	 */
	private static Map<Integer, Bitmap> resourceCache = new HashMap<Integer, Bitmap>();

	public BitmapLoader(Context context) {
		this.handler = new BitmapHandler(this);
		this.context = context;
	}

	/**
	 * Scales to exactly width by height, ignoring aspect ratio: 400x300 into 200x200 uses factors
	 * 0.5 and about 0.667.
	 */
	public static Bitmap scaleBitmap(Bitmap source, int width, int height) {
		Matrix matrix = new Matrix();

		int bitmapWidth = source.getWidth();
		int bitmapHeight = source.getHeight();
		matrix.postScale((float) width / bitmapWidth, (float) height
				/ bitmapHeight);
		return Bitmap.createBitmap(source, 0, 0, bitmapWidth, bitmapHeight,
				matrix, true);
	}

	public static Bitmap getCachedBitmap(String key) {
		WeakReference<Bitmap> bitmapRef = cache.get(key);
		Bitmap bitmap = null;
		if (null != bitmapRef) {
			bitmap = bitmapRef.get();
		}
		return bitmap;
	}

	/**
	 * Buffers the whole response in memory and checks for cancellation after each 512-byte read,
	 * then decodes twice: bounds only, then sampled. Returns null on cancel, on undecodable data,
	 * or on an IOException or OutOfMemoryError.
	 */
	public static Bitmap downloadBitmap(String urlString, BitmapFactory.Options options,
			int maxWidth, int maxHeight) {
		OutputStream output = null;
		InputStream in = null;
		Bitmap bitmap = null;
		if (null == options) {
			options = new BitmapFactory.Options();
		}
		try {
			URL url = new URL(urlString);
			HttpURLConnection urlConnection = (HttpURLConnection) url
					.openConnection();
			urlConnection.connect();
			in = urlConnection.getInputStream();
			output = new ByteArrayOutputStream();
			byte[] buffer = new byte[512];
			int length = 0;
			while ((length = in.read(buffer)) != -1) {
				if (options.mCancel)
					return null;
				output.write(buffer, 0, length);
			}
			output.flush();
			byte[] data = ((ByteArrayOutputStream) output).toByteArray();
			// With inJustDecodeBounds only outWidth and outHeight are filled; -1 means the bytes
			// could not be decoded.
			options.inJustDecodeBounds = true;
			options.inSampleSize = 1;
			bitmap = BitmapFactory.decodeByteArray(data, 0, data.length,
					options);
			if (options.mCancel || options.outWidth == -1
					|| options.outHeight == -1)
				return null;

			options = computeSampleSize(options, maxWidth, maxHeight);
			bitmap = BitmapFactory.decodeByteArray(data, 0, data.length,
					options);
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			closeQuietly(in);
			closeQuietly(output);

		}
		return bitmap;
	}

	/**
	 * Turns bounds mode off and takes the larger of two integer estimates: the area ratio's square
	 * root rounded up, and the larger single-axis ratio. Example: 1000x800 into 200x200 gives
	 * ceil(sqrt(20)) = 5 and max(5, 4) = 5, so inSampleSize is 5. A non-positive maximum or a
	 * result below 1 gives 1.
	 */
	public static BitmapFactory.Options computeSampleSize(
			BitmapFactory.Options options, int maxWidth, int maxHeight) {
		options.inJustDecodeBounds = false;
		if (0 < maxWidth && 0 < maxHeight) {
			int sampleSize = Math.max((int) Math.ceil(Math.sqrt(options.outWidth
					* options.outHeight / (maxWidth * maxHeight))), Math.max(options.outWidth
					/ maxWidth, options.outHeight / maxHeight));
			if (sampleSize < 1)
				options.inSampleSize = 1;
			else
				options.inSampleSize = sampleSize;
		} else {
			options.inSampleSize = 1;
		}
		return options;
	}

	public static void saveBitmap(Bitmap bitmap, String path) {
		writeBitmapFile(bitmap, path);
	}

	public static void closeQuietly(Closeable closeable) {
		try {
			if (null != closeable) {
				closeable.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The same two-pass decode, but from a file; a file that cannot be decoded ends in null, which
	 * LoadBitmapTask treats as a cache miss.
	 */
	public static Bitmap decodeFileSampled(String pathName, BitmapFactory.Options options,
			int maxWidth, int maxHeight) {
		Bitmap bitmap = null;
		try {
			if (null == options) {
				options = new BitmapFactory.Options();
			}
			options.inJustDecodeBounds = true;
			options.inSampleSize = 1;
			bitmap = BitmapFactory.decodeFile(pathName, options);
			if (options.mCancel || options.outWidth == -1
					|| options.outHeight == -1) {
				return null;
			}
			options = computeSampleSize(options, maxWidth, maxHeight);
			return BitmapFactory.decodeFile(pathName, options);
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * Writes a PNG only if the file did not exist yet; an existing file is left untouched, and a
	 * null bitmap or empty path does nothing.
	 */
	public static void writeBitmapFile(Bitmap bitmap, String path) {
		if (null == bitmap || TextUtils.isEmpty(path)) {
			return;
		}
		File targetFile = new File(path);
		targetFile.deleteOnExit();
		OutputStream out = null;
		try {
			if (targetFile.createNewFile()) {
				out = new FileOutputStream(targetFile);
				bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
				out.flush();
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			closeQuietly(out);
		}
	}

	public static boolean isLoadable(String thumbnail) {
		return !TextUtils.isEmpty(thumbnail)
				&& !failedPaths.contains(thumbnail)
				&& !loadingPaths.contains(thumbnail);
	}

	/**
	 * Decodes each resource once and then serves it from resourceCache; a null decode result is
	 * stored and retried on the next call.
	 */
	public Bitmap getResourceBitmap(int id) {
		Bitmap bitmap = resourceCache.get(id);
		if (null == bitmap) {
			bitmap = BitmapFactory.decodeResource(context
					.getApplicationContext().getResources(), id);
			resourceCache.put(id, bitmap);
		}
		return bitmap;
	}

	public Bitmap loadBitmap(int placeHolder, String path, int width, int height) {
		return loadBitmapWithPlaceholder(getResourceBitmap(placeHolder), path,
				width, height);
	}

	/**
	 * Never blocks: returns the cached bitmap or the placeholder now, and the real bitmap later
	 * reaches the callback. The path joins loadingPaths before queuing, so repeat calls during the
	 * load only get the placeholder.
	 */
	public Bitmap loadBitmapWithPlaceholder(Bitmap placeholder, String path,
			int width, int height) {
		Bitmap bitmap = getCachedBitmap(path);
		if (null != bitmap) {
			return bitmap;
		} else {
			bitmap = placeholder;
			if (!isLoadable(path)) {
				return bitmap;
			}
			loadingPaths.add(path);
			executor.execute(new DecodeTask(this, new LoadBitmapTask(this,
					path, width, height)));
			return bitmap;
		}
	}

	/**
	 * With no placeholder, an uncached path returns null.
	 */
	public Bitmap loadBitmap(String path, int width, int height) {
		return loadBitmapWithPlaceholder(null, path, width, height);
	}

	public void setCallback(BitmapCallback callback) {
		this.callback = callback;
	}

}
