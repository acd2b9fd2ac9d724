/*
 * Shows one training program's description screen and lets the user pick a session, location and
 * playlist before starting a workout. init reads the program id, location and playlist id from
 * preferences, finds the views and fills the description. initViewPagers then chooses the session
 * page to open. The refresh methods look up the session id of the current page and switch the
 * visible blocks and the bottom button between start, buy, reset-session and reset-program. They
 * run again when a page settles, on resume and after a reset. Dialogs report back through
 * onDismiss, which re-enables the control that opened them and saves any choice to preferences.
 */
package com.teldebex.prt.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;
import androidx.viewpager.widget.ViewPager.SimpleOnPageChangeListener;

import com.flurry.android.FlurryAgent;
import com.teldebex.prt.PrtApplication;
import com.teldebex.prt.R;
import com.teldebex.prt.adapters.TrainingDataAdapter;
import com.teldebex.prt.animations.DropdownAnimation;
import com.teldebex.prt.fragments.BaseObliqueDialogFragment;
import com.teldebex.prt.fragments.OkCancelObilqueDialogFragment;
import com.teldebex.prt.fragments.SelectLocationObliqueDialogFragment;
import com.teldebex.prt.fragments.SelectPlaylistObliqueDialogFragment;
import com.teldebex.prt.listeners.DialogFragmentListener;
import com.teldebex.prt.managers.PurchasesManager;
import com.teldebex.prt.model.PlayerState;
import com.teldebex.prt.model.Playlist;
import com.teldebex.prt.model.Session;
import com.teldebex.prt.model.SessionInProgress;
import com.teldebex.prt.tools.AppRater;
import com.teldebex.prt.tools.DropDownObjectAnimator;
import com.teldebex.prt.tools.FontHelper;
import com.teldebex.prt.tools.PlayerHelper;
import com.teldebex.prt.tools.ViewPagersController;
import com.teldebex.prt.ui.activities.workout.WorkoutActivity;
import com.teldebex.prt.utils.CommonUtils;
import com.teldebex.prt.utils.LangUtils;
import com.teldebex.prt.views.ObliqueLayout;

import java.util.HashMap;
import java.util.Map;

/**
 * Acts as the listener for every dialog it opens, so all dismissals arrive in onDismiss keyed by
 * tag. The OnClickListener role sends the description views to changeDescription.
 */
public class WorkoutDescriptionActivity extends PrtBaseActivity implements DialogFragmentListener, OnClickListener {
    private TextView mDescriptionShort;
    private TextView mDescriptionFull;
    private ImageView mDescriptionOpenArrow;
    private ImageView mDescriptionCloseArrow;

    private TextView mStartTrainingButton;
    private ObliqueLayout mStartTrainingButtonContainer;
    private ViewPagersController mViewPagersController;
    private ObliqueLayout mMiddleBox;
    private ObliqueLayout mDescriptionContainer;
    private View mLocationLayout;
    private ViewGroup mTrainingDataConatiner;
    private View mPlaylistContainer;
    private View mLocationContainer;
    /**
     * Flipped only by changeDescription; the drag gesture tracks its own open or closed state
     * instead.
     */
    private boolean mIsDescriptionOpened;
    private ImageView mBackgroundImage;
    private TextView mLocationText;
    /**
     * Stays null until the runnable posted in init has run after layout. The touch listener and
     * openDescription/closeDescription use it, so the panel can only be dragged or animated from
     * then on.
     */
    private DropDownObjectAnimator mDropDownObjectAnimator;
    private int mLocale;
    /**
     * Session on the current page, set by refreshLocationPlaylistBlockState. The start button
     * reads its id. Pages whose session id is -1 leave it holding the previous page's session.
     */
    private Session session;
    /**
     * True when the stored program id is negative; the full description then shows the just_run
     * text instead of a database description.
     */
    private boolean mIsJustRun;
    /**
     * 0 means indoor and 1 means outdoor in every switch here; defaults to outdoor when the
     * preference is absent.
     */
    private int mLocation = 1;
    /**
     * 0 is treated as no playlist, and -1 turns on the play-all-tracks flag in PlayerState.
     */
    private long mPlaylistId = 0;
    private Integer programId;
    private View mContainer;

    /**
     * Shared by the touch listener on both the description container and the open arrow, so a
     * touch on the second view during a gesture is refused. changeDescription also ignores taps
     * while a drag is in progress.
     */
    private boolean mTouchStart;
    /**
     * Resizes the description panel as the finger drags, then animates it fully open or closed on
     * release. Down stores the start point and the panel's current height and end state. Move sets
     * the height to the start height plus the finger offset. Up or cancel chooses the final
     * animation.
     */
    private OnTouchListener mOpenTouchListener = new OnTouchListener() {
        private float startY;
        private int startHeight;
        private boolean end;
        private boolean click;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (!mTouchStart) {
                        mTouchStart = true;
                        click = true;
                        startY = event.getRawY();
                        // Height and end state are sampled once at touch-down, so every move is
                        // measured against them rather than against the previous move.
                        startHeight = mDropDownObjectAnimator.getHeight();
                        end = mDropDownObjectAnimator.isEnd();
                        return true;
                    } else {
                        return false;
                    }
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    if (mTouchStart) {
                        mTouchStart = false;
                        // Short drags, under a quarter of the maximum height, flip the state
                        // sampled at touch-down when the finger ended more than 10 px lower or had
                        // ever moved over 10 px. Longer drags keep the sampled state. Example with
                        // max height 800: the limit is 200, so a 50 px drag that cleared the 10 px
                        // slop flips the state, while a 300 px drag keeps it. The result picks a
                        // 500 ms close when true and a 500 ms open when false.
                        if (Math.abs(event.getRawY() - startY) < mDropDownObjectAnimator.getMaxHeight() / 4) {
                            if ((event.getRawY() - startY) > 10 || !click) {
                                end = !end;
                            }
                        }

                        if (end) {
                            closeDescription(500);
                        } else {
                            openDescription(500);
                        }
                        return true;
                    } else {
                        return false;
                    }

                case MotionEvent.ACTION_MOVE:
                    if (mTouchStart) {
                        // A 10 px slop separates a tap from a drag; once exceeded, the gesture no
                        // longer counts as a click, even if the finger returns.
                        if (Math.abs(event.getRawY() - startY) > 10) {
                            click = false;
                        }
                        // The new height is not clamped here; it is simply the start height plus
                        // the vertical finger offset.
                        mDropDownObjectAnimator.setHeight(startHeight + (int) (event.getRawY() - startY));
                        return true;
                    } else {
                        return false;
                    }
            }
            return false;
        }
    };
    /**
     * Extra key for the boolean that asks this screen to open the promo right after creation;
     * RC_PROMO is the request code used to start the promo activity.
     */
    private static final String KEY_SHOW_PROMO = "show_promo";
    private static final int RC_PROMO = 1234;

    /**
     * Sets only the promo flag. The other extras this screen reads (showAppRater,
     * toLastCompletedSession) fall back to their defaults unless a caller adds them.
     */
    public static Intent createIntent(Context context, boolean showPromo) {

        Intent intent = new Intent(context, WorkoutDescriptionActivity.class);
        intent.putExtra(KEY_SHOW_PROMO, showPromo);

        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout is inflated here, before init, because every findViewById in init depends on
        // it.
        initNavigationDrawer(R.layout.activity_workout_description,-1, false);
        initToolbar();
        initPurchasesManager();
        // init must run before initFonts and setTitle, because it assigns the start button and
        // reads programId from preferences.
        init();
        initFonts();
        setTitle(LangUtils.getLanguageString(getPrtDbAdapter().getProgramTitle(programId)).toUpperCase());

        startPromoActivityIfNeeded();
        // Runs after init because the containers it fades in are found there.
        animateEntrance();

        showAppRaterIfNeeded();
    }

    private void startPromoActivityIfNeeded() {

        // The extra only asks; startPromoActivity still skips the promo when the program is
        // already purchased.
        if (getIntent().getBooleanExtra(KEY_SHOW_PROMO, false))
            startPromoActivity();
    }

    private void showAppRaterIfNeeded() {

        // Rating prompt logic runs only when the launcher set showAppRater; programId is passed
        // along with this activity.
        if (!getIntent().getBooleanExtra("showAppRater", false))
            return;

        AppRater.appLaunched(WorkoutDescriptionActivity.this, programId);
    }

    private void animateEntrance() {

        // The views are passed in three groups with indices 1, 2 and 3: first the toolbar and
        // description, then the training data and location row, and last the start button
        // container.
        alphaAnimateElements(1, new View[]{mToolbar, mDescriptionContainer});
        alphaAnimateElements(2, new View[]{mTrainingDataConatiner, mLocationLayout });
        alphaAnimateElements(3, new View[] {mStartTrainingButtonContainer});
    }

    private void initPurchasesManager() {
        // After a purchase completes, init runs again if this program is now owned. That re-reads
        // preferences, rebuilds the pager adapter and animator, and re-attaches listeners, so lock
        // state and the button reflect the purchase.
        mPurchasesManager.setCompletePurchaseListener(() -> {
            if (mPurchasesManager.isPurchased(programId)) {
                init();
            }
        });
    }


    private void init () {
        // Defaults to program 1. A negative id marks the just-run mode checked below.
        programId = mAppPreferences.getInt("programId", 1);
        mIsJustRun = programId < 0;

        mLocale = CommonUtils.getLocalizationLanguage(WorkoutDescriptionActivity.this);

        mLocation = mAppPreferences.getInt("location", 1);
        mPlaylistId = mAppPreferences.getLong("_id", 0);
        // The play-all flag is reset on every init, so it matches the stored playlist id, which is
        // -1 for all tracks.
        PlayerState.getSingletonObject().setIsPlayingAllTracks(mPlaylistId == -1);

        // if playlist is selected, then immediately prepare the media player
        if (mPlaylistId != 0){
            PlayerHelper.preparePlaylist(mPlaylistId);
        }

        mDescriptionContainer = findViewById(R.id.workout_description_text_container);
        mDescriptionShort = findViewById(R.id.workout_description_short);
        mDescriptionFull = findViewById(R.id.workout_description_full);
        mDescriptionOpenArrow = findViewById(R.id.workout_description_open_arrow);
        mDescriptionCloseArrow = findViewById(R.id.workout_description_close_arrow);
        mTrainingDataConatiner =  findViewById(R.id.workout_description_training_data_container);
        mStartTrainingButtonContainer = findViewById(R.id.workout_description_start_training_button_container);
        mStartTrainingButton = findViewById(R.id.workout_description_start_training_button);
        mLocationLayout = findViewById(R.id.workout_description_location_layout);
        mBackgroundImage = findViewById(R.id.workout_description_background);
        mLocationText = findViewById(R.id.workout_description_location_text);
        mContainer = findViewById(R.id.workout_description_container);

        mMiddleBox = findViewById(R.id.box_middle);
        // Posted so it runs after layout, when real heights exist. Example: a 1200 px container
        // minus a 150 px start-button container gives a 1050 px maximum panel height.
        mMiddleBox.post(new Runnable() {
            @Override
            public void run() {
                int maxHeight = mContainer.getHeight() - mStartTrainingButtonContainer.getHeight();
                mDropDownObjectAnimator = new DropDownObjectAnimator(mDescriptionContainer, mMiddleBox, mDescriptionFull,
                        maxHeight, mDescriptionOpenArrow);
            }
        });

        // Only program ids 1 to 5 have a short text; other ids, including just-run ids, get an
        // empty string.
        mDescriptionShort.setText(getShortDescription());

        String description = "";
        if (mIsJustRun){
            description = getString(R.string.just_run).toUpperCase();
        } else {
            description = LangUtils.getLanguageString(getPrtDbAdapter().getProgramDescription(programId));
        }

        mDescriptionFull.setText(description);

        // Both views share one listener object, so its per-gesture fields and mTouchStart are
        // common to them.
        mDescriptionContainer.setOnTouchListener(mOpenTouchListener);
        mDescriptionOpenArrow.setOnTouchListener(mOpenTouchListener);

        attachLocationButtonClickListener();
        attachPlaylistButtonClickListener();

        // initViewPagers sets the session field and may hide the short description, so it runs
        // after those views are found and before the location and playlist refreshes.
        initViewPagers();
        refreshLocation(mLocation);
        refreshPlaylistName();
        refreshProgressbar();
    }

    /**
     * Maps the current programId to a fixed string resource; the default branch covers every other
     * id with an empty string.
     */
    public String getShortDescription() {
        switch(programId){
            case 1:
                return getString(R.string.four_week_training_program_running);
            case 2:
                return getString(R.string.eight_week_training_program_running);
            case 3:
                return getString(R.string.eight_week_training_program_running1);
            case 4:
                return getString(R.string.ten_week_training_program_running);
            case 5:
                return getString(R.string.one_six_week_training_program_running);
            default:
                return "";
        }
    }

    /**
     * Depends on init having assigned mStartTrainingButton; the three labels are looked up here
     * because they are not stored in fields.
     */
    private void initFonts() {
        Typeface typeface = FontHelper.getTypeface(R.string.font_oswald_regular);
        TextView textView = findViewById(R.id.workout_description_location_label);
        textView.setTypeface(typeface);
        textView = findViewById(R.id.workout_description_playlist_label);
        textView.setTypeface(typeface);
        textView = findViewById(R.id.workout_description_view_session_label);
        textView.setTypeface(typeface);
        mStartTrainingButton.setTypeface(typeface);
    }

    private void attachLocationButtonClickListener() {
        mLocationContainer = findViewById(R.id.workout_description_location_container);
        mLocationContainer.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Disabled so repeated taps cannot open a second dialog. onDismiss re-enables it
                // when a dismissal with tag select_location_dialog arrives, so that tag and the
                // one in the switch there must match.
                mLocationContainer.setEnabled(false);
                BaseObliqueDialogFragment selectLocationDialog = new SelectLocationObliqueDialogFragment();
                selectLocationDialog.addListener(WorkoutDescriptionActivity.this);
                Bundle args = new Bundle();
                // The current choice is passed in so the dialog can show it as selected.
                args.putInt("location", mLocation);
                selectLocationDialog.setArguments(args);
                selectLocationDialog.show(getSupportFragmentManager(), "select_location_dialog");
            }
        });
    }

    private void attachPlaylistButtonClickListener() {
        mPlaylistContainer = findViewById(R.id.workout_description_playlist_container);
        mPlaylistContainer.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // Same guard as the location button: onDismiss re-enables it when the tag is
                // select_playlist_dialog. The dialog gets the current playlist id and a
                // workoutStatus flag set to true.
                mPlaylistContainer.setEnabled(false);
                BaseObliqueDialogFragment selectPlaylistDialog = new SelectPlaylistObliqueDialogFragment();

                selectPlaylistDialog.addListener(WorkoutDescriptionActivity.this);
                Bundle args = new Bundle();
                args.putBoolean("workoutStatus", true);
                args.putLong("_id", mPlaylistId);
                selectPlaylistDialog.setArguments(args);
                selectPlaylistDialog.show(getSupportFragmentManager(), "select_playlist_dialog");

            }
        });
    }

    /**
     * Animates the panel from its current height to the animator's maximum height, which is the
     * container height minus the start button area measured after layout.
     */
    private void openDescription(int time) {
        DropdownAnimation animation = new DropdownAnimation(mDropDownObjectAnimator, mDropDownObjectAnimator.getMaxHeight());
        animation.setDuration(time);
        mDescriptionContainer.startAnimation(animation);
    }

    /**
     * The closed height is the height_start_workout_container dimension rather than zero, so part
     * of the panel stays visible.
     */
    private void closeDescription(int time){
        DropdownAnimation animation = new DropdownAnimation(mDropDownObjectAnimator,
                getResources().getDimensionPixelSize(R.dimen.height_start_workout_container));
        animation.setDuration(time);
        mDescriptionContainer.startAnimation(animation);
    }

    /**
     * Ignored during a drag, so a click cannot start a competing animation; otherwise it toggles
     * with a slower 1000 ms animation and flips mIsDescriptionOpened.
     */
    private void changeDescription(){
        if (mTouchStart) return;
        if(mIsDescriptionOpened){
            closeDescription(1000);
        } else {
            openDescription(1000);
        }
        mIsDescriptionOpened = !mIsDescriptionOpened;
    }

    private void initViewPagers() {
        final ViewPager trainingDataViewPager = findViewById(R.id.viewpager_workout_description);
        TrainingDataAdapter adapter = new TrainingDataAdapter(this, getPrtDbAdapter(), programId);
        trainingDataViewPager.setAdapter(adapter);
        // Fades each page by its distance from the centre: position 0 is opaque, position 0.25 or
        // -0.25 gets alpha 0.75, and pages at or beyond one full page away are fully transparent.
        trainingDataViewPager.setPageTransformer(false, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                if (position <= -1.0f || position >= 1.0f) {
                    page.setAlpha(0);
                } else if( position == 0f ) {
                    page.setAlpha(1);
                } else {
                    // position is between -1.0F & 0.0F OR 0.0F & 1.0F
                    page.setAlpha(1.0f - Math.abs(position));
                }
            }
        });
        mViewPagersController = new ViewPagersController(trainingDataViewPager);
        mViewPagersController.setLeftButton(findViewById(R.id.workout_description_training_data_left));
        mViewPagersController.setRightButton(findViewById(R.id.workout_description_training_data_right));

        // Chooses the opening page. A positive toLastCompletedSession extra selects that session;
        // otherwise an unfinished program opens at its last uncompleted session. A completed
        // program with no extra gets no session.
        int sessionId = getIntent().getIntExtra("toLastCompletedSession", -1);
        Session session = null;
        boolean isProgramCompleted = getPrtDbAdapter().isProgramCompleted(programId);
        if (sessionId > 0) {
            session = getPrtDbAdapter().getSession(sessionId);
        } else if (!isProgramCompleted) {
            session = getPrtDbAdapter().getLastUncompletedSessionForProgram(programId);
        }

        if (session != null) {
            int position = adapter.getPageNumberBySessionId(session.id);

            // -1 means the adapter has no page for that session, and the pager keeps its current
            // page.
            if (position != -1)
                mViewPagersController.setCurrentItem(position);
        } else {
            // With no session, it asks for the index equal to the page count, one past the last
            // index, and hides the short description and arrow, the same state
            // refreshDescriptionVisibility uses for session id -1.
            mViewPagersController.setCurrentItem(mViewPagersController.getMainPager().getAdapter().getCount());
            mDescriptionShort.setVisibility(View.INVISIBLE);
            mDescriptionOpenArrow.setVisibility(View.INVISIBLE);
        }
        // Initial refresh for the chosen page; the listener below only fires after a scroll ends.
        refreshLocationPlaylistBlockState(trainingDataViewPager);
        refreshStartButton(trainingDataViewPager);
        refreshDateVisibility(trainingDataViewPager);
        refreshViewSessionDetailsClickListener(trainingDataViewPager);

        mViewPagersController.addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                // 0 is the pager's idle state, so the refreshes run once per settled page rather
                // than on every frame of a swipe.
                if (state == 0) {
                    refreshLocationPlaylistBlockState(trainingDataViewPager);
                    refreshStartButton(trainingDataViewPager);
                    refreshDateVisibility(trainingDataViewPager);
                    refreshViewSessionDetailsClickListener(trainingDataViewPager);
                    refreshDescriptionVisibility(trainingDataViewPager);
                }
            }
        });
    }

    /**
     * Shows the short description and its arrow only on pages that map to a real session; session
     * id -1 hides them.
     */
    private void refreshDescriptionVisibility(ViewPager pager) {
        TrainingDataAdapter adapter = (TrainingDataAdapter) pager.getAdapter();
        int sessionId = adapter.getSessionIdByPageNumber(pager.getCurrentItem());
        if (sessionId == -1) {
            mDescriptionShort.setVisibility(View.INVISIBLE);
            mDescriptionOpenArrow.setVisibility(View.INVISIBLE);
        } else {
            mDescriptionShort.setVisibility(View.VISIBLE);
            mDescriptionOpenArrow.setVisibility(View.VISIBLE);
        }
    }

    private void refreshLocationPlaylistBlockState() {
        refreshLocationPlaylistBlockState(mViewPagersController.getMainPager());
    }

    /**
     * Session id -1 hides all three blocks. A session that is neither purchased nor free by
     * default shows the locked block. A completed session shows the view-session block with the
     * background of the location it was run in. Any other session shows the location and playlist
     * picker with the current location. Apart from the -1 case, it also stores the page's session
     * in the session field.
     */
    private void refreshLocationPlaylistBlockState(ViewPager pager) {
        TrainingDataAdapter adapter = (TrainingDataAdapter) pager.getAdapter();
        View locationPlaylistBlock = findViewById(R.id.workout_description_location_playlist_container);
        View viewSessionContainer = findViewById(R.id.workout_description_view_session_container);
        View lockedSesstionContainer = findViewById(R.id.workout_description_session_locked_container);
        int sessionId = adapter.getSessionIdByPageNumber(pager.getCurrentItem());
        if (sessionId == -1) {
            locationPlaylistBlock.setVisibility(View.INVISIBLE);
            lockedSesstionContainer.setVisibility(View.GONE);
            viewSessionContainer.setVisibility(View.GONE);
            return;
        }
        // The start button's listener reads this field, so this method must run for the current
        // page before the user can press start.
        session = getPrtDbAdapter().getSession(sessionId);
        boolean isSessionLocked = !adapter.isProgramPurchased() && !getPrtDbAdapter().isSessionFreeByDefault(sessionId);
        boolean isSessionCompleted = getPrtDbAdapter().isProgramSessionCompleted(programId, sessionId);
        if (isSessionLocked) {
            locationPlaylistBlock.setVisibility(View.INVISIBLE);
            viewSessionContainer.setVisibility(View.GONE);
            lockedSesstionContainer.setVisibility(View.VISIBLE);
        } else {
            if (isSessionCompleted) {
                // Completed sessions show their recorded location image instead of the user's
                // current choice.
                int location = getPrtDbAdapter().getProgramSessionCompletedLocation(programId, sessionId);
                refreshBackgroundImage(location);
                locationPlaylistBlock.setVisibility(View.INVISIBLE);
                lockedSesstionContainer.setVisibility(View.GONE);
                viewSessionContainer.setVisibility(View.VISIBLE);
            } else {
                refreshBackgroundImage(mLocation);
                viewSessionContainer.setVisibility(View.GONE);
                lockedSesstionContainer.setVisibility(View.GONE);
                locationPlaylistBlock.setVisibility(View.VISIBLE);
                refreshPlaylistName();
            }
        }
    }

    private void refreshStartButton() {
        refreshStartButton(mViewPagersController.getMainPager());
    }

    /**
     * Applies the same four-way split as the block refresh, replacing the container's click
     * listener each time. Session id -1 resets the whole program, locked shows a buy label with
     * the program price and opens the promo, completed resets that session, and otherwise it
     * starts the workout.
     */
    private void refreshStartButton(ViewPager pager) {
        TrainingDataAdapter adapter = (TrainingDataAdapter) pager.getAdapter();
        int sessionId = adapter.getSessionIdByPageNumber(pager.getCurrentItem());
        if (sessionId == -1) {
            mStartTrainingButtonContainer.setColor(getResources().getColor(R.color.dark_blue));
            mStartTrainingButton.setText(getString(R.string.reset_button).toUpperCase());
            mStartTrainingButtonContainer.setOnClickListener(createResetProgramClickListener());
            mStartTrainingButton.setTextColor(getResources().getColor(R.color.grey_blue));
            return;
        }
        boolean isSessionLocked = !adapter.isProgramPurchased() && !getPrtDbAdapter().isSessionFreeByDefault(sessionId);
        boolean isSessionCompleted = getPrtDbAdapter().isProgramSessionCompleted(programId, sessionId);
        if (isSessionLocked) {
            mStartTrainingButtonContainer.setColor(getResources().getColor(R.color.orange_button_background));
            String text = String.format("%s %s", getString(R.string.buy_for_).toUpperCase(), PurchasesManager.getPrice(programId));
            mStartTrainingButton.setText(text);
            mStartTrainingButtonContainer.setOnClickListener(v -> startPromoActivity());
            mStartTrainingButton.setTextColor(getResources().getColorStateList(R.color.btn_white_text_selector));
        } else {
            if (isSessionCompleted) {
                mStartTrainingButtonContainer.setColor(getResources().getColor(R.color.dark_blue));
                mStartTrainingButton.setText(getString(R.string.reset_button).toUpperCase());
                mStartTrainingButtonContainer.setOnClickListener(createResetTrainingClickListener(sessionId));
                mStartTrainingButton.setTextColor(getResources().getColor(R.color.grey_blue));
            } else {
                mStartTrainingButtonContainer.setColor(getResources().getColor(R.color.orange_button_background));
                mStartTrainingButton.setTextColor(getResources().getColorStateList(R.color.btn_white_text_selector));
                mStartTrainingButton.setText(getString(R.string.start_running).toUpperCase());
                mStartTrainingButtonContainer.setOnClickListener(createStartClickListener());
            }
        }
    }

    /**
     * Updates both the location label and the header image so they always match the given
     * location.
     */
    private void refreshLocation(int location) {
        refreshLocationText(location);
        refreshBackgroundImage(location);
    }

    /**
     * Only 0 and 1 are handled; any other value leaves the label as it was.
     */
    private void refreshLocationText(int location) {
        switch (location) {
            case 0:
                mLocationText.setText(getString(R.string.indoor));
                break;
            case 1:
                mLocationText.setText(getString(R.string.outdoor));
                break;
        }
    }

    private void refreshBackgroundImage(int location) {
        switch (location) {
            case 0:
                mBackgroundImage.setImageResource(R.drawable.workout_header_indoors);
                break;
            case 1:
                mBackgroundImage.setImageResource(R.drawable.workout_header_outdoors);
                break;
        }
    }

    /**
     * Reads the name, playlist and icon from the PlayerState singleton. When either the playlist
     * or its name is null, the no_music text is shown. The icon is hidden unless a playlist exists
     * whose id converts to a non-zero int and an icon is available.
     */
    private void refreshPlaylistName() {
        String playlistName = PlayerState.getSingletonObject().getPlayListName();
        ImageView iconView = findViewById(R.id.workout_description_playlist_icon);
        Playlist playList = PlayerState.getSingletonObject().getPlaylist();

        Drawable icon = null;
        if (playList != null && CommonUtils.toInt(playList.getId()) != 0){
            icon = PlayerState.getSingletonObject().getPlaylistIcon();
        }

        TextView playlistNameTextView = findViewById(R.id.workout_description_playlist_name);
        if (playList == null || playlistName == null){
            playlistNameTextView.setText(getString(R.string.no_music));
        } else {
            playlistNameTextView.setText(playlistName);
        }

        if(icon == null){
            iconView.setVisibility(View.GONE);
        } else {
            iconView.setImageDrawable(icon);
            iconView.setVisibility(View.VISIBLE);
        }
    }

    private void refreshDateVisibility(ViewPager pager) {
        TrainingDataAdapter adapter = (TrainingDataAdapter) pager.getAdapter();
        int sessionId = adapter.getSessionIdByPageNumber(pager.getCurrentItem());
        if (!adapter.isProgramPurchased()) {
            getPrtDbAdapter().isSessionFreeByDefault(sessionId);
        }
    }

    /**
     * The session id is captured when the listener is set, so the listener must be set again after
     * each page change or reset, which the page listener and reset handlers do. A click opens the
     * post-workout screen in mode 1 for the latest in-progress record, or does nothing when there
     * is none.
     */
    private void refreshViewSessionDetailsClickListener(ViewPager pager) {
        TrainingDataAdapter adapter = (TrainingDataAdapter) pager.getAdapter();
        View viewSession = findViewById(R.id.workout_description_view_session_container);
        final int sessionId = adapter.getSessionIdByPageNumber(pager.getCurrentItem());

        viewSession.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                SessionInProgress sessionInProgress = getPrtDbAdapter().getLastSessionInProgress(programId, sessionId);
                if (sessionInProgress != null) {
                    Intent intent = new Intent(WorkoutDescriptionActivity.this, PostWorkoutActivity.class);
                    intent.putExtra("sessionInProgressId", sessionInProgress.id);
                    intent.putExtra("postWorkoutMode", 1);
                    startActivity(intent);
                }
            }
        });
    }

    private void refreshProgressbar() {
        ProgressBar progressBar = findViewById(R.id.workout_description_progress_bar);
        // Program progress is a fraction scaled to a percentage: 0.375 becomes 37.5 and rounds to
        // 38.
        progressBar.setProgress(Math.round(getPrtDbAdapter().getProgramProgress(programId) * 100));
    }

    private void startPromoActivity() {
        // Guard for every caller, so the buy button and the promo extra both do nothing for an
        // owned program.
        if (!mPurchasesManager.isPurchased(programId)) {
            Intent intent = PromoActivity.createIntent(WorkoutDescriptionActivity.this, programId);
            startActivityForResult(intent, RC_PROMO);
        }
    }

    /**
     * Builds a session-reset listener bound to one session id. The button is disabled until this
     * activity's onDismiss re-enables it for okCancelDialog. A second listener performs the reset
     * only on confirmation.
     */
    private OnClickListener createResetTrainingClickListener(final int sessionId) {
        return new OnClickListener(){
            @Override
            public void onClick(View v) {
                mStartTrainingButtonContainer.setEnabled(false);
                mGoogleAnalyticsHelper.sendButtonPressEvent("Program List Screen", "programListResetButton");
                mGoogleAnalyticsHelper.sendButtonPressEvent("Program List Screen", "RESET_PRESSED_DIALOG");
                BaseObliqueDialogFragment dialog = new OkCancelObilqueDialogFragment();
                Bundle args = new Bundle();
                args.putInt("locale", mLocale);
                args.putString("text", getString(R.string.kresetalerttitle));
                dialog.setArguments(args);
                dialog.addListener(WorkoutDescriptionActivity.this);
                dialog.addListener(new DialogFragmentListener() {
                    @Override
                    public void onDismiss(String tag, Intent intent) {
                        if (tag != null && tag.equals("okCancelDialog")) {
                            // Action 1 is confirmation; any other value, including the default 0,
                            // leaves the session untouched.
                            int action = intent.getIntExtra("dialogAction", 0);

                            if (action == 1) {
                                getPrtDbAdapter().resetProgramSession(programId, sessionId);
                                refreshLocationPlaylistBlockState(mViewPagersController.getMainPager());
                                refreshStartButton(mViewPagersController.getMainPager());
                                refreshProgressbar();
                                refreshViewSessionDetailsClickListener(mViewPagersController.getMainPager());
                                // The refreshes run against the database after the reset, then the
                                // adapter is told its pages changed so the page views are rebuilt.
                                mViewPagersController.getMainPager().getAdapter().notifyDataSetChanged();
                            }
                        }
                    }
                });
                dialog.show(getSupportFragmentManager(), "okCancelDialog");
            }
        };
    }

    /**
     * Same confirmation flow as the session reset, but it clears the whole program. The adapter is
     * notified before the refreshes, and the pager then returns to the first page.
     */
    private OnClickListener createResetProgramClickListener() {
        return new OnClickListener(){
            @Override
            public void onClick(View v) {
                mStartTrainingButtonContainer.setEnabled(false);
                mGoogleAnalyticsHelper.sendButtonPressEvent("Program List Screen", "programListResetButton");
                mGoogleAnalyticsHelper.sendButtonPressEvent("Program List Screen", "RESET_PRESSED_DIALOG");
                BaseObliqueDialogFragment dialog = new OkCancelObilqueDialogFragment();
                Bundle args = new Bundle();
                args.putInt("locale", mLocale);
                args.putString("text", getString(R.string.are_you_sure_you_want_to_reset_program));
                dialog.setArguments(args);
                dialog.addListener(WorkoutDescriptionActivity.this);
                dialog.addListener(new DialogFragmentListener() {
                    @Override
                    public void onDismiss(String tag, Intent intent) {
                        if (tag != null && tag.equals("okCancelDialog")) {
                            int action = intent.getIntExtra("dialogAction", 0);

                            if (action == 1) {
                                getPrtDbAdapter().resetProgram(programId);
                                mViewPagersController.getMainPager().getAdapter().notifyDataSetChanged();
                                refreshLocationPlaylistBlockState(mViewPagersController.getMainPager());
                                refreshStartButton(mViewPagersController.getMainPager());
                                refreshProgressbar();
                                refreshViewSessionDetailsClickListener(mViewPagersController.getMainPager());
                                mViewPagersController.setCurrentItem(0);
                            }
                        }
                    }
                });
                dialog.show(getSupportFragmentManager(), "okCancelDialog");
            }
        };
    }

    /**
     * Starts the workout for the session stored by the last block refresh, with the program id and
     * chosen location. This screen is finished so back from the workout does not return here.
     */
    private OnClickListener createStartClickListener(){
        return new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens a Flurry analytics session and logs the event before the workout starts.
                FlurryAgent.onStartSession(getBaseContext());
                FlurryAgent.logEvent("paying user");
                Intent intent = new Intent(WorkoutDescriptionActivity.this, WorkoutActivity.class);
                intent.putExtra("programId", programId);
                intent.putExtra("sessionId", session.id);
                intent.putExtra("location", mLocation);
                startActivity(intent);
                finish();
            }
        };
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes this activity explicitly and still lets the base class handle the key; the
        // Home key code is consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return super.onKeyDown(keyCode, event);
        } else if (keyCode == KeyEvent.KEYCODE_HOME){
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStart() {
        super.onStart();
        mGoogleAnalyticsHelper.sendScreenView("Program List Screen");
    }

    /**
     * Refreshes the button, blocks and progress so they are current when returning from the
     * workout or promo screens. The parameterless refreshes read the controller's main pager. Two
     * analytics events are sent with the program id as programType.
     */
    @Override
    protected void onResume() {
        super.onResume();
        refreshStartButton();
        refreshLocationPlaylistBlockState();
        refreshProgressbar();

        final Map<String, String> analyticsData = new HashMap<>();
        analyticsData.put("programType", String.valueOf(programId));
        PrtApplication.getAnalytics().sendEvent("PRT_Program_Open", analyticsData);
        PrtApplication.getAnalytics().sendEvent("Program_Description_Open", analyticsData);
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

    /**
     * The first switch re-enables the control that opened the dialog for every dismissal, even
     * when there is no result intent. Results are applied only when an intent is present.
     */
    @Override
    public void onDismiss(String tag, Intent intent) {
        switch (tag) {
            case "select_playlist_dialog":
                mPlaylistContainer.setEnabled(true);
                break;
            case "select_location_dialog":
                mLocationContainer.setEnabled(true);
                break;
            case "okCancelDialog":
                mStartTrainingButtonContainer.setEnabled(true);
                break;
        }

        if (intent == null)
            return;


        switch (tag) {
            case "select_playlist_dialog":
                if (intent.hasExtra("_id")) {
                    // The new id goes to PlayerState before refreshPlaylistName reads it back, and
                    // is saved under _id, the key init reads on the next start.
                    mPlaylistId = intent.getLongExtra("_id", 0);
                    PlayerState.getSingletonObject().setPlaylistId(mPlaylistId);
                    refreshPlaylistName();
                    mAppPreferences.putLong("_id", mPlaylistId);
                }
                break;
            case "select_location_dialog":
                if (intent.hasExtra("location")) {
                    // Defaults to outdoor when the extra has no int value; label and image are set
                    // inline like refreshLocation, then saved under the location key that init
                    // reads.
                    mLocation = intent.getIntExtra("location", 1);
                    TextView locationText = findViewById(R.id.workout_description_location_text);

                    switch (mLocation) {
                        case 0:
                            locationText.setText(getString(R.string.indoor));
                            mBackgroundImage.setImageResource(R.drawable.workout_header_indoors);
                            break;
                        case 1:
                            locationText.setText(getString(R.string.outdoor));
                            mBackgroundImage.setImageResource(R.drawable.workout_header_outdoors);
                            break;
                    }
                    mAppPreferences.putInt("location", mLocation);
                }
                break;
        }
    }

    @Override
    public void onClick(View view) {
        // All four description views share one action, toggling the panel through
        // changeDescription.
        switch (view.getId()) {
            case R.id.workout_description_short:
            case R.id.workout_description_full:
            case R.id.workout_description_open_arrow:
            case R.id.workout_description_close_arrow:
                changeDescription();
                break;
        }
    }

    @Override
    protected boolean needInitPurchaseManager() {
        return true;
    }

}
