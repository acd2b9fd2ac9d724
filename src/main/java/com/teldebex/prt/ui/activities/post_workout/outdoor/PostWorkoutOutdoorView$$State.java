/*
 * Buffers and forwards the post-workout outdoor screen's view calls for the Moxy MVP library. Each
 * interface method wraps its arguments in a ViewCommand and records it in the inherited
 * viewCommands queue. It then delivers the call to every attached view and lets the queue apply
 * the command's strategy. When no view is attached, the method returns before delivery, so the
 * command stays queued and is replayed through its apply method when a view attaches. Commands
 * built with OneExecutionStateStrategy are dropped once delivered. The four AddToEndSingleStrategy
 * commands keep only their latest call per tag and are replayed on every later attach.
 */
package com.teldebex.prt.ui.activities.post_workout.outdoor;

import com.teldebex.prt.model.Placemarker;

import java.util.Date;
import java.util.List;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

/**
 * The presenter calls this object in place of a real view. The inherited views collection holds
 * the attached views and viewCommands holds the pending queue, so callers never need to check
 * whether a view exists before calling.
 */
public class PostWorkoutOutdoorView$$State extends MvpViewState<PostWorkoutOutdoorView> implements PostWorkoutOutdoorView {

    @Override
    public void drawWay(List<Placemarker> placemarkers) {
        // The command captures the list reference itself, not a copy, so changes made to that list
        // before a queued command is replayed are what the view will see.
        DrawWayCommand command = new DrawWayCommand(placemarkers);
        // The command is recorded before the view check so that a call made while no view is
        // attached is not lost. With OneExecutionStateStrategy, beforeApply appends it to the end
        // of the queue.
        viewCommands.beforeApply(command);

        // Returning here skips afterApply, so the command is left in the queue. For example,
        // drawWay called while views is empty is delivered once, through DrawWayCommand.apply,
        // when a view attaches.
        if (hasNotView()) {
            return;
        }

        // Every attached view receives the same arguments, in the iteration order of views. When
        // no view is attached this loop is never reached, because of the early return above.
        for (PostWorkoutOutdoorView view : views) {
            view.drawWay(placemarkers);
        }

        // For a one-execution command, afterApply removes it from the queue now that it has been
        // delivered. Skipping this step would leave the command queued and replay the path on the
        // next attach.
        viewCommands.afterApply(command);
    }

    @Override
    public void setSteps(List<Placemarker> placemarkers) {
        // Uses the same record, check, deliver and release order as drawWay. SetStepsCommand also
        // holds the caller's list reference rather than a copy.
        SetStepsCommand command = new SetStepsCommand(placemarkers);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (PostWorkoutOutdoorView view : views) {
            view.setSteps(placemarkers);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void setMapZoom(List<Placemarker> placemarkers, float percentOfMinuteToMove) {
        // The list and the float are fixed into the command at call time, so a replay after attach
        // uses the zoom values from this call, not values computed later.
        SetMapZoomCommand command = new SetMapZoomCommand(placemarkers, percentOfMinuteToMove);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (PostWorkoutOutdoorView view : views) {
            view.setMapZoom(placemarkers, percentOfMinuteToMove);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void setStepMarkersVisible(boolean isStepMarkersVisible) {
        // Although this is a visibility toggle, its command uses OneExecutionStateStrategy, so
        // every call made while detached is queued and replayed in order. For example, true and
        // then false ends with the markers hidden, and a view attaching after delivery gets
        // neither call.
        SetStepMarkersVisibleCommand command = new SetStepMarkersVisibleCommand(isStepMarkersVisible);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (PostWorkoutOutdoorView view : views) {
            view.setStepMarkersVisible(isStepMarkersVisible);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void startHomeActivity(int requestCode, int resultCode) {
        // The two startHomeActivity overloads use different command classes but share the tag
        // startHomeActivity. That only matters for tag-based strategies, and both currently use
        // OneExecutionStateStrategy.
        StartHomeActivityCommand command = new StartHomeActivityCommand(requestCode, resultCode);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (PostWorkoutOutdoorView view : views) {
            view.startHomeActivity(requestCode, resultCode);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void startHomeActivity() {
        // The no-argument overload maps to StartHomeActivity1Command, whose apply calls the
        // parameterless view method, so a replay never confuses the two overloads.
        StartHomeActivity1Command command = new StartHomeActivity1Command();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (PostWorkoutOutdoorView view : views) {
            view.startHomeActivity();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showEditRunDialog() {
        // Because the command is one-shot, a dialog request made while detached is shown once on
        // attach. It is not shown again to a view that attaches after it was delivered.
        ShowEditRunDialogCommand command = new ShowEditRunDialogCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (PostWorkoutOutdoorView view : views) {
            view.showEditRunDialog();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showConfirmDeleteDialog() {
        // Same one-shot pattern as showEditRunDialog. If both dialogs are requested while
        // detached, they are replayed in the order they were called.
        ShowConfirmDeleteDialogCommand command = new ShowConfirmDeleteDialogCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (PostWorkoutOutdoorView view : views) {
            view.showConfirmDeleteDialog();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void setShareButtonsVisible(boolean visible) {
        // Unlike most calls here, this command uses AddToEndSingleStrategy. beforeApply removes
        // any queued command tagged setShareButtonsVisible and appends this one, and afterApply
        // leaves it queued, so the latest visibility is restored on every attach.
        SetShareButtonsVisibleCommand command = new SetShareButtonsVisibleCommand(visible);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (PostWorkoutOutdoorView view : views) {
            view.setShareButtonsVisible(visible);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void setSaveButtonVisible(boolean visible) {
        // Example: calling setSaveButtonVisible(true) and then setSaveButtonVisible(false) while
        // detached leaves only the false command queued, so a view attaching afterwards gets a
        // single call with false.
        SetSaveButtonVisibleCommand command = new SetSaveButtonVisibleCommand(visible);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (PostWorkoutOutdoorView view : views) {
            view.setSaveButtonVisible(visible);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void setDistanceEditEnabled(boolean isEnabled) {
        // The enabled state also uses AddToEndSingleStrategy, so a newly attached view is told
        // whether distance editing is allowed without the presenter repeating the call.
        SetDistanceEditEnabledCommand command = new SetDistanceEditEnabledCommand(isEnabled);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (PostWorkoutOutdoorView view : views) {
            view.setDistanceEditEnabled(isEnabled);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void updateDistanceBackground(boolean isDistanceFocused) {
        // The focus flag travels in a one-shot command, so unlike setDistanceEditEnabled it is not
        // restored to a view that attaches after the command was delivered.
        UpdateDistanceBackgroundCommand command = new UpdateDistanceBackgroundCommand(isDistanceFocused);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (PostWorkoutOutdoorView view : views) {
            view.updateDistanceBackground(isDistanceFocused);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showPickTimeDialog(long maxMinutes) {
        // maxMinutes is a long and is passed unchanged into the command and to each view.
        ShowPickTimeDialogCommand command = new ShowPickTimeDialogCommand(maxMinutes);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (PostWorkoutOutdoorView view : views) {
            view.showPickTimeDialog(maxMinutes);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void setDistanceBackgroundVisible(boolean visible) {
        SetDistanceBackgroundVisibleCommand command = new SetDistanceBackgroundVisibleCommand(visible);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (PostWorkoutOutdoorView view : views) {
            view.setDistanceBackgroundVisible(visible);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void setTimeBackgroundVisible(boolean visible) {
        // The distance and time background toggles are both one-shot. A sequence of calls made
        // while detached is replayed call by call, and the last call for each decides the final
        // state.
        SetTimeBackgroundVisibleCommand command = new SetTimeBackgroundVisibleCommand(visible);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (PostWorkoutOutdoorView view : views) {
            view.setTimeBackgroundVisible(visible);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void removeFocusFromEdit() {
        // Carries no arguments. While detached, it is queued like any one-shot command and
        // delivered on attach after any commands queued before it.
        RemoveFocusFromEditCommand command = new RemoveFocusFromEditCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (PostWorkoutOutdoorView view : views) {
            view.removeFocusFromEdit();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showSplitStatActivity(boolean filterAverage, int warmUpTime) {
        // filterAverage and warmUpTime are stored together, so a launch requested while detached
        // uses the same pair once a view attaches. After delivery the command is discarded.
        ShowSplitStatActivityCommand command = new ShowSplitStatActivityCommand(filterAverage, warmUpTime);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (PostWorkoutOutdoorView view : views) {
            view.showSplitStatActivity(filterAverage, warmUpTime);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void setMenuVisible(boolean isMenuVisible) {
        // Menu visibility is the fourth AddToEndSingleStrategy command, so only the newest
        // setMenuVisible call is kept for replay.
        SetMenuVisibleCommand command = new SetMenuVisibleCommand(isMenuVisible);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (PostWorkoutOutdoorView view : views) {
            view.setMenuVisible(isMenuVisible);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void setTimeUnit(int timeUnit) {
        // One-shot, so a unit change is not re-sent to a view that attaches later. That view
        // depends on setTime or setDistance for its unit.
        SetTimeUnitCommand command = new SetTimeUnitCommand(timeUnit);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (PostWorkoutOutdoorView view : views) {
            view.setTimeUnit(timeUnit);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void hideKeyboard() {
        HideKeyboardCommand command = new HideKeyboardCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (PostWorkoutOutdoorView view : views) {
            view.hideKeyboard();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void startMotivateActivity() {
        StartMotivateActivityCommand command = new StartMotivateActivityCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (PostWorkoutOutdoorView view : views) {
            view.startMotivateActivity();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void setDistance(String distance, int distanceUnit) {
        // The distance text and its unit travel in one command, so a replay never pairs the text
        // from one call with the unit from another.
        SetDistanceCommand command = new SetDistanceCommand(distance, distanceUnit);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (PostWorkoutOutdoorView view : views) {
            view.setDistance(distance, distanceUnit);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void setTime(String time, int timeUnit) {
        // Same pairing as setDistance: the time string and timeUnit are queued and delivered
        // together.
        SetTimeCommand command = new SetTimeCommand(time, timeUnit);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (PostWorkoutOutdoorView view : views) {
            view.setTime(time, timeUnit);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void setPace(String pace, int distanceUnit) {
        SetPaceCommand command = new SetPaceCommand(pace, distanceUnit);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (PostWorkoutOutdoorView view : views) {
            view.setPace(pace, distanceUnit);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void setCalories(String calories) {
        SetCaloriesCommand command = new SetCaloriesCommand(calories);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (PostWorkoutOutdoorView view : views) {
            view.setCalories(calories);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void setTitle(int titleResId) {
        // Two setTitle overloads share the tag setTitle but map to SetTitleCommand and
        // SetTitle1Command. Under a tag-based strategy, a call to one overload would replace a
        // queued call to the other.
        SetTitleCommand command = new SetTitleCommand(titleResId);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (PostWorkoutOutdoorView view : views) {
            view.setTitle(titleResId);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void setTitle(String title, int iconResId, int color) {
        SetTitle1Command command = new SetTitle1Command(title, iconResId, color);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (PostWorkoutOutdoorView view : views) {
            view.setTitle(title, iconResId, color);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void setDate(Date date) {
        // The command keeps the same Date object. If the caller mutates that date before a queued
        // command is replayed, the view shows the changed value.
        SetDateCommand command = new SetDateCommand(date);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (PostWorkoutOutdoorView view : views) {
            view.setDate(date);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void startShareActivity(boolean filterAverage, int warmUpTime) {
        StartShareActivityCommand command = new StartShareActivityCommand(filterAverage, warmUpTime);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (PostWorkoutOutdoorView view : views) {
            view.startShareActivity(filterAverage, warmUpTime);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void setDateWithWeather(Date date, String weather, int temperature) {
        // Date, weather text and temperature are captured as one command, so all three reach the
        // view together, even on replay.
        SetDateWithWeatherCommand command = new SetDateWithWeatherCommand(date, weather, temperature);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (PostWorkoutOutdoorView view : views) {
            view.setDateWithWeather(date, weather, temperature);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void startInstagramShareActivity(boolean filterAverage, int warmUpTime) {
        // Kept separate from startShareActivity, with its own tag, so queuing one launch never
        // affects the other.
        StartInstagramShareActivityCommand command = new StartInstagramShareActivityCommand(filterAverage, warmUpTime);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (PostWorkoutOutdoorView view : views) {
            view.startInstagramShareActivity(filterAverage, warmUpTime);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void finishView() {
        // finishView is one-shot. If it is called while detached, the next view to attach first
        // receives any commands queued before it, then this call, and the command is then dropped.
        FinishViewCommand command = new FinishViewCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (PostWorkoutOutdoorView view : views) {
            view.finishView();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showToast(String message) {
        ShowToastCommand command = new ShowToastCommand(message);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (PostWorkoutOutdoorView view : views) {
            view.showToast(message);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showToast(int messageId) {
        // This overload takes a resource id, while the one above takes text. Both use the tag
        // showToast but separate command classes, so a replay calls the matching overload.
        ShowToast1Command command = new ShowToast1Command(messageId);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (PostWorkoutOutdoorView view : views) {
            view.showToast(messageId);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void setProgressDialog(boolean isShown) {
        // Example: with no view attached, setProgressDialog(true) and then
        // setProgressDialog(false) are both queued and replayed in order, so the attaching view
        // ends with the dialog hidden.
        SetProgressDialogCommand command = new SetProgressDialogCommand(isShown);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (PostWorkoutOutdoorView view : views) {
            view.setProgressDialog(isShown);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Each nested command stores the call's arguments in public final fields and passes a tag and
     * a strategy class to ViewCommand. The tag is the method name, which AddToEndSingleStrategy
     * uses to find earlier commands to replace.
     */
    public class DrawWayCommand extends ViewCommand<PostWorkoutOutdoorView> {
        public final List<Placemarker> placemarkers;

        DrawWayCommand(List<Placemarker> placemarkers) {
            super("drawWay", OneExecutionStateStrategy.class);
            this.placemarkers = placemarkers;
        }

        @Override
        public void apply(PostWorkoutOutdoorView mvpView) {
            mvpView.drawWay(this.placemarkers);
        }
    }

    public class SetStepsCommand extends ViewCommand<PostWorkoutOutdoorView> {
        public final List<Placemarker> placemarkers;

        SetStepsCommand(List<Placemarker> placemarkers) {
            super("setSteps", OneExecutionStateStrategy.class);
            this.placemarkers = placemarkers;
        }

        @Override
        public void apply(PostWorkoutOutdoorView mvpView) {
            mvpView.setSteps(this.placemarkers);
        }
    }

    /**
     * Holds both setMapZoom arguments so the replayed call matches the original.
     */
    public class SetMapZoomCommand extends ViewCommand<PostWorkoutOutdoorView> {
        public final List<Placemarker> placemarkers;
        public final float percentOfMinuteToMove;

        SetMapZoomCommand(List<Placemarker> placemarkers,
                float percentOfMinuteToMove) {
            super("setMapZoom", OneExecutionStateStrategy.class);
            this.placemarkers = placemarkers;
            this.percentOfMinuteToMove = percentOfMinuteToMove;
        }

        @Override
        public void apply(PostWorkoutOutdoorView mvpView) {
            mvpView.setMapZoom(this.placemarkers, this.percentOfMinuteToMove);
        }
    }

    public class SetStepMarkersVisibleCommand extends ViewCommand<PostWorkoutOutdoorView> {
        public final boolean isStepMarkersVisible;

        SetStepMarkersVisibleCommand(boolean isStepMarkersVisible) {
            super("setStepMarkersVisible", OneExecutionStateStrategy.class);
            this.isStepMarkersVisible = isStepMarkersVisible;
        }

        @Override
        public void apply(PostWorkoutOutdoorView mvpView) {
            mvpView.setStepMarkersVisible(this.isStepMarkersVisible);
        }
    }

    /**
     * requestCode and resultCode are stored in the order the view method expects them, and apply
     * passes them back in that same order.
     */
    public class StartHomeActivityCommand extends ViewCommand<PostWorkoutOutdoorView> {
        public final int requestCode;

        public final int resultCode;

        StartHomeActivityCommand(int requestCode, int resultCode) {
            super("startHomeActivity", OneExecutionStateStrategy.class);
            this.requestCode = requestCode;
            this.resultCode = resultCode;
        }

        @Override
        public void apply(PostWorkoutOutdoorView mvpView) {
            mvpView.startHomeActivity(this.requestCode, this.resultCode);
        }
    }

    /**
     * Named with a 1 to stay distinct from StartHomeActivityCommand while reusing the tag
     * startHomeActivity.
     */
    public class StartHomeActivity1Command extends ViewCommand<PostWorkoutOutdoorView> {
        StartHomeActivity1Command() {
            super("startHomeActivity", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(PostWorkoutOutdoorView mvpView) {
            mvpView.startHomeActivity();
        }
    }

    public class ShowEditRunDialogCommand extends ViewCommand<PostWorkoutOutdoorView> {
        ShowEditRunDialogCommand() {
            super("showEditRunDialog", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(PostWorkoutOutdoorView mvpView) {
            mvpView.showEditRunDialog();
        }
    }

    public class ShowConfirmDeleteDialogCommand extends ViewCommand<PostWorkoutOutdoorView> {
        ShowConfirmDeleteDialogCommand() {
            super("showConfirmDeleteDialog", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(PostWorkoutOutdoorView mvpView) {
            mvpView.showConfirmDeleteDialog();
        }
    }

    /**
     * This AddToEndSingleStrategy is why setShareButtonsVisible keeps only its latest value in the
     * queue. Switching to OneExecutionStateStrategy would stop the buttons' state from being
     * restored on a later attach.
     */
    public class SetShareButtonsVisibleCommand extends ViewCommand<PostWorkoutOutdoorView> {
        public final boolean visible;

        SetShareButtonsVisibleCommand(boolean visible) {
            super("setShareButtonsVisible", AddToEndSingleStrategy.class);
            this.visible = visible;
        }

        @Override
        public void apply(PostWorkoutOutdoorView mvpView) {
            mvpView.setShareButtonsVisible(this.visible);
        }
    }

    public class SetSaveButtonVisibleCommand extends ViewCommand<PostWorkoutOutdoorView> {
        public final boolean visible;

        SetSaveButtonVisibleCommand(boolean visible) {
            super("setSaveButtonVisible", AddToEndSingleStrategy.class);
            this.visible = visible;
        }

        @Override
        public void apply(PostWorkoutOutdoorView mvpView) {
            mvpView.setSaveButtonVisible(this.visible);
        }
    }

    /**
     * A change of strategy here also changes what a newly attached view receives, because the
     * strategy class is given only to this constructor.
     */
    public class SetDistanceEditEnabledCommand extends ViewCommand<PostWorkoutOutdoorView> {
        public final boolean isEnabled;

        SetDistanceEditEnabledCommand(boolean isEnabled) {
            super("setDistanceEditEnabled", AddToEndSingleStrategy.class);
            this.isEnabled = isEnabled;
        }

        @Override
        public void apply(PostWorkoutOutdoorView mvpView) {
            mvpView.setDistanceEditEnabled(this.isEnabled);
        }
    }

    public class UpdateDistanceBackgroundCommand extends ViewCommand<PostWorkoutOutdoorView> {
        public final boolean isDistanceFocused;

        UpdateDistanceBackgroundCommand(boolean isDistanceFocused) {
            super("updateDistanceBackground", OneExecutionStateStrategy.class);
            this.isDistanceFocused = isDistanceFocused;
        }

        @Override
        public void apply(PostWorkoutOutdoorView mvpView) {
            mvpView.updateDistanceBackground(this.isDistanceFocused);
        }
    }

    public class ShowPickTimeDialogCommand extends ViewCommand<PostWorkoutOutdoorView> {
        public final long maxMinutes;

        ShowPickTimeDialogCommand(long maxMinutes) {
            super("showPickTimeDialog", OneExecutionStateStrategy.class);
            this.maxMinutes = maxMinutes;
        }

        @Override
        public void apply(PostWorkoutOutdoorView mvpView) {
            mvpView.showPickTimeDialog(this.maxMinutes);
        }
    }

    public class SetDistanceBackgroundVisibleCommand extends ViewCommand<PostWorkoutOutdoorView> {
        public final boolean visible;

        SetDistanceBackgroundVisibleCommand(boolean visible) {
            super("setDistanceBackgroundVisible", OneExecutionStateStrategy.class);
            this.visible = visible;
        }

        @Override
        public void apply(PostWorkoutOutdoorView mvpView) {
            mvpView.setDistanceBackgroundVisible(this.visible);
        }
    }

    public class SetTimeBackgroundVisibleCommand extends ViewCommand<PostWorkoutOutdoorView> {
        public final boolean visible;

        SetTimeBackgroundVisibleCommand(boolean visible) {
            super("setTimeBackgroundVisible", OneExecutionStateStrategy.class);
            this.visible = visible;
        }

        @Override
        public void apply(PostWorkoutOutdoorView mvpView) {
            mvpView.setTimeBackgroundVisible(this.visible);
        }
    }

    public class RemoveFocusFromEditCommand extends ViewCommand<PostWorkoutOutdoorView> {
        RemoveFocusFromEditCommand() {
            super("removeFocusFromEdit", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(PostWorkoutOutdoorView mvpView) {
            mvpView.removeFocusFromEdit();
        }
    }

    public class ShowSplitStatActivityCommand extends ViewCommand<PostWorkoutOutdoorView> {
        public final boolean filterAverage;
        public final int warmUpTime;

        ShowSplitStatActivityCommand(boolean filterAverage, int warmUpTime) {
            super("showSplitStatActivity", OneExecutionStateStrategy.class);
            this.filterAverage = filterAverage;
            this.warmUpTime = warmUpTime;
        }

        @Override
        public void apply(PostWorkoutOutdoorView mvpView) {
            mvpView.showSplitStatActivity(this.filterAverage, this.warmUpTime);
        }
    }

    /**
     * Using AddToEndSingleStrategy means this command stays queued after delivery and is
     * re-applied to each view that attaches.
     */
    public class SetMenuVisibleCommand extends ViewCommand<PostWorkoutOutdoorView> {
        public final boolean isMenuVisible;

        SetMenuVisibleCommand(boolean isMenuVisible) {
            super("setMenuVisible", AddToEndSingleStrategy.class);
            this.isMenuVisible = isMenuVisible;
        }

        @Override
        public void apply(PostWorkoutOutdoorView mvpView) {
            mvpView.setMenuVisible(this.isMenuVisible);
        }
    }

    public class SetTimeUnitCommand extends ViewCommand<PostWorkoutOutdoorView> {
        public final int timeUnit;

        SetTimeUnitCommand(int timeUnit) {
            super("setTimeUnit", OneExecutionStateStrategy.class);
            this.timeUnit = timeUnit;
        }

        @Override
        public void apply(PostWorkoutOutdoorView mvpView) {
            mvpView.setTimeUnit(this.timeUnit);
        }
    }

    public class HideKeyboardCommand extends ViewCommand<PostWorkoutOutdoorView> {
        HideKeyboardCommand() {
            super("hideKeyboard", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(PostWorkoutOutdoorView mvpView) {
            mvpView.hideKeyboard();
        }
    }

    public class StartMotivateActivityCommand extends ViewCommand<PostWorkoutOutdoorView> {
        StartMotivateActivityCommand() {
            super("startMotivateActivity", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(PostWorkoutOutdoorView mvpView) {
            mvpView.startMotivateActivity();
        }
    }

    public class SetDistanceCommand extends ViewCommand<PostWorkoutOutdoorView> {
        public final String distance;

        public final int distanceUnit;

        SetDistanceCommand(String distance, int distanceUnit) {
            super("setDistance", OneExecutionStateStrategy.class);
            this.distance = distance;
            this.distanceUnit = distanceUnit;
        }

        @Override
        public void apply(PostWorkoutOutdoorView mvpView) {
            mvpView.setDistance(this.distance, this.distanceUnit);
        }
    }

    public class SetTimeCommand extends ViewCommand<PostWorkoutOutdoorView> {
        public final String time;

        public final int timeUnit;

        SetTimeCommand(String time, int timeUnit) {
            super("setTime", OneExecutionStateStrategy.class);
            this.time = time;
            this.timeUnit = timeUnit;
        }

        @Override
        public void apply(PostWorkoutOutdoorView mvpView) {
            mvpView.setTime(this.time, this.timeUnit);
        }
    }

    public class SetPaceCommand extends ViewCommand<PostWorkoutOutdoorView> {
        public final String pace;

        public final int distanceUnit;

        SetPaceCommand(String pace, int distanceUnit) {
            super("setPace", OneExecutionStateStrategy.class);
            this.pace = pace;
            this.distanceUnit = distanceUnit;
        }

        @Override
        public void apply(PostWorkoutOutdoorView mvpView) {
            mvpView.setPace(this.pace, this.distanceUnit);
        }
    }

    public class SetCaloriesCommand extends ViewCommand<PostWorkoutOutdoorView> {
        public final String calories;

        SetCaloriesCommand(String calories) {
            super("setCalories", OneExecutionStateStrategy.class);
            this.calories = calories;
        }

        @Override
        public void apply(PostWorkoutOutdoorView mvpView) {
            mvpView.setCalories(this.calories);
        }
    }

    public class SetTitleCommand extends ViewCommand<PostWorkoutOutdoorView> {
        public final int titleResId;

        SetTitleCommand(int titleResId) {
            super("setTitle", OneExecutionStateStrategy.class);
            this.titleResId = titleResId;
        }

        @Override
        public void apply(PostWorkoutOutdoorView mvpView) {
            mvpView.setTitle(this.titleResId);
        }
    }

    /**
     * Shares the tag setTitle with SetTitleCommand. The class name differs so that each overload
     * is replayed through its own apply.
     */
    public class SetTitle1Command extends ViewCommand<PostWorkoutOutdoorView> {
        public final String title;

        public final int iconResId;

        public final int color;

        SetTitle1Command(String title, int iconResId, int color) {
            super("setTitle", OneExecutionStateStrategy.class);
            this.title = title;
            this.iconResId = iconResId;
            this.color = color;
        }

        @Override
        public void apply(PostWorkoutOutdoorView mvpView) {
            mvpView.setTitle(this.title, this.iconResId, this.color);
        }
    }

    public class SetDateCommand extends ViewCommand<PostWorkoutOutdoorView> {
        public final Date date;

        SetDateCommand(Date date) {
            super("setDate", OneExecutionStateStrategy.class);
            this.date = date;
        }

        @Override
        public void apply(PostWorkoutOutdoorView mvpView) {
            mvpView.setDate(this.date);
        }
    }

    public class StartShareActivityCommand extends ViewCommand<PostWorkoutOutdoorView> {
        public final boolean filterAverage;

        public final int warmUpTime;

        StartShareActivityCommand(boolean filterAverage, int warmUpTime) {
            super("startShareActivity", OneExecutionStateStrategy.class);
            this.filterAverage = filterAverage;
            this.warmUpTime = warmUpTime;
        }

        @Override
        public void apply(PostWorkoutOutdoorView mvpView) {
            mvpView.startShareActivity(this.filterAverage, this.warmUpTime);
        }
    }

    public class SetDateWithWeatherCommand extends ViewCommand<PostWorkoutOutdoorView> {
        public final Date date;

        public final String weather;

        public final int temperature;

        SetDateWithWeatherCommand(Date date, String weather, int temperature) {
            super("setDateWithWeather", OneExecutionStateStrategy.class);
            this.date = date;
            this.weather = weather;
            this.temperature = temperature;
        }

        @Override
        public void apply(PostWorkoutOutdoorView mvpView) {
            mvpView.setDateWithWeather(this.date, this.weather, this.temperature);
        }
    }

    /**
     * Mirrors StartShareActivityCommand field for field. Only the tag and the view method called
     * in apply differ.
     */
    public class StartInstagramShareActivityCommand extends ViewCommand<PostWorkoutOutdoorView> {
        public final boolean filterAverage;

        public final int warmUpTime;

        StartInstagramShareActivityCommand(boolean filterAverage, int warmUpTime) {
            super("startInstagramShareActivity", OneExecutionStateStrategy.class);
            this.filterAverage = filterAverage;
            this.warmUpTime = warmUpTime;
        }

        @Override
        public void apply(PostWorkoutOutdoorView mvpView) {
            mvpView.startInstagramShareActivity(this.filterAverage, this.warmUpTime);
        }
    }

    public class FinishViewCommand extends ViewCommand<PostWorkoutOutdoorView> {
        FinishViewCommand() {
            super("finishView", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(PostWorkoutOutdoorView mvpView) {
            mvpView.finishView();
        }
    }

    public class ShowToastCommand extends ViewCommand<PostWorkoutOutdoorView> {
        public final String message;

        ShowToastCommand(String message) {
            super("showToast", OneExecutionStateStrategy.class);
            this.message = message;
        }

        @Override
        public void apply(PostWorkoutOutdoorView mvpView) {
            mvpView.showToast(this.message);
        }
    }

    /**
     * Holds the resource id form of showToast under the shared tag showToast.
     */
    public class ShowToast1Command extends ViewCommand<PostWorkoutOutdoorView> {
        public final int messageId;

        ShowToast1Command(int messageId) {
            super("showToast", OneExecutionStateStrategy.class);
            this.messageId = messageId;
        }

        @Override
        public void apply(PostWorkoutOutdoorView mvpView) {
            mvpView.showToast(this.messageId);
        }
    }

    /**
     * One-shot like the rest, so a dialog shown to one view is not shown again to a view that
     * attaches afterwards.
     */
    public class SetProgressDialogCommand extends ViewCommand<PostWorkoutOutdoorView> {
        public final boolean isShown;

        SetProgressDialogCommand(boolean isShown) {
            super("setProgressDialog", OneExecutionStateStrategy.class);
            this.isShown = isShown;
        }

        @Override
        public void apply(PostWorkoutOutdoorView mvpView) {
            mvpView.setProgressDialog(this.isShown);
        }
    }
}
