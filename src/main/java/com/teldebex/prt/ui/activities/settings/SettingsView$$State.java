/*
 * Acts as SettingsView on the presenter side. Each view method first records a command in
 * viewCommands, then forwards the call to every attached view, and finally lets afterApply settle
 * the command. When no view is attached, the method stops after recording, so the command waits in
 * the queue and is applied when a view next attaches. Every command here uses
 * OneExecutionStateStrategy, so it runs once and is then dropped rather than replayed on each
 * reattach.
 */
package com.teldebex.prt.ui.activities.settings;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

@SuppressWarnings("ALL")
public class SettingsView$$State extends MvpViewState<com.teldebex.prt.ui.activities.settings.SettingsView> implements com.teldebex.prt.ui.activities.settings.SettingsView {
  @Override
  public void finishView() {
    com.teldebex.prt.ui.activities.settings.SettingsView$$State.FinishViewCommand finishViewCommand = new com.teldebex.prt.ui.activities.settings.SettingsView$$State.FinishViewCommand();
    // The command is queued before the early return so the call is not lost while no view is
    // attached.
    viewCommands.beforeApply(finishViewCommand);

    if (hasNotView()) return;

    for (com.teldebex.prt.ui.activities.settings.SettingsView view : views) {
      view.finishView();
    }

    // Under OneExecutionStateStrategy this removes the command, so a later reattach does not
    // finish the screen a second time.
    viewCommands.afterApply(finishViewCommand);
  }

  @Override
  public void showToast(String text) {
    com.teldebex.prt.ui.activities.settings.SettingsView$$State.ShowToastCommand showToastCommand = new com.teldebex.prt.ui.activities.settings.SettingsView$$State.ShowToastCommand(text);
    viewCommands.beforeApply(showToastCommand);

    // A toast requested while detached is shown once, on the next view attach.
    if (hasNotView()) return;

    for (com.teldebex.prt.ui.activities.settings.SettingsView view : views) {
      view.showToast(text);
    }

    viewCommands.afterApply(showToastCommand);
  }

  @Override
  public void showToast(int stringId) {
    com.teldebex.prt.ui.activities.settings.SettingsView$$State.ShowToast1Command showToast1Command = new com.teldebex.prt.ui.activities.settings.SettingsView$$State.ShowToast1Command(stringId);
    viewCommands.beforeApply(showToast1Command);

    if (hasNotView()) return;

    for (com.teldebex.prt.ui.activities.settings.SettingsView view : views) {
      view.showToast(stringId);
    }

    viewCommands.afterApply(showToast1Command);
  }

  @Override
  public void setProgressDialog(boolean show) {
    com.teldebex.prt.ui.activities.settings.SettingsView$$State.SetProgressDialogCommand setProgressDialogCommand = new com.teldebex.prt.ui.activities.settings.SettingsView$$State.SetProgressDialogCommand(show);
    viewCommands.beforeApply(setProgressDialogCommand);

    // Each setProgressDialog call made while detached is queued separately and applied in call
    // order when a view attaches.
    if (hasNotView()) return;

    for (com.teldebex.prt.ui.activities.settings.SettingsView view : views) {
      view.setProgressDialog(show);
    }

    viewCommands.afterApply(setProgressDialogCommand);
  }

  /**
   * Replay form of finishView, applied to a view that attaches after the call was queued.
   */
  public class FinishViewCommand extends ViewCommand<com.teldebex.prt.ui.activities.settings.SettingsView> {
    FinishViewCommand() {
      super("finishView", OneExecutionStateStrategy.class);
    }

    @Override
    public void apply(com.teldebex.prt.ui.activities.settings.SettingsView mvpView) {
      mvpView.finishView();
    }
  }

  public class ShowToastCommand extends ViewCommand<com.teldebex.prt.ui.activities.settings.SettingsView> {
    /**
     * Keeps the argument so the toast can be replayed on a view that attaches later.
     */
    public final String text;

    ShowToastCommand(String text) {
      super("showToast", OneExecutionStateStrategy.class);
      this.text = text;
    }

    @Override
    public void apply(com.teldebex.prt.ui.activities.settings.SettingsView mvpView) {
      mvpView.showToast(text);
    }
  }

  /**
   * Command for the string-resource overload of showToast; it shares the showToast tag with
   * ShowToastCommand, and the 1 in the name only keeps the two class names apart.
   */
  public class ShowToast1Command extends ViewCommand<com.teldebex.prt.ui.activities.settings.SettingsView> {
    public final int stringId;

    ShowToast1Command(int stringId) {
      super("showToast", OneExecutionStateStrategy.class);
      this.stringId = stringId;
    }

    @Override
    public void apply(com.teldebex.prt.ui.activities.settings.SettingsView mvpView) {
      mvpView.showToast(stringId);
    }
  }

  public class SetProgressDialogCommand extends ViewCommand<com.teldebex.prt.ui.activities.settings.SettingsView> {
    /**
     * Value passed to setProgressDialog, kept so the same call can be replayed later.
     */
    public final boolean show;

    SetProgressDialogCommand(boolean show) {
      super("setProgressDialog", OneExecutionStateStrategy.class);
      this.show = show;
    }

    @Override
    public void apply(com.teldebex.prt.ui.activities.settings.SettingsView mvpView) {
      mvpView.setProgressDialog(show);
    }
  }
}
