/*
 * Runs a timed walk/run workout screen. It loads a program session and its stage ticks from the
 * database, or, for a negative program id, starts a free "just run". A TrainingTimer listener
 * advances the stages, swapping the stage label and background, playing coach clips with the music
 * ducked, and keeping a remaining-time countdown and an elapsed-time Chronometer in step. Distance
 * comes from StepService indoors or LocationService outdoors, which are started and stopped around
 * each pause, and a heartbeat timer turns it into distance, pace and calories on screen. Pause,
 * resume, back and end all go through pauseMyWorkout/resumeMyWorkout or the end path, which must
 * call saveSessionState before saveSessionInDb before startPostWorkoutActivity so the stored
 * SessionInProgress holds the final figures. currentRemainingtime (milliseconds), state and
 * isRunningPause are the shared fields most methods read and write.
 */
package com.teldebex.prt.ui.activities.workout;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.flurry.android.FlurryAgent;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.teldebex.prt.PrtApplication;
import com.teldebex.prt.R;
import com.teldebex.prt.activities.PrtBaseActivity;
import com.teldebex.prt.animations.AlphaAnimationHelper;
import com.teldebex.prt.animations.AnimationListener;
import com.teldebex.prt.animations.FlipAnimation;
import com.teldebex.prt.fragments.CountdownObliqueDialogFragment;
import com.teldebex.prt.fragments.SelectPlaylistObliqueDialogFragment;
import com.teldebex.prt.listeners.DialogFragmentListener;
import com.teldebex.prt.managers.PhotoProcessingManager;
import com.teldebex.prt.model.CoordsContainer;
import com.teldebex.prt.model.PlayerState;
import com.teldebex.prt.model.PlayingMusicTrack;
import com.teldebex.prt.model.Session;
import com.teldebex.prt.model.SessionInProgress;
import com.teldebex.prt.model.SessionInProgressState;
import com.teldebex.prt.model.SessionPhoto;
import com.teldebex.prt.model.TickOffset;
import com.teldebex.prt.model.User;
import com.teldebex.prt.model.WeatherType;
import com.teldebex.prt.services.LocationService;
import com.teldebex.prt.services.StepService;
import com.teldebex.prt.tools.CoachAudioPlayerHelper;
import com.teldebex.prt.tools.ContentResolverHelper;
import com.teldebex.prt.tools.FontHelper;
import com.teldebex.prt.tools.TrainingTimer;
import com.teldebex.prt.tools.VolumeControl;
import com.teldebex.prt.tools.WeatherHelper;
import com.teldebex.prt.ui.activities.post_workout.indoor.PostWorkoutIndoorActivity;
import com.teldebex.prt.ui.activities.post_workout.outdoor.PostWorkoutOutdoorActivity;
import com.teldebex.prt.utils.AudioDataUtils;
import com.teldebex.prt.utils.CommonUtils;
import com.teldebex.prt.utils.LangUtils;
import com.teldebex.prt.utils.StringUtils;
import com.teldebex.prt.utils.UnitsUtils;
import com.teldebex.prt.views.CameraButton;
import com.teldebex.prt.views.MultipleColorShapeView;
import com.teldebex.prt.views.SwipeToUnlockView;
import com.teldebex.prt.views.WorkoutProgressView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import moxy.presenter.InjectPresenter;

/**
 * Workout screen bound to WorkoutPresenter through WorkoutView. As DialogFragmentListener it hears
 * the playlist dialog close in onDismiss, and as OnFinishStartCountDownListener it starts training
 * when the countdown dialog ends.
 */
public class WorkoutActivity extends PrtBaseActivity implements WorkoutView, DialogFragmentListener,
        CountdownObliqueDialogFragment.OnFinishStartCountDownListener {

    /**
     * Static, so it outlives this activity. onCreate compares it with the new session id to set
     * theSameSessionAgain, which lets startTraining resume a paused coach clip instead of
     * resetting the coach player.
     */
    protected static int previousSessionId;
    private static final String TAG = "WorkoutActivity";
    /**
     * Static long-press flags. The long-click listener sets one, the matching seek handler keeps
     * seeking while it is true, and the next click on that button clears it instead of changing
     * track.
     */
    private static boolean isPreLongPressed;
    private static boolean isNextLongPressed;

    /**
     * setCameraButtonVisibilityForPausedState hides the camera button once photoList holds this
     * many photos.
     */
    private static final int MAX_PHOTOS_COUNT_FOR_SESSION = 10;

    /**
     * Request code for the camera intent; onActivityResult handles only this code itself and
     * passes any other to super.
     */
    private static final int REQUEST_IMAGE_CAPTURE = 100;

    /**
     * Put in Message.what of the seek messages; the two seek handlers do not check it.
     */
    private final static int MESSAGE_CHECK_BTN_STILL_PRESSED = 1;
    /**
     * Added to the remaining-time countdown length so its immediate first tick still rounds down
     * to the full second. With 300000 ms left, the first tick sees about 300999 ms, which formats
     * as 05:00 rather than 04:59.
     */
    private final static long TIME_GAP_TO_SYNCHRONIZE_TIMERS = 999;
    /**
     * Main-thread handler on which startPlayProgressUpdater reposts itself every second.
     */
    private final Handler handler = new Handler();
    @InjectPresenter
    WorkoutPresenter presenter;
    long trackPosition = 0;
    /**
     * True when the same session as last time was opened or the coach player was paused;
     * startTraining then resumes the coach clip rather than resetting it.
     */
    private boolean theSameSessionAgain;
    private ImageView mBlurBackgroundImageView;
    private CoachAudioPlayerHelper mCoachAudioPlayerHelper;
    private View mWorkoutContainer;
    private View mBottomControlBackgroundView;
    private View mPrevTick;
    private View mNextTick;
    private SeekBar mTrainingSeekBar;
    private View mEndButton;
    private View mResumeButton;
    private ImageView mPauseButton;
    private View mPlayerPrevTrack;
    private View mPlayerNextTrack;
    private View mPlayerPlaylist;
    private TextView mWorkoutMusicTrackInfo;
    private TextView mStateValue;
    /**
     * Countdown behind the remaining-time label. While it is non-null, updateCurrentTick does not
     * restart it, and resumeMyWorkout restarts it from currentRemainingtime. pauseMyWorkout
     * cancels it but keeps the reference.
     */
    private CountDownTimer remainingCoundownTimer;
    private TextView mRemainingTime;
    private View mWorkoutDataContainer;
    private TextView mRemainingTimeLabelColon;
    private View mProgressLayout;
    private TextView mRemainingTimeLabelText;
    private WorkoutProgressView progressview;
    private ViewGroup mPauseStartViewGroup;
    private Chronometer mChronometer;
    /**
     * Seek bar value when the drag began or at the last accepted drag step, used to cap drags at
     * two seconds per step.
     */
    private int originalProgress;

    private TextView mChronometerUnit;
    private Timer mMainTimer;
    private TimerTask mMainTimerTask;
    private TextView mDistance, mDistanceUnit;
    private int distanceUnitItem;
    private TextView mPace, mPaceUnit;
    private int paceUnitItem;
    private TextView mCalories;
    private Runnable onEverySecond;
    private Handler myGuiHandlerPre;
    private Handler myGuiHandlerFF;
    private Runnable ontouchremoved;
    private View mPlaylistControlsContainer;
    private FrameLayout mEndButtonContainer;
    private Timer mHeartbeatTimer;
    /**
     * Session time left in milliseconds. It is set by tick jumps and by every countdown tick,
     * shown when paused, and stored as sessionInProgress.time and used for trainingTime.
     */
    private long currentRemainingtime = 0;
    /**
     * Elapsed milliseconds parsed from the chronometer text by parseChronometerStopTime;
     * startMainTimer rebases the chronometer on it so elapsed time carries on after a stop.
     */
    private int stopMilesecond = 0;
    private WeatherHelper mWeatherHelper;
    private CameraButton mPictureTakingButton;
    private PhotoProcessingManager mPhotoProcessingManager;
    /**
     * Set by the stage skip buttons. Once true, synchronizeTimers and the finish handler stop
     * forcing the chronometer to match session time.
     */
    private boolean isTickManuallyChanged = false;
    private Session session = new Session();
    private boolean onBackground;
    /**
     * Chronometer text at the last pause or parse.
     */
    private String pauseTime = "00:00";
    /**
     * Stage boundaries of the session. The code reads index 0 as the first stage, size()-2 as the
     * pre-last (start of cool-down) and size()-1 as the last, and walks them in list order
     * expecting rising offsets. Empty for just run.
     */
    private ArrayList<TickOffset> tickOffsets = new ArrayList<TickOffset>();
    /**
     * Playback state: pauseTraining moves Playing to Paused, the finish handler sets Complete, and
     * onKeyDown and pauseMyWorkout branch on it.
     */
    private SessionInProgressState state;
    private TrainingTimer mTrainingTimer;
    private SessionInProgress sessionInProgress;
    /**
     * Gates whether startMainTimer actually starts the chronometer. It is set when training starts
     * after the countdown, on stage jumps, and when the first tick's coach clip completes.
     */
    private boolean isTrainingContinue;
    /**
     * Keeps the halfway clip to one play per activity.
     */
    private boolean isHalfwayPlayed;
    private TimerTask mHeartbeat = null;
    /**
     * True while the user has paused with the pause button. It blocks the back key, heartbeat
     * updates and playback on track change, so track changes then only prepare the track.
     */
    private boolean isRunningPause;
    /**
     * Read from the "location" extra: 0 measures with StepService; 1 uses LocationService and also
     * enables weather, route break points and photos.
     */
    private int mLocation;
    /**
     * True when programId is negative: no session is loaded, no ticks exist and the TrainingTimer
     * is never started.
     */
    private boolean mIsJustRun;

    private int mProgramId;
    private int mSessionId;
    /**
     * Numeric code of the current stage set by setScreenState: 0 run, 1 walk or brisk walk, 2 to 6
     * the other named stages.
     */
    private int mScreenState = 1;
    private SwipeToUnlockView mLockView;
    /**
     * Set when the back key paused the workout, so onPause treats leaving the screen as an early
     * finish. Resume, or "no" in the dialog, clears it.
     */
    private boolean clickBackButton;
    private String mCurrentLanguage;
    private Drawable mRunBackgroundDrawable;
    private Drawable mWalkBackgroundDrawable;

    /**
     * Builds the screen, starts music, sets up the session and timers, then shows the countdown or
     * starts training at once. initParams must run before initToolbar and the view setup because
     * both read mIsJustRun, mSessionId and mProgramId.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_workout);
        initParams();
        initToolbar();

        mWorkoutContainer = findViewById(R.id.mainLayoutWorkoutDescription);
        mBlurBackgroundImageView = (ImageView) findViewById(R.id.imageview_blur_background);
        mPrevTick = findViewById(R.id.workout_progressbar_left);
        mNextTick = findViewById(R.id.workout_progressbar_right);
        mPauseButton = (ImageView) findViewById(R.id.workout_pause_button);
        mPlayerPrevTrack = findViewById(R.id.workout_playlist_left);
        mPlayerNextTrack = findViewById(R.id.workout_playlist_right);
        mPlayerPlaylist = findViewById(R.id.workout_playlist);
        mWorkoutMusicTrackInfo = (TextView) findViewById(R.id.workout_music_track_info);
        mDistance = (TextView) findViewById(R.id.workout_distance);
        mDistanceUnit = (TextView) findViewById(R.id.workout_distance_unit);
        mPace = (TextView) findViewById(R.id.workout_pace);
        mPaceUnit = (TextView) findViewById(R.id.workout_pace_unit);
        mCalories = (TextView) findViewById(R.id.workout_calories);
        mStateValue = (TextView) findViewById(R.id.workout_state_value);
        mRemainingTime = (TextView) findViewById(R.id.workout_time_remaining);
        mRemainingTimeLabelText = (TextView) findViewById(R.id.workout_time_remaining_label_text);
        mRemainingTimeLabelText.setText(StringUtils.capitalizeFirstChar(mRemainingTimeLabelText.getText()));
        mRemainingTimeLabelColon = (TextView) findViewById(R.id.workout_time_remaining_label_colon);
        mTrainingSeekBar = (SeekBar) findViewById(R.id.workout_seekbar);
        mChronometer = (Chronometer) findViewById(R.id.workout_chronometer);
        mChronometerUnit = (TextView) findViewById(R.id.workout_chronometer_unit);
        mPlaylistControlsContainer = findViewById(R.id.workout_playlist_controls_container);
        mEndButton = findViewById(R.id.workout_end_button);
        mResumeButton = findViewById(R.id.workout_resume_button);
        mWorkoutDataContainer = findViewById(R.id.workout_data_container);
        mProgressLayout = findViewById(R.id.progress_layout);
        mPauseStartViewGroup = (ViewGroup) findViewById(R.id.layout_start_pause_container);
        mEndButtonContainer = (FrameLayout) findViewById(R.id.layout_end_container);
        progressview = (WorkoutProgressView) findViewById(R.id.progressview);
        mPictureTakingButton = findViewById(R.id.picture_taking_button);
        mLockView = (SwipeToUnlockView) findViewById(R.id.lock_screen);
        mLockView.setLockButton(findViewById(R.id.lock_button));

        // Places the end button once the layout has real widths; the listener removes itself so it
        // runs after the first layout only. Example: container 400 px, pause 120 px and end 80 px
        // give x = 400 - 60 - 40 = 300, the same spot setScreenStateResumed animates back to.
        mWorkoutContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mWorkoutContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                mEndButton.setX(mEndButtonContainer.getWidth() - mPauseButton.getWidth() / 2
                        - mEndButton.getWidth() / 2);
            }
        });
        // Marquee scrolling only runs on a selected TextView, so the track line is selected along
        // with the ellipsize mode.
        mWorkoutMusicTrackInfo.setSelected(true);
        mWorkoutMusicTrackInfo.setEllipsize(TextUtils.TruncateAt.MARQUEE);

        mBottomControlBackgroundView = findViewById(R.id.workout_pause_button_background);
        mRunBackgroundDrawable = ContextCompat.getDrawable(this, R.drawable.workout_run_background);
        mWalkBackgroundDrawable = ContextCompat.getDrawable(this, R.drawable.workout_walk_background);

        setStateIndicatorLayoutVisibility();
        attachEndButtonClickListener();
        attachResumeButtonClickListener();
        // Starts the current playlist track when nothing is playing and music is on. A failure in
        // playmedia is printed and the workout goes on.
        if (!PlayerState.getSingletonObject().getBg_mediaplayer().isPlaying()) {
            mTrack = PlayerState.getSingletonObject().getCurrentTrack();
            if (mTrack != null && !PlayerState.getSingletonObject().isNoMusic()) {
                playTrack(mTrack);
                try {
                    playmedia();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // New in-progress record stamped with the start time. Weather and temperature stay empty
        // until saveSessionState reads the WeatherHelper, which only exists outdoors.
        sessionInProgress = new SessionInProgress();
        sessionInProgress.start = new Date();
        sessionInProgress.weather = 0;
        sessionInProgress.temperature = WeatherType.NO_TEMPERATURE;
        initLocationType();
        if (mLocation == 1) {
            mWeatherHelper = new WeatherHelper();
        }
        // Program sessions only: loads the session and its ticks, draws the tick stripes and shows
        // the full duration as remaining time.
        if (!mIsJustRun) {
            theSameSessionAgain = (previousSessionId == mSessionId);
            previousSessionId = mSessionId;

            session = mDbAdapter.getSession(mSessionId);
            tickOffsets = mDbAdapter.getTickOffsetForSession(session.id);
            progressview.setTicks(tickOffsets, session.durationInSeconds);
            showTicksAboveSeekBar();
            currentRemainingtime = session.durationInSeconds * 1000;
            // Example: 1800 s becomes 1800000 ms, mins 30 and secs 0, shown as "30:00". From
            // 3600000 ms the hours field is added, and hours wrap at 24.
            int secs = (int) (currentRemainingtime / 1000) % 60;
            int mins = (int) ((currentRemainingtime / (60 * 1000)) % 60);
            int hrs = (int) ((currentRemainingtime / (60 * 60 * 1000)) % 24);
            if (currentRemainingtime < 3600000) {
                mRemainingTime.setText(String.format("%02d:%02d", mins, secs));
            } else {
                mRemainingTime.setText(String.format("%02d:%02d:%02d", hrs, mins, secs));
            }
            // Seek bar and progress view both count whole seconds of the session.
            mTrainingSeekBar.setMax(session.durationInSeconds);
            progressview.setDuration(session.durationInSeconds);
        }
        // Built after tickOffsets is loaded because both keep the list; for just run they get the
        // empty list and the default Session's duration.
        mCoachAudioPlayerHelper = new CoachAudioPlayerHelper(this, mCurrentLanguage, tickOffsets);
        mTrainingTimer = new TrainingTimer(tickOffsets, session.durationInSeconds, 1000);

        mPhotoProcessingManager = new PhotoProcessingManager();
        // Resets the count of spoken stat feedbacks so a new workout starts from zero.
        AudioDataUtils.feedbackCount = 0;
        // Resets the distance service that matches the location before it is started.
        if (mLocation == 0) {
            StepService.resetParams();
        } else {
            LocationService.resetParams();
        }
        initMediaplayer();
        configureVolumeControl();
        // With the countdown on, training starts from onFinishStartCountDown when the dialog ends;
        // otherwise it starts here.
        if (User.getCurrentUser().getUserPreferences().countdownEnabled) {
            showCountdown();
        } else {
            afterCountdown();
        }
        initListeners();
        initJustRun();
        clearUnusedSessions();
        animateEntrance();
    }

    /**
     * Passes the permission result to WorkoutActivityPermissionsDispatcher so the camera flow
     * begun by the camera button can go on to startImageTakingProcess.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        WorkoutActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    private void setStateIndicatorLayoutVisibility() {
        if (mIsJustRun) {
            mStateValue.setVisibility(View.INVISIBLE);
        }
    }

    private void initLocationType() {
        // A missing extra gives 0, the indoor step-counting mode.
        mLocation = getIntent().getIntExtra("location", 0);
    }

    /**
     * Fades the blocks in one after another by delay step. Just run has no progress layout, so the
     * data, pause button and playlist controls get steps 3, 4 and 5 instead of 4, 5 and 6.
     */
    private void animateEntrance() {
        alphaAnimateElements(1, mToolbar);
        alphaAnimateElements(2, findViewById(R.id.workout_1st_block));
        int fadeDelay = 3;
        if (!mIsJustRun) {
            alphaAnimateElements(fadeDelay++, mProgressLayout);
        }
        alphaAnimateElements(fadeDelay++, false, mWorkoutDataContainer);
        alphaAnimateElements(fadeDelay++, false, mPauseButton);
        alphaAnimateElements(fadeDelay, mPlaylistControlsContainer);
    }

    /**
     * Deletes the just-run records with ids -1 and 0 before this workout saves anything.
     */
    private void clearUnusedSessions() {
        SessionInProgress sessionToDelete = new SessionInProgress();
        sessionToDelete.isJustRun = true;
        sessionToDelete.id = -1;
        mDbAdapter.deleteSession(sessionToDelete);
        sessionToDelete.id = 0;
        mDbAdapter.deleteSession(sessionToDelete);
    }

    /**
     * Reads the language and the program and session ids from the intent; a missing id defaults to
     * 1.
     */
    private void initParams() {
        clickBackButton = false;
        isRunningPause = false;
        Intent intent = getIntent();
        mCurrentLanguage = PrtApplication.getCurrentLanguage();
        // For English the coach voice comes from the profile: audio coach 0 gives "en", any other
        // value "en_female". Other languages use the app language as is.
        if (mCurrentLanguage.equals("en")) {
            if (User.getCurrentUser().getUserProfile().getAudioCoach() == 0) {
                mCurrentLanguage = "en";
            } else {
                mCurrentLanguage = "en_female";
            }
        } else {
            mCurrentLanguage = PrtApplication.getCurrentLanguage();
        }
        mProgramId = intent.getIntExtra("programId", 1);
        mSessionId = intent.getIntExtra("sessionId", 1);
        // A negative program id marks a free run.
        mIsJustRun = mProgramId < 0;
    }

    private void initJustRun() {
        // Just run has no timeline or remaining time, so those views are hidden and the screen is
        // fixed to the run stage and background.
        if (mIsJustRun) {
            mProgressLayout.setVisibility(View.INVISIBLE);
            mRemainingTimeLabelText.setVisibility(View.INVISIBLE);
            mRemainingTimeLabelColon.setVisibility(View.INVISIBLE);
            mRemainingTime.setVisibility(View.INVISIBLE);
            setScreenState("run");
            updateBackground("run");
        }
    }

    /**
     * Program sessions show the localized program title and a week/day subtitle; just run shows
     * its upper-case label with an empty subtitle. The navigation icon is removed, so the toolbar
     * offers no back arrow.
     */
    @Override
    protected void initToolbar() {
        super.initToolbar();
        String title;
        String subtitle;
        if (mIsJustRun) {
            title = getString(R.string.just_run).toUpperCase();
            subtitle = "";
        } else {
            Session session = mDbAdapter.getSession(mSessionId);
            title = StringUtils.capitalizeFirstChar(LangUtils.getLanguageString(this, mDbAdapter
                    .getProgramTitle(mProgramId)));
            subtitle = StringUtils.getSubTitle(getResources(), session.week, session.day);
        }
        setTitle(title, FontHelper.getTypeface(R.string.font_fjalla_one_regular));
        setSubTitle(subtitle);
        mToolbar.setNavigationIcon(null);
    }

    /**
     * Writes into the custom subtitle view if the toolbar has one, and blanks the action bar's own
     * title so it does not show beside the custom title.
     */
    private void setSubTitle(CharSequence subtitle) {
        if (mToolbar != null) {
            TextView subTitle = (TextView) mToolbar.findViewById(R.id.toolbar_subtitle);
            if (subTitle != null) {
                subTitle.setText(subtitle);
            }
        }

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("");
        }
    }

    /**
     * Wires the seek bar, playlist, stage skip, pause, track and camera controls, and builds the
     * seek handlers and runnables they use.
     */
    private void initListeners() {
        mTrainingSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Remembers the progress at touch start as the base for the two-second drag limit.
                originalProgress = mTrainingSeekBar.getProgress();
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    // Accepts a drag step only within 2 s of the last accepted value and moves the
                    // training timer there; larger jumps snap back. Example: with base 100, a move
                    // to 102 is taken and becomes the new base, while a move to 110 resets the bar
                    // to 100.
                    if (progress <= (originalProgress + 2) && progress >= (originalProgress - 2)) {
                        originalProgress = progress;
                        mTrainingTimer.setTimeInSec(progress);
                    } else {
                        mTrainingSeekBar.setProgress(originalProgress);
                        progressview.setProgress(originalProgress);
                    }
                }
            }
        });
        mPlayerPlaylist.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Disabled until onDismiss re-enables it, so a second tap cannot open another
                // dialog.
                mPlayerPlaylist.setEnabled(false);
                SelectPlaylistObliqueDialogFragment selectPlaylistDialog = new
                        SelectPlaylistObliqueDialogFragment();
                Bundle args = new Bundle();
                args.putBoolean("workoutStatus", isRunningPause);
                // Tells the dialog whether the workout is paused and which playlist is active,
                // with 0 when music is off.
                args.putLong(BaseColumns._ID, PlayerState.getSingletonObject().isNoMusic() ? 0 :
                        PlayerState.getSingletonObject().getPlaylistId());
                selectPlaylistDialog.setArguments(args);
                selectPlaylistDialog.addListener(WorkoutActivity.this);
                selectPlaylistDialog.show(getSupportFragmentManager(), "select_playlist_dialog");
            }
        });

        mPrevTick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks a manual stage change so chronometer syncing stops for the rest of the
                // workout.
                isTickManuallyChanged = true;
                gotoPrevTickIndex();

                Map<String, String> flurryParam = new HashMap<>();
                flurryParam.put("programType", String.valueOf(mProgramId));
                flurryParam.put("trainingId", String.valueOf(mSessionId));
                PrtApplication.getAnalytics().sendEvent("Training_Stage_Reset", flurryParam);
            }
        });
        mNextTick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isTickManuallyChanged = true;
                gotoNextTickIndex();
                Map<String, String> flurryParam = new HashMap<>();
                flurryParam.put("programType", String.valueOf(mProgramId));
                flurryParam.put("trainingId", String.valueOf(mSessionId));
                PrtApplication.getAnalytics().sendEvent("Training_Stage_Reset", flurryParam);
            }
        });

        mPauseButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                pauseButtonClickHandler();
            }
        });

        mPlayerPrevTrack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // A click that follows a long press only ends the rewind; it does not change
                // track.
                if (isPreLongPressed) {
                    isPreLongPressed = false;
                } else {
                    // Steps back one track, wrapping around the playlist. While paused, the track
                    // is only prepared so it does not start playing.
                    mCurrentPosition = 0;
                    PlayerState playerState = PlayerState.getSingletonObject();
                    if (!playerState.isNoMusic()) {

                        mTrackDuration = playerState.getBg_mediaplayer().getDuration();
                        playerState.cyclicDecreaseCurrentTrackNumber();
                        mTrack = playerState.getCurrentTrack();
                        if (!isRunningPause) {
                            playTrack(mTrack);
                        } else {
                            prepareTrack(mTrack);
                        }
                        try {
                            updateMusicDisplay(mTrack);
                            trackPosition = mCurrentPosition;
                        } catch (Exception e1) {
                            e1.printStackTrace();

                        }
                    }
                }
            }
        });
        // After 250 ms starts myGuiHandlerPre, which rewinds 1 s every 250 ms while the flag
        // holds. Returning false leaves the long press unconsumed, so the click still fires on
        // release and clears isPreLongPressed.
        mPlayerPrevTrack.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                Message m = new Message();
                m.what = MESSAGE_CHECK_BTN_STILL_PRESSED;
                m.arg1 = R.id.workout_playlist_left; //use view id
                m.arg2 = 250; //repeat time
                myGuiHandlerPre.sendMessageDelayed(m, m.arg2);
                isPreLongPressed = true;
                return false;
            }
        });

        // On release or cancel, pauses the music, which stops the seek loop, and after a long
        // press restarts playback 500 ms later through ontouchremoved. Returning false lets click
        // and long-click handling go on.
        mPlayerPrevTrack.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!PlayerState.getSingletonObject().isNoMusic()) {
                    int iAction = event.getAction();
                    if (iAction == MotionEvent.ACTION_UP || iAction == MotionEvent.ACTION_CANCEL) {
                        PlayerState.getSingletonObject().getBg_mediaplayer().pause();
                        if (isPreLongPressed) {
                            v.postDelayed(ontouchremoved, 500);
                        }
                    }

                }
                return false;
            }

        });

        mPlayerNextTrack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    if (isNextLongPressed) {
                        isNextLongPressed = false;
                    } else { //just a click listener
                        onNextTrackPressed();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // After 500 ms starts myGuiHandlerFF, which skips forward 1 s every 500 ms while the flag
        // holds. Returning true consumes the long press, so no click follows and ontouchremoved
        // clears the flag instead.
        mPlayerNextTrack.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                Message m = new Message();
                m.what = MESSAGE_CHECK_BTN_STILL_PRESSED;
                m.arg1 = R.id.workout_playlist_right; //use view id
                m.arg2 = 500; //repeat time
                v.setTag(v);

                myGuiHandlerFF.sendMessageDelayed(m, m.arg2);

                isNextLongPressed = true;
                return true;
            }
        });

        // Same release handling as the previous-track button: pause the music, and after a long
        // press resume it 500 ms later.
        mPlayerNextTrack.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!PlayerState.getSingletonObject().isNoMusic()) {
                    int iAction = event.getAction();
                    if (iAction == MotionEvent.ACTION_UP || iAction == MotionEvent.ACTION_CANCEL) {
                        PlayerState.getSingletonObject().getBg_mediaplayer().pause();

                        if (isNextLongPressed) {
                            v.postDelayed(ontouchremoved, 500);
                        }

                    }

                }
                return false;
            }
        });
        // Each message seeks 1000 ms ahead and sets mTrackDuration to the time left before the
        // seek; position 30000 of 200000 seeks to 31000 and leaves 170000. It posts a copy of
        // itself only while the player is playing, so the pause on release ends the loop.
        myGuiHandlerFF = new Handler() {
            @Override
            public void handleMessage(Message m) {
                // fast-forward while the button is held
                if (isNextLongPressed) {
                    mCurrentPosition = PlayerState.getSingletonObject().getBg_mediaplayer()
                            .getCurrentPosition();
                    PlayerState.getSingletonObject().getBg_mediaplayer().seekTo
                            (mCurrentPosition + 1000);
                    mTrackDuration = PlayerState.getSingletonObject().getBg_mediaplayer()
                            .getDuration() - mCurrentPosition;
                    Message msg = new Message();
                    // A fresh copy is sent because the looper recycles the delivered message once
                    // handleMessage returns.
                    msg.copyFrom(m);
                    if (PlayerState.getSingletonObject().getBg_mediaplayer().isPlaying()) {
                        myGuiHandlerFF.sendMessageDelayed(msg, msg.arg2);
                    }
                }
            }
        };
        // Rewind version of the loop above: seeks 1000 ms back every 250 ms while the button is
        // held and the player is playing.
        myGuiHandlerPre = new Handler() {
            @Override
            public void handleMessage(Message m) {
                // rewind while the button is held
                if (isPreLongPressed) {
                    mCurrentPosition = PlayerState.getSingletonObject().getBg_mediaplayer()
                            .getCurrentPosition();
                    PlayerState.getSingletonObject().getBg_mediaplayer().seekTo
                            (mCurrentPosition - 1000);
                    mTrackDuration = PlayerState.getSingletonObject().getBg_mediaplayer()
                            .getDuration() - mCurrentPosition;
                    Message msg = new Message();
                    msg.copyFrom(m);
                    if (PlayerState.getSingletonObject().getBg_mediaplayer().isPlaying()) {
                        myGuiHandlerPre.sendMessageDelayed(msg, msg.arg2);
                    }
                }
            }
        };

        // Runs 500 ms after a long-pressed button is released: restarts the music, stores the
        // position in seconds and clears the fast-forward flag.
        ontouchremoved = new Runnable() {
            @Override
            public void run() {
                PlayerState.getSingletonObject().getBg_mediaplayer().start();
                trackPosition = mCurrentPosition / 1000;
                isNextLongPressed = false;
            }
        };
        // Self-reposting fast-forward: seeks 1 s ahead every second while music plays and keeps
        // isNextLongPressed true, clearing it once playback stops.
        onEverySecond = new Runnable() {
            @Override
            public void run() {
                mCurrentPosition = PlayerState.getSingletonObject().getBg_mediaplayer()
                        .getCurrentPosition();
                PlayerState.getSingletonObject().getBg_mediaplayer().seekTo
                        (mCurrentPosition + 1000);
                mTrackDuration = PlayerState.getSingletonObject().getBg_mediaplayer()
                        .getDuration() - mCurrentPosition;
                if (PlayerState.getSingletonObject().getBg_mediaplayer().isPlaying()) {
                    isNextLongPressed = true;
                    mPlayerNextTrack.postDelayed(onEverySecond, 1000);
                } else {
                    isNextLongPressed = false;
                }
            }
        };
        // Goes through the permissions dispatcher so the camera is opened only after the
        // permission check.
        mPictureTakingButton.setOnClickListener(
            view -> WorkoutActivityPermissionsDispatcher.startImageTakingProcessWithPermissionCheck(this)
        );
    }

    public void startImageTakingProcess() {
        dispatchTakePictureIntent();
    }

    /**
     * Opens the camera app with an output file from PhotoProcessingManager. If no app handles the
     * intent or the file cannot be created, nothing is launched.
     */
    private void dispatchTakePictureIntent() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Ensure that there's a camera activity to handle the intent
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            // Create the File where the photo should go
            Uri imageUri = null;
            try {
                imageUri = mPhotoProcessingManager.createNewPhotoFileUri(this);
            } catch (IOException ex) {
                ex.getCause();
                // Error occurred while creating the File
            }
            // Continue only if the File was successfully created
            if (imageUri != null) {
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE);
            }
        }
    }

    /**
     * Adds the photo to the in-progress record, which saveSessionInDb stores, updates the count
     * badge and hides the camera button once the limit is reached.
     */
    private void processTakenPicture(String picturePath) {
        sessionInProgress.photoList.add(new SessionPhoto(sessionInProgress.id, picturePath));
        mPictureTakingButton.setCount(sessionInProgress.photoList.size());
        setCameraButtonVisibilityForPausedState();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Acts only when the manager still holds the last photo: a taken photo is kept, a
        // cancelled one has its temporary file deleted, and either way the references are cleared
        // before the next shot.
        if (requestCode == REQUEST_IMAGE_CAPTURE) {
            if (mPhotoProcessingManager.isPhotoCanBeProcessed()) {
                if (resultCode == RESULT_OK) {
                    processTakenPicture(mPhotoProcessingManager.getLastPhotoFilePath());
                    mPhotoProcessingManager.clearLastPhotoReferences();
                } else {
                    mPhotoProcessingManager.removeLastPhotoTmpFile();
                    mPhotoProcessingManager.clearLastPhotoReferences();
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDismiss(String tag, Intent resultData) {
        if ("select_playlist_dialog".equals(tag)) {
            PlayerState playerState = PlayerState.getSingletonObject();
            mTrack = playerState.getCurrentTrack();
            mPlayerPlaylist.setEnabled(true);
            updateMusicDisplay(mTrack);
            mAppPreferences.putLong("_id", playerState.getPlaylistId());
        }
    }


    /**
     * Also run by the completion listener set in onResume, so the end of a track moves to the next
     * one, wrapping around the playlist. While paused, the next track is only prepared.
     */
    private void onNextTrackPressed() {
        mCurrentPosition = 0;
        PlayerState playerState = PlayerState.getSingletonObject();
        if (!playerState.isNoMusic()) {
            mTrackDuration = playerState.getBg_mediaplayer().getDuration();
            playerState.cyclicIncreaseCurrentTrackNumber();
            mTrack = playerState.getCurrentTrack();
            if (!isRunningPause) {
                playTrack(mTrack);
            } else {
                prepareTrack(mTrack);
            }
            try {
                trackPosition = mCurrentPosition;
                updateMusicDisplay(mTrack);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * Starts the timer and services, then the chronometer. isTrainingContinue must be set first
     * because startMainTimer only starts the chronometer when it is true.
     */
    private void afterCountdown() {
        startTraining(true);
        isTrainingContinue = true;
        startMainTimer();
    }

    /**
     * The flag is set after pauseMyWorkout, which does not read it; onResume then hides the pause
     * button and skips pace updates.
     */
    private void pauseButtonClickHandler() {
        pauseMyWorkout();
        isRunningPause = true;
    }

    /**
     * Shows the start countdown in the app's language; onFinishStartCountDown runs when it ends.
     */
    private void showCountdown() {
        CountdownObliqueDialogFragment countdownDialog = new CountdownObliqueDialogFragment();
        Bundle args = new Bundle();
        args.putInt("locale", CommonUtils.getLocalizationLanguage(this));
        countdownDialog.setArguments(args);
        countdownDialog.addListener(this);
        countdownDialog.show(getSupportFragmentManager(), "countdown_dialog");
    }


    /**
     * Draws run stretches above the seek bar as colored marks at each tick's percent of the
     * session, with non-run ticks transparent. Example: offset 300 of 1800 s gives round(16.67) =
     * 17. The points are set in a posted runnable, after the view has been laid out.
     */
    private void showTicksAboveSeekBar() {
        final float radius = getResources().getDimension(R.dimen.progressbar_radius);
        float[] outerRadii = new float[8];
        Arrays.fill(outerRadii, radius);
        RoundRectShape rr = new RoundRectShape(outerRadii, null, null);
        final ShapeDrawable pgDrawable = new ShapeDrawable(rr);
        pgDrawable.getPaint().setColor(Color.RED);
        final MultipleColorShapeView multipleColorShapeView = (MultipleColorShapeView) findViewById
                (R.id.workout_seekbar_background_stripes);
        multipleColorShapeView.setForm(pgDrawable);
        multipleColorShapeView.invalidate();

        multipleColorShapeView.post(new Runnable() {
            @Override
            public void run() {
                List<Integer> x = new ArrayList<Integer>();
                List<Integer> sc = new ArrayList<Integer>();
                for (TickOffset t : tickOffsets) {
                    x.add(Math.round(((float) (t.offset) / session.durationInSeconds) * 100));
                    sc.add(t.textDescription.equals("run") ? getResources()
                            .getColor(R.color.workout_text) : Color.TRANSPARENT);
                }
                multipleColorShapeView.setPointsColors(x, sc);
                multipleColorShapeView.invalidate();
            }
        });
    }


    /**
     * Restarts weather listening and volume monitoring, refreshes the music line and the on-screen
     * stats, and starts the heartbeat that onPause cancels.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (mLocation == 1) {
            mWeatherHelper.startListen();
        }
        configureVolumeControl();
        mPauseButton.setVisibility(isRunningPause ? View.GONE : View.VISIBLE);
        mWorkoutMusicTrackInfo.setText(R.string.no_songs_playing);
        PlayerState playerState = PlayerState.getSingletonObject();
        mTrack = playerState.getCurrentTrack();

        updateMusicDisplay(mTrack);

        if (mTrack != null) {
            mCurrentPosition = playerState.getBg_mediaplayer().getCurrentPosition();
            mTrackDuration = playerState.getBg_mediaplayer().getDuration();
            playerState.getBg_mediaplayer().seekTo(mCurrentPosition);
            // MediaPlayer keeps one completion listener, so this replaces the one from
            // initMediaplayer; from here on, the end of a track goes to onNextTrackPressed.
            playerState.getBg_mediaplayer().setOnCompletionListener(
                    new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            onNextTrackPressed();
                        }
                    }
            );
        }
        // Music stays ducked while a coach clip plays.
        if (playerState.getCoach_mediaPlayer().isPlaying()) {
            VolumeControl.sharedVolumeControl().enterLowVolumeMode();
        } else {
            VolumeControl.sharedVolumeControl().exitLowVolumeMode();
        }

        // Elapsed chronometer time in ms, the time base for pace.
        long currentTime = SystemClock.elapsedRealtime() - mChronometer.getBase();

        paceUnitItem = User.getCurrentUser().getUserProfile().pacePreference;
        distanceUnitItem = User.getCurrentUser().getUserProfile().unitPreference;
        double currentWeight = User.getCurrentUser().getUserProfile().weight;
        double distanceValueMeter = 0;
        switch (mLocation) {
            case 0:
                distanceValueMeter = StepService.getTotalDistanceInMeters();
                break;
            case 1:
                distanceValueMeter = LocationService.totalDistanceInMeters;
                break;
        }
        // Pace and calories are refreshed only while not paused.
        if (!isRunningPause) {
            mPace.setText(UnitsUtils.paceCalculationStr(distanceValueMeter, currentTime,
                    paceUnitItem));
            final long calories = UnitsUtils.calculateCalories(UnitsUtils.convertToKms
                    (distanceValueMeter), (int) currentWeight);
            mCalories.setText(String.format("%d", calories));
        }

        // Unit preference 0 shows miles and 1 kilometres; any other value leaves the text as it
        // was.
        switch (distanceUnitItem) {
            case 0:
                mDistance.setText(String.format(Locale.ENGLISH, "%.2f",
                        UnitsUtils.convertToMiles(distanceValueMeter)));
                mDistanceUnit.setText(getString(R.string.unit_miles).toLowerCase());
                break;
            case 1:
                mDistance.setText(String.format(Locale.ENGLISH, "%.2f",
                        UnitsUtils.convertToKms(distanceValueMeter)));
                mDistanceUnit.setText(getString(R.string.km).toLowerCase());
                break;
        }
        mPaceUnit.setText(UnitsUtils.getUserPaceUnit().toLowerCase());

        // A pause that was in place when the screen was left keeps distance measuring off.
        if (isRunningPause) {
            stopMeasuringDistanceService();
        }
        // Daemon timer: first run after 1 s, then every 10 s. onPause cancels the task and the timer.
        mHeartbeatTimer = new Timer("heartbeat", true);
        mHeartbeat = new Heartbeat();
        mHeartbeatTimer.schedule(mHeartbeat, 1000, 10000);
        // State is set to not started only on a resume that did not follow a background pause;
        // onPause sets onBackground when the screen is left without the back key.
        if (!onBackground) {
            initTraining();
        }
    }

    /**
     * Ends the workout early: marks it playing, saves figures and the record, stops the coach clip
     * and opens the summary. The stop is wrapped because MediaPlayer.stop throws
     * IllegalStateException in some player states. Program sessions play the completion sound
     * here; just run plays it in startPostWorkoutActivity.
     */
    private void attachEndButtonClickListener() {
        mEndButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                FlurryAgent.onEndSession(getBaseContext());
                state = SessionInProgressState.kPlayBackStatePlaying;
                saveSessionState();
                saveSessionInDb();
                try {
                    PlayerState.getSingletonObject().getCoach_mediaPlayer().stop();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
                startPostWorkoutActivity(sessionInProgress.id);
                if (!mIsJustRun) {
                    AudioDataUtils.playCompleteAudioSound();
                }
            }
        });
    }

    /**
     * Stops measuring and the timer, then opens the indoor or outdoor summary based on the stored
     * location preference. The id goes in one slot and -1 in the other: session 42 gives (42, -1)
     * for a program and (-1, 42) for just run. Clear-top with single-top brings back an existing
     * summary screen, and this screen finishes.
     */
    private void startPostWorkoutActivity(int sessionId) {
        stopMeasuringDistanceService();
        if (mTrainingTimer != null) {
            mTrainingTimer.stop();
        }
        Intent workoutSummary;
        if (mAppPreferences.getLocation() == 0) {
            workoutSummary = PostWorkoutIndoorActivity.createIntent(this,
                    !mIsJustRun ? sessionId : -1,
                    mIsJustRun ? sessionId : -1);
        } else {
            workoutSummary = PostWorkoutOutdoorActivity.createIntent(this,
                    !mIsJustRun ? sessionId : -1,
                    mIsJustRun ? sessionId : -1);
        }
        workoutSummary.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (mIsJustRun) {
            AudioDataUtils.playCompleteAudioSound();
        }
        startActivity(workoutSummary);
        finish();

    }

    /**
     * Resume also clears clickBackButton, so a later onPause no longer counts as an early finish.
     */
    private void attachResumeButtonClickListener() {
        mResumeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                resumeMyWorkout();
                clickBackButton = false;
            }
        });
    }


    /**
     * Polls the coach player once a second while it plays; once the clip has ended, pause is
     * called on it and polling stops.
     */
    public void startPlayProgressUpdater() {
        boolean isPlaying = PlayerState.getSingletonObject().getCoach_mediaPlayer().isPlaying();
        if (isPlaying) {
            Runnable notification = new Runnable() {
                public void run() {
                    startPlayProgressUpdater();
                }
            };
            handler.postDelayed(notification, 1000);
        } else {
            PlayerState.getSingletonObject().getCoach_mediaPlayer().pause();
        }
    }

    /**
     * On track end, unless the player is set to play all tracks, fetches the next track through
     * ContentResolverHelper and plays it if not paused; the display is refreshed either way.
     * onResume replaces this listener when a track is present.
     */
    private void initMediaplayer() {
        try {
            PlayerState.getSingletonObject().getBg_mediaplayer().setOnCompletionListener(
                    new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            if (!PlayerState.getSingletonObject().isPlayingAllTracks()) {
                                try {
                                    mTrack = ContentResolverHelper.getTrack(mTrack, true);
                                    if (!isRunningPause) {
                                        playTrack(mTrack);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            updateMusicDisplay(mTrack);
                        }
                    }
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Home is consumed. Back is ignored while paused by the pause button; during training it
     * pauses and sets clickBackButton. pauseMyWorkout leaves state Paused (it sets Playing, then
     * pauseTraining flips it), so with isRunningPause false the confirm dialog appears. After
     * completion, back reaches super only when the timer reads 0.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        if (keyCode == KeyEvent.KEYCODE_HOME) {
            result = true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isRunningPause) {
                return true;
            }

            if (state != SessionInProgressState.kPlayBackStateComplete) {
                pauseMyWorkout();
                clickBackButton = true;
                if (state == SessionInProgressState.kPlayBackStatePaused && !isRunningPause) {
                    backAlertMsg(this, getString(R.string.alert_for_pause_training));
                } else {
                    state = SessionInProgressState.kPlayBackStatePlaying;
                    saveSessionState();
                    saveSessionInDb();
                    startPostWorkoutActivity(sessionInProgress.id);
                }
            } else {
                if (mTrainingTimer.getTimeInSecond() == 0) {
                    return super.onKeyDown(keyCode, event);
                }
            }
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    /**
     * Called at the end of the timeline. It marks the session complete and pauses only the music,
     * so the coach clip can finish. It then stops training without the paused UI, saves and opens
     * the summary.
     */
    public void processTrainingCompletion() {
        state = SessionInProgressState.kPlayBackStateComplete;
        pauseMediaPlayer(true, false);
        pauseMyWorkout(false);
        saveSessionInDb();
        startPostWorkoutActivity(sessionInProgress.id);
        finish();
    }

    /**
     * Not cancelable, so the user must choose: yes saves and ends early like the end button, no
     * resumes and clears clickBackButton.
     */
    public void backAlertMsg(Context context, String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.AppName);
        builder.setMessage(msg).setCancelable(false)
                .setPositiveButton(getString(R.string.yes),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                FlurryAgent.onEndSession(getBaseContext());
                                state = SessionInProgressState.kPlayBackStatePlaying;
                                saveSessionState();
                                saveSessionInDb();
                                try {
                                    PlayerState.getSingletonObject().getCoach_mediaPlayer().stop();
                                } catch (IllegalStateException e) {
                                    e.printStackTrace();
                                }
                                startPostWorkoutActivity(sessionInProgress.id);
                                finish();
                            }
                        })
                .setNegativeButton(getString(R.string.no),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int id) {

                                dialog.cancel();
                                resumeMyWorkout();
                                clickBackButton = false;
                            }
                        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Leaving after a back-key pause counts as an early finish: training stops, figures are saved
     * and finish analytics are sent. Any other exit only marks the screen as backgrounded. The
     * heartbeat is cancelled each time because onResume creates a new one.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (mLocation == 1) {
            mWeatherHelper.stopListen();
        }
        if (clickBackButton) {
            onBackground = false;
            stopTraining();
            saveSessionState();

            Map<String, String> flurryParam = new HashMap<>();
            flurryParam.put("programType", String.valueOf(mProgramId));
            flurryParam.put("trainingId", String.valueOf(mSessionId));
            flurryParam.put("finishType", "early");
            PrtApplication.getAnalytics().sendEvent("Program_Training_Finish",
                    flurryParam);

            Map<String, String> param = new HashMap<>();
            param.put("programType", String.valueOf(mProgramId));
            param.put("trainingId", String.valueOf(mSessionId));
            PrtApplication.getAnalytics().sendEvent("Training_Early_End", param);

        } else {
            onBackground = true;
        }
        if (mHeartbeat != null) {
            mHeartbeat.cancel();
            mHeartbeat = null;
        }
        if (mHeartbeatTimer != null) {
            mHeartbeatTimer.cancel();
        }
        mLockView.onPause();
    }

    /**
     * Pauses, then fully stops the TrainingTimer.
     */
    public void stopTraining() {
        pauseTraining();
        mTrainingTimer.stop();
    }

    /**
     * Disables the lock button. A playing session has its audio paused and becomes Paused. A
     * completed one recomputes remaining time from the timer, e.g. 1800 s duration at 1800 s
     * elapsed gives 0.
     */
    public void pauseTraining() {
        mTrainingTimer.pause();
        mLockView.setLockButtonEnabled(false);
        if (state == SessionInProgressState.kPlayBackStatePlaying) {
            Log.i(TAG, "training stopped");
            pauseMediaPlayer();
            state = SessionInProgressState.kPlayBackStatePaused;
        } else if (state == SessionInProgressState.kPlayBackStateComplete) {
            Log.i(TAG, "training stopped");
            currentRemainingtime = (session.durationInSeconds - mTrainingTimer.getTimeInSecond()) *
                    1000;
        }
    }

    public void pauseMediaPlayer() {
        pauseMediaPlayer(true, true);
    }

    /**
     * Pausing the coach also sets theSameSessionAgain, so the next startTraining resumes the coach
     * clip instead of resetting it.
     */
    public void pauseMediaPlayer(boolean isStopBackgroundAudio, boolean isStopCoachAudio) {
        if (isStopBackgroundAudio) {
            MediaPlayer mediaPlayer = PlayerState.getSingletonObject().getBg_mediaplayer();
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
        }
        if (isStopCoachAudio) {
            mCoachAudioPlayerHelper.pause();
            theSameSessionAgain = true;
        }
    }

    /**
     * Marks the session as not started; called from onResume.
     */
    public void initTraining() {
        state = SessionInProgressState.kPlayBackStateNoStarted;
        Log.i(TAG, "new session");
    }

    @Override
    public void onFinishStartCountDown() {
        afterCountdown();
    }

    /**
     * Timeline length in ms minus warm-up and cool-down, or 0 for just run. Example: ticks at 0,
     * 300, …, 1500, 1800 in an 1800 s session give 1800000 - 300000 - 300000 = 1200000. Needs at
     * least two ticks.
     */
    private long getSessionDurationWithoutWarmUpCoolDown() {
        if (mIsJustRun) {
            return 0;
        }
        return session.durationInSeconds * 1000 - getWarmupLength() - getCooldownLength();
    }


    private long getWarmupLength() {
        if (mIsJustRun) {
            return 0;
        }
        // Warm-up ends at the second tick.
        return tickOffsets.get(1).offset * 1000;
    }

    private long getCooldownLength() {
        if (mIsJustRun) {
            return 0;
        }
        // Cool-down runs from the pre-last tick to the session end.
        return (session.durationInSeconds -
                tickOffsets.get(tickOffsets.size() - 2).offset) * 1000;
    }


    /**
     * Hands the session to the service through static fields before starting it as a foreground
     * service. Indoors the whole in-progress record is passed, outdoors only its id and the
     * just-run flag.
     */
    private void startMeasuringService() {
        Log.v(TAG, "Start service called");
        switch (mLocation) {
            case 0:
                StepService.isJustRun = mIsJustRun;
                StepService.sessionId = sessionInProgress.id;
                StepService.sessionInProgress = sessionInProgress;
                ContextCompat.startForegroundService(this, new Intent(this, StepService.class));
                break;
            case 1:
                LocationService.isJustRun = mIsJustRun;
                LocationService.sessionId = sessionInProgress.id;
                ContextCompat.startForegroundService(this, new Intent(this, LocationService.class));
                break;
        }
    }

    /**
     * Stops the service that matches the location; any throwable from stopService is logged so
     * teardown goes on.
     */
    private void stopMeasuringDistanceService() {
        Log.v(TAG, "Stop service called");
        try {
            switch (mLocation) {
                case 0:
                    stopService(new Intent(this, StepService.class));
                    break;
                case 1:
                    stopService(new Intent(this, LocationService.class));
                    break;
            }
        } catch (Throwable th) {
            Log.e(TAG, "RemoteServiceException " + th.getMessage());
            th.printStackTrace();
        }
    }

    /**
     * Saves the record first, then returns if the timer already runs. The coach resumes a paused
     * clip for a repeated session and otherwise resets. Program sessions resume a started timer,
     * or start a new one only when isStartTimer is true; resumeMyWorkout passes false, so no
     * second timer is created. Just run only plays the start sound.
     */
    private void startTraining(boolean isStartTimer) {
        saveSessionInDb();
        if (mTrainingTimer.isRunning()) {
            return;
        }
        if (theSameSessionAgain && mCoachAudioPlayerHelper.isPaused()) {
            mCoachAudioPlayerHelper.start();
        } else {
            mCoachAudioPlayerHelper.reset();
        }

        // -1 for just run, so the listener's pre-last check never matches.
        int preLastTick = -1;
        if (!mIsJustRun) {
            preLastTick = tickOffsets.get(tickOffsets.size() - 2).offset;
        }

        startMeasuringService();

        Log.i(TAG, "start training");
        state = SessionInProgressState.kPlayBackStatePlaying;
        if (!mIsJustRun) {
            if (mTrainingTimer.isStarting()) {
                mTrainingTimer.resume();
            } else if (isStartTimer) {
                mTrainingTimer.start(
                        new WorkoutOnTrainingTimerListener(isWarmupCooldownTurnedOn(), preLastTick));
            }
        } else {
            AudioDataUtils.playStartAudioSound();
        }

        // With warm-up/cool-down off, a program session that is not free by default skips from
        // second 0 straight to the next tick.
        if (mTrainingTimer.getTimeInSecond() == 0 && !isWarmupCooldownTurnedOn() && !mIsJustRun &&
                !session.isFreeByDefault) {
            gotoNextTickIndex();
        }
        // On Android O and later, a daemon timer re-applies the chronometer base every 2.5 s after
        // a 1 s delay. Any earlier timer and task are cancelled first, so only one runs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (mMainTimerTask != null) {
                mMainTimerTask.cancel();
            }
            if (mMainTimer != null) {
                mMainTimer.cancel();
            }
            mMainTimer = new Timer("main", true);
            mMainTimerTask = new MainTimerTask();
            mMainTimer.schedule(mMainTimerTask, 1 * 1000, 2500);
        }

        Map<String, String> flurryParam = new HashMap<>();
        flurryParam.put("programType", String.valueOf(mProgramId));
        flurryParam.put("trainingId", String.valueOf(mSessionId));
        flurryParam.put("location", mLocation == 0 ? "indoor" : "outdoor");
        flurryParam.put("playlist", PlayerState.getSingletonObject()
                .getCurrentTrack() != null ? "with music" : "without music");
        PrtApplication.getAnalytics().sendEvent("Program_Training_Start",
                flurryParam);

    }


    /**
     * Handles a new stage from the timer. A null tick means no stage is left, and the end button
     * is clicked if this is the program's final session. Otherwise the label, background,
     * remaining time and chronometer are updated and the stage's coach clip plays with the music
     * ducked. The countdown is started if none exists.
     */
    private void updateCurrentTick(final TickOffset tickOffset) {
        if (tickOffset == null) {
            if (mDbAdapter.isProgramSessionFinal(mProgramId, mSessionId) && mEndButton !=
                    null) {
                mEndButton.performClick();
            }
            return;
        }

        String type = tickOffset.textDescription;
        if (!type.isEmpty()) {
            setScreenState(type);
        }
        updateBackground(tickOffset.offset);

        currentRemainingtime = (session.durationInSeconds - mTrainingTimer.getTimeInSecond()) *
                1000;
        synchronizeTimers();

        Log.i(TAG, "tick found  " + mTrainingTimer.getTimeInSecond());
        try {
            mCoachAudioPlayerHelper.stop();
            // A tick whose coach audio plays early gets no clip here, and the music returns to
            // normal volume.
            if (mCoachAudioPlayerHelper.isTickMustPlayCoachAudioPremature(tickOffset)) {
                VolumeControl.sharedVolumeControl().exitLowVolumeMode();
            } else {
                VolumeControl.sharedVolumeControl().enterLowVolumeMode();
                MediaPlayer.OnCompletionListener completionListener = new MediaPlayer
                        .OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        // The end of the first tick's clip lets the chronometer run from then on.
                        if (tickOffsets.get(0).offset == tickOffset.offset) {
                            isTrainingContinue = true;
                        }
                        mCoachAudioPlayerHelper.reset();
                        VolumeControl.sharedVolumeControl().exitLowVolumeMode();
                    }
                };
                // With warm-up/cool-down off, reaching the pre-last tick plays the last tick's
                // clip, since the cool-down is skipped.
                if (!isWarmupCooldownTurnedOn() && (tickOffset ==
                        tickOffsets.get(tickOffsets.size() - 2))) {
                    mCoachAudioPlayerHelper.play(mCurrentLanguage, tickOffsets.get(tickOffsets
                            .size() - 1).file, completionListener);
                } else {
                    mCoachAudioPlayerHelper.play(mCurrentLanguage, tickOffset.file,
                            completionListener);
                }
            }
            if (remainingCoundownTimer == null) {
                resumeTrainingTimers();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean isWarmupCooldownTurnedOn() {
        return User.getCurrentUser().getUserPreferences().warmUpCoolDownEnabled;
    }

    /**
     * Unless a stage was skipped by hand, with warm-up on the chronometer is set to the session
     * time elapsed. Example: 1800 s with 1200000 ms left gives 600000 ms, so it shows 10:00.
     */
    private void synchronizeTimers() {
        boolean isWarmupCooldownTurnedOn = isWarmupCooldownTurnedOn();
        if (!isTickManuallyChanged && isWarmupCooldownTurnedOn) {
            Log.v(TAG, "synchronize timers");
            long currentTime = session.durationInSeconds * 1000 - currentRemainingtime;
            mChronometer.setBase(SystemClock.elapsedRealtime() - currentTime);
        }
    }

    /**
     * Maps a tick's text to its label and mScreenState code, and resets the pause icon; unknown
     * text shows the walk label. Outdoors it also tells LocationService the current second.
     */
    private void setScreenState(String nextStage) {
        mPauseButton.setImageResource(R.drawable.ic_pause_blue_button_selector);
        switch (nextStage) {
            case "brisk_walk":
                mStateValue.setText(R.string.brisk_walk);
                mScreenState = 1;
                break;
            case "cool_down_walk":
                mStateValue.setText(R.string.cool_down_walk);
                mScreenState = 2;
                break;
            case "warm_up_brisk_walk":
                mStateValue.setText(R.string.warm_up_brisk_walk);
                mScreenState = 3;
                break;
            case "brisk_walk_or_jog":
                mStateValue.setText(R.string.brisk_walk_or_jog);
                mScreenState = 4;
                break;
            case "easy_jog_or_walk":
                mStateValue.setText(R.string.easy_jog_or_walk);
                mScreenState = 5;
                break;
            case "congratulations":
                mStateValue.setText(R.string.congratulations);
                mScreenState = 6;
                break;
            case "run":
                mStateValue.setText(String.format("%s!", getString(R.string.run)));
                mScreenState = 0;
                break;
            default:
                mStateValue.setText(R.string.walk);
                mScreenState = 1;
                break;
        }
        if (mLocation == 1) {
            LocationService.offset = mTrainingTimer.getTimeInSecond();
        }
    }

    /**
     * Updates training screen background according to the current tick.
     */
    private void updateBackground(final int currentTimeSecs) {
        // Takes the last tick, in list order, whose color-change time has passed. Example: with
        // changes at 0 walk, 60 run and 120 walk, at 90 s the run background is used. Before the
        // first change nothing is updated.
        TickOffset tickOffset = null;
        for (TickOffset offset : tickOffsets) {
            if (offset.timeToChangeColor <= currentTimeSecs) {
                tickOffset = offset;
            }
        }
        if (tickOffset != null) {
            updateBackground(tickOffset.textDescription);
        }
    }

    /**
     * Only "run" selects the run drawable; null and every other type use the walk one.
     */
    private void updateBackground(final String tickType) {
        boolean isJogBackground = (tickType != null && tickType.equals("run"));
        mWorkoutContainer.setBackground(isJogBackground ? mRunBackgroundDrawable :
                mWalkBackgroundDrawable);
    }

    /**
     * Disables the controls, shows the end button and fades in a blurred image matching the
     * current background, found by comparing the drawable instance. The end button slides to x 0
     * and the pause button flips to resume.
     */
    private void setScreenStatePaused() {
        setControlButtonsEnabled(false);
        mEndButton.setVisibility(View.VISIBLE);
        final int animationDuration = getResources().getInteger(R.integer
                .home_screen_alpha_duration);
        final boolean isJogBg = (mWorkoutContainer.getBackground() == mRunBackgroundDrawable);
        mBlurBackgroundImageView.setImageResource(isJogBg ? R.drawable.bg_blur_workout_pause_run :
                R.drawable.bg_blur_workout_pause_walk);
        mBottomControlBackgroundView.startAnimation(AlphaAnimationHelper.fadeOut(1.f, 0.f,
                animationDuration, new AnimationListener() {
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        mBottomControlBackgroundView.setVisibility(View.INVISIBLE);
                    }
                }));
        mBlurBackgroundImageView.startAnimation(AlphaAnimationHelper.fadeIn(0.f, 1.f,
                animationDuration, new AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        mBlurBackgroundImageView.setVisibility(View.VISIBLE);
                    }
                }));
        mEndButton.animate().x(0.f).setDuration(animationDuration).start();
        FlipAnimation pauseStartAnimation = new FlipAnimation(mPauseButton, mResumeButton);
        mPauseStartViewGroup.startAnimation(pauseStartAnimation);
    }

    /**
     * Reverses the pause animation. Controls are re-enabled only when the flip ends, so taps
     * during the animation do nothing.
     */
    private void setScreenStateResumed() {
        final int animationDuration = getResources().getInteger(R.integer
                .home_screen_alpha_duration);
        mBlurBackgroundImageView.startAnimation(AlphaAnimationHelper.fadeOut(1.f, 0.f,
                animationDuration, new AnimationListener() {
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        mBlurBackgroundImageView.setVisibility(View.INVISIBLE);
                    }
                }));
        mBottomControlBackgroundView.startAnimation(AlphaAnimationHelper.fadeIn(0.f, 1.f,
                animationDuration, new AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        mBottomControlBackgroundView.setVisibility(View.VISIBLE);
                    }
                }));
        mEndButton.animate().x(mEndButtonContainer.getWidth() - mPauseButton.getWidth() / 2
                - mEndButton.getWidth() / 2).setDuration(animationDuration).start();
        FlipAnimation pauseStartAnimation = new FlipAnimation(mPauseButton, mResumeButton);
        pauseStartAnimation.setAnimationListener(new AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                setControlButtonsEnabled(true);
            }
        });
        pauseStartAnimation.reverse();
        mPauseStartViewGroup.startAnimation(pauseStartAnimation);
    }


    private void setControlButtonsEnabled(boolean isEnabled) {
        mLockView.setEnabled(isEnabled);
        mPlayerPrevTrack.setEnabled(isEnabled);
        mPlayerPlaylist.setEnabled(isEnabled);
        mPlayerNextTrack.setEnabled(isEnabled);
        mNextTick.setEnabled(isEnabled);
        mPrevTick.setEnabled(isEnabled);
    }

    /**
     * Distance so far from the service for the location, or 0 for any other value.
     */
    private double getCurrentTrainingDistanceInMeters() {
        switch (mLocation) {
            case 0:
                return StepService.getTotalDistanceInMeters();
            case 1:
                return LocationService.totalDistanceInMeters;
            default:
                return 0;
        }
    }

    /**
     * Copies the current figures into sessionInProgress. Example: 1800 s with 1200000 ms left
     * gives trainingTime round(1800 - 1200.0) = 600, since the division binds before the
     * subtraction. Elapsed time is parsed from the chronometer text, distance is rounded to 2
     * decimals, and just run stores -1 for the program and session ids. Weather comes from
     * WeatherHelper outdoors.
     */
    public void saveSessionState() {
        double currentWeight = User.getCurrentUser().getUserProfile().weight;
        double distanceValueMeter = getCurrentTrainingDistanceInMeters();
        sessionInProgress.time = currentRemainingtime;
        sessionInProgress.timer = CommonUtils.timestrToLong(mChronometer.getText().toString());
        sessionInProgress.distance = CommonUtils.roundDecimalH(distanceValueMeter, 2);
        sessionInProgress.pace = UnitsUtils.paceCalculationAbsolute(sessionInProgress.distance,
                sessionInProgress.timer);
        sessionInProgress.programId = mIsJustRun ? -1 : session.programId;
        sessionInProgress.sessionId = mIsJustRun ? -1 : session.id;
        sessionInProgress.completed = true;
        sessionInProgress.trainingTime = Math.round(session.durationInSeconds - currentRemainingtime
                / 1000.0f);
        sessionInProgress.calories = UnitsUtils.calculateCalories(
                UnitsUtils.convertToKms(sessionInProgress.distance), (int) currentWeight);

        sessionInProgress.location = mLocation;
        sessionInProgress.completionDate = new Date();
        if (mWeatherHelper == null) {
            sessionInProgress.temperature = WeatherType.NO_TEMPERATURE;
            sessionInProgress.weather = 0;
        } else {
            sessionInProgress.temperature = mWeatherHelper.getTemperature();
            sessionInProgress.weather = mWeatherHelper.getWeather();
        }
    }

    /**
     * Stores the record as a just-run or program session, then its route points and photos under
     * its id. The path is cleared afterwards, so the next save stores only newer points.
     */
    public void saveSessionInDb() {
        if (mIsJustRun) {
            mDbAdapter.saveJustRunSession(sessionInProgress);
        } else {
            mDbAdapter.saveSessionInProgress(sessionInProgress);
        }
        mDbAdapter.savePlacemarkers(CoordsContainer.getInstance().myPath, sessionInProgress.id,
                mIsJustRun);
        mDbAdapter.savePhotosForSession(sessionInProgress.photoList, sessionInProgress.id,
                mIsJustRun);
        CoordsContainer.getInstance().myPath.clear();
    }

    /**
     * Replaces any running countdown with a new one from currentRemainingtime. It is not started
     * here; resumeTrainingTimers does that.
     */
    public void startRemainingTimer() {
        if (remainingCoundownTimer != null) {
            remainingCoundownTimer.cancel();
            remainingCoundownTimer = null;
        }
        remainingCoundownTimer = new CountDownTimer(currentRemainingtime +
                TIME_GAP_TO_SYNCHRONIZE_TIMERS, 1000) {
            int secs;
            int mins;
            int hrs;

            @Override
            public void onTick(long millisUntilFinished) {
                secs = (int) (millisUntilFinished / 1000) % 60;
                mins = (int) ((millisUntilFinished / (60 * 1000)) % 60);
                hrs = (int) ((millisUntilFinished / (60 * 60 * 1000)) % 24);

                // Same formatting as onCreate. The value is kept in currentRemainingtime so pause
                // and save see the latest time.
                if (millisUntilFinished < 3600000) {
                    mRemainingTime.setText(String.format("%02d:%02d", mins, secs));
                } else {
                    mRemainingTime.setText(String.format("%02d:%02d:%02d", hrs, mins, secs));
                }
                currentRemainingtime = millisUntilFinished;
            }

            @Override
            public void onFinish() {
                if (currentRemainingtime < 3600000) {
                    mRemainingTime.setText(String.format("%02d:%02d", mins, secs));
                } else {
                    mRemainingTime.setText(String.format("%02d:%02d:%02d", hrs, mins, secs));
                }
                mChronometer.stop();
            }
        };
    }

    /**
     * startRemainingTimer leaves a new, unstarted countdown, so start must follow it.
     */
    public void resumeTrainingTimers() {
        startRemainingTimer();
        remainingCoundownTimer.start();
    }

    /**
     * Parses "mm:ss" or "h:mm:ss" (split on ":" or ".") into ms: "12:34" gives 754000 and
     * "1:02:03" gives 3723000. On a bad number the error is reported to Crashlytics and the
     * previous value stays.
     */
    private void parseChronometerStopTime() {
        pauseTime = mChronometer.getText().toString();
        String[] arr = pauseTime.split(":|\\.");
        //trimming input
        for (int i = 0; i < arr.length; i++) {
            arr[i] = arr[i].trim();
        }

        try {
            if (arr.length == 2) {
                stopMilesecond = Integer.parseInt(arr[0]) * 60 * 1000 + Integer.parseInt(arr[1])
                        * 1000;
            } else {
                stopMilesecond = Integer.parseInt(arr[0]) * 60 * 60 * 1000 +
                        Integer.parseInt(arr[1]) * 60 * 1000 + Integer.parseInt(arr[2]) * 1000;
            }
        } catch (NumberFormatException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }


    /**
     * Rebases the chronometer on its own displayed time so elapsed time carries on after a stop,
     * and starts it only when isTrainingContinue is set. On every tick it updates the unit and
     * plays the stat and halfway audio.
     */
    public void startMainTimer() {
        parseChronometerStopTime();

        mChronometer.setBase(SystemClock.elapsedRealtime() - stopMilesecond);

        if (isTrainingContinue) {
            mChronometer.start();
        }
        mChronometer.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {

            @Override
            public void onChronometerTick(Chronometer chronometer) {

                // Whole seconds elapsed; from 3600 the unit label switches from minutes to hours,
                // with dots removed.
                int finalTime = (int) ((SystemClock.elapsedRealtime() - chronometer.getBase()) /
                        1000);
                boolean isHours = (finalTime >= 3600);
                int postfix = isHours ? R.string.share_hour : R.string.share_min;
                mChronometerUnit.setText(getString(postfix).replace(".", ""));
                // Distance in km for the stat-feedback check.
                double distance = getCurrentTrainingDistanceInMeters() / 1000;
                if (AudioDataUtils.checkIfCanPlayAudioStats(finalTime, distance)) {
                    AudioDataUtils.playAudioFeedback(finalTime, distance);
                }

                // Halfway is when the seek bar equals half the duration in integer seconds, e.g.
                // 900 for both 1800 and 1801. It needs audio feedback on, leaves the stats' count
                // alone and plays once, though the chronometer may tick twice in that second.
                if (!mIsJustRun && mTrainingSeekBar.getProgress() == session.durationInSeconds / 2
                        && User.getCurrentUser().getUserPreferences().audioFeedbackEnabled && !isHalfwayPlayed) {
                    isHalfwayPlayed = true;
                    AudioDataUtils.playHalfWayAudioSound();
                }
            }
        });
    }


    /**
     * Shows the artist in white, then " - ", then the title in the song color. Each part has its
     * own try, so a failure in one still shows the other. With no track, or with music off, it
     * shows "no songs playing".
     */
    public void updateMusicDisplay(PlayingMusicTrack track) {
        if (track == null || PlayerState.getSingletonObject().isNoMusic()) {
            mWorkoutMusicTrackInfo.setText(getResources().getString(R.string.no_songs_playing));
        } else {

            try {

                mWorkoutMusicTrackInfo.setText("");
                Spannable artistSpannable = new SpannableString(track.artist);
                artistSpannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R
                                .color.white)), 0,
                        artistSpannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                mWorkoutMusicTrackInfo.setText(artistSpannable);
                mWorkoutMusicTrackInfo.append(" - ");
            } catch (Exception e) {
                Log.w(TAG, "Exception while getting track's artist name");
                e.printStackTrace();
            }

            try {
                Spannable nowPlayingSpannable = new SpannableString(track.nowPlaying);
                nowPlayingSpannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this,
                        R.color.workout_song_name)), 0, nowPlayingSpannable.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                mWorkoutMusicTrackInfo.append(nowPlayingSpannable);
            } catch (Exception e) {
                Log.w(TAG, "Exception while getting track's song name");
                e.printStackTrace();
            }
        }
    }

    /**
     * Jumps to the first tick after the current second; at 250 s with ticks 0, 300 and 600 it
     * moves to 300, leaving 1500000 ms in an 1800 s session. If not paused it restarts the
     * countdown, and for a tick after the first and within the timeline it restarts the
     * chronometer and measuring. With no later tick it moves to the last offset, cancels the
     * countdown and shows 00:00.
     */
    public void gotoNextTickIndex() {
        for (TickOffset tickOffset : tickOffsets) {
            if (tickOffset.offset > mTrainingTimer.getTimeInSecond()) {
                mTrainingTimer.setTimeInSec(tickOffset.offset);
                updateBackground(tickOffset.offset);
                if (mLocation == 1) {
                    LocationService.offset = tickOffset.offset;
                }
                currentRemainingtime = (session.durationInSeconds - tickOffset.offset) * 1000;
                mTrainingSeekBar.setProgress(tickOffset.offset);
                progressview.setProgress(tickOffset.offset);

                if (!isRunningPause) {
                    resumeTrainingTimers();
                    // Ticks outside the first-to-last range stop the chronometer.
                    if (tickOffset.offset >= tickOffsets.get(0).offset &&
                            tickOffset.offset <= tickOffsets.get(tickOffsets.size() - 1).offset) {
                        if (tickOffset.offset > tickOffsets.get(0).offset) {
                            isTrainingContinue = true;
                            startMainTimer();
                            startMeasuringService();
                        }
                    } else {
                        mChronometer.stop();
                    }
                }
                return;
            }
        }

        mTrainingTimer.setTimeInSec(tickOffsets.get(tickOffsets.size() - 1).offset);
        if (remainingCoundownTimer != null) {
            remainingCoundownTimer.cancel();
            remainingCoundownTimer = null;
        }
        currentRemainingtime = (session.durationInSeconds - mTrainingTimer.getTimeInSecond())
                * 1000;
        mRemainingTime.setText(String.format("%02d:%02d", 0, 0));
        mTrainingSeekBar.setProgress(mTrainingTimer.getTimeInSecond());
        progressview.setProgress(mTrainingTimer.getTimeInSecond());

    }

    /**
     * Jumps back to the latest tick more than 5 s behind, so a press just after a stage starts
     * goes to the stage before. Example: with ticks 0, 300 and 600, a press at 400 s goes to 300
     * and at 302 s to 0. If not paused and the tick is before the last, it restarts the
     * chronometer, measuring and the stage's coach clip.
     */
    public void gotoPrevTickIndex() {
        for (int i = tickOffsets.size() - 1; i >= 0; --i) {
            final TickOffset tickOffset = tickOffsets.get(i);
            if (tickOffset.offset < (mTrainingTimer.getTimeInSecond() - 5)) {
                mTrainingTimer.setTimeInSec(tickOffset.offset);
                if (mLocation == 1) {
                    LocationService.offset = tickOffset.offset;
                }
                currentRemainingtime = (session.durationInSeconds - tickOffset.offset) * 1000;
                if (!isRunningPause) {
                    resumeTrainingTimers();
                    if (tickOffset.offset >= tickOffsets.get(0).offset && //first tick offset
                            tickOffset.offset <= tickOffsets.get(tickOffsets.size() - 1).offset &&
                            tickOffset.offset < tickOffsets.get(tickOffsets.size() - 1).offset) {
                        isTrainingContinue = true;
                        startMainTimer();
                        startMeasuringService();
                        updateCurrentTick(tickOffsets.get(i));
                    }
                }
                return;
            }
        }
        // Reached when no tick qualifies, e.g. 3 s into a session starting at 0. Coach audio stops
        // and the timer returns to 0, with the first stage shown and the full duration as
        // remaining time.
        if (mCoachAudioPlayerHelper.isPlaying()) {
            mCoachAudioPlayerHelper.stop();
            VolumeControl.sharedVolumeControl().exitLowVolumeMode();
        }
        mTrainingTimer.setTimeInSec(0);

        if (tickOffsets.size() > 0) {
            final TickOffset tickOffset = tickOffsets.get(0);
            setScreenState(tickOffset.textDescription);
            updateBackground(tickOffset.offset);
        }

        currentRemainingtime = session.durationInSeconds * 1000;
        resumeTrainingTimers();
        int secs = (int) (currentRemainingtime / 1000) % 60;
        int mins = (int) ((currentRemainingtime / (60 * 1000)) % 60);
        int hrs = (int) ((currentRemainingtime / (60 * 60 * 1000)) % 24);
        if (currentRemainingtime < 3600000) {
            mRemainingTime.setText(String.format("%02d:%02d", mins, secs));
        } else {
            mRemainingTime.setText(String.format("%02d:%02d:%02d", hrs, mins, secs));
        }
    }

    /**
     * pauseMyWorkout(true) is the user pause; false is used on completion.
     */
    public void pauseMyWorkout() {
        pauseMyWorkout(true);
    }

    /**
     * isPause true shows the paused UI, pauses training, sends a pause event and plays the pause
     * sound; false stops training and sends a correct-finish event. Both cancel the countdown,
     * stop the chronometer, show the remaining time, refresh pace, stop measuring and save the
     * figures.
     */
    public void pauseMyWorkout(boolean isPause) {
        if (isPause) {
            setScreenStatePaused();
        }
        if (state != SessionInProgressState.kPlayBackStateComplete) {
            state = SessionInProgressState.kPlayBackStatePlaying;
        }
        if (mCoachAudioPlayerHelper.isPlaying()) {
            VolumeControl.sharedVolumeControl().enterLowVolumeMode();
        } else {
            VolumeControl.sharedVolumeControl().exitLowVolumeMode();
        }
        if (isPause) {
            pauseTraining();

            Map<String, String> flurryParam = new HashMap<>();
            flurryParam.put("programType", String.valueOf(mProgramId));
            flurryParam.put("trainingId", String.valueOf(mSessionId));
            PrtApplication.getAnalytics().sendEvent("Training_Pause_Run",
                    flurryParam);

        } else {
            stopTraining();

            Map<String, String> flurryParam = new HashMap<>();
            flurryParam.put("programType", String.valueOf(mProgramId));
            flurryParam.put("trainingId", String.valueOf(mSessionId));
            flurryParam.put("finishType", "correct");
            PrtApplication.getAnalytics().sendEvent("Program_Training_Finish",
                    flurryParam);
        }
        // Cancelled but not nulled, so resumeMyWorkout restarts it and updateCurrentTick does not
        // create another.
        if (remainingCoundownTimer != null) {
            remainingCoundownTimer.cancel();
        }
        try {
            pauseTime = (String) mChronometer.getText();
            mChronometer.stop();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (currentRemainingtime != 0) {
            int secs = (int) (currentRemainingtime / 1000) % 60;
            int mins = (int) ((currentRemainingtime / (60 * 1000)) % 60);
            int hrs = (int) ((currentRemainingtime / (60 * 60 * 1000)) % 24);
            if (currentRemainingtime < 3600000) {
                mRemainingTime.setText(String.format("%02d:%02d", mins, secs));
            } else {
                mRemainingTime.setText(String.format("%02d:%02d:%02d", hrs, mins, secs));
            }
        } else {
            mRemainingTime.setText(String.format("%02d:%02d", 0, 0));
        }

        // Outdoors, records where in the route the pause begins, so the path can be split there.
        if (mLocation == 1) {
            CoordsContainer.getInstance().breakPoint.add(CoordsContainer.getInstance().myPath
                    .size());
        }

        long currentTime = SystemClock.elapsedRealtime() - mChronometer.getBase();
        paceUnitItem = User.getCurrentUser().getUserProfile().pacePreference;
        mPace.setText(UnitsUtils.paceCalculationStr(getCurrentTrainingDistanceInMeters(),
                currentTime, paceUnitItem));
        stopMeasuringDistanceService();

        //save current state
        saveSessionState();
        if (isPause) {
            AudioDataUtils.playPauseAudioSound();
        }
        setCameraButtonVisibilityForPausedState();
    }

    /**
     * The camera is offered only outdoors with fewer than the maximum photos. This runs after
     * pausing and after each photo.
     */
    private void setCameraButtonVisibilityForPausedState() {
        if (mLocation == 1 && sessionInProgress.photoList.size() <
                MAX_PHOTOS_COUNT_FOR_SESSION) {

            mPictureTakingButton.setVisibility(View.VISIBLE);
        } else {
            mPictureTakingButton.setVisibility(View.GONE);
        }
    }

    /**
     * Reverses a pause. It resets the location counter, clears the pause flag and restarts the
     * chronometer and measuring if training was running. It then resumes the timer without
     * creating a new one, restarts the countdown, resumes music and coach polling, and hides the
     * camera button.
     */
    public void resumeMyWorkout() {
        setScreenStateResumed();
        CoordsContainer.getInstance().locationCount = 0;
        isRunningPause = false;
        if (isTrainingContinue) {
            startMainTimer();
            startMeasuringService();
        }
        mPauseButton.setVisibility(View.VISIBLE);

        startTraining(false);

        if (remainingCoundownTimer != null) {
            resumeTrainingTimers();
        }

        if (!PlayerState.getSingletonObject().isNoMusic()) {
            try {
                PlayerState.getSingletonObject().getBg_mediaplayer().start();
                startPlayProgressUpdater();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }

        AudioDataUtils.playStartAudioSound();

        mLockView.setLockButtonEnabled(true);

        Map<String, String> flurryParam = new HashMap<>();
        flurryParam.put("programType", String.valueOf(mProgramId));
        flurryParam.put("trainingId", String.valueOf(mSessionId));
        PrtApplication.getAnalytics().sendEvent("Training_Pause_End", flurryParam);

        mPictureTakingButton.setVisibility(View.GONE);
    }

    /**
     * Stops measuring, the timer and the main timer, then releases the layout's drawables.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopMeasuringDistanceService();
        mTrainingTimer.stop();
        if (mMainTimerTask != null) {
            mMainTimerTask.cancel();
        }
        if (mMainTimer != null) {
            mMainTimer.cancel();
        }

        // destroy the views and free the memory
        CommonUtils.unbindDrawables(mWorkoutContainer);
        System.gc();
    }

    /**
     * Binds volume control to the background music player. It must run after
     * mCoachAudioPlayerHelper exists, because setSound is called on it.
     */
    private void configureVolumeControl() {
        VolumeControl.sharedVolumeControl().configure(this, PlayerState.getSingletonObject()
                .getBg_mediaplayer());
        VolumeControl.sharedVolumeControl().startVolumeMonitor();
        mCoachAudioPlayerHelper.setSound();
    }

    @Override
    protected void onStart() {
        super.onStart();
        mGoogleAnalyticsHelper.sendScreenView("Workout Description Screen");
    }

    /**
     * Runs on the timer thread and posts the stat update to the UI thread, where views may be
     * touched; it skips updates while paused.
     */
    private class Heartbeat extends TimerTask {

        private double previousDistanceInMeters = 0;

        @Override
        public void run() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (isRunningPause) {
                        return;
                    }
                    double distanceValueMeter = getCurrentTrainingDistanceInMeters();
                    distanceUnitItem = User.getCurrentUser().getUserProfile().unitPreference;
                    // The distance text changes only when distance is above
                    // previousDistanceInMeters, which starts at 0, so a zero distance leaves the
                    // text as set elsewhere.
                    if (distanceValueMeter > previousDistanceInMeters) {
                        switch (distanceUnitItem) {
                            case 0:
                                mDistance.setText(String.format(Locale.ENGLISH, "%.2f",
                                        UnitsUtils.convertToMiles(distanceValueMeter)));
                                mDistanceUnit.setText(getString(R.string.unit_miles));
                                break;
                            case 1:
                                mDistance.setText(String.format(Locale.ENGLISH, "%.2f",
                                        UnitsUtils.convertToKms(distanceValueMeter)));
                                mDistanceUnit.setText(getString(R.string.km));
                                break;
                        }
                    }
                    int currentWeight = (int) User.getCurrentUser().getUserProfile().weight;
                    long currentTime = SystemClock.elapsedRealtime() - mChronometer.getBase();
                    final long calories = UnitsUtils.calculateCalories(UnitsUtils.convertToKms
                            (distanceValueMeter), currentWeight);
                    mCalories.setText(String.format("%d", calories));
                    paceUnitItem = User.getCurrentUser().getUserProfile().pacePreference;
                    mPace.setText(UnitsUtils.paceCalculationStr(distanceValueMeter, currentTime,
                            paceUnitItem));

                }
            });
        }
    }

    /**
     * On Android O and later, re-applies the chronometer's own base on the UI thread every 2.5 s
     * while not paused, which makes it redraw its text.
     */
    private class MainTimerTask extends TimerTask {

        @Override
        public void run() {
            runOnUiThread(() -> {
                if (!isRunningPause) {
                    mChronometer.setBase(mChronometer.getBase());
                }
            });
        }
    }

    /**
     * Gets second and stage callbacks from TrainingTimer, with the warm-up setting and pre-last
     * tick captured when training starts.
     */
    private class WorkoutOnTrainingTimerListener implements TrainingTimer.OnTrainingTimerListener {

        private boolean isWarmupCooldownTurnedOn;

        private int preLastTick;

        private WorkoutOnTrainingTimerListener(boolean isWarmupCooldownTurnedOn, int preLastTick) {
            this.isWarmupCooldownTurnedOn = isWarmupCooldownTurnedOn;
            this.preLastTick = preLastTick;
        }

        @Override
        public void onChangeTime(final int secondCount) {
            // Moves the seek bar and progress view to the timer's second, and updates the
            // background each second.
            Log.v("onChangeTime", "secondCount = " + secondCount);
            mTrainingSeekBar.setProgress(secondCount);
            progressview.setProgress(secondCount);
            if (secondCount >= 1) {
                // With warm-up/cool-down off, reaching the pre-last tick skips the cool-down;
                // ticks …, 1500, 1800 jump from 1500 to 1800.
                if (!isWarmupCooldownTurnedOn && secondCount == preLastTick) {// warm-up/cool-down
                    // turned off and the pre-last tick reached

                    gotoNextTickIndex();
                    Map<String, String> flurryParam = new HashMap<>();
                    flurryParam.put("programType", String.valueOf(mProgramId));
                    flurryParam.put("trainingId", String.valueOf(mSessionId));
                    PrtApplication.getAnalytics().sendEvent("Training_Stage_Skeep",
                            flurryParam);

                }
                mTrainingSeekBar.setProgress(secondCount);
                progressview.setProgress(secondCount);
            }
            updateBackground(secondCount);
        }

        @Override
        public void onChangeTick(final TickOffset offset) {
            try {
                // Ignored once the activity is finishing.
                if (offset != null && !isFinishing()) {
                    updateCurrentTick(offset);
                    updateBackground(offset.offset);
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }

        /**
         * Marks completion, stops measuring and the countdown, and shows 00:00. Unless a stage was
         * skipped by hand, it sets the chronometer to the full session (warm-up on) or to the
         * session without warm-up and cool-down, plus 100 ms. Example: 1800 s with 300 s on each
         * side gives 1200100 ms, shown as 20:00. It then stops, saves and hands over to
         * processTrainingCompletion.
         */
        @Override
        public void onFinish() {
            Log.i(TAG, "training completed");

            state = SessionInProgressState.kPlayBackStateComplete;
            stopMeasuringDistanceService();
            currentRemainingtime = 0;
            try {
                if (remainingCoundownTimer != null) {
                    remainingCoundownTimer.cancel();
                }
                remainingCoundownTimer = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
            mRemainingTime.setText(String.format("%02d:%02d", 0, 0));
            mChronometer.stop();

            if (!isTickManuallyChanged && isWarmupCooldownTurnedOn) {
                mChronometer.setBase(SystemClock.elapsedRealtime() - session.durationInSeconds *
                        1000 - 100);
            } else if (!isTickManuallyChanged) {
                mChronometer.setBase(SystemClock.elapsedRealtime() -
                        getSessionDurationWithoutWarmUpCoolDown() - 100);
            }
            stopTraining();
            saveSessionState();
            processTrainingCompletion();
        }
    }

}
