/*
 * Boots the app behind the splash screen. It logs the app's signing-key hashes, loads the saved
 * user and applies the UI language. It then starts a 1500 ms timer and a background task that
 * seeds preferences and the database on first launch. onInitializationFinished records which of
 * the two has ended and calls checkLocale once both have reported. For a non-English language
 * whose audio file is missing, checkLocale asks for storage permission through the generated
 * dispatcher and downloads the file with DownloadFileAsync. Otherwise it opens the home or
 * terms-of-use screen.
 */
package com.teldebex.prt.activities;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.facebook.appevents.AppEventsLogger;
import com.flurry.android.FlurryAgent;
import com.teldebex.prt.R;
import com.teldebex.prt.constants.AppConstants;
import com.teldebex.prt.database.PrtDbAdapter;
import com.teldebex.prt.model.User;
import com.teldebex.prt.tools.asynctasks.BaseDownloadFileAsyncTask;
import com.teldebex.prt.ui.activities.home.NewHomeActivity;
import com.teldebex.prt.ui.activities.term_of_use.TermOfUseActivity;
import com.teldebex.prt.utils.AudioDataUtils;
import com.teldebex.prt.utils.CommonUtils;
import com.teldebex.prt.utils.LangUtils;
import com.teldebex.prt.views.DownloadProgressView;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Locale;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

public class SplashActivity extends PrtBaseActivity
{
    private DownloadProgressView downloadProgressView;
    private TextView loadingTextView;
    private DownloadFileAsync mDownloadFileAsync;
    private PrtDbAdapter mDbAdapter;
    /**
     * Set when the background task's onPostExecute reports in; checkLocale runs only when this
     * flag and isAnimationFinished are both true.
     */
    private boolean isAsyncTaskFinished;
    private boolean isAnimationFinished;
    /**
     * Created lazily by getInitializationAsyncTask, so the fields it reads already hold their
     * values when it runs.
     */
    private AsyncTask<Void, Void, Void> mInitializationAsyncTask;
    /**
     * The device language captured in onCreate. setupLocale and the first-launch task both read
     * it.
     */
    private String mDeviceLocale;


    public SplashActivity()
    {
        isAsyncTaskFinished = false;
        isAnimationFinished = false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        loadingTextView = (TextView) findViewById(R.id.textview_loading);
        downloadProgressView = (DownloadProgressView) findViewById(R.id.downloadprogressview);
        // A splash brought back to the front finishes at once, skipping every startup step below.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0)
        {
            finish();
            return;
        }
        try
        {
            // For each signing certificate, logs the Base64 of its SHA digest to logcat and
            // stdout. A lookup or digest error is only printed, and startup continues.
            PackageInfo info = getPackageManager().getPackageInfo(
                    "com.teldebex.prt",
                    PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures)
            {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                String keyHash = Base64.encodeToString(md.digest(), Base64.DEFAULT);
                Log.d("KeyHash:", keyHash);
                System.out.println("KeyHash = = " + keyHash);
            }
        } catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e)
        {
            e.printStackTrace();
        }
        mDeviceLocale = Locale.getDefault().getLanguage();
        mDbAdapter = getPrtDbAdapter();
        // Must run before setupLocale, whose fallback branch reads the loaded user's
        // languagePreference.
        mDbAdapter.loadUser();
        setupLocale();
        startDelay();
        AudioDataUtils.checkAndCreateDirectory(this);
        getInitializationAsyncTask().execute();
    }

    private void startDelay() {
        // Reports "exitAnimation" after 1500 ms on the thread that created the Handler, here the
        // UI thread.
        new Handler().postDelayed(() -> onInitializationFinished("exitAnimation"), 1500);
    }


    @Override
    protected void onPause()
    {
        super.onPause();
        // Persists the user, including any languagePreference set during startup.
        mDbAdapter.saveUser();
    }

    /**
     * Returns the same instance on every call; onCreate executes it once, since an AsyncTask can
     * be executed only a single time.
     */
    public AsyncTask<Void, Void, Void> getInitializationAsyncTask() {
        if (mInitializationAsyncTask == null)
            mInitializationAsyncTask = new AsyncTask<Void, Void, Void>() {

                @Override
                protected Void doInBackground(Void... params) {
                    PrtDbAdapter dbAdapter = getPrtDbAdapter();
                    // Only on an empty database (first launch): turns on five display and tracking
                    // preferences, sets the language preference from the device locale, then
                    // initialises the database.
                    if (dbAdapter.isDatabaseEmpty()) {
                        mAppPreferences.putBoolean("distance_status", true);
                        mAppPreferences.putBoolean("pace_status", true);
                        mAppPreferences.putBoolean("speed_status", true);
                        mAppPreferences.putBoolean("countDown_status", true);
                        mAppPreferences.putBoolean("GPS_TRACKING", true);

                        int deviceLocaleID = LangUtils.getLocalizationLanguageIdByName(mDeviceLocale);
                        User.getCurrentUser().getUserProfile().languagePreference = deviceLocaleID;

                        getPrtDbAdapter();
                        PrtDbAdapter.initDatabase(null, null);
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(Void v) {
                    onInitializationFinished("asyncTask");
                }

                @Override
                protected void onCancelled() {
                    // On cancellation the database is cleared, so the next launch finds it empty
                    // and seeds it again.
                    PrtDbAdapter dbAdapter = getPrtDbAdapter();
                    dbAdapter.clearDatabase(true);
                }
            };
        return mInitializationAsyncTask;
    }



    /**
     * Whichever report arrives second triggers checkLocale. Example: the task ends at 800 ms and
     * sets its flag; at 1500 ms the timer sets isAnimationFinished, sees the task flag and calls
     * checkLocale. A string other than these two changes nothing.
     */
    private synchronized void onInitializationFinished(String from) {
        if (from.equals("asyncTask")) {
            isAsyncTaskFinished = true;
            if (isAnimationFinished)
                checkLocale();
        }
        if (from.equals("exitAnimation")) {
            isAnimationFinished = true;

            if (isAsyncTaskFinished) {
                checkLocale();
            }
        }
    }

    private void checkLocale() {
        // if it not english, we should check if we have files

        int userPreferredLanguage = User.getCurrentUser().getUserProfile().languagePreference;
        // The preference is an index into SUPPORTED_LOCALES; the "en" comparison ignores case.
        String currentLocaleName = AppConstants.SUPPORTED_LOCALES.get(userPreferredLanguage);

        if (!currentLocaleName.equalsIgnoreCase("en"))
        {

            String url = AudioDataUtils.getFileURl(this, currentLocaleName); // the place where file's will stored
            // The first link and first file name become fileDetails: [0] is the download URL, [1]
            // is the target file name that DownloadFileAsync writes to.
            String[] fileLinks = CommonUtils.getStringArray(AudioDataUtils.getLiveUrl(true, currentLocaleName, 0)); // link's to the files
            File f = new File(url);

            ArrayList<String> nameArray = AudioDataUtils.getFileName(true, currentLocaleName, 0);

            String[] fileDetails = new String[2];
            fileDetails[0] = fileLinks[0];
            fileDetails[1] = nameArray.get(0);

            // An existing file skips the download entirely.
            if (!f.exists()) {

                // When offline, only an alert is shown and nothing navigates from here.
                if (CommonUtils.isOnline()) {
                        // With permission already held, the dispatcher call proceeds to loadFiles.
                        // Without it, a non-cancelable dialog explains the request first, and its
                        // negative button skips the download and continues.
                        if (PermissionUtils.hasSelfPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            SplashActivityPermissionsDispatcher.loadFilesWithPermissionCheck(this, fileDetails);
                        } else {
                            new AlertDialog.Builder(this)
                                    .setMessage(getString(R.string.storage_permission_message))
                                    .setCancelable(false)
                                    .setPositiveButton(getString(R.string.continue_text),
                                            (dialogInterface, i) ->
                                            SplashActivityPermissionsDispatcher.loadFilesWithPermissionCheck(this, fileDetails)
                                    )
                                    .setNegativeButton(getString(R.string.cancel),
                                            (dialogInterface, i) -> finishAndStartMainMenuActivity()
                                    )
                                    .show();
                        }
                } else {
                    CommonUtils.showAlertActivity(getString(R.string.internet_connection_required), this);
                }
            }
            else {finishAndStartMainMenuActivity(); }
        } else { finishAndStartMainMenuActivity(); }
    }

    /**
     * The permission dispatcher calls this once storage permission is granted; each call creates a
     * new download task.
     */
    void loadFiles(String[] fileDetails) {
            mDownloadFileAsync = new DownloadFileAsync(this);
            mDownloadFileAsync.execute(fileDetails);
    }

    void onShowRationale(PermissionRequest request) {
        // Proceeds with the system permission request straight away.
        request.proceed();
    }

    void onPermissionDenied() {
        // Denial re-runs checkLocale. With permission still missing, the explanation dialog
        // appears again until the user grants permission or cancels.
        checkLocale();
    }

    void onNeverAskAgain() {
        // When permission can no longer be requested, the partial file is removed and English is
        // used before continuing.
        deleteUnfinishedFile();
        setupDefaultLocalisation();
        finishAndStartMainMenuActivity();

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // The permission result is forwarded to the generated dispatcher, which chooses between
        // loadFiles, onPermissionDenied and onNeverAskAgain.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // NOTE: delegate the permission handling to generated method
        SplashActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    private void finishAndStartMainMenuActivity()
    {
        // Shows the terms-of-use screen until the termOfUse preference is true (default false).
        // The splash is then finished so back does not return to it.
        if (mAppPreferences.getBoolean("termOfUse", false))
            startActivity(NewHomeActivity.createIntent(this));
        else startActivity(TermOfUseActivity.createIntent(this));
        finish();
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        // Analytics start on every onStart; the Flurry session opened here is ended in onStop.
        mGoogleAnalyticsHelper.sendScreenView("SplashScreen");

        AppEventsLogger.activateApp(getApplication());

        FlurryAgent.setReportLocation(false);
        FlurryAgent.onStartSession(this);
        FlurryAgent.logEvent("user loyalty");
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        FlurryAgent.onEndSession(this);
    }

    private void setupLocale()
    {
        // With a positive stored id, the device language is applied (English if unsupported), and
        // the device language's id is written to preferences and to the user profile. With the -1
        // default, or 0, the user's saved languagePreference chooses the locale.
        int preferredLocaleId = mAppPreferences.getInt("selectedLanguage", -1); //-1 is used for check if we first time launch an app
       if (preferredLocaleId > 0)
        {
            if (CommonUtils.isLocaleSupported(mDeviceLocale))
                LangUtils.setLanguage(this, mDeviceLocale);
            else
                LangUtils.setLanguage(this, "en");
            int localeID = LangUtils.getLocalizationLanguageIdByName(mDeviceLocale);
            mAppPreferences.putInt("selectedLanguage", localeID);
            User.getCurrentUser().getUserProfile().languagePreference = localeID;
        }
      else
        {
            //Change translation from current set language
            int prefId = User.getCurrentUser().getUserProfile().languagePreference;
            LangUtils.setLanguage(this, AppConstants.SUPPORTED_LOCALES.get(prefId));
        }
    }

    @Override
    public void onLostConnectionHandler()
    {
        super.onLostConnectionHandler();
        // Cancelling a running download leads to DownloadFileAsync.onCancelled, which deletes the
        // partial file and falls back to English.
        if (mDownloadFileAsync != null && mDownloadFileAsync.isRunning())
            mDownloadFileAsync.cancel(true);
    }

    private void deleteUnfinishedFile()
    {
        // Deletes whatever sits at the audio path for the current localization language. Because
        // checkLocale skips the download when such a file exists, a partial file left there would
        // be treated as complete.
        String url = AudioDataUtils.getFileURl(this, LangUtils.getLocalizationLanguage(this)); // the place where file's will stored
        File f = new File(url);
        // If broken or not such file - delete it
        if (f.exists())
            f.delete();
    }

    /**
     * Switches both the UI and the user's languagePreference to English.
     */
    private void setupDefaultLocalisation()
    {
        LangUtils.setLanguage(this, "en");
        User.getCurrentUser().getUserProfile().languagePreference = LangUtils.getLocalizationLanguageIdByName("en");
    }

    /////ASYNCTASK
    class DownloadFileAsync extends BaseDownloadFileAsyncTask
    {
        /**
         * True from onPreExecute until onPostExecute or onCancelled; onLostConnectionHandler reads
         * it.
         */
        private boolean isRunning = false;

        DownloadFileAsync(Context context) {
            super(context);
        }

        @Override
        protected String doInBackground(String... values)
        {
           String result;

            try {
                // Downloads values[0] into values[1] under the app's external "/PRT" directory.
                // Any exception deletes the partial file and yields "fail".
                File file = new File(mContext.getExternalFilesDir("/PRT"), values[1]);
                result = downloadFileOfProgram(values[0], file);
            } catch (Exception e)
            {
                deleteUnfinishedFile();
                e.printStackTrace();
                result = "fail";
            }
            return result;
        }


        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            isRunning = true;
            loadingTextView.setVisibility(View.VISIBLE);
            loadingTextView.setText(R.string.please_wait_loading_your_language);
        }

        @Override
        protected void onProgressUpdate(String... values)
        {
            try
            {
                // Progress arrives as text; a value that is not a number is printed and skipped.
                downloadProgressView.setProgress(Integer.parseInt(values[0]));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onPostExecute(String result)
        {
            isRunning = false;
            loadingTextView.setVisibility(View.INVISIBLE);

            // "notEnoughMemory" and "fail" show a dialog whose OK deletes the partial file and
            // closes the splash without moving on. "cancelled" deletes the partial file, then
            // moves on. Any other non-null result moves on. A null result shows a network error
            // and stays on this screen.
            if (result != null) {

                if (result.equals("notEnoughMemory"))
                {
                    AlertDialog.Builder msg = new AlertDialog.Builder(SplashActivity.this);
                    msg.setMessage(R.string.message_not_enough_memory)
                            .setCancelable(false)
                            .setPositiveButton(getString(R.string.ok), (dialog, id) -> {
                                deleteUnfinishedFile();
                                SplashActivity.this.finish();
                            });

                    try {
                        // A failure to show the dialog is only printed.
                        msg.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (result.equals("fail")) {
                    AlertDialog.Builder msg = new AlertDialog.Builder(SplashActivity.this);
                    msg.setMessage(R.string.downloading_error)
                            .setCancelable(false)
                            .setPositiveButton(getString(R.string.ok), (dialog, id) -> {
                                deleteUnfinishedFile();
                                SplashActivity.this.finish();
                            });

                    try {
                        msg.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    if (result.equals("cancelled")) {
                        deleteUnfinishedFile();
                    }
                    finishAndStartMainMenuActivity();
                }
            } else {
                CommonUtils.showAlert(getString(R.string.NETWORK_CONNECTION_ERROR), SplashActivity.this);
            }
        }

        public boolean isRunning() {
            return isRunning;
        }

        @Override
        protected void onCancelled() {
            // AsyncTask calls this instead of onPostExecute after cancel, so this path does the
            // cleanup, switches to English and moves on to the next screen.
            super.onCancelled();
            isRunning = false;
            loadingTextView.setVisibility(View.VISIBLE);
            deleteUnfinishedFile();
            setupDefaultLocalisation();
            finishAndStartMainMenuActivity();
        }
    }
}
