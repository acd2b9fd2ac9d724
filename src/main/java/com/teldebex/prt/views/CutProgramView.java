/*
 * A card that expands and collapses by animating its own height and shows a training program in
 * one of two modes: locked, with a trial description and a free-trial button, or open, with paged
 * session descriptions, progress and a center button chosen by the session state. setProgram
 * stores the ProgramHolder, fills the pager adapter and refreshes the card through onPageSelected;
 * until a holder is set, the page, animation and center-button handlers return early. animateSize
 * starts a height ValueAnimator whose updates come back to onAnimationUpdate, records the
 * direction in isExpandedState, and fades child views with AlphaAnimations whose start and end
 * callbacks switch their visibility. Title, close and bottom-control clicks are forwarded to the
 * Callback.
 */
package com.teldebex.prt.views;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.teldebex.prt.R;
import com.teldebex.prt.adapters.RedesignTrainingDataAdapter;
import com.teldebex.prt.model.Session;
import com.teldebex.prt.tools.AlphaPagerTransformer;
import com.teldebex.prt.tools.ViewPagersController;
import com.teldebex.prt.ui.activities.home.training_programs.ProgramHolder;
import com.teldebex.prt.ui.activities.home.training_programs.SessionViewModel;

public class CutProgramView extends CutView implements ValueAnimator.AnimatorUpdateListener,
        Animation.AnimationListener, ViewPager.OnPageChangeListener, AccompanimentControlLayout.AccompanimentCallback,
        AccompanimentControlLayout.CenterActionCallback {
    /**
     * Backs the description pager; the page, animation and click handlers read the current page's
     * SessionViewModel from it by the pager position.
     */
    private final RedesignTrainingDataAdapter adapter = new RedesignTrainingDataAdapter();

    private ViewGroup titleContainerViewGroup;
    private AccompanimentControlLayout bottomControlLayout;
    private ViewPager descriptionViewPager;
    private RelativeLayout viewPagerContainer;
    private TextView completedTextView, titleTextView;
    private ImageView completedImageView;
    private ForegroundImageView backgroundImageView;
    private ProgressLayout progressLayout;
    private ImageView smallImageView;
    private TextView lockedDescriptionTextView;
    private ImageView nextButton;
    private ImageView previousButton;
    private View titleBackgroundView;
    /**
     * Replaced by setProgram; this default only stands until a holder is set.
     */
    private int lockedDescription = R.string.trial_description_1mile;
    private Callback callback;
    /**
     * String resource id that every title text is built from; setProgram replaces it with the
     * holder's title.
     */
    private int programTitle = R.string.program_1_mile;
    /**
     * Written only in animateSize (true when the height grows). It starts false, so the card is
     * treated as collapsed until the first animation.
     */
    private boolean isExpandedState;
    /**
     * Read from XML attribute index 2 with default 1 and passed unchanged to the callbacks;
     * setProgram does not change it.
     */
    private int programType;
    private ProgramHolder programHolder;
    private ImageView closeButton;
    /**
     * Appended to the middle button text on BUY pages; empty until setPrice is called.
     */
    private String price = "";

    public CutProgramView(Context context) {
        super(context);
        init(context, null);
    }

    public CutProgramView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public CutProgramView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public CutProgramView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attributeSet) {
        inflate(context, R.layout.view_cut_program, this);

        titleContainerViewGroup = findViewById(R.id.layout_title_container);

        bottomControlLayout = findViewById(R.id.layout_bottom_control);
        titleTextView = findViewById(R.id.textview_title);
        titleBackgroundView = findViewById(R.id.textview_title_background);
        // The title text, its background and the close button all report onProgramTitleClicked
        // with the program type, so the callback alone decides what a tap on any of them does.
        titleTextView.setOnClickListener(view -> {
            if (callback != null) {
                callback.onProgramTitleClicked(programType);
            }
        });
        titleBackgroundView.setOnClickListener(view -> {
            if (callback != null) {
                callback.onProgramTitleClicked(programType);
            }
        });
        completedTextView = findViewById(R.id.textview_completed);
        completedImageView = findViewById(R.id.imageview_completed);
        smallImageView = findViewById(R.id.imageview_small);
        backgroundImageView = findViewById(R.id.imageview_background);
        progressLayout = findViewById(R.id.progress);
        viewPagerContainer = findViewById(R.id.layout_viewpager_container);
        descriptionViewPager = findViewById(R.id.viewpager_workout_description);
        descriptionViewPager.setAdapter(adapter);
        descriptionViewPager.setPageTransformer(false, new AlphaPagerTransformer());
        descriptionViewPager.addOnPageChangeListener(this);
        bottomControlLayout.setCallback(this);
        bottomControlLayout.setCenterActionCallback(this);
        lockedDescriptionTextView = findViewById(R.id.textview_locked_description);

        nextButton = findViewById(R.id.imageview_right_button);
        previousButton = findViewById(R.id.imageview_left_button);
        closeButton = findViewById(R.id.imageview_close);
        closeButton.setOnClickListener(view -> {
            if (callback != null) {
                callback.onProgramTitleClicked(programType);
            }
        });


        // Without XML attributes the title, images and locked text keep the layout's defaults and
        // programType stays 0.
        if (attributeSet != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.CutProgramView);
            initAttrs(typedArray);
            typedArray.recycle();
        }
    }

    /**
     * Styleable indexes used here: 4 title, 1 locked description, 3 small image, 0 background
     * image, 2 program type.
     */
    private void initAttrs(TypedArray typedArray) {
        titleTextView.setText(typedArray.getString(4));
        lockedDescriptionTextView.setText(typedArray.getString(1));

        // -1 marks an unset resource, in which case the layout's drawable is kept.
        int resource = typedArray.getResourceId(3, -1);
        if (resource != -1) {
            smallImageView.setImageDrawable(ContextCompat.getDrawable(getContext(), resource));
        }
        resource = typedArray.getResourceId(0, -1);
        if (resource != -1) {
            backgroundImageView.setImageDrawable(ContextCompat.getDrawable(getContext(), resource));
        }

        programType = typedArray.getInt(2, 1);
    }

    /**
     * Re-runs the page refresh so a BUY button shows the new price at once. It is skipped while
     * the adapter is empty because onPageSelected reads a view model at the current position.
     */
    public void setPrice(String price) {
        this.price = price;
        if(adapter.getCount() != 0) {
            onPageSelected(descriptionViewPager.getCurrentItem());
        }
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Passes the flag to the title and the bottom controls as well, since they take their own
     * clicks.
     */
    @Override public void setClickable(boolean clickable) {
        titleTextView.setClickable(clickable);

        bottomControlLayout.setClickable(clickable);
        super.setClickable(clickable);
    }

    public void animateSize(int from, int to, int duration, Animator.AnimatorListener listener) {
        animateSize(from, to, duration, null, listener);
    }

    /**
     * The height animator runs whether or not a program is set. Only the alpha fades below need
     * the holder, and only the LOCKED and OPEN states get them. isExpandedState is set before the
     * fades are built because both animation factories and the visibility callbacks read it; e.g.
     * from 200 to 600 marks the card as expanding.
     */
    public void animateSize(int from, int to, int duration, ValueAnimator.AnimatorUpdateListener updateListener, Animator.AnimatorListener listener) {
        ValueAnimator valueAnimator = ValueAnimator.ofInt(from, to);
        if (updateListener != null) {
            valueAnimator.addUpdateListener(updateListener);
        }
        if (listener != null) {
            valueAnimator.addListener(listener);
        }
        // This view's own listener writes the height on each frame; a caller's updateListener only
        // observes.
        valueAnimator.addUpdateListener(this);
        valueAnimator.setDuration(duration);
        valueAnimator.start();

        isExpandedState = from < to;

        AlphaAnimation animation;
        if (programHolder == null) {
            return;
        }
        switch (programHolder.getState()) {
            case LOCKED:
                // One AlphaAnimation instance is started on each listed view with this view as its
                // listener, so onAnimationStart and onAnimationEnd below switch their visibility.
                // The title background gets its own opposite fade.
                animation = getBottomControlAnimation(duration);
                lockedDescriptionTextView.startAnimation(animation);
                bottomControlLayout.startAnimation(animation);
                closeButton.startAnimation(animation);
                titleBackgroundView.startAnimation(getTitleBackgroundAnimation(duration));
                break;
            case OPEN:
                animation = getBottomControlAnimation(duration);
                progressLayout.startAnimation(animation);
                viewPagerContainer.startAnimation(animation);
                bottomControlLayout.startAnimation(animation);
                closeButton.startAnimation(animation);
                titleBackgroundView.startAnimation(getTitleBackgroundAnimation(duration));
                break;
        }
    }

    /**
     * Writes the animated int straight into the layout height and asks the parent to lay out again
     * so its other children move with the card, e.g. 200 to 600 over the duration grows the card
     * 400 px.
     */
    @Override public void onAnimationUpdate(ValueAnimator animation) {
        int value = (int) animation.getAnimatedValue();
        ViewGroup.LayoutParams params = getLayoutParams();
        params.height = value;
        setLayoutParams(params);
        getParent().requestLayout();
    }

    /**
     * When expanding, the fade goes 0 to 1 and starts after a quarter of the duration; when
     * collapsing it goes 1 to 0 at once. Each lasts half the duration, so with 400 ms the fade-in
     * runs from 100 to 300 ms and the fade-out ends at 200 ms.
     */
    private AlphaAnimation getBottomControlAnimation(int duration) {
        AlphaAnimation animation = new AlphaAnimation(isExpandedState ? 0 : 1, isExpandedState ? 1 : 0);
        animation.setStartOffset(isExpandedState ? duration / 4 : 0);
        animation.setDuration(duration / 2);
        animation.setAnimationListener(this);
        return animation;
    }

    @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override public void onPageScrollStateChanged(int state) {
    }

    /**
     * Views must be made VISIBLE before a fade-in or it would not show. On collapse they stay
     * visible until onAnimationEnd hides them.
     */
    @Override public void onAnimationStart(Animation animation) {
        if (programHolder == null) {
            return;
        }

        switch (programHolder.getState()) {
            case LOCKED:
                if (isExpandedState) {
                    lockedDescriptionTextView.setVisibility(VISIBLE);
                    bottomControlLayout.setVisibility(VISIBLE);
                    closeButton.setVisibility(VISIBLE);
                    // The locked title container gets a shaded background only while expanded; it
                    // is cleared when the collapse starts.
                    titleContainerViewGroup.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.cardview_shadow_start_color));
                } else {
                    titleContainerViewGroup.setBackground(null);
                }
                break;
            case OPEN:
                int presentPosition = descriptionViewPager.getCurrentItem();
                boolean isLastSessionCompleted = adapter.getSessionViewModelByPosition(presentPosition).isProgramCompleted();
                if (isExpandedState) {
                    bottomControlLayout.setVisibility(VISIBLE);
                    progressLayout.setVisibility(VISIBLE);
                    viewPagerContainer.setVisibility(VISIBLE);
                    closeButton.setVisibility(VISIBLE);
                    // The completed badge is only shown collapsed on the last page of a completed
                    // program, so expanding on that page hides it.
                    if (isLastSessionCompleted && presentPosition == adapter.getCount() - 1) {
                        completedTextView.setVisibility(GONE);
                        completedImageView.setVisibility(GONE);
                    }
                }
                // For a completed program, the background image's foreground color is faded out on
                // expand and back in on collapse, over the alpha animation's duration.
                if (isLastSessionCompleted) {
                    if (isExpandedState) {
                        backgroundImageView.hideForegroundColor(animation.getDuration());
                    } else {
                        backgroundImageView.showForegroundColor(animation.getDuration());
                    }
                }
                break;
        }
    }

    /**
     * Collapsed bottom controls, progress and pager become INVISIBLE and so keep their place in
     * the layout, while the close button becomes GONE. The title is refreshed in both directions
     * because it depends on isExpandedState.
     */
    @Override public void onAnimationEnd(Animation animation) {
        if (programHolder == null) {
            return;
        }

        switch (programHolder.getState()) {
            case LOCKED:
                if (!isExpandedState) {
                    bottomControlLayout.setVisibility(INVISIBLE);
                    lockedDescriptionTextView.setVisibility(INVISIBLE);
                    closeButton.setVisibility(GONE);
                }
                break;
            case OPEN:
                // The current page's view model decides both the title and whether the completed
                // badge returns on collapse.
                int presentPosition = descriptionViewPager.getCurrentItem();
                SessionViewModel viewModel = adapter.getSessionViewModelByPosition(presentPosition);
                boolean isLastSessionCompleted = viewModel.isProgramCompleted();
                updateTitleText(viewModel.getState(), viewModel.getSession());
                if (!isExpandedState) {
                    bottomControlLayout.setVisibility(INVISIBLE);
                    progressLayout.setVisibility(INVISIBLE);
                    viewPagerContainer.setVisibility(INVISIBLE);
                    closeButton.setVisibility(GONE);
                    if (isLastSessionCompleted && presentPosition == adapter.getCount() - 1) {
                        completedTextView.setVisibility(VISIBLE);
                        completedImageView.setVisibility(VISIBLE);
                    }
                }
                break;
        }
    }

    @Override public void onAnimationRepeat(Animation animation) {

    }

    public void updatePlayListData(String location, Drawable indoorProgramDrawable, int progressCount) {
        bottomControlLayout.updatePlayList(location, indoorProgramDrawable, progressCount);
    }

    public void updateLocation(int location) {
        bottomControlLayout.updateLocation(location);
    }

    /**
     * Called by the pager and also directly by setProgram, setPrice and scrollProgramTo to refresh
     * the whole card for one page. Returns early before setProgram because both branches depend on
     * the holder's state.
     */
    @Override public void onPageSelected(int position) {
        if (programHolder == null) {
            return;
        }

        SessionViewModel viewModel = adapter.getSessionViewModelByPosition(position);
        Session session = viewModel.getSession();
        SessionViewModel.States state = viewModel.getState();

        backgroundImageView.setImageResource(viewModel.getBackground());
        backgroundImageView.setWillDrawForegroundColor(viewModel.isProgramCompleted(), !isExpandedState);

        if (programHolder.getState() == ProgramHolder.State.LOCKED) {
            // A locked card shows its description only while expanded and hides all paged content,
            // arrows and the playlist button, whatever the session state.
            lockedDescriptionTextView.setVisibility(isExpandedState ? VISIBLE : GONE);
            titleTextView.setText(getString(programTitle).toUpperCase());
            progressLayout.setVisibility(GONE);
            viewPagerContainer.setVisibility(GONE);
            closeButton.setVisibility(GONE);
            nextButton.setVisibility(GONE);
            previousButton.setVisibility(GONE);
            bottomControlLayout.setIndoorPlayListButtonVisible(false);

            bottomControlLayout.setMiddleButtonText(R.string.free_trial);
            bottomControlLayout.setMiddleButtonBackground(R.drawable.bg_rotated_orange_button_selector);
        } else {
            titleContainerViewGroup.setBackground(null);
            lockedDescriptionTextView.setVisibility(GONE);
            // Open content follows the expand state: VISIBLE when expanded, otherwise INVISIBLE,
            // or GONE for the close button.
            progressLayout.setVisibility(isExpandedState ? VISIBLE : INVISIBLE);
            viewPagerContainer.setVisibility(isExpandedState ? VISIBLE : INVISIBLE);
            closeButton.setVisibility(isExpandedState ? VISIBLE : GONE);
            bottomControlLayout.setVisibility(isExpandedState ? VISIBLE : INVISIBLE);
            updateTitleText(state, session);
            bottomControlLayout.setMiddleButtonBackground(viewModel.getMiddleButtonBackground());
            int buttonTextId = viewModel.getMiddleButtonText();
            // Only BUY pages add the price, formatted as the button label, a space and then the
            // price; other states use the view model's text resource as it is.
            switch (state) {
                case BUY:
                    String buttonText = String.format("%s %s", getString(buttonTextId), price);
                    bottomControlLayout.setMiddleButtonText(buttonText);
                    break;
                default:
                    bottomControlLayout.setMiddleButtonText(buttonTextId);
            }

            bottomControlLayout.setIndoorPlayListButtonVisible(viewModel.showIndoorPlaylistButtons());
            // The badge appears only on the last page (e.g. position 4 of 5) of a completed
            // program while collapsed.
            setCompletedVisible(position == adapter.getCount() - 1 && viewModel.isProgramCompleted() && !isExpandedState);

            progressLayout.setProgress(viewModel.getProgress());

        }
    }

    /**
     * Expanded OPEN sessions show week and day. Expanded BUY, COMPLETED and COMPLETE_RESET_ALL
     * pages, and any collapsed card, show the upper-cased program title. Any other expanded state
     * leaves the text as it was.
     */
    private void updateTitleText(SessionViewModel.States state, Session session) {
        if(isExpandedState) {
            switch (state) {
                case OPEN:
                    titleTextView.setText(getTitleBySession(session));
                    break;
                case BUY:
                case COMPLETED:
                case COMPLETE_RESET_ALL:
                    titleTextView.setText(getString(programTitle).toUpperCase());
                    break;
            }
        } else {
            titleTextView.setText(getString(programTitle).toUpperCase());
        }
    }

    /**
     * E.g. week 2, day 3 gives the program title, a comma, then the resource words for week and
     * day with 2 and 3. Unlike the other title forms, it is not upper-cased.
     */
    private String getTitleBySession(Session session) {
        String week = String.format("%s %d, %s %d", getResources().getString(R.string.week), session.week, getResources().getString(R.string.day), session.day);
        return getString(programTitle) + ", " + week;
    }

    private void setCompletedVisible(boolean visible) {
        completedTextView.setVisibility(visible ? VISIBLE : GONE);
        completedImageView.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * Must be called before the page, animation and center-button handlers do any work. The
     * refresh is called directly because filling the adapter does not by itself report a page
     * selection.
     */
    public void setProgram(ProgramHolder programHolder) {
        this.programHolder = programHolder;
        programTitle = programHolder.getProgramTitle();
        lockedDescription = programHolder.getLockedDescription();

        adapter.setList(programHolder.getList());
        ViewPagersController controller = new ViewPagersController(descriptionViewPager);
        controller.setLeftButton(findViewById(R.id.imageview_left_button));
        controller.setRightButton(findViewById(R.id.imageview_right_button));
        onPageSelected(descriptionViewPager.getCurrentItem());
        lockedDescriptionTextView.setText(lockedDescription);
    }

    /**
     * Refreshes explicitly as well, so the card updates even when position is already the current
     * page and the pager reports no change.
     */
    public void scrollProgramTo(int position) {
        descriptionViewPager.setCurrentItem(position);
        onPageSelected(position);
    }

    @Override public void onLocationClicked() {
        if (callback != null) {
            callback.onLocationClicked();
        }
    }

    @Override public void onPlayListClicked() {
        if (callback != null) {
            callback.onPlayListClicked();
        }
    }

    /**
     * A locked program always goes to the free-trial callback. Otherwise the current page's
     * session state picks the action, and any state not listed does nothing.
     */
    @Override public void onCenterActionClicked() {
        if (callback == null || programHolder == null) {
            return;
        }
        if (programHolder.getState() == ProgramHolder.State.LOCKED) {
            callback.onFreeTrialClicked(programHolder);
        } else {
            int currentItemPosition = descriptionViewPager.getCurrentItem();
            SessionViewModel viewModel = adapter.getSessionViewModelByPosition(currentItemPosition);
            SessionViewModel.States state = viewModel.getState();
            switch (state) {
                case BUY:
                    callback.onBuyClicked(programType);
                    break;
                case OPEN:
                    callback.onStartClicked(viewModel);
                    break;
                case COMPLETED:
                    callback.onResetSessionClicked(viewModel, programType);
                    break;
                case COMPLETE_RESET_ALL:
                    callback.onResetProgramClicked(programType);
                    break;
            }
        }
    }

    private String getString(int resId) {
        return getResources().getString(resId);
    }

    /**
     * Receives the card's user actions; the int arguments are the programType read from XML, not a
     * page position.
     */
    public interface Callback {

        void onStartClicked(SessionViewModel sessionViewModel);

        void onBuyClicked(int programType);

        void onPlayListClicked();

        void onFreeTrialClicked(ProgramHolder holder);

        void onLocationClicked();

        void onResetSessionClicked(SessionViewModel viewModel, int programType);

        void onProgramTitleClicked(int programType);

        void onResetProgramClicked(int programType);
    }

    /**
     * Runs opposite to the bottom-control fade with the same timing: it fades out while expanding
     * and in while collapsing. Its end listener then leaves the title background INVISIBLE when
     * expanded and VISIBLE when collapsed.
     */
    private AlphaAnimation getTitleBackgroundAnimation(int duration) {
        AlphaAnimation animation = new AlphaAnimation(isExpandedState ? 1 : 0, isExpandedState ? 0 : 1);
        animation.setStartOffset(isExpandedState ? duration / 4 : 0);
        animation.setDuration(duration / 2);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override public void onAnimationStart(Animation animation) {

            }

            @Override public void onAnimationEnd(Animation animation) {
                if (isExpandedState) {
                    titleBackgroundView.setVisibility(INVISIBLE);
                } else {
                    titleBackgroundView.setVisibility(VISIBLE);
                }
            }

            @Override public void onAnimationRepeat(Animation animation) {

            }
        });
        return animation;
    }
}
