/*
 * Shows the home menu of six program buttons (1 mile, 5K, 10K, half marathon, marathon, just run),
 * animates them in on each resume and out before any navigation, and syncs purchase state from the
 * billing service into the local database. onCreate gathers the buttons and their default tints
 * into two parallel lists and connects billing only when the device is online. The billing
 * callbacks reset and then rewrite each program's purchased flag and publish SKU details into
 * PurchasesManager.skuMap. Every startActivity call is intercepted: while mIsAnimating is set it
 * is dropped; otherwise the intent is stored and the exit animation runs, and the end of its fade
 * calls fireWaitingIntent. Clicks are disabled from the start of each entrance animation until the
 * last item's final animation ends, and touch animations are attached at that point.
 */
package com.teldebex.prt.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.OvershootInterpolator;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.SkuDetails;
import com.teldebex.prt.PrtApplication;
import com.teldebex.prt.R;
import com.teldebex.prt.animations.AbsoluteTranslateAnimation;
import com.teldebex.prt.animations.AnimationHelper;
import com.teldebex.prt.database.PrtDbAdapter;
import com.teldebex.prt.inapppurchase.BillingClientHelper;
import com.teldebex.prt.listeners.DrawerToggleListener;
import com.teldebex.prt.listeners.EndAnimationListener;
import com.teldebex.prt.listeners.MenuItemOnTouchListenerBuilder;
import com.teldebex.prt.managers.PurchasesManager;
import com.teldebex.prt.tools.FontHelper;
import com.teldebex.prt.tools.TextFontSizeHelper;
import com.teldebex.prt.ui.activities.allow.allow_gps.AllowGpsActivity;
import com.teldebex.prt.utils.CommonUtils;
import com.teldebex.prt.views.TintCustomFontButton;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MainMenuActivity extends PrtBaseActivity implements DrawerToggleListener {

    private Button mMainScreen1MileButton;
    private Button mMainScreen5KButton;
    private Button mMainScreen10KButton;
    private Button mMainScreenHalfMarathonButton;
    private Button mMainScreenMarathonButton;
    private Button mMainScreenJustRunButton;
    /**
     * Stays null when the device was offline in onCreate or when setupIabHelper threw, so the
     * billing listeners below only ever run after a successful construction.
     */
    private BillingClientHelper mHelper;
    /**
     * Resting Y of the header container, captured on the first global layout; 0f means not yet
     * captured, and below API 11 it is never captured and stays 0.
     */
    private float mMenuHomeHeaderContainerY;
    private int mMenuHomeItemHeight; // initialized in onGlobalLayoutListener
    /**
     * Order matters: index i here lines up with index i in mMenuItemsListOriginalColors, and the
     * last entry is treated as the final menu item by the entrance animation and by the touch
     * colors.
     */
    private List<Button> mMenuItemsList = new ArrayList<>();
    /**
     * Filled in the same order as mMenuItemsList in onCreate; onDrawerOpened relies on that to
     * restore each button's own tint by index.
     */
    private List<Integer> mMenuItemsListOriginalColors = new ArrayList<>(); // == color sequence in mMenuItemsList
    /**
     * Ids (1 to 5) of programs the database marks as purchased, rebuilt from scratch on every
     * purchase history load.
     */
    private ArrayList<Integer> mProgramIds = new ArrayList<>();
    /**
     * Becomes true after the first layout pass has measured the item height and header position;
     * later entrances then animate at once with the stored values.
     */
    private boolean mIsAfterGlobalLayout = false;

    public static Intent createIntent(Context context) {
        return new Intent(context, MainMenuActivity.class);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The drawer is set up before the toolbar, fonts and button lookups, which all call
        // findViewById against the layout passed here.
        initNavigationDrawer(R.layout.activity_main_menu, 0, true);
        initToolbar();
        initFonts();

        mMainScreen1MileButton = (Button) findViewById(R.id.btn_1mile);
        mMainScreen5KButton = (Button) findViewById(R.id.btn_5k);
        mMainScreen10KButton = (Button) findViewById(R.id.btn_10k);
        mMainScreenHalfMarathonButton = (Button) findViewById(R.id.btn_half_marathon);
        mMainScreenMarathonButton = (Button) findViewById(R.id.btn_marathon);
        mMainScreenJustRunButton = (Button) findViewById(R.id.btn_just_run);
        mMenuItemsList.add(mMainScreen1MileButton);
        mMenuItemsList.add(mMainScreen5KButton);
        mMenuItemsList.add(mMainScreen10KButton);
        mMenuItemsList.add(mMainScreenHalfMarathonButton);
        mMenuItemsList.add(mMainScreenMarathonButton);
        mMenuItemsList.add(mMainScreenJustRunButton);
        // Each button is cast to TintCustomFontButton, so the layout must declare these six ids
        // with that view class or the cast fails here.
        mMenuItemsListOriginalColors.add(((TintCustomFontButton) mMainScreen1MileButton).getTintColorDefault());
        mMenuItemsListOriginalColors.add(((TintCustomFontButton) mMainScreen5KButton).getTintColorDefault());
        mMenuItemsListOriginalColors.add(((TintCustomFontButton) mMainScreen10KButton).getTintColorDefault());
        mMenuItemsListOriginalColors.add(((TintCustomFontButton) mMainScreenHalfMarathonButton)
                .getTintColorDefault());
        mMenuItemsListOriginalColors.add(((TintCustomFontButton) mMainScreenMarathonButton).getTintColorDefault());
        mMenuItemsListOriginalColors.add(((TintCustomFontButton) mMainScreenJustRunButton).getTintColorDefault());

        // Billing is only attempted when online; if offline at creation there is no later retry
        // from this activity, and the stored purchase flags keep their previous values.
        if (CommonUtils.isOnline()) {
            setupIabHelper();
        }
    }

    private void initFonts() {
        Typeface typeface = FontHelper.getTypeface(R.string.font_oswald_regular);

        ((TextView) findViewById(R.id.menu_home_app_name)).setTypeface(typeface);
        ((Button) findViewById(R.id.btn_1mile)).setTypeface(typeface);
        ((Button) findViewById(R.id.btn_5k)).setTypeface(typeface);
        ((Button) findViewById(R.id.btn_10k)).setTypeface(typeface);
        ((Button) findViewById(R.id.btn_half_marathon)).setTypeface(typeface);
        ((Button) findViewById(R.id.btn_marathon)).setTypeface(typeface);
        ((Button) findViewById(R.id.btn_just_run)).setTypeface(typeface);
    }

    @Override
    public void onBackPressed() {
        // A back press first closes an open left drawer; only with the drawer closed does it send
        // the whole task to the background, which keeps this activity alive instead of finishing
        // it.
        if(mDrawerLayout != null && mDrawerLayout.isDrawerOpen(Gravity.LEFT)) {
            mDrawerLayout.closeDrawers();
        } else {
            moveTaskToBack(true);
        }
    }

    /**
     * Builds a new listener on each call; it covers only the five paid programs, because the Just
     * Run button gets its own listener in onResume.
     */
    private View.OnClickListener getProgramClickListener() {
        View.OnClickListener listener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    // Each button maps to a fixed program id: 1 mile is 1, 5K is 2, 10K is 3, half
                    // marathon is 4 and marathon is 5, matching the ids used by the purchase sync
                    // below.
                    case R.id.btn_1mile:
                        mGoogleAnalyticsHelper.sendButtonPressEvent("Program List Screen", "1 Mile Program Navigation");
                        checkAndDownloadPurchasedFile(1);
                        break;
                    case R.id.btn_5k:
                        mGoogleAnalyticsHelper.sendButtonPressEvent("Program List Screen", "5 K Program Navigation");
                        checkAndDownloadPurchasedFile(2);
                        break;
                    case R.id.btn_10k:
                        mGoogleAnalyticsHelper.sendButtonPressEvent("Program List Screen", "10 K Program Navigation");
                        checkAndDownloadPurchasedFile(3);
                        break;
                    case R.id.btn_half_marathon:
                        mGoogleAnalyticsHelper.sendButtonPressEvent("Program List Screen", "Half Marathon");
                        checkAndDownloadPurchasedFile(4);
                        break;
                    case R.id.btn_marathon:
                        mGoogleAnalyticsHelper.sendButtonPressEvent("Program List Screen", "Marathon");
                        checkAndDownloadPurchasedFile(5);
                        break;
                }
            }

        };
        return listener;
    }

    private void checkAndDownloadPurchasedFile(int programId) {

        // The chosen id goes into preferences as well, so the next screen can read it even when it
        // is started with a plain intent that carries no extras.
        mAppPreferences.putInt("programId", programId);
        // Disable all clicks to avoid redundant clicks
        disableClick();

        // The "gpsScreen" flag decides the route: when set, the workout description opens
        // directly; otherwise the GPS permission screen gets the program id, the stored location
        // and the last unfinished session for that program.
        if (mAppPreferences.getBoolean("gpsScreen", false)) {
            startActivity(new Intent(this, WorkoutDescriptionActivity.class));
        } else {
            startActivity(AllowGpsActivity.createIntent(this, programId, mAppPreferences.getLocation(),
                    getPrtDbAdapter().getLastUncompletedSessionForProgram(programId)));
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        mGoogleAnalyticsHelper.sendScreenView("Program List Screen");
        // Registers for drawer callbacks on every start, so onDrawerOpened can cancel touch
        // animations on the menu buttons.
        addDrawerToggleListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The entrance runs on every resume, which also undoes the exit animation that hid the
        // root view before the previous navigation.
        animateEntrance();

        mMainScreen1MileButton.setText(getString(R.string.one_mile));
        mMainScreen5KButton.setText(getString(R.string.five_K));
        mMainScreen10KButton.setText(getString(R.string.ten_K));
        mMainScreenHalfMarathonButton.setText(getString(R.string.half_marathon));
        mMainScreenMarathonButton.setText(getString(R.string.marathon));
        mMainScreenJustRunButton.setText(getString(R.string.just_run));

        TextView TitleTextView = (TextView) findViewById(R.id.menu_home_app_name);
        TitleTextView.setText(getString(R.string.AppName));
        TitleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextFontSizeHelper.getTitleFontSize());

        // Listeners are set again on each resume; each of the five calls creates its own listener
        // instance.
        mMainScreen1MileButton.setOnClickListener(getProgramClickListener());
        mMainScreen5KButton.setOnClickListener(getProgramClickListener());
        mMainScreen10KButton.setOnClickListener(getProgramClickListener());
        mMainScreenHalfMarathonButton.setOnClickListener(getProgramClickListener());
        mMainScreenMarathonButton.setOnClickListener(getProgramClickListener());
        mMainScreenJustRunButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mGoogleAnalyticsHelper.sendButtonPressEvent("Program List Screen", "Just Run");
                // Just Run uses programId -1 and passes a null session, since it is not tied to a
                // program and has no session to resume.
                mAppPreferences.putInt("programId", -1);
                if (mAppPreferences.getBoolean("gpsScreen", false)) {
                    startActivity(new Intent(MainMenuActivity.this, JustRunActivity.class));
                } else {
                    startActivity(AllowGpsActivity.createIntent(MainMenuActivity.this, -1, mAppPreferences.getLocation(), null));
                }
            }
        });
        // Marks the first drawer entry (index 0) as the selected menu item each time this screen
        // resumes.
        mAppPreferences.putInt("selected_menu_item", 0);
        PrtApplication.getAnalytics().sendEvent("PRT_Mainscreen_Open");
    }

    private void animateEntrance() {
        if (Build.VERSION.SDK_INT >= 14) {
            // Restores full opacity and visibility, because the exit fade ends by setting the root
            // view to GONE.
            findViewById(R.id.rootView_MainMenuScreen).setAlpha(1f);
        }
        findViewById(R.id.rootView_MainMenuScreen).setVisibility(View.VISIBLE);

        // The bottom back view stays hidden until the first animation of the last menu item ends,
        // when its listener shows it again.
        findViewById(R.id.menu_home_bottom_back).setVisibility(View.INVISIBLE);
        // mIsAnimating stays true until the last item's final animation ends; while it is true,
        // startActivity drops intents and animateExit does nothing.
        mIsAnimating = true;
        disableClick();
        // Accurate heights are only available once the layout has been done

        if (mIsAfterGlobalLayout) {
            animateHeaderTextEntrance();
            animateMenuItemsEntrance();
        } else {
            final View menuHomeItemsContainer = findViewById(R.id.menu_home_items_container);
            menuHomeItemsContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The listener removes itself at once so the measuring and the animations run
                    // only once per registration; the older method name is used below API 16.
                    if (Build.VERSION.SDK_INT < 16) {
                        menuHomeItemsContainer.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    } else {
                        menuHomeItemsContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                    // The height of the first container stands for every item's height and is
                    // passed to AnimationHelper as the slide distance unit.
                    mMenuHomeItemHeight = findViewById(R.id.menu_1_container).getHeight();
                    // The header Y is captured only if it is still 0f, so an entrance that starts
                    // after the first one reuses the first measured resting position.
                    if (Build.VERSION.SDK_INT >= 11 && mMenuHomeHeaderContainerY == 0f) {
                        mMenuHomeHeaderContainerY = findViewById(R.id.menu_home_header_container).getY();
                    }
                    animateHeaderTextEntrance();
                    animateMenuItemsEntrance();
                    mIsAfterGlobalLayout = true;
                }
            });
        }
    }

    private void animateHeaderTextEntrance() {
        View headerContainer = findViewById(R.id.menu_home_header_container);
        // Passing false lets the alpha and the translate keep their own timing and interpolator
        // instead of sharing the set's.
        AnimationSet animationSet = new AnimationSet(false);
        Animation animationAlpha = new AlphaAnimation(0f, 1f);
        animationAlpha.setDuration(getResources().getInteger(R.integer.home_screen_alpha_duration));
        float fromY = mMenuHomeHeaderContainerY;
        float HeightHeaderPlusOneButton = getResources().getDimension(R.dimen.menu_home_item_height)
                + getResources().getDimension(R.dimen.menu_home_margin_top)
                + getResources().getDimension(R.dimen.menu_home_back_height);
        // The header is offset by one item height plus the top margin plus the bottom back height,
        // rounded to whole pixels. For example, with 60 + 20 + 40.5 = 120.5 px and a resting Y of
        // 100, toY is 100 + 121 = 221.
        float toY = fromY + Math.round(HeightHeaderPlusOneButton);
        // The Y arguments are passed in the reverse order of animateHeaderTextExit, so the
        // entrance retraces the exit path back to the resting position with an overshoot.
        Animation animationTranslate = new AbsoluteTranslateAnimation(headerContainer, toY, fromY);
        animationTranslate.setInterpolator(new OvershootInterpolator(CommonUtils.getTypedValueFloat(R.dimen.overshoot_interpolator_general_tension)));
        animationTranslate.setDuration(getResources().getInteger(R.integer.home_screen_bottom_to_top_duration));
        animationSet.addAnimation(animationAlpha);
        animationSet.addAnimation(animationTranslate);
        headerContainer.startAnimation(animationSet);
    }

    private void animateMenuItemsEntrance() {
        // Each entry pairs a container, which is what gets animated, with its button, whose text
        // color is changed; the order matches mMenuItemsList.
        List<Map.Entry<LinearLayout, Button>> menuItemsList = new ArrayList<>();
        menuItemsList.add(new AbstractMap.SimpleEntry<>(((LinearLayout) findViewById(R.id.menu_1_container)),
                mMainScreen1MileButton));
        menuItemsList.add(new AbstractMap.SimpleEntry<>(((LinearLayout) findViewById(R.id.menu_2_container)),
                mMainScreen5KButton));
        menuItemsList.add(new AbstractMap.SimpleEntry<>(((LinearLayout) findViewById(R.id.menu_3_container)),
                mMainScreen10KButton));
        menuItemsList.add(new AbstractMap.SimpleEntry<>(((LinearLayout) findViewById(R.id.menu_4_container)),
                mMainScreenHalfMarathonButton));
        menuItemsList.add(new AbstractMap.SimpleEntry<>(((LinearLayout) findViewById(R.id.menu_5_container)),
                mMainScreenMarathonButton));
        menuItemsList.add(new AbstractMap.SimpleEntry<>(((LinearLayout) findViewById(R.id.menu_6_container)),
                mMainScreenJustRunButton));

        int i = 0;
        for (Map.Entry<LinearLayout, Button> menuItem : menuItemsList) {
            // The index is incremented before the call, so items are numbered 1 to 6 and the last
            // one equals mMenuItemsList.size().
            i++;
            animateOneMenuItemEntrance(menuItem, i);
        }
    }

    private void animateOneMenuItemEntrance(final Map.Entry<LinearLayout, Button> menuItem, int menuIndex) {
        // The text starts transparent and the container animation comes from AnimationHelper,
        // which receives the 1-based index, the item count and the measured item height.
        menuItem.getValue().setTextColor(Color.TRANSPARENT);
        AnimationSet animationSet = AnimationHelper.createAnimationMenuItemEntrance(menuItem, menuIndex, mMenuItemsList.size(), mMenuHomeItemHeight);
        // Only the last item carries end listeners, so the screen counts as fully entered when
        // that item's animations end.
        if (menuIndex == mMenuItemsList.size()) {
            // The last menu item finishes the entrance animation
            List<Animation> animations = animationSet.getAnimations();

            // The first animation in the set ends first and reveals the bottom back view, while
            // the rest of the last item's set may still be running.
            animations.get(0).setAnimationListener(new EndAnimationListener() {
                @Override
                public void onAnimationEnd(Animation anim1) {
                    findViewById(R.id.menu_home_bottom_back).setVisibility(View.VISIBLE);
                }
            });

            // The end of the set's final animation unlocks the screen: it clears mIsAnimating,
            // re-enables the buttons and only then attaches the touch animations, so touches
            // cannot start them during the entrance.
            animations.get(animations.size() - 1).setAnimationListener(new EndAnimationListener() {
                @Override
                public void onAnimationEnd(Animation anim1) {
                    mIsAnimating = false;
                    enableClick();
                    attachMenuItemsTouchAnimation();
                }
            });
        }
        menuItem.getKey().startAnimation(animationSet);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Runs the backup from the base activity on every pause, including the pause caused by
        // navigating away after the exit animation.
        makeBackup(mDatabaseSyncListener);
    }

    private void animateExit() {
        // The bottom back view is hidden even when the exit is skipped because an animation is
        // still running.
        findViewById(R.id.menu_home_bottom_back).setVisibility(View.INVISIBLE);
        if (mIsAnimating) {
            return;
        }
        animateAllItemsFading();
        animateHeaderTextExit();
        animateMenuItemsExit();
    }

    /**
     * The whole root view fades out over the exit duration; its end hides the root and then calls
     * fireWaitingIntent, after startActivity has stored mWaitingIntent just before calling
     * animateExit.
     */
    private void animateAllItemsFading() {
        AlphaAnimation animationAlphaHideImage = new AlphaAnimation(1.0f, 0.0f);
        animationAlphaHideImage.setDuration(getResources().getInteger(R.integer.home_screen_top_to_bottom_duration));
        animationAlphaHideImage.setAnimationListener(new EndAnimationListener() {
            @Override
            public void onAnimationEnd(Animation anim) {
                findViewById(R.id.rootView_MainMenuScreen).setVisibility(View.GONE);
                fireWaitingIntent();
            }
        });
        findViewById(R.id.rootView_MainMenuScreen).startAnimation(animationAlphaHideImage);
    }

    private void animateHeaderTextExit() {
        View headerContainer = findViewById(R.id.menu_home_header_container);
        float fromY = mMenuHomeHeaderContainerY;
        float HeightHeaderPlusOneButton = getResources().getDimension(R.dimen.menu_home_item_height)
                + getResources().getDimension(R.dimen.menu_home_margin_top)
                + getResources().getDimension(R.dimen.menu_home_back_height);
        float toY = fromY + Math.round(HeightHeaderPlusOneButton);
        // Moves the header down from its resting Y by the same rounded offset used on entrance,
        // with no overshoot and no fade of its own (the root fade covers that).
        Animation animationTranslate = new AbsoluteTranslateAnimation(headerContainer, fromY, toY);
        animationTranslate.setDuration(getResources().getInteger(R.integer.home_screen_top_to_bottom_duration));
        headerContainer.startAnimation(animationTranslate);
    }

    /**
     * Builds the same container and button pairs as the entrance, in the same order, so index 1 is
     * the top item and index 6 is Just Run.
     */
    private void animateMenuItemsExit() {
        List<Map.Entry<LinearLayout, Button>> menuItemsList = new ArrayList<>();
        menuItemsList.add(new AbstractMap.SimpleEntry<LinearLayout, Button>(((LinearLayout) findViewById(R.id.menu_1_container)),
                mMainScreen1MileButton));
        menuItemsList.add(new AbstractMap.SimpleEntry<LinearLayout, Button>(((LinearLayout) findViewById(R.id.menu_2_container)),
                mMainScreen5KButton));
        menuItemsList.add(new AbstractMap.SimpleEntry<LinearLayout, Button>(((LinearLayout) findViewById(R.id.menu_3_container)),
                mMainScreen10KButton));
        menuItemsList.add(new AbstractMap.SimpleEntry<LinearLayout, Button>(((LinearLayout) findViewById(R.id.menu_4_container)),
                mMainScreenHalfMarathonButton));
        menuItemsList.add(new AbstractMap.SimpleEntry<LinearLayout, Button>(((LinearLayout) findViewById(R.id.menu_5_container)),
                mMainScreenMarathonButton));
        menuItemsList.add(new AbstractMap.SimpleEntry<LinearLayout, Button>(((LinearLayout) findViewById(R.id.menu_6_container)),
                mMainScreenJustRunButton));

        int i = 0;
        for (Map.Entry<LinearLayout, Button> menuItem : menuItemsList) {
            i++;
            animateOneMenuItemExit(menuItem, i);
        }
    }

    private void animateOneMenuItemExit(final Map.Entry<LinearLayout, Button> menuItem, int menuIndex) {
        LinearLayout linearLayout = menuItem.getKey();
        float fromY;
        // Below API 11 the start Y cannot be read and 0 is used instead.
        if (Build.VERSION.SDK_INT >= 11) {
            fromY = linearLayout.getY();
        } else {
            fromY = 0;
        }
        float HeightHeaderPlusOneButton = getResources().getDimension(R.dimen.menu_home_item_height)
                + getResources().getDimension(R.dimen.menu_home_margin_top)
                + getResources().getDimension(R.dimen.menu_home_back_height);
        // Items slide by a share of the header offset that shrinks down the list: (size - index +
        // 1) / size. With 6 items and an offset of 120 px, item 1 moves 120 px, item 3 moves 80 px
        // and item 6 moves 20 px.
        float toY = fromY + HeightHeaderPlusOneButton * ((mMenuItemsList.size() - menuIndex + 1f) / mMenuItemsList.size());
        Animation animationTranslate = new AbsoluteTranslateAnimation(linearLayout, fromY, toY);
        animationTranslate.setDuration(getResources().getInteger(R.integer.home_screen_top_to_bottom_duration));
        linearLayout.startAnimation(animationTranslate);
    }

    private void setupIabHelper() {
        try {
            // The purchase listener's callbacks are left empty, since this screen only reads
            // existing purchases and SKU details and starts no purchase flow.
            mHelper = new BillingClientHelper(this,
                    new BillingClientHelper.IPurchaseListener() {

                        @Override
                        public void onPurchased(Purchase purchase) {

                        }

                        @Override
                        public void onBillingServiceDisconnected() {

                        }

                        @Override
                        public void onError(int errorCode) {

                        }
                    }
            );

            mHelper.connect(new BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished(BillingResult billingResult) {

                    // Once setup finishes, the purchase history load and then the SKU details load
                    // are started; their results arrive in the two listener fields below.
                    mHelper.loadPurchasesHistory(mGotInventoryListener);
                    mHelper.loadSkuDetails(mSkuDetailsListener);
                }

                @Override
                public void onBillingServiceDisconnected() {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private BillingClientHelper.IPurchasedItemsLoadListener mGotInventoryListener
            = new BillingClientHelper.IPurchasedItemsLoadListener() {
        // Listener that's called when we finish querying the items and subscriptions we
        // own
        @Override
        public void onLoaded(List<PurchaseHistoryRecord> purchasesList) {
            // All five programs are first set to not purchased, so a program that is missing from
            // the returned history ends up unpurchased instead of keeping an old flag.
            for (int i = 1; i <= 5; i++) {
                getPrtDbAdapter().setPurchasedForProgram(false, i);
            }

            for (PurchaseHistoryRecord record : purchasesList) {
                List<String> skuList = record.getSkus();
                for (String sku : skuList) {
                    // The bundle SKU marks all five programs purchased; any other SKU is compared
                    // with each single program SKU and sets at most the one program it matches.
                    if (sku.equals("com.runningrecordsllc.prt.android.programs.bundleallprogram")) {
                        for (int i = 1; i <= 5; i++) {
                            getPrtDbAdapter().setPurchasedForProgram(true, i);
                        }
                    } else {
                        if (sku.equals("com.runningrecordsllc.prt.android.programs.1mileprogram")) {
                            getPrtDbAdapter().setPurchasedForProgram(true, 1);
                        }

                        if (sku.equals("com.runningrecordsllc.prt.android.programs.5kprogram")) {
                            getPrtDbAdapter().setPurchasedForProgram(true, 2);
                        }

                        if (sku.equals("com.runningrecordsllc.prt.android.programs.10kprogram")) {
                            getPrtDbAdapter().setPurchasedForProgram(true, 3);
                        }

                        if (sku.equals("com.runningrecordsllc.prt.android.programs.halfmarathonprogram")) {
                            getPrtDbAdapter().setPurchasedForProgram(true, 4);
                        }

                        if (sku.equals("com.runningrecordsllc.prt.android.programs.marathonprogram")) {
                            getPrtDbAdapter().setPurchasedForProgram(true, 5);
                        }
                    }
                }
            }

            // The id list is rebuilt from the database after the writes above. For example, a
            // history that holds only the 5K and 10K SKUs leaves programs 2 and 3 purchased and
            // mProgramIds as [2, 3].
            mProgramIds.clear();
            for (int i = 1; i <= 5; i++) {
                PrtDbAdapter prtDb = new PrtDbAdapter(getApplicationContext());
                if (prtDb.isProgramPurchased(i)) {
                    mProgramIds.add(i);
                }
            }

        }

        @Override
        public void onError(int errorCode) {

        }

        @Override
        public void onBillingServiceDisconnected() {

        }
    };

    private BillingClientHelper.ISkuDetailsLoadListener mSkuDetailsListener =
            new BillingClientHelper.ISkuDetailsLoadListener() {
        @Override
        public void onLoaded(List<SkuDetails> inventory) {
            // A null or empty result leaves the previously published map untouched.
            if (inventory != null && !inventory.isEmpty()) {
                try {
                    Map<String, SkuDetails> skuMap = new HashMap<>();
                    List<String> skuList = mHelper.getSkuList();
                    for (SkuDetails skuDetails : inventory) {
                        String sku = skuDetails.getSku();
                        // Only SKUs that the helper's own list names are kept, and the new map
                        // replaces PurchasesManager.skuMap as a whole rather than being merged
                        // into it.
                        if (skuList.contains(sku)) {
                            skuMap.put(sku, skuDetails);
                        }
                    }
                    PurchasesManager.skuMap = skuMap;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onError(int errorCode) {

        }

        @Override
        public void onBillingServiceDisconnected() {

        }
    };

    /**
     * Both enabled and clickable are cleared on every menu button, Just Run included; enableClick
     * restores both.
     */
    private void disableClick() {
        for (Button button : mMenuItemsList) {
            button.setEnabled(false);
            button.setClickable(false);
        }
    }

    private void enableClick() {
        for (Button button : mMenuItemsList) {
            button.setEnabled(true);
            button.setClickable(true);
        }
    }

    private void attachMenuItemsTouchAnimation() {
        // Every button except the last one gets the first selection color; the iterator check
        // switches to the second color only for the final button.
        int color = getResources().getColor(R.color.menu_selected_1);
        Iterator<Button> iter = mMenuItemsList.iterator();
        while (iter.hasNext()) {
            Button button = iter.next();
            // The last menu item uses the second selection color
            if (!iter.hasNext()) {
                color = getResources().getColor(R.color.menu_selected_2);
            }
            button.setOnTouchListener(new MenuItemOnTouchListenerBuilder(((TintCustomFontButton) button),
                    color).get());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CommonUtils.unbindDrawables(findViewById(R.id.rootView_MainMenuScreen));
        // Drops the helper reference after the view drawables are unbound; no disconnect call is
        // made here.
        if (mHelper != null) {
            mHelper = null;
        }
        System.gc();
    }

    @Override
    public void startActivity(Intent intent) {
        // Overrides every startActivity made from this activity, including those in the click
        // handlers. During an animation the intent is discarded; otherwise it is stored and
        // launched only after the exit fade ends.
        if (!mIsAnimating) {
            mWaitingIntent = intent;
            animateExit();
        }
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        // Stop running touch animations and restore the original tint colors
        for (int i = 0; i < mMenuItemsList.size(); i++) {
            TintCustomFontButton button = (TintCustomFontButton) mMenuItemsList.get(i);
            if (button.getAnimation() != null) {
                button.clearAnimation();
                button.setTintColorDefault(mMenuItemsListOriginalColors.get(i));
            }
        }
    }

    /**
     * Nothing has to be restored when the drawer closes; the touch listeners stay attached.
     */
    @Override
    public void onDrawerClosed(View drawerView) {

    }
}
