/*
 * Base activity that its subclasses build on, holding the shared toolbar, navigation drawer,
 * progress dialog and playback state. A subclass calls initNavigationDrawer and/or initToolbar
 * after onCreate. Drawer taps go through selectItem, which starts the matching screen. onResume
 * and onPause pair the connectivity receiver with this activity's lost-connection listener. Logout
 * saves values and settings, then passes this activity to makeBackup as the sync listener. The
 * backup callbacks then clear the local database and call resetCurrentUserData, which restores the
 * embedded database and hides the dialog when the copy completes. Music helpers keep the current
 * track, its name and duration in public fields that subclasses read.
 */
package com.teldebex.prt.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.parse.facebook.ParseFacebookUtils;
import com.teldebex.prt.PrtApplication;
import com.teldebex.prt.R;
import com.teldebex.prt.adapters.NavDrawerAdapter;
import com.teldebex.prt.database.PrtDbAdapter;
import com.teldebex.prt.listeners.CompleteListener;
import com.teldebex.prt.listeners.DatabaseSyncListener;
import com.teldebex.prt.listeners.DrawerToggleListener;
import com.teldebex.prt.listeners.OnItemClickListener;
import com.teldebex.prt.listeners.OnLostConnectionListener;
import com.teldebex.prt.managers.DatabaseSyncManager;
import com.teldebex.prt.managers.PreferencesManager;
import com.teldebex.prt.managers.PurchasesManager;
import com.teldebex.prt.managers.UserManager;
import com.teldebex.prt.model.MenuItem;
import com.teldebex.prt.model.PRTDatabaseBackup;
import com.teldebex.prt.model.PlayerState;
import com.teldebex.prt.model.PlayingMusicTrack;
import com.teldebex.prt.tools.ContentResolverHelper;
import com.teldebex.prt.tools.FontHelper;
import com.teldebex.prt.tools.GoogleAnalyticsHelper;
import com.teldebex.prt.tools.NetworkChecker;
import com.teldebex.prt.tools.PlayerHelper;
import com.teldebex.prt.ui.activities.contact_us.ContactUsActivity;
import com.teldebex.prt.ui.activities.home.NewHomeActivity;
import com.teldebex.prt.ui.activities.settings.SettingActivity;
import com.teldebex.prt.ui.base.BaseView;
import com.teldebex.prt.utils.AnimationUtils;
import com.teldebex.prt.utils.StringUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import moxy.MvpAppCompatActivity;

public class PrtBaseActivity extends MvpAppCompatActivity implements OnLostConnectionListener, DatabaseSyncListener,
        BaseView {

    private static final String TAG = "PrtBaseActivity";

    /**
     * Created non-cancelable in onCreate, so it exists before any subclass code runs. It is shown
     * by logout, purchase restore and setProgressDialog(true), and hidden when
     * resetCurrentUserData's copy completes.
     */
    protected ProgressDialog mProgressDialog;
    /**
     * Set either by initNavigationDrawer (when asked) or by initToolbar. setTitle writes into its
     * toolbar_title view only while it is non-null.
     */
    protected Toolbar mToolbar;
    /**
     * Stays null unless initNavigationDrawer ran. Back handling and the toolbar navigation click
     * both check it before touching the drawer.
     */
    protected DrawerLayout mDrawerLayout;
    /**
     * Read and cleared by postponedFinish. mWaitingIntent below is started by fireWaitingIntent.
     */
    protected boolean mWaitingFinish;
    protected Intent mWaitingIntent;
    protected boolean mIsAnimating;
    /**
     * Taken from the application when the activity is constructed, so it is the same adapter
     * getPrtDbAdapter returns.
     */
    protected final PrtDbAdapter mDbAdapter = PrtApplication.getPrtDbAdapter();

    public static final String DATE = "date";
    public static final String DIS_TIME = "dis time";
    public static final String RUN_STATUS = "run status";
    public static final String SESSION_ID = "id";

    /**
     * Static, so these values are shared by every activity instance in the process, not per
     * screen.
     */
    public static String sSongId;
    public static int sSessionId;
    public static int sProgrammId;

    /**
     * Filled by loadPlaylist. Each map in mSonglistArray must hold a "playorder" value that parses
     * as an int, or reorderPlaylist throws.
     */
    public ArrayList<HashMap<String, String>> mPlayListMap = new ArrayList<HashMap<String, String>>();
    public ArrayList<HashMap<String, String>> mSonglistArray = new ArrayList<HashMap<String, String>>();
    public ArrayList<Long> mPlaylistIdList = new ArrayList<Long>();

    protected final GoogleAnalyticsHelper mGoogleAnalyticsHelper = GoogleAnalyticsHelper.getInstance();
    /**
     * Notified from the drawer toggle callbacks. addDrawerToggleListener keeps each listener at
     * most once.
     */
    protected List<DrawerToggleListener> mDrawerToggleListeners = new ArrayList<DrawerToggleListener>();
    private ActionBarDrawerToggle mDrawerToggle;

    private RecyclerView mDrawerList;
    private NavDrawerAdapter mDrawerAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    /**
     * A drawer row's array index is the position handed to selectItem: 0 home, 1 total trainer, 2
     * history, 3 settings, 4 profile, 5 contact us. The two icons per item appear to be its plain
     * and highlighted forms.
     */
    private MenuItem[] mMenuItems = {
            new MenuItem(R.string.home, R.drawable.home_white, R.drawable.home_blue),
            new MenuItem(R.string.total_trainer, R.drawable.totaltreiner_orange, R.drawable.totaltreiner_blue),
            new MenuItem(R.string.historystring, R.drawable.history_white, R.drawable.history_blue),
            new MenuItem(R.string.kmenusettings, R.drawable.settings_white, R.drawable.settings_blue),
            new MenuItem(R.string.profile, R.drawable.ic_profile_white, R.drawable.ic_profile_blue),
            new MenuItem(R.string.contact_us, R.drawable.ic_contact, R.drawable.ic_contact_active),
    };

    public PlayingMusicTrack mTrack;
    public String mTrackName;
    public String mTrackArtist;
    public long mTrackDuration;
    public CountDownTimer mTrackTimer;

    public int mCurrentPosition;

    protected PurchasesManager mPurchasesManager;
    protected PreferencesManager mAppPreferences;
    protected PreferencesManager mAppRaterPreferencesManager;

    /**
     * Fallback used by makeBackup when it is passed null. Unlike this activity's own
     * DatabaseSyncListener methods, it only logs and never clears the database or the user.
     */
    public DatabaseSyncListener mDatabaseSyncListener = new DatabaseSyncListener() {
        @Override
        public void backupWasSuccessfull() {
            Log.d(TAG, "Backup was Successfull");
        }

        @Override
        public void backupFailedWithError(Exception error) {
            Log.e(TAG, "Did fail to save database in cloud with error " + error.getLocalizedMessage());
        }

        @Override
        public void downloadWasCompleted(PRTDatabaseBackup backup) {
            Log.d(TAG, "Download was Completed");
        }

        @Override
        public void downloadFailedWithError(Exception error) {
            Log.e(TAG, "Download was Error " + error.getLocalizedMessage());
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // needInitPurchaseManager returns false unless a subclass overrides it. Otherwise
        // mPurchasesManager stays null, and onRestorePurchaseClicked checks for that.
        if (needInitPurchaseManager()) {
            mPurchasesManager = new PurchasesManager(this);
        }
        // Two separate preference stores: one named "apprater" and the default one, which also
        // remembers the selected drawer item.
        mAppRaterPreferencesManager = new PreferencesManager(this, "apprater");
        mAppPreferences = new PreferencesManager(this);
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setCancelable(false);
        mProgressDialog.setMessage(getString(R.string.com_facebook_loading));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwarded first so that a Facebook login started from any subclass receives its result
        // through Parse.
        ParseFacebookUtils.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        System.gc();
    }

    /**
     * This method initialize toolbar and calls {@link #getToolbarNavigationDefaultClickListener(boolean)}
     * with argument true if {@link #mToolbar} was initialized
     */
    protected void initToolbar() {
        // Captured before the lookup below replaces the field. It is true when
        // initNavigationDrawer(..., true) already set the toolbar, and that makes the navigation
        // button open the drawer instead of going back.
        boolean toolbarIsInitialized = mToolbar != null;
        mToolbar = (Toolbar)findViewById(R.id.toolbar);
        if (mToolbar != null) {
            setSupportActionBar(mToolbar);
            // Puts the manifest label into the action bar first. The capitalized copy is then
            // pushed into the custom title view by setTitle, which blanks the action bar title.
            reloadTitle();
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                CharSequence toolbarSupportTitle = getSupportActionBar().getTitle();
                if (toolbarSupportTitle != null)
                    setTitle(StringUtils.capitalize(toolbarSupportTitle.toString()));
                mToolbar.setNavigationOnClickListener(getToolbarNavigationDefaultClickListener(toolbarIsInitialized));
            }
        }
    }

    /**
     * Reads this activity's label resource through PackageManager. A labelRes of 0 means no label
     * is declared, so the title is left alone. Any exception is only printed.
     */
    private void reloadTitle() {
        PackageManager pm = this.getPackageManager();
        try {
            ActivityInfo ai = pm.getActivityInfo(
                    this.getComponentName(),
                    PackageManager.GET_META_DATA | PackageManager.GET_ACTIVITIES);
            if (getSupportActionBar() != null && ai.labelRes != 0)
                getSupportActionBar().setTitle(ai.labelRes);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns default on click listener for MD toolbar <br/>
     * Default click listener opens the drawer if requested and present, otherwise goes back.
     */
    protected View.OnClickListener getToolbarNavigationDefaultClickListener(final boolean toolbarIsInitialized) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When toolbarIsInitialized is false, an existing drawer is ignored and the button
                // behaves as back.
                if (toolbarIsInitialized && mDrawerLayout != null) {
                    mDrawerLayout.openDrawer(Gravity.LEFT);
                } else {
                    onBackPressed();
                }
            }
        };
    }


    /**
     * Inits navigation drawer: sets the drawer layout as content view and puts the given layout into its content frame.
     */
    public void initNavigationDrawer(int layoutResId, int selectMenuItem, boolean initToolbar) {
        setContentView(R.layout.drawer_layout);
        // Stored in preferences so selectItem can ignore a tap on the screen already shown.
        // Because it persists, the next activity that calls this method overwrites it.
        mAppPreferences.putInt("selected_menu_item", selectMenuItem);
        // Inflated with no parent, so the root's XML layout params are not applied during
        // inflation; the view is then added to the content_frame FrameLayout.
        View contentView = LayoutInflater.from(this).inflate(layoutResId, null);
        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.content_frame);
        frameLayout.addView(contentView);
        if (initToolbar) {
            // This only sets the field. If initToolbar() is called afterwards, it sees a non-null
            // toolbar and its navigation click opens the drawer.
            mToolbar = (Toolbar) contentView.findViewById(R.id.toolbar);
        }
        mDrawerList = (RecyclerView) findViewById(R.id.rec_left_drawer);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mDrawerAdapter = new NavDrawerAdapter(mMenuItems);
        mLayoutManager = new LinearLayoutManager(this);
        mDrawerList.setHasFixedSize(true);
        mDrawerList.setAdapter(mDrawerAdapter);
        mDrawerList.setLayoutManager(mLayoutManager);
        mDrawerAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onClick(int position) {
                selectItem(position);
            }
        });

        // mToolbar may still be null here when initToolbar was false. Opening the drawer hides the
        // soft keyboard before listeners are told.
        mDrawerToggle = new ActionBarDrawerToggle(
                this,
                mDrawerLayout,
                mToolbar,
                R.string.drawer_open,
                R.string.drawer_close) {

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                hideKeyboard();
                notifyDrawerListenersOpened(drawerView);
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                notifyDrawerListenersClosed(drawerView);
            }
        };
        mDrawerLayout.setDrawerListener(mDrawerToggle);
        // Aligns the toggle's indicator with the drawer's current open or closed state.
        mDrawerToggle.syncState();
    }

    /**
     * Needs initNavigationDrawer to have run first, since mDrawerAdapter is created only there.
     */
    public void reloadNavigationDrawer() {
        mDrawerAdapter.notifyDataSetChanged();
    }

    @Override
    public void onBackPressed() {
        // An open drawer absorbs the back press. Only a closed or absent drawer lets the activity
        // go back.
        if (mDrawerLayout != null && mDrawerLayout.isDrawerOpen(Gravity.LEFT)) {
            mDrawerLayout.closeDrawers();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Always closes the drawer first. If the position equals the stored selection, nothing else
     * happens: on the home screen with 0 stored, tapping row 0 only closes the drawer. Otherwise
     * onScreenChanged runs and the target activity starts on top; this one is not finished here.
     */
    private void selectItem(int position) {
        mDrawerLayout.closeDrawers();
        int selectedMenuItem = mAppPreferences.getInt("selected_menu_item", -1);
        if (selectedMenuItem == position) {
            return;
        }
        onScreenChanged();
        switch (position) {
            // -1 is the default used when nothing is stored; it opens home like position 0.
            case -1:
                startActivity(new Intent(this, NewHomeActivity.class));
                break;
            case 0:
                startActivity(new Intent(this, NewHomeActivity.class));
                break;
            case 1:
                startActivity(new Intent(this, TotalTrainerActivity.class));
                break;
            case 2:
                startActivity(new Intent(this, HistoryActivity.class));
                break;
            case 3:
                startActivity(new Intent(this, SettingActivity.class));
                break;
            case 4:
                startActivity(new Intent(this, com.teldebex.prt.ui.activities.profile.ProfileActivity.class));
                break;
            case 5:
                startActivity(new Intent(this, ContactUsActivity.class));
                break;
            case 6:
                startActivity(new Intent(this, MyStatsActivity.class));
                break;
            case 7:
                // Logout keeps the user on this screen and reopens the drawer.
                logout();
                mDrawerLayout.openDrawer(Gravity.LEFT);
                break;
        }
    }

    /**
     * Empty hook that subclasses can use to run code just before a drawer selection starts another
     * screen.
     */
    protected void onScreenChanged() {

    }

    /**
     * The dialog stays up until the restore callback runs. The callback clears the purchase
     * listener and dismisses the dialog. Only when getPurchasedProgram() is above 0 does it show
     * the alert and call onPurchaseRestored; the analytics event is sent either way.
     */
    private void onRestorePurchaseClicked() {
        if (mPurchasesManager == null) {
            Log.d(TAG, "Purchase Manager is null");
            return;
        }
        mProgressDialog.show();
        mPurchasesManager.restore(() -> {
            mPurchasesManager.setCompletePurchaseListener(null);
            mProgressDialog.dismiss();
            if (mPurchasesManager.getPurchasedProgram() > 0) {
                mPurchasesManager.showAlert(R.string.your_purchases_have_been_restored);
                onPurchaseRestored();
            }
            PrtApplication.getAnalytics().sendEvent("Settings_Purchases_Restore");
        });
    }

    /**
     * Hook checked in onCreate; override it to return true in screens that need purchases.
     */
    protected boolean needInitPurchaseManager() {
        return false;
    }

    protected void onPurchaseRestored() {

    }

    /**
     * Order matters: unsaved state goes to the database through saveValues and saveSettings before
     * makeBackup uploads it. This activity is passed as the listener, so either backup outcome
     * clears the database and resets the user.
     */
    public void logout() {
        mProgressDialog.show();
        saveValues();
        saveSettings();
        makeBackup(this);

        // A separate adapter instance from mDbAdapter, used only to clear purchases.
        PrtDbAdapter adapter = new PrtDbAdapter(this);
        adapter.clearPurchases();
    }


    /**
     * Empty hook for subclasses to write their state before logout backs up the database.
     */
    protected void saveValues() {
    };

    @Override
    public void setTitle(CharSequence title) {
        // Every plain setTitle call, including the one in initToolbar, uses the font from
        // R.string.font_oswald_regular.
        Typeface font = FontHelper.getTypeface(this, R.string.font_oswald_regular);
        setTitle(title, font);
    }

    /**
     * Text goes only into the toolbar's toolbar_title TextView. The action bar's own title is set
     * to empty, so only the custom view shows text.
     */
    public void setTitle(CharSequence title, Typeface font) {
        if (mToolbar != null) {
            TextView toolbarTitle = (TextView) mToolbar.findViewById(R.id.toolbar_title);
            if (toolbarTitle != null) {
                toolbarTitle.setTypeface(font);
                toolbarTitle.setText(title);
            }
        }
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("");
        }
    }

    /**
     * Returns the application-wide adapter, the same one held in mDbAdapter.
     */
    public PrtDbAdapter getPrtDbAdapter() {
        PrtApplication app = (PrtApplication)this.getApplication();
        return PrtApplication.getPrtDbAdapter();
    }


    @Override
    protected void onResume() {
        super.onResume();
        //register new broadcast receiver to intercept lost connection
        NetworkChecker checker = NetworkChecker.getInstance();
        // The listener is added before the receiver starts delivering CONNECTIVITY_CHANGE
        // broadcasts. The drawer is refreshed in case the user or selection changed while another
        // screen was shown.
        checker.addLostConnectionListener(this);
        registerReceiver(checker, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
        if (mDrawerAdapter != null) {
            mDrawerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        //unregister broadcast receiver
        NetworkChecker checker = NetworkChecker.getInstance();
        // Pairs with the registration in onResume. Unregistering a receiver that is not registered
        // throws IllegalArgumentException, so the two must stay balanced.
        unregisterReceiver(checker);
        checker.removeLostConnectionListener(this);
    }

    @Override
    public void onLostConnectionHandler() {
    }

    public void addDrawerToggleListener(DrawerToggleListener listener) {
        // The contains check stops a listener added twice from being notified twice per drawer
        // event.
        if (!mDrawerToggleListeners.contains(listener)) {
            mDrawerToggleListeners.add(listener);
        }
    }

    public void removeDrawerToggleListener(DrawerToggleListener listener) {
        mDrawerToggleListeners.remove(listener);
    }

    /**
     * Copies nowPlaying and artist from mTrack. A null track instead sets the name to the "no
     * songs playing" string.
     */
    public void displayTrackDetails() {
        PlayingMusicTrack mark = this.mTrack;

        if (mark != null) {
            try {
                mTrackName = mark.nowPlaying;
                mTrackArtist = mark.artist;
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            clearTrackDetails();
        }
    }

    public void clearTrackDetails() {
        // Only mTrackName is reset; mTrackArtist keeps whatever value it had.
        mTrackName = getString(R.string.no_songs_playing);

    }

    /**
     * A null track is ignored. After PlayerHelper starts the track, its duration is read from the
     * background media player in PlayerState.
     */
    public void playTrack(PlayingMusicTrack track) {
        if (track != null) {
            PlayerHelper.playTrack(track);
            displayTrackDetails();
            mTrackDuration = PlayerState.getSingletonObject().getBg_mediaplayer().getDuration();
        }
    }

    public void prepareTrack(PlayingMusicTrack track) {
        if (track != null) {
            PlayerHelper.prepareTrack(track);
            displayTrackDetails();
            mTrackDuration = PlayerState.getSingletonObject().getBg_mediaplayer().getDuration();
        }
    }

    /**
     * IDs and playlist maps come from two separate queries. A null map ends silently, while an
     * empty one shows a toast.
     */
    public void loadPlaylist() {
        mPlaylistIdList = ContentResolverHelper.getPlaylistIds();
        mPlayListMap = ContentResolverHelper.getPlaylists();
        if (mPlayListMap == null) {
            return;
        }

        if (mPlayListMap.size() == 0) {
            Toast.makeText(this, "No playlist found.", Toast.LENGTH_LONG).show();
        }
    }

    private String getTweetMsg() {
        return "Tweeting from Android App at " + (new Date().toLocaleString());
    }

    public void reorderPlaylist() {
        // Removes each song by its playorder value, then re-adds the whole list in its current
        // array order. For songs with playorder 3, 1, 2, the three are removed and re-added in the
        // order the array holds.
        for (int i = 0; i < mSonglistArray.size(); i++) {
            ContentResolverHelper.removeFromPlaylist(Integer.parseInt(mSonglistArray.get(i).get("playorder")));
        }
        ContentResolverHelper.addToreorderPlaylist(mSonglistArray);
    }

    protected void hideKeyboard() {
        // Uses the decor view's window token, so the keyboard hides whichever view has focus.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }

    protected void showKeyboard(EditText editView) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // SHOW_FORCED asks for the keyboard even without an explicit user request.
        imm.showSoftInput(editView, InputMethodManager.SHOW_FORCED);
    }

    protected void fireWaitingIntent() {
        if (mWaitingIntent != null) {
            // Goes through super.startActivity, so any startActivity override in a subclass is
            // bypassed. The field is not cleared, so each call starts it again.
            super.startActivity(mWaitingIntent);
        }
    }

    protected void postponedFinish() {
        if (mWaitingFinish) {
            // The flag is cleared before finishing, so a second call does nothing.
            mWaitingFinish = false;
            super.finish();
        }
    }

    public void playmedia() {
        // Counts the members of PlayerState's current playlist in play order. The cursor is closed
        // as soon as the count is read.
        Uri musicUri = MediaStore.Audio.Playlists.Members.getContentUri("external", PlayerState.getSingletonObject().getPlaylistId());
        Cursor musicCursor = getContentResolver().query(musicUri, new String[]{"*"}, null, null, "play_order");
        int songCount = 0;
        if (musicCursor != null) {
            songCount = musicCursor.getCount();
            musicCursor.close();
        }
        // With no songs, a playing player is stopped and the track is cleared. With songs, the
        // current track starts only if there is no player yet or it is not playing; a player
        // already playing is left alone.
        if (songCount <= 0) {
            if (PlayerState.getSingletonObject().getBg_mediaplayer() != null) {
                if (PlayerState.getSingletonObject().getBg_mediaplayer().isPlaying()) {
                    PlayerState.getSingletonObject().getBg_mediaplayer().stop();
                    clearTrackDetails();
                    mTrack = null;
                }
            }
        } else {
            if (PlayerState.getSingletonObject().getBg_mediaplayer() == null) {
                mTrack = ContentResolverHelper.getCurrentTrack();
                playTrack(mTrack);

            } else if (!PlayerState.getSingletonObject().getBg_mediaplayer().isPlaying()) {
                mTrack = ContentResolverHelper.getCurrentTrack();
                playTrack(mTrack);
            }
        }
    }

    /**
     * The list is iterated directly, so a listener must not add or remove listeners during this
     * callback.
     */
    private void notifyDrawerListenersOpened(View drawerView) {
        for (DrawerToggleListener listener : mDrawerToggleListeners) {
            listener.onDrawerOpened(drawerView);
        }
    }

    private void notifyDrawerListenersClosed(View drawerView) {
        for (DrawerToggleListener listener : mDrawerToggleListeners) {
            listener.onDrawerClosed(drawerView);
        }
    }

    /**
     * Starts a cloud backup of the database if one is needed.
     * @param backupListener listener for the backup result, the default listener is used if null
     * @return true if a backup was started
     */
    public boolean makeBackup(DatabaseSyncListener backupListener) {
        DatabaseSyncManager syncManager = DatabaseSyncManager.getInstance();
        if (syncManager.needsToBackupDatabaseInCloud()) {
            // The sync manager is a single shared instance with one listener, so this replaces any
            // listener set by an earlier call.
            syncManager.setListener(backupListener != null ? backupListener : mDatabaseSyncListener);
            syncManager.backupDatabaseInCloud();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Shorthand that passes true for invisibleOnTransparentAlpha.
     */
    public static void alphaAnimateElements(int transparentAlpha, View  ... elements) {
        alphaAnimateElements(transparentAlpha, true, elements);
    }

    public static void alphaAnimateElements(int transparentAlpha, boolean invisibleOnTransparentAlpha,  View  ... elements) {
        AnimationUtils.alphaAnimateElements(transparentAlpha, invisibleOnTransparentAlpha, elements);
    }

    /**
     * Delegates to AnimationUtils' two-argument overload rather than passing an explicit flag.
     */
    public static void alphaAnimateListElements(int transparentAlpha,  View  ... elements) {
        AnimationUtils.alphaAnimateElements(transparentAlpha, elements);
    }

    /**
     * Success and failure both clear the local database and reset the user, so logout finishes
     * whatever the backup outcome.
     */
    @Override
    public void backupWasSuccessfull() {
        Log.d(TAG, "Backup was Successfull");
        mDbAdapter.clearDatabase(false);
        resetCurrentUserData();
    }

    @Override
    public void backupFailedWithError(Exception error) {
        Log.e(TAG, "Did fail to save database in cloud with error " + error.getLocalizedMessage());
        mDbAdapter.clearDatabase(false);
        resetCurrentUserData();
    }

    @Override
    public void downloadWasCompleted(PRTDatabaseBackup backup) {

    }

    @Override
    public void downloadFailedWithError(Exception error) {

    }

    /**
     * Signs the user out and detaches the sync manager from its listener and local database. It
     * then resets and deletes the app database and copies the embedded one in. The completion
     * callback uses mDrawerAdapter, so initNavigationDrawer must have run.
     */
    public void resetCurrentUserData() {
        UserManager um = new UserManager(null);
        um.logoutCurrentUser();
        DatabaseSyncManager syncManager = DatabaseSyncManager.getInstance();
        syncManager.setListener(null);
        syncManager.setLocalDb(null);
        PrtApplication.reset();
        PrtApplication.removeDatabaseAndClearInfo();
        PrtApplication.copyEmbededDbToDefaultDestination(new CompleteListener() {
            @Override
            public void onComplete() {
                mProgressDialog.hide();
                mDrawerAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Persists the current user through the shared adapter before logout's backup.
     */
    protected void saveSettings() {
        mDbAdapter.saveUser();
    }

    @Override
    public void finishView() {
        finish();
    }

    @Override
    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showToast(int stringResourceId) {
        showToast(getResources().getString(stringResourceId));
    }

    @Override
    public void setProgressDialog(boolean show) {
        // Guards calls made before onCreate has created the dialog.
        if (mProgressDialog == null) {
            return;
        }
        if (show) {
            mProgressDialog.show();
        } else {
            // hide() keeps the dialog object, so it can be shown again later.
            mProgressDialog.hide();
        }
    }
}
