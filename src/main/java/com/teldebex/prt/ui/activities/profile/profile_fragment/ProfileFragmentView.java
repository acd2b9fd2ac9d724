/*
 * Declares the profile screen's view calls for Moxy. Their strategy annotations decide how
 * ProfileFragmentView$$State queues each call.
 */
package com.teldebex.prt.ui.activities.profile.profile_fragment;

import com.teldebex.prt.ui.base.BaseView;

import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;
import moxy.viewstate.strategy.StateStrategyType;

/**
 * This is the class-level default. Unannotated methods, such as the dialog calls, are delivered
 * once and not replayed.
 */
@StateStrategyType(OneExecutionStateStrategy.class)
public interface ProfileFragmentView extends BaseView {

    void showGenderDialog(Integer[] gendersList, int selected);

    /**
     * The setters override the default, so the latest value is kept and reapplied to a newly
     * attached view.
     */
    @StateStrategyType(AddToEndSingleStrategy.class)
    void setGender(int gender);

    @StateStrategyType(AddToEndSingleStrategy.class)
    void setWeight(int weight, int min, int max, boolean isMetric);

    void showWeightDialog(int weight, int min, int max, boolean isMetric);

    void showHeightDialog(int height, int min, int max, boolean isMetric);

    @StateStrategyType(AddToEndSingleStrategy.class)
    void setHeight(int height, int min, int max, boolean isMetric);

    void showSaveDialog();

    @StateStrategyType(AddToEndSingleStrategy.class)
    void onProfileChanged(int gender, double weight, double height);

}
