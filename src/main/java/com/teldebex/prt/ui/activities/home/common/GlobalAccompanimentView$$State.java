/*
 * Stands in front of every attached GlobalAccompanimentView: each call becomes a command that is
 * queued and, when views are attached, applied to each of them. The two accompaniment updates use
 * AddToEndSingleStrategy, so the queue keeps only the newest location command and the newest
 * playlist command and replays them to any view that attaches later. The finish, toast and
 * progress calls are one-shot and are dropped once delivered.
 */
package com.teldebex.prt.ui.activities.home.common;

import android.graphics.drawable.Drawable;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

public class GlobalAccompanimentView$$State extends MvpViewState<GlobalAccompanimentView> implements GlobalAccompanimentView {

	@Override
	public void onLocationChanged(int location) {
		OnLocationChangedCommand onLocationChangedCommand = new OnLocationChangedCommand(location);
		// The command is queued before the view check, so the newest location survives a period
		// with no view and is replayed on attach.
		viewCommands.beforeApply(onLocationChangedCommand);

		if (hasNotView()) {
			return;
		}

		for (GlobalAccompanimentView view : this.views) {
			view.onLocationChanged(location);
		}

		// The add-to-end-single strategy keeps this command after delivery, ready for the next
		// view that attaches.
		viewCommands.afterApply(onLocationChangedCommand);
	}

	@Override
	public void onPlayListChanged(String name, Drawable icon, int location) {
		// Name, icon and location travel together, so a replay redraws the playlist control with a
		// matching set; a null icon from the presenter stays null.
		OnPlayListChangedCommand onPlayListChangedCommand = new OnPlayListChangedCommand(name, icon, location);
		viewCommands.beforeApply(onPlayListChangedCommand);

		if (hasNotView()) {
			return;
		}

		for (GlobalAccompanimentView view : this.views) {
			view.onPlayListChanged(name, icon, location);
		}

		viewCommands.afterApply(onPlayListChangedCommand);
	}

	@Override
	public void finishView() {
		FinishViewCommand finishViewCommand = new FinishViewCommand();
		// Unlike the two updates above, this one-shot command leaves the queue once it is
		// delivered.
		viewCommands.beforeApply(finishViewCommand);

		if (hasNotView()) {
			return;
		}

		for (GlobalAccompanimentView view : this.views) {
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

		for (GlobalAccompanimentView view : this.views) {
			view.showToast(message);
		}

		viewCommands.afterApply(showToastCommand);
	}

	@Override
	public void showToast(int messageResId) {
		ShowToast1Command showToast1Command = new ShowToast1Command(messageResId);
		viewCommands.beforeApply(showToast1Command);

		if (hasNotView()) {
			return;
		}

		for (GlobalAccompanimentView view : this.views) {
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

		for (GlobalAccompanimentView view : this.views) {
			view.setProgressDialog(show);
		}

		viewCommands.afterApply(setProgressDialogCommand);
	}

	public class OnLocationChangedCommand extends ViewCommand<GlobalAccompanimentView> {
		public final int location;

		OnLocationChangedCommand(int location) {
			// This strategy replaces the earlier command of the same kind, so a view that attaches
			// after several changes sees only the final location.
			super("onLocationChanged", AddToEndSingleStrategy.class);
			this.location = location;
		}

		@Override
		public void apply(GlobalAccompanimentView mvpView) {
			mvpView.onLocationChanged(location);
		}
	}

	public class OnPlayListChangedCommand extends ViewCommand<GlobalAccompanimentView> {
		public final String name;
		public final Drawable icon;
		public final int location;

		OnPlayListChangedCommand(String name, Drawable icon, int location) {
			// Same single-entry strategy: only the latest playlist name, icon and location are
			// replayed.
			super("onPlayListChanged", AddToEndSingleStrategy.class);
			this.name = name;
			this.icon = icon;
			this.location = location;
		}

		@Override
		public void apply(GlobalAccompanimentView mvpView) {
			mvpView.onPlayListChanged(name, icon, location);
		}
	}

	public class FinishViewCommand extends ViewCommand<GlobalAccompanimentView> {
		FinishViewCommand() {
			super("finishView", OneExecutionStateStrategy.class);
		}

		@Override
		public void apply(GlobalAccompanimentView mvpView) {
			mvpView.finishView();
		}
	}

	public class ShowToastCommand extends ViewCommand<GlobalAccompanimentView> {
		public final String message;

		ShowToastCommand(String message) {
			super("showToast", OneExecutionStateStrategy.class);
			this.message = message;
		}

		@Override
		public void apply(GlobalAccompanimentView mvpView) {
			mvpView.showToast(message);
		}
	}

	/**
	 * Toast by resource id; it shares the "showToast" tag with the text variant.
	 */
	public class ShowToast1Command extends ViewCommand<GlobalAccompanimentView> {
		public final int messageResId;

		ShowToast1Command(int messageResId) {
			super("showToast", OneExecutionStateStrategy.class);
			this.messageResId = messageResId;
		}

		@Override
		public void apply(GlobalAccompanimentView mvpView) {
			mvpView.showToast(messageResId);
		}
	}

	/**
	 * Delivered once and not replayed on a later attach, unlike the accompaniment updates.
	 */
	public class SetProgressDialogCommand extends ViewCommand<GlobalAccompanimentView> {
		public final boolean show;

		SetProgressDialogCommand(boolean show) {
			super("setProgressDialog", OneExecutionStateStrategy.class);
			this.show = show;
		}

		@Override
		public void apply(GlobalAccompanimentView mvpView) {
			mvpView.setProgressDialog(show);
		}
	}
}
