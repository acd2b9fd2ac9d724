/*
 * Moxy view state for the profile screen. Each ProfileView call is wrapped in a command object,
 * recorded in the viewCommands queue, and then forwarded to every view currently attached.
 * Recording happens in beforeApply, before the attached-view check, so calls made while no view is
 * attached still land in the queue and can be replayed when one attaches. Each command class keeps
 * the call's arguments as final fields, along with a tag string and a strategy class. Its apply
 * method repeats the original call on one view. AddToEndSingleStrategy commands act as kept state,
 * while OneExecutionStateStrategy commands are meant to run once.
 */
package com.teldebex.prt.ui.activities.profile;

import android.graphics.Bitmap;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

public class ProfileView$$State extends MvpViewState<ProfileView> implements ProfileView
{
	@Override
	public void setName(String name)
	{
		// Each call builds a fresh command holding its own copy of the argument reference.
		SetNameCommand setNameCommand = new SetNameCommand(name);
		// Recorded first, so the call is kept even if the next line returns because nothing is
		// attached.
		this.viewCommands.beforeApply(setNameCommand);

		// With no view attached the method ends here and afterApply is not reached, so the command
		// waits in the queue for the next attach.
		if (hasNotView()) return;

		// Attached views get the call directly here, not through the command's apply.
		for (ProfileView view : this.views)
		{
			view.setName(name);
		}

		// Runs only after every attached view got the call; for OneExecutionStateStrategy commands
		// this is the step that lets the queue drop them, so they are not replayed on a later
		// attach.
		this.viewCommands.afterApply(setNameCommand);
	}

	@Override
	public void setAuthorizedState(boolean authorized)
	{
		SetAuthorizedStateCommand setAuthorizedStateCommand = new SetAuthorizedStateCommand(authorized);
		this.viewCommands.beforeApply(setAuthorizedStateCommand);

		if (hasNotView()) return;

		for (ProfileView view : this.views)
		{
			view.setAuthorizedState(authorized);
		}

		this.viewCommands.afterApply(setAuthorizedStateCommand);
	}

	@Override
	public void setMenuButtonVisible(boolean visible)
	{
		SetMenuButtonVisibleCommand setMenuButtonVisibleCommand = new SetMenuButtonVisibleCommand(visible);
		this.viewCommands.beforeApply(setMenuButtonVisibleCommand);

		if (hasNotView()) return;

		for (ProfileView view : this.views)
		{
			view.setMenuButtonVisible(visible);
		}

		this.viewCommands.afterApply(setMenuButtonVisibleCommand);
	}

	@Override
	public void showLogoutDialog()
	{
		ShowLogoutDialogCommand showLogoutDialogCommand = new ShowLogoutDialogCommand();
		this.viewCommands.beforeApply(showLogoutDialogCommand);

		if (hasNotView()) return;

		for (ProfileView view : this.views)
		{
			view.showLogoutDialog();
		}

		this.viewCommands.afterApply(showLogoutDialogCommand);
	}

	@Override
	public void openSignInScreen()
	{
		OpenSignInScreenCommand openSignInScreenCommand = new OpenSignInScreenCommand();
		this.viewCommands.beforeApply(openSignInScreenCommand);

		if (hasNotView()) return;

		for (ProfileView view : this.views)
		{
			view.openSignInScreen();
		}

		this.viewCommands.afterApply(openSignInScreenCommand);
	}

	@Override
	public void invalidateFragments()
	{
		InvalidateFragmentsCommand invalidateFragmentsCommand = new InvalidateFragmentsCommand();
		this.viewCommands.beforeApply(invalidateFragmentsCommand);

		if (hasNotView()) return;

		for (ProfileView view : this.views)
		{
			view.invalidateFragments();
		}

		this.viewCommands.afterApply(invalidateFragmentsCommand);
	}

	@Override
	public void setAvatar(String imageUrl)
	{
		SetAvatarCommand setAvatarCommand = new SetAvatarCommand(imageUrl);
		this.viewCommands.beforeApply(setAvatarCommand);

		if (hasNotView()) return;

		for (ProfileView view : this.views)
		{
			view.setAvatar(imageUrl);
		}

		this.viewCommands.afterApply(setAvatarCommand);
	}

	@Override
	public void setAvatar(Bitmap bitmap)
	{
		// The Bitmap overload gets its own command class, SetAvatar1Command, so the two setAvatar
		// variants stay distinct commands even though both use the tag "setAvatar".
		SetAvatar1Command setAvatar1Command = new SetAvatar1Command(bitmap);
		this.viewCommands.beforeApply(setAvatar1Command);

		if (hasNotView()) return;

		for (ProfileView view : this.views)
		{
			view.setAvatar(bitmap);
		}

		this.viewCommands.afterApply(setAvatar1Command);
	}

	@Override
	public void startPickPhoto()
	{
		StartPickPhotoCommand startPickPhotoCommand = new StartPickPhotoCommand();
		this.viewCommands.beforeApply(startPickPhotoCommand);

		if (hasNotView()) return;

		for (ProfileView view : this.views)
		{
			view.startPickPhoto();
		}

		this.viewCommands.afterApply(startPickPhotoCommand);
	}

	@Override
	public void showSaveDialog()
	{
		ShowSaveDialogCommand showSaveDialogCommand = new ShowSaveDialogCommand();
		this.viewCommands.beforeApply(showSaveDialogCommand);

		if (hasNotView()) return;

		for (ProfileView view : this.views)
		{
			view.showSaveDialog();
		}

		this.viewCommands.afterApply(showSaveDialogCommand);
	}

	@Override
	public void finishView()
	{
		FinishViewCommand finishViewCommand = new FinishViewCommand();
		this.viewCommands.beforeApply(finishViewCommand);

		if (hasNotView()) return;

		for (ProfileView view : this.views)
		{
			view.finishView();
		}

		this.viewCommands.afterApply(finishViewCommand);
	}

	@Override
	public void showToast(String message)
	{
		ShowToastCommand showToastCommand = new ShowToastCommand(message);
		this.viewCommands.beforeApply(showToastCommand);

		if (hasNotView()) return;

		for (ProfileView view : this.views)
		{
			view.showToast(message);
		}

		this.viewCommands.afterApply(showToastCommand);
	}

	@Override
	public void showToast(int message)
	{
		// The int overload uses ShowToast1Command, separate from the String toast's
		// ShowToastCommand, though both carry the tag "showToast".
		ShowToast1Command showToast1Command = new ShowToast1Command(message);
		this.viewCommands.beforeApply(showToast1Command);

		if (hasNotView()) return;

		for (ProfileView view : this.views)
		{
			view.showToast(message);
		}

		this.viewCommands.afterApply(showToast1Command);
	}

	@Override
	public void setProgressDialog(boolean show)
	{
		// Both showing and hiding are queued as one-shot commands, so a delivered toggle is not
		// applied again on a later attach.
		SetProgressDialogCommand setProgressDialogCommand = new SetProgressDialogCommand(show);
		this.viewCommands.beforeApply(setProgressDialogCommand);

		if (hasNotView()) return;

		for (ProfileView view : this.views)
		{
			view.setProgressDialog(show);
		}

		this.viewCommands.afterApply(setProgressDialogCommand);
	}

	/**
	 * Holds the show flag; apply repeats setProgressDialog with it on one view.
	 */
	public class SetProgressDialogCommand extends ViewCommand<ProfileView>
	{
		public final boolean show;

		SetProgressDialogCommand(boolean show)
		{
			// The first argument is the tag string and the second picks how the queue keeps the
			// command.
			super("setProgressDialog", OneExecutionStateStrategy.class);
			this.show = show;
		}

		@Override
		public void apply(ProfileView view)
		{
			view.setProgressDialog(this.show);
		}
	}

	/**
	 * The int message is passed through unchanged, so its meaning is left to the view's
	 * showToast(int).
	 */
	public class ShowToast1Command extends ViewCommand<ProfileView>
	{
		public final int message;

		ShowToast1Command(int message)
		{
			super("showToast", OneExecutionStateStrategy.class);
			this.message = message;
		}

		@Override
		public void apply(ProfileView view)
		{
			view.showToast(this.message);
		}
	}

	public class FinishViewCommand extends ViewCommand<ProfileView>
	{
		FinishViewCommand()
		{
			// Closing the view is delivered once and not repeated for views that attach later.
			super("finishView", OneExecutionStateStrategy.class);
		}

		@Override
		public void apply(ProfileView view)
		{
			view.finishView();
		}
	}

	public class ShowToastCommand extends ViewCommand<ProfileView>
	{
		public final String message;

		ShowToastCommand(String message)
		{
			super("showToast", OneExecutionStateStrategy.class);
			this.message = message;
		}

		@Override
		public void apply(ProfileView view)
		{
			view.showToast(this.message);
		}
	}

	public class ShowSaveDialogCommand extends ViewCommand<ProfileView>
	{
		ShowSaveDialogCommand()
		{
			super("showSaveDialog", OneExecutionStateStrategy.class);
		}

		@Override
		public void apply(ProfileView view)
		{
			view.showSaveDialog();
		}
	}

	public class StartPickPhotoCommand extends ViewCommand<ProfileView>
	{
		StartPickPhotoCommand()
		{
			super("startPickPhoto", OneExecutionStateStrategy.class);
		}

		@Override
		public void apply(ProfileView view)
		{
			view.startPickPhoto();
		}
	}

	/**
	 * Command for the Bitmap overload of setAvatar; it keeps a reference to the Bitmap, so the
	 * image stays reachable while the command is queued.
	 */
	public class SetAvatar1Command extends ViewCommand<ProfileView>
	{
		public final Bitmap bitmap;

		SetAvatar1Command(Bitmap bitmap)
		{
			// Same tag as SetAvatarCommand; the field's static type, Bitmap, is what makes apply
			// call the Bitmap overload.
			super("setAvatar", AddToEndSingleStrategy.class);
			this.bitmap = bitmap;
		}

		@Override
		public void apply(ProfileView view)
		{
			view.setAvatar(this.bitmap);
		}
	}

	public class SetAvatarCommand extends ViewCommand<ProfileView>
	{
		/**
		 * The view receives the URL string exactly as given to setAvatar.
		 */
		public final String imageUrl;

		SetAvatarCommand(String imageUrl)
		{
			super("setAvatar", AddToEndSingleStrategy.class);
			this.imageUrl = imageUrl;
		}

		@Override
		public void apply(ProfileView view)
		{
			view.setAvatar(this.imageUrl);
		}
	}

	public class InvalidateFragmentsCommand extends ViewCommand<ProfileView>
	{
		InvalidateFragmentsCommand()
		{
			super("invalidateFragments", OneExecutionStateStrategy.class);
		}

		@Override
		public void apply(ProfileView view)
		{
			view.invalidateFragments();
		}
	}

	public class OpenSignInScreenCommand extends ViewCommand<ProfileView>
	{
		OpenSignInScreenCommand()
		{
			super("openSignInScreen", OneExecutionStateStrategy.class);
		}

		@Override
		public void apply(ProfileView view)
		{
			view.openSignInScreen();
		}
	}

	public class ShowLogoutDialogCommand extends ViewCommand<ProfileView>
	{
		ShowLogoutDialogCommand()
		{
			super("showLogoutDialog", OneExecutionStateStrategy.class);
		}

		@Override
		public void apply(ProfileView view)
		{
			view.showLogoutDialog();
		}
	}

	public class SetMenuButtonVisibleCommand extends ViewCommand<ProfileView>
	{
		public final boolean visible;

		SetMenuButtonVisibleCommand(boolean visible)
		{
			// Like the other setters it uses AddToEndSingleStrategy, so the flag is part of the
			// state replayed to a newly attached view.
			super("setMenuButtonVisible", AddToEndSingleStrategy.class);
			this.visible = visible;
		}

		@Override
		public void apply(ProfileView view)
		{
			view.setMenuButtonVisible(this.visible);
		}
	}

	public class SetAuthorizedStateCommand extends ViewCommand<ProfileView>
	{
		public final boolean authorized;

		SetAuthorizedStateCommand(boolean authorized)
		{
			super("setAuthorizedState", AddToEndSingleStrategy.class);
			this.authorized = authorized;
		}

		@Override
		public void apply(ProfileView view)
		{
			view.setAuthorizedState(this.authorized);
		}
	}

	public class SetNameCommand extends ViewCommand<ProfileView>
	{
		public final String name;

		SetNameCommand(String name)
		{
			// Setter-style strategy, so the most recent name is what a later-attached view
			// receives.
			super("setName", AddToEndSingleStrategy.class);
			this.name = name;
		}

		@Override
		public void apply(ProfileView view)
		{
			view.setName(this.name);
		}
	}
}
