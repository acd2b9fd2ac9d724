/*
 * Downloads one URL to a local file for subclasses that call it from doInBackground, reports
 * percent progress through publishProgress, and returns a status string rather than a boolean. It
 * first reads the reported content length and compares it with free external space. It then
 * streams the body to disk in 1 KB chunks and checks isCancelled after each write.
 */
package com.teldebex.prt.tools.asynctasks;

import android.content.Context;
import android.os.AsyncTask;

import com.teldebex.prt.utils.FreeSpaceUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public abstract class BaseDownloadFileAsyncTask extends AsyncTask<String, String, String> {
    protected final Context mContext;

    public BaseDownloadFileAsyncTask(final Context context) {
        mContext = context;
    }

    /**
     * Returns "true" when the stream ends, "cancelled" if the task is cancelled mid-stream, and
     * "notEnoughMemory" when free space does not exceed the reported length. I/O errors propagate
     * to the caller.
     */
    protected String downloadFileOfProgram(final String pathFrom, final File pathTo) throws IOException {
        int count;
        File folder = pathTo.getParentFile();
        if (!folder.exists()) {
            folder.mkdirs();
        }

        URL url = new URL(pathFrom);
        // This first connection only reads the Content-Length header. The body is fetched by a
        // second request through url.openStream below.
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.connect();
        // getContentLength gives -1 when the length is unknown, so the free-space check passes and
        // no progress is published.
        int fileLength = connection.getContentLength();
        connection.disconnect();

        if (FreeSpaceUtils.getExternalFreeSpaceMemory(mContext) > fileLength) {
            InputStream input = new BufferedInputStream(url.openStream());
            OutputStream output = null;
            try {
                output = new FileOutputStream(pathTo);
                byte data[] = new byte[1024];
                long total = 0;
                while ((count = input.read(data)) != -1) {
                    total += count;
                    if (fileLength > 0) {
                        // The percentage is computed in long before the int cast, so total*100
                        // cannot overflow; for example, 512 of 2048 bytes gives 25.
                        publishProgress("" + (int) ((total * 100) / fileLength));
                    }
                    output.write(data, 0, count);

                    if (isCancelled()) {
                        return "cancelled";
                    }
                }
                output.flush();
            } finally {
                // The nested finally closes the input even when closing the output throws.
                try {
                    if (output != null) {
                        output.close();
                    }
                } finally {
                    input.close();
                }
            }

            return "true";
        } else {
            return "notEnoughMemory";
        }
    }
}
