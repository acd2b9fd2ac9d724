/*
 * Stands in front of every attached BaseHomeView, so presenter calls are recorded as command
 * objects and applied to the real views. Each method wraps its arguments in a command and hands it
 * to the queue. It returns early when no view is attached; otherwise it calls the same method on
 * each attached view and then lets the strategy act on the delivered command. All eight commands
 * use OneExecutionStateStrategy, so a command is kept only until it has reached a view once, and a
 * later reattach does not replay it.
 */
package com.teldebex.prt.ui.activities.home.common;

import com.teldebex.prt.model.Session;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

public class BaseHomeView$$State extends MvpViewState<BaseHomeView> implements BaseHomeView {

	@Override
	public void showLocationDialog(int location) {
		ShowLocationDialogCommand showLocationDialogCommand = new ShowLocationDialogCommand(location);
		// The command is recorded before the view check, so a call made while nothing is attached
		// is still queued and reaches the next view that attaches.
		viewCommands.beforeApply(showLocationDialogCommand);

		// With no view attached, afterApply is skipped, which leaves the command in the queue for
		// that later delivery.
		if (hasNotView()) {
			return;
		}

		for (BaseHomeView view : this.views) {
			view.showLocationDialog(location);
		}

		// Only after delivery does the one-execution strategy drop the command, so the dialog is
		// not opened a second time.
		viewCommands.afterApply(showLocationDialogCommand);
	}

	@Override
	public void showPlayListDialog(long playListId) {
		ShowPlayListDialogCommand showPlayListDialogCommand = new ShowPlayListDialogCommand(playListId);
		// Same sequence as showLocationDialog: a playlist picker requested while detached opens
		// once on the next attach.
		viewCommands.beforeApply(showPlayListDialogCommand);

		if (hasNotView()) {
			return;
		}

		for (BaseHomeView view : this.views) {
			view.showPlayListDialog(playListId);
		}

		viewCommands.afterApply(showPlayListDialogCommand);
	}

	@Override
	public void showAllowGpsScreen(int location, int status, Session session) {
		ShowAllowGpsScreenCommand showAllowGpsScreenCommand = new ShowAllowGpsScreenCommand(location, status, session);
		// The session object is held by reference in the queued command until it is delivered.
		viewCommands.beforeApply(showAllowGpsScreenCommand);

		if (hasNotView()) {
			return;
		}

		for (BaseHomeView view : this.views) {
			view.showAllowGpsScreen(location, status, session);
		}

		viewCommands.afterApply(showAllowGpsScreenCommand);
	}

	@Override
	public void showAllowAccelerometerScreen(int location, int status, Session session) {
		ShowAllowAccelerometerScreenCommand showAllowAccelerometerScreenCommand = new ShowAllowAccelerometerScreenCommand(location, status, session);
		viewCommands.beforeApply(showAllowAccelerometerScreenCommand);

		if (hasNotView()) {
			return;
		}

		for (BaseHomeView view : this.views) {
			view.showAllowAccelerometerScreen(location, status, session);
		}

		viewCommands.afterApply(showAllowAccelerometerScreenCommand);
	}

	@Override
	public void finishView() {
		FinishViewCommand finishViewCommand = new FinishViewCommand();
		// A finish requested while no view is attached still runs once when a view attaches.
		viewCommands.beforeApply(finishViewCommand);

		if (hasNotView()) {
			return;
		}

		for (BaseHomeView view : this.views) {
			view.finishView();
		}

		viewCommands.afterApply(finishViewCommand);
	}

	@Override
	public void showToast(String message) {
		ShowToastCommand showToastCommand = new ShowToastCommand(message);
		viewCommands.beforeApply(showToastCommand);

		if (hasNotView()) {
			return;
		}

		for (BaseHomeView view : this.views) {
			view.showToast(message);
		}

		viewCommands.afterApply(showToastCommand);
	}

	@Override
	public void showToast(int messageResId) {
		// Overload for a string resource id; it has its own command class but the same "showToast"
		// tag as the text variant.
		ShowToast1Command showToast1Command = new ShowToast1Command(messageResId);
		viewCommands.beforeApply(showToast1Command);

		if (hasNotView()) {
			return;
		}

		for (BaseHomeView view : this.views) {
			view.showToast(messageResId);
		}

		viewCommands.afterApply(showToast1Command);
	}

	@Override
	public void setProgressDialog(boolean show) {
		SetProgressDialogCommand setProgressDialogCommand = new SetProgressDialogCommand(show);
		viewCommands.beforeApply(setProgressDialogCommand);

		if (hasNotView()) {
			return;
		}

		for (BaseHomeView view : this.views) {
			view.setProgressDialog(show);
		}

		viewCommands.afterApply(setProgressDialogCommand);
	}

	/**
	 * Captures the location at call time so that apply can replay it on a view that attaches
	 * later.
	 */
	public class ShowLocationDialogCommand extends ViewCommand<BaseHomeView> {
		public final int location;

		ShowLocationDialogCommand(int location) {
			// The tag names the view method, and the strategy class decides how long the queue
			// keeps this command.
			super("showLocationDialog", OneExecutionStateStrategy.class);
			this.location = location;
		}

		@Override
		public void apply(BaseHomeView mvpView) {
			mvpView.showLocationDialog(location);
		}
	}

	public class ShowPlayListDialogCommand extends ViewCommand<BaseHomeView> {
		public final long playListId;

		ShowPlayListDialogCommand(long playListId) {
			super("showPlayListDialog", OneExecutionStateStrategy.class);
			this.playListId = playListId;
		}

		@Override
		public void apply(BaseHomeView mvpView) {
			mvpView.showPlayListDialog(playListId);
		}
	}

	/**
	 * Carries all three arguments so the permission screen can be opened later with the same
	 * values.
	 */
	public class ShowAllowGpsScreenCommand extends ViewCommand<BaseHomeView> {
		public final int location;
		public final int status;
		public final Session session;

		ShowAllowGpsScreenCommand(int location, int status, Session session) {
			super("showAllowGpsScreen", OneExecutionStateStrategy.class);
			this.location = location;
			this.status = status;
			this.session = session;
		}

		@Override
		public void apply(BaseHomeView mvpView) {
			mvpView.showAllowGpsScreen(location, status, session);
		}
	}

	public class ShowAllowAccelerometerScreenCommand extends ViewCommand<BaseHomeView> {
		public final int location;
		public final int status;
		public final Session session;

		ShowAllowAccelerometerScreenCommand(int location, int status, Session session) {
			super("showAllowAccelerometerScreen", OneExecutionStateStrategy.class);
			this.location = location;
			this.status = status;
			this.session = session;
		}

		@Override
		public void apply(BaseHomeView mvpView) {
			mvpView.showAllowAccelerometerScreen(location, status, session);
		}
	}

	/**
	 * Takes no arguments; apply only asks the view to finish.
	 */
	public class FinishViewCommand extends ViewCommand<BaseHomeView> {
		FinishViewCommand() {
			super("finishView", OneExecutionStateStrategy.class);
		}

		@Override
		public void apply(BaseHomeView mvpView) {
			mvpView.finishView();
		}
	}

	public class ShowToastCommand extends ViewCommand<BaseHomeView> {
		public final String message;

		ShowToastCommand(String message) {
			super("showToast", OneExecutionStateStrategy.class);
			this.message = message;
		}

		@Override
		public void apply(BaseHomeView mvpView) {
			mvpView.showToast(message);
		}
	}

	public class ShowToast1Command extends ViewCommand<BaseHomeView> {
		public final int messageResId;

		ShowToast1Command(int messageResId) {
			super("showToast", OneExecutionStateStrategy.class);
			this.messageResId = messageResId;
		}

		@Override
		public void apply(BaseHomeView mvpView) {
			mvpView.showToast(messageResId);
		}
	}

	/**
	 * Each setProgressDialog call made while detached is queued with its own flag and applied in
	 * order on attach.
	 */
	public class SetProgressDialogCommand extends ViewCommand<BaseHomeView> {
		public final boolean show;

		SetProgressDialogCommand(boolean show) {
			super("setProgressDialog", OneExecutionStateStrategy.class);
			this.show = show;
		}

		@Override
		public void apply(BaseHomeView mvpView) {
			mvpView.setProgressDialog(show);
		}
	}
}
