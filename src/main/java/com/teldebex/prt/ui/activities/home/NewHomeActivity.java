/*
 * Hosts the home screen: a two-page ViewPager2 with just-run and training-program pages, and two
 * label views whose clicks and page swipes go to HomePresenter. The presenter drives the screen
 * back through selectPage, unSelectPage and the other HomeView methods. When online at creation,
 * the activity connects a billing helper and rebuilds the per-program purchased flags in the local
 * database from purchase history. It also publishes SKU details to PurchasesManager and tells the
 * training-programs fragment that prices are ready. That fragment reference is shared state used
 * to forward session, intent, screen and price events, and each forward is skipped while it is
 * null.
 */
package com.teldebex.prt.ui.activities.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.SkuDetails;
import com.teldebex.prt.R;
import com.teldebex.prt.activities.PrtBaseActivity;
import com.teldebex.prt.adapters.BasePager2Adapter;
import com.teldebex.prt.database.PrtDbAdapter;
import com.teldebex.prt.inapppurchase.BillingClientHelper;
import com.teldebex.prt.managers.PurchasesManager;
import com.teldebex.prt.ui.activities.home.just_run.JustRunFragment;
import com.teldebex.prt.ui.activities.home.training_programs.TrainingProgramsFragment;
import com.teldebex.prt.utils.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import moxy.presenter.InjectPresenter;

public class NewHomeActivity extends PrtBaseActivity implements HomeView, View.OnClickListener {
    private static final String KEY_FINISHED_PROGRAM = "program";
    private static final String KEY_FINISHED_SESSION = "session";

    public static Intent createIntent(final Context context) {
        // Both extras are still written, as -1, so this intent also carries the finished-program
        // and finished-session keys.
        return createIntent(context, -1, -1)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }

    /**
     * The extras hold the finished program type and session number that onNewIntent reads back.
     */
    public static Intent createIntent(final Context context, final int programTypeFinished, final int sessionNumberFinished) {
        return new Intent(context, NewHomeActivity.class)
                .putExtra(KEY_FINISHED_PROGRAM, programTypeFinished)
                .putExtra(KEY_FINISHED_SESSION, sessionNumberFinished);
    }

    @InjectPresenter
    HomePresenter presenter;

    private ViewPager2 viewPager;

    private TextView justRunTextView, programsTextView;
    private Drawable programsDrawable, programsSelectedDrawable, justRunDrawable, justRunSelectedDrawable;
    private int blackColor, transparentBlackColor;

    /**
     * This is set by the page provider or, after recreation, from the fragment manager. It stays
     * null until the programs page exists, which is why every forward checks it.
     */
    private TrainingProgramsFragment trainingProgramsFragment;

    /**
     * Rebuilt after purchase history loads, this holds each id from 1 to 5 whose program the
     * database marks as purchased.
     */
    private ArrayList<Integer> mProgramIds = new ArrayList<>();

    /*
        IAP
    */
    private BillingClientHelper mHelper;

    /**
     * Listener that's called when we finish querying the items we own
     **/
    private BillingClientHelper.IPurchasedItemsLoadListener mGotInventoryListener = new BillingClientHelper.IPurchasedItemsLoadListener() {

        @Override
        public void onLoaded(final List<PurchaseHistoryRecord> inventory) {
            // All five flags are cleared first, so a program absent from the history ends up not
            // purchased. The loop below only ever sets flags to true.
            for (int i = 1; i <= 5; i++) {
                getPrtDbAdapter().setPurchasedForProgram(false, i);
            }

            for (final PurchaseHistoryRecord purchaseRecord : inventory) {
                final List<String> skus = purchaseRecord.getSkus();
                for (final String productId : skus) {
                    // The bundle product marks all five programs. Any other SKU is compared with
                    // the five single-program products, each mapping to one program id from 1 to
                    // 5, and unmatched SKUs change nothing.
                    if (productId.equals("com.runningrecordsllc.prt.android.programs.bundleallprogram")) {
                        for (int i = 1; i <= 5; i++) {
                            getPrtDbAdapter().setPurchasedForProgram(true, i);
                        }

                    } else {
                        if (productId.equals("com.runningrecordsllc.prt.android.programs.1mileprogram")) {
                            getPrtDbAdapter().setPurchasedForProgram(true, 1);
                        }
                        if (productId.equals("com.runningrecordsllc.prt.android.programs.5kprogram")) {
                            getPrtDbAdapter().setPurchasedForProgram(true, 2);
                        }
                        if (productId.equals("com.runningrecordsllc.prt.android.programs.10kprogram")) {
                            getPrtDbAdapter().setPurchasedForProgram(true, 3);
                        }
                        if (productId.equals("com.runningrecordsllc.prt.android.programs.halfmarathonprogram")) {
                            getPrtDbAdapter().setPurchasedForProgram(true, 4);
                        }
                        if (productId.equals("com.runningrecordsllc.prt.android.programs.marathonprogram")) {
                            getPrtDbAdapter().setPurchasedForProgram(true, 5);
                        }
                    }
                }
            }

            mProgramIds.clear();
            for (int i = 1; i <= 5; i++) {
                final PrtDbAdapter prtDbAdapter = new PrtDbAdapter(getApplicationContext());
                // This reads the flags just written. For example, a history holding only the 5k
                // program product leaves mProgramIds as [2].
                if (prtDbAdapter.isProgramPurchased(i)) {
                    mProgramIds.add(i);
                }
            }
        }

        @Override
        public void onBillingServiceDisconnected() {
        }

        @Override
        public void onError(int errorCode) {
        }
    };

    private BillingClientHelper.ISkuDetailsLoadListener mSkuDetailsListener = new BillingClientHelper.ISkuDetailsLoadListener() {
        @Override
        public void onLoaded(final List<SkuDetails> skuDetailsList) {
            // A null or empty result leaves PurchasesManager.skuMap as it was and does not notify
            // the fragment.
            if (skuDetailsList != null && !skuDetailsList.isEmpty()) {
                try {
                    Map<String, SkuDetails> skuMap = new HashMap<>();
                    final List<String> skuIds = mHelper.getSkuList();
                    for (final SkuDetails details : skuDetailsList) {
                        final String skuId = details.getSku();
                        // Only SKUs in the helper's list are kept, keyed by id. If an id appears
                        // twice, the later details replace the earlier ones.
                        if (skuIds.contains(skuId))
                            skuMap.put(skuId, details);
                    }
                    // The whole map is replaced in one assignment, so readers see either the old
                    // map or the complete new one.
                    PurchasesManager.skuMap = skuMap;
                    if (trainingProgramsFragment != null) {
                        trainingProgramsFragment.onPriceInitialized();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onBillingServiceDisconnected() {
        }

        @Override
        public void onError(int errorCode) {
        }
    };

    private final BasePager2Adapter pagerAdapter = new BasePager2Adapter(this, new BasePager2Adapter.FragmentProvider() {
        @Override
        public Fragment createFragment(final int position) {
            // Position 0 is just-run. Every other position, which with a count of 2 means only 1,
            // builds the programs fragment and stores it in the shared field.
            switch (position) {
                case 0:
                    return JustRunFragment.newInstance();

                default:
                    trainingProgramsFragment = TrainingProgramsFragment.newInstance();
                    return trainingProgramsFragment;
            }
        }

        @Override
        public int getItemCount() {
            return 2;
        }
    });

    public interface OnPriceInitListener {
        void onPriceInitialized();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // On recreation the fragments come back through the fragment manager, and the provider
        // that normally sets the field may not run again, so the reference is recovered here.
        if (savedInstanceState != null) {
            for (final Fragment fragment : getSupportFragmentManager().getFragments()) {
                if (fragment instanceof TrainingProgramsFragment) {
                    trainingProgramsFragment = (TrainingProgramsFragment) fragment;
                }
            }
        }

        // The layout is set through the base activity's drawer setup, so the findViewById calls
        // below must come after it.
        initNavigationDrawer(R.layout.activity_home, 0, true);
        // The plain and selected backgrounds are loaded once, and selectPage and unSelectPage only
        // swap between them.
        programsDrawable = ContextCompat.getDrawable(this, R.drawable.bg_home_page_btn_right_selector);
        programsSelectedDrawable = ContextCompat.getDrawable(this, R.drawable.bg_home_page_btn_right_selected_selector);
        justRunDrawable = ContextCompat.getDrawable(this, R.drawable.bg_home_page_btn_left_selector);
        justRunSelectedDrawable = ContextCompat.getDrawable(this, R.drawable.bg_home_page_btn_left_selected_selector);
        blackColor = ContextCompat.getColor(this, R.color.black);
        transparentBlackColor = ContextCompat.getColor(this, R.color.transparent_black);

        viewPager = findViewById(R.id.viewPager);
        viewPager.setAdapter(pagerAdapter);

        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(final int position) {
                // Swipes are reported to the presenter rather than restyling the labels here; the
                // restyling comes back through selectPage and unSelectPage.
                presenter.onPageSelected(position);
            }
        });

        justRunTextView = findViewById(R.id.textview_just_run);
        justRunTextView.setOnClickListener(this);

        programsTextView = findViewById(R.id.textview_training_program);
        programsTextView.setOnClickListener(this);

        // Billing is set up only when online at creation; otherwise this instance does not refresh
        // purchase flags or prices.
        if (CommonUtils.isOnline())
            setupIabHelper();
    }

    @Override
    protected void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);

        // The presenter is told about every new intent, whether or not it carries a finished
        // session.
        presenter.onNewIntent();

        final boolean hasProgramKey = intent.hasExtra(KEY_FINISHED_PROGRAM);
        final boolean hasSessionKey = intent.hasExtra(KEY_FINISHED_SESSION);

        // Both keys must be present. An intent from createIntent(context) has both keys set to -1,
        // so the presenter receives (-1, -1).
        if (hasProgramKey && hasSessionKey) {
            presenter.onSessionFinished(intent.getIntExtra(KEY_FINISHED_PROGRAM, -1), intent.getIntExtra(KEY_FINISHED_SESSION, -1));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        CommonUtils.setLocalizationLanguage(this);

        // The label texts are set again after the localization language is applied, so a language
        // change shows when the screen resumes.
        justRunTextView.setText(R.string.just_run);
        programsTextView.setText(R.string.training_program);

        reloadNavigationDrawer();
    }

    @Override
    protected void onPurchaseRestored() {
        // A restore of purchases reuses the presenter's new-intent path.
        presenter.onNewIntent();
    }

    @Override
    protected void onScreenChanged() {
        if (trainingProgramsFragment != null)
            trainingProgramsFragment.onScreenChanged();
    }

    @Override
    protected boolean needInitPurchaseManager() {
        return true;
    }

    @Override
    public void reloadNavigationMenu() {
        reloadNavigationDrawer();
    }

    @Override
    public void onSessionFinished(final int program, final int session) {
        if (trainingProgramsFragment != null) {
            trainingProgramsFragment.onSessionFinished(program, session);
        }
    }

    @Override
    public void onNewTrainingProgramIntent() {
        if (trainingProgramsFragment != null) {
            trainingProgramsFragment.onNewIntent();
        }
    }

    /**
     * In-app purchase
     */
    private void setupIabHelper() {
        try {
            mHelper = new BillingClientHelper(this, new BillingClientHelper.IPurchaseListener() {
                @Override
                public void onPurchased(final Purchase purchase) {
                }

                @Override
                public void onError(int errorCode) {
                }

                @Override
                public void onBillingServiceDisconnected() {
                }
            });

            // Both loads start from the setup callback, because the billing client can be queried
            // only after its setup finishes.
            mHelper.connect(new BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished(BillingResult billingResult) {
                    // Load the purchase history and the SKU details.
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

    @Override
    protected void onPause() {
        super.onPause();
        // Backup database
        makeBackup(mDatabaseSyncListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (mHelper != null) {
            mHelper = null;
        }
    }

    @Override
    public void onClick(View view) {
        // Each label maps to its own presenter action; any other view is ignored.
        switch (view.getId()) {
            case R.id.textview_just_run:
                presenter.onJustRunClicked();
                break;

            case R.id.textview_training_program:
                presenter.onTrainingProgramsClicked();
                break;
        }
    }

    @Override
    public void selectPage(final int position) {
        // Moving the pager to a different item also fires onPageSelected back to the presenter.
        // Only positions 0 and 1 restyle a label.
        viewPager.setCurrentItem(position);

        switch (position) {
            case 0:
                justRunTextView.setBackground(justRunSelectedDrawable);
                justRunTextView.setTextColor(blackColor);
                break;

            case 1:
                programsTextView.setBackground(programsSelectedDrawable);
                programsTextView.setTextColor(blackColor);
                break;
        }
    }

    @Override
    public void unSelectPage(final int position) {
        // This restores the plain background and faded text color; positions other than 0 and 1
        // are ignored.
        switch (position) {
            case 0:
                justRunTextView.setBackground(justRunDrawable);
                justRunTextView.setTextColor(transparentBlackColor);
                break;

            case 1:
                programsTextView.setBackground(programsDrawable);
                programsTextView.setTextColor(transparentBlackColor);
                break;
        }
    }
}
