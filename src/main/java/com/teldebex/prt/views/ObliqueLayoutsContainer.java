/*
 * A FrameLayout that stacks its children vertically as overlapping slanted bands; every child is
 * cast to ObliqueLayout. After the normal measure, the height left over by children without a
 * weight is shared among weighted children in proportion to their weight. Each child is then
 * re-measured to that height, raised to its measured and minimum heights, and placed with setY.
 * Every child except the last is made taller by the slant height, and children with a back area by
 * the back height. The next child's top still advances only by the weighted height, so neighbours
 * overlap along the slant.
 */
package com.teldebex.prt.views;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.teldebex.prt.R;

public class ObliqueLayoutsContainer extends FrameLayout {

    public ObliqueLayoutsContainer(Context context) {
        super(context);
        init(context, null, 0, 0);
    }

    public ObliqueLayoutsContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0, 0);
    }

    public ObliqueLayoutsContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr, 0);
    }

    public ObliqueLayoutsContainer(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        calculateChildHeightAndPosition(widthMeasureSpec);
    }

    private void calculateChildHeightAndPosition(int widthMeasureSpec) {
        int childCount = getChildCount();
        if (childCount == 0) {
            return;
        }

        // For example, a measured height of 1000, one unweighted child of 200 and weights 1 and 3
        // give 800 / 4 = 200 per weight unit, so the weighted children get 200 and 600. With no
        // weights, the share is 0.
        float totalWeight = calculateTotalWeight();
        float totalExactHeight = calculateTotalExactHeight();
        float deviceHeightWithoutExcess = getMeasuredHeight() - totalExactHeight;
        float heightPerWeight = totalWeight == 0 ? 0 : deviceHeightWithoutExcess / totalWeight;

        int additionalHeight = Math.round(getMeasuredWidth() * ObliqueLayout.WIDTH_TO_ADDITIONAL_HEIGHT_COEFF);

        float initialYPosition;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // Stacking starts from the first child's current Y, not from 0.
            initialYPosition = getChildAt(0).getY();
        } else {
            initialYPosition = 0f;
        }

        float yPosition = initialYPosition;

        int menuHomeBackHeight = Math.round(getResources().getDimension(R.dimen.menu_home_back_height));

        for (int i = 0; i < childCount; i++) {
            ObliqueLayout child = (ObliqueLayout) getChildAt(i);

            float minHeight = child.getMinHeight();
            int weightHeightOrGreater = calculateChildHeightByWeightOrGreater(child, heightPerWeight);
            int weightHeight = calculateChildHeightByWeight(child, heightPerWeight);
            // The min height sets a floor for both the drawn height and the step to the next
            // child.
            float calculateWeightHeightOrGreater = weightHeightOrGreater < minHeight ? minHeight : weightHeightOrGreater;
            float calculateWeightHeight = weightHeight < minHeight ? minHeight : weightHeight;

            // Every child except the last is extended so that its slanted bottom runs under the
            // next band.
            if (i < childCount - 1) {
                calculateWeightHeightOrGreater = calculateWeightHeightOrGreater + additionalHeight;
            }

            if (child.hasBack()) {
                calculateWeightHeightOrGreater = calculateWeightHeightOrGreater + menuHomeBackHeight;
            }

            int heightSpec = MeasureSpec.makeMeasureSpec(Math.round(calculateWeightHeightOrGreater), MeasureSpec.EXACTLY);
            child.measure(widthMeasureSpec, heightSpec);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                child.setY(yPosition);
            }
            // Advances by the weighted height without the overlap, back area or content growth, so
            // the next band starts where this one's share ends.
            yPosition = yPosition + calculateWeightHeight;
        }
    }

    private float calculateTotalWeight() {
        float totalWeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            ObliqueLayout child = (ObliqueLayout) getChildAt(i);
            float weight = child.getWeight();
            if (weight != ObliqueLayout.NO_WEIGHT) {
                totalWeight = totalWeight + weight;
            }
        }
        return totalWeight;
    }

    private float calculateTotalExactHeight() {
        float totalExactHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            ObliqueLayout child = (ObliqueLayout) getChildAt(i);
            if (child.getWeight() == ObliqueLayout.NO_WEIGHT) {
                totalExactHeight = totalExactHeight + child.getMeasuredHeight();
            }
        }
        return totalExactHeight;
    }

    /**
     * Returns the larger of the weighted share and the child's measured height; a child without a
     * weight always keeps its measured height.
     */
    private int calculateChildHeightByWeightOrGreater(ObliqueLayout child, float heightPerWeight) {
        float weight = child.getWeight();
        float weightedHeight = weight * heightPerWeight;
        return child.getWeight() == ObliqueLayout.NO_WEIGHT || weightedHeight < child.getMeasuredHeight() ? child.getMeasuredHeight() : Math.round(weightedHeight);
    }

    /**
     * Returns the weighted share alone, even if smaller than the content. It is used only to step
     * the Y position.
     */
    private int calculateChildHeightByWeight(ObliqueLayout child, float heightPerWeight) {
        float height = child.getWeight() * heightPerWeight;
        return child.getWeight() == ObliqueLayout.NO_WEIGHT ? child.getMeasuredHeight() : Math.round(height);
    }

    private void init(Context context, AttributeSet attrs, int defAttrStyle, int defAttrStyleRes) {
    }
}
