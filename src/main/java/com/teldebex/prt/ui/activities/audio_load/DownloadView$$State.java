/*
 * Relays DownloadView calls from a presenter to attached views as commands. Each method stores its
 * arguments in a command, queues it with viewCommands.beforeApply, calls every attached view, then
 * reports afterApply so the one-execution strategy drops it. With no view attached the method
 * returns after queuing, and the command waits for the next view to attach.
 */
package com.teldebex.prt.ui.activities.audio_load;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

@SuppressWarnings("ALL")
public class DownloadView$$State extends MvpViewState<DownloadView> implements DownloadView {

    @Override
    public void finishView() {
        FinishViewCommand finishViewCommand = new FinishViewCommand();
        // Queued before the view check so a finish asked for while no view is attached is not
        // lost.
        viewCommands.beforeApply(finishViewCommand);

        if (hasNotView()) {
            return;
        }

        for (DownloadView view : views) {
            view.finishView();
        }

        // Dropped from the queue here, so the finish is not replayed to a later view.
        viewCommands.afterApply(finishViewCommand);
    }

    @Override
    public void showToast(String text) {
        ShowToastCommand showToastCommand = new ShowToastCommand(text);
        // The text is kept in the command for replay to a view that attaches later.
        viewCommands.beforeApply(showToastCommand);

        if (hasNotView()) {
            return;
        }

        for (DownloadView view : views) {
            view.showToast(text);
        }

        viewCommands.afterApply(showToastCommand);
    }

    @Override
    public void showToast(int stringRes) {
        // Shares the showToast tag with the String overload but uses its own command class.
        ShowToast1Command showToast1Command = new ShowToast1Command(stringRes);
        viewCommands.beforeApply(showToast1Command);

        if (hasNotView()) {
            return;
        }

        for (DownloadView view : views) {
            view.showToast(stringRes);
        }

        viewCommands.afterApply(showToast1Command);
    }

    @Override
    public void setProgressDialog(boolean isVisible) {
        SetProgressDialogCommand setProgressDialogCommand = new SetProgressDialogCommand(isVisible);
        // The flag rides in the command, so a show or hide asked for with no view is applied once
        // when one attaches.
        viewCommands.beforeApply(setProgressDialogCommand);

        if (hasNotView()) {
            return;
        }

        for (DownloadView view : views) {
            view.setProgressDialog(isVisible);
        }

        viewCommands.afterApply(setProgressDialogCommand);
    }

    /**
     * Holds no data, since finishView takes none.
     */
    public class FinishViewCommand extends ViewCommand<DownloadView> {
        FinishViewCommand() {
            super("finishView", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(DownloadView mvpView) {
            mvpView.finishView();
        }
    }

    public class ShowToastCommand extends ViewCommand<DownloadView> {
        public final String text;

        ShowToastCommand(String text) {
            super("showToast", OneExecutionStateStrategy.class);
            this.text = text;
        }

        @Override
        public void apply(DownloadView mvpView) {
            mvpView.showToast(text);
        }
    }

    /**
     * Command for the resource-id overload of showToast.
     */
    public class ShowToast1Command extends ViewCommand<DownloadView> {
        public final int stringRes;

        ShowToast1Command(int stringRes) {
            super("showToast", OneExecutionStateStrategy.class);
            this.stringRes = stringRes;
        }

        @Override
        public void apply(DownloadView mvpView) {
            mvpView.showToast(stringRes);
        }
    }

    /**
     * Command that replays a progress dialog change to a view.
     */
    public class SetProgressDialogCommand extends ViewCommand<DownloadView> {
        public final boolean isVisible;

        SetProgressDialogCommand(boolean isVisible) {
            super("setProgressDialog", OneExecutionStateStrategy.class);
            this.isVisible = isVisible;
        }

        @Override
        public void apply(DownloadView mvpView) {
            mvpView.setProgressDialog(isVisible);
        }
    }
}
