/*
 * Queues and forwards the BaseView calls for the workout screen. Each method wraps its arguments
 * in a command and passes it to beforeApply. If no view is attached it stops there, leaving the
 * command queued. Otherwise it calls the method on every attached view and then on afterApply.
 * Each command uses OneExecutionStateStrategy, so a queued command reaches the next attached view
 * once and is dropped after it has been applied.
 */
package com.teldebex.prt.ui.activities.workout;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

public class WorkoutView$$State extends MvpViewState<WorkoutView> implements WorkoutView {
    @Override
    public void finishView() {
        FinishViewCommand finishViewCommand = new FinishViewCommand();
        // Queuing comes before the view check, so a finishView sent while detached still reaches
        // the next view that attaches.
        viewCommands.beforeApply(finishViewCommand);

        if (hasNotView()) return;

        for (WorkoutView mViewCommand : views) {
            mViewCommand.finishView();
        }

        // Reached only when at least one view was attached, and this step clears the command so it
        // is not applied twice.
        viewCommands.afterApply(finishViewCommand);
    }

    @Override
    public void showToast(String msg) {
        // The String overload gets ShowToastCommand and the int overload gets ShowToast1Command,
        // because each class stores an argument of a different type.
        ShowToastCommand showToastCommand = new ShowToastCommand(msg);
        viewCommands.beforeApply(showToastCommand);

        if (hasNotView()) return;

        for (WorkoutView mViewCommand : views) {
            mViewCommand.showToast(msg);
        }

        viewCommands.afterApply(showToastCommand);
    }

    @Override
    public void showToast(int msg) {
        ShowToast1Command showToast1Command = new ShowToast1Command(msg);
        viewCommands.beforeApply(showToast1Command);

        if (hasNotView()) return;

        for (WorkoutView mViewCommand : views) {
            mViewCommand.showToast(msg);
        }

        viewCommands.afterApply(showToast1Command);
    }

    @Override
    public void setProgressDialog(boolean set) {
        SetProgressDialogCommand setProgressDialogCommand = new SetProgressDialogCommand(set);
        viewCommands.beforeApply(setProgressDialogCommand);

        if (hasNotView()) return;

        for (WorkoutView mViewCommand : views) {
            mViewCommand.setProgressDialog(set);
        }

        viewCommands.afterApply(setProgressDialogCommand);
    }

    public class FinishViewCommand extends ViewCommand<WorkoutView> {
        FinishViewCommand() {
            super("finishView", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(WorkoutView mViewCommand) {
            mViewCommand.finishView();
        }
    }

    public class ShowToastCommand extends ViewCommand<WorkoutView> {
        /**
         * Keeps the message text so that apply can deliver it later to a view that attaches
         * afterwards.
         */
        public final String arg0;

        ShowToastCommand(String arg0) {
            super("showToast", OneExecutionStateStrategy.class);
            this.arg0 = arg0;
        }

        @Override
        public void apply(WorkoutView mViewCommand) {
            mViewCommand.showToast(arg0);
        }
    }

    public class ShowToast1Command extends ViewCommand<WorkoutView> {
        public final int arg0;

        ShowToast1Command(int arg0) {
            // Uses the same command name "showToast" as the String variant, and only the class and
            // the arg0 type differ.
            super("showToast", OneExecutionStateStrategy.class);
            this.arg0 = arg0;
        }

        @Override
        public void apply(WorkoutView mViewCommand) {
            mViewCommand.showToast(arg0);
        }
    }

    public class SetProgressDialogCommand extends ViewCommand<WorkoutView> {
        public final boolean arg0;

        SetProgressDialogCommand(boolean arg0) {
            super("setProgressDialog", OneExecutionStateStrategy.class);
            this.arg0 = arg0;
        }

        @Override
        public void apply(WorkoutView mViewCommand) {
            mViewCommand.setProgressDialog(arg0);
        }
    }
}
