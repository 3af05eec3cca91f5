// Stand-in for the device's download service: carries out an enqueued download (Robolectric's own fetches nothing).
package com.brararen.host;

import android.app.DownloadManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * A phone's DownloadManager: an enqueued request is fetched on a thread of its own and written at
 * its destination; it is then marked successful (failed on an error status) and the completion
 * broadcast is sent. A query answers the request's status and the real local file name.
 */
@Implements(DownloadManager.class)
public class DeviceDownloadManager extends ShadowDownloadManager {
    @Implementation
    @Override
    protected long enqueue(DownloadManager.Request request) {
        long id = super.enqueue(request);
        Thread thread = new Thread(new Fetch(id, (DeviceRequest) Shadow.extract(request)), "download-" + id);
        thread.setDaemon(true);
        thread.start();
        return id;
    }

    @Implementation
    @Override
    protected Cursor query(DownloadManager.Query query) {
        Cursor requests = super.query(query);
        // Only the id, status and local file name columns; a phone's cursor also has title, size,
        // bytes-so-far and reason columns, which give -1 from getColumnIndex here.
        MatrixCursor cursor = new MatrixCursor(new String[] {DownloadManager.COLUMN_ID,
                DownloadManager.COLUMN_STATUS, DownloadManager.COLUMN_LOCAL_FILENAME});
        while (requests.moveToNext()) {
            long id = requests.getLong(requests.getColumnIndex(DownloadManager.COLUMN_ID));
            ShadowRequest request = Shadow.extract(getRequest(id));
            cursor.addRow(new Object[] {id, request.getStatus(), request.getDestination().getPath()});
        }
        requests.close();
        return cursor;
    }

    /** Fetches one request's URL to its destination, then announces the end. */
    static final class Fetch implements Runnable {
        final long id;
        final DeviceRequest request;

        Fetch(long id, DeviceRequest request) {
            this.id = id;
            this.request = request;
        }

        @Override
        public void run() {
            int status = DownloadManager.STATUS_FAILED;
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(request.getUri().toString()).openConnection();
                if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    File file = new File(request.getDestination().getPath());
                    file.getParentFile().mkdirs();
                    try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                        byte[] buffer = new byte[8192];
                        for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
                            out.write(buffer, 0, n);
                            request.setBytesSoFar(request.getBytesSoFar() + n);
                        }
                    }
                    request.setTotalSize(file.length());
                    status = DownloadManager.STATUS_SUCCESSFUL;
                }
                connection.disconnect();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The status changes once, here at the end; a phone's download reports running while
            // it fetches.
            request.setStatus(status);
            new Handler(Looper.getMainLooper()).post(new Complete(id));
        }
    }

    /** The completion broadcast, sent on the main thread as the system sends it. */
    static final class Complete implements Runnable {
        final long id;

        Complete(long id) {
            this.id = id;
        }

        @Override
        public void run() {
            RuntimeEnvironment.getApplication().sendBroadcast(new android.content.Intent(
                    DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        }
    }

    /**
     * A phone's request, for an app of a target below 29 on legacy external storage: a public
     * directory is the named one under the external storage, made where it is missing
     * (Robolectric's request keeps an absolute name as it is and refuses all but the standard ones).
     */
    @Implements(DownloadManager.Request.class)
    public static class DeviceRequest extends ShadowRequest {
        @RealObject
        DownloadManager.Request real;

        @Implementation
        @Override
        protected DownloadManager.Request setDestinationInExternalPublicDir(String dirType, String subPath) {
            File dir = new File(Environment.getExternalStorageDirectory(), dirType);
            if (dir.exists() ? !dir.isDirectory() : !dir.mkdirs()) {
                throw new IllegalStateException("Unable to create directory: " + dir.getAbsolutePath());
            }
            return real.setDestinationUri(Uri.withAppendedPath(Uri.fromFile(dir), subPath));
        }
    }
}
