/*
 * Stands between TermOfUsePresenter and any attached TermOfUseView. Each view method wraps its
 * arguments in a command, hands the command to the queue, and then forwards the call to every
 * attached view. Every command here uses OneExecutionStateStrategy. A call made while no view is
 * attached stays queued and is delivered once a view attaches, and after it has been applied it is
 * not replayed on a later attach. The order beforeApply, forward, afterApply lets the strategy
 * track each command.
 */
package com.teldebex.prt.ui.activities.term_of_use;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

public class TermOfUseView$$State extends MvpViewState<TermOfUseView> implements TermOfUseView {
    @Override
    public void openUrl(int urlId) {
        OpenUrlCommand openUrlCommand = new OpenUrlCommand(urlId);
        // beforeApply runs before the view check, so the command is queued even when no view is
        // attached.
        viewCommands.beforeApply(openUrlCommand);

        // With no view attached the method returns here and leaves the command queued for the next
        // view that attaches.
        if (hasNotView()) return;

        for (TermOfUseView mViewCommand : views) {
            mViewCommand.openUrl(urlId);
        }

        // afterApply is reached only after every attached view has received the call, and under
        // this strategy it drops the command so that a later attach does not repeat it.
        viewCommands.afterApply(openUrlCommand);
    }

    @Override
    public void startHomeActivity() {
        StartHomeActivityCommand startHomeActivityCommand = new StartHomeActivityCommand();
        viewCommands.beforeApply(startHomeActivityCommand);

        if (hasNotView()) return;

        for (TermOfUseView mViewCommand : views) {
            mViewCommand.startHomeActivity();
        }

        viewCommands.afterApply(startHomeActivityCommand);
    }

    @Override
    public void finishView() {
        // finishView, both showToast overloads and setProgressDialog come from BaseView and follow
        // the same queue-then-forward steps as openUrl.
        FinishViewCommand finishViewCommand = new FinishViewCommand();
        viewCommands.beforeApply(finishViewCommand);

        if (hasNotView()) return;

        for (TermOfUseView mViewCommand : views) {
            mViewCommand.finishView();
        }

        viewCommands.afterApply(finishViewCommand);
    }

    @Override
    public void showToast(String msg) {
        // The String and int overloads of showToast each get their own command class,
        // ShowToastCommand and ShowToast1Command, although both commands carry the name
        // "showToast".
        ShowToastCommand showToastCommand = new ShowToastCommand(msg);
        viewCommands.beforeApply(showToastCommand);

        if (hasNotView()) return;

        for (TermOfUseView mViewCommand : views) {
            mViewCommand.showToast(msg);
        }

        viewCommands.afterApply(showToastCommand);
    }

    @Override
    public void showToast(int msg) {
        ShowToast1Command showToast1Command = new ShowToast1Command(msg);
        viewCommands.beforeApply(showToast1Command);

        if (hasNotView()) return;

        for (TermOfUseView mViewCommand : views) {
            mViewCommand.showToast(msg);
        }

        viewCommands.afterApply(showToast1Command);
    }

    @Override
    public void setProgressDialog(boolean set) {
        SetProgressDialogCommand setProgressDialogCommand = new SetProgressDialogCommand(set);
        viewCommands.beforeApply(setProgressDialogCommand);

        if (hasNotView()) return;

        for (TermOfUseView mViewCommand : views) {
            mViewCommand.setProgressDialog(set);
        }

        viewCommands.afterApply(setProgressDialogCommand);
    }

    /**
     * Keeps urlId in arg0 so the same call can be applied unchanged to a view that attaches later.
     */
    public class OpenUrlCommand extends ViewCommand<TermOfUseView> {
        public final int arg0;

        OpenUrlCommand(int arg0) {
            // The name and the strategy class given here identify the command to the queue.
            super("openUrl", OneExecutionStateStrategy.class);
            this.arg0 = arg0;
        }

        @Override
        public void apply(TermOfUseView mViewCommand) {
            mViewCommand.openUrl(arg0);
        }
    }

    /**
     * Carries no arguments; apply calls startHomeActivity on whichever view it is given.
     */
    public class StartHomeActivityCommand extends ViewCommand<TermOfUseView> {
        StartHomeActivityCommand() {
            super("startHomeActivity", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(TermOfUseView mViewCommand) {
            mViewCommand.startHomeActivity();
        }
    }

    public class FinishViewCommand extends ViewCommand<TermOfUseView> {
        FinishViewCommand() {
            super("finishView", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(TermOfUseView mViewCommand) {
            mViewCommand.finishView();
        }
    }

    public class ShowToastCommand extends ViewCommand<TermOfUseView> {
        public final String arg0;

        ShowToastCommand(String arg0) {
            super("showToast", OneExecutionStateStrategy.class);
            this.arg0 = arg0;
        }

        @Override
        public void apply(TermOfUseView mViewCommand) {
            mViewCommand.showToast(arg0);
        }
    }

    public class ShowToast1Command extends ViewCommand<TermOfUseView> {
        public final int arg0;

        ShowToast1Command(int arg0) {
            super("showToast", OneExecutionStateStrategy.class);
            this.arg0 = arg0;
        }

        @Override
        public void apply(TermOfUseView mViewCommand) {
            mViewCommand.showToast(arg0);
        }
    }

    public class SetProgressDialogCommand extends ViewCommand<TermOfUseView> {
        /**
         * arg0 holds the boolean passed to setProgressDialog, and apply delivers it unchanged.
         */
        public final boolean arg0;

        SetProgressDialogCommand(boolean arg0) {
            super("setProgressDialog", OneExecutionStateStrategy.class);
            this.arg0 = arg0;
        }

        @Override
        public void apply(TermOfUseView mViewCommand) {
            mViewCommand.setProgressDialog(arg0);
        }
    }
}
