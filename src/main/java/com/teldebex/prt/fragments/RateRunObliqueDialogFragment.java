/*
 * Builds the rating choices in code from three parallel arrays read at the same index, so RATINGS,
 * ICONS and LABELS must keep the same length and order. prepareContent adds one tappable label per
 * rating to the inflated row. A tap stores the choice in mReturnData and dismisses the dialog.
 */
package com.teldebex.prt.fragments;

import android.content.Intent;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.teldebex.prt.R;
import com.teldebex.prt.activities.PrtBaseActivity;
import com.teldebex.prt.model.RatingType;

/**
 * Lets the user rate the finished run. Tapping a choice returns "rating" (a RatingType from 1 to
 * 4) and closes the dialog; closing it otherwise returns nothing.
 */
public class RateRunObliqueDialogFragment extends BaseObliqueDialogFragment {

    // Choices from best to worst, with the icons and labels PostWorkoutActivity shows for them.
    private static final int[] RATINGS = {RatingType.ROCKED_IT, RatingType.NOT_BAD, RatingType.OKAY, RatingType.BLAH};
    /**
     * Same index as RATINGS: ICONS[0] is shown above the label for ROCKED_IT.
     */
    private static final int[] ICONS = {R.drawable.rocked_it, R.drawable.not_bad, R.drawable.okay, R.drawable.blah};
    private static final int[] LABELS = {R.string.rocked_it, R.string.not_bad, R.string.okay, R.string.blah};

    @Override
    public void prepareContent() {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        ViewGroup content = (ViewGroup) inflater.inflate(R.layout.dialog_rate_run, mBaseDialogContentContainer);
        LinearLayout items = content.findViewById(R.id.layout_rate_run_items);

        // 8 dp in pixels for this screen, used for the padding and the gap between icon and label:
        // at density 2.0 this is 16 px.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        int textColor = ContextCompat.getColor(getActivity(), R.color.black_text);

        View[] itemViews = new View[RATINGS.length];
        for (int i = 0; i < RATINGS.length; i++) {
            // Copied into a final local so each click lambda keeps its own rating, not the loop
            // index.
            final int rating = RATINGS[i];
            TextView item = new TextView(getActivity());
            item.setGravity(Gravity.CENTER);
            item.setPadding(padding, padding, padding, padding);
            item.setCompoundDrawablePadding(padding);
            item.setCompoundDrawablesWithIntrinsicBounds(0, ICONS[i], 0, 0);
            item.setText(LABELS[i]);
            item.setTextColor(textColor);
            item.setOnClickListener(v -> onRatingClicked(rating));
            // Width 0 with weight 1 gives the four items equal shares of the row's width.
            items.addView(item, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            itemViews[i] = item;
        }

        PrtBaseActivity.alphaAnimateElements(1, itemViews);
    }

    private void onRatingClicked(int rating) {
        // A fresh Intent on each tap, set before dismiss so the result is in place when the dialog
        // closes.
        mReturnData = new Intent();
        mReturnData.putExtra("rating", rating);
        dismiss();
    }
}
