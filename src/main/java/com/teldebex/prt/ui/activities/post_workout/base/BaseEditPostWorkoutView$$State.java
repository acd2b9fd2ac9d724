/*
 * Records each call a presenter makes on the post-workout edit view and forwards it to every
 * attached view. Each interface method wraps its arguments in a command object and hands it to the
 * inherited viewCommands queue with beforeApply. If no view is attached it returns early;
 * otherwise it calls the same method on each attached view and then calls afterApply. The nested
 * command classes carry the arguments, a tag and a strategy class. Once-only commands leave the
 * queue after they are applied, while add-to-end-single commands keep only the latest of their
 * kind, which is replayed to every view that attaches.
 */
package com.teldebex.prt.ui.activities.post_workout.base;

import java.util.Date;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

/**
 * Implements the view interface itself, so a presenter calls this object as if it were the view.
 * The inherited views set holds the attached views and viewCommands holds the queue replayed to
 * each new view.
 */
public class BaseEditPostWorkoutView$$State extends MvpViewState<BaseEditPostWorkoutView> implements BaseEditPostWorkoutView {

    @Override
    public void startHomeActivity(int activityId, int mode) {
        // The command is built before checking for a view because it must reach the queue either
        // way; a view that attaches later gets it from there.
        StartHomeActivityCommand startHomeActivityCommand = new StartHomeActivityCommand(activityId, mode);
        // beforeApply lets the command's strategy place it in the queue; for a once-only command
        // like this one it is appended at the end.
        viewCommands.beforeApply(startHomeActivityCommand);

        // Returning here skips afterApply as well as the loop, so the strategy never removes the
        // command and it waits for the next view that attaches.
        if (hasNotView()) return;

        // Each attached view gets the same arguments, in the iteration order of the views set.
        for(BaseEditPostWorkoutView view : views) {
            view.startHomeActivity(activityId, mode);
        }
        // afterApply runs only after every view was called; for the once-only strategy it removes
        // the command, so a view attaching later does not repeat this navigation.
        viewCommands.afterApply(startHomeActivityCommand);
    }

    @Override
    public void startHomeActivity() {
        // Shares the tag startHomeActivity with the two-argument form but uses its own class, so
        // each overload is queued and replayed with its own arguments, here none.
        StartHomeActivity1Command startHomeActivityCommand = new StartHomeActivity1Command();
        viewCommands.beforeApply(startHomeActivityCommand);

        if (hasNotView()) return;

        for(BaseEditPostWorkoutView view : views) {
            view.startHomeActivity();
        }
        viewCommands.afterApply(startHomeActivityCommand);
    }

    @Override
    public void showEditRunDialog() {
        // A dialog request is once-only; if it stayed in the queue, every later attach would show
        // the dialog again.
        ShowEditRunDialogCommand showEditRunDialogCommand = new ShowEditRunDialogCommand();
        viewCommands.beforeApply(showEditRunDialogCommand);

        if (hasNotView()) return;

        for(BaseEditPostWorkoutView view : views) {
            view.showEditRunDialog();
        }
        viewCommands.afterApply(showEditRunDialogCommand);
    }

    @Override
    public void showConfirmDeleteDialog() {
        ShowConfirmDeleteDialogCommand showConfirmDeleteDialogCommand = new ShowConfirmDeleteDialogCommand();
        viewCommands.beforeApply(showConfirmDeleteDialogCommand);

        if (hasNotView()) return;

        for(BaseEditPostWorkoutView view : views) {
            view.showConfirmDeleteDialog();
        }
        viewCommands.afterApply(showConfirmDeleteDialogCommand);
    }

    @Override
    public void setShareButtonsVisible(boolean visible) {
        // Uses the add-to-end-single strategy: beforeApply drops any earlier queued command of
        // this kind and appends this one. If setShareButtonsVisible(true) and then (false) arrive
        // with no view attached, only false is replayed.
        SetShareButtonsVisibleCommand setShareButtonsVisibleCommand = new SetShareButtonsVisibleCommand(visible);
        viewCommands.beforeApply(setShareButtonsVisibleCommand);

        if (hasNotView()) return;

        for(BaseEditPostWorkoutView view : views) {
            view.setShareButtonsVisible(visible);
        }
        // For add-to-end-single, afterApply leaves the command in place, so a view attaching after
        // this call still receives the latest visibility.
        viewCommands.afterApply(setShareButtonsVisibleCommand);
    }

    @Override
    public void setSaveButtonVisible(boolean visible) {
        // Keeps only the latest value, like the share buttons, but as a separate kind, so queuing
        // a save-button value never drops the share-button value.
        SetSaveButtonVisibleCommand setSaveButtonVisibleCommand = new SetSaveButtonVisibleCommand(visible);
        viewCommands.beforeApply(setSaveButtonVisibleCommand);

        if (hasNotView()) return;

        for(BaseEditPostWorkoutView view : views) {
            view.setSaveButtonVisible(visible);
        }
        viewCommands.afterApply(setSaveButtonVisibleCommand);
    }

    @Override
    public void setDistanceEditEnabled(boolean enabled) {
        // The enabled flag is kept as state: calls with true, false and true in a row leave a
        // single queued command holding true.
        SetDistanceEditEnabledCommand setDistanceEditEnabledCommand = new SetDistanceEditEnabledCommand(enabled);
        viewCommands.beforeApply(setDistanceEditEnabledCommand);

        if (hasNotView()) return;

        for(BaseEditPostWorkoutView view : views) {
            view.setDistanceEditEnabled(enabled);
        }
        viewCommands.afterApply(setDistanceEditEnabledCommand);
    }

    @Override
    public void updateDistanceBackground(boolean active) {
        // Unlike the enabled flag above, this command is once-only, so a view that attaches after
        // it was applied does not get it back; the presenter must send it again.
        UpdateDistanceBackgroundCommand updateDistanceBackgroundCommand = new UpdateDistanceBackgroundCommand(active);
        viewCommands.beforeApply(updateDistanceBackgroundCommand);

        if (hasNotView()) return;

        for(BaseEditPostWorkoutView view : views) {
            view.updateDistanceBackground(active);
        }
        viewCommands.afterApply(updateDistanceBackgroundCommand);
    }

    @Override
    public void showPickTimeDialog(long time) {
        // The long is stored unchanged in the command, so a delayed replay shows the time given in
        // this call, not a later one.
        ShowPickTimeDialogCommand showPickTimeDialogCommand = new ShowPickTimeDialogCommand(time);
        viewCommands.beforeApply(showPickTimeDialogCommand);

        if (hasNotView()) return;

        for(BaseEditPostWorkoutView view : views) {
            view.showPickTimeDialog(time);
        }
        viewCommands.afterApply(showPickTimeDialogCommand);
    }

    @Override
    public void setDistanceBackgroundVisible(boolean visible) {
        SetDistanceBackgroundVisibleCommand setDistanceBackgroundVisibleCommand = new SetDistanceBackgroundVisibleCommand(visible);
        viewCommands.beforeApply(setDistanceBackgroundVisibleCommand);

        if (hasNotView()) return;

        for(BaseEditPostWorkoutView view : views) {
            view.setDistanceBackgroundVisible(visible);
        }
        viewCommands.afterApply(setDistanceBackgroundVisibleCommand);
    }

    @Override
    public void setTimeBackgroundVisible(boolean visible) {
        // Time and distance background visibility are separate commands with separate tags, and
        // both are once-only, so queuing one never removes the other.
        SetTimeBackgroundVisibleCommand setTimeBackgroundVisibleCommand = new SetTimeBackgroundVisibleCommand(visible);
        viewCommands.beforeApply(setTimeBackgroundVisibleCommand);

        if (hasNotView()) return;

        for(BaseEditPostWorkoutView view : views) {
            view.setTimeBackgroundVisible(visible);
        }
        viewCommands.afterApply(setTimeBackgroundVisibleCommand);
    }

    @Override
    public void removeFocusFromEdit() {
        // Takes no arguments, so its command carries only its tag and strategy.
        RemoveFocusFromEditCommand removeFocusFromEditCommand = new RemoveFocusFromEditCommand();
        viewCommands.beforeApply(removeFocusFromEditCommand);

        if (hasNotView()) return;

        for(BaseEditPostWorkoutView view : views) {
            view.removeFocusFromEdit();
        }
        viewCommands.afterApply(removeFocusFromEditCommand);
    }

    @Override
    public void showSplitStatActivity(boolean hasHR, int activityId) {
        // hasHR and activityId are captured together in one command, so a delayed replay opens the
        // screen with exactly the pair given here.
        ShowSplitStatActivityCommand showSplitStatActivityCommand = new ShowSplitStatActivityCommand(hasHR, activityId);
        viewCommands.beforeApply(showSplitStatActivityCommand);

        if (hasNotView()) return;

        for(BaseEditPostWorkoutView view : views) {
            view.showSplitStatActivity(hasHR, activityId);
        }
        viewCommands.afterApply(showSplitStatActivityCommand);
    }

    @Override
    public void setMenuVisible(boolean menuVisible) {
        // One of the four add-to-end-single methods here: the menu state is reapplied on every
        // attach, not only the first.
        SetMenuVisibleCommand setMenuVisibleCommand = new SetMenuVisibleCommand(menuVisible);
        viewCommands.beforeApply(setMenuVisibleCommand);

        if (hasNotView()) return;

        for(BaseEditPostWorkoutView view : views) {
            view.setMenuVisible(menuVisible);
        }
        viewCommands.afterApply(setMenuVisibleCommand);
    }

    @Override
    public void setTimeUnit(int unitId) {
        SetTimeUnitCommand setTimeUnitCommand = new SetTimeUnitCommand(unitId);
        viewCommands.beforeApply(setTimeUnitCommand);

        if (hasNotView()) return;

        for(BaseEditPostWorkoutView view : views) {
            view.setTimeUnit(unitId);
        }
        viewCommands.afterApply(setTimeUnitCommand);
    }

    @Override
    public void hideKeyboard() {
        HideKeyboardCommand hideKeyboardCommand = new HideKeyboardCommand();
        viewCommands.beforeApply(hideKeyboardCommand);

        if (hasNotView()) return;

        for(BaseEditPostWorkoutView view : views) {
            view.hideKeyboard();
        }
        viewCommands.afterApply(hideKeyboardCommand);
    }

    @Override
    public void startMotivateActivity() {
        StartMotivateActivityCommand startMotivateActivityCommand = new StartMotivateActivityCommand();
        viewCommands.beforeApply(startMotivateActivityCommand);

        if (hasNotView()) return;

        for(BaseEditPostWorkoutView view : views) {
            view.startMotivateActivity();
        }
        viewCommands.afterApply(startMotivateActivityCommand);
    }

    @Override
    public void setDistance(String distance, int unitId) {
        // setDistance, setTime and setPace each pass a display string with its unit id; both go
        // into one command, so a replay never pairs a value with another unit.
        SetDistanceCommand setDistanceCommand = new SetDistanceCommand(distance, unitId);
        viewCommands.beforeApply(setDistanceCommand);

        if (hasNotView()) return;

        for(BaseEditPostWorkoutView view : views) {
            view.setDistance(distance, unitId);
        }
        viewCommands.afterApply(setDistanceCommand);
    }

    @Override
    public void setTime(String time, int timeUnitId) {
        SetTimeCommand setTimeCommand = new SetTimeCommand(time, timeUnitId);
        viewCommands.beforeApply(setTimeCommand);

        if (hasNotView()) return;

        for(BaseEditPostWorkoutView view : views) {
            view.setTime(time, timeUnitId);
        }
        viewCommands.afterApply(setTimeCommand);
    }

    @Override
    public void setPace(String pace, int paceUnitId) {
        SetPaceCommand setPaceCommand = new SetPaceCommand(pace, paceUnitId);
        viewCommands.beforeApply(setPaceCommand);

        if (hasNotView()) return;

        for(BaseEditPostWorkoutView view : views) {
            view.setPace(pace, paceUnitId);
        }
        viewCommands.afterApply(setPaceCommand);
    }

    @Override
    public void setCalories(String calories) {
        // Calories arrive already formatted as a string; nothing here parses or checks it, and a
        // null is stored and forwarded as is.
        SetCaloriesCommand setCaloriesCommand = new SetCaloriesCommand(calories);
        viewCommands.beforeApply(setCaloriesCommand);

        if (hasNotView()) return;

        for(BaseEditPostWorkoutView view : views) {
            view.setCalories(calories);
        }
        viewCommands.afterApply(setCaloriesCommand);
    }

    @Override
    public void setTitle(int strId) {
        // Both setTitle overloads use the tag setTitle but different command classes; since both
        // are once-only, the shared tag never lets one replace the other in the queue.
        SetTitleCommand setTitleCommand = new SetTitleCommand(strId);
        viewCommands.beforeApply(setTitleCommand);

        if (hasNotView()) return;

        for(BaseEditPostWorkoutView view : views) {
            view.setTitle(strId);
        }
        viewCommands.afterApply(setTitleCommand);
    }

    @Override
    public void setTitle(String title, int nameId, int timeUnitId) {
        // The variable named setTitleCommand holds a SetTitle1Command, the three-argument form,
        // which stores title, nameId and timeUnitId in that order.
        SetTitle1Command setTitleCommand = new SetTitle1Command(title, nameId, timeUnitId);
        viewCommands.beforeApply(setTitleCommand);

        if (hasNotView()) return;

        for(BaseEditPostWorkoutView view : views) {
            view.setTitle(title, nameId, timeUnitId);
        }
        viewCommands.afterApply(setTitleCommand);
    }

    @Override
    public void setDate(Date date) {
        // The command keeps the same Date object rather than a copy, so changing that Date after
        // this call changes what a later replay shows.
        SetDateCommand setDateCommand = new SetDateCommand(date);
        viewCommands.beforeApply(setDateCommand);

        if (hasNotView()) return;

        for(BaseEditPostWorkoutView view : views) {
            view.setDate(date);
        }
        viewCommands.afterApply(setDateCommand);
    }

    @Override
    public void startShareActivity(boolean userCanPost, int activityId) {
        // userCanPost and activityId are forwarded in this order; the Instagram variant below
        // takes the same pair but is a separate command with its own tag.
        StartShareActivityCommand startShareActivityCommand = new StartShareActivityCommand(userCanPost, activityId);
        viewCommands.beforeApply(startShareActivityCommand);

        if (hasNotView()) return;

        for(BaseEditPostWorkoutView view : views) {
            view.startShareActivity(userCanPost, activityId);
        }
        viewCommands.afterApply(startShareActivityCommand);
    }

    @Override
    public void setDateWithWeather(Date date, String weather, int temp) {
        // The date, weather string and int temperature travel in one command, so a replay never
        // shows the date without its weather.
        SetDateWithWeatherCommand setDateWithWeatherCommand = new SetDateWithWeatherCommand(date, weather, temp);
        viewCommands.beforeApply(setDateWithWeatherCommand);

        if (hasNotView()) return;

        for(BaseEditPostWorkoutView view : views) {
            view.setDateWithWeather(date, weather, temp);
        }
        viewCommands.afterApply(setDateWithWeatherCommand);
    }

    @Override
    public void startInstagramShareActivity(boolean userCanPost, int activityId) {
        StartInstagramShareActivityCommand startInstagramShareActivityCommand = new StartInstagramShareActivityCommand(userCanPost, activityId);
        viewCommands.beforeApply(startInstagramShareActivityCommand);

        if (hasNotView()) return;

        for(BaseEditPostWorkoutView view : views) {
            view.startInstagramShareActivity(userCanPost, activityId);
        }
        viewCommands.afterApply(startInstagramShareActivityCommand);
    }

    @Override
    public void finishView() {
        // If no view is attached, finishing waits in the queue and is applied to the next view
        // that attaches, then removed.
        FinishViewCommand finishViewCommand = new FinishViewCommand();
        viewCommands.beforeApply(finishViewCommand);

        if (hasNotView()) return;

        for(BaseEditPostWorkoutView view : views) {
            view.finishView();
        }
        viewCommands.afterApply(finishViewCommand);
    }

    @Override
    public void showToast(String message) {
        ShowToastCommand showToastCommand = new ShowToastCommand(message);
        viewCommands.beforeApply(showToastCommand);

        if (hasNotView()) return;

        for(BaseEditPostWorkoutView view : views) {
            view.showToast(message);
        }
        viewCommands.afterApply(showToastCommand);
    }

    @Override
    public void showToast(int strId) {
        // Shares the tag showToast with the String overload; each is once-only, so every queued
        // toast is shown once, whichever overload made it.
        ShowToast1Command showToastCommand = new ShowToast1Command(strId);
        viewCommands.beforeApply(showToastCommand);

        if (hasNotView()) return;

        for(BaseEditPostWorkoutView view : views) {
            view.showToast(strId);
        }
        viewCommands.afterApply(showToastCommand);
    }

    @Override
    public void setProgressDialog(boolean running) {
        // Progress state is once-only here, so a view that attaches after this was applied does
        // not learn whether work is still running.
        SetProgressDialogCommand setProgressDialogCommand = new SetProgressDialogCommand(running);
        viewCommands.beforeApply(setProgressDialogCommand);

        if (hasNotView()) return;

        for(BaseEditPostWorkoutView view : views) {
            view.setProgressDialog(running);
        }
        viewCommands.afterApply(setProgressDialogCommand);
    }

    /**
     * Each command class is a non-static inner class, so every instance holds a reference to this
     * state object. Its public final fields arg0, arg1 and so on keep the arguments in the order
     * of the method signature.
     */
    public class SetProgressDialogCommand extends ViewCommand<BaseEditPostWorkoutView> {
        public final boolean arg0;

        SetProgressDialogCommand(boolean running) {
            // The first super argument is the command's tag and the second is the strategy class;
            // the queue uses that strategy to place the command and to decide whether to drop it.
            super("setProgressDialog", OneExecutionStateStrategy.class);
            this.arg0 = running;
        }

        @Override
        public void apply(BaseEditPostWorkoutView mvpView) {
            // apply is what the queue calls when it replays to a newly attached view; it repeats
            // the original call with the stored arguments.
            mvpView.setProgressDialog(arg0);
        }
    }

    public class ShowToast1Command extends ViewCommand<BaseEditPostWorkoutView> {
        public final int arg0;

        ShowToast1Command(int strId) {
            // Same tag as ShowToastCommand, but the int form keeps a resource-style id instead of
            // text.
            super("showToast", OneExecutionStateStrategy.class);
            this.arg0 = strId;
        }

        @Override
        public void apply(BaseEditPostWorkoutView mvpView) {
            mvpView.showToast(arg0);
        }
    }

    public class ShowToastCommand extends ViewCommand<BaseEditPostWorkoutView> {
        public final String arg0;

        ShowToastCommand(String message) {
            super("showToast", OneExecutionStateStrategy.class);
            this.arg0 = message;
        }

        @Override
        public void apply(BaseEditPostWorkoutView mvpView) {
            mvpView.showToast(arg0);
        }
    }

    public class FinishViewCommand extends ViewCommand<BaseEditPostWorkoutView> {
        FinishViewCommand() {
            // Has no fields, since finishView takes no arguments.
            super("finishView", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(BaseEditPostWorkoutView mvpView) {
            mvpView.finishView();
        }
    }

    public class StartInstagramShareActivityCommand extends ViewCommand<BaseEditPostWorkoutView> {
        public final boolean arg0;
        public final int arg1;

        StartInstagramShareActivityCommand(boolean userCanPost, int activityId) {
            // arg0 is userCanPost and arg1 is activityId, matching StartShareActivityCommand field
            // for field; only the tag and the method called in apply differ.
            super("startInstagramShareActivity", OneExecutionStateStrategy.class);
            this.arg0 = userCanPost;
            this.arg1 = activityId;
        }

        @Override
        public void apply(BaseEditPostWorkoutView mvpView) {
            mvpView.startInstagramShareActivity(arg0, arg1);
        }
    }

    public class SetDateWithWeatherCommand extends ViewCommand<BaseEditPostWorkoutView> {
        public final Date arg0;
        public final String arg1;
        public final int arg2;

        SetDateWithWeatherCommand(Date date, String weather, int temp) {
            // Three fields hold the Date, the weather string and the temperature; the int
            // temperature is copied by value, while the Date and the String are shared references.
            super("setDateWithWeather", OneExecutionStateStrategy.class);
            this.arg0 = date;
            this.arg1 = weather;
            this.arg2 = temp;
        }

        @Override
        public void apply(BaseEditPostWorkoutView mvpView) {
            mvpView.setDateWithWeather(arg0, arg1, arg2);
        }
    }

    public class StartShareActivityCommand extends ViewCommand<BaseEditPostWorkoutView> {
        public final boolean arg0;
        public final int arg1;

        StartShareActivityCommand(boolean userCanPost, int activityId) {
            super("startShareActivity", OneExecutionStateStrategy.class);
            this.arg0 = userCanPost;
            this.arg1 = activityId;
        }

        @Override
        public void apply(BaseEditPostWorkoutView mvpView) {
            mvpView.startShareActivity(arg0, arg1);
        }
    }

    public class SetDateCommand extends ViewCommand<BaseEditPostWorkoutView> {
        public final Date arg0;

        SetDateCommand(Date date) {
            // arg0 is the caller's Date object itself, so a replay reflects any later change made
            // to it.
            super("setDate", OneExecutionStateStrategy.class);
            this.arg0 = date;
        }

        @Override
        public void apply(BaseEditPostWorkoutView mvpView) {
            mvpView.setDate(arg0);
        }
    }

    public class SetTitle1Command extends ViewCommand<BaseEditPostWorkoutView> {
        public final String arg0;
        public final int arg1;
        public final int arg2;

        SetTitle1Command(String title, int nameId, int timeUnitId) {
            // The tag equals SetTitleCommand's, so anything that looks commands up by tag sees
            // both title forms under one name.
            super("setTitle", OneExecutionStateStrategy.class);
            this.arg0 = title;
            this.arg1 = nameId;
            this.arg2 = timeUnitId;
        }

        @Override
        public void apply(BaseEditPostWorkoutView mvpView) {
            mvpView.setTitle(arg0, arg1, arg2);
        }
    }

    public class SetTitleCommand extends ViewCommand<BaseEditPostWorkoutView> {
        public final int arg0;

        SetTitleCommand(int strId) {
            super("setTitle", OneExecutionStateStrategy.class);
            this.arg0 = strId;
        }

        @Override
        public void apply(BaseEditPostWorkoutView mvpView) {
            mvpView.setTitle(arg0);
        }
    }

    public class SetCaloriesCommand extends ViewCommand<BaseEditPostWorkoutView> {
        public final String arg0;

        SetCaloriesCommand(String calories) {
            super("setCalories", OneExecutionStateStrategy.class);
            this.arg0 = calories;
        }

        @Override
        public void apply(BaseEditPostWorkoutView mvpView) {
            mvpView.setCalories(arg0);
        }
    }

    public class SetPaceCommand extends ViewCommand<BaseEditPostWorkoutView> {
        public final String arg0;
        public final int arg1;

        SetPaceCommand(String pace, int paceUnitId) {
            // The pace string and its unit id go in one command, so the pair is always replayed
            // together.
            super("setPace", OneExecutionStateStrategy.class);
            this.arg0 = pace;
            this.arg1 = paceUnitId;
        }

        @Override
        public void apply(BaseEditPostWorkoutView mvpView) {
            mvpView.setPace(arg0, arg1);
        }
    }

    public class SetTimeCommand extends ViewCommand<BaseEditPostWorkoutView> {
        public final String arg0;
        public final int arg1;

        SetTimeCommand(String time, int timeUnitId) {
            super("setTime", OneExecutionStateStrategy.class);
            this.arg0 = time;
            this.arg1 = timeUnitId;
        }

        @Override
        public void apply(BaseEditPostWorkoutView mvpView) {
            mvpView.setTime(arg0, arg1);
        }
    }

    public class SetDistanceCommand extends ViewCommand<BaseEditPostWorkoutView> {
        public final String arg0;
        public final int arg1;

        SetDistanceCommand(String distance, int unitId) {
            super("setDistance", OneExecutionStateStrategy.class);
            this.arg0 = distance;
            this.arg1 = unitId;
        }

        @Override
        public void apply(BaseEditPostWorkoutView mvpView) {
            mvpView.setDistance(arg0, arg1);
        }
    }

    public class StartMotivateActivityCommand extends ViewCommand<BaseEditPostWorkoutView> {
        StartMotivateActivityCommand() {
            // Once-only, so moving to this screen is never repeated when a view reattaches.
            super("startMotivateActivity", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(BaseEditPostWorkoutView mvpView) {
            mvpView.startMotivateActivity();
        }
    }

    public class HideKeyboardCommand extends ViewCommand<BaseEditPostWorkoutView> {
        HideKeyboardCommand() {
            super("hideKeyboard", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(BaseEditPostWorkoutView mvpView) {
            mvpView.hideKeyboard();
        }
    }

    public class SetTimeUnitCommand extends ViewCommand<BaseEditPostWorkoutView> {
        public final int arg0;

        SetTimeUnitCommand(int unitId) {
            // Set once-only here, matching the default on the interface rather than
            // add-to-end-single, so the unit is not kept for later attaches.
            super("setTimeUnit", OneExecutionStateStrategy.class);
            this.arg0 = unitId;
        }

        @Override
        public void apply(BaseEditPostWorkoutView mvpView) {
            mvpView.setTimeUnit(arg0);
        }
    }

    public class SetMenuVisibleCommand extends ViewCommand<BaseEditPostWorkoutView> {
        public final boolean arg0;

        SetMenuVisibleCommand(boolean menuVisible) {
            // AddToEndSingleStrategy here matches the annotation on setMenuVisible in the
            // interface; the class given in this constructor is the strategy the queue actually
            // applies.
            super("setMenuVisible", AddToEndSingleStrategy.class);
            this.arg0 = menuVisible;
        }

        @Override
        public void apply(BaseEditPostWorkoutView mvpView) {
            mvpView.setMenuVisible(arg0);
        }
    }

    public class ShowSplitStatActivityCommand extends ViewCommand<BaseEditPostWorkoutView> {
        public final boolean arg0;
        public final int arg1;

        ShowSplitStatActivityCommand(boolean hasHR, int activityId) {
            // arg0 is hasHR and arg1 is activityId, stored in the order of showSplitStatActivity's
            // parameters.
            super("showSplitStatActivity", OneExecutionStateStrategy.class);
            this.arg0 = hasHR;
            this.arg1 = activityId;
        }

        @Override
        public void apply(BaseEditPostWorkoutView mvpView) {
            mvpView.showSplitStatActivity(arg0, arg1);
        }
    }

    public class RemoveFocusFromEditCommand extends ViewCommand<BaseEditPostWorkoutView> {
        RemoveFocusFromEditCommand() {
            super("removeFocusFromEdit", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(BaseEditPostWorkoutView mvpView) {
            mvpView.removeFocusFromEdit();
        }
    }

    public class SetTimeBackgroundVisibleCommand extends ViewCommand<BaseEditPostWorkoutView> {
        public final boolean arg0;

        SetTimeBackgroundVisibleCommand(boolean visible) {
            // Once-only, unlike the save and share buttons, so this visibility is not restored on
            // a later attach.
            super("setTimeBackgroundVisible", OneExecutionStateStrategy.class);
            this.arg0 = visible;
        }

        @Override
        public void apply(BaseEditPostWorkoutView mvpView) {
            mvpView.setTimeBackgroundVisible(arg0);
        }
    }

    public class SetDistanceBackgroundVisibleCommand extends ViewCommand<BaseEditPostWorkoutView> {
        public final boolean arg0;

        SetDistanceBackgroundVisibleCommand(boolean visible) {
            super("setDistanceBackgroundVisible", OneExecutionStateStrategy.class);
            this.arg0 = visible;
        }

        @Override
        public void apply(BaseEditPostWorkoutView mvpView) {
            mvpView.setDistanceBackgroundVisible(arg0);
        }
    }

    public class ShowPickTimeDialogCommand extends ViewCommand<BaseEditPostWorkoutView> {
        public final long arg0;

        ShowPickTimeDialogCommand(long time) {
            // arg0 keeps the full long value passed to showPickTimeDialog.
            super("showPickTimeDialog", OneExecutionStateStrategy.class);
            this.arg0 = time;
        }

        @Override
        public void apply(BaseEditPostWorkoutView mvpView) {
            mvpView.showPickTimeDialog(arg0);
        }
    }

    public class UpdateDistanceBackgroundCommand extends ViewCommand<BaseEditPostWorkoutView> {
        public final boolean arg0;

        UpdateDistanceBackgroundCommand(boolean active) {
            super("updateDistanceBackground", OneExecutionStateStrategy.class);
            this.arg0 = active;
        }

        @Override
        public void apply(BaseEditPostWorkoutView mvpView) {
            mvpView.updateDistanceBackground(arg0);
        }
    }

    public class SetDistanceEditEnabledCommand extends ViewCommand<BaseEditPostWorkoutView> {
        public final boolean arg0;

        SetDistanceEditEnabledCommand(boolean enabled) {
            // Add-to-end-single, so the queue holds at most one SetDistanceEditEnabledCommand,
            // always the latest.
            super("setDistanceEditEnabled", AddToEndSingleStrategy.class);
            this.arg0 = enabled;
        }

        @Override
        public void apply(BaseEditPostWorkoutView mvpView) {
            mvpView.setDistanceEditEnabled(arg0);
        }
    }

    public class SetSaveButtonVisibleCommand extends ViewCommand<BaseEditPostWorkoutView> {
        public final boolean arg0;

        SetSaveButtonVisibleCommand(boolean visible) {
            // The save-button command is kept after it is applied, so every view that attaches
            // gets the most recent visibility.
            super("setSaveButtonVisible", AddToEndSingleStrategy.class);
            this.arg0 = visible;
        }

        @Override
        public void apply(BaseEditPostWorkoutView mvpView) {
            mvpView.setSaveButtonVisible(arg0);
        }
    }

    public class SetShareButtonsVisibleCommand extends ViewCommand<BaseEditPostWorkoutView> {
        public final boolean arg0;

        SetShareButtonsVisibleCommand(boolean visible) {
            // Same keep-latest strategy as the save button, under its own tag
            // setShareButtonsVisible.
            super("setShareButtonsVisible", AddToEndSingleStrategy.class);
            this.arg0 = visible;
        }

        @Override
        public void apply(BaseEditPostWorkoutView mvpView) {
            mvpView.setShareButtonsVisible(arg0);
        }
    }

    public class ShowConfirmDeleteDialogCommand extends ViewCommand<BaseEditPostWorkoutView> {
        ShowConfirmDeleteDialogCommand() {
            // Once-only, so the confirmation dialog is shown once per request even across detach
            // and attach.
            super("showConfirmDeleteDialog", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(BaseEditPostWorkoutView mvpView) {
            mvpView.showConfirmDeleteDialog();
        }
    }

    public class ShowEditRunDialogCommand extends ViewCommand<BaseEditPostWorkoutView> {
        ShowEditRunDialogCommand() {
            super("showEditRunDialog", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(BaseEditPostWorkoutView mvpView) {
            mvpView.showEditRunDialog();
        }
    }

    public class StartHomeActivity1Command extends ViewCommand<BaseEditPostWorkoutView> {
        StartHomeActivity1Command() {
            // The no-argument home navigation; apply calls the overload without parameters.
            super("startHomeActivity", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(BaseEditPostWorkoutView mvpView) {
            mvpView.startHomeActivity();
        }
    }

    public class StartHomeActivityCommand extends ViewCommand<BaseEditPostWorkoutView> {
        public final int arg0;
        public final int arg1;

        StartHomeActivityCommand(int activityId, int mode) {
            // Shares the tag startHomeActivity with StartHomeActivity1Command; arg0 is activityId
            // and arg1 is mode.
            super("startHomeActivity", OneExecutionStateStrategy.class);
            this.arg0 = activityId;
            this.arg1 = mode;
        }

        @Override
        public void apply(BaseEditPostWorkoutView mvpView) {
            // Calls the two-argument overload with activityId first and mode second, as they were
            // captured in the constructor.
            mvpView.startHomeActivity(arg0, arg1);
        }
    }
}
