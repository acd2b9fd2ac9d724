/*
 * Shows a screen where the user picks a workout location (indoor or outdoor) and a playlist, then
 * starts the workout screen with no program or session. init loads the stored location and
 * playlist id from preferences. Each choice comes back through onDismiss, which updates the field,
 * redraws the view and writes the value back to preferences. Each dialog trigger is disabled while
 * its dialog is open and re-enabled in onDismiss. The playlist label and icon are read from the
 * shared PlayerState singleton rather than from mPlaylistId, so that singleton must be updated
 * before refreshPlaylistName runs.
 */
package com.teldebex.prt.activities;

import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.teldebex.prt.R;
import com.teldebex.prt.fragments.SelectLocationObliqueDialogFragment;
import com.teldebex.prt.fragments.SelectPlaylistObliqueDialogFragment;
import com.teldebex.prt.listeners.DialogFragmentListener;
import com.teldebex.prt.model.PlayerState;
import com.teldebex.prt.model.Playlist;
import com.teldebex.prt.tools.FontHelper;
import com.teldebex.prt.tools.PlayerHelper;
import com.teldebex.prt.tools.TextFontSizeHelper;
import com.teldebex.prt.ui.activities.workout.WorkoutActivity;
import com.teldebex.prt.utils.CommonUtils;
import com.teldebex.prt.views.ObliqueLayout;

public class JustRunActivity extends PrtBaseActivity implements DialogFragmentListener, View.OnClickListener{

    public static final String TAG = JustRunActivity.class.getSimpleName();

    private ImageView mBackgroundImage;

    private TextView mStartTrainingButton;
    private ObliqueLayout mStartTrainingButtonContainer;

    private View mPlaylistContainer;
    private View mLocationContainer;
    private RelativeLayout mLocationLayout;

    private TextView mLocationText;

    /**
     * Workout location type: 0 - Indoor, 1 - Outdoor
     * Default value: 1 (Outdoor)
     */
    private int mLocation = 1;

    /**
     * 0 means no playlist is chosen; only a nonzero id is handed to PlayerHelper.preparePlaylist,
     * and the current value is passed to the playlist dialog.
     */
    private long mPlaylistId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initNavigationDrawer inflates the layout, so it must run before init's findViewById
        // lookups; init in turn must precede initFonts, which styles mStartTrainingButton found
        // there.
        initNavigationDrawer(R.layout.activity_just_run, -1, false);
        initToolbar();
        init();
        initFonts();
        setTitle(getString(R.string.just_run).toUpperCase());
        // mLocation already holds the stored value here, because init read it from preferences.
        refreshLocation(mLocation);
        refreshPlaylistName();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();

        switch (id) {
            default:
                break;
        }
    }

    private void init() {
        // These keys and defaults (1 for outdoor, 0 for no playlist) match what onDismiss writes
        // back, so a choice survives restarts.
        mLocation = mAppPreferences.getInt("location", 1);
        mPlaylistId = mAppPreferences.getLong("_id", 0);
        // With a stored id of 0, nothing is prepared.
        if (mPlaylistId != 0) PlayerHelper.preparePlaylist(mPlaylistId);

        mStartTrainingButtonContainer = (ObliqueLayout)findViewById(R.id.workout_description_start_training_button_container);
        mStartTrainingButton = (TextView)findViewById(R.id.workout_description_start_training_button);

        mLocationText = (TextView)findViewById(R.id.workout_description_location_text);
        mLocationLayout = (RelativeLayout)findViewById(R.id.workout_description_location_layout);

        mBackgroundImage = (ImageView)findViewById(R.id.workout_description_background);

        // Listeners are attached only after the views above are found.
        attachLocationButtonClickListener();
        attachPlaylistButtonClickListener();
    }

    private void initFonts() {
        Typeface oswold = FontHelper.getTypeface(R.string.font_oswald_regular);
        Typeface roboto = FontHelper.getTypeface(R.string.font_roboto_regular);

        ((TextView)findViewById(R.id.workout_description_location_label)).setTypeface(oswold);
        ((TextView)findViewById(R.id.workout_description_playlist_label)).setTypeface(oswold);
        ((TextView)findViewById(R.id.workout_description_view_session_label)).setTypeface(oswold);
        ((TextView)findViewById(R.id.txt_message)).setTypeface(roboto);
        TextView txtTitle = (TextView)findViewById(R.id.txt_title);
        txtTitle.setTypeface(roboto);
        // The helper's size is applied in pixels, hence COMPLEX_UNIT_PX.
        txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextFontSizeHelper.getTitleFontSize());

        mStartTrainingButton.setTypeface(oswold);
    }

    private void attachLocationButtonClickListener() {
        mLocationContainer = findViewById(R.id.workout_description_location_container);

        mLocationContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The container stays disabled until onDismiss sees the "select_location_dialog"
                // tag, so the tag passed to show must match the one checked there.
                mLocationContainer.setEnabled(false);
                SelectLocationObliqueDialogFragment dialog = new SelectLocationObliqueDialogFragment();
                dialog.addListener(JustRunActivity.this);

                Bundle args = new Bundle();
                // The current location is passed so the dialog opens with it.
                args.putInt("location", mLocation);
                dialog.setArguments(args);
                dialog.show(getSupportFragmentManager(), "select_location_dialog");
            }
        });
    }

    private void attachPlaylistButtonClickListener(){
        mPlaylistContainer = findViewById(R.id.workout_description_playlist_container);
        mPlaylistContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPlaylistContainer.setEnabled(false);
                SelectPlaylistObliqueDialogFragment dialog = new SelectPlaylistObliqueDialogFragment();
                dialog.addListener(JustRunActivity.this);
                Bundle args = new Bundle();
                // The dialog receives a workoutStatus flag and the current playlist id, 0 if none.
                args.putBoolean("workoutStatus", true);
                args.putLong("_id", mPlaylistId);
                dialog.setArguments(args);
                dialog.show(getSupportFragmentManager(), "select_playlist_dialog");
            }
        });
    }

    private void refreshLocationPlaylistBlockState() {
        View workoutLocation = findViewById(R.id.workout_description_location_playlist_container);
        // This runs on every resume, so the playlist name is re-read from PlayerState each time
        // the screen returns to the foreground.
        workoutLocation.setVisibility(View.VISIBLE);
        refreshPlaylistName();
    }

    private void refreshStartButton() {
        // The start button's color, text and click listener are all set here from onResume, not in
        // onCreate.
        mStartTrainingButtonContainer.setColor(getResources().getColor(R.color.orange_button_background));
        mStartTrainingButton.setTextColor(getResources().getColorStateList(R.color.btn_white_text_selector));
        mStartTrainingButton.setText(getString(R.string.start_running).toUpperCase());

        mStartTrainingButtonContainer.setOnClickListener(createStartClickListener());
    }

    /**
     * Changes location on the UI. Refreshes BG and location text.
     */
    private void refreshLocation(int location) {
        refreshLocationText(location);
        refreshBackgroundImage(location);
    }

    private void refreshLocationText(int location) {
        // Only 0 and 1 are handled; any other value leaves the current text unchanged.
        switch (location) {
            case 0:
                mLocationText.setText(getString(R.string.indoor));
                break;

            case 1:
                mLocationText.setText(getString(R.string.outdoor));
                break;

            default:
                break;
        }
    }

    private void refreshBackgroundImage(int location) {
        // Same mapping as refreshLocationText; any other value keeps the previous image.
        switch (location) {
            case 0:
                mBackgroundImage.setImageResource(R.drawable.workout_header_indoors);
                break;

            case 1:
                mBackgroundImage.setImageResource(R.drawable.workout_header_outdoors);
                break;

            default:
                break;
        }
    }

    /**
     * Displays playlist name and icon.
     */
    private void refreshPlaylistName() {
        Playlist playlist = PlayerState.getSingletonObject().getPlaylist();

        String playlistName = PlayerState.getSingletonObject().getPlayListName();
        // The id goes through a String and back through CommonUtils.toInt; for example, a null
        // playlist gives "0", then 0, so no icon is loaded.
        String playlistId = String.valueOf(playlist != null ? playlist.getId() : 0);
        ImageView playlistIcon = (ImageView)findViewById(R.id.workout_description_playlist_icon);
        TextView playlistNameText = (TextView)findViewById(R.id.workout_description_playlist_name);

        Drawable image = null;
        if (CommonUtils.toInt(playlistId) != 0) image = PlayerState.getSingletonObject().getPlaylistIcon();

        // The name is shown only when both the playlist and its name are non-null; otherwise the
        // no_music text is used.
        if (playlist != null && playlistName != null) {
            playlistNameText.setText(playlistName);

        } else {
            playlistNameText.setText(getString(R.string.no_music));

        }

        if (image != null) {
            playlistIcon.setImageDrawable(image);
            playlistIcon.setVisibility(View.VISIBLE);
        } else {
            // GONE rather than INVISIBLE, so the hidden icon takes no layout space.
            playlistIcon.setVisibility(View.GONE);
        }
    }

    private View.OnClickListener createStartClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An analytics session is started and an event is logged before the workout screen
                // opens.
                FlurryAgent.onStartSession(getBaseContext());
                FlurryAgent.logEvent("paying user");
                Intent workoutActivity = new Intent(JustRunActivity.this, WorkoutActivity.class);
                // -1 for programId and sessionId; only the chosen location is passed on.
                workoutActivity.putExtra("programId", -1);
                workoutActivity.putExtra("sessionId", -1);
                workoutActivity.putExtra("location", mLocation);
                startActivity(workoutActivity);
                // finish removes this screen, so going back from the workout does not land here.
                finish();
            }
        };
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //detect the back key is press
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            // Back finishes the activity and still passes the event to the superclass, while the
            // home key is reported as handled by returning true.
            finish();
            return super.onKeyDown(keyCode, event);
        }
        //detect the home key is press
        else if( keyCode == KeyEvent.KEYCODE_HOME ) return true;
        return super.onKeyDown(keyCode, event);
    }

     @Override
    protected void onStart() {
        super.onStart();

        // A screen view is sent on every onStart, including each return from the background.
        mGoogleAnalyticsHelper.sendScreenView("Just Run Screen");
    }

    @Override
    protected void onResume() {
        super.onResume();

        refreshStartButton();
        refreshLocationPlaylistBlockState();
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        
        System.gc();
    }

    @Override
    public void onDismiss(String tag, Intent intent) {
        // The trigger is re-enabled before the null check, so a dialog closed without a result
        // still frees its container.
        switch (tag) {
            case "select_playlist_dialog":
                mPlaylistContainer.setEnabled(true);
                break;

            case "select_location_dialog":
                mLocationContainer.setEnabled(true);
                break;
        }

        // A null intent means the dialog closed with no choice; nothing is changed.
        if (intent == null) return;

        switch (tag) {
            case "select_playlist_dialog":
                if (intent.hasExtra("_id")) {
                    // refresh playlist name
                    mPlaylistId = intent.getLongExtra("_id", 0L);
                    // PlayerState must be updated before refreshPlaylistName, because that method
                    // reads the singleton, not mPlaylistId.
                    PlayerState.getSingletonObject().setPlaylistId(mPlaylistId);
                    refreshPlaylistName();
                    // The id is saved under the same "_id" key that init reads.
                    mAppPreferences.putLong("_id", mPlaylistId);
                }

                break;

            case "select_location_dialog":
                if (intent.hasExtra("location")) {
                    // refresh location
                    mLocation = intent.getIntExtra("location", 1);
                    refreshLocation(mLocation);
                    // The location is saved under the "location" key that init reads, with outdoor
                    // as the default there.
                    mAppPreferences.putInt("location", mLocation);
                }

                break;
        }
    }

}
