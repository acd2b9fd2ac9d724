/*
 * Implements ShareView as a Moxy view state: each interface call is wrapped in a ViewCommand that
 * captures its arguments, is handed to the inherited viewCommands queue, is forwarded to every
 * attached view, and is then reported back to the queue. The nested command classes replay the
 * same call through apply, which Moxy uses to deliver a call made while no view was attached once
 * a view attaches. Every command is built with OneExecutionStateStrategy, so a call is kept only
 * until it has run once on the views. Every method keeps the same order of beforeApply, the
 * hasNotView check, dispatch to views, then afterApply.
 */
package com.teldebex.prt.ui.activities.share;

import android.graphics.Bitmap;

import java.util.Date;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

/**
 * The views set and the viewCommands queue come from MvpViewState and are shared by all overrides
 * here, so one instance both forwards calls to live views and remembers calls that could not be
 * delivered yet.
 */
public class ShareView$$State extends MvpViewState<ShareView> implements ShareView {

    @Override
    public void setDateWithWeather(Date date, String weather, int weatherIconRes) {
        SetDateWithWeatherCommand setDateWithWeatherCommand = new SetDateWithWeatherCommand(date, weather, weatherIconRes);
        // beforeApply has to run before the hasNotView check so the command is queued even when
        // nothing is attached; under OneExecutionStateStrategy it then waits in the queue until a
        // view attaches and it is replayed.
        viewCommands.beforeApply(setDateWithWeatherCommand);

        // With no view attached the method returns here, skipping afterApply, so the command stays
        // queued instead of being lost.
        if (hasNotView()) return;

        // Each attached view receives the call directly with the original arguments; the command
        // object is not used for this live dispatch, only for later replay.
        for (ShareView view : views) {
            view.setDateWithWeather(date, weather, weatherIconRes);
        }

        // afterApply runs only once every attached view has received the call; under
        // OneExecutionStateStrategy this removes the command from the queue so a later attach does
        // not show the call a second time.
        viewCommands.afterApply(setDateWithWeatherCommand);
    }

    @Override
    public void setBackground(Bitmap background) {
        // The command keeps a reference to the Bitmap for as long as it sits in the queue, so a
        // bitmap passed while no view is attached stays reachable until replay.
        SetBackgroundCommand setBackgroundCommand = new SetBackgroundCommand(background);
        viewCommands.beforeApply(setBackgroundCommand);

        if (hasNotView()) return;

        for (ShareView view : views) {
            view.setBackground(background);
        }

        viewCommands.afterApply(setBackgroundCommand);
    }

    @Override
    public void setBackground(int backgroundRes) {
        // This int overload needs its own command class, SetBackground1Command, because Java
        // forbids two nested classes with the same name; both overloads still use the tag
        // "setBackground".
        SetBackground1Command setBackground1Command = new SetBackground1Command(backgroundRes);
        viewCommands.beforeApply(setBackground1Command);

        if (hasNotView()) return;

        for (ShareView view : views) {
            view.setBackground(backgroundRes);
        }

        viewCommands.afterApply(setBackground1Command);
    }

    @Override
    public void startShareToOther() {
        // The command carries no arguments, so it only records that the call was made; a call made
        // while detached is delivered once on the next attach.
        StartShareToOtherCommand startShareToOtherCommand = new StartShareToOtherCommand();
        viewCommands.beforeApply(startShareToOtherCommand);

        if (hasNotView()) return;

        for (ShareView view : views) {
            view.startShareToOther();
        }

        viewCommands.afterApply(startShareToOtherCommand);
    }

    @Override
    public void startShareToFacebook() {
        StartShareToFacebookCommand startShareToFacebookCommand = new StartShareToFacebookCommand();
        viewCommands.beforeApply(startShareToFacebookCommand);

        if (hasNotView()) return;

        for (ShareView view : views) {
            view.startShareToFacebook();
        }

        viewCommands.afterApply(startShareToFacebookCommand);
    }

    @Override
    public void setDistance(String distance, int timeUnit) {
        // timeUnit is forwarded unchanged; the same kind of int also goes into setTime, setPace
        // and setTimeUnit, each issued as a separate command, so the views receive them as
        // independent calls.
        SetDistanceCommand setDistanceCommand = new SetDistanceCommand(distance, timeUnit);
        viewCommands.beforeApply(setDistanceCommand);

        if (hasNotView()) return;

        for (ShareView view : views) {
            view.setDistance(distance, timeUnit);
        }

        viewCommands.afterApply(setDistanceCommand);
    }

    @Override
    public void setTime(String time, int timeUnit) {
        SetTimeCommand setTimeCommand = new SetTimeCommand(time, timeUnit);
        viewCommands.beforeApply(setTimeCommand);

        if (hasNotView()) return;

        for (ShareView view : views) {
            view.setTime(time, timeUnit);
        }

        viewCommands.afterApply(setTimeCommand);
    }

    @Override
    public void setTimeUnit(int timeUnit) {
        // Sent on its own, not bundled with the distance, time or pace values, so a view receives
        // it as a separate call in the order the calls were made.
        SetTimeUnitCommand setTimeUnitCommand = new SetTimeUnitCommand(timeUnit);
        viewCommands.beforeApply(setTimeUnitCommand);

        if (hasNotView()) return;

        for (ShareView view : views) {
            view.setTimeUnit(timeUnit);
        }

        viewCommands.afterApply(setTimeUnitCommand);
    }

    @Override
    public void setPace(String pace, int timeUnit) {
        SetPaceCommand setPaceCommand = new SetPaceCommand(pace, timeUnit);
        viewCommands.beforeApply(setPaceCommand);

        if (hasNotView()) return;

        for (ShareView view : views) {
            view.setPace(pace, timeUnit);
        }

        viewCommands.afterApply(setPaceCommand);
    }

    @Override
    public void setCalories(String calories) {
        SetCaloriesCommand setCaloriesCommand = new SetCaloriesCommand(calories);
        viewCommands.beforeApply(setCaloriesCommand);

        if (hasNotView()) return;

        for (ShareView view : views) {
            view.setCalories(calories);
        }

        viewCommands.afterApply(setCaloriesCommand);
    }

    @Override
    public void setTitle(int titleRes) {
        // The resource-id overload; it shares the tag "setTitle" with the String overload below
        // but is a distinct command class.
        SetTitleCommand setTitleCommand = new SetTitleCommand(titleRes);
        viewCommands.beforeApply(setTitleCommand);

        if (hasNotView()) return;

        for (ShareView view : views) {
            view.setTitle(titleRes);
        }

        viewCommands.afterApply(setTitleCommand);
    }

    @Override
    public void setTitle(String title, int titleSize, int fontColor) {
        // Title text, size and color travel together in one command, so a replayed title always
        // arrives with the size and color it was sent with.
        SetTitle1Command setTitle1Command = new SetTitle1Command(title, titleSize, fontColor);
        viewCommands.beforeApply(setTitle1Command);

        if (hasNotView()) return;

        for (ShareView view : views) {
            view.setTitle(title, titleSize, fontColor);
        }

        viewCommands.afterApply(setTitle1Command);
    }

    @Override
    public void setDate(Date date) {
        // The Date is stored by reference in the command, so changes made to that same Date object
        // before replay are what the view will see.
        SetDateCommand setDateCommand = new SetDateCommand(date);
        viewCommands.beforeApply(setDateCommand);

        if (hasNotView()) return;

        for (ShareView view : views) {
            view.setDate(date);
        }

        viewCommands.afterApply(setDateCommand);
    }

    @Override
    public void startShareActivity(boolean shareWithLogo, int shareType) {
        // Both arguments are captured in the command so that a share started while detached is
        // replayed with the same logo flag and share type.
        StartShareActivityCommand startShareActivityCommand = new StartShareActivityCommand(shareWithLogo, shareType);
        viewCommands.beforeApply(startShareActivityCommand);

        if (hasNotView()) return;

        for (ShareView view : views) {
            view.startShareActivity(shareWithLogo, shareType);
        }

        viewCommands.afterApply(startShareActivityCommand);
    }

    @Override
    public void startInstagramShareActivity(boolean shareWithLogo, int shareType) {
        StartInstagramShareActivityCommand startInstagramShareActivityCommand = new StartInstagramShareActivityCommand(shareWithLogo, shareType);
        viewCommands.beforeApply(startInstagramShareActivityCommand);

        if (hasNotView()) return;

        for (ShareView view : views) {
            view.startInstagramShareActivity(shareWithLogo, shareType);
        }

        viewCommands.afterApply(startInstagramShareActivityCommand);
    }

    @Override
    public void finishView() {
        // Like the share calls, this is queued when no view is attached, so the finish request
        // reaches the view once it attaches rather than being dropped.
        FinishViewCommand finishViewCommand = new FinishViewCommand();
        viewCommands.beforeApply(finishViewCommand);

        if (hasNotView()) return;

        for (ShareView view : views) {
            view.finishView();
        }

        viewCommands.afterApply(finishViewCommand);
    }

    @Override
    public void showToast(String message) {
        // The String and int overloads of showToast both use the tag "showToast" but are separate
        // command classes, ShowToastCommand and ShowToast1Command.
        ShowToastCommand showToastCommand = new ShowToastCommand(message);
        viewCommands.beforeApply(showToastCommand);

        if (hasNotView()) return;

        for (ShareView view : views) {
            view.showToast(message);
        }

        viewCommands.afterApply(showToastCommand);
    }

    @Override
    public void showToast(int message) {
        ShowToast1Command showToast1Command = new ShowToast1Command(message);
        viewCommands.beforeApply(showToast1Command);

        if (hasNotView()) return;

        for (ShareView view : views) {
            view.showToast(message);
        }

        viewCommands.afterApply(showToast1Command);
    }

    @Override
    public void setProgressDialog(boolean show) {
        // Showing and hiding both go through this one method; each call becomes its own command,
        // so calls made while detached are each kept until delivered.
        SetProgressDialogCommand setProgressDialogCommand = new SetProgressDialogCommand(show);
        viewCommands.beforeApply(setProgressDialogCommand);

        if (hasNotView()) return;

        for (ShareView view : views) {
            view.setProgressDialog(show);
        }

        viewCommands.afterApply(setProgressDialogCommand);
    }

    /**
     * Each command class follows one pattern: the constructor passes the method name as the tag
     * plus OneExecutionStateStrategy, stores the arguments in final fields, and apply repeats the
     * original call on the given view.
     */
    public class SetProgressDialogCommand extends ViewCommand<ShareView> {
        public final boolean show;

        SetProgressDialogCommand(boolean show) {
            // The strategy class passed to super is what the queue uses for this command, so
            // changing it here changes whether and for how long the call is retained.
            super("setProgressDialog", OneExecutionStateStrategy.class);
            this.show = show;
        }

        @Override
        public void apply(ShareView mvpView) {
            mvpView.setProgressDialog(show);
        }
    }

    /**
     * The int form of the toast message; the 1 in the name only separates it from the String
     * overload's command class.
     */
    public class ShowToast1Command extends ViewCommand<ShareView> {
        public final int message;

        ShowToast1Command(int message) {
            super("showToast", OneExecutionStateStrategy.class);
            this.message = message;
        }

        @Override
        public void apply(ShareView mvpView) {
            mvpView.showToast(message);
        }
    }

    public class ShowToastCommand extends ViewCommand<ShareView> {
        public final String message;

        ShowToastCommand(String message) {
            super("showToast", OneExecutionStateStrategy.class);
            this.message = message;
        }

        @Override
        public void apply(ShareView mvpView) {
            mvpView.showToast(message);
        }
    }

    /**
     * No fields are needed because finishView takes no arguments; apply simply repeats the call.
     */
    public class FinishViewCommand extends ViewCommand<ShareView> {
        FinishViewCommand() {
            super("finishView", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ShareView mvpView) {
            mvpView.finishView();
        }
    }

    /**
     * Stores the logo flag and share type in public final fields, so they stay fixed from the
     * moment of the call until replay.
     */
    public class StartInstagramShareActivityCommand extends ViewCommand<ShareView> {
        public final boolean shareWithLogo;
        public final int shareType;

        StartInstagramShareActivityCommand(boolean shareWithLogo, int shareType) {
            super("startInstagramShareActivity", OneExecutionStateStrategy.class);
            this.shareWithLogo = shareWithLogo;
            this.shareType = shareType;
        }

        @Override
        public void apply(ShareView mvpView) {
            mvpView.startInstagramShareActivity(shareWithLogo, shareType);
        }
    }

    public class StartShareActivityCommand extends ViewCommand<ShareView> {
        public final boolean shareWithLogo;
        public final int shareType;

        StartShareActivityCommand(boolean shareWithLogo, int shareType) {
            super("startShareActivity", OneExecutionStateStrategy.class);
            this.shareWithLogo = shareWithLogo;
            this.shareType = shareType;
        }

        @Override
        public void apply(ShareView mvpView) {
            mvpView.startShareActivity(shareWithLogo, shareType);
        }
    }

    public class SetDateCommand extends ViewCommand<ShareView> {
        public final Date date;

        SetDateCommand(Date date) {
            super("setDate", OneExecutionStateStrategy.class);
            this.date = date;
        }

        @Override
        public void apply(ShareView mvpView) {
            mvpView.setDate(date);
        }
    }

    /**
     * Three-argument counterpart of SetTitleCommand, sharing its tag.
     */
    public class SetTitle1Command extends ViewCommand<ShareView> {
        public final String title;
        public final int titleSize;
        public final int fontColor;

        SetTitle1Command(String title, int titleSize, int fontColor) {
            super("setTitle", OneExecutionStateStrategy.class);
            this.title = title;
            this.titleSize = titleSize;
            this.fontColor = fontColor;
        }

        @Override
        public void apply(ShareView mvpView) {
            mvpView.setTitle(title, titleSize, fontColor);
        }
    }

    public class SetTitleCommand extends ViewCommand<ShareView> {
        public final int titleRes;

        SetTitleCommand(int titleRes) {
            super("setTitle", OneExecutionStateStrategy.class);
            this.titleRes = titleRes;
        }

        @Override
        public void apply(ShareView mvpView) {
            mvpView.setTitle(titleRes);
        }
    }

    /**
     * The calories text is kept exactly as passed; no formatting happens in the view state.
     */
    public class SetCaloriesCommand extends ViewCommand<ShareView> {
        public final String calories;

        SetCaloriesCommand(String calories) {
            super("setCalories", OneExecutionStateStrategy.class);
            this.calories = calories;
        }

        @Override
        public void apply(ShareView mvpView) {
            mvpView.setCalories(calories);
        }
    }

    /**
     * Pace and its time unit are stored as a pair so replay passes them back together in the same
     * order as the interface method.
     */
    public class SetPaceCommand extends ViewCommand<ShareView> {
        public final String pace;
        public final int timeUnit;

        SetPaceCommand(String pace, int timeUnit) {
            super("setPace", OneExecutionStateStrategy.class);
            this.pace = pace;
            this.timeUnit = timeUnit;
        }

        @Override
        public void apply(ShareView mvpView) {
            mvpView.setPace(pace, timeUnit);
        }
    }

    public class SetTimeUnitCommand extends ViewCommand<ShareView> {
        public final int timeUnit;

        SetTimeUnitCommand(int timeUnit) {
            super("setTimeUnit", OneExecutionStateStrategy.class);
            this.timeUnit = timeUnit;
        }

        @Override
        public void apply(ShareView mvpView) {
            mvpView.setTimeUnit(timeUnit);
        }
    }

    public class SetTimeCommand extends ViewCommand<ShareView> {
        public final String time;
        public final int timeUnit;

        SetTimeCommand(String time, int timeUnit) {
            super("setTime", OneExecutionStateStrategy.class);
            this.time = time;
            this.timeUnit = timeUnit;
        }

        @Override
        public void apply(ShareView mvpView) {
            mvpView.setTime(time, timeUnit);
        }
    }

    public class SetDistanceCommand extends ViewCommand<ShareView> {
        public final String distance;
        public final int timeUnit;

        SetDistanceCommand(String distance, int timeUnit) {
            super("setDistance", OneExecutionStateStrategy.class);
            this.distance = distance;
            this.timeUnit = timeUnit;
        }

        @Override
        public void apply(ShareView mvpView) {
            mvpView.setDistance(distance, timeUnit);
        }
    }

    /**
     * Argument-free command, replayed by calling the same no-arg method on the view.
     */
    public class StartShareToFacebookCommand extends ViewCommand<ShareView> {
        StartShareToFacebookCommand() {
            super("startShareToFacebook", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ShareView mvpView) {
            mvpView.startShareToFacebook();
        }
    }

    public class StartShareToOtherCommand extends ViewCommand<ShareView> {
        StartShareToOtherCommand() {
            super("startShareToOther", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ShareView mvpView) {
            mvpView.startShareToOther();
        }
    }

    /**
     * Holds the background resource id for the int overload of setBackground.
     */
    public class SetBackground1Command extends ViewCommand<ShareView> {
        public final int backgroundResource;

        SetBackground1Command(int backgroundResource) {
            super("setBackground", OneExecutionStateStrategy.class);
            this.backgroundResource = backgroundResource;
        }

        @Override
        public void apply(ShareView mvpView) {
            mvpView.setBackground(backgroundResource);
        }
    }

    /**
     * Holds the Bitmap for the Bitmap overload of setBackground.
     */
    public class SetBackgroundCommand extends ViewCommand<ShareView> {
        public final Bitmap background;

        SetBackgroundCommand(Bitmap background) {
            super("setBackground", OneExecutionStateStrategy.class);
            this.background = background;
        }

        @Override
        public void apply(ShareView mvpView) {
            mvpView.setBackground(background);
        }
    }

    /**
     * Keeps date, weather text and icon resource together so a replay restores all three in one
     * call, matching the single interface method.
     */
    public class SetDateWithWeatherCommand extends ViewCommand<ShareView> {
        public final Date date;
        public final String weather;
        public final int weatherIconRes;

        SetDateWithWeatherCommand(Date date, String weather, int weatherIconRes) {
            super("setDateWithWeather", OneExecutionStateStrategy.class);
            this.date = date;
            this.weather = weather;
            this.weatherIconRes = weatherIconRes;
        }

        @Override
        public void apply(ShareView mvpView) {
            mvpView.setDateWithWeather(date, weather, weatherIconRes);
        }
    }
}
