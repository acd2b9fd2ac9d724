/*
 * Records every StatsView call for Moxy and forwards it, so StatsPresenter can call the stats
 * screen while no view is attached. Each override wraps its arguments in a ViewCommand and passes
 * it to viewCommands.beforeApply. If hasNotView() is true it returns, leaving the command queued.
 * Otherwise it calls the method on each attached view and then calls afterApply. Every command
 * here uses OneExecutionStateStrategy, so each one is delivered once, either at once or when a
 * view next attaches, and then dropped. Queued stat calls therefore reach StatsFragment in the
 * order they were made, and that order sets the order of its rows.
 */
package com.teldebex.prt.ui.activities.profile.stats_fragment;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

public class StatsView$$State extends MvpViewState<StatsView> implements StatsView {


    @Override
    public void setTotalDistance(double totalDistance, int distanceUnitRes) {
        StatsView$$State.SetTotalDistanceCommand setTotalDistanceCommand = new StatsView$$State
                .SetTotalDistanceCommand(totalDistance,distanceUnitRes);
        // The command is queued before the view check. Without this, a stat reported while the
        // fragment is detached would never be shown.
        viewCommands.beforeApply(setTotalDistanceCommand);

        if (hasNotView()) {
            return;
        }

        // Each attached view appends its own row. With two attached views, the same distance is
        // added to both lists.
        for (StatsView v : views) {
            v.setTotalDistance(totalDistance,distanceUnitRes);
        }



        // This removes the command from the queue now that it has run, so a view attached later
        // does not get a second distance row.
        viewCommands.afterApply(setTotalDistanceCommand);
    }

    @Override
    public void setCalories(long calories) {
        StatsView$$State.SetCaloriesCommand setCaloriesCommand = new StatsView$$State
                .SetCaloriesCommand(calories);
        viewCommands.beforeApply(setCaloriesCommand);

        if (hasNotView()) {
            return;
        }

        for (StatsView v : views) {
            v.setCalories(calories);
        }



        viewCommands.afterApply(setCaloriesCommand);
    }

    @Override
    public void setPace(String pace, int distanceUnitRes) {
        // The pace arrives already formatted as text. Only the unit's resource id travels with it.
        StatsView$$State.SetPaceCommand setPaceCommand = new StatsView$$State
                .SetPaceCommand(pace,distanceUnitRes);
        viewCommands.beforeApply(setPaceCommand);

        if (hasNotView()) {
            return;
        }

        for (StatsView v : views) {
            v.setPace(pace,distanceUnitRes);
        }

        viewCommands.afterApply(setPaceCommand);

    }

    @Override
    public void setTotalTime(String time, int timeUnitRes) {
        // The time is passed as text, and timeUnitRes is the resource id of the unit shown next to
        // it.
        StatsView$$State.SetTotalTimeCommand setTotalTimeCommand = new StatsView$$State
                .SetTotalTimeCommand(time,timeUnitRes);
        viewCommands.beforeApply(setTotalTimeCommand);

        if (hasNotView()) {
            return;
        }

        for (StatsView v : views) {
            v.setTotalTime(time,timeUnitRes);
        }



        viewCommands.afterApply(setTotalTimeCommand);
    }

    @Override
    public void finishView() {
        // finishView, showToast and setProgressDialog come from BaseView. In this state class they
        // are also one-shot.
        FinishViewCommand finishViewCommand = new StatsView$$State.FinishViewCommand();
        viewCommands.beforeApply(finishViewCommand);

        if (hasNotView()) {
            return;
        }

        for (StatsView v : views) {
            v.finishView();
        }



        viewCommands.afterApply(finishViewCommand);
    }

    @Override
    public void showToast(String message) {
        StatsView$$State.ShowToastCommand showToastCommand = new StatsView$$State.ShowToastCommand(message);
        viewCommands.beforeApply(showToastCommand);

        if (hasNotView()) {
            return;
        }

        for (StatsView mView : views) {
            mView.showToast(message);
        }


        viewCommands.afterApply(showToastCommand);
    }

    @Override
    public void showToast(int resId) {
        // The int overload is stored in ShowToast1Command, a separate class, because it carries a
        // resource id instead of text.
        StatsView$$State.ShowToast1Command showToastResCommand = new StatsView$$State.ShowToast1Command(resId);
        viewCommands.beforeApply(showToastResCommand);

        if (hasNotView()) {
            return;
        }

        for (StatsView mView : views) {
            mView.showToast(resId);
        }


        viewCommands.afterApply(showToastResCommand);
    }

    @Override
    public void setProgressDialog(boolean show) {
        // A show or hide request that has already run is not replayed, so a view attached
        // afterwards gets neither state from the queue.
        StatsView$$State.SetProgressDialogCommand setProgressDialogCommand = new StatsView$$State
                .SetProgressDialogCommand(show);
        viewCommands.beforeApply(setProgressDialogCommand);

        if (hasNotView()) {
            return;
        }

        for (StatsView mView : views) {
            mView.setProgressDialog(show);
        }

        viewCommands.afterApply(setProgressDialogCommand);
    }

    /**
     * Holds the arguments of one setTotalDistance call. apply repeats that call on whichever view
     * the queue targets.
     */
    public class SetTotalDistanceCommand extends ViewCommand<StatsView> {

        public final double totalDistance;
        public final int distanceUnitRes;

        SetTotalDistanceCommand(double totalDistance, int distanceUnitRes) {
            // The tag is setTotalDistance and the strategy is one-shot, matching the annotation on
            // StatsView.
            super("setTotalDistance", OneExecutionStateStrategy.class);
            this.totalDistance = totalDistance;
            this.distanceUnitRes = distanceUnitRes;
        }

        @Override
        public void apply(StatsView mStatsView) {
            mStatsView.setTotalDistance(totalDistance,distanceUnitRes);
        }
    }

    public class SetCaloriesCommand extends ViewCommand<StatsView> {

        /**
         * The field is a long to match setCalories, so no narrowing happens between the queue and
         * the view.
         */
        public final long calories;

        SetCaloriesCommand(long calories) {
            super("setCalories", OneExecutionStateStrategy.class);
            this.calories = calories;
        }

        @Override
        public void apply(StatsView mStatsView) {
            mStatsView.setCalories(calories);
        }
    }

    public class SetPaceCommand extends ViewCommand<StatsView> {

        /**
         * The pace text is stored unchanged, including null. Nothing here checks or formats it.
         */
        public final String pace;
        public final int distanceUnitRes;

        SetPaceCommand(String pace, int distanceUnitRes) {
            super("setPace", OneExecutionStateStrategy.class);
            this.pace = pace;
            this.distanceUnitRes = distanceUnitRes;
        }

        @Override
        public void apply(StatsView mStatsView) {
            mStatsView.setPace(pace,distanceUnitRes);
        }
    }

    public class SetTotalTimeCommand extends ViewCommand<StatsView> {

        public final String time;
        public final int timeUnitRes;

        SetTotalTimeCommand(String time, int timeUnitRes) {
            super("setTotalTime", OneExecutionStateStrategy.class);
            this.time = time;
            this.timeUnitRes = timeUnitRes;
        }

        @Override
        public void apply(StatsView mStatsView) {
            mStatsView.setTotalTime(time,timeUnitRes);
        }
    }

    public class FinishViewCommand extends ViewCommand<StatsView> {
        FinishViewCommand() {
            super("finishView", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(StatsView mStatsView) {
            mStatsView.finishView();
        }
    }

    public class ShowToastCommand extends ViewCommand<StatsView> {

        public final String message;

        ShowToastCommand(String message) {
            super("showToast", OneExecutionStateStrategy.class);
            this.message = message;
        }

        @Override
        public void apply(StatsView mStatsView) {
            mStatsView.showToast(message);
        }
    }

    public class ShowToast1Command extends ViewCommand<StatsView> {

        public final int messageRes;

        ShowToast1Command(int messageRes) {
            // It shares the showToast tag with ShowToastCommand. Under the one-shot strategy each
            // command is still delivered and removed on its own.
            super("showToast", OneExecutionStateStrategy.class);
            this.messageRes = messageRes;
        }

        @Override
        public void apply(StatsView mStatsView) {
            mStatsView.showToast(messageRes);
        }
    }

    public class SetProgressDialogCommand extends ViewCommand<StatsView> {

        public final boolean show;

        SetProgressDialogCommand(boolean show) {
            super("setProgressDialog", OneExecutionStateStrategy.class);
            this.show = show;
        }

        @Override
        public void apply(StatsView mStatsView) {
            mStatsView.setProgressDialog(show);
        }
    }
}
