/*
 * Shows the results of one finished run and lets the user rate it, add a note, share it, open its
 * map or split stats, edit its distance and time, or delete it. The run is either a program
 * session or a just-run session, loaded from the local database by an id in the launching intent.
 * onCreate binds the views, reads the mode, fills every label from the loaded SessionInProgress
 * and wires the edit panel. It then installs two global-layout listeners: one reacts to the soft
 * keyboard, the other fixes minimum heights. Dialog fragments report back through onDismiss, keyed
 * by their tag, and each change is written to the table that mIsJustRun selects while the screen
 * switches between a stats state and an edit state.
 */
package com.teldebex.prt.activities;

import android.content.Intent;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import com.teldebex.prt.PrtApplication;
import com.teldebex.prt.R;
import com.teldebex.prt.fragments.AddSeeNoteObliqueDialogFragment;
import com.teldebex.prt.fragments.BaseObliqueDialogFragment;
import com.teldebex.prt.fragments.OkCancelObilqueDialogFragment;
import com.teldebex.prt.fragments.RateRunObliqueDialogFragment;
import com.teldebex.prt.fragments.ShareEditDeleteObliqueDialogFragment;
import com.teldebex.prt.fragments.ShareObliqueDialogFragment;
import com.teldebex.prt.listeners.DialogFragmentListener;
import com.teldebex.prt.managers.RateAppManager;
import com.teldebex.prt.model.Program;
import com.teldebex.prt.model.Session;
import com.teldebex.prt.model.SessionInProgress;
import com.teldebex.prt.model.User;
import com.teldebex.prt.model.WeatherType;
import com.teldebex.prt.tools.DecimalValueFilter;
import com.teldebex.prt.tools.FontHelper;
import com.teldebex.prt.ui.activities.home.NewHomeActivity;
import com.teldebex.prt.utils.CommonUtils;
import com.teldebex.prt.utils.LangUtils;
import com.teldebex.prt.utils.SimpleOrientationListener;
import com.teldebex.prt.utils.StringUtils;
import com.teldebex.prt.utils.UnitsUtils;
import com.teldebex.prt.views.CustomTimePicker;
import com.teldebex.prt.views.ObliqueLayout;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Acts as the result listener for every dialog it opens, as the click listener for the split-stat
 * icon, and as the touch listener that gives the split-stat and map icons their press feedback.
 */
public class PostWorkoutActivity extends PrtBaseActivity implements DialogFragmentListener, View.OnClickListener,
        View.OnTouchListener {
    /**
     * Height threshold in dp, compared against mDisplayHeightDp. Screens below it hide the edit
     * hint text and add padding to the stats/edit container's minimum height.
     */
    private static final int MIN_DISPLAY_SIZE_WITH_TEXT = 550;

    /**
     * Values of the "postWorkoutMode" intent extra. A missing extra reads as POST_WORKOUT.
     * POST_WORKOUT ends with a Done button and sends back presses to onDoneClicked. TRAINING_STATS
     * shows a Share button and uses the normal back behaviour.
     */
    public static final int POST_WORKOUT = 0;
    public static final int TRAINING_STATS = 1;

    /**
     * Intent extra key for SplitStatActivity. It is true when the split icon was tapped and false
     * when rotating the device opened that screen.
     */
    public static final String BY_BUTTON = "byButton";

    private static final int MAX_PURCHASED_BEFORE_PROMO = 2;

    /**
     * Mode read once in onCreate. initToolbar, initBottomButton, the share popup, deletion, back
     * handling and onStart all branch on it.
     */
    private int mMode;
    /**
     * True only between setEditState and setPostWorkoutState. The menu callbacks read it to choose
     * which toolbar item to show.
     */
    private boolean mIsEditing = false;
    /**
     * Set in initValues and read by every database write and every outgoing intent, to pick
     * between the just-run table/extra key and the program-session one.
     */
    private boolean mIsJustRun;
    /**
     * Language id from CommonUtils. The value 0 makes initFonts and the edit menu item keep their
     * default typeface.
     */
    private int mLocale;

    private View mRootLayout;
    private ViewGroup mObliqueLayoutsContainer;
    private ScrollView mObliqueLayoutsContainerScroll;
    private ViewGroup mFirstBlock;
    private View mStatsContainer;
    private View mBottomButton;
    private TextView mBottomButtonLabel;

    private View mEditContainer;
    private View mEditRunTimeButton;
    private View mEditRunTimeContainer;
    private View mEditRunText;

    private CustomTimePicker mEditRunTime;

    private ObliqueLayout mStatsEditRunContainer;

    private View mRateContainer;
    private View mNoteContainer;
    private ImageView mSplitStat;
    private ImageView mMapIcon;

    private TextView mDay;
    private TextView mTemperature;
    private TextView mTemperatureUnit;
    private TextView mTime;
    private TextView mTimeUnit;
    private TextView mWeekNumber;
    private TextView mDayNumber;
    private TextView mDistance;
    private TextView mDistanceUnit;
    private TextView mCalories;
    private TextView mPace;
    private TextView mPaceUnit;
    private TextView mRateLabel;
    private TextView mNoteLabel;

    private EditText mEditRunDistance;
    private View mEditRunDistanceContainer;
    private View mEditRunDistanceButton;
    private TextView mEditRunDistanceUnit;

    private SimpleOrientationListener mOrientationListener;

    /**
     * The run being displayed. After initValues it is never null, and the save listener updates
     * its timer, distance, pace and calories in place.
     */
    private SessionInProgress mCurrentSessionInProgress;

    /**
     * These four hold -1 until initMinHeights measures them on a layout pass. Each is assigned
     * once; after that the negative guards skip it.
     */
    private int mObliqueLayoutsContainerMinHeight = -1;
    private int mStatsEditRunContainerMinHeight = -1;
    private int mStatsEditRunContainerOriginalHeight = -1;
    /**
     * Layout weight of the stats/edit container as first measured. The keyboard listener restores
     * it when the keyboard closes.
     */
    private float mStatsEditRunContainerOriginalWeight = -1;

    /**
     * Screen height in dp, computed in onCreate. For example, 1920 px at density 3.0 gives 640 dp,
     * which is above MIN_DISPLAY_SIZE_WITH_TEXT.
     */
    private float mDisplayHeightDp;

    /**
     * The order matters. The layout must be inflated before any findViewById, mMode must be read
     * before initToolbar, mLocale before initFonts, and initValues must load the session before
     * initEditState and sendOpenEvent dereference it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        mDisplayHeightDp = (metrics.heightPixels / metrics.density);

        // Sets the content layout inside the navigation drawer. Every lookup below depends on it.
        initNavigationDrawer(R.layout.activity_post_workout, -1, false);

        initFieldsIds();

        mMode = getIntent().getIntExtra("postWorkoutMode", POST_WORKOUT);

        initToolbar();

        mLocale = CommonUtils.getLocalizationLanguage(this);

        initDynamicFieldsIds();
        initFonts();

        initValues();
        initEditState();

        initKeyboardResponse();
        initMinHeights();

        sendOpenEvent();
        animateEntrance();
    }

    /**
     * Binds the containers that initKeyboardResponse and initMinHeights measure and resize.
     */
    private void initFieldsIds() {
        mRootLayout = findViewById(R.id.post_workout_root);

        mObliqueLayoutsContainer = findViewById(R.id.post_workout_oblique_layouts_container);
        mObliqueLayoutsContainerScroll = findViewById(R.id.post_workout_oblique_layouts_container_scroll);
        mFirstBlock = findViewById(R.id.post_workout_1st_block);
        mStatsEditRunContainer = findViewById(R.id.post_workout_stats_edit_run_container);
    }

    /**
     * Binds the stats, rate, note and edit-panel views. The split-stat icon gets both listeners:
     * onTouch returns false, so its click still fires after the alpha feedback.
     */
    private void initDynamicFieldsIds() {
        mMapIcon = findViewById(R.id.post_workout_map_icon);
        mDay = findViewById(R.id.post_workout_day);
        mTemperature = findViewById(R.id.post_workout_temperature);
        mTemperatureUnit = findViewById(R.id.post_workout_temperature_unit);
        mTime = findViewById(R.id.post_workout_time);
        mTimeUnit = findViewById(R.id.post_workout_time_unit);
        mWeekNumber = findViewById(R.id.post_workout_week_number);
        mDayNumber = findViewById(R.id.post_workout_day_number);

        mDistance = findViewById(R.id.post_workout_distance);
        mDistanceUnit = findViewById(R.id.post_workout_distance_unit);
        mCalories = findViewById(R.id.post_workout_calories);
        mPace = findViewById(R.id.post_workout_pace);
        mPaceUnit = findViewById(R.id.post_workout_pace_unit);

        mRateLabel = findViewById(R.id.post_workout_rate_label);
        mNoteLabel = findViewById(R.id.post_workout_note_label);
        mBottomButton = findViewById(R.id.post_workout_bottom_button);
        mBottomButtonLabel = findViewById(R.id.post_workout_bottom_button_label);

        mStatsContainer = findViewById(R.id.post_workout_stats_container);
        mEditContainer = findViewById(R.id.edit_run_container);
        mEditRunDistanceButton = findViewById(R.id.edit_run_distance_button);
        mEditRunTimeButton = findViewById(R.id.edit_run_time_button);

        mEditRunDistanceContainer = findViewById(R.id.edit_run_distance_container);
        mEditRunTimeContainer = findViewById(R.id.edit_run_time_container);

        mEditRunDistance = findViewById(R.id.edit_run_distance);
        mEditRunDistanceUnit = (TextView)findViewById(R.id.edit_run_distance_unit);
        mEditRunTime = findViewById(R.id.edit_run_time);
        mEditRunText = findViewById(R.id.edit_run_text);

        mSplitStat = findViewById(R.id.post_workout_split_stat);

        mSplitStat.setOnTouchListener(this);
        mSplitStat.setOnClickListener(this);

        // Restricts the typed distance to decimal input, so the save listener normally parses a
        // number.
        mEditRunDistance.setKeyListener(new DecimalValueFilter());
    }

    /**
     * Logs that the screen opened, tagged with the session's program and id. It must run after
     * initValues.
     */
    public void sendOpenEvent() {
        Map<String, String> map = new HashMap<>();
        map.put("programType", String.valueOf(mCurrentSessionInProgress.programId));
        map.put("trainingId", String.valueOf(mCurrentSessionInProgress.id));
        PrtApplication.getAnalytics().sendEvent("Training_Statistics_Open", map);
    }

    /**
     * In POST_WORKOUT mode the Up arrow is hidden, and leaving goes through onDoneClicked from the
     * bottom button or back.
     */
    @Override
    protected void initToolbar() {
        super.initToolbar();

        if (mMode == POST_WORKOUT) {
            ActionBar actionBar = getSupportActionBar();

            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(false);
            }
        }
    }

    /**
     * Works in two passes on a non-empty tag. The first pass re-enables the control that was
     * disabled when its dialog opened, which also happens on cancel. The second pass acts only
     * when the dialog returned an intent; unknown tags and unknown result codes do nothing.
     */
    @Override
    public void onDismiss(String dialogFragmentTag, Intent dialogFragmentLaunchIntent) {
        if (!StringUtils.isNullOrEmpty(dialogFragmentTag)) {
            switch (dialogFragmentTag) {
                case "add_see_note_dialog":
                    mNoteContainer.setEnabled(true);
                    break;
                case "share_dialog":
                    mBottomButton.setEnabled(true);
                    break;
                case "rate_run_dialog":
                    mRateContainer.setEnabled(true);
                    break;
            }

            if (dialogFragmentLaunchIntent == null) {
                return;
            }

            switch (dialogFragmentTag) {
                case "add_see_note_dialog":
                    dialogFragmentLaunchIntent.getIntExtra("addSeeMode", 0);
                    String newNoteContent = dialogFragmentLaunchIntent.getStringExtra("newNoteContent");
                    // The in-memory note is updated before refreshNoteContainer runs, so the label
                    // and the dialog mode flip between add and see according to the new content.
                    mCurrentSessionInProgress.note = newNoteContent;
                    refreshNoteContainer();

                    if (mIsJustRun) {
                        getPrtDbAdapter().updateJustRunSessionNote(mCurrentSessionInProgress.id, mCurrentSessionInProgress.note);
                    } else {
                        getPrtDbAdapter().updateSessionInProgressNote(mCurrentSessionInProgress.id, mCurrentSessionInProgress.note);
                    }
                    break;
                case "share_dialog":
                    // Actions 0 and 1 each open ShareEdit with a channel name. The default -1 and
                    // any other value do nothing.
                    int action = dialogFragmentLaunchIntent.getIntExtra("shareAction", -1);
                    switch (action) {
                        case 0:
                            startShareActivity("Facebook");
                            break;
                        case 1:
                            startShareActivity("Mail");
                            break;
                    }
                    break;
                case "share_edit_delete_dialog":
                    // 1 deletes the run right away and 2 switches to the edit panel. The default 0
                    // does nothing.
                    int result = dialogFragmentLaunchIntent.getIntExtra("shareEditDeleteAction", 0);

                    if (result == 1) {
                        processWorkoutDeletion();
                    }
                    else if (result == 2) {
                        setEditState();
                    }
                    
                    break;
                case "rate_run_dialog":
                    // The rating redraws the icon, label and alpha first, then is stored in the
                    // table matching the session kind. A missing extra gives 0, the unrated state.
                    int rate = dialogFragmentLaunchIntent.getIntExtra("rating", 0);
                    refreshRateContainer(rate);

                    if (mIsJustRun) {
                        getPrtDbAdapter().updateJustRunSessionRating(mCurrentSessionInProgress.id, rate);
                    } else {
                        getPrtDbAdapter().updateSessionInProgressRating(mCurrentSessionInProgress.id, rate);
                    }

                    break;
                case "okCancelDeleteDialog":
                    // Only action 1, the confirmation from showDeleteDialog, deletes the run.
                    int action2 = dialogFragmentLaunchIntent.getIntExtra("dialogAction", 0);
                    if(action2 == 1){
                        processWorkoutDeletion();
                    }
                    
                    break;
            }
        }
    }

    /**
     * The edit-mode item uses a TextView action view. Clicks on an action view do not reach
     * onOptionsItemSelected, so the delete handler is attached to the view itself.
     * invalidateOptionsMenu rebuilds the menu, so this re-runs whenever mIsEditing changes.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_post_workout, menu);

        if (mIsEditing) {
            MenuItem item = menu.findItem(R.id.menu_edit_run);

            TextView itemText = (TextView) item.getActionView();

            if (mLocale != 0) {
                itemText.setTypeface(FontHelper.getTypeface(R.string.font_oswald_regular));
            }

            itemText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showDeleteDialog();
                }
            });
        }

        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Exactly one of the two items is visible: the share/edit/delete popup trigger in stats
        // state, or the delete item in edit state.
        menu.findItem(R.id.menu_post_workout).setVisible(!mIsEditing);
        menu.findItem(R.id.menu_edit_run).setVisible(mIsEditing);

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware menu key opens the same popup as the toolbar item.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            showShareEditDeletePopup();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_post_workout) {
            showShareEditDeletePopup();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * The Share choice is offered only in POST_WORKOUT mode. The chosen action comes back in
     * onDismiss under "share_edit_delete_dialog", where 1 deletes and 2 edits.
     */
    private void showShareEditDeletePopup() {
        boolean showShare = mMode == POST_WORKOUT;

        Bundle shareEditDeleteBundle = new Bundle();
        shareEditDeleteBundle.putBoolean("showShareButton", showShare);
        shareEditDeleteBundle.putInt("popupShapeType", 2);
        shareEditDeleteBundle.putInt("locale", mLocale);
        shareEditDeleteBundle.putInt("popupGravity", 55);

        BaseObliqueDialogFragment shareEditDeleteDialogFragment = new ShareEditDeleteObliqueDialogFragment();
        shareEditDeleteDialogFragment.setArguments(shareEditDeleteBundle);
        shareEditDeleteDialogFragment.addListener(this);
        shareEditDeleteDialogFragment.show(getSupportFragmentManager(), "share_edit_delete_dialog");
    }

    /*
     * Workflow methods
     */
    private void initFonts() {
        // Locale 0 keeps the layout's fonts. Any other locale gets the same typeface on every stat
        // label, unit and edit-panel label, including views looked up only here.
        if (mLocale == 0) return;

        Typeface font = FontHelper.getTypeface(R.string.font_oswald_regular);

        mDay.setTypeface(font);
        mTemperature.setTypeface(font);
        mDistance.setTypeface(font);
        mDistanceUnit.setTypeface(font);
        mTime.setTypeface(font);
        mPace.setTypeface(font);
        mPaceUnit.setTypeface(font);
        mRateLabel.setTypeface(font);
        mNoteLabel.setTypeface(font);
        mBottomButtonLabel.setTypeface(font);
        mEditRunDistanceUnit.setTypeface(font);
        mEditRunTime.setLabelsTypeface(font);

        ((TextView)findViewById(R.id.post_workout_temperature_degrees_symbol)).setTypeface(font);
        ((TextView)findViewById(R.id.post_workout_distance_label)).setTypeface(font);
        ((TextView)findViewById(R.id.post_workout_distance_label_colon)).setTypeface(font);
        ((TextView)findViewById(R.id.post_workout_time_unit)).setTypeface(font);
        ((TextView)findViewById(R.id.post_workout_calories_unit)).setTypeface(font);
        ((TextView)findViewById(R.id.post_workout_pace_slash)).setTypeface(font);

        ((TextView)findViewById(R.id.edit_run_distance_button_label)).setTypeface(font);
        ((TextView)findViewById(R.id.edit_run_time_button_label)).setTypeface(font);
        ((TextView)findViewById(R.id.placeholder)).setTypeface(font);
    }

    /**
     * A positive program-session id takes precedence over a positive just-run id. If neither loads
     * a session, an empty SessionInProgress is shown and treated as a program session. The init
     * steps that follow each read mCurrentSessionInProgress.
     */
    private void initValues() {
        Intent intent = getIntent();

        int sessionInProgressId = intent.getIntExtra("sessionInProgressId", -1);
        int justRunSessionId = intent.getIntExtra("justRunSessionId", -1);

        if (sessionInProgressId > 0) {
            mIsJustRun = false;

            mCurrentSessionInProgress = getPrtDbAdapter().getSessionInProgress(sessionInProgressId);
        } else if (justRunSessionId > 0) {
            mIsJustRun = true;

            mCurrentSessionInProgress = getPrtDbAdapter().getJustRunSession(justRunSessionId);
        }

        if (mCurrentSessionInProgress == null) {
            mIsJustRun = false;
            mCurrentSessionInProgress = new SessionInProgress();
        }

        initDates();
        initProgramData();
        initWeatherAndLocation();
        initStats();
        initMap();
        // This step also assigns mRateContainer and mNoteContainer, which onDismiss later
        // re-enables.
        initRateAndNote();
        initBottomButton();
    }

    /**
     * One formatter is reused with three patterns in the locale for mLocale. An English completion
     * time of 19:30 on the 5th of March gives "05 March", the weekday name and "07:30 PM", because
     * hh is the 12-hour field.
     */
    private void initDates() {
        SimpleDateFormat dateFormatter = new SimpleDateFormat("dd MMMM", new Locale(LangUtils.getLocalizationLanguageNameById(mLocale)));
        mDay.setText(dateFormatter.format(mCurrentSessionInProgress.completionDate));

        dateFormatter.applyPattern("EEEE");
        TextView dayView = findViewById(R.id.post_workout_day_of_week);
        dayView.setText(dateFormatter.format(mCurrentSessionInProgress.completionDate));

        dateFormatter.applyPattern("hh:mm a");
        TextView timeView = findViewById(R.id.post_workout_complete_time);
        timeView.setText(dateFormatter.format(mCurrentSessionInProgress.completionDate));
    }

    private void initProgramData() {
        // Just-run sessions blank the week and day numbers and make their labels INVISIBLE rather
        // than GONE, so the header keeps its layout. The program name is replaced by the
        // upper-cased just-run string.
        if (mIsJustRun) {
            mWeekNumber.setText("");
            mDayNumber.setText("");
            findViewById(R.id.txt_week).setVisibility(View.INVISIBLE);
            findViewById(R.id.txt_day).setVisibility(View.INVISIBLE);
            TextView programNameView = findViewById(R.id.post_workout_program_name);
            programNameView.setText(getString(R.string.just_run).toUpperCase());
        } else {
            // Program sessions look up their Session for the week and day numbers, and their
            // Program for the localized title.
            Session sessionInProgress = getPrtDbAdapter().getSession(mCurrentSessionInProgress.sessionId);
            mWeekNumber.setText(String.valueOf(sessionInProgress.week));
            mDayNumber.setText(String.valueOf(sessionInProgress.day));

            Program program = getPrtDbAdapter().getProgram(mCurrentSessionInProgress.programId);
            TextView titleView = findViewById(R.id.post_workout_program_name);
            titleView.setText(LangUtils.getLanguageString(program.title));
        }
    }

    /**
     * Location 0 shows the indoor icon and hides the weather block; 1 shows the outdoor icon and
     * the weather. Any other value leaves imageRes at 0 and clears the location icon.
     */
    private void initWeatherAndLocation() {
        View weatherContainer = findViewById(R.id.post_workout_weather_container);
        int imageRes = 0;

        if (mCurrentSessionInProgress.location == 0) {
            imageRes = R.drawable.indoor;

            weatherContainer.setVisibility(View.GONE);
        } else if (mCurrentSessionInProgress.location == 1) {
            imageRes = R.drawable.outdoor;

            boolean isWeatherEmpty = mCurrentSessionInProgress.weather == 0;
            // -65535 marks a missing temperature
            boolean isTemperatureEmpty = mCurrentSessionInProgress.temperature == WeatherType.NO_TEMPERATURE;

            weatherContainer.setVisibility(View.VISIBLE);
            ImageView weatherIcon = findViewById(R.id.post_workout_weather_icon);

            // A weather value of 0 hides the icon, and the icon's hidden state is never undone
            // here.
            if (isWeatherEmpty) {
                weatherIcon.setVisibility(View.GONE);
            }

            if (isTemperatureEmpty) {
                mTemperature.setVisibility(View.GONE);
                mTemperatureUnit.setVisibility(View.GONE);
                findViewById(R.id.post_workout_temperature_degrees_symbol).setVisibility(View.GONE);
            }

            // Weather codes 1 to 5 pick an icon. Any other code clears the image.
            switch (mCurrentSessionInProgress.weather) {
                case 1:
                    weatherIcon.setImageResource(R.drawable.weather_clear);
                    break;
                case 2:
                    weatherIcon.setImageResource(R.drawable.weather_half_clear);
                    break;
                case 3:
                    weatherIcon.setImageResource(R.drawable.weather_cloud);
                    break;
                case 4:
                    weatherIcon.setImageResource(R.drawable.weather_rain);
                    break;
                case 5:
                    weatherIcon.setImageResource(R.drawable.weather_snow);
                    break;
                default:
                    weatherIcon.setImageResource(0);
                    break;
            }

            // The stored temperature is in Fahrenheit and is converted only when unitPreference is
            // not 0. For example, 68 °F shows as 20 with the Celsius unit. When the temperature is
            // missing the text is still set, but its views are already hidden.
            double temperature = mCurrentSessionInProgress.temperature;
            boolean isInFahrenheit = User.getCurrentUser().getUserProfile().unitPreference == 0;

            mTemperature.setText(String.valueOf(Math.round(isInFahrenheit ? temperature : UnitsUtils.convertFahrenheitToCelsius(temperature))));
            mTemperatureUnit.setText(getResources().getString(isInFahrenheit ? R.string.t_f_unit : R.string.t_c_unit));
        }

        ((ImageView) findViewById(R.id.post_workout_location_icon)).setImageResource(imageRes);
    }

    /**
     * Fills time, pace and distance from the stored values; calories are rounded to a whole
     * number.
     */
    private void initStats() {
        setTime(mCurrentSessionInProgress.timer);
        setPace(mCurrentSessionInProgress.pace);
        setDistance(mCurrentSessionInProgress.distance);
        mCalories.setText(String.valueOf(Math.round(mCurrentSessionInProgress.calories)));
    }

    /**
     * The input is in milliseconds. From 3,600,000 ms (one hour) up, the hours format and hour
     * unit are used. For example, 5,400,000 ms uses "%02d:%02d:%02d", while 1,530,000 ms uses
     * "%01d:%02d" with the minute unit.
     */
    private void setTime(double timerInMilis) {
        boolean areThereHours = timerInMilis >= 3.6E06;

        mTimeUnit.setText(areThereHours ? R.string.share_hour : R.string.share_min);

        String timerFormat = areThereHours ? "%02d:%02d:%02d" : "%01d:%02d";

        mTime.setText(StringUtils.timeToStrMillisMinutesRound(timerFormat, timerInMilis));
    }

    /**
     * The stored pace is divided by 1000 before conversion to seconds per mile or per km.
     * pacePreference picks the unit here, which is a setting separate from the unitPreference used
     * for distance.
     */
    private void setPace(double paceInMilis) {
        boolean isMileMetric = User.getCurrentUser().getUserProfile().pacePreference == 0;
        double pace;
        boolean areThereHours = paceInMilis >= 3600.0;

        paceInMilis /= 1000.0;

        if (isMileMetric) {
            pace = UnitsUtils.convertAbsolutePaceToSecondsPerMile(paceInMilis);
            mPaceUnit.setText(getString(R.string.unit_miles));
        } else {
            pace = UnitsUtils.convertAbsolutePaceToSecondsPerKm(paceInMilis);
            mPaceUnit.setText(getString(R.string.km));
        }

        String timerFormat = areThereHours ? "%02d:%02d:%02d" : "%01d:%02d";

        mPace.setText(StringUtils.timeToStrRound(timerFormat, pace));
    }

    /**
     * unitPreference 0 means miles and anything else kilometres. The shown precision is whatever
     * String.valueOf prints for the converted double.
     */
    private void setDistance(double distanceInMeters) {
        boolean isMileMetric = User.getCurrentUser().getUserProfile().unitPreference == 0;

        if (isMileMetric) {
            mDistance.setText(String.valueOf(UnitsUtils.convertToMiles(distanceInMeters)));
            mDistanceUnit.setText(getString(R.string.unit_miles));
        } else {
            mDistance.setText(String.valueOf(UnitsUtils.convertToKms(distanceInMeters)));
            mDistanceUnit.setText(getString(R.string.km));
        }
    }

    /**
     * The map icon is visible only for outdoor runs (location 1). INVISIBLE keeps its space in the
     * layout. Tapping it opens HistoryMapActivity with the id under the extra key for the session
     * kind.
     */
    private void initMap() {
        if (mCurrentSessionInProgress.location == 1) {
            mMapIcon.setVisibility(View.VISIBLE);
        } else {
            mMapIcon.setVisibility(View.INVISIBLE);
        }

        mMapIcon.setOnTouchListener(this);
        mMapIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(PostWorkoutActivity.this, HistoryMapActivity.class);

                if (mIsJustRun) {
                    intent.putExtra("justRunSessionId", mCurrentSessionInProgress.id);
                } else {
                    intent.putExtra("sessionInProgressId", mCurrentSessionInProgress.id);
                }

                startActivity(intent);
            }
        });
    }

    /**
     * Draws both controls from the stored rating and note.
     */
    private void initRateAndNote() {
        refreshRateContainer(mCurrentSessionInProgress.rating);
        refreshNoteContainer();
    }
    
    /**
     * The container is re-looked-up and its listener re-created on every call, so the captured
     * noteDialogMode matches the current note. An empty or null note dims the container, shows the
     * add label and uses mode 1. Otherwise the container is at full alpha, shows the see label and
     * uses mode 0.
     */
    private void refreshNoteContainer() {
        mNoteContainer = findViewById(R.id.post_workout_note_container);
        
        int noteDialogMode;

        if (StringUtils.isNullOrEmpty(mCurrentSessionInProgress.note)) {
            mNoteContainer.setAlpha(CommonUtils.getTypedValueFloat(R.dimen.alpha_inactive));
            mNoteLabel.setText(getString(R.string.add_note));
            noteDialogMode = 1;
        } else {
            mNoteContainer.setAlpha(1);
            mNoteLabel.setText(getString(R.string.see_note));
            noteDialogMode = 0;
        }

        mNoteContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Disabled until onDismiss receives "add_see_note_dialog", so a second tap cannot
                // stack another dialog.
                mNoteContainer.setEnabled(false);

                BaseObliqueDialogFragment addSeeNoteDialogFragment = new AddSeeNoteObliqueDialogFragment();
                addSeeNoteDialogFragment.addListener(PostWorkoutActivity.this);

                Bundle addSeeNoteBundle = new Bundle();
                addSeeNoteBundle.putInt("addSeeMode", noteDialogMode);
                addSeeNoteBundle.putString("newNoteContent", mCurrentSessionInProgress.note);
                addSeeNoteBundle.putBoolean("isNeededBottomSpace", false);
                addSeeNoteBundle.putInt("locale", mLocale);
                addSeeNoteDialogFragment.setArguments(addSeeNoteBundle);

                addSeeNoteDialogFragment.show(getSupportFragmentManager(), "add_see_note_dialog");

                Map<String, String> map = new HashMap<>();
                map.put("programType", String.valueOf(mCurrentSessionInProgress.programId));
                map.put("trainingId", String.valueOf(mCurrentSessionInProgress.id));
                PrtApplication.getAnalytics().sendEvent("Training_Note_Add", map);
            }
        });
    }

    /**
     * Rating 0 means unrated and dims the container. Values 1 to 4 show their own label and icon
     * at full alpha. Tapping disables the container until the "rate_run_dialog" dismissal
     * re-enables it.
     */
    private void refreshRateContainer(int rate) {
        mRateContainer = findViewById(R.id.post_workout_rate_container);
        ImageView rateIcon = mRateContainer.findViewById(R.id.post_workout_rate_icon);

        mRateContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mRateContainer.setEnabled(false);
                BaseObliqueDialogFragment rateRunDialogFragment = new RateRunObliqueDialogFragment();
                rateRunDialogFragment.addListener(PostWorkoutActivity.this);
                rateRunDialogFragment.show(getSupportFragmentManager(), "rate_run_dialog");
            }
        });

        if (rate == 0) {
            mRateContainer.setAlpha(CommonUtils.getTypedValueFloat(R.dimen.alpha_inactive));
        } else {
            mRateContainer.setAlpha(1);
        }

        int ratingResId = getRatingLabelByType(rate);
        int iconResId = getRatingIconByType(rate);

        mRateLabel.setText(getString(ratingResId));
        rateIcon.setImageResource(iconResId);
    }

    /**
     * Without a "postWorkoutMode" extra the button keeps the layout's label and listener.
     * setPostWorkoutState calls this again to replace the Save listener that setEditState
     * installed.
     */
    private void initBottomButton() {
        if (!getIntent().hasExtra("postWorkoutMode")) return;

        TextView bottomButtonLabelView = mBottomButtonLabel;

        if (mMode == POST_WORKOUT) {
            mBottomButton.setOnClickListener(view -> onDoneClicked());

            bottomButtonLabelView.setText(R.string.done);
        } else if (mMode == TRAINING_STATS) {
            mBottomButton.setOnClickListener(view -> onShareClicked());

            bottomButtonLabelView.setText(R.string.share);
        }
    }

    /**
     * Both branches finish this activity, so it does not stay on the back stack. Home receives the
     * program and session ids, or -1 for both on a just-run session.
     */
    private void onDoneClicked() {
        if (RateAppManager.get().needShowRateScreen()) {
            startActivity(new Intent(this, RateAppActivity.class));
            finish();
        } else {
            startActivity(NewHomeActivity.createIntent(this,
                    !mIsJustRun ? mCurrentSessionInProgress.programId : -1,
                    !mIsJustRun ? mCurrentSessionInProgress.sessionId : -1));
            finish();
        }
    }

    /**
     * The button stays disabled until onDismiss receives "share_dialog". The chosen channel then
     * arrives there as shareAction.
     */
    private void onShareClicked() {
        mBottomButton.setEnabled(false);
        BaseObliqueDialogFragment shareDialogFragment = new ShareObliqueDialogFragment();

        Bundle bundle = new Bundle();
        bundle.putInt("locale", mLocale);
        shareDialogFragment.setArguments(bundle);

        shareDialogFragment.addListener(this);
        shareDialogFragment.show(getSupportFragmentManager(), "share_dialog");

        Map<String, String> map = new HashMap<>();
        map.put("programType", String.valueOf(mCurrentSessionInProgress.programId));
        map.put("trainingId", String.valueOf(mCurrentSessionInProgress.id));
        PrtApplication.getAnalytics().sendEvent("Training_Result_Share", map);
    }

    /**
     * ShareEdit gets the channel name under "Share" and the session id under the key that matches
     * its kind, the same keys the map and split-stat screens use.
     */
    private void startShareActivity(String Share) {
        Intent shareIntent = new Intent(PostWorkoutActivity.this, ShareEdit.class);
        shareIntent.putExtra("Share", Share);

        if (mIsJustRun) {
            shareIntent.putExtra("justRunSessionId", mCurrentSessionInProgress.id);
        } else {
            shareIntent.putExtra("sessionInProgressId", mCurrentSessionInProgress.id);
        }

        startActivity(shareIntent);
    }

    /**
     * Pre-fills the editor with the run's current values. The distance tab starts active and the
     * time tab starts dimmed and hidden. On short screens the hint text is hidden from the start.
     */
    private void initEditState() {
        final float alphaInactive = CommonUtils.getTypedValueFloat(R.dimen.alpha_inactive);

        mEditRunTimeButton.setAlpha(alphaInactive);
        mEditRunTimeContainer.setVisibility(View.GONE);

        if (mDisplayHeightDp < MIN_DISPLAY_SIZE_WITH_TEXT) {
            mEditRunText.setVisibility(View.GONE);
        }

        boolean isMiles = User.getCurrentUser().getUserProfile().unitPreference == 0;
        if (isMiles) {
            // Distance is shown in the same unit that setDistance uses, so the save listener
            // converts it back with the same unitPreference check.
            mEditRunDistance.setText(String.valueOf(UnitsUtils.convertToMiles(mCurrentSessionInProgress.distance)));
            mEditRunDistanceUnit.setText(getString(R.string.unit_miles));
        } else {
            mEditRunDistance.setText(String.valueOf(UnitsUtils.convertToKms(mCurrentSessionInProgress.distance)));
            mEditRunDistanceUnit.setText(getString(R.string.km));
        }
        // The picker holds whole seconds. For example, 1,530,400 ms rounds to 1530 s, and saving
        // multiplies by 1000, so the sub-second part is dropped.
        mEditRunTime.setTime(Math.round(mCurrentSessionInProgress.timer / 1000.0));

        // The two tab listeners mirror each other: the chosen tab goes to full alpha and shows its
        // input, and the other dims and hides its input.
        mEditRunDistanceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mEditRunTimeButton.setAlpha(alphaInactive);
                mEditRunTimeContainer.setVisibility(View.GONE);

                mEditRunDistanceButton.setAlpha(1);
                mEditRunDistanceContainer.setVisibility(View.VISIBLE);
            }
        });

        mEditRunTimeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The keyboard is hidden because the time tab uses a picker rather than the text
                // field.
                hideSoftKeyboard(view);

                mEditRunDistanceButton.setAlpha(alphaInactive);
                mEditRunDistanceContainer.setVisibility(View.GONE);

                mEditRunTimeButton.setAlpha(1);
                mEditRunTimeContainer.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Runs on every global layout of the root. It treats a gap above 128 px between the root
     * height and the visible window frame as an open keyboard.
     */
    private void initKeyboardResponse() {
        final View rootLayout = mRootLayout;

        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                rootLayout.getWindowVisibleDisplayFrame(r);
                int heightDiff = rootLayout.getRootView().getHeight() - (r.bottom - r.top);

                if (heightDiff > 128) {
                    mEditRunText.setVisibility(View.GONE);

                    // Overrides the container's weight while the keyboard is open. The original
                    // weight is restored in the else branch.
                    mStatsEditRunContainer.setWeight(-1);

                    float generalPadding = getResources().getDimension(R.dimen.theme_general_padding);

                    Rect rect = new Rect();
                    mEditRunDistance.getGlobalVisibleRect(rect);
                    // Scrolls just enough to keep the distance field plus one general padding
                    // above the keyboard. For example, a field bottom of 1500 px, a visible bottom
                    // of 1300 px and 32 px of padding scroll by 232 px; zero or a negative offset
                    // means no scroll.
                    int offset = Math.round(rect.bottom - r.bottom + generalPadding);
                    
                    if (offset > 0) {
                        mObliqueLayoutsContainerScroll.scrollBy(0, offset);
                    }
                } else {
                    //keyboard hidden
                    if (mDisplayHeightDp >= MIN_DISPLAY_SIZE_WITH_TEXT) {
                        mEditRunText.setVisibility(View.VISIBLE);
                    }

                    // Restores the weight only after initMinHeights has recorded a positive
                    // original and only if it changed, so the layout request is not repeated on
                    // every pass.
                    if (mStatsEditRunContainerOriginalWeight > 0 && mStatsEditRunContainer.getWeight() != mStatsEditRunContainerOriginalWeight) {
                        mStatsEditRunContainer.setWeight(mStatsEditRunContainerOriginalWeight);
                        mStatsEditRunContainer.requestLayout();
                    }
                }
            }
        });
    }

    /**
     * Runs on every layout pass, but the -1 guards make each value be captured or set only once.
     */
    private void initMinHeights() {
        mObliqueLayoutsContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (mStatsEditRunContainerOriginalHeight < 0) {
                    mStatsEditRunContainerOriginalHeight = mStatsEditRunContainer.getHeight();
                }

                if (mStatsEditRunContainerOriginalWeight < 0) {
                    mStatsEditRunContainerOriginalWeight = mStatsEditRunContainer.getWeight();
                }

                // Evaluated before the edit-panel minimum is assigned below. The outer container's
                // minimum is therefore set on a later pass at the earliest.
                boolean canSetLayoutMinHeight = mStatsEditRunContainerMinHeight > 0
                        && mFirstBlock.getHeight() > 0
                        && mBottomButton.getHeight() > 0;

                // The stats/edit container gets the edit panel's measured height as its minimum,
                // plus its own vertical padding on short screens.
                if (mStatsEditRunContainerMinHeight < 0 && mEditContainer.getHeight() > 0) {
                    mStatsEditRunContainerMinHeight = mEditContainer.getHeight();

                    if (mDisplayHeightDp < MIN_DISPLAY_SIZE_WITH_TEXT) {
                        mStatsEditRunContainerMinHeight += mStatsEditRunContainer.getPaddingTop() + mStatsEditRunContainer.getPaddingBottom();
                    }

                    mStatsEditRunContainer.setMinHeight(mStatsEditRunContainerMinHeight);
                }

                // For example, a minimum of 600 px and a width of 1000 px give round(600 - 128.76)
                // = 471. Adding a 400 px first block and a 150 px button sets the outer minimum to
                // 1021 px.
                if (mObliqueLayoutsContainerMinHeight < 0 && canSetLayoutMinHeight) {
                    // subtract the part of the container hidden by its bevel
                    int offset = Math.round(mStatsEditRunContainerMinHeight - mStatsEditRunContainer.getWidth() * 0.12875536F);

                    mObliqueLayoutsContainerMinHeight = offset
                            + mFirstBlock.getHeight()
                            + mBottomButton.getHeight();
                    mObliqueLayoutsContainer.setMinimumHeight(mObliqueLayoutsContainerMinHeight);
                }
            }
        });
    }

    /**
     * Fades in the toolbar, header, stats and bottom button as steps 1 to 4.
     */
    private void animateEntrance() {
        alphaAnimateElements(1, new View[]{mToolbar});
        alphaAnimateElements(2, new View[]{findViewById(R.id.post_workout_1st_block_content)});
        alphaAnimateElements(3, false, new View[]{mStatsContainer});
        alphaAnimateElements(4, new View[]{mBottomButton});
    }

    /**
     * The confirmation comes back through onDismiss under "okCancelDeleteDialog", where action 1
     * deletes.
     */
    private void showDeleteDialog() {
        BaseObliqueDialogFragment dialogFragment = new OkCancelObilqueDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("text", getString(R.string.delete_workout_alert));
        bundle.putInt("locale", mLocale);
        dialogFragment.setArguments(bundle);
        dialogFragment.addListener(this);
        dialogFragment.show(getSupportFragmentManager(), "okCancelDeleteDialog");
    }

    /**
     * Deletes from the table matching the session kind. Only POST_WORKOUT mode opens home, and
     * both modes return result code 1 and finish. The analytics event reads the ids from the
     * in-memory copy, which is still available after the row is gone.
     */
    private void processWorkoutDeletion() {
        if (mIsJustRun) {
            getPrtDbAdapter().deleteJustRunSession(mCurrentSessionInProgress.id);
        } else {
            getPrtDbAdapter().deleteSessionInProgress(mCurrentSessionInProgress.id);
        }

        if (mMode == POST_WORKOUT) {
            startActivity(new Intent(this, NewHomeActivity.class));
        }

        Map<String, String> map = new HashMap<>();
        map.put("programType", String.valueOf(mCurrentSessionInProgress.programId));
        map.put("trainingId", String.valueOf(mCurrentSessionInProgress.id));
        PrtApplication.getAnalytics().sendEvent("Training_Result_Delete", map);

        setResult(1);
        finish();
    }

    /**
     * Swaps the stats for the edit panel and makes the bottom button Save. The top padding is
     * reduced by one general padding here and restored by setPostWorkoutState, so the two calls
     * must alternate to keep the padding balanced.
     */
    private void setEditState() {
        mStatsContainer.setVisibility(View.GONE);
        mEditContainer.setVisibility(View.VISIBLE);
        mBottomButton.setOnClickListener(getSaveClickListener());
        mBottomButtonLabel.setText(getString(R.string.save));

        mStatsEditRunContainer.setPadding(mStatsEditRunContainer.getPaddingLeft(),
                mStatsEditRunContainer.getPaddingTop() - Math.round(getResources().getDimension(R.dimen.theme_general_padding)),
                mStatsEditRunContainer.getPaddingRight(),
                mStatsEditRunContainer.getPaddingBottom());

        setTitle(getString(R.string.edit_run));

        mIsEditing = true;

        mMapIcon.setVisibility(View.INVISIBLE);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The Up arrow returns to the stats state without saving.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setPostWorkoutState();
                hideSoftKeyboard(v);
            }
        });

        // Rebuilds the menu so the delete item replaces the popup trigger.
        invalidateOptionsMenu();

        Map<String, String> map = new HashMap<>();
        map.put("programType", String.valueOf(mCurrentSessionInProgress.programId));
        map.put("trainingId", String.valueOf(mCurrentSessionInProgress.id));
        PrtApplication.getAnalytics().sendEvent("Training_Result_Edit", map);
    }

    /**
     * Time comes from the picker in seconds and is stored in milliseconds. For example, 1800 s
     * becomes 1,800,000 ms, which setTime shows in minute format. An unparsable distance becomes
     * 0. Distance is converted from the user's unit to metres, and calories are computed from
     * kilometres and the profile weight truncated to an int.
     */
    public View.OnClickListener getSaveClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideSoftKeyboard(view);

                double timer = mEditRunTime.getTime() * 1000;

                String distanceString = mEditRunDistance.getText().toString();
                double distance;
                try {
                    distance = Double.parseDouble(distanceString);
                } catch (NumberFormatException e) {
                    e.printStackTrace();

                    distance = 0;
                }

                if (User.getCurrentUser().getUserProfile().unitPreference == 0) {
                    distance = UnitsUtils.convertToMetersFromMiles(distance);
                } else {
                    distance = UnitsUtils.convertToMetersFromKms(distance);
                }

                double weight = User.getCurrentUser().getUserProfile().weight;
                double calories = UnitsUtils.calculateCalories(UnitsUtils.convertToKms(distance), (int) weight);

                double pace = UnitsUtils.paceCalculationAbsolute(distance, timer);

                // The in-memory session is updated first so the setters below and later dialogs
                // see the new values.
                mCurrentSessionInProgress.timer = timer;
                mCurrentSessionInProgress.distance = distance;
                mCurrentSessionInProgress.pace = pace;
                mCurrentSessionInProgress.calories = calories;

                setTime(timer);
                setDistance(distance);
                setPace(pace);
                mCalories.setText(String.valueOf(Math.round(calories)));

                // Writes the four derived fields to the table matching the session kind, then
                // returns to the stats state.
                if (!mIsJustRun) {
                    getPrtDbAdapter().updateSessionInProgressTimer(mCurrentSessionInProgress.id, timer);
                    getPrtDbAdapter().updateSessionInProgressDistance(mCurrentSessionInProgress.id, distance);
                    getPrtDbAdapter().updateSessionInProgressPace(mCurrentSessionInProgress.id, pace);
                    getPrtDbAdapter().updateSessionInProgressCalories(mCurrentSessionInProgress.id, calories);
                } else {
                    getPrtDbAdapter().updateJustRunSessionTimer(mCurrentSessionInProgress.id, timer);
                    getPrtDbAdapter().updateJustRunSessionDistance(mCurrentSessionInProgress.id, distance);
                    getPrtDbAdapter().updateJustRunSessionPace(mCurrentSessionInProgress.id, pace);
                    getPrtDbAdapter().updateJustRunSessionCalories(mCurrentSessionInProgress.id, calories);
                }

                setPostWorkoutState();
                invalidateOptionsMenu();
            }
        };
    }

    /**
     * Any view attached to the window works, since only its window token is used.
     */
    private void hideSoftKeyboard(View view) {
        InputMethodManager in = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
        in.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Reverses setEditState. It hides the keyboard, shows the stats and re-runs initBottomButton
     * to replace the Save listener. It also adds back the padding, sets the stats title, shows the
     * map icon again for outdoor runs, and swaps the menu back.
     */
    private void setPostWorkoutState() {
        hideSoftKeyboard(mStatsContainer);
        mStatsContainer.setVisibility(View.VISIBLE);
        mEditContainer.setVisibility(View.GONE);
        initBottomButton();

        setTitle(getString(R.string.training_stats));

        mStatsEditRunContainer.setPadding(mStatsEditRunContainer.getPaddingLeft(),
                mStatsEditRunContainer.getPaddingTop() + Math.round(getResources().getDimension(R.dimen.theme_general_padding)),
                mStatsEditRunContainer.getPaddingRight(),
                mStatsEditRunContainer.getPaddingBottom());

        mIsEditing = false;

        mMapIcon.setVisibility(mCurrentSessionInProgress.location == 1 ? View.VISIBLE : View.INVISIBLE);

        // POST_WORKOUT hides the Up arrow again. TRAINING_STATS hands navigation back to the base
        // class's default listener.
        if (mMode == POST_WORKOUT) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        } else {
            mToolbar.setNavigationOnClickListener(getToolbarNavigationDefaultClickListener(false));
        }

        invalidateOptionsMenu();
    }

    /**
     * The session id goes under the extra key for its kind. BY_BUTTON records whether a tap or a
     * rotation opened the screen.
     */
    private void showSplitStatActivity(boolean fromButton) {
        Intent intent = new Intent(PostWorkoutActivity.this, SplitStatActivity.class);

        if (fromButton) {
            intent.putExtra(BY_BUTTON, true);
        } else {
            intent.putExtra(BY_BUTTON, false);
        }

        if (mIsJustRun) {
            intent.putExtra("justRunSessionId", mCurrentSessionInProgress.id);
        } else {
            intent.putExtra("sessionInProgressId", mCurrentSessionInProgress.id);
        }

        startActivity(intent);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Sends a screen view named by the mode; any other mode sends nothing.
        if (mMode == POST_WORKOUT) {
            mGoogleAnalyticsHelper.sendScreenView("PostWorkOut after run Screen");
        } else if (mMode == TRAINING_STATS) {
            mGoogleAnalyticsHelper.sendScreenView("PostWorkOut training stats Screen");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Releases drawables of the whole view tree after the base class has been destroyed.
        CommonUtils.unbindDrawables(mRootLayout);
        System.gc();
    }

    @Override
    public void onClick(View v) {
        // Only the split-stat icon uses this class as its click listener; the map icon has its
        // own.
        if (v.getId() == R.id.post_workout_split_stat) {
            showSplitStatActivity(true);
        }
    }

    /**
     * Press feedback for the split-stat and map icons. ACTION_DOWN dims the icon to half alpha,
     * and every other action (move, up, cancel) restores it. Returning false lets the click
     * listener still run.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                v.setAlpha(0.5f);
                break;
            default:
                v.setAlpha(1);
                break;
        }

        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new listener is created on each resume and disabled in onPause, so rotations are
        // handled only while this screen is in front. Orientation 2 opens split stats with
        // BY_BUTTON false.
        mOrientationListener = new SimpleOrientationListener(this) {

            @Override
            public void onSimpleOrientationChanged(int orientation) {
                if (orientation == 2) {
                    showSplitStatActivity(false);
                }
            }
        };

        mOrientationListener.enable();
    }

    @Override
    public void onPause() {
        super.onPause();
        mOrientationListener.disable();
    }

    @Override
    public void onBackPressed() {
        // In POST_WORKOUT mode, back behaves like Done and goes to the rate screen or home instead
        // of the previous activity.
        if (mMode == POST_WORKOUT) {
            onDoneClicked();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Ratings 1 to 4 each have an icon. The unrated 0 uses the same icon as 2, and any other value
     * returns resource 0.
     */
    private int getRatingIconByType(int rating) {
        switch (rating) {
            case 4:
                return R.drawable.blah;
            case 3:
                return R.drawable.okay;
            case 2:
            case 0:
                return R.drawable.not_bad;
            case 1:
                return R.drawable.rocked_it;
            default:
                return 0;
        }
    }

    /**
     * Ratings 1 to 4 map to their labels and 0 to the rate prompt. Any other value returns
     * resource 0.
     */
    private int getRatingLabelByType(int rating) {
        switch (rating) {
            case 4:
                return R.string.blah;
            case 3:
                return R.string.okay;
            case 2:
                return R.string.not_bad;
            case 1:
                return R.string.rocked_it;
            case 0:
                return R.string.rate_run;
            default:
                return 0;
        }
    }
}
