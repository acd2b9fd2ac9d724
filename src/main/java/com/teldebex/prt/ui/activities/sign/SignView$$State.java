/*
 * Sits between SignPresenter and the attached SignView screens. Each SignView method wraps its
 * arguments in a command object, records it with viewCommands, and then calls the same method on
 * every attached view. Every command uses OneExecutionStateStrategy. A command sent while no view
 * is attached stays queued and is replayed once on the next attach. A command that reached the
 * views is removed in afterApply. The nested command classes hold the arguments and repeat the
 * call in apply when the queue is replayed.
 */
package com.teldebex.prt.ui.activities.sign;

import com.teldebex.prt.managers.UserManager;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

public class SignView$$State extends MvpViewState<SignView> implements SignView {

    @Override
    public void setState(SignView.States state) {
        SetStateCommand setStateCommand = new SetStateCommand(state);
        // beforeApply comes before the view check, so the command is queued even when nothing is
        // attached; without it, a state set before attach would be lost.
        viewCommands.beforeApply(setStateCommand);

        // With no view attached the method returns here and afterApply is skipped, so the queued
        // command survives until a view attaches.
        if (hasNotView()) {
            return;
        }

        // Each attached view gets the call directly, and more than one view can be attached to the
        // same view state.
        for (SignView v : views) {
            v.setState(state);
        }

        // afterApply takes the one-shot command out of the queue, so a view that reattaches later
        // does not get the same page switch again.
        viewCommands.afterApply(setStateCommand);
    }

    @Override
    public void startFacebookLogin(UserManager userManager) {
        // Same queue, check, forward, dequeue order as setState; the command keeps the UserManager
        // reference until it is applied or removed.
        StartFacebookLoginCommand startFacebookLoginCommand = new StartFacebookLoginCommand(userManager);
        viewCommands.beforeApply(startFacebookLoginCommand);

        if (hasNotView()) {
            return;
        }

        for (SignView v : views) {
            v.startFacebookLogin(userManager);
        }

        viewCommands.afterApply(startFacebookLoginCommand);
    }

    @Override
    public void createUserWithFacebook(UserManager userManager) {
        // The UserManager is stored in the command, so a view attached after this call gets the
        // same instance when the queue is replayed.
        CreateUserWithFacebookCommand createUserWithFacebookCommand = new CreateUserWithFacebookCommand(userManager);
        viewCommands.beforeApply(createUserWithFacebookCommand);

        if (hasNotView()) {
            return;
        }

        for (SignView v : views) {
            v.createUserWithFacebook(userManager);
        }

        viewCommands.afterApply(createUserWithFacebookCommand);
    }

    @Override
    public void startHomeActivity() {
        // The no-argument commands carry no data, so a replayed call is identical to a live one.
        StartHomeActivityCommand startHomeActivityCommand = new StartHomeActivityCommand();
        viewCommands.beforeApply(startHomeActivityCommand);

        if (hasNotView()) {
            return;
        }

        for (SignView v : views) {
            v.startHomeActivity();
        }

        viewCommands.afterApply(startHomeActivityCommand);
    }

    @Override
    public void finishView() {
        // A finish request sent while detached is kept and delivered once, so the next attached
        // view still closes.
        FinishViewCommand finishViewCommand = new FinishViewCommand();
        viewCommands.beforeApply(finishViewCommand);

        if (hasNotView()) {
            return;
        }

        for (SignView v : views) {
            v.finishView();
        }

        viewCommands.afterApply(finishViewCommand);
    }

    @Override
    public void showToast(String text) {
        // The String and int showToast overloads use different command classes under the same
        // "showToast" name; each is queued and removed through its own instance.
        ShowToastCommand showToastCommand = new ShowToastCommand(text);
        viewCommands.beforeApply(showToastCommand);

        if (hasNotView()) {
            return;
        }

        for (SignView v : views) {
            v.showToast(text);
        }

        viewCommands.afterApply(showToastCommand);
    }

    @Override
    public void showToast(int resId) {
        // The int overload gets its own command class so that the resource id, not a string, is
        // replayed.
        ShowToast1Command showToast1Command = new ShowToast1Command(resId);
        viewCommands.beforeApply(showToast1Command);

        if (hasNotView()) {
            return;
        }

        for (SignView v : views) {
            v.showToast(resId);
        }

        viewCommands.afterApply(showToast1Command);
    }

    @Override
    public void setProgressDialog(boolean show) {
        // A progress flag sent while detached is replayed once, so a view that attaches later
        // still learns whether to show the dialog.
        SetProgressDialogCommand setProgressDialogCommand = new SetProgressDialogCommand(show);
        viewCommands.beforeApply(setProgressDialogCommand);

        if (hasNotView()) {
            return;
        }

        for (SignView v : views) {
            v.setProgressDialog(show);
        }

        viewCommands.afterApply(setProgressDialogCommand);
    }

    /**
     * Replays setState with the page captured when the call was made; the name and strategy passed
     * to super match the annotation on SignView.setState.
     */
    public class SetStateCommand extends ViewCommand<SignView> {
        public final SignView.States state;

        SetStateCommand(SignView.States state) {
            super("setState", OneExecutionStateStrategy.class);
            this.state = state;
        }

        @Override
        public void apply(SignView mvpView) {
            mvpView.setState(state);
        }
    }

    /**
     * Holds the UserManager for a Facebook login that has not yet reached a view.
     */
    public class StartFacebookLoginCommand extends ViewCommand<SignView> {
        public final UserManager userManager;

        StartFacebookLoginCommand(UserManager userManager) {
            super("startFacebookLogin", OneExecutionStateStrategy.class);
            this.userManager = userManager;
        }

        @Override
        public void apply(SignView mvpView) {
            mvpView.startFacebookLogin(userManager);
        }
    }

    /**
     * Holds the UserManager for a Facebook sign-up that has not yet reached a view.
     */
    public class CreateUserWithFacebookCommand extends ViewCommand<SignView> {
        public final UserManager userManager;

        CreateUserWithFacebookCommand(UserManager userManager) {
            super("createUserWithFacebook", OneExecutionStateStrategy.class);
            this.userManager = userManager;
        }

        @Override
        public void apply(SignView mvpView) {
            mvpView.createUserWithFacebook(userManager);
        }
    }

    /**
     * Carries no data; replay only repeats the navigation call.
     */
    public class StartHomeActivityCommand extends ViewCommand<SignView> {
        StartHomeActivityCommand() {
            super("startHomeActivity", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(SignView mvpView) {
            mvpView.startHomeActivity();
        }
    }

    /**
     * Carries no data; replay asks the newly attached view to finish.
     */
    public class FinishViewCommand extends ViewCommand<SignView> {
        FinishViewCommand() {
            super("finishView", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(SignView mvpView) {
            mvpView.finishView();
        }
    }

    /**
     * Holds the toast text for the String overload.
     */
    public class ShowToastCommand extends ViewCommand<SignView> {
        public final String text;

        ShowToastCommand(String text) {
            super("showToast", OneExecutionStateStrategy.class);
            this.text = text;
        }

        @Override
        public void apply(SignView mvpView) {
            mvpView.showToast(text);
        }
    }

    /**
     * Holds the string resource id for the int overload of showToast.
     */
    public class ShowToast1Command extends ViewCommand<SignView> {
        public final int resId;

        ShowToast1Command(int resId) {
            super("showToast", OneExecutionStateStrategy.class);
            this.resId = resId;
        }

        @Override
        public void apply(SignView mvpView) {
            mvpView.showToast(resId);
        }
    }

    /**
     * Holds the show or hide flag so the dialog's last requested state can be replayed.
     */
    public class SetProgressDialogCommand extends ViewCommand<SignView> {
        public final boolean show;

        SetProgressDialogCommand(boolean show) {
            super("setProgressDialog", OneExecutionStateStrategy.class);
            this.show = show;
        }

        @Override
        public void apply(SignView mvpView) {
            mvpView.setProgressDialog(show);
        }
    }
}
