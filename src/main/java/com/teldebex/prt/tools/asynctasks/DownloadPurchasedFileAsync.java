/*
 * Downloads each program in a list one after another and forwards every AsyncTask lifecycle event
 * to a single listener. A program is skipped when its file already exists or its URL contains
 * "en.zip". Before each attempt the listener learns the current program id, and it receives
 * per-file percent progress during the download.
 */
package com.teldebex.prt.tools.asynctasks;

import android.content.Context;

import com.teldebex.prt.listeners.DownloadFileAsyncTaskListener;
import com.teldebex.prt.model.ProgramForDownload;

import java.io.File;
import java.util.ArrayList;

public class DownloadPurchasedFileAsync extends BaseDownloadFileAsyncTask {
    private DownloadFileAsyncTaskListener mListener;
    private ArrayList<ProgramForDownload> mProgramsForDownload;

    public DownloadPurchasedFileAsync(Context context, ArrayList<ProgramForDownload> programs, DownloadFileAsyncTaskListener listener) {
        super(context);
        mListener = listener;
        mProgramsForDownload = programs;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        mListener.onPreExecute();
    }

    /**
     * result holds the outcome of the last program actually attempted: if the first fails ("fail")
     * and the second downloads ("true"), "true" is returned, and it stays "true" if none is
     * attempted. refreshCurrentProgramId and onFailed are called on the background thread.
     */
    protected String doInBackground(final String... args) {
        String result = "true";
        for (ProgramForDownload info : mProgramsForDownload) {
            int id = info.id;
            mListener.refreshCurrentProgramId(id);
            try {
                // Existence is checked at fileUrl, while the download writes to folder/fileName.
                File file = new File(info.fileUrl);
                if (!file.exists() && !info.url.contains("en.zip")) {
                    result = downloadFileOfProgram(info.url,  new File(info.folder, info.fileName));
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                mListener.onFailed(id);
                result = "fail";
            }
        }

        return result;
    }

    @Override
    protected void onProgressUpdate(final String... progress) {
        // progress[0] is the percent string published by downloadFileOfProgram, parsed back to an
        // int.
        mListener.onProgressUpdate(Integer.parseInt(progress[0]));
    }

    @Override
    protected void onPostExecute(final String result) {
        mListener.onPostExecute(result);
    }

    @Override
    protected void onCancelled(String result) {
        super.onCancelled();
        mListener.onCancelled();
    }

}
