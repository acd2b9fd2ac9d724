/*
 * Records each call made on the indoor post-workout view as a command object and passes it to
 * every attached view, so a presenter can call these methods whether or not a screen is attached.
 * Each method builds a command holding its arguments and gives it to the inherited viewCommands
 * queue through beforeApply. It returns early when no view is attached; otherwise it runs the call
 * on each view in views and then calls afterApply. What stays in the queue depends on the strategy
 * class each command passes to its constructor. One-execution commands are kept only until they
 * are delivered once, while add-to-end-single commands stay, replacing any earlier command with
 * the same tag, and are replayed to each view that attaches later.
 */
package com.teldebex.prt.ui.activities.post_workout.indoor;

import java.util.Date;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

public class PostWorkoutIndoorView$$State extends MvpViewState<PostWorkoutIndoorView>
    implements PostWorkoutIndoorView {

  @Override
  public void startHomeActivity(int requestCode, int flags) {
    // The command captures the arguments now because the queue, not a view, is what gets replayed
    // when a view attaches later.
    StartHomeActivityCommand command = new StartHomeActivityCommand(requestCode, flags);
    // beforeApply must come before the view check: with the one-execution strategy it appends the
    // command, so a call made while no view is attached is still delivered once on the next
    // attach.
    viewCommands.beforeApply(command);

    // With no view attached, the command stays queued and afterApply is skipped, which is what
    // keeps it pending until a view arrives.
    if (hasNotView()) {
      return;
    }

    // Every attached view receives the same arguments, so with two views attached the call runs
    // twice, once on each.
    for (PostWorkoutIndoorView view : views) {
      view.startHomeActivity(requestCode, flags);
    }
    // For a one-execution command, afterApply removes it from the queue after delivery so a later
    // attach does not run it again; without this line every reattach would repeat the call.
    viewCommands.afterApply(command);
  }

  @Override
  public void startHomeActivity() {
    // This overload has its own command class but the same tag as the two-argument one; the
    // one-execution strategy does not merge by tag, so both can be pending together.
    StartHomeActivity1Command command = new StartHomeActivity1Command();
    viewCommands.beforeApply(command);

    if (hasNotView()) {
      return;
    }

    for (PostWorkoutIndoorView view : views) {
      view.startHomeActivity();
    }
    viewCommands.afterApply(command);
  }

  @Override
  public void showEditRunDialog() {
    ShowEditRunDialogCommand command = new ShowEditRunDialogCommand();
    viewCommands.beforeApply(command);

    if (hasNotView()) {
      return;
    }

    for (PostWorkoutIndoorView view : views) {
      view.showEditRunDialog();
    }
    viewCommands.afterApply(command);
  }

  @Override
  public void showConfirmDeleteDialog() {
    // Queued while detached like the rest, so the dialog request is shown once on the next attach
    // rather than lost.
    ShowConfirmDeleteDialogCommand command = new ShowConfirmDeleteDialogCommand();
    viewCommands.beforeApply(command);

    if (hasNotView()) {
      return;
    }

    for (PostWorkoutIndoorView view : views) {
      view.showConfirmDeleteDialog();
    }
    viewCommands.afterApply(command);
  }

  @Override
  public void setShareButtonsVisible(boolean visible) {
    // The command class uses the add-to-end-single strategy, so beforeApply first drops any queued
    // command with the same tag; calling with true and then false leaves only false in the queue.
    SetShareButtonsVisibleCommand command = new SetShareButtonsVisibleCommand(visible);
    viewCommands.beforeApply(command);

    if (hasNotView()) {
      return;
    }

    for (PostWorkoutIndoorView view : views) {
      view.setShareButtonsVisible(visible);
    }
    // Under that strategy afterApply leaves the command queued, so the latest visibility is
    // applied again to each view that attaches later.
    viewCommands.afterApply(command);
  }

  @Override
  public void setSaveButtonVisible(boolean visible) {
    // Same add-to-end-single handling as the share buttons: only the most recent value is kept and
    // replayed.
    SetSaveButtonVisibleCommand command = new SetSaveButtonVisibleCommand(visible);
    viewCommands.beforeApply(command);

    if (hasNotView()) {
      return;
    }

    for (PostWorkoutIndoorView view : views) {
      view.setSaveButtonVisible(visible);
    }
    viewCommands.afterApply(command);
  }

  @Override
  public void setDistanceEditEnabled(boolean enabled) {
    // Add-to-end-single as well, so the enabled state survives detach and reattach instead of
    // being delivered only once.
    SetDistanceEditEnabledCommand command = new SetDistanceEditEnabledCommand(enabled);
    viewCommands.beforeApply(command);

    if (hasNotView()) {
      return;
    }

    for (PostWorkoutIndoorView view : views) {
      view.setDistanceEditEnabled(enabled);
    }
    viewCommands.afterApply(command);
  }

  @Override
  public void updateDistanceBackground(boolean highlighted) {
    // Unlike the visibility setters above, this one is one-execution, so a view that attaches
    // after delivery does not get the highlight again.
    UpdateDistanceBackgroundCommand command = new UpdateDistanceBackgroundCommand(highlighted);
    viewCommands.beforeApply(command);

    if (hasNotView()) {
      return;
    }

    for (PostWorkoutIndoorView view : views) {
      view.updateDistanceBackground(highlighted);
    }
    viewCommands.afterApply(command);
  }

  @Override
  public void showPickTimeDialog(long time) {
    // The long is stored and passed on unchanged; no range check happens here.
    ShowPickTimeDialogCommand command = new ShowPickTimeDialogCommand(time);
    viewCommands.beforeApply(command);

    if (hasNotView()) {
      return;
    }

    for (PostWorkoutIndoorView view : views) {
      view.showPickTimeDialog(time);
    }
    viewCommands.afterApply(command);
  }

  @Override
  public void setDistanceBackgroundVisible(boolean visible) {
    SetDistanceBackgroundVisibleCommand command = new SetDistanceBackgroundVisibleCommand(visible);
    viewCommands.beforeApply(command);

    if (hasNotView()) {
      return;
    }

    for (PostWorkoutIndoorView view : views) {
      view.setDistanceBackgroundVisible(visible);
    }
    viewCommands.afterApply(command);
  }

  @Override
  public void setTimeBackgroundVisible(boolean visible) {
    SetTimeBackgroundVisibleCommand command = new SetTimeBackgroundVisibleCommand(visible);
    viewCommands.beforeApply(command);

    if (hasNotView()) {
      return;
    }

    for (PostWorkoutIndoorView view : views) {
      view.setTimeBackgroundVisible(visible);
    }
    viewCommands.afterApply(command);
  }

  @Override
  public void removeFocusFromEdit() {
    RemoveFocusFromEditCommand command = new RemoveFocusFromEditCommand();
    viewCommands.beforeApply(command);

    if (hasNotView()) {
      return;
    }

    for (PostWorkoutIndoorView view : views) {
      view.removeFocusFromEdit();
    }
    viewCommands.afterApply(command);
  }

  @Override
  public void showSplitStatActivity(boolean flag, int position) {
    // flag and position are kept together in one command, so a delayed delivery pairs them exactly
    // as they were sent.
    ShowSplitStatActivityCommand command = new ShowSplitStatActivityCommand(flag, position);
    viewCommands.beforeApply(command);

    if (hasNotView()) {
      return;
    }

    for (PostWorkoutIndoorView view : views) {
      view.showSplitStatActivity(flag, position);
    }
    viewCommands.afterApply(command);
  }

  @Override
  public void setMenuVisible(boolean visible) {
    // setMenuVisible is add-to-end-single, so repeated calls collapse to the last value for views
    // that attach later.
    SetMenuVisibleCommand command = new SetMenuVisibleCommand(visible);
    viewCommands.beforeApply(command);

    if (hasNotView()) {
      return;
    }

    for (PostWorkoutIndoorView view : views) {
      view.setMenuVisible(visible);
    }
    viewCommands.afterApply(command);
  }

  @Override
  public void setTimeUnit(int unit) {
    SetTimeUnitCommand command = new SetTimeUnitCommand(unit);
    viewCommands.beforeApply(command);

    if (hasNotView()) {
      return;
    }

    for (PostWorkoutIndoorView view : views) {
      view.setTimeUnit(unit);
    }
    viewCommands.afterApply(command);
  }

  @Override
  public void hideKeyboard() {
    HideKeyboardCommand command = new HideKeyboardCommand();
    viewCommands.beforeApply(command);

    if (hasNotView()) {
      return;
    }

    for (PostWorkoutIndoorView view : views) {
      view.hideKeyboard();
    }
    viewCommands.afterApply(command);
  }

  @Override
  public void startMotivateActivity() {
    StartMotivateActivityCommand command = new StartMotivateActivityCommand();
    viewCommands.beforeApply(command);

    if (hasNotView()) {
      return;
    }

    for (PostWorkoutIndoorView view : views) {
      view.startMotivateActivity();
    }
    viewCommands.afterApply(command);
  }

  @Override
  public void setDistance(String distance, int unit) {
    // The distance text and its unit travel in one command, so a replay always pairs the string
    // with the unit it was sent with.
    SetDistanceCommand command = new SetDistanceCommand(distance, unit);
    viewCommands.beforeApply(command);

    if (hasNotView()) {
      return;
    }

    for (PostWorkoutIndoorView view : views) {
      view.setDistance(distance, unit);
    }
    viewCommands.afterApply(command);
  }

  @Override
  public void setTime(String time, int unit) {
    SetTimeCommand command = new SetTimeCommand(time, unit);
    viewCommands.beforeApply(command);

    if (hasNotView()) {
      return;
    }

    for (PostWorkoutIndoorView view : views) {
      view.setTime(time, unit);
    }
    viewCommands.afterApply(command);
  }

  @Override
  public void setPace(String pace, int unit) {
    SetPaceCommand command = new SetPaceCommand(pace, unit);
    viewCommands.beforeApply(command);

    if (hasNotView()) {
      return;
    }

    for (PostWorkoutIndoorView view : views) {
      view.setPace(pace, unit);
    }
    viewCommands.afterApply(command);
  }

  @Override
  public void setCalories(String calories) {
    SetCaloriesCommand command = new SetCaloriesCommand(calories);
    viewCommands.beforeApply(command);

    if (hasNotView()) {
      return;
    }

    for (PostWorkoutIndoorView view : views) {
      view.setCalories(calories);
    }
    viewCommands.afterApply(command);
  }

  @Override
  public void setTitle(int titleRes) {
    // Both setTitle overloads share the tag setTitle but are separate one-execution commands, so a
    // pending call of each is delivered in the order made.
    SetTitleCommand command = new SetTitleCommand(titleRes);
    viewCommands.beforeApply(command);

    if (hasNotView()) {
      return;
    }

    for (PostWorkoutIndoorView view : views) {
      view.setTitle(titleRes);
    }
    viewCommands.afterApply(command);
  }

  @Override
  public void setTitle(String title, int titleRes, int subtitleRes) {
    SetTitle1Command command = new SetTitle1Command(title, titleRes, subtitleRes);
    viewCommands.beforeApply(command);

    if (hasNotView()) {
      return;
    }

    for (PostWorkoutIndoorView view : views) {
      view.setTitle(title, titleRes, subtitleRes);
    }
    viewCommands.afterApply(command);
  }

  @Override
  public void setDate(Date date) {
    // The command holds the same Date reference it was given; changing that Date before delivery
    // changes what a later-attached view receives.
    SetDateCommand command = new SetDateCommand(date);
    viewCommands.beforeApply(command);

    if (hasNotView()) {
      return;
    }

    for (PostWorkoutIndoorView view : views) {
      view.setDate(date);
    }
    viewCommands.afterApply(command);
  }

  @Override
  public void startShareActivity(boolean flag, int type) {
    StartShareActivityCommand command = new StartShareActivityCommand(flag, type);
    viewCommands.beforeApply(command);

    if (hasNotView()) {
      return;
    }

    for (PostWorkoutIndoorView view : views) {
      view.startShareActivity(flag, type);
    }
    viewCommands.afterApply(command);
  }

  @Override
  public void setDateWithWeather(Date date, String weather, int temperature) {
    // Date, weather text and temperature are delivered together in one call, never split across
    // commands.
    SetDateWithWeatherCommand command = new SetDateWithWeatherCommand(date, weather, temperature);
    viewCommands.beforeApply(command);

    if (hasNotView()) {
      return;
    }

    for (PostWorkoutIndoorView view : views) {
      view.setDateWithWeather(date, weather, temperature);
    }
    viewCommands.afterApply(command);
  }

  @Override
  public void startInstagramShareActivity(boolean flag, int type) {
    StartInstagramShareActivityCommand command = new StartInstagramShareActivityCommand(flag, type);
    viewCommands.beforeApply(command);

    if (hasNotView()) {
      return;
    }

    for (PostWorkoutIndoorView view : views) {
      view.startInstagramShareActivity(flag, type);
    }
    viewCommands.afterApply(command);
  }

  @Override
  public void finishView() {
    // Pending until a view attaches, so a finish requested while detached still runs once on the
    // next attach.
    FinishViewCommand command = new FinishViewCommand();
    viewCommands.beforeApply(command);

    if (hasNotView()) {
      return;
    }

    for (PostWorkoutIndoorView view : views) {
      view.finishView();
    }
    viewCommands.afterApply(command);
  }

  @Override
  public void showToast(String message) {
    // Shares the showToast tag with the int overload; each call is queued on its own and delivered
    // once.
    ShowToastCommand command = new ShowToastCommand(message);
    viewCommands.beforeApply(command);

    if (hasNotView()) {
      return;
    }

    for (PostWorkoutIndoorView view : views) {
      view.showToast(message);
    }
    viewCommands.afterApply(command);
  }

  @Override
  public void showToast(int messageRes) {
    ShowToast1Command command = new ShowToast1Command(messageRes);
    viewCommands.beforeApply(command);

    if (hasNotView()) {
      return;
    }

    for (PostWorkoutIndoorView view : views) {
      view.showToast(messageRes);
    }
    viewCommands.afterApply(command);
  }

  @Override
  public void setProgressDialog(boolean show) {
    // Being one-execution, this does not restore the last shown or hidden state on reattach; only
    // calls not yet delivered run.
    SetProgressDialogCommand command = new SetProgressDialogCommand(show);
    viewCommands.beforeApply(command);

    if (hasNotView()) {
      return;
    }

    for (PostWorkoutIndoorView view : views) {
      view.setProgressDialog(show);
    }
    viewCommands.afterApply(command);
  }

  /**
   * Carries the show value of one setProgressDialog call; the tag and strategy passed to super
   * decide how the queue keeps it.
   */
  public class SetProgressDialogCommand extends ViewCommand<PostWorkoutIndoorView> {
    /**
     * Final so a queued command delivers exactly the value captured when the call was made.
     */
    public final boolean show;

    SetProgressDialogCommand(boolean show) {
      super("setProgressDialog", OneExecutionStateStrategy.class);
      this.show = show;
    }

    /**
     * The queue calls apply when delivering a stored command to a newly attached view, so it must
     * make the same view call as the outer method.
     */
    @Override
    public void apply(PostWorkoutIndoorView mvpView) {
      mvpView.setProgressDialog(show);
    }
  }

  /**
   * Same tag as ShowToastCommand; removal after delivery comes from the strategy class, not from
   * the tag.
   */
  public class ShowToast1Command extends ViewCommand<PostWorkoutIndoorView> {
    public final int messageRes;

    ShowToast1Command(int messageRes) {
      super("showToast", OneExecutionStateStrategy.class);
      this.messageRes = messageRes;
    }

    @Override
    public void apply(PostWorkoutIndoorView mvpView) {
      mvpView.showToast(messageRes);
    }
  }

  public class ShowToastCommand extends ViewCommand<PostWorkoutIndoorView> {
    public final String message;

    ShowToastCommand(String message) {
      super("showToast", OneExecutionStateStrategy.class);
      this.message = message;
    }

    @Override
    public void apply(PostWorkoutIndoorView mvpView) {
      mvpView.showToast(message);
    }
  }

  /**
   * Has no fields because finishView takes no arguments; only its tag and strategy matter.
   */
  public class FinishViewCommand extends ViewCommand<PostWorkoutIndoorView> {
    FinishViewCommand() {
      super("finishView", OneExecutionStateStrategy.class);
    }

    @Override
    public void apply(PostWorkoutIndoorView mvpView) {
      mvpView.finishView();
    }
  }

  /**
   * flag and type are delivered as given; nothing here checks them.
   */
  public class StartInstagramShareActivityCommand extends ViewCommand<PostWorkoutIndoorView> {
    public final boolean flag;

    public final int type;

    StartInstagramShareActivityCommand(boolean flag, int type) {
      super("startInstagramShareActivity", OneExecutionStateStrategy.class);
      this.flag = flag;
      this.type = type;
    }

    @Override
    public void apply(PostWorkoutIndoorView mvpView) {
      mvpView.startInstagramShareActivity(flag, type);
    }
  }

  /**
   * The three fields are read only in apply, so a replay passes all three together.
   */
  public class SetDateWithWeatherCommand extends ViewCommand<PostWorkoutIndoorView> {
    public final Date date;

    public final String weather;

    public final int temperature;

    SetDateWithWeatherCommand(Date date, String weather, int temperature) {
      super("setDateWithWeather", OneExecutionStateStrategy.class);
      this.date = date;
      this.weather = weather;
      this.temperature = temperature;
    }

    @Override
    public void apply(PostWorkoutIndoorView mvpView) {
      mvpView.setDateWithWeather(date, weather, temperature);
    }
  }

  /**
   * Same shape as the Instagram share command but tagged startShareActivity, so the two are
   * separate entries in the queue.
   */
  public class StartShareActivityCommand extends ViewCommand<PostWorkoutIndoorView> {
    public final boolean flag;

    public final int type;

    StartShareActivityCommand(boolean flag, int type) {
      super("startShareActivity", OneExecutionStateStrategy.class);
      this.flag = flag;
      this.type = type;
    }

    @Override
    public void apply(PostWorkoutIndoorView mvpView) {
      mvpView.startShareActivity(flag, type);
    }
  }

  /**
   * Keeps the Date reference passed in, not a copy.
   */
  public class SetDateCommand extends ViewCommand<PostWorkoutIndoorView> {
    public final Date date;

    SetDateCommand(Date date) {
      super("setDate", OneExecutionStateStrategy.class);
      this.date = date;
    }

    @Override
    public void apply(PostWorkoutIndoorView mvpView) {
      mvpView.setDate(date);
    }
  }

  /**
   * Tagged setTitle like SetTitleCommand; the different argument sets are why there are two
   * command classes.
   */
  public class SetTitle1Command extends ViewCommand<PostWorkoutIndoorView> {
    public final String title;

    public final int titleRes;

    public final int subtitleRes;

    SetTitle1Command(String title, int titleRes, int subtitleRes) {
      super("setTitle", OneExecutionStateStrategy.class);
      this.title = title;
      this.titleRes = titleRes;
      this.subtitleRes = subtitleRes;
    }

    @Override
    public void apply(PostWorkoutIndoorView mvpView) {
      mvpView.setTitle(title, titleRes, subtitleRes);
    }
  }

  public class SetTitleCommand extends ViewCommand<PostWorkoutIndoorView> {
    public final int titleRes;

    SetTitleCommand(int titleRes) {
      super("setTitle", OneExecutionStateStrategy.class);
      this.titleRes = titleRes;
    }

    @Override
    public void apply(PostWorkoutIndoorView mvpView) {
      mvpView.setTitle(titleRes);
    }
  }

  /**
   * The calories text is passed through unchanged, including null.
   */
  public class SetCaloriesCommand extends ViewCommand<PostWorkoutIndoorView> {
    public final String calories;

    SetCaloriesCommand(String calories) {
      super("setCalories", OneExecutionStateStrategy.class);
      this.calories = calories;
    }

    @Override
    public void apply(PostWorkoutIndoorView mvpView) {
      mvpView.setCalories(calories);
    }
  }

  /**
   * pace and unit are stored as one pair so a replay cannot mix a value with another call's unit.
   */
  public class SetPaceCommand extends ViewCommand<PostWorkoutIndoorView> {
    public final String pace;

    public final int unit;

    SetPaceCommand(String pace, int unit) {
      super("setPace", OneExecutionStateStrategy.class);
      this.pace = pace;
      this.unit = unit;
    }

    @Override
    public void apply(PostWorkoutIndoorView mvpView) {
      mvpView.setPace(pace, unit);
    }
  }

  /**
   * Same pairing as the pace command, for the time text and its unit.
   */
  public class SetTimeCommand extends ViewCommand<PostWorkoutIndoorView> {
    public final String time;

    public final int unit;

    SetTimeCommand(String time, int unit) {
      super("setTime", OneExecutionStateStrategy.class);
      this.time = time;
      this.unit = unit;
    }

    @Override
    public void apply(PostWorkoutIndoorView mvpView) {
      mvpView.setTime(time, unit);
    }
  }

  public class SetDistanceCommand extends ViewCommand<PostWorkoutIndoorView> {
    public final String distance;

    public final int unit;

    SetDistanceCommand(String distance, int unit) {
      super("setDistance", OneExecutionStateStrategy.class);
      this.distance = distance;
      this.unit = unit;
    }

    @Override
    public void apply(PostWorkoutIndoorView mvpView) {
      mvpView.setDistance(distance, unit);
    }
  }

  /**
   * No arguments; a start request made while detached waits in the queue and is delivered once.
   */
  public class StartMotivateActivityCommand extends ViewCommand<PostWorkoutIndoorView> {
    StartMotivateActivityCommand() {
      super("startMotivateActivity", OneExecutionStateStrategy.class);
    }

    @Override
    public void apply(PostWorkoutIndoorView mvpView) {
      mvpView.startMotivateActivity();
    }
  }

  public class HideKeyboardCommand extends ViewCommand<PostWorkoutIndoorView> {
    HideKeyboardCommand() {
      super("hideKeyboard", OneExecutionStateStrategy.class);
    }

    @Override
    public void apply(PostWorkoutIndoorView mvpView) {
      mvpView.hideKeyboard();
    }
  }

  /**
   * One-execution, so a unit change that has been delivered is not replayed to a view that
   * attaches afterwards.
   */
  public class SetTimeUnitCommand extends ViewCommand<PostWorkoutIndoorView> {
    public final int unit;

    SetTimeUnitCommand(int unit) {
      super("setTimeUnit", OneExecutionStateStrategy.class);
      this.unit = unit;
    }

    @Override
    public void apply(PostWorkoutIndoorView mvpView) {
      mvpView.setTimeUnit(unit);
    }
  }

  /**
   * One of the commands built with the add-to-end-single strategy; its value persists in the queue
   * across attaches.
   */
  public class SetMenuVisibleCommand extends ViewCommand<PostWorkoutIndoorView> {
    public final boolean visible;

    SetMenuVisibleCommand(boolean visible) {
      // Passing AddToEndSingleStrategy is what makes only the latest setMenuVisible call survive;
      // changing this class changes how the outer method replays.
      super("setMenuVisible", AddToEndSingleStrategy.class);
      this.visible = visible;
    }

    @Override
    public void apply(PostWorkoutIndoorView mvpView) {
      mvpView.setMenuVisible(visible);
    }
  }

  /**
   * flag and position are delivered together exactly as the outer method received them.
   */
  public class ShowSplitStatActivityCommand extends ViewCommand<PostWorkoutIndoorView> {
    public final boolean flag;

    public final int position;

    ShowSplitStatActivityCommand(boolean flag, int position) {
      super("showSplitStatActivity", OneExecutionStateStrategy.class);
      this.flag = flag;
      this.position = position;
    }

    @Override
    public void apply(PostWorkoutIndoorView mvpView) {
      mvpView.showSplitStatActivity(flag, position);
    }
  }

  public class RemoveFocusFromEditCommand extends ViewCommand<PostWorkoutIndoorView> {
    RemoveFocusFromEditCommand() {
      super("removeFocusFromEdit", OneExecutionStateStrategy.class);
    }

    @Override
    public void apply(PostWorkoutIndoorView mvpView) {
      mvpView.removeFocusFromEdit();
    }
  }

  /**
   * One-execution, unlike the share, save and menu visibility commands, so this visibility is not
   * restored on reattach.
   */
  public class SetTimeBackgroundVisibleCommand extends ViewCommand<PostWorkoutIndoorView> {
    public final boolean visible;

    SetTimeBackgroundVisibleCommand(boolean visible) {
      super("setTimeBackgroundVisible", OneExecutionStateStrategy.class);
      this.visible = visible;
    }

    @Override
    public void apply(PostWorkoutIndoorView mvpView) {
      mvpView.setTimeBackgroundVisible(visible);
    }
  }

  public class SetDistanceBackgroundVisibleCommand extends ViewCommand<PostWorkoutIndoorView> {
    public final boolean visible;

    SetDistanceBackgroundVisibleCommand(boolean visible) {
      super("setDistanceBackgroundVisible", OneExecutionStateStrategy.class);
      this.visible = visible;
    }

    @Override
    public void apply(PostWorkoutIndoorView mvpView) {
      mvpView.setDistanceBackgroundVisible(visible);
    }
  }

  /**
   * The long value is final and delivered unchanged.
   */
  public class ShowPickTimeDialogCommand extends ViewCommand<PostWorkoutIndoorView> {
    public final long time;

    ShowPickTimeDialogCommand(long time) {
      super("showPickTimeDialog", OneExecutionStateStrategy.class);
      this.time = time;
    }

    @Override
    public void apply(PostWorkoutIndoorView mvpView) {
      mvpView.showPickTimeDialog(time);
    }
  }

  public class UpdateDistanceBackgroundCommand extends ViewCommand<PostWorkoutIndoorView> {
    public final boolean highlighted;

    UpdateDistanceBackgroundCommand(boolean highlighted) {
      super("updateDistanceBackground", OneExecutionStateStrategy.class);
      this.highlighted = highlighted;
    }

    @Override
    public void apply(PostWorkoutIndoorView mvpView) {
      mvpView.updateDistanceBackground(highlighted);
    }
  }

  /**
   * Add-to-end-single, which keeps the last enabled value queued for views that attach later.
   */
  public class SetDistanceEditEnabledCommand extends ViewCommand<PostWorkoutIndoorView> {
    public final boolean enabled;

    SetDistanceEditEnabledCommand(boolean enabled) {
      super("setDistanceEditEnabled", AddToEndSingleStrategy.class);
      this.enabled = enabled;
    }

    @Override
    public void apply(PostWorkoutIndoorView mvpView) {
      mvpView.setDistanceEditEnabled(enabled);
    }
  }

  /**
   * Add-to-end-single: a newer call removes this command from the queue before the new one is
   * appended.
   */
  public class SetSaveButtonVisibleCommand extends ViewCommand<PostWorkoutIndoorView> {
    public final boolean visible;

    SetSaveButtonVisibleCommand(boolean visible) {
      super("setSaveButtonVisible", AddToEndSingleStrategy.class);
      this.visible = visible;
    }

    @Override
    public void apply(PostWorkoutIndoorView mvpView) {
      mvpView.setSaveButtonVisible(visible);
    }
  }

  /**
   * Add-to-end-single with tag setShareButtonsVisible, so only one such command is ever queued at
   * a time.
   */
  public class SetShareButtonsVisibleCommand extends ViewCommand<PostWorkoutIndoorView> {
    public final boolean visible;

    SetShareButtonsVisibleCommand(boolean visible) {
      super("setShareButtonsVisible", AddToEndSingleStrategy.class);
      this.visible = visible;
    }

    @Override
    public void apply(PostWorkoutIndoorView mvpView) {
      mvpView.setShareButtonsVisible(visible);
    }
  }

  /**
   * No state to carry; only a pending delivery is recorded.
   */
  public class ShowConfirmDeleteDialogCommand extends ViewCommand<PostWorkoutIndoorView> {
    ShowConfirmDeleteDialogCommand() {
      super("showConfirmDeleteDialog", OneExecutionStateStrategy.class);
    }

    @Override
    public void apply(PostWorkoutIndoorView mvpView) {
      mvpView.showConfirmDeleteDialog();
    }
  }

  public class ShowEditRunDialogCommand extends ViewCommand<PostWorkoutIndoorView> {
    ShowEditRunDialogCommand() {
      super("showEditRunDialog", OneExecutionStateStrategy.class);
    }

    @Override
    public void apply(PostWorkoutIndoorView mvpView) {
      mvpView.showEditRunDialog();
    }
  }

  /**
   * Same tag as StartHomeActivityCommand; the suffix only separates the class names of the two
   * overloads.
   */
  public class StartHomeActivity1Command extends ViewCommand<PostWorkoutIndoorView> {
    StartHomeActivity1Command() {
      super("startHomeActivity", OneExecutionStateStrategy.class);
    }

    @Override
    public void apply(PostWorkoutIndoorView mvpView) {
      mvpView.startHomeActivity();
    }
  }

  /**
   * requestCode and flags are stored unchanged and handed to the view in the same order.
   */
  public class StartHomeActivityCommand extends ViewCommand<PostWorkoutIndoorView> {
    public final int requestCode;

    public final int flags;

    StartHomeActivityCommand(int requestCode, int flags) {
      super("startHomeActivity", OneExecutionStateStrategy.class);
      this.requestCode = requestCode;
      this.flags = flags;
    }

    @Override
    public void apply(PostWorkoutIndoorView mvpView) {
      mvpView.startHomeActivity(requestCode, flags);
    }
  }
}
