/*
 * Sits between JustRunPresenter and its attached views. Each JustRunView method, including those
 * inherited from the base view interfaces, wraps its arguments in a command, hands it to
 * viewCommands, then calls the same method on every attached view. All commands use
 * OneExecutionStateStrategy, under which a command stays queued from beforeApply until afterApply.
 * A call made while no view is attached therefore waits and is delivered once a view attaches. A
 * call that did reach the views is dropped and not replayed on a later re-attach. Every method
 * follows this same order.
 */
package com.teldebex.prt.ui.activities.home.just_run;

import com.teldebex.prt.model.Session;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

public class JustRunView$$State extends MvpViewState<JustRunView> implements JustRunView {
  @Override
  public void startTrainingProgram(int location) {
    StartTrainingProgramCommand startTrainingProgramCommand = new StartTrainingProgramCommand(location);
    // Queuing before the view check is what lets a call made with no view survive until one
    // attaches.
    viewCommands.beforeApply(startTrainingProgramCommand);

    // Returning here skips afterApply, leaving the command queued for the next view that attaches.
    if (hasNotView()) {
      return;
    }

    // Every attached view receives the call, not just the first.
    for (JustRunView view : views) {
      view.startTrainingProgram(location);
    }

    // The command is removed only after all views ran it, so starting a workout is not repeated
    // when the view is recreated.
    viewCommands.afterApply(startTrainingProgramCommand);
  }

  @Override
  public void setIndoorState() {
    SetIndoorStateCommand setIndoorStateCommand = new SetIndoorStateCommand();
    viewCommands.beforeApply(setIndoorStateCommand);

    if (hasNotView()) {
      return;
    }

    for (JustRunView view : views) {
      // Same sequence as above: queue, deliver to each attached view, then drop.
      view.setIndoorState();
    }

    viewCommands.afterApply(setIndoorStateCommand);
  }

  @Override
  public void setOutdoorState() {
    SetOutdoorStateCommand setOutdoorStateCommand = new SetOutdoorStateCommand();
    viewCommands.beforeApply(setOutdoorStateCommand);

    if (hasNotView()) {
      return;
    }

    for (JustRunView view : views) {
      view.setOutdoorState();
    }

    viewCommands.afterApply(setOutdoorStateCommand);
  }

  @Override
  public void setBackgroundImageVisible(boolean isVisible) {
    // The flag is captured in the command, so a queued call later applies the value given now.
    SetBackgroundImageVisibleCommand setBackgroundImageVisibleCommand = new SetBackgroundImageVisibleCommand(isVisible);
    viewCommands.beforeApply(setBackgroundImageVisibleCommand);

    if (hasNotView()) {
      return;
    }

    for (JustRunView view : views) {
      view.setBackgroundImageVisible(isVisible);
    }

    viewCommands.afterApply(setBackgroundImageVisibleCommand);
  }

  @Override
  public void showLocationDialog(int location) {
    // One of the methods inherited through BaseHomeView; it is queued and delivered exactly like
    // the screen's own methods.
    ShowLocationDialogCommand showLocationDialogCommand = new ShowLocationDialogCommand(location);
    viewCommands.beforeApply(showLocationDialogCommand);

    if (hasNotView()) {
      return;
    }

    for (JustRunView view : views) {
      view.showLocationDialog(location);
    }

    viewCommands.afterApply(showLocationDialogCommand);
  }

  @Override
  public void showPlayListDialog(long currentPlayListId) {
    // The playlist id is kept as a long in its command so the replayed call gets the same value.
    ShowPlayListDialogCommand showPlayListDialogCommand = new ShowPlayListDialogCommand(currentPlayListId);
    viewCommands.beforeApply(showPlayListDialogCommand);

    if (hasNotView()) {
      return;
    }

    for (JustRunView view : views) {
      view.showPlayListDialog(currentPlayListId);
    }

    viewCommands.afterApply(showPlayListDialogCommand);
  }

  @Override
  public void showAllowGpsScreen(int programId, int location, Session session) {
    // JustRunPresenter passes programId -1 and a null session here, and both are stored as given.
    ShowAllowGpsScreenCommand showAllowGpsScreenCommand = new ShowAllowGpsScreenCommand(programId, location, session);
    viewCommands.beforeApply(showAllowGpsScreenCommand);

    if (hasNotView()) {
      return;
    }

    for (JustRunView view : views) {
      view.showAllowGpsScreen(programId, location, session);
    }

    viewCommands.afterApply(showAllowGpsScreenCommand);
  }

  @Override
  public void showAllowAccelerometerScreen(int programId, int location, Session session) {
    // Mirrors the GPS variant; only the method invoked on the view differs.
    ShowAllowAccelerometerScreenCommand showAllowAccelerometerScreenCommand = new ShowAllowAccelerometerScreenCommand(programId, location, session);
    viewCommands.beforeApply(showAllowAccelerometerScreenCommand);

    if (hasNotView()) {
      return;
    }

    for (JustRunView view : views) {
      view.showAllowAccelerometerScreen(programId, location, session);
    }

    viewCommands.afterApply(showAllowAccelerometerScreenCommand);
  }

  @Override
  public void finishView() {
    // Carries no arguments, so its command holds nothing but the tag and strategy.
    FinishViewCommand finishViewCommand = new FinishViewCommand();
    viewCommands.beforeApply(finishViewCommand);

    if (hasNotView()) {
      return;
    }

    for (JustRunView view : views) {
      view.finishView();
    }

    viewCommands.afterApply(finishViewCommand);
  }

  @Override
  public void showToast(String text) {
    // The String overload of showToast gets its own command class, ShowToastCommand.
    ShowToastCommand showToastCommand = new ShowToastCommand(text);
    viewCommands.beforeApply(showToastCommand);

    if (hasNotView()) {
      return;
    }

    for (JustRunView view : views) {
      view.showToast(text);
    }

    viewCommands.afterApply(showToastCommand);
  }

  @Override
  public void showToast(int message) {
    // The int overload is wrapped in ShowToast1Command, a class separate from the String
    // overload's ShowToastCommand.
    ShowToast1Command showToast1Command = new ShowToast1Command(message);
    viewCommands.beforeApply(showToast1Command);

    if (hasNotView()) {
      return;
    }

    for (JustRunView view : views) {
      view.showToast(message);
    }

    viewCommands.afterApply(showToast1Command);
  }

  @Override
  public void setProgressDialog(boolean isShown) {
    // The shown or hidden flag is captured in its command, the same way as the
    // background-visibility flag.
    SetProgressDialogCommand setProgressDialogCommand = new SetProgressDialogCommand(isShown);
    viewCommands.beforeApply(setProgressDialogCommand);

    if (hasNotView()) {
      return;
    }

    for (JustRunView view : views) {
      view.setProgressDialog(isShown);
    }

    viewCommands.afterApply(setProgressDialogCommand);
  }

  /**
   * Each command class holds one call's arguments in final fields and repeats the call through
   * apply when the queue is delivered to a view.
   */
  public class StartTrainingProgramCommand extends ViewCommand<JustRunView> {
    public final int location;

    StartTrainingProgramCommand(int location) {
      // The first argument is the command's tag; the second is the strategy class, which matches
      // the annotation on the view method.
      super("startTrainingProgram", OneExecutionStateStrategy.class);
      this.location = location;
    }

    @Override
    public void apply(JustRunView mvpView) {
      mvpView.startTrainingProgram(location);
    }
  }

  public class SetIndoorStateCommand extends ViewCommand<JustRunView> {
    SetIndoorStateCommand() {
      super("setIndoorState", OneExecutionStateStrategy.class);
    }

    @Override
    public void apply(JustRunView mvpView) {
      mvpView.setIndoorState();
    }
  }

  public class SetOutdoorStateCommand extends ViewCommand<JustRunView> {
    SetOutdoorStateCommand() {
      super("setOutdoorState", OneExecutionStateStrategy.class);
    }

    @Override
    public void apply(JustRunView mvpView) {
      mvpView.setOutdoorState();
    }
  }

  /**
   * Carries the visibility flag to a view that attaches after the call was made.
   */
  public class SetBackgroundImageVisibleCommand extends ViewCommand<JustRunView> {
    public final boolean isVisible;

    SetBackgroundImageVisibleCommand(boolean isVisible) {
      super("setBackgroundImageVisible", OneExecutionStateStrategy.class);
      this.isVisible = isVisible;
    }

    @Override
    public void apply(JustRunView mvpView) {
      mvpView.setBackgroundImageVisible(isVisible);
    }
  }

  public class ShowLocationDialogCommand extends ViewCommand<JustRunView> {
    public final int location;

    ShowLocationDialogCommand(int location) {
      super("showLocationDialog", OneExecutionStateStrategy.class);
      this.location = location;
    }

    @Override
    public void apply(JustRunView mvpView) {
      mvpView.showLocationDialog(location);
    }
  }

  public class ShowPlayListDialogCommand extends ViewCommand<JustRunView> {
    public final long currentPlayListId;

    ShowPlayListDialogCommand(long currentPlayListId) {
      super("showPlayListDialog", OneExecutionStateStrategy.class);
      this.currentPlayListId = currentPlayListId;
    }

    @Override
    public void apply(JustRunView mvpView) {
      mvpView.showPlayListDialog(currentPlayListId);
    }
  }

  /**
   * Holds all three arguments, including a possibly null session, for delivery through apply.
   */
  public class ShowAllowGpsScreenCommand extends ViewCommand<JustRunView> {
    public final int programId;

    public final int location;

    public final Session session;

    ShowAllowGpsScreenCommand(int programId, int location, Session session) {
      super("showAllowGpsScreen", OneExecutionStateStrategy.class);
      this.programId = programId;
      this.location = location;
      this.session = session;
    }

    @Override
    public void apply(JustRunView mvpView) {
      mvpView.showAllowGpsScreen(programId, location, session);
    }
  }

  public class ShowAllowAccelerometerScreenCommand extends ViewCommand<JustRunView> {
    public final int programId;

    public final int location;

    public final Session session;

    ShowAllowAccelerometerScreenCommand(int programId, int location, Session session) {
      super("showAllowAccelerometerScreen", OneExecutionStateStrategy.class);
      this.programId = programId;
      this.location = location;
      this.session = session;
    }

    @Override
    public void apply(JustRunView mvpView) {
      mvpView.showAllowAccelerometerScreen(programId, location, session);
    }
  }

  public class FinishViewCommand extends ViewCommand<JustRunView> {
    FinishViewCommand() {
      super("finishView", OneExecutionStateStrategy.class);
    }

    @Override
    public void apply(JustRunView mvpView) {
      mvpView.finishView();
    }
  }

  public class ShowToastCommand extends ViewCommand<JustRunView> {
    public final String text;

    ShowToastCommand(String text) {
      super("showToast", OneExecutionStateStrategy.class);
      this.text = text;
    }

    @Override
    public void apply(JustRunView mvpView) {
      mvpView.showToast(text);
    }
  }

  public class ShowToast1Command extends ViewCommand<JustRunView> {
    public final int message;

    ShowToast1Command(int message) {
      // This command uses the same tag, "showToast", as ShowToastCommand.
      super("showToast", OneExecutionStateStrategy.class);
      this.message = message;
    }

    @Override
    public void apply(JustRunView mvpView) {
      mvpView.showToast(message);
    }
  }

  public class SetProgressDialogCommand extends ViewCommand<JustRunView> {
    public final boolean isShown;

    SetProgressDialogCommand(boolean isShown) {
      // Uses the same strategy as every other command in this class.
      super("setProgressDialog", OneExecutionStateStrategy.class);
      this.isShown = isShown;
    }

    @Override
    public void apply(JustRunView mvpView) {
      mvpView.setProgressDialog(isShown);
    }
  }
}
