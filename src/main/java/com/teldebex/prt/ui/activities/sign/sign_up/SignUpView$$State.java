/*
 * Stands between SignUpPresenter and its attached views. Every SignUpView call is wrapped in a
 * command object, and that command is then sent to each attached view. Each command is given to
 * viewCommands before delivery and again after delivery. This lets Moxy keep a command that
 * arrives while no view is attached and apply it when a view attaches. Every command here uses
 * OneExecutionStateStrategy, so each one is meant to reach a view once.
 */
package com.teldebex.prt.ui.activities.sign.sign_up;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

public class SignUpView$$State extends MvpViewState<SignUpView>
        implements SignUpView {

    /**
     * Each method below follows the same order: build the command, register it, return early if no
     * view is attached, call every view, then mark the command applied.
     */
    @Override
    public void setErrorFirstName() {
        SetErrorFirstNameCommand setErrorFirstNameCommand = new SetErrorFirstNameCommand();
        // beforeApply must come before the view check, or a call made while the fragment is
        // detached would be lost.
        viewCommands.beforeApply(setErrorFirstNameCommand);

        // The early return skips afterApply, so the command stays queued for the next view that
        // attaches.
        if (hasNotView()) {
            return;
        }

        // views can hold more than one attached view, and each one gets the same call.
        for (SignUpView view : views) {
            view.setErrorFirstName();
        }

        // afterApply runs only after every view has handled the call, which lets the one-time
        // strategy drop the command.
        viewCommands.afterApply(setErrorFirstNameCommand);
    }

    @Override
    public void setErrorLastName() {
        SetErrorLastNameCommand setErrorLastNameCommand = new SetErrorLastNameCommand();
        viewCommands.beforeApply(setErrorLastNameCommand);

        if (hasNotView()) {
            return;
        }

        for (SignUpView view : views) {
            view.setErrorLastName();
        }

        viewCommands.afterApply(setErrorLastNameCommand);
    }

    @Override
    public void setErrorEmail() {
        SetErrorEmailCommand setErrorEmailCommand = new SetErrorEmailCommand();
        viewCommands.beforeApply(setErrorEmailCommand);

        if (hasNotView()) {
            return;
        }

        for (SignUpView view : views) {
            view.setErrorEmail();
        }

        viewCommands.afterApply(setErrorEmailCommand);
    }

    /**
     * resId is stored in the command so that a delayed replay shows the same message the presenter
     * chose.
     */
    @Override
    public void setErrorPassword(int resId) {
        SetErrorPasswordCommand setErrorPasswordCommand = new SetErrorPasswordCommand(resId);
        viewCommands.beforeApply(setErrorPasswordCommand);

        if (hasNotView()) {
            return;
        }

        for (SignUpView view : views) {
            view.setErrorPassword(resId);
        }

        viewCommands.afterApply(setErrorPasswordCommand);
    }

    @Override
    public void setErrorRepeatPassword(int resId) {
        SetErrorRepeatPasswordCommand setErrorRepeatPasswordCommand = new SetErrorRepeatPasswordCommand(resId);
        viewCommands.beforeApply(setErrorRepeatPasswordCommand);

        if (hasNotView()) {
            return;
        }

        for (SignUpView view : views) {
            view.setErrorRepeatPassword(resId);
        }

        viewCommands.afterApply(setErrorRepeatPasswordCommand);
    }

    /**
     * If this arrives while detached, the home screen still opens once a view attaches.
     */
    @Override
    public void startHomeActivity() {
        StartHomeActivityCommand startHomeActivityCommand = new StartHomeActivityCommand();
        viewCommands.beforeApply(startHomeActivityCommand);

        if (hasNotView()) {
            return;
        }

        for (SignUpView view : views) {
            view.startHomeActivity();
        }

        viewCommands.afterApply(startHomeActivityCommand);
    }

    /**
     * finishView, the toasts and the progress dialog come from BaseSignView, yet they are wrapped
     * the same way.
     */
    @Override
    public void finishView() {
        FinishViewCommand finishViewCommand = new FinishViewCommand();
        viewCommands.beforeApply(finishViewCommand);

        if (hasNotView()) {
            return;
        }

        for (SignUpView view : views) {
            view.finishView();
        }

        viewCommands.afterApply(finishViewCommand);
    }

    /**
     * The two showToast overloads use different command classes, with the numbered one taking a
     * resource id, but both share the tag "showToast".
     */
    @Override
    public void showToast(String message) {
        ShowToastCommand showToastCommand = new ShowToastCommand(message);
        viewCommands.beforeApply(showToastCommand);

        if (hasNotView()) {
            return;
        }

        for (SignUpView view : views) {
            view.showToast(message);
        }

        viewCommands.afterApply(showToastCommand);
    }

    @Override
    public void showToast(int resId) {
        ShowToast1Command showToast1Command = new ShowToast1Command(resId);
        viewCommands.beforeApply(showToast1Command);

        if (hasNotView()) {
            return;
        }

        for (SignUpView view : views) {
            view.showToast(resId);
        }

        viewCommands.afterApply(showToast1Command);
    }

    /**
     * The progress flag is kept in the command, so a replay turns the dialog on or off as it was
     * first asked to.
     */
    @Override
    public void setProgressDialog(boolean progress) {
        SetProgressDialogCommand setProgressDialogCommand = new SetProgressDialogCommand(progress);
        viewCommands.beforeApply(setProgressDialogCommand);

        if (hasNotView()) {
            return;
        }

        for (SignUpView view : views) {
            view.setProgressDialog(progress);
        }

        viewCommands.afterApply(setProgressDialogCommand);
    }

    /**
     * Each command stores the method name as its tag and the strategy class that decides how
     * viewCommands keeps it.
     */
    public class SetErrorFirstNameCommand extends ViewCommand<SignUpView> {
        SetErrorFirstNameCommand() {
            super("setErrorFirstName", OneExecutionStateStrategy.class);
        }

        /**
         * apply is what Moxy calls when it replays a queued command on a newly attached view.
         */
        @Override
        public void apply(SignUpView mvpView) {
            mvpView.setErrorFirstName();
        }
    }

    public class SetErrorLastNameCommand extends ViewCommand<SignUpView> {
        SetErrorLastNameCommand() {
            super("setErrorLastName", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(SignUpView mvpView) {
            mvpView.setErrorLastName();
        }
    }

    public class SetErrorEmailCommand extends ViewCommand<SignUpView> {
        SetErrorEmailCommand() {
            super("setErrorEmail", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(SignUpView mvpView) {
            mvpView.setErrorEmail();
        }
    }

    public class SetErrorPasswordCommand extends ViewCommand<SignUpView> {
        /**
         * arg0 holds the call's argument so that apply can pass it on later.
         */
        public final int arg0;

        SetErrorPasswordCommand(int resId) {
            super("setErrorPassword", OneExecutionStateStrategy.class);
            arg0 = resId;

        }

        @Override
        public void apply(SignUpView mvpView) {
            mvpView.setErrorPassword(arg0);
        }
    }

    public class SetErrorRepeatPasswordCommand extends ViewCommand<SignUpView> {
        public final int arg0;

        SetErrorRepeatPasswordCommand(int resId) {
            super("setErrorRepeatPassword", OneExecutionStateStrategy.class);
            arg0 = resId;

        }

        @Override
        public void apply(SignUpView mvpView) {
            mvpView.setErrorRepeatPassword(arg0);
        }
    }

    public class StartHomeActivityCommand extends ViewCommand<SignUpView> {
        StartHomeActivityCommand() {
            super("startHomeActivity", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(SignUpView mvpView) {
            mvpView.startHomeActivity();
        }
    }

    public class FinishViewCommand extends ViewCommand<SignUpView> {
        FinishViewCommand() {
            super("finishView", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(SignUpView mvpView) {
            mvpView.finishView();
        }
    }

    public class ShowToastCommand extends ViewCommand<SignUpView> {
        /**
         * The message string is kept as given, so replay shows the same text.
         */
        public final String arg0;

        ShowToastCommand(String message) {
            super("showToast", OneExecutionStateStrategy.class);
            arg0 = message;

        }

        @Override
        public void apply(SignUpView mvpView) {
            mvpView.showToast(arg0);
        }
    }

    public class ShowToast1Command extends ViewCommand<SignUpView> {
        /**
         * The resource id is resolved to text only when the view handles the toast.
         */
        public final int arg0;

        ShowToast1Command(int resId) {
            super("showToast", OneExecutionStateStrategy.class);
            arg0 = resId;

        }

        @Override
        public void apply(SignUpView mvpView) {
            mvpView.showToast(arg0);
        }
    }

    public class SetProgressDialogCommand extends ViewCommand<SignUpView> {
        /**
         * Holds whether the dialog should be shown when this command is applied.
         */
        public final boolean arg0;

        SetProgressDialogCommand(boolean progress) {
            super("setProgressDialog", OneExecutionStateStrategy.class);
            arg0 = progress;

        }

        @Override
        public void apply(SignUpView mvpView) {
            mvpView.setProgressDialog(arg0);
        }
    }
}
