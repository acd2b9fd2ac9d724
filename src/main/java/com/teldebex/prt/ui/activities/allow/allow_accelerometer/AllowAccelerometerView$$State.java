/*
 * Stands between the presenter and any attached AllowAccelerometerView. Each view method wraps its
 * arguments in a command object and passes it to the viewCommands queue, then forwards the call to
 * every attached view. Each command keeps its own arguments and an apply method, so the queue can
 * deliver it to a view that attaches later. All commands use OneExecutionStateStrategy, under
 * which Moxy delivers a command once and drops it after it has been applied.
 */
package com.teldebex.prt.ui.activities.allow.allow_accelerometer;

import com.teldebex.prt.model.Session;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

public class AllowAccelerometerView$$State extends MvpViewState<AllowAccelerometerView> implements AllowAccelerometerView {

    @Override
    public void startTraining(final int trainingType,
                              final int location, final Session session
    ) {
        StartTrainingCommand startTrainingCommand = new StartTrainingCommand(trainingType, location, session);
        // beforeApply comes first, so the command is queued even when the method returns early
        // below and can reach a view that attaches later.
        viewCommands.beforeApply(startTrainingCommand);

        // With no view attached, nothing is forwarded and afterApply is skipped, so the command
        // stays queued.
        if (this.hasNotView()) {
            return;
        }

        for (AllowAccelerometerView view : this.views) {
            view.startTraining(trainingType, location, session);
        }

        // afterApply lets the strategy drop the command now that the views have received it, so it
        // is not delivered again on reattach.
        this.viewCommands.afterApply(startTrainingCommand);
    }

    @Override
    public void finishView() {
        FinishViewCommand finishViewCommand = new FinishViewCommand();
        // Carries no arguments, so a queued finish replays the same way whenever it is applied.
        viewCommands.beforeApply(finishViewCommand);

        if (this.hasNotView()) {
            return;
        }

        for (AllowAccelerometerView view : this.views) {
            view.finishView();
        }

        this.viewCommands.afterApply(finishViewCommand);
    }

    @Override
    public void showToast(final String message) {
        ShowToastCommand showToastCommand = new ShowToastCommand(message);
        // The same queue-then-forward order holds for every method in this class; each differs
        // only in its command type.
        viewCommands.beforeApply(showToastCommand);

        if (this.hasNotView()) {
            return;
        }

        for (AllowAccelerometerView view : this.views) {
            view.showToast(message);
        }

        this.viewCommands.afterApply(showToastCommand);
    }

    @Override
    public void showToast(final int messageResId) {
        // ShowToast1Command keeps the resource-id overload apart from the String one, since both
        // share the showToast name.
        ShowToast1Command showToastCommand = new ShowToast1Command(messageResId);
        viewCommands.beforeApply(showToastCommand);

        if (this.hasNotView()) {
            return;
        }

        for (AllowAccelerometerView view : this.views) {
            view.showToast(messageResId);
        }

        this.viewCommands.afterApply(showToastCommand);
    }

    @Override
    public void setProgressDialog(final boolean show) {
        SetProgressDialogCommand setProgressDialogCommand = new SetProgressDialogCommand(show);
        // The show flag is stored in the command, so a view that attaches later gets the same true
        // or false value.
        viewCommands.beforeApply(setProgressDialogCommand);

        if (this.hasNotView()) {
            return;
        }

        for (AllowAccelerometerView view : this.views) {
            view.setProgressDialog(show);
        }

        this.viewCommands.afterApply(setProgressDialogCommand);
    }

    /**
     * Holds the startTraining arguments so a queued call is replayed with the values given at the
     * time of the call.
     */
    public class StartTrainingCommand extends ViewCommand<AllowAccelerometerView> {
        public final int trainingType;
        public final int location;
        public final Session session;

        StartTrainingCommand(final int trainingType,
                             final int location, final Session session
        ) {
            // The tag names the view method; the strategy class decides how long the command stays
            // in the queue.
            super("startTraining", OneExecutionStateStrategy.class);
            this.trainingType = trainingType;
            this.location = location;
            this.session = session;
        }

        @Override
        public void apply(AllowAccelerometerView mvpView) {
            mvpView.startTraining(trainingType, location, session);
        }
    }

    public class FinishViewCommand extends ViewCommand<AllowAccelerometerView> {
        FinishViewCommand() {
            super("finishView", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(AllowAccelerometerView mvpView) {
            mvpView.finishView();
        }
    }

    public class ShowToastCommand extends ViewCommand<AllowAccelerometerView> {
        public final String message;

        ShowToastCommand(final String message) {
            super("showToast", OneExecutionStateStrategy.class);
            this.message = message;
        }

        @Override
        public void apply(AllowAccelerometerView mvpView) {
            mvpView.showToast(message);
        }
    }

    /**
     * Shares the tag showToast with ShowToastCommand but holds an int resource id instead of a
     * String.
     */
    public class ShowToast1Command extends ViewCommand<AllowAccelerometerView> {
        public final int messageResId;

        ShowToast1Command(final int messageResId) {
            super("showToast", OneExecutionStateStrategy.class);
            this.messageResId = messageResId;
        }

        @Override
        public void apply(AllowAccelerometerView mvpView) {
            mvpView.showToast(messageResId);
        }
    }

    public class SetProgressDialogCommand extends ViewCommand<AllowAccelerometerView> {
        public final boolean show;

        SetProgressDialogCommand(final boolean show) {
            super("setProgressDialog", OneExecutionStateStrategy.class);
            this.show = show;
        }

        @Override
        public void apply(AllowAccelerometerView mvpView) {
            mvpView.setProgressDialog(show);
        }
    }
}
