/*
 * Moxy view state for BaseSignView: each view method wraps its arguments in a command, hands it to
 * the command queue, calls the method on every attached view, then notifies the queue. Every
 * command uses OneExecutionStateStrategy, so a command issued while no view is attached stays
 * queued and is replayed once when a view attaches, while one delivered to attached views is
 * removed after the call. Besides startHomeActivity it implements finishView, both showToast
 * overloads and setProgressDialog for the base view.
 */
package com.teldebex.prt.ui.activities.sign;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

public class BaseSignView$$State extends MvpViewState<com.teldebex.prt.ui.activities.sign.BaseSignView> implements com.teldebex.prt.ui.activities.sign.BaseSignView {

    @Override
    public void startHomeActivity() {
        com.teldebex.prt.ui.activities.sign.BaseSignView$$State.StartHomeActivityCommand startHomeActivityCommand
                = new com.teldebex.prt.ui.activities.sign.BaseSignView$$State.StartHomeActivityCommand();
        // beforeApply must come before the hasNotView check so a command sent with no view
        // attached is kept for later replay.
        viewCommands.beforeApply(startHomeActivityCommand);

        // With no views the command is left in the queue and afterApply is never reached, which is
        // what allows the later replay.
        if (hasNotView()) return;

        for (com.teldebex.prt.ui.activities.sign.BaseSignView view : views) {
            view.startHomeActivity();
        }

        // For this strategy afterApply drops the command, so it is not shown a second time on
        // re-attach.
        viewCommands.afterApply(startHomeActivityCommand);
    }

    /**
     * The command object is what the queue stores and replays through apply when a view attaches
     * later.
     */
    public class StartHomeActivityCommand extends ViewCommand<com.teldebex.prt.ui.activities.sign.BaseSignView> {
        StartHomeActivityCommand() {
            super("startHomeActivity", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(com.teldebex.prt.ui.activities.sign.BaseSignView mvpView) {
            mvpView.startHomeActivity();
        }
    }

    @Override
    public void finishView() {
        com.teldebex.prt.ui.activities.sign.BaseSignView$$State.FinishViewCommand finishViewCommand
                = new com.teldebex.prt.ui.activities.sign.BaseSignView$$State.FinishViewCommand();
        viewCommands.beforeApply(finishViewCommand);

        if (hasNotView()) return;

        for (com.teldebex.prt.ui.activities.sign.BaseSignView view : views) {
            view.finishView();
        }

        viewCommands.afterApply(finishViewCommand);
    }

    public class FinishViewCommand extends ViewCommand<com.teldebex.prt.ui.activities.sign.BaseSignView> {
        FinishViewCommand() {
            super("finishView", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(com.teldebex.prt.ui.activities.sign.BaseSignView mvpView) {
            mvpView.finishView();
        }
    }

    @Override
    public void showToast(String string) {
        com.teldebex.prt.ui.activities.sign.BaseSignView$$State.ShowToastCommand showToastCommand
                = new com.teldebex.prt.ui.activities.sign.BaseSignView$$State.ShowToastCommand(string);
        viewCommands.beforeApply(showToastCommand);

        if (hasNotView()) return;

        for (com.teldebex.prt.ui.activities.sign.BaseSignView view : views) {
            view.showToast(string);
        }

        viewCommands.afterApply(showToastCommand);
    }

    public class ShowToastCommand extends ViewCommand<com.teldebex.prt.ui.activities.sign.BaseSignView> {
        public final String string;

        ShowToastCommand(String string) {
            super("showToast", OneExecutionStateStrategy.class);
            this.string = string;
        }

        @Override
        public void apply(com.teldebex.prt.ui.activities.sign.BaseSignView mvpView) {
            mvpView.showToast(string);
        }
    }

    @Override
    public void showToast(int stringId) {
        // The int overload gets its own command class but shares the "showToast" name with the
        // String one.
        com.teldebex.prt.ui.activities.sign.BaseSignView$$State.ShowToast1Command showToast1Command
                = new com.teldebex.prt.ui.activities.sign.BaseSignView$$State.ShowToast1Command(stringId);
        viewCommands.beforeApply(showToast1Command);

        if (hasNotView()) return;

        for (com.teldebex.prt.ui.activities.sign.BaseSignView view : views) {
            view.showToast(stringId);
        }

        viewCommands.afterApply(showToast1Command);
    }

    public class ShowToast1Command extends ViewCommand<com.teldebex.prt.ui.activities.sign.BaseSignView> {
        public final int stringId;

        ShowToast1Command(int stringId) {
            super("showToast", OneExecutionStateStrategy.class);
            this.stringId = stringId;
        }

        @Override
        public void apply(com.teldebex.prt.ui.activities.sign.BaseSignView mvpView) {
            mvpView.showToast(stringId);
        }
    }

    @Override
    public void setProgressDialog(boolean active) {
        com.teldebex.prt.ui.activities.sign.BaseSignView$$State.SetProgressDialogCommand setProgressDialogCommand
                = new com.teldebex.prt.ui.activities.sign.BaseSignView$$State.SetProgressDialogCommand(active);
        viewCommands.beforeApply(setProgressDialogCommand);

        if (hasNotView()) return;

        for (com.teldebex.prt.ui.activities.sign.BaseSignView view : views) {
            view.setProgressDialog(active);
        }

        viewCommands.afterApply(setProgressDialogCommand);
    }

    public class SetProgressDialogCommand extends ViewCommand<com.teldebex.prt.ui.activities.sign.BaseSignView> {
        public final boolean active;

        SetProgressDialogCommand(boolean active) {
            super("setProgressDialog", OneExecutionStateStrategy.class);
            this.active = active;
        }

        @Override
        public void apply(com.teldebex.prt.ui.activities.sign.BaseSignView mvpView) {
            mvpView.setProgressDialog(active);
        }
    }
}
