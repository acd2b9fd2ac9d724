/*
 * Records each call the presenter makes on the training-programs screen as a Moxy command and
 * relays it to whichever views are attached, so a view that attaches later still receives what it
 * missed. Each interface method builds a command, passes it to the inherited viewCommands queue
 * through beforeApply, forwards the call to every attached view, then calls afterApply. The
 * strategy class given to each command's constructor decides whether the command stays queued.
 * One-shot commands are dropped once delivered. Collapse, expand and the two clickability commands
 * keep only their latest copy, which is replayed whenever a view reattaches.
 */
package com.teldebex.prt.ui.activities.home.training_programs;

import com.teldebex.prt.model.Session;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

/**
 * All methods share the inherited views set and viewCommands queue, and each one keeps the same
 * order: build, beforeApply, deliver, afterApply. A new method must keep that order, or queued
 * commands are lost or replayed twice.
 */
public class TrainingProgramsView$$State extends MvpViewState<TrainingProgramsView> implements TrainingProgramsView {
    @Override
    public void collapseView(int collapsingProgramPosition, boolean shouldCollapseAllPrograms) {
        CollapseViewCommand collapseViewCommand
                = new CollapseViewCommand(collapsingProgramPosition, shouldCollapseAllPrograms);
        // beforeApply runs before the view check so the strategy can update the queue even when
        // nothing is attached. With AddToEndSingleStrategy it drops any earlier "collapseView"
        // command and appends this one.
        viewCommands.beforeApply(collapseViewCommand);

        // With no view attached the method returns here and afterApply is never called for this
        // command. The command stays queued and is applied when a view attaches.
        if (hasNotView()) return;

        // Each attached view receives the same two arguments; nothing but the command object keeps
        // them.
        for (TrainingProgramsView mView : views) {
            mView.collapseView(collapsingProgramPosition, shouldCollapseAllPrograms);
        }

        // For AddToEndSingleStrategy, afterApply leaves the command in the queue, so a recreated
        // view replays the latest collapse with the same position and flag.
        viewCommands.afterApply(collapseViewCommand);
    }

    /**
     * The "expandView" tag differs from "collapseView", so a queued expand and a queued collapse
     * can coexist and replay in issue order. Example: expand(2) then collapse(2) leaves
     * [expand(2), collapse(2)]. A later expand(3) removes expand(2), leaving [collapse(2),
     * expand(3)].
     */
    @Override
    public void expandView(int expandingProgramPosition, boolean shouldCollapseAllPrograms) {
        ExpandViewCommand expandViewCommand
                = new ExpandViewCommand(expandingProgramPosition, shouldCollapseAllPrograms);
        viewCommands.beforeApply(expandViewCommand);

        if (hasNotView()) return;

        for (TrainingProgramsView mView : views) {
            mView.expandView(expandingProgramPosition, shouldCollapseAllPrograms);
        }

        viewCommands.afterApply(expandViewCommand);
    }

    /**
     * Only the latest enableProgramsClick survives in the queue, and a reattaching view receives
     * that same animationDuration again.
     */
    @Override
    public void enableProgramsClick(int animationDuration) {
        EnableProgramsClickCommand enableProgramsClickCommand
                = new EnableProgramsClickCommand(animationDuration);
        viewCommands.beforeApply(enableProgramsClickCommand);

        if (hasNotView()) return;

        for (TrainingProgramsView mView : views) {
            mView.enableProgramsClick(animationDuration);
        }

        viewCommands.afterApply(enableProgramsClickCommand);
    }

    /**
     * Only the last value is kept. For example, setProgramsClickable(false) followed by
     * setProgramsClickable(true) leaves just the true command for replay. Its tag differs from
     * enableProgramsClick's, so both kinds can sit in the queue together.
     */
    @Override
    public void setProgramsClickable(boolean enable) {
        SetProgramsClickableCommand setProgramsClickableCommand
                = new SetProgramsClickableCommand(enable);
        viewCommands.beforeApply(setProgramsClickableCommand);

        if (hasNotView()) return;

        for (TrainingProgramsView mView : views) {
            mView.setProgramsClickable(enable);
        }

        viewCommands.afterApply(setProgramsClickableCommand);
    }

    /**
     * One-shot: the command holds the holder reference until it is delivered. If no view is
     * attached, the update waits in the queue and runs once on the next attach.
     */
    @Override
    public void updateProgram(ProgramHolder holder) {
        UpdateProgramCommand updateProgramCommand
                = new UpdateProgramCommand(holder);
        viewCommands.beforeApply(updateProgramCommand);

        if (hasNotView()) return;

        for (TrainingProgramsView mView : views) {
            mView.updateProgram(holder);
        }

        viewCommands.afterApply(updateProgramCommand);
    }

    /**
     * A scroll issued while detached runs once when a view attaches and is not repeated after
     * later recreations, because afterApply removes one-shot commands.
     */
    @Override
    public void scrollProgramTo(int programPosition, int yPartToScrollTo) {
        ScrollProgramToCommand scrollProgramToCommand
                = new ScrollProgramToCommand(programPosition, yPartToScrollTo);
        viewCommands.beforeApply(scrollProgramToCommand);

        if (hasNotView()) return;

        for (TrainingProgramsView mView : views) {
            mView.scrollProgramTo(programPosition, yPartToScrollTo);
        }

        viewCommands.afterApply(scrollProgramToCommand);
    }

    /**
     * The viewModel reference is kept in the command until delivery, so a start issued while
     * detached still reaches the next attached view exactly once.
     */
    @Override
    public void startProgram(SessionViewModel viewModel, int programPosition) {
        StartProgramCommand startProgramCommand
                = new StartProgramCommand(viewModel, programPosition);
        viewCommands.beforeApply(startProgramCommand);

        if (hasNotView()) return;

        for (TrainingProgramsView mView : views) {
            mView.startProgram(viewModel, programPosition);
        }

        viewCommands.afterApply(startProgramCommand);
    }

    /**
     * Like the other one-shot dialogs, this one is not shown again when a view is recreated after
     * it has already been delivered.
     */
    @Override
    public void showResetSessionDialog(SessionViewModel session, int adapterPosition) {
        ShowResetSessionDialogCommand showResetSessionDialogCommand
                = new ShowResetSessionDialogCommand(session, adapterPosition);
        viewCommands.beforeApply(showResetSessionDialogCommand);

        if (hasNotView()) return;

        for (TrainingProgramsView mView : views) {
            mView.showResetSessionDialog(session, adapterPosition);
        }

        viewCommands.afterApply(showResetSessionDialogCommand);
    }

    @Override
    public void showResetProgramDialog(int adapterPosition) {
        ShowResetProgramDialogCommand showResetProgramDialogCommand
                = new ShowResetProgramDialogCommand(adapterPosition);
        viewCommands.beforeApply(showResetProgramDialogCommand);

        if (hasNotView()) return;

        for (TrainingProgramsView mView : views) {
            mView.showResetProgramDialog(adapterPosition);
        }

        viewCommands.afterApply(showResetProgramDialogCommand);
    }

    /**
     * One-shot: the position is delivered once, to whichever views are attached at call time, or
     * to the next attached view.
     */
    @Override
    public void startPromoActivity(int position) {
        StartPromoActivityCommand startPromoActivityCommand
                = new StartPromoActivityCommand(position);
        viewCommands.beforeApply(startPromoActivityCommand);

        if (hasNotView()) return;

        for (TrainingProgramsView mView : views) {
            mView.startPromoActivity(position);
        }

        viewCommands.afterApply(startPromoActivityCommand);
    }

    /**
     * Follows the same one-shot path as updateProgram, but under its own "unlockProgram" tag.
     */
    @Override
    public void unlockProgram(ProgramHolder holder) {
        UnlockProgramCommand unlockProgramCommand
                = new UnlockProgramCommand(holder);
        viewCommands.beforeApply(unlockProgramCommand);

        if (hasNotView()) return;

        for (TrainingProgramsView mView : views) {
            mView.unlockProgram(holder);
        }

        viewCommands.afterApply(unlockProgramCommand);
    }

    /**
     * The config value is passed through unchanged to each view; the queue logic does not read it.
     */
    @Override
    public void showLocationDialog(int config) {
        ShowLocationDialogCommand showLocationDialogCommand
                = new ShowLocationDialogCommand(config);
        viewCommands.beforeApply(showLocationDialogCommand);

        if (hasNotView()) return;

        for (TrainingProgramsView mView : views) {
            mView.showLocationDialog(config);
        }

        viewCommands.afterApply(showLocationDialogCommand);
    }

    /**
     * proDrillId is a long, carried through the command and passed unchanged to each view.
     */
    @Override
    public void showPlayListDialog(long proDrillId) {
        ShowPlayListDialogCommand showPlayListDialogCommand
                = new ShowPlayListDialogCommand(proDrillId);
        viewCommands.beforeApply(showPlayListDialogCommand);

        if (hasNotView()) return;

        for (TrainingProgramsView mView : views) {
            mView.showPlayListDialog(proDrillId);
        }

        viewCommands.afterApply(showPlayListDialogCommand);
    }

    /**
     * Three values are captured so that a request made while detached can be delivered intact on
     * the next attach.
     */
    @Override
    public void showAllowGpsScreen(int adapterPosition, int position, Session session) {
        ShowAllowGpsScreenCommand showAllowGpsScreenCommand
                = new ShowAllowGpsScreenCommand(adapterPosition, position, session);
        viewCommands.beforeApply(showAllowGpsScreenCommand);

        if (hasNotView()) return;

        for (TrainingProgramsView mView : views) {
            mView.showAllowGpsScreen(adapterPosition, position, session);
        }

        viewCommands.afterApply(showAllowGpsScreenCommand);
    }

    /**
     * Same one-shot path as showAllowGpsScreen, but under its own command class and tag.
     */
    @Override
    public void showAllowAccelerometerScreen(int adapterPosition, int position, Session session) {
        ShowAllowAccelerometerScreenCommand showAllowAccelerometerScreenCommand
                = new ShowAllowAccelerometerScreenCommand(adapterPosition, position, session);
        viewCommands.beforeApply(showAllowAccelerometerScreenCommand);

        if (hasNotView()) return;

        for (TrainingProgramsView mView : views) {
            mView.showAllowAccelerometerScreen(adapterPosition, position, session);
        }

        viewCommands.afterApply(showAllowAccelerometerScreenCommand);
    }

    /**
     * Queued like any one-shot command, so a finish requested while detached still reaches the
     * next attached view.
     */
    @Override
    public void finishView() {
        FinishViewCommand finishViewCommand
                = new FinishViewCommand();
        viewCommands.beforeApply(finishViewCommand);

        if (hasNotView()) return;

        for (TrainingProgramsView mView : views) {
            mView.finishView();
        }

        viewCommands.afterApply(finishViewCommand);
    }

    /**
     * The String overload uses the command tag "showToast", which it shares with the int overload
     * below.
     */
    @Override
    public void showToast(String string) {
        ShowToastCommand showToastCommand
                = new ShowToastCommand(string);
        viewCommands.beforeApply(showToastCommand);

        if (hasNotView()) return;

        for (TrainingProgramsView mView : views) {
            mView.showToast(string);
        }

        viewCommands.afterApply(showToastCommand);
    }

    /**
     * ShowToast1Command is the int overload's command; the digit only separates its class name
     * from the String version, and both use the tag "showToast".
     */
    @Override
    public void showToast(int stringId) {
        ShowToast1Command showToast1Command
                = new ShowToast1Command(stringId);
        viewCommands.beforeApply(showToast1Command);

        if (hasNotView()) return;

        for (TrainingProgramsView mView : views) {
            mView.showToast(stringId);
        }

        viewCommands.afterApply(showToast1Command);
    }

    /**
     * One-shot, so a progress dialog shown before a view is recreated is not restored by replay;
     * the recreated view gets only undelivered calls.
     */
    @Override
    public void setProgressDialog(boolean show) {
        SetProgressDialogCommand setProgressDialogCommand
                = new SetProgressDialogCommand(show);
        viewCommands.beforeApply(setProgressDialogCommand);

        if (hasNotView()) return;

        for (TrainingProgramsView mView : views) {
            mView.setProgressDialog(show);
        }

        viewCommands.afterApply(setProgressDialogCommand);
    }

    /**
     * Each nested command captures one call's arguments in final fields; apply repeats that call
     * on a given view during replay.
     */
    public class SetProgressDialogCommand extends ViewCommand<TrainingProgramsView> {
        public final boolean show;

        SetProgressDialogCommand(boolean show) {
            // The tag string and strategy class handed to super are what the queue uses to match
            // and keep or remove this command.
            super("setProgressDialog", OneExecutionStateStrategy.class);

            this.show = show;
        }

        @Override
        public void apply(TrainingProgramsView mView) {
            mView.setProgressDialog(show);
        }
    }

    /**
     * Holds the resource-id form of showToast; apply calls the int overload.
     */
    public class ShowToast1Command extends ViewCommand<TrainingProgramsView> {
        public final int stringId;

        ShowToast1Command(int stringId) {
            super("showToast", OneExecutionStateStrategy.class);

            this.stringId = stringId;
        }

        @Override
        public void apply(TrainingProgramsView mView) {
            mView.showToast(stringId);
        }
    }

    /**
     * Holds the text form of showToast; apply calls the String overload.
     */
    public class ShowToastCommand extends ViewCommand<TrainingProgramsView> {
        public final String string;

        ShowToastCommand(String string) {
            super("showToast", OneExecutionStateStrategy.class);

            this.string = string;
        }

        @Override
        public void apply(TrainingProgramsView mView) {
            mView.showToast(string);
        }
    }

    /**
     * Carries no arguments; the tag and strategy alone control its queuing.
     */
    public class FinishViewCommand extends ViewCommand<TrainingProgramsView> {
        FinishViewCommand() {
            super("finishView", OneExecutionStateStrategy.class);

        }

        @Override
        public void apply(TrainingProgramsView mView) {
            mView.finishView();
        }
    }

    /**
     * Fields mirror the three arguments in the same order as the method signature, and apply
     * passes them back in that order.
     */
    public class ShowAllowAccelerometerScreenCommand extends ViewCommand<TrainingProgramsView> {
        public final int adapterPosition;
        public final int position;
        public final Session session;

        ShowAllowAccelerometerScreenCommand(int adapterPosition, int position, Session session) {
            super("showAllowAccelerometerScreen", OneExecutionStateStrategy.class);

            this.adapterPosition = adapterPosition;
            this.position = position;
            this.session = session;
        }

        @Override
        public void apply(TrainingProgramsView mView) {
            mView.showAllowAccelerometerScreen(adapterPosition, position, session);
        }
    }

    /**
     * Apply passes the fields to the view in the same order the constructor received them.
     */
    public class ShowAllowGpsScreenCommand extends ViewCommand<TrainingProgramsView> {
        public final int adapterPosition;
        public final int position;
        public final Session session;

        ShowAllowGpsScreenCommand(int adapterPosition, int position, Session session) {
            super("showAllowGpsScreen", OneExecutionStateStrategy.class);

            this.adapterPosition = adapterPosition;
            this.position = position;
            this.session = session;
        }

        @Override
        public void apply(TrainingProgramsView mView) {
            mView.showAllowGpsScreen(adapterPosition, position, session);
        }
    }

    /**
     * Stores the long id unchanged for apply.
     */
    public class ShowPlayListDialogCommand extends ViewCommand<TrainingProgramsView> {
        public final long proDrillId;

        ShowPlayListDialogCommand(long proDrillId) {
            super("showPlayListDialog", OneExecutionStateStrategy.class);

            this.proDrillId = proDrillId;
        }

        @Override
        public void apply(TrainingProgramsView mView) {
            mView.showPlayListDialog(proDrillId);
        }
    }

    /**
     * Stores the config int unchanged for apply.
     */
    public class ShowLocationDialogCommand extends ViewCommand<TrainingProgramsView> {
        public final int config;

        ShowLocationDialogCommand(int config) {
            super("showLocationDialog", OneExecutionStateStrategy.class);

            this.config = config;
        }

        @Override
        public void apply(TrainingProgramsView mView) {
            mView.showLocationDialog(config);
        }
    }

    /**
     * The stored holder is the same object passed to unlockProgram, not a copy made here.
     */
    public class UnlockProgramCommand extends ViewCommand<TrainingProgramsView> {
        public final ProgramHolder holder;

        UnlockProgramCommand(ProgramHolder holder) {
            super("unlockProgram", OneExecutionStateStrategy.class);

            this.holder = holder;
        }

        @Override
        public void apply(TrainingProgramsView mView) {
            mView.unlockProgram(holder);
        }
    }

    /**
     * Apply replays the single stored position.
     */
    public class StartPromoActivityCommand extends ViewCommand<TrainingProgramsView> {
        public final int position;

        StartPromoActivityCommand(int position) {
            super("startPromoActivity", OneExecutionStateStrategy.class);

            this.position = position;
        }

        @Override
        public void apply(TrainingProgramsView mView) {
            mView.startPromoActivity(position);
        }
    }

    /**
     * Field name adapterPosition matches the state method's parameter; apply passes it as the only
     * argument.
     */
    public class ShowResetProgramDialogCommand extends ViewCommand<TrainingProgramsView> {
        public final int adapterPosition;

        ShowResetProgramDialogCommand(int adapterPosition) {
            super("showResetProgramDialog", OneExecutionStateStrategy.class);

            this.adapterPosition = adapterPosition;
        }

        @Override
        public void apply(TrainingProgramsView mView) {
            mView.showResetProgramDialog(adapterPosition);
        }
    }

    /**
     * Fields are stored in the same order as the showResetSessionDialog arguments and replayed in
     * that order.
     */
    public class ShowResetSessionDialogCommand extends ViewCommand<TrainingProgramsView> {
        public final SessionViewModel session;
        public final int adapterPosition;

        ShowResetSessionDialogCommand(SessionViewModel session, int adapterPosition) {
            super("showResetSessionDialog", OneExecutionStateStrategy.class);

            this.session = session;
            this.adapterPosition = adapterPosition;
        }

        @Override
        public void apply(TrainingProgramsView mView) {
            mView.showResetSessionDialog(session, adapterPosition);
        }
    }

    /**
     * Stores the viewModel reference and position for one delivery.
     */
    public class StartProgramCommand extends ViewCommand<TrainingProgramsView> {
        public final SessionViewModel viewModel;
        public final int programPosition;

        StartProgramCommand(SessionViewModel viewModel, int programPosition) {
            super("startProgram", OneExecutionStateStrategy.class);

            this.viewModel = viewModel;
            this.programPosition = programPosition;
        }

        @Override
        public void apply(TrainingProgramsView mView) {
            mView.startProgram(viewModel, programPosition);
        }
    }

    /**
     * Both ints are replayed unchanged.
     */
    public class ScrollProgramToCommand extends ViewCommand<TrainingProgramsView> {
        public final int programPosition;
        public final int yPartToScrollTo;

        ScrollProgramToCommand(int programPosition, int yPartToScrollTo) {
            super("scrollProgramTo", OneExecutionStateStrategy.class);

            this.programPosition = programPosition;
            this.yPartToScrollTo = yPartToScrollTo;
        }

        @Override
        public void apply(TrainingProgramsView mView) {
            mView.scrollProgramTo(programPosition, yPartToScrollTo);
        }
    }

    /**
     * The stored holder is replayed as-is to the view.
     */
    public class UpdateProgramCommand extends ViewCommand<TrainingProgramsView> {
        public final ProgramHolder holder;

        UpdateProgramCommand(ProgramHolder holder) {
            super("updateProgram", OneExecutionStateStrategy.class);

            this.holder = holder;
        }

        @Override
        public void apply(TrainingProgramsView mView) {
            mView.updateProgram(holder);
        }
    }

    /**
     * Unlike the commands above, this one is created with AddToEndSingleStrategy, matching the
     * interface annotation; the two must agree.
     */
    public class SetProgramsClickableCommand extends ViewCommand<TrainingProgramsView> {
        public final boolean enable;

        SetProgramsClickableCommand(boolean enable) {
            super("setProgramsClickable", AddToEndSingleStrategy.class);

            this.enable = enable;
        }

        @Override
        public void apply(TrainingProgramsView mView) {
            mView.setProgramsClickable(enable);
        }
    }

    /**
     * AddToEndSingleStrategy keeps at most one command tagged "enableProgramsClick" in the queue.
     */
    public class EnableProgramsClickCommand extends ViewCommand<TrainingProgramsView> {
        public final int animationDuration;

        EnableProgramsClickCommand(int animationDuration) {
            super("enableProgramsClick", AddToEndSingleStrategy.class);

            this.animationDuration = animationDuration;
        }

        @Override
        public void apply(TrainingProgramsView mView) {
            mView.enableProgramsClick(animationDuration);
        }
    }

    /**
     * The strategy here must match the annotation on expandView in the interface, or replay
     * behaviour changes.
     */
    public class ExpandViewCommand extends ViewCommand<TrainingProgramsView> {
        public final int expandingProgramPosition;
        public final boolean shouldCollapseAllPrograms;

        ExpandViewCommand(int expandingProgramPosition, boolean shouldCollapseAllPrograms) {
            super("expandView", AddToEndSingleStrategy.class);

            this.expandingProgramPosition = expandingProgramPosition;
            this.shouldCollapseAllPrograms = shouldCollapseAllPrograms;
        }

        @Override
        public void apply(TrainingProgramsView mView) {
            mView.expandView(expandingProgramPosition, shouldCollapseAllPrograms);
        }
    }

    /**
     * At most one "collapseView" command stays queued; a newer call replaces it and moves it to
     * the end of the queue.
     */
    public class CollapseViewCommand extends ViewCommand<TrainingProgramsView> {
        public final int collapsingProgramPosition;
        public final boolean shouldCollapseAllPrograms;

        CollapseViewCommand(int collapsingProgramPosition, boolean shouldCollapseAllPrograms) {
            super("collapseView", AddToEndSingleStrategy.class);

            this.collapsingProgramPosition = collapsingProgramPosition;
            this.shouldCollapseAllPrograms = shouldCollapseAllPrograms;
        }

        @Override
        public void apply(TrainingProgramsView mView) {
            mView.collapseView(collapsingProgramPosition, shouldCollapseAllPrograms);
        }
    }
}
