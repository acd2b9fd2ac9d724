/*
 * A countdown dialog that shows 3, 2, 1 and then notifies the host activity through
 * OnFinishStartCountDownListener, either when the timer ends or when the user taps skip. Both
 * paths go through finish(), which cancels the timer, dismisses unless the fragment is paused, and
 * calls the listener at most once, guarded by mFinished. The close button is hidden and outside
 * touches are ignored, so only the timer or skip ends it. A finish that arrives while paused is
 * completed in onResume.
 */
package com.teldebex.prt.fragments;

import android.app.Activity;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teldebex.prt.PrtApplication;
import com.teldebex.prt.R;
import com.teldebex.prt.activities.PrtBaseActivity;
import com.teldebex.prt.tools.FontHelper;
import com.teldebex.prt.tools.GoogleAnalyticsHelper;

public class CountdownObliqueDialogFragment extends BaseObliqueDialogFragment {

    private TextView mCountDownValue;

    private CountDownTimer mTimer;

    private TextView mCountdownSkip;

    private OnFinishStartCountDownListener mOnFinishStartCountDownListener;

    private long mMillisUntilFinished;
    private boolean mPause;
    private boolean mFinished;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        GoogleAnalyticsHelper.getInstance().sendScreenView("Countdown timer Screen");
        // The host activity must implement OnFinishStartCountDownListener; otherwise this cast
        // throws ClassCastException.
        mOnFinishStartCountDownListener = (OnFinishStartCountDownListener) activity;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Set in onStart because the dialog exists by then.
        getDialog().setCanceledOnTouchOutside(false);
    }

    @Override
    public void prepareContent() {
        LayoutInflater inflater = LayoutInflater.from(getActivity());

        mBaseDialogWindowContainer.setColor(getActivity().getResources().getColor(R.color.black_text));
        mBaseDialogWindowCloseButton.setVisibility(View.INVISIBLE);

        init((ViewGroup) inflater.inflate(R.layout.dialog_countdown, mBaseDialogContentContainer));

        playStartAnimation();
    }

    @Override
    public void onPause() {
        super.onPause();
        // While this is set, finish() leaves dismissal to onResume.
        mPause = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        mPause = false;
        // Completes a dismiss that finish() skipped while the fragment was paused.
        if (mFinished) {
            dismiss();
        }
    }

    @Override
    public void onDestroyView() {
        // A dialog dismissed with back still counts down; only a recreated screen stops its timer.
        if (mTimer != null && !isRemoving()) {
            mTimer.cancel();
        }
        super.onDestroyView();
    }

    public void playStartAnimation() {
        PrtBaseActivity.alphaAnimateElements(1, mCountDownValue);
        PrtBaseActivity.alphaAnimateElements(2, mCountdownSkip);
    }

    private void init(ViewGroup content){
        mCountDownValue = (TextView) content.findViewById(R.id.countdown_value);
        mCountDownValue.setText("3");

        // 4000 ms with 1000 ms ticks. The first tick fires at once with just under 4000 ms left,
        // which integer division turns into 3, matching the text set above.
        startTimerFrom(4000L);

        mCountdownSkip = (TextView) content.findViewById(R.id.countdown_skip);
        mCountdownSkip.setTypeface(FontHelper.getTypeface(R.string.font_oswald_regular));
        mCountdownSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoogleAnalyticsHelper.getInstance().sendButtonPressEvent("Countdown timer Screen", "countdown_skip Just run workout");
                PrtApplication.getAnalytics().sendEvent("Training_Warm-up_Skip");
                finish();
            }
        });
    }

    private void startTimerFrom(long timeToFinish){
        mTimer = new CountDownTimer(timeToFinish, 1000) {
            public void onTick(long millisUntilFinished) {
                // Integer division floors the remaining time; for example, 2999 ms shows 2.
                mCountDownValue.setText(String.valueOf(millisUntilFinished/1000));
                mMillisUntilFinished = millisUntilFinished;
            }

            public void onFinish() {
                finish();
            }
        }.start();
    }

    // While paused the dialog is dismissed later in onResume
    private void finish() {
        // Cancelling stops further ticks when skip is tapped before the timer ends.
        if (mTimer != null) {
            mTimer.cancel();
        }
        if (!mPause) {
            dismiss();
        }
        // The flag makes the listener fire only once even if finish() runs again, and onResume
        // reads it to finish a postponed dismiss.
        if (!mFinished) {
            mOnFinishStartCountDownListener.onFinishStartCountDown();
            mFinished = true;
        }
    }

    public interface OnFinishStartCountDownListener{
        void onFinishStartCountDown();
    }
}
