/*
 * Stands between the presenter and any attached post-workout views: each view method wraps its
 * arguments in a command object, hands it to viewCommands.beforeApply, forwards the call to every
 * attached view, then calls viewCommands.afterApply. If no view is attached the method returns
 * right after beforeApply, so the command stays recorded and is replayed when a view attaches.
 * Every command uses OneExecutionStateStrategy, under which a command is kept only until it has
 * been applied once and is then dropped, so re-attached views do not see old calls again. Each
 * nested command class stores the arguments needed to repeat its call in apply.
 */
package com.teldebex.prt.ui.activities.post_workout.base;

import java.util.Date;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

public class BasePostWorkoutView$$State extends MvpViewState<BasePostWorkoutView> implements BasePostWorkoutView {
    /**
     * Receives the converted distance text and a unit resource id, either R.string.unit_miles or
     * R.string.km from the presenter.
     */
    @Override
    public void setDistance(String distance, int unit) {
        SetDistanceCommand command = new SetDistanceCommand(distance, unit);
        // Recorded before the early return so that a call made with no view attached is not lost.
        viewCommands.beforeApply(command);

        // hasNotView is true when no view is attached; the command then waits in viewCommands.
        if (hasNotView()) {
            return;
        }

        // Every attached view gets the same call, taken from the views collection kept by
        // MvpViewState.
        for (BasePostWorkoutView mView : views) {
            mView.setDistance(distance, unit);
        }

        // Runs only after the loop, so the command is removed only once a view has received it.
        viewCommands.afterApply(command);
    }

    /**
     * Holds the distance call for replay; the name passed to super identifies the command, and the
     * class passed with it sets its strategy.
     */
    public class SetDistanceCommand extends ViewCommand<BasePostWorkoutView> {
        public final String distance;
        public final int unit;

        SetDistanceCommand(String distance, int unit) {
            super("setDistance", OneExecutionStateStrategy.class);
            this.distance = distance;
            this.unit = unit;
        }

        @Override
        public void apply(BasePostWorkoutView mvpView) {
            // Called when the command is replayed to a view that attaches later.
            mvpView.setDistance(distance, unit);
        }
    }

    /**
     * Time text arrives already formatted; unit is R.string.share_hour or R.string.share_min
     * depending on whether the timer reached one hour.
     */
    @Override
    public void setTime(String time, int unit) {
        SetTimeCommand command = new SetTimeCommand(time, unit);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (BasePostWorkoutView mView : views) {
            mView.setTime(time, unit);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Keeps the time text and unit label together so a replay shows them as a consistent pair.
     */
    public class SetTimeCommand extends ViewCommand<BasePostWorkoutView> {
        public final String time;
        public final int unit;

        SetTimeCommand(String time, int unit) {
            super("setTime", OneExecutionStateStrategy.class);
            this.time = time;
            this.unit = unit;
        }

        @Override
        public void apply(BasePostWorkoutView mvpView) {
            mvpView.setTime(time, unit);
        }
    }

    /**
     * Only the unit is sent here, with no time text.
     */
    @Override
    public void setTimeUnit(int unit) {
        SetTimeUnitCommand command = new SetTimeUnitCommand(unit);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (BasePostWorkoutView mView : views) {
            mView.setTimeUnit(unit);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Stores a single int, the unit id, for replay.
     */
    public class SetTimeUnitCommand extends ViewCommand<BasePostWorkoutView> {
        public final int unit;

        SetTimeUnitCommand(int unit) {
            super("setTimeUnit", OneExecutionStateStrategy.class);
            this.unit = unit;
        }

        @Override
        public void apply(BasePostWorkoutView mvpView) {
            mvpView.setTimeUnit(unit);
        }
    }

    /**
     * Pace text plus R.string.unit_miles or R.string.km, chosen by the user's pace preference in
     * the presenter.
     */
    @Override
    public void setPace(String pace, int unit) {
        SetPaceCommand command = new SetPaceCommand(pace, unit);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (BasePostWorkoutView mView : views) {
            mView.setPace(pace, unit);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Both fields are final, so a replay always sends the values captured at call time.
     */
    public class SetPaceCommand extends ViewCommand<BasePostWorkoutView> {
        public final String pace;
        public final int unit;

        SetPaceCommand(String pace, int unit) {
            super("setPace", OneExecutionStateStrategy.class);
            this.pace = pace;
            this.unit = unit;
        }

        @Override
        public void apply(BasePostWorkoutView mvpView) {
            mvpView.setPace(pace, unit);
        }
    }

    /**
     * Calories arrive as a rounded whole-number string.
     */
    @Override
    public void setCalories(String calories) {
        SetCaloriesCommand command = new SetCaloriesCommand(calories);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (BasePostWorkoutView mView : views) {
            mView.setCalories(calories);
        }

        viewCommands.afterApply(command);
    }

    /**
     * A single string field; calories carry no unit label.
     */
    public class SetCaloriesCommand extends ViewCommand<BasePostWorkoutView> {
        public final String calories;

        SetCaloriesCommand(String calories) {
            super("setCalories", OneExecutionStateStrategy.class);
            this.calories = calories;
        }

        @Override
        public void apply(BasePostWorkoutView mvpView) {
            mvpView.setCalories(calories);
        }
    }

    /**
     * Title as a string resource id; the presenter uses this form for the just-run title.
     */
    @Override
    public void setTitle(int title) {
        SetTitleCommand command = new SetTitleCommand(title);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (BasePostWorkoutView mView : views) {
            mView.setTitle(title);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Stores a resource id rather than text, so the view resolves it itself.
     */
    public class SetTitleCommand extends ViewCommand<BasePostWorkoutView> {
        public final int title;

        SetTitleCommand(int title) {
            super("setTitle", OneExecutionStateStrategy.class);
            this.title = title;
        }

        @Override
        public void apply(BasePostWorkoutView mvpView) {
            mvpView.setTitle(title);
        }
    }

    /**
     * Program title overload: already localized text plus the session's week and day numbers.
     */
    @Override
    public void setTitle(String shareHeader, int week, int day) {
        SetTitle1Command command = new SetTitle1Command(shareHeader, week, day);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (BasePostWorkoutView mView : views) {
            mView.setTitle(shareHeader, week, day);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Both title commands pass the name setTitle to super; the 1 in this class name only keeps the
     * two overloads' command classes apart.
     */
    public class SetTitle1Command extends ViewCommand<BasePostWorkoutView> {
        public final String title;
        public final int week;
        public final int day;

        SetTitle1Command(String title, int week, int day) {
            super("setTitle", OneExecutionStateStrategy.class);
            this.title = title;
            this.week = week;
            this.day = day;
        }

        @Override
        public void apply(BasePostWorkoutView mvpView) {
            mvpView.setTitle(title, week, day);
        }
    }

    /**
     * Sent when no weather is available, so only the completion date goes to the view.
     */
    @Override
    public void setDate(Date completionDate) {
        SetDateCommand command = new SetDateCommand(completionDate);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (BasePostWorkoutView mView : views) {
            mView.setDate(completionDate);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Holds the Date reference it receives, so later changes to that object would show in a
     * replay.
     */
    public class SetDateCommand extends ViewCommand<BasePostWorkoutView> {
        public final Date date;

        SetDateCommand(Date date) {
            super("setDate", OneExecutionStateStrategy.class);
            this.date = date;
        }

        @Override
        public void apply(BasePostWorkoutView mvpView) {
            mvpView.setDate(date);
        }
    }

    /**
     * Asks the view to open the share screen; isJustRun tells it which lookup the id belongs to.
     */
    @Override
    public void startShareActivity(boolean isJustRun, int id) {
        StartShareActivityCommand command = new StartShareActivityCommand(isJustRun, id);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (BasePostWorkoutView mView : views) {
            mView.startShareActivity(isJustRun, id);
        }

        viewCommands.afterApply(command);
    }

    /**
     * One-execution matters here: a queued start request is delivered once, so re-attaching does
     * not open the share screen again.
     */
    public class StartShareActivityCommand extends ViewCommand<BasePostWorkoutView> {
        public final boolean isJustRun;
        public final int id;

        StartShareActivityCommand(boolean isJustRun, int id) {
            super("startShareActivity", OneExecutionStateStrategy.class);
            this.isJustRun = isJustRun;
            this.id = id;
        }

        @Override
        public void apply(BasePostWorkoutView mvpView) {
            mvpView.startShareActivity(isJustRun, id);
        }
    }

    /**
     * Temperature arrives rounded as text; unit is R.string.t_f_unit or R.string.t_c_unit.
     */
    @Override
    public void setDateWithWeather(Date completionDate, String temperature, int unit) {
        SetDateWithWeatherCommand command = new SetDateWithWeatherCommand(completionDate, temperature, unit);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (BasePostWorkoutView mView : views) {
            mView.setDateWithWeather(completionDate, temperature, unit);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Carries three fields, like SetTitle1Command; the field names differ from the interface
     * parameters but the order matches.
     */
    public class SetDateWithWeatherCommand extends ViewCommand<BasePostWorkoutView> {
        public final Date date;
        public final String temperature;
        public final int unit;

        SetDateWithWeatherCommand(Date date, String temperature, int unit) {
            super("setDateWithWeather", OneExecutionStateStrategy.class);
            this.date = date;
            this.temperature = temperature;
            this.unit = unit;
        }

        @Override
        public void apply(BasePostWorkoutView mvpView) {
            mvpView.setDateWithWeather(date, temperature, unit);
        }
    }

    /**
     * Takes the same arguments as startShareActivity but goes to the Instagram share screen.
     */
    @Override
    public void startInstagramShareActivity(boolean isJustRun, int id) {
        StartInstagramShareActivityCommand command = new StartInstagramShareActivityCommand(isJustRun, id);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (BasePostWorkoutView mView : views) {
            mView.startInstagramShareActivity(isJustRun, id);
        }

        viewCommands.afterApply(command);
    }

    /**
     * A separate class from StartShareActivityCommand, so the two share requests are recorded
     * independently.
     */
    public class StartInstagramShareActivityCommand extends ViewCommand<BasePostWorkoutView> {
        public final boolean isJustRun;
        public final int id;

        StartInstagramShareActivityCommand(boolean isJustRun, int id) {
            super("startInstagramShareActivity", OneExecutionStateStrategy.class);
            this.isJustRun = isJustRun;
            this.id = id;
        }

        @Override
        public void apply(BasePostWorkoutView mvpView) {
            mvpView.startInstagramShareActivity(isJustRun, id);
        }
    }

    /**
     * Methods from here on come from BaseView rather than the post-workout interface.
     */
    @Override
    public void finishView() {
        FinishViewCommand command = new FinishViewCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (BasePostWorkoutView mView : views) {
            mView.finishView();
        }

        viewCommands.afterApply(command);
    }

    /**
     * Carries no data; its apply only repeats finishView.
     */
    public class FinishViewCommand extends ViewCommand<BasePostWorkoutView> {
        FinishViewCommand() {
            super("finishView", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(BasePostWorkoutView mvpView) {
            mvpView.finishView();
        }
    }

    /**
     * Text toast; the int overload below takes a resource id.
     */
    @Override
    public void showToast(String s) {
        ShowToastCommand command = new ShowToastCommand(s);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (BasePostWorkoutView mView : views) {
            mView.showToast(s);
        }

        viewCommands.afterApply(command);
    }

    public class ShowToastCommand extends ViewCommand<BasePostWorkoutView> {
        public final String message;

        ShowToastCommand(String message) {
            super("showToast", OneExecutionStateStrategy.class);
            this.message = message;
        }

        @Override
        public void apply(BasePostWorkoutView mvpView) {
            mvpView.showToast(message);
        }
    }

    /**
     * Resource-id toast, recorded as ShowToast1Command under the same command name, showToast.
     */
    @Override
    public void showToast(int id) {
        ShowToast1Command command = new ShowToast1Command(id);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (BasePostWorkoutView mView : views) {
            mView.showToast(id);
        }

        viewCommands.afterApply(command);
    }

    /**
     * The field is called message but holds an int resource id.
     */
    public class ShowToast1Command extends ViewCommand<BasePostWorkoutView> {
        public final int message;

        ShowToast1Command(int message) {
            super("showToast", OneExecutionStateStrategy.class);
            this.message = message;
        }

        @Override
        public void apply(BasePostWorkoutView mvpView) {
            mvpView.showToast(message);
        }
    }

    /**
     * The flag is passed unchanged, and each undelivered call waits to be replayed in the order it
     * was made.
     */
    @Override
    public void setProgressDialog(boolean show) {
        SetProgressDialogCommand command = new SetProgressDialogCommand(show);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (BasePostWorkoutView mView : views) {
            mView.setProgressDialog(show);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Also one-execution, so only a flag not yet delivered is replayed; a show or hide that was
     * already delivered is not repeated on re-attach.
     */
    public class SetProgressDialogCommand extends ViewCommand<BasePostWorkoutView> {
        public final boolean show;

        SetProgressDialogCommand(boolean show) {
            super("setProgressDialog", OneExecutionStateStrategy.class);
            this.show = show;
        }

        @Override
        public void apply(BasePostWorkoutView mvpView) {
            mvpView.setProgressDialog(show);
        }
    }
}
