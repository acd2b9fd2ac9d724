package com.teldebex.prt.listeners;

/**
 * The listener used for listening to the download
 * events of a file download task.
 */
public interface DownloadFileAsyncTaskListener {

    /**
     * Called before the downloading has begun.
     */
    public void onPreExecute();

    /**
     * Called when the downloading progresses.
     *
     * @param progress the download progress.
     */
    public void onProgressUpdate(int progress);

    /**
     * Called after the downloading has finished.
     *
     * @param success the result of the download.
     */
    public void onPostExecute(String success);

    /**
     * Called if the task was cancelled.
     */
    public void onCancelled();

    /**
     * Called if the download failed.
     *
     * @param responseCode the failure code.
     */
    public void onFailed(int responseCode);

    /**
     * Sends the current program id  back to the listener.
     *
     * @param programId the program id being downloaded.
     */
    public void refreshCurrentProgramId(int programId);
}
