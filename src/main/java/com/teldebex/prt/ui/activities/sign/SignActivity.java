/*
 * Sign-up and sign-in screen built from a two-page ViewPager with tab labels, sliding indicator
 * views, a panning background, and Google and Facebook buttons. Page swipes and label taps go to
 * the presenter, which answers through setState to move the pager and restyle the labels, so page
 * changes flow activity to presenter and back. Pager positions and SignView.States ordinals are
 * used interchangeably, so the enum order must match the fragment list order. Scroll callbacks
 * drive the indicators and background directly, without the presenter.
 */
package com.teldebex.prt.ui.activities.sign;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.teldebex.prt.PrtApplication;
import com.teldebex.prt.R;
import com.teldebex.prt.activities.PrtBaseActivity;
import com.teldebex.prt.adapters.BasePagerAdapter;
import com.teldebex.prt.managers.UserManager;
import com.teldebex.prt.ui.activities.home.NewHomeActivity;
import com.teldebex.prt.ui.activities.sign.sign_in.SignInFragment;
import com.teldebex.prt.ui.activities.sign.sign_up.SignUpFragment;
import com.teldebex.prt.utils.CommonUtils;

import java.util.Arrays;

import moxy.presenter.InjectPresenter;
import moxy.presenter.ProvidePresenter;

public class SignActivity extends PrtBaseActivity
        implements SignView, ViewPager.OnPageChangeListener, View.OnClickListener,
        ViewTreeObserver.OnGlobalLayoutListener {

    private static final String TAG = SignActivity.class.getSimpleName();
    private static final String EXTRA_START_POSITION = "start";
    /**
     * Read once when the activity is constructed; setState uses it to pick the text sizes.
     */
    private String currentLanguage = PrtApplication.getCurrentLanguage();

    public static Intent createIntent(Context context, SignView.States startPosition) {
        Intent intent = new Intent(context, SignActivity.class);
        // The enum is passed as its ordinal and turned back with States.values() in
        // providePresenter.
        intent.putExtra(EXTRA_START_POSITION, startPosition.ordinal());
        return intent;
    }

    @InjectPresenter
    SignPresenter presenter;

    @ProvidePresenter
    SignPresenter providePresenter() {
        // A missing extra gives 0, so the presenter starts on the first States constant.
        int startPosition = getIntent().getIntExtra(EXTRA_START_POSITION, 0);
        SignView.States states = SignView.States.values()[startPosition];
        return new SignPresenter(states);
    }

    private ViewGroup containerViewGroup;
    private ImageView backgroundImageView;

    private View signUpView;
    private TextView signUpTextView;

    private View signInView;
    private TextView signInTextView;

    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign);

        initToolbar();

        containerViewGroup = findViewById(R.id.layout_container);
        // The background's width is only known after layout, so the initial scroll is set in
        // onGlobalLayout.
        containerViewGroup.getViewTreeObserver().addOnGlobalLayoutListener(this);

        backgroundImageView = findViewById(R.id.imageview_background);

        signUpView = findViewById(R.id.view_sign_up);
        signUpTextView = findViewById(R.id.textview_sign_up);
        signUpTextView.setOnClickListener(this);

        signInView = findViewById(R.id.view_sign_in);
        signInTextView = findViewById(R.id.textview_sign_in);
        signInTextView.setOnClickListener(this);

        findViewById(R.id.layout_google).setOnClickListener(this);
        findViewById(R.id.layout_facebook).setOnClickListener(this);

        viewPager = findViewById(R.id.viewpager);

        BasePagerAdapter pagerAdapter = new BasePagerAdapter(getSupportFragmentManager());
        // The list order fixes page positions: sign-up is page 0 and sign-in page 1, matching the
        // ordinals used below.
        pagerAdapter.setList(Arrays.asList(new Fragment[]{SignUpFragment.newInstance(),
                SignInFragment.newInstance()}));
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(this);

        setTitle("");
    }

    @Override
    public void onGlobalLayout() {
        // Removed first so the initial background scroll is applied only on the first layout pass.
        containerViewGroup.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        // A third of the width is the same starting offset scrollBackground computes, so the first
        // swipe continues smoothly from here.
        backgroundImageView.setScrollX(backgroundImageView.getWidth() / 3);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.textview_sign_up:
                presenter.onPageSelected(States.SIGN_UP);
                break;

            case R.id.textview_sign_in:
                presenter.onPageSelected(States.SIGN_IN);
                break;

            case R.id.layout_google:
                presenter.onLoginWithGoogleClicked();
                break;

            case R.id.layout_facebook:
                // The pager's current page index is read as a States ordinal to tell the presenter
                // which mode the Facebook login is for.
                States currentState = States.values()[viewPager.getCurrentItem()];
                presenter.onLoginWithFacebookClicked(currentState);
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        Log.d(TAG, "Position = " + position + "; positionOffset" + positionOffset + "; positionOffsetPixels = " + positionOffsetPixels);
        scrollIndicators(positionOffsetPixels);
        scrollBackground(position, positionOffset, positionOffsetPixels);
    }

    /**
     * Pans the background left as the pager moves off page 0 by up to a quarter of the image
     * width. Example: width 900 gives a start of 300 and a range of 225; at offset 0.5 the scroll
     * becomes (int)(300 - 112.5) = 187.
     */
    private void scrollBackground(int position, float positionOffset, int positionOffsetPixels) {
        final int width = backgroundImageView.getWidth();
        double dif = width * 0.25;
        final int startBackgroundScrollX = width / 3;

        // The background only moves while scrolling away from the first page
        if (position != 1) {
            int newScroll = (int) (startBackgroundScrollX - (dif * positionOffset));
            backgroundImageView.setScrollX(newScroll);
        }
    }

    private void scrollIndicators(int positionOffsetPixels) {
        // The percentage is computed in integer arithmetic before the cast, so it only takes whole
        // values; for a 1000-pixel container and 300 pixels scrolled it is 30.
        double widthScrolled = (double) ((100 * positionOffsetPixels) / containerViewGroup.getWidth());

        // Under half way the sign-up indicator slides right by twice the percentage of its width:
        // at 30 it moves 60% of its width. At exactly 0 neither branch runs and the indicators
        // keep their current state.
        if ((widthScrolled > 0) && (widthScrolled < 50)) {
            signInView.setVisibility(View.GONE);
            signUpView.setVisibility(View.VISIBLE);
            double secondScrollView = (2 * widthScrolled) / 100;
            signUpView.setTranslationX((float) (signUpView.getWidth() * secondScrollView));
        }

        // From half way on the sign-in indicator slides in from the right: at 50 it sits half its
        // width out, at 100 it reaches 0.
        if ((widthScrolled >= 50) && (widthScrolled <= 100)) {
            signUpView.setVisibility(View.GONE);
            signInView.setVisibility(View.VISIBLE);
            double secondScrollView = widthScrolled / 100;
            double width = signInView.getWidth();
            signInView.setTranslationX((float) (width - (secondScrollView * width)));
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageSelected(int position) {
        // Reports swipes so the presenter can send back setState; label taps reach the same
        // presenter method through onClick.
        presenter.onPageSelected(SignView.States.values()[position]);
    }

    @Override
    public void setState(States state) {
        // setCurrentItem triggers onPageSelected when the page actually changes, which reports
        // back to the presenter.
        viewPager.setCurrentItem(state.ordinal());
        int textBigSize;
        int textSmallSize;
        // Russian uses the smaller dimension resources for both labels; every other language uses
        // the standard pair.
        switch (currentLanguage) {
            case "ru":
                textBigSize = R.dimen.sign_selected_text_size_small;
                textSmallSize = R.dimen.sign_text_size_small;
                break;
            default:
                textBigSize = R.dimen.sign_selected_text_size;
                textSmallSize = R.dimen.sign_text_size;
        }
        float bigSizeDimension = getResources().getDimension(textBigSize);
        float smallSizeDimension = getResources().getDimension(textSmallSize);
        int smallSizeTextColor = ContextCompat.getColor(this, R.color.white_60);

        // The selected label gets the large size and its accent colour, the other the small size
        // and the shared dimmed colour, and only the matching indicator view stays visible.
        switch (state) {
            case SIGN_IN:
                signUpView.setVisibility(View.GONE);
                signInView.setVisibility(View.VISIBLE);

                signUpTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, smallSizeDimension);
                signUpTextView.setTextColor(smallSizeTextColor);

                signInTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, bigSizeDimension);
                signInTextView.setTextColor(ContextCompat.getColor(this, R.color.azure));
                break;

            case SIGN_UP:
                signUpView.setVisibility(View.VISIBLE);
                signInView.setVisibility(View.GONE);

                signUpTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, bigSizeDimension);
                signUpTextView.setTextColor(ContextCompat.getColor(this, R.color.deep_orange));

                signInTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, smallSizeDimension);
                signInTextView.setTextColor(smallSizeTextColor);
                break;
        }
    }

    @Override
    public void startFacebookLogin(UserManager manager) {
        // The activity is passed so the manager can run the Facebook flow against it.
        manager.loginWithFacebookAccount(this);
    }

    @Override
    public void createUserWithFacebook(UserManager manager) {
        manager.createUserWithFacebookAccount(this);
    }

    @Override
    public void startHomeActivity() {
        // The localization language is applied before the home screen Intent is built and started.
        CommonUtils.setLocalizationLanguage(this);
        Intent intent = NewHomeActivity.createIntent(this);
        startActivity(intent);
    }
}
