/*
 * Records each HomeView call as a command object and forwards the call to every attached view.
 * Each method builds its command and passes it to viewCommands.beforeApply, so the command's
 * strategy updates the stored queue. It returns early when no view is attached; otherwise it calls
 * each view and then afterApply. Commands built with AddToEndSingleStrategy keep only the latest
 * call with their tag, to replay to a view that attaches later. OneExecutionStateStrategy commands
 * are removed once they have been delivered a single time. The nested command classes hold the
 * call arguments that apply passes back to a view.
 */
package com.teldebex.prt.ui.activities.home;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

public class HomeView$$State extends MvpViewState<HomeView> implements HomeView {

    @Override
    public void selectPage(int position) {
        SelectPageCommand selectPageCommand = new SelectPageCommand(position);
        // This runs before the attachment check, so with no view attached the command still enters
        // the queue. It is applied when a view attaches, which is how a page selection made while
        // no view exists still reaches the screen.
        viewCommands.beforeApply(selectPageCommand);

        // Returning here skips afterApply, so a one-execution command stays queued until the next
        // attach delivers it.
        if (hasNotView()) {
            return;
        }

        for (HomeView view : views) {
            view.selectPage(position);
        }

        // For OneExecutionStateStrategy this removes the command after delivery, so a view
        // attached later does not select the page a second time.
        viewCommands.afterApply(selectPageCommand);
    }

    public class SelectPageCommand extends ViewCommand<HomeView> {
        public final int page;

        SelectPageCommand(int page) {
            // The "selectPage" tag names the call, and the one-execution strategy delivers each
            // selection once rather than replaying it.
            super("selectPage", OneExecutionStateStrategy.class);
            this.page = page;
        }

        @Override
        public void apply(HomeView mvpView) {
            mvpView.selectPage(page);
        }
    }

    @Override
    public void unSelectPage(int position) {
        // This follows the same queue, attach check and afterApply order as selectPage, with its
        // own one-execution command.
        UnSelectPageCommand unSelectPageCommand = new UnSelectPageCommand(position);
        viewCommands.beforeApply(unSelectPageCommand);

        if (hasNotView()) {
            return;
        }

        for (HomeView view : views) {
            view.unSelectPage(position);
        }

        viewCommands.afterApply(unSelectPageCommand);
    }

    public class UnSelectPageCommand extends ViewCommand<HomeView> {
        public final int page;

        UnSelectPageCommand(int page) {
            super("unSelectPage", OneExecutionStateStrategy.class);
            this.page = page;
        }

        @Override
        public void apply(HomeView mvpView) {
            mvpView.unSelectPage(page);
        }
    }

    @Override
    public void reloadNavigationMenu() {
        ReloadNavigationMenuCommand reloadNavigationMenuCommand = new ReloadNavigationMenuCommand();
        viewCommands.beforeApply(reloadNavigationMenuCommand);

        if (hasNotView()) {
            return;
        }

        for (HomeView view : views) {
            view.reloadNavigationMenu();
        }

        viewCommands.afterApply(reloadNavigationMenuCommand);
    }

    public class ReloadNavigationMenuCommand extends ViewCommand<HomeView> {
        ReloadNavigationMenuCommand() {
            // Under AddToEndSingleStrategy repeated reload calls collapse to a single queued
            // entry, so a view that attaches later reloads the menu once.
            super("reloadNavigationMenu", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(HomeView mvpView) {
            mvpView.reloadNavigationMenu();
        }
    }

    @Override
    public void onSessionFinished(int program, int session) {
        OnSessionFinishedCommand onSessionFinishedCommand = new OnSessionFinishedCommand(program, session);
        viewCommands.beforeApply(onSessionFinishedCommand);

        if (hasNotView()) {
            return;
        }

        for (HomeView view : views) {
            view.onSessionFinished(program, session);
        }

        viewCommands.afterApply(onSessionFinishedCommand);
    }

    public class OnSessionFinishedCommand extends ViewCommand<HomeView> {
        /**
         * Both ids are kept so that a replay passes the same pair the presenter sent.
         */
        public final int program, session;

        OnSessionFinishedCommand(final int program, final int session) {
            // Only the latest pair survives in the queue. For example, calls with (2, 3) and then
            // (2, 4) leave just (2, 4) for a later view.
            super("onSessionFinished", AddToEndSingleStrategy.class);
            this.program = program;
            this.session = session;
        }

        @Override
        public void apply(HomeView mvpView) {
            mvpView.onSessionFinished(program, session);
        }
    }

    @Override
    public void onNewTrainingProgramIntent() {
        OnNewTrainingProgramIntentCommand onNewTrainingProgramIntentCommand = new OnNewTrainingProgramIntentCommand();
        viewCommands.beforeApply(onNewTrainingProgramIntentCommand);

        if (hasNotView()) {
            return;
        }

        for (HomeView view : views) {
            view.onNewTrainingProgramIntent();
        }

        viewCommands.afterApply(onNewTrainingProgramIntentCommand);
    }

    public class OnNewTrainingProgramIntentCommand extends ViewCommand<HomeView> {
        OnNewTrainingProgramIntentCommand() {
            // As with reloadNavigationMenu, only one pending new-intent notification is kept for a
            // view that attaches later.
            super("onNewTrainingProgramIntent", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(HomeView mvpView) {
            mvpView.onNewTrainingProgramIntent();
        }
    }

    @Override
    public void finishView() {
        FinishViewCommand finishViewCommand = new FinishViewCommand();
        viewCommands.beforeApply(finishViewCommand);

        if (hasNotView()) {
            return;
        }

        for (HomeView view : views) {
            view.finishView();
        }

        viewCommands.afterApply(finishViewCommand);
    }

    public class FinishViewCommand extends ViewCommand<HomeView> {
        FinishViewCommand() {
            // This is one-execution, so a view that attaches after delivery is not finished again.
            super("finishView", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(HomeView mvpView) {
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

        for (HomeView view : views) {
            view.showToast(message);
        }

        viewCommands.afterApply(showToastCommand);
    }

    public class ShowToastCommand extends ViewCommand<HomeView> {
        public final String message;

        ShowToastCommand(String message) {
            // Each text toast is shown once and is not replayed to a view that attaches later.
            super("showToast", OneExecutionStateStrategy.class);
            this.message = message;
        }

        @Override
        public void apply(HomeView mvpView) {
            mvpView.showToast(message);
        }
    }

    @Override
    public void showToast(int resId) {
        ShowToast1Command showToastCommand = new ShowToast1Command(resId);
        viewCommands.beforeApply(showToastCommand);

        if (hasNotView()) {
            return;
        }

        for (HomeView view : views) {
            view.showToast(resId);
        }

        viewCommands.afterApply(showToastCommand);
    }

    public class ShowToast1Command extends ViewCommand<HomeView> {
        public final int resId;

        ShowToast1Command(int resId) {
            // This shares the "showToast" tag with the String form but is a separate class, so the
            // resource id keeps its int type and still reaches the int overload on apply.
            super("showToast", OneExecutionStateStrategy.class);
            this.resId = resId;
        }

        @Override
        public void apply(HomeView mvpView) {
            mvpView.showToast(resId);
        }
    }

    @Override
    public void setProgressDialog(boolean show) {
        SetProgressDialogCommand setProgressDialogCommand = new SetProgressDialogCommand(show);
        viewCommands.beforeApply(setProgressDialogCommand);

        if (hasNotView()) {
            return;
        }

        for (HomeView view : views) {
            view.setProgressDialog(show);
        }

        viewCommands.afterApply(setProgressDialogCommand);
    }

    public class SetProgressDialogCommand extends ViewCommand<HomeView> {
        /**
         * This holds the setProgressDialog show argument under the name visible.
         */
        public final boolean visible;

        SetProgressDialogCommand(boolean visible) {
            super("setProgressDialog", OneExecutionStateStrategy.class);
            this.visible = visible;
        }

        @Override
        public void apply(HomeView mvpView) {
            mvpView.setProgressDialog(visible);
        }
    }
}
