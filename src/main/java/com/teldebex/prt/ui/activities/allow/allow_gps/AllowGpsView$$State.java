/*
 * Stands between AllowGpsPresenter and any attached AllowGpsView. Each view method packs its
 * arguments into a command, queues it with beforeApply, forwards the call to every attached view,
 * and then calls afterApply. Under OneExecutionStateStrategy, a command sent while no view is
 * attached waits in the queue and is applied once when a view attaches. A command that has already
 * been applied is dropped rather than replayed.
 */
package com.teldebex.prt.ui.activities.allow.allow_gps;

import com.teldebex.prt.model.Session;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

public class AllowGpsView$$State extends MvpViewState<AllowGpsView> implements AllowGpsView {

    @Override
    public void startTraining(final int trainingType,
                              final int location, final Session session
    ) {
        StartTrainingCommand startTrainingCommand = new StartTrainingCommand(trainingType, location, session);
        // Queued first, so a call made while the screen is detached is not lost.
        viewCommands.beforeApply(startTrainingCommand);

        // With no view attached, nothing is forwarded and afterApply is skipped, so the command
        // stays queued.
        if (this.hasNotView()) {
            return;
        }

        for (AllowGpsView view : this.views) {
            view.startTraining(trainingType, location, session);
        }

        // afterApply lets the strategy drop the command now that it has been delivered, so it is
        // not applied again on reattach.
        this.viewCommands.afterApply(startTrainingCommand);
    }

    @Override
    public void finishView() {
        FinishViewCommand finishViewCommand = new FinishViewCommand();
        // Finish is queued like the others, so a finish issued while detached still closes the
        // screen once a view attaches.
        viewCommands.beforeApply(finishViewCommand);

        if (this.hasNotView()) {
            return;
        }

        for (AllowGpsView view : this.views) {
            view.finishView();
        }

        this.viewCommands.afterApply(finishViewCommand);
    }

    @Override
    public void showToast(final String message) {
        ShowToastCommand showToastCommand = new ShowToastCommand(message);
        // Every method here follows the same queue, forward and release order; only the command
        // type changes.
        viewCommands.beforeApply(showToastCommand);

        if (this.hasNotView()) {
            return;
        }

        for (AllowGpsView view : this.views) {
            view.showToast(message);
        }

        this.viewCommands.afterApply(showToastCommand);
    }

    @Override
    public void showToast(final int messageResId) {
        // ShowToast1Command keeps the int resource-id overload apart from the String overload.
        ShowToast1Command showToastCommand = new ShowToast1Command(messageResId);
        viewCommands.beforeApply(showToastCommand);

        if (this.hasNotView()) {
            return;
        }

        for (AllowGpsView view : this.views) {
            view.showToast(messageResId);
        }

        this.viewCommands.afterApply(showToastCommand);
    }

    @Override
    public void setProgressDialog(final boolean show) {
        SetProgressDialogCommand setProgressDialogCommand = new SetProgressDialogCommand(show);
        viewCommands.beforeApply(setProgressDialogCommand);

        if (this.hasNotView()) {
            return;
        }

        for (AllowGpsView view : this.views) {
            view.setProgressDialog(show);
        }

        this.viewCommands.afterApply(setProgressDialogCommand);
    }

    /**
     * Captures the startTraining arguments so a delayed delivery uses the values from the original
     * call.
     */
    public class StartTrainingCommand extends ViewCommand<AllowGpsView> {
        public final int trainingType;
        public final int location;
        public final Session session;

        StartTrainingCommand(final int trainingType,
                             final int location, final Session session
        ) {
            // The tag names the view method and the strategy class governs how long the command
            // stays queued.
            super("startTraining", OneExecutionStateStrategy.class);
            this.trainingType = trainingType;
            this.location = location;
            this.session = session;
        }

        @Override
        public void apply(AllowGpsView mvpView) {
            mvpView.startTraining(trainingType, location, session);
        }
    }

    public class FinishViewCommand extends ViewCommand<AllowGpsView> {
        FinishViewCommand() {
            super("finishView", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(AllowGpsView mvpView) {
            mvpView.finishView();
        }
    }

    public class ShowToastCommand extends ViewCommand<AllowGpsView> {
        public final String message;

        ShowToastCommand(final String message) {
            super("showToast", OneExecutionStateStrategy.class);
            this.message = message;
        }

        @Override
        public void apply(AllowGpsView mvpView) {
            mvpView.showToast(message);
        }
    }

    /**
     * Uses the same showToast tag as ShowToastCommand but carries a resource id.
     */
    public class ShowToast1Command extends ViewCommand<AllowGpsView> {
        public final int messageResId;

        ShowToast1Command(final int messageResId) {
            super("showToast", OneExecutionStateStrategy.class);
            this.messageResId = messageResId;
        }

        @Override
        public void apply(AllowGpsView mvpView) {
            mvpView.showToast(messageResId);
        }
    }

    public class SetProgressDialogCommand extends ViewCommand<AllowGpsView> {
        public final boolean show;

        SetProgressDialogCommand(final boolean show) {
            super("setProgressDialog", OneExecutionStateStrategy.class);
            this.show = show;
        }

        @Override
        public void apply(AllowGpsView mvpView) {
            mvpView.setProgressDialog(show);
        }
    }
}
