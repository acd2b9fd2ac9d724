/*
 * Moxy view state for BaseView. Each method wraps its call in a command, records it in the command
 * queue, forwards it to each attached view, then reports it as applied. All commands use
 * OneExecutionStateStrategy, so a call made while no view is attached stays queued and is
 * delivered once to the next view that attaches, rather than replayed on every reattach.
 */
package com.teldebex.prt.ui.base;

import java.util.Iterator;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

public class BaseView$$State extends MvpViewState<BaseView> implements BaseView {

    @Override
    public void finishView() {
        FinishViewCommand finishViewCommand = new FinishViewCommand();
        // The command is recorded before checking for views, so it is kept even when none are
        // attached.
        viewCommands.beforeApply(finishViewCommand);

        // Returning here skips afterApply, leaving the command queued for the next attached view.
        if (hasNotView()) {
            return;
        }

        Iterator<BaseView> iterator = views.iterator();
        while (iterator.hasNext()) {
            iterator.next().finishView();
        }

        // Reported after delivery so the one-shot strategy can drop the command instead of
        // replaying it later.
        viewCommands.afterApply(finishViewCommand);
    }

    /**
     * apply is what replays a queued finish to a view that attaches later.
     */
    public class FinishViewCommand extends ViewCommand<BaseView> {
        FinishViewCommand() {
            super("finishView", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(BaseView mvpView) {
            mvpView.finishView();
        }
    }

    @Override
    public void showToast(String message) {
        ShowToastCommand showToastCommand = new ShowToastCommand(message);
        viewCommands.beforeApply(showToastCommand);

        if (hasNotView()) {
            return;
        }

        Iterator<BaseView> iterator = views.iterator();
        while (iterator.hasNext()) {
            iterator.next().showToast(message);
        }

        viewCommands.afterApply(showToastCommand);
    }

    public class ShowToastCommand extends ViewCommand<BaseView> {
        /**
         * Stored so a queued toast can still show its text once a view attaches.
         */
        public final String message;

        ShowToastCommand(String message) {
            super("showToast", OneExecutionStateStrategy.class);
            this.message = message;
        }

        @Override
        public void apply(BaseView mvpView) {
            mvpView.showToast(message);
        }
    }

    @Override
    public void showToast(int resId) {
        ShowToast1Command showToast1Command = new ShowToast1Command(resId);
        viewCommands.beforeApply(showToast1Command);

        if (hasNotView()) {
            return;
        }

        Iterator<BaseView> iterator = views.iterator();
        while (iterator.hasNext()) {
            iterator.next().showToast(resId);
        }

        viewCommands.afterApply(showToast1Command);
    }

    /**
     * A separate command class because both showToast overloads share the "showToast" tag and
     * differ only in the int payload.
     */
    public class ShowToast1Command extends ViewCommand<BaseView> {
        public final int resId;

        ShowToast1Command(int resId) {
            super("showToast", OneExecutionStateStrategy.class);
            this.resId = resId;
        }

        @Override
        public void apply(BaseView mvpView) {
            mvpView.showToast(resId);
        }
    }

    @Override
    public void setProgressDialog(boolean isProgress) {
        SetProgressDialogCommand setProgressDialogCommand = new SetProgressDialogCommand(isProgress);
        viewCommands.beforeApply(setProgressDialogCommand);

        if (hasNotView()) {
            return;
        }

        Iterator<BaseView> iterator = views.iterator();
        while (iterator.hasNext()) {
            iterator.next().setProgressDialog(isProgress);
        }

        viewCommands.afterApply(setProgressDialogCommand);
    }

    public class SetProgressDialogCommand extends ViewCommand<BaseView> {
        /**
         * The flag is kept so the later view gets the same on or off state that was requested.
         */
        public final boolean isProgress;

        SetProgressDialogCommand(boolean isProgress) {
            super("setProgressDialog", OneExecutionStateStrategy.class);
            this.isProgress = isProgress;
        }

        @Override
        public void apply(BaseView mvpView) {
            mvpView.setProgressDialog(isProgress);
        }
    }
}
