/*
 * Stands between a presenter and its attached views. Each view method wraps its arguments in a
 * command and hands it to viewCommands.beforeApply. If any views are attached, it then calls the
 * same method on each of them and reports afterApply. Every command uses
 * OneExecutionStateStrategy, so it waits in the queue only until it has been applied once.
 */
package com.teldebex.prt.ui.activities.allow.base;

import com.teldebex.prt.model.Session;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

@SuppressWarnings("ALL")
public class BaseAllowView$$State extends MvpViewState<BaseAllowView> implements BaseAllowView {

    @Override
    public void startTraining(int type, int location, Session session) {
        StartTrainingCommand startTrainingCommand = new StartTrainingCommand(type, location, session);
        // Queued before the view check, so a call made while no view is attached is kept and
        // applied when one attaches.
        viewCommands.beforeApply(startTrainingCommand);

        // With no view the command stays queued and afterApply is skipped, leaving it for replay.
        if (hasNotView()) {
            return;
        }

        for (BaseAllowView view : views) {
            view.startTraining(type, location, session);
        }

        // afterApply lets the one-execution strategy drop the command now that it has run, so a
        // view attaching later does not start training again.
        viewCommands.afterApply(startTrainingCommand);
    }

    @Override
    public void finishView() {
        FinishViewCommand finishViewCommand = new FinishViewCommand();
        // Same queue, run and drop order as startTraining, with no arguments to keep.
        viewCommands.beforeApply(finishViewCommand);

        if (hasNotView()) {
            return;
        }

        for (BaseAllowView view : views) {
            view.finishView();
        }

        viewCommands.afterApply(finishViewCommand);
    }

    @Override
    public void showToast(String text) {
        ShowToastCommand showToastCommand = new ShowToastCommand(text);
        // The text is held in the command, so a toast requested with no view attached is still
        // shown later.
        viewCommands.beforeApply(showToastCommand);

        if (hasNotView()) {
            return;
        }

        for (BaseAllowView view : views) {
            view.showToast(text);
        }

        viewCommands.afterApply(showToastCommand);
    }

    @Override
    public void showToast(int stringRes) {
        // Overload for a string resource; its command class gets a distinct name, yet it shares
        // the showToast tag with the String version.
        ShowToast1Command showToast1Command = new ShowToast1Command(stringRes);
        viewCommands.beforeApply(showToast1Command);

        if (hasNotView()) {
            return;
        }

        for (BaseAllowView view : views) {
            view.showToast(stringRes);
        }

        viewCommands.afterApply(showToast1Command);
    }

    @Override
    public void setProgressDialog(boolean isVisible) {
        SetProgressDialogCommand setProgressDialogCommand = new SetProgressDialogCommand(isVisible);
        // The visibility flag travels in the command, so a queued show or hide is replayed exactly
        // once.
        viewCommands.beforeApply(setProgressDialogCommand);

        if (hasNotView()) {
            return;
        }

        for (BaseAllowView view : views) {
            view.setProgressDialog(isVisible);
        }

        viewCommands.afterApply(setProgressDialogCommand);
    }

    /**
     * Keeps the startTraining arguments so apply can repeat the call on a view that attaches after
     * the presenter asked.
     */
    public class StartTrainingCommand extends ViewCommand<BaseAllowView> {
        public final int type;
        public final int location;
        public final Session session;

        StartTrainingCommand(
                int type, 
                int location, 
                Session session) {
            // The tag names the view method and the strategy class decides how long the command
            // stays queued.
            super("startTraining", OneExecutionStateStrategy.class);
            this.type = type;
            this.location = location;
            this.session = session;
        }

        /**
         * Called by the queue when replaying to a newly attached view, with the stored arguments.
         */
        @Override
        public void apply(BaseAllowView mvpView) {
            mvpView.startTraining(type, location, session);
        }
    }

    /**
     * Holds no data, since finishView takes none.
     */
    public class FinishViewCommand extends ViewCommand<BaseAllowView> {
        FinishViewCommand() {
            super("finishView", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(BaseAllowView mvpView) {
            mvpView.finishView();
        }
    }

    /**
     * Command for the String overload of showToast.
     */
    public class ShowToastCommand extends ViewCommand<BaseAllowView> {
        public final String text;

        ShowToastCommand(String text) {
            super("showToast", OneExecutionStateStrategy.class);
            this.text = text;
        }

        @Override
        public void apply(BaseAllowView mvpView) {
            mvpView.showToast(text);
        }
    }

    /**
     * Command for the resource-id overload of showToast.
     */
    public class ShowToast1Command extends ViewCommand<BaseAllowView> {
        public final int stringRes;

        ShowToast1Command(int stringRes) {
            super("showToast", OneExecutionStateStrategy.class);
            this.stringRes = stringRes;
        }

        @Override
        public void apply(BaseAllowView mvpView) {
            mvpView.showToast(stringRes);
        }
    }

    /**
     * Command that replays a progress dialog change to a view.
     */
    public class SetProgressDialogCommand extends ViewCommand<BaseAllowView> {
        public final boolean isVisible;

        SetProgressDialogCommand(boolean isVisible) {
            super("setProgressDialog", OneExecutionStateStrategy.class);
            this.isVisible = isVisible;
        }

        @Override
        public void apply(BaseAllowView mvpView) {
            mvpView.setProgressDialog(isVisible);
        }
    }
}
