/*
 * Shows five expandable program cards in a scroll view and connects them to
 * TrainingProgramsPresenter. Card callbacks, purchase completion and animation ends are forwarded
 * to the presenter, and the presenter drives the cards back through the view methods (expand,
 * collapse, update, start workout, show dialogs). initViews fills cutViewMap, keyed by program
 * type 1 to 5. The first layout change then sizes each card from the scroll view height and
 * records the collapsed heights in normalSizeMap. expandView and collapseView use those heights as
 * animation endpoints, so they only behave as intended after a layout has happened. Starting a
 * session may first route through a download screen, and buying goes through a promo screen and
 * PurchasesManager.
 */
package com.teldebex.prt.ui.activities.home.training_programs;

import android.animation.Animator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.flurry.android.FlurryAgent;
import com.teldebex.prt.R;
import com.teldebex.prt.activities.PromoActivity;
import com.teldebex.prt.fragments.BaseObliqueDialogFragment;
import com.teldebex.prt.fragments.OkCancelObilqueDialogFragment;
import com.teldebex.prt.listeners.CompleteListener;
import com.teldebex.prt.listeners.DialogFragmentListener;
import com.teldebex.prt.managers.PurchasesManager;
import com.teldebex.prt.model.Session;
import com.teldebex.prt.ui.activities.audio_load.DownloadActivity;
import com.teldebex.prt.ui.activities.home.NewHomeActivity;
import com.teldebex.prt.ui.activities.home.common.BaseHomeFragment;
import com.teldebex.prt.ui.activities.home.common.BaseHomePresenter;
import com.teldebex.prt.ui.activities.home.common.GlobalAccompanimentPresenter;
import com.teldebex.prt.ui.activities.workout.WorkoutActivity;
import com.teldebex.prt.utils.AudioDataUtils;
import com.teldebex.prt.utils.CommonUtils;
import com.teldebex.prt.utils.LangUtils;
import com.teldebex.prt.views.CutProgramView;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import moxy.presenter.InjectPresenter;

public class TrainingProgramsFragment extends BaseHomeFragment implements TrainingProgramsView, CutProgramView
        .Callback, CompleteListener, NewHomeActivity.OnPriceInitListener, Animator.AnimatorListener, View
        .OnLayoutChangeListener {

    /**
     * Used only when an expand or collapse is animated; otherwise the duration is 0 and the size
     * changes at once.
     */
    private static final int ANIMATION_DURATION_IN_MILLIS = 2000;
    /**
     * Collapsed height of the program type 1 card as a fraction of the scroll view height, with no
     * offset; e.g. 2000 px gives 560 px.
     */
    private static final double ONE_MILE_HEIGHT_PERCENT = 0.28;
    /**
     * Fraction for program types 2 to 5, to which the R.dimen.fifty pixel size is added in
     * onLayoutChange.
     */
    private static final double OTHER_TrainingPrograms_HEIGHT_PERCENT = 0.18;

    /**
     * Request codes that let onActivityResult tell the promo result from the audio download
     * result.
     */
    private static final int RC_PROMO = 1234;
    private static final int REQUEST_DOWNLOAD_AUDIO = 442;
    /**
     * Integer language value passed to the reset dialogs under the "locale" argument.
     */
    private int mLocale;
    private CutProgramView cutProgramView1Mile;
    private CutProgramView cutProgramView5K;
    private CutProgramView cutProgramView10K;
    private CutProgramView cutProgramView1_2;
    private CutProgramView cutProgramViewMarathon;


    private PurchasesManager mPurchasesManager;

    /**
     * Every loop over this map applies the same action to each card, so the HashMap's iteration
     * order does not matter.
     */
    private final Map<Integer, CutProgramView> cutViewMap = new HashMap<>();
    /**
     * Collapsed height per program type, written only in onLayoutChange; before that a lookup
     * returns 0, the SparseIntArray default.
     */
    private final SparseIntArray normalSizeMap = new SparseIntArray();


    @InjectPresenter
    GlobalAccompanimentPresenter accompanimentPresenter;

    @InjectPresenter
    TrainingProgramsPresenter programsPresenter;

    private ScrollView scrollView;
    /**
     * Last measured scroll view height: 0 until the first layout, then the comparison value that
     * stops repeated resizing and the target height of an expanded card.
     */
    private int screenHeight = 0;

    /**
     * Main-looper handler used to defer resizing until after the current layout pass.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public static TrainingProgramsFragment newInstance() {
        return new TrainingProgramsFragment();
    }


    @Override
    protected GlobalAccompanimentPresenter getAccompanimentPresenter() {
        return accompanimentPresenter;
    }

    @Override
    protected BaseHomePresenter getBasePresenter() {
        return programsPresenter;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Read before the views are set up so the reset dialogs can pass it on later.
        mLocale = CommonUtils.getLocalizationLanguage(getContext());
        initViews(view);
        initPurchasesManager();
    }

    private void initViews(View root) {
        cutProgramView1Mile = root.findViewById(R.id.cutview_1mile);
        cutProgramView5K = root.findViewById(R.id.cutview_5k);
        cutProgramView10K = root.findViewById(R.id.cutview_10k);
        cutProgramView1_2 = root.findViewById(R.id.cutview_1_2);
        cutProgramViewMarathon = root.findViewById(R.id.cutview_marathon);

        cutProgramView1Mile.setCallback(this);
        cutProgramView5K.setCallback(this);
        cutProgramView10K.setCallback(this);
        cutProgramView1_2.setCallback(this);
        cutProgramViewMarathon.setCallback(this);

        scrollView = root.findViewById(R.id.scrollView);
        // The first layout of the scroll view triggers the card sizing in onLayoutChange.
        scrollView.addOnLayoutChangeListener(this);

        // keys are the program types
        cutViewMap.put(1, cutProgramView1Mile);
        cutViewMap.put(2, cutProgramView5K);
        cutViewMap.put(3, cutProgramView10K);
        cutViewMap.put(4, cutProgramView1_2);
        cutViewMap.put(5, cutProgramViewMarathon);
    }

    private void initPurchasesManager() {
        mPurchasesManager = new PurchasesManager(getContext());
        // A finished purchase comes back through onComplete, which lets the presenter refresh the
        // purchased program.
        mPurchasesManager.setCompletePurchaseListener(this);
    }

    @Override
    public void onPriceInitialized() {
        // The presenter may not be bound yet when this callback arrives, so each forward here and
        // below is skipped in that case.
        if (programsPresenter != null) {
            programsPresenter.onNewIntent();
        }
        for (int programType : cutViewMap.keySet()) {
            // Each card shows the price that PurchasesManager reports for its own program type.
            cutViewMap.get(programType).setPrice(PurchasesManager.getPrice(programType));
        }
    }

    @Override
    public void onComplete() {
        if (programsPresenter != null) {
            programsPresenter.onProgramPurchased();
        }
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight,
                               int oldBottom) {
        // Posted rather than run inline, so the layout params change outside the layout callback
        // that reported the change.
        handler.post(() -> {
            int localHeight = scrollView.getMeasuredHeight();

            // Resizing the cards lays the content out again, but the scroll view's own height
            // stays the same, so the second pass stops here instead of looping.
            if (localHeight == screenHeight) {
                return;
            }
            screenHeight = localHeight;
            // Offset added to every card except program type 1.
            final int nominal_height = getResources().getDimensionPixelSize(R.dimen.fifty);
            normalSizeMap.put(1,
                    normaliseViewSize(cutProgramView1Mile, screenHeight, ONE_MILE_HEIGHT_PERCENT, 0));
            normalSizeMap.put(2,
                    normaliseViewSize(cutProgramView5K,
                            screenHeight,
                            OTHER_TrainingPrograms_HEIGHT_PERCENT, nominal_height));
            normalSizeMap.put(3,
                    normaliseViewSize(cutProgramView10K,
                            screenHeight,
                            OTHER_TrainingPrograms_HEIGHT_PERCENT, nominal_height));
            normalSizeMap.put(4,
                    normaliseViewSize(cutProgramView1_2,
                            screenHeight,
                            OTHER_TrainingPrograms_HEIGHT_PERCENT, nominal_height));
            normalSizeMap.put(5,
                    normaliseViewSize(cutProgramViewMarathon,
                            screenHeight,
                            OTHER_TrainingPrograms_HEIGHT_PERCENT, nominal_height));
        });
    }

    private int normaliseViewSize(View view, int screenHeight, double percent, int offset) {
        // Truncates toward zero; e.g. height 1000, percent 0.18, offset 150 gives 330.
        int newHeight = (int) (screenHeight * percent + offset);
        normaliseViewSize(view, newHeight);
        return newHeight;
    }

    private void normaliseViewSize(View view, int newHeight) {
        // Requires the view to already have layout params, which inflated views in this layout do.
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = newHeight;
        view.setLayoutParams(params);
    }

    @Override
    public void onLocationChanged(int location) {
        for (CutProgramView cutProgramView : cutViewMap.values()) {
            cutProgramView.updateLocation(location);
        }
    }

    @Override
    public void onPlayListChanged(String name, Drawable image, int resId) {
        for (CutProgramView cutProgramView : cutViewMap.values()) {
            cutProgramView.updatePlayListData(name, image, resId);
        }
    }

    @Override
    public void onProgramTitleClicked(int programType) {
        if (programsPresenter != null) {
            programsPresenter.onProgramClicked(programType);
        }
    }

    @Override
    public void onFreeTrialClicked(ProgramHolder program) {
        if (programsPresenter != null) {
            programsPresenter.onFreeTrialClicked(program);
        }
    }

    @Override
    public void onBuyClicked(int programType) {
        if (programsPresenter != null) {
            programsPresenter.onBuyClicked(programType);
        }
    }


    @Override
    public void onResetSessionClicked(SessionViewModel session, int programType) {
        if (programsPresenter != null) {
            programsPresenter.onResetSessionClicked(session, programType);
        }
    }

    @Override
    public void onResetProgramClicked(int programType) {
        if (programsPresenter != null) {
            programsPresenter.onResetProgramClicked(programType);
        }
    }

    @Override
    public void onStartClicked(SessionViewModel session) {
        // English audio never needs a download; for any other language the session starts only if
        // the local audio file already exists.
        String locale = LangUtils.getLocalizationLanguage(getContext());
        String localPath = AudioDataUtils.getFileURl(requireContext(), locale);
        java.util.ArrayList<String> serverPath = AudioDataUtils.getLiveUrl(true, locale, 0);

        String[] serverUrl = CommonUtils.getStringArray(serverPath);

        File file = new File(localPath);

        // Only "zh" gets the "-Hans" suffix: "zh" gives "zh-Hans.zip" and "de" gives "de.zip".
        String filename = locale.equals("zh") ? locale + "-Hans.zip" : locale + ".zip";

        // Pairs the first server URL with the archive name; getLiveUrl must return at least one
        // entry for this to work.
        String[] urlPath = new String[]{serverUrl[0], filename};

        if (locale.equalsIgnoreCase("en") || file.exists()) {

            if (programsPresenter != null) {
                programsPresenter.onStartClicked(session);
            }

        } else {
            if (CommonUtils.isOnline()) {
                // The session travels with the download request so that onActivityResult can start
                // it once the download finishes.
                Intent nextIntent = DownloadActivity.createIntent(getContext(), urlPath, session);
                startActivityForResult(nextIntent, REQUEST_DOWNLOAD_AUDIO);
            } else {
                CommonUtils.showAlert(getString(R.string.internet_connection_required), getActivity());
            }
        }
    }

    @Override
    public void expandView(int programType, boolean animated) {
        CutProgramView programView = cutViewMap.get(programType);
        int duration = animated ? ANIMATION_DURATION_IN_MILLIS : 0;

        // For cards other than type 1, every animation frame scrolls the scroll view to the card's
        // current top so the growing card stays in view. The card grows from its collapsed height
        // to the full scroll view height.
        if (programType != 1) {
            programView.animateSize(normalSizeMap.get(programType), screenHeight, duration,
                    valueAnimator -> scrollView.scrollTo(0, (int) programView.getY()), this);
        } else {
            programView.animateSize(normalSizeMap.get(programType), screenHeight, duration, this);
        }
    }

    @Override
    public void collapseView(int programType, boolean animated) {
        CutProgramView programView = cutViewMap.get(programType);
        int duration = animated ? ANIMATION_DURATION_IN_MILLIS : 0;
        // Reverses expandView, shrinking from the scroll view height back to the recorded
        // collapsed height; both pass this fragment as the listener, so onAnimationEnd fires for
        // each.
        programView.animateSize(screenHeight, normalSizeMap.get(programType), duration, this);
    }

    @Override
    public void enableProgramsClick(int programType) {
        CutProgramView programView = cutViewMap.get(programType);
        programView.setClickable(true);
    }

    @Override
    public void setProgramsClickable(boolean clickable) {
        // A listener that returns true consumes every touch, which blocks scrolling while the
        // cards are not clickable; false lets touches through.
        scrollView.setOnTouchListener((v, event) -> !clickable);
        for (int programType : cutViewMap.keySet()) {
            cutViewMap.get(programType).setClickable(clickable);
        }
    }

    @Override
    public void updateProgram(ProgramHolder program) {
        // Replaces the whole program on the matching card; unlockProgram does the same.
        cutViewMap.get(program.getProgramType()).setProgram(program);
    }

    @Override
    public void scrollProgramTo(int programType, int sessionIndex) {
        CutProgramView cutProgramView = cutViewMap.get(programType);
        cutProgramView.scrollProgramTo(sessionIndex);
    }

    @Override
    public void unlockProgram(ProgramHolder program) {
        cutViewMap.get(program.getProgramType()).setProgram(program);
    }

    @Override
    public void startProgram(SessionViewModel session, int location) {
        //flurry event onStartSession
        FlurryAgent.onStartSession(getContext());
        FlurryAgent.logEvent("paying user");
        Session sessionModel = session.getSession();
        Intent intent = new Intent(getContext(), WorkoutActivity.class);
        // WorkoutActivity receives the session's program and session ids plus the location the
        // presenter passed in.
        intent.putExtra("programId", sessionModel.programId);
        intent.putExtra("sessionId", sessionModel.id);
        intent.putExtra("location", location);

        startActivity(intent);
    }

    @Override
    public void showResetSessionDialog(SessionViewModel session, int programType) {
        mGoogleAnalyticsHelper.sendButtonPressEvent("Program List Screen", "programListResetButton");
        mGoogleAnalyticsHelper.sendButtonPressEvent("Program List Screen",
                "RESET_PRESSED_DIALOG");

        BaseObliqueDialogFragment fragment = new OkCancelObilqueDialogFragment();
        final Bundle args = new Bundle();
        args.putInt("locale", mLocale);
        args.putString("text", getString(R.string.kresetalerttitle));
        fragment.setArguments(args);
        // Only the "okCancelDialog" tag with dialogAction 1 confirms the reset; any other value,
        // including a missing extra (default 0), does nothing.
        fragment.addListener((tag, result) -> {
            if (tag == null) {
                return;
            }
            if (tag.equals("okCancelDialog")) {
                int resultCode = result.getIntExtra("dialogAction", 0);
                if (resultCode == 1) {
                    if (programsPresenter != null) {
                        programsPresenter.onSessionResetConfirmed(session, programType);
                    }
                }
            }
        });
        fragment.show(getChildFragmentManager(), "okCancelDialog");
    }

    @Override
    public void showResetProgramDialog(int programType) {
        mGoogleAnalyticsHelper.sendButtonPressEvent("Program List Screen", "programListResetButton");
        mGoogleAnalyticsHelper.sendButtonPressEvent("Program List Screen",
                "RESET_PRESSED_DIALOG");
        BaseObliqueDialogFragment fragment = new OkCancelObilqueDialogFragment();
        final Bundle args = new Bundle();
        args.putInt("locale", mLocale);
        args.putString("text", getString(R.string.are_you_sure_you_want_to_reset_program));
        fragment.setArguments(args);
        fragment.addListener(this);
        // Same confirmation rule as the session dialog, but confirming resets the whole program.
        fragment.addListener(new DialogFragmentListener() {
            @Override
            public void onDismiss(String tag, Intent result) {
                if (tag == null) {
                    return;
                }
                if (tag.equals("okCancelDialog")) {
                    int resultCode = result.getIntExtra("dialogAction", 0);
                    if (resultCode == 1) {
                        if (programsPresenter != null) {
                            programsPresenter.onResetProgramConfirmed(programType);
                        }
                    }
                }
            }
        });
        fragment.show(getChildFragmentManager(), "okCancelDialog");
    }

    @Override
    public void startPromoActivity(int programId) {
        // The promo screen opens only for programs that are not purchased yet.
        if (!mPurchasesManager.isPurchased(programId)) {
            startActivityForResult(PromoActivity.createIntent(getContext(), programId), RC_PROMO);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == RC_PROMO && resultCode == Activity.RESULT_OK) {
            int purchaseType = data.getIntExtra("purchase_type", -1);
            int programId = data.getIntExtra("program_id", -1);
            // purchase_type 1 buys the returned program id; any other value, including a missing
            // extra (-1), buys product id 6.
            if (purchaseType == 1) {
                mPurchasesManager.purchase(programId);
            } else {
                mPurchasesManager.purchase(6);
            }


        } else if (requestCode == REQUEST_DOWNLOAD_AUDIO && resultCode == Activity.RESULT_OK && data != null) {

            // Recovers the session sent with the download request and starts it now that the audio
            // is present.
            SessionViewModel sessionViewModel = DownloadActivity.getSessionViewModel(data);

            if (sessionViewModel != null) {
                if (programsPresenter != null) {
                    programsPresenter.onStartClicked(sessionViewModel);
                }
            }

        } else {
            // Requests this fragment does not handle, and any cancelled result, go to the base
            // class.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Forwards a finished session so the presenter can update that program's progress.
     */
    public void onSessionFinished(int programType, int sessionId) {
        if (programsPresenter != null) {
            programsPresenter.onSessionFinished(programType, sessionId);
        }
    }

    public void onScreenChanged() {
        if (programsPresenter != null) {
            programsPresenter.onScreenChanged();
        }
    }


    @Override
    public void onAnimationStart(Animator animation) {

    }

    /**
     * Fires after both expand and collapse animations, so the presenter learns when either one is
     * done.
     */
    @Override
    public void onAnimationEnd(Animator animation) {
        if (programsPresenter != null) {
            programsPresenter.onAnimationEnd();
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_training_programs;
    }

    /**
     * Makes the presenter reload, the same step that onPriceInitialized runs before it sets the
     * prices.
     */
    public void onNewIntent() {
        if (programsPresenter != null) {
            programsPresenter.onNewIntent();
        }
    }
}
