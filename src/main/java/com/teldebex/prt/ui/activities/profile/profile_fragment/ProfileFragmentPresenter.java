/*
 * Holds the editable profile values and drives ProfileFragmentView. On creation and on each user
 * update, it reads the current user's profile and builds weight and height lists in that user's
 * unit system. It then finds the stored values' indexes in those lists and sends them to the view.
 * Picker results arrive as indexes and are recorded as the new selection. When any of them differs
 * from the loaded values, they are converted to metric and reported through onProfileChanged.
 */
package com.teldebex.prt.ui.activities.profile.profile_fragment;

import com.teldebex.prt.R;
import com.teldebex.prt.model.User;
import com.teldebex.prt.model.UserProfile;
import com.teldebex.prt.ui.base.BasePickerDialog;
import com.teldebex.prt.ui.base.BasePresenter;
import com.teldebex.prt.utils.ConvertUtils;

import java.util.ArrayList;
import java.util.List;

public class ProfileFragmentPresenter extends BasePresenter<ProfileFragmentView> {

    /**
     * Ranges are min inclusive and max exclusive. The imperial height bounds count whole feet, and
     * each foot is later split into twelve inch steps.
     */
    private static final int MIN_HEIGHT_FOR_METRIC = 100;
    private static final int MAX_HEIGHT_FOR_METRIC = 300;
    private static final int MIN_HEIGHT_FOR_NOT_METRIC = 3;
    private static final int MAX_HEIGHT_FOR_NOT_METRIC = 9;
    private static final int MIN_WEIGHT_FOR_METRIC = 30;
    private static final int MAX_WEIGHT_FOR_METRIC = 200;
    private static final int MIN_WEIGHT_FOR_NOT_METRIC = 70;
    private static final int MAX_WEIGHT_FOR_NOT_METRIC = 430;

    private UserProfile userProfile;

    /**
     * gender, weightIndex and heightIndex hold the loaded values, while the new fields track the
     * latest pick, and isProfileChanged compares the two.
     */
    private int gender;
    private int newGender;

    private boolean isMetricSystemUsed;

    private List<Double> weightList;
    private int weightIndex;
    private int newWeightIndex;

    private List<Double> heightList;
    private int heightIndex;
    private int newHeightIndex;


    public ProfileFragmentPresenter() {
        init();
    }

    public void onUserUpdated() {
        init();
    }

    /**
     * The lists are recreated so that a reload does not append to old values. isMetricSystemUsed
     * must be set before the lists are built, and both baseline and new values are reset from the
     * profile.
     */
    private void init() {
        userProfile = User.getCurrentUser().getUserProfile();
        weightList = new ArrayList<>();
        heightList = new ArrayList<>();
        isMetricSystemUsed = userProfile.isMetricSystemUsed();
        gender = userProfile.gender;
        setGender(gender);
        initWeights();
        initHeight();
    }

    /**
     * Ids other than 0 and 1 still become newGender but send nothing to the view.
     */
    private void setGender(int genderId) {
        newGender = genderId;
        // 0 - male, 1 - female
        switch (genderId) {
            case 0:
                getViewState().setGender(R.string.male);
                break;
            case 1:
                getViewState().setGender(R.string.female);
                break;
        }
    }

    private void initWeights() {
        int min = isMetricSystemUsed ? MIN_WEIGHT_FOR_METRIC : MIN_WEIGHT_FOR_NOT_METRIC;
        int max = isMetricSystemUsed ? MAX_WEIGHT_FOR_METRIC : MAX_WEIGHT_FOR_NOT_METRIC;
        for (int i = min; i < max; i++) {
            weightList.add((double) i);
        }
        weightIndex = getWeightIndex();
        setWeight(weightIndex);
    }

    private void setWeight(int weightIndex) {
        newWeightIndex = weightIndex;
        int min = isMetricSystemUsed ? MIN_WEIGHT_FOR_METRIC : MIN_WEIGHT_FOR_NOT_METRIC;
        int max = isMetricSystemUsed ? MAX_WEIGHT_FOR_METRIC : MAX_WEIGHT_FOR_NOT_METRIC;
        getViewState().setWeight(min, max, weightIndex, isMetricSystemUsed);
    }

    /**
     * Returns the i where list[i] <= weight < list[i+1], after converting the stored weight for
     * imperial users. For a metric weight of 72.4, the list starts at 30, so index 42 is found. A
     * weight below the first entry or at or above the last falls back to size / 3, which is 56 for
     * the 170 metric entries.
     */
    private int getWeightIndex() {
        double weight = this.userProfile.weight;
        if (!isMetricSystemUsed) {
            weight = ConvertUtils.getPoundsForKg(weight);
        }

        for (int i = 0; i < weightList.size() - 1; i++) {
            double currentWeight = weightList.get(i);
            double nextWeight = weightList.get(i + 1);

            if (weight >= currentWeight
                    && weight < nextWeight) {
                return i;
            }
        }
        return weightList.size() / 3;
    }

    /**
     * Metric entries are i / 100, giving 200 values from 1.0 to 2.99. Imperial entries go foot by
     * foot in twelve inch steps, 72 values in the fragment's label order. The size / 3 fallback
     * therefore lands on 1.66 in metric, or on 5 feet 0 inches in imperial.
     */
    private void initHeight() {
        int min = isMetricSystemUsed ? MIN_HEIGHT_FOR_METRIC : MIN_HEIGHT_FOR_NOT_METRIC;

        int max = isMetricSystemUsed ? MAX_HEIGHT_FOR_METRIC : MAX_HEIGHT_FOR_NOT_METRIC;

        if (isMetricSystemUsed) {
            for (int i = min; i < max; i++) {
                heightList.add((double) i / 100);
            }
        } else {
            for (int i = min; i < max; i++) {
                for (int j = 0; j < 12; j++) {
                    double feet = ConvertUtils.getFeetsForFeetsInches(i, j);
                    heightList.add(feet);
                }
            }
        }
        heightIndex = getHeightIndex();
        setHeight(heightIndex);
    }

    private void setHeight(int heightIndex) {
        newHeightIndex = heightIndex;
        int min = isMetricSystemUsed ? MIN_HEIGHT_FOR_METRIC : MIN_HEIGHT_FOR_NOT_METRIC;
        int max = isMetricSystemUsed ? MAX_HEIGHT_FOR_METRIC : MAX_HEIGHT_FOR_NOT_METRIC;
        getViewState().setHeight(min, max, heightIndex, isMetricSystemUsed);
    }

    private int getHeightIndex() {
        double height = this.userProfile.height;
        if (!isMetricSystemUsed) {
            height = ConvertUtils.getFeetsForMeters(height);
        }
        for (int i = 0; i < heightList.size() - 1; i++) {
            double currentHeight = heightList.get(i);
            double nextHeight = heightList.get(i + 1);

            if (height >= currentHeight
                    && height < nextHeight) {
                return i;
            }
        }
        return heightList.size() / 3;
    }

    /**
     * The list is ordered male then female, so newGender also serves as the selected position.
     */
    public void onGenderClicked() {
        Integer[] genderList = {R.string.male, R.string.female};
        getViewState().showGenderDialog(genderList, newGender);
    }

    public void onHeightClicked() {
        getViewState().showHeightDialog(isMetricSystemUsed ? MIN_HEIGHT_FOR_METRIC : MIN_HEIGHT_FOR_NOT_METRIC,
                isMetricSystemUsed ? MAX_HEIGHT_FOR_METRIC : MAX_HEIGHT_FOR_NOT_METRIC,
                newHeightIndex, isMetricSystemUsed);
    }

    public void onWeightClicked() {
        getViewState().showWeightDialog(isMetricSystemUsed ? MIN_WEIGHT_FOR_METRIC : MIN_WEIGHT_FOR_NOT_METRIC,
                isMetricSystemUsed ? MAX_WEIGHT_FOR_METRIC : MAX_WEIGHT_FOR_NOT_METRIC,
                newWeightIndex, isMetricSystemUsed);
    }

    /**
     * value is a picker position, and for gender it is also the id. Because the pick is compared
     * against the loaded values, choosing the original values again reports nothing.
     */
    public void onValuePicked(BasePickerDialog.Type type, int value) {
        switch (type) {
            case GENDER:
                setGender(value);
                break;
            case WEIGHT:
                setWeight(value);
                break;
            case HEIGHT:
                setHeight(value);
        }

       if (isProfileChanged()) {
           double weight = weightList.get(newWeightIndex);
           if (!isMetricSystemUsed) {
               weight = ConvertUtils.getKgForPounds(weight);
           }
           double height = heightList.get(newHeightIndex);
           if (!isMetricSystemUsed) {
               height = ConvertUtils.getMetersForFeets(height);
           }
           getViewState().onProfileChanged(newGender, weight, height);
       }
    }

    private boolean isProfileChanged() {
        return gender != newGender
                || heightIndex != newHeightIndex
                || weightIndex != newWeightIndex;
    }
}
