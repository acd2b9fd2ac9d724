/*
 * Downloads one file while showing progress and returns a result to the caller. onCreate builds
 * the task and asks the permissions dispatcher for storage access; once access is granted,
 * loadFiles runs the task on the files extra. The task's result string picks a failure dialog, a
 * cleanup or a successful finish. Back presses, lost connections and failure dialogs all leave
 * through finish(boolean), which echoes the optional session extra with the result code.
 */
package com.teldebex.prt.ui.activities.audio_load;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import com.teldebex.prt.R;
import com.teldebex.prt.activities.PrtBaseActivity;
import com.teldebex.prt.tools.asynctasks.BaseDownloadFileAsyncTask;
import com.teldebex.prt.ui.activities.home.training_programs.SessionViewModel;
import com.teldebex.prt.utils.CommonUtils;
import com.teldebex.prt.utils.IntentUtils;
import com.teldebex.prt.views.DownloadProgressView;

import java.io.File;

import permissions.dispatcher.PermissionRequest;

public class DownloadActivity extends PrtBaseActivity implements DownloadView {

    /**
     * A String array: entry 0 is handed to the download as its source, and entry 1 names the local
     * file under the PRT external files directory.
     */
    private static final String KEY_FILES = "files";
    private static final String KEY_SESSION = "session";

    private DownloadProgressView progressView;

    /**
     * Built once in onCreate; an AsyncTask can execute only once, so loadFiles must not run twice
     * on the same instance.
     */
    private DownloadFileAsync mDownloadFileAsync;

    public static Intent createIntent(Context context, String[] files) {
        return createIntent(context, files, null);
    }

    /**
     * The session only travels through: finish(boolean) copies it into the result intent so the
     * caller gets it back.
     */
    public static Intent createIntent(Context context, String[] files, SessionViewModel sessionViewModel) {
        Intent intent = new Intent(context, DownloadActivity.class);
        intent.putExtra(KEY_FILES, files);
        if (sessionViewModel != null) {
            intent.putExtra(KEY_SESSION, sessionViewModel);
        }
        return intent;
    }

    /**
     * Reads the session back from a result intent, or returns null when none was put there.
     */
    public static SessionViewModel getSessionViewModel(Intent intent) {
        return intent.hasExtra(KEY_SESSION) ? (SessionViewModel) intent.getSerializableExtra(KEY_SESSION) : null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // Shows the loading label of the reused splash layout.
        findViewById(R.id.textview_loading).setVisibility(View.VISIBLE);
        progressView = (DownloadProgressView) findViewById(R.id.downloadprogressview);
        mDownloadFileAsync = new DownloadFileAsync(this);
        // The dispatcher calls loadFiles directly when the permission is already held, otherwise
        // after the user grants it.
        DownloadActivityPermissionsDispatcher.loadFilesWithPermissionCheck(this);
    }

    void loadFiles() {
        String[] files = getIntent().getStringArrayExtra(KEY_FILES);
        // execute runs doInBackground off the main thread with the whole array as its params.
        mDownloadFileAsync.execute(files);
    }

    /**
     * Gives no explanation and goes straight to the system permission request.
     */
    void onShowRationale(PermissionRequest request) {
        request.proceed();
    }

    /**
     * Checks again, so the user is asked once more while the system still allows asking.
     */
    void onPermissionDenied() {
        DownloadActivityPermissionsDispatcher.loadFilesWithPermissionCheck(this);
    }

    /**
     * Reached when the system will no longer ask: the user can open the app settings, or leave
     * through onBackPressed with RESULT_CANCELED.
     */
    void onNeverAskAgain() {
        new AlertDialog.Builder(this)
                .setMessage(getString(R.string.storage_permission_message))
                .setCancelable(false)
                .setPositiveButton(getString(R.string.continue_text), (dialogInterface, i) -> {
                    IntentUtils.openAppSettings(this);
                })
                .setNegativeButton(getString(R.string.cancel), (dialogInterface, i) -> {
                    onBackPressed();
                })
                .show();
    }

    @Override
    public void onLostConnectionHandler() {
        // cancel returns false when the task has already finished or been cancelled, so the alert
        // appears only when a running download was stopped.
        if (mDownloadFileAsync != null && mDownloadFileAsync.cancel(true)) {
            CommonUtils.showAlert(getString(R.string.internet_connection_required), this, (dialog, which) -> {
                deleteUnfinishedFile();
                finish(false);
            });
        }
    }

    private void showFailDialog(int messageId) {
        // The partial file goes first; closing the dialog then finishes with RESULT_CANCELED.
        deleteUnfinishedFile();
        CommonUtils.showAlert(getString(messageId), this, (dialog, which) -> finish(false));
    }

    private void finish(boolean success) {
        Intent intent = getIntent();
        // The session goes back only when one came in, carried in a data intent next to the result
        // code.
        if (intent.hasExtra(KEY_SESSION)) {
            SessionViewModel sessionViewModel = (SessionViewModel) intent.getSerializableExtra(KEY_SESSION);
            Intent retIntent = new Intent();
            retIntent.putExtra(KEY_SESSION, sessionViewModel);
            setResult(success ? RESULT_OK : RESULT_CANCELED, retIntent);
        } else {
            setResult(success ? RESULT_OK : RESULT_CANCELED);
        }
        finish();
    }

    /**
     * Removes the file being downloaded, named in the files extra. The preferred language can be
     * set back before a cancelled download ends, so it doesn't name this file.
     */
    private void deleteUnfinishedFile() {
        // Entry 1 of the files extra is the same name doInBackground writes to, so this path
        // matches the download target.
        File file = new File(getExternalFilesDir("/PRT"), getIntent().getStringArrayExtra(KEY_FILES)[1]);
        if (file.exists()) {
            file.delete();
        }
    }

    @Override
    public void onBackPressed() {
        // An already cancelled task, whose file is gone, leaves with RESULT_CANCELED. Otherwise the
        // partial file is deleted and the running download cancelled.
        if (mDownloadFileAsync.isCancelled()) {
            finish(false);
        } else {
            deleteUnfinishedFile();
            mDownloadFileAsync.cancel(true);
            finish(false);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        DownloadActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    class DownloadFileAsync extends BaseDownloadFileAsyncTask {

        DownloadFileAsync(Context context) {
            super(context);
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // The helper's return string becomes the result; any exception deletes the partial
                // file and reports fail instead.
                return downloadFileOfProgram(params[0], new File(mContext.getExternalFilesDir("/PRT"), params[1]));
            } catch (Exception e) {
                deleteUnfinishedFile();
                e.printStackTrace();
                return "fail";
            }
        }

        @Override
        protected void onProgressUpdate(String... values) {
            // Progress arrives as text and must parse as an integer, or parseInt throws on the
            // main thread.
            progressView.setProgress(Integer.parseInt(values[0]));
        }

        @Override
        protected void onPostExecute(String result) {
            // Results are matched as strings: notEnoughMemory and fail show a dialog, cancelled
            // only cleans up, and true finishes with RESULT_OK; any other value leaves the screen
            // open.
            if (result.equals("notEnoughMemory")) {
                showFailDialog(R.string.message_not_enough_memory);
            } else if (result.equals("fail")) {
                showFailDialog(R.string.downloading_error);
            } else if (result.equals("cancelled")) {
                deleteUnfinishedFile();
            } else if (result.equals("true")) {
                finish(true);
            }
        }

        @Override
        protected void onCancelled() {
            // Once cancel succeeds this runs instead of onPostExecute, so the partial file is
            // removed here as well.
            super.onCancelled();
            deleteUnfinishedFile();
        }
    }
}
