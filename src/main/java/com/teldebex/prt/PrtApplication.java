/*
 * Application subclass that starts Firebase, analytics, Facebook and Parse when the process
 * starts, and gives the rest of the app static access to the context, a lazily created database
 * adapter and preferences manager, and the database file paths. The constructor stores the context
 * before onCreate runs, and every static helper reads it, so they work once the application object
 * exists. Both copyEmbededDbToDefaultDestination and removeDatabaseAndClearInfo act on the file
 * from getLocalStoragePath, which sits next to the database file.
 */
package com.teldebex.prt;

import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;

import androidx.multidex.MultiDexApplication;

import com.facebook.FacebookSdk;
import com.google.firebase.FirebaseApp;
import com.parse.Parse;
import com.parse.facebook.ParseFacebookUtils;
import com.teldebex.prt.constants.AppConstants;
import com.teldebex.prt.database.PrtDbAdapter;
import com.teldebex.prt.listeners.CompleteListener;
import com.teldebex.prt.managers.DatabaseSyncManager;
import com.teldebex.prt.managers.PreferencesManager;
import com.teldebex.prt.model.PRTDatabaseBackup;
import com.teldebex.prt.model.User;
import com.teldebex.prt.tools.AnalyticsTracker;
import com.teldebex.prt.tools.FlurryAnalyticsTracker;
import com.teldebex.prt.utils.FileUtils;
import com.teldebex.prt.utils.FreeSpaceUtils;
import com.teldebex.prt.utils.LangUtils;

import java.io.File;

public class PrtApplication extends MultiDexApplication {
    private static final String TAG = "PrtApplication";
    private static PrtDbAdapter sPrtDbAdapter;
    private static PreferencesManager sPreferencesManager;
    private static FlurryAnalyticsTracker sFlurryAnalyticsTracker;
    private static Context sContext;

    /**
     * Setting the static context in the constructor makes getContext usable even by code that runs
     * during super.onCreate.
     */
    public PrtApplication() {
        super();
        sContext = this;
    }

    @Override
    public void onCreate() {
        Log.i(TAG, "Create new application");
        FreeSpaceUtils.getExternalAndInternalFreeSpace(TAG, getApplicationContext());
        super.onCreate();
        FirebaseApp.initializeApp(this);
        // The tracker is assigned only here, so getAnalytics returns null until onCreate has
        // reached this line.
        sFlurryAnalyticsTracker = new FlurryAnalyticsTracker(sContext);
        FacebookSdk.sdkInitialize(getApplicationContext());
        initParse();
    }

    public void initParse() {
        // Parse subclasses must be registered before Parse.initialize so fetched objects are built
        // as User and PRTDatabaseBackup.
        User.registerSubclass(User.class);
        PRTDatabaseBackup.registerSubclass(PRTDatabaseBackup.class);
        // The local datastore has to be enabled before Parse.initialize runs.
        Parse.enableLocalDatastore(sContext);
        Parse.initialize(new Parse.Configuration.Builder(this)
                .applicationId("YOUR_PARSE_APPLICATION_ID")
                .clientKey("")
                // The Parse server is a setting: the system property prt.parse.server, else the default host.
                .server(System.getProperty("prt.parse.server", "https://parse-server.example/parse/"))
                .enableLocalDataStore()
                .build());
        ParseFacebookUtils.initialize(sContext);
    }

    public static Context getContext() {
        return sContext;
    }

    public static AnalyticsTracker getAnalytics() {
        return sFlurryAnalyticsTracker;
    }

    /**
     * Created on first call from the stored context and reused for every later call.
     */
    public static PrtDbAdapter getPrtDbAdapter() {
        if (sPrtDbAdapter == null) {
            sPrtDbAdapter = new PrtDbAdapter(sContext);
        }

        return sPrtDbAdapter;
    }

    public static PreferencesManager getPreferencesManager() {
        if (sPreferencesManager == null) {
            sPreferencesManager = new PreferencesManager(sContext);
        }

        return sPreferencesManager;
    }

    public static String getLocalStoragePath() {

        // Appends "__" to the database path, so for a database file prt.db this yields prt.db__ in
        // the same directory.
        return getDbPath() + "__";
    }

    public static String getDbPath() {
        return getContext().getDatabasePath("prt.db")
                .getAbsolutePath();
    }

    public static void updateCanSkipDownloadAudioFiles(boolean canSkip) {
        // Writes through a new PreferencesManager rather than the shared one from
        // getPreferencesManager, though both are built from the same context.
        PreferencesManager preferencesManager = new PreferencesManager(getContext());
        preferencesManager.putBoolean("canSkipDownloadAudioFilesKey", canSkip);
    }

    public static void reset() {
        updateCanSkipDownloadAudioFiles(false);
    }

    public static void removeDatabaseAndClearInfo() {
        // Remove current local storage database
        FileUtils.delete(new File(getLocalStoragePath()));

        // Reset database sync properties
        DatabaseSyncManager databaseSyncManager = DatabaseSyncManager.getInstance();
        // Drops the sync listener, clears the downloaded flag and stores 0 as the last sync
        // timestamp after the local copy is deleted.
        databaseSyncManager.setListener(null);
        databaseSyncManager.downloadedOnlineDB = false;
        databaseSyncManager.saveLastSyncTimestamp(0L);
    }

    /**
     * Copy the database file to the local storage path.
     *
     * @param listener notified once the copy is done
     */
    public static void copyEmbededDbToDefaultDestination(CompleteListener listener) {
        // Copies prt.db to prt.db__. The listener is called on the same thread right after the
        // copy returns, so it must not be null.
        String dbPath = getDbPath();
        String localStoragePath = getLocalStoragePath();

        // Copy database file
        File source = new File(dbPath);
        File dest = new File(localStoragePath);
        FileUtils.copy(source, dest);
        Log.d(TAG, String.format("Copy database to destination '%s'", localStoragePath));

        // Invoke complete callback
        listener.onComplete();
    }

    public static String getCurrentLanguage() {
        // Requires a current user with a profile. languagePreference is used as the key into
        // SUPPORTED_LOCALES to pick the locale string.
        int preferredLanguage = User.getCurrentUser().
                getUserProfile().languagePreference;
        String currentLanguage = AppConstants.SUPPORTED_LOCALES.get(preferredLanguage);
        return currentLanguage;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Re-applies the user's preferred language after the framework has handled the new
        // configuration.
        LangUtils.setLanguage(this, getCurrentLanguage());
    }
}
