/*
 * Sits between SignInPresenter and the attached SignInView pages. Each view method builds a
 * command with its arguments, queues it through viewCommands, forwards the call to every attached
 * view, and then dequeues it. All commands here are one-shot, so a command sent while no view is
 * attached is replayed exactly once on the next attach. The nested classes store the arguments for
 * that replay.
 */
package com.teldebex.prt.ui.activities.sign.sign_in;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

public class SignInView$$State extends MvpViewState<SignInView> implements SignInView {

    @Override
    public void startForgotPassword() {
        StartForgotPasswordCommand startForgotPasswordCommand = new StartForgotPasswordCommand();
        // Queued before the attach check so that a tap handled while the fragment is detached
        // still opens recovery after it reattaches.
        viewCommands.beforeApply(startForgotPasswordCommand);

        // Returning early skips afterApply, which is what keeps the command queued for replay.
        if (hasNotView()) {
            return;
        }

        for (SignInView v : views) {
            v.startForgotPassword();
        }

        // Dequeuing here stops a later reattach from opening the recovery screen a second time.
        viewCommands.afterApply(startForgotPasswordCommand);
    }

    @Override
    public void setErrorEmail() {
        SetErrorEmailCommand setErrorEmailCommand = new SetErrorEmailCommand();
        // Email and password errors are separate commands, so one call to onSignInClicked can
        // queue both.
        viewCommands.beforeApply(setErrorEmailCommand);

        if (hasNotView()) {
            return;
        }

        for (SignInView v : views) {
            v.setErrorEmail();
        }

        viewCommands.afterApply(setErrorEmailCommand);
    }

    @Override
    public void setErrorPassword(int resId) {
        SetErrorPasswordCommand setErrorPasswordCommand = new SetErrorPasswordCommand(resId);
        // The resource id travels with the command, so a replayed error shows the same message
        // that was chosen.
        viewCommands.beforeApply(setErrorPasswordCommand);

        if (hasNotView()) {
            return;
        }

        for (SignInView v : views) {
            v.setErrorPassword(resId);
        }

        viewCommands.afterApply(setErrorPasswordCommand);
    }

    @Override
    public void startHomeActivity() {
        StartHomeActivityCommand startHomeActivityCommand = new StartHomeActivityCommand();
        // Same order as the other methods: queue, return if detached, forward, then dequeue.
        viewCommands.beforeApply(startHomeActivityCommand);

        if (hasNotView()) {
            return;
        }

        for (SignInView v : views) {
            v.startHomeActivity();
        }

        viewCommands.afterApply(startHomeActivityCommand);
    }

    @Override
    public void finishView() {
        FinishViewCommand finishViewCommand = new FinishViewCommand();
        // A finish request sent while detached is delivered once to the next view that attaches.
        viewCommands.beforeApply(finishViewCommand);

        if (hasNotView()) {
            return;
        }

        for (SignInView v : views) {
            v.finishView();
        }

        viewCommands.afterApply(finishViewCommand);
    }

    @Override
    public void showToast(String msg) {
        // The String and int overloads use distinct command classes; each instance is queued and
        // removed on its own.
        ShowToastCommand showToastCommand = new ShowToastCommand(msg);
        viewCommands.beforeApply(showToastCommand);

        if (hasNotView()) {
            return;
        }

        for (SignInView v : views) {
            v.showToast(msg);
        }

        viewCommands.afterApply(showToastCommand);
    }

    @Override
    public void showToast(int resId) {
        // Uses ShowToast1Command so that the int argument is kept apart from the String overload.
        ShowToast1Command showToast1Command = new ShowToast1Command(resId);
        viewCommands.beforeApply(showToast1Command);

        if (hasNotView()) {
            return;
        }

        for (SignInView v : views) {
            v.showToast(resId);
        }

        viewCommands.afterApply(showToast1Command);
    }

    @Override
    public void setProgressDialog(boolean show) {
        // The progress flag shown at login start is replayed if the page was detached when the
        // presenter set it.
        SetProgressDialogCommand setProgressDialogCommand = new SetProgressDialogCommand(show);
        viewCommands.beforeApply(setProgressDialogCommand);

        if (hasNotView()) {
            return;
        }

        for (SignInView v : views) {
            v.setProgressDialog(show);
        }

        viewCommands.afterApply(setProgressDialogCommand);
    }

    /**
     * Carries no data; replay only opens the recovery screen.
     */
    public class StartForgotPasswordCommand extends ViewCommand<SignInView> {
        StartForgotPasswordCommand() {
            super("startForgotPassword", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(SignInView mvpView) {
            mvpView.startForgotPassword();
        }
    }

    /**
     * Carries no data because the view always uses the same email message.
     */
    public class SetErrorEmailCommand extends ViewCommand<SignInView> {
        SetErrorEmailCommand() {
            super("setErrorEmail", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(SignInView mvpView) {
            mvpView.setErrorEmail();
        }
    }

    /**
     * Keeps the message resource chosen by the presenter for replay.
     */
    public class SetErrorPasswordCommand extends ViewCommand<SignInView> {
        public final int resId;

        SetErrorPasswordCommand(int resId) {
            super("setErrorPassword", OneExecutionStateStrategy.class);
            this.resId = resId;
        }

        @Override
        public void apply(SignInView mvpView) {
            mvpView.setErrorPassword(resId);
        }
    }

    /**
     * Carries no data; replay starts the home screen on the attached view.
     */
    public class StartHomeActivityCommand extends ViewCommand<SignInView> {
        StartHomeActivityCommand() {
            super("startHomeActivity", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(SignInView mvpView) {
            mvpView.startHomeActivity();
        }
    }

    /**
     * Carries no data; replay finishes the attached view.
     */
    public class FinishViewCommand extends ViewCommand<SignInView> {
        FinishViewCommand() {
            super("finishView", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(SignInView mvpView) {
            mvpView.finishView();
        }
    }

    /**
     * Holds the toast text for the String overload.
     */
    public class ShowToastCommand extends ViewCommand<SignInView> {
        public final String msg;

        ShowToastCommand(String msg) {
            super("showToast", OneExecutionStateStrategy.class);
            this.msg = msg;
        }

        @Override
        public void apply(SignInView mvpView) {
            mvpView.showToast(msg);
        }
    }

    /**
     * Holds the toast resource id for the int overload.
     */
    public class ShowToast1Command extends ViewCommand<SignInView> {
        public final int resId;

        ShowToast1Command(int resId) {
            super("showToast", OneExecutionStateStrategy.class);
            this.resId = resId;
        }

        @Override
        public void apply(SignInView mvpView) {
            mvpView.showToast(resId);
        }
    }

    /**
     * Holds the show or hide flag for the progress dialog.
     */
    public class SetProgressDialogCommand extends ViewCommand<SignInView> {
        public final boolean show;

        SetProgressDialogCommand(boolean show) {
            super("setProgressDialog", OneExecutionStateStrategy.class);
            this.show = show;
        }

        @Override
        public void apply(SignInView mvpView) {
            mvpView.setProgressDialog(show);
        }
    }
}
