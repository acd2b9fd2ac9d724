/*
 * Drives the editable results of one saved session. It toggles an edit mode, keeps a pending
 * distance in meters and a pending time apart from the stored session, previews pace and calories
 * as they change, and on save writes timer, distance, pace and calories to the session object and
 * the database. A null pending field means the stored value is used. Back, home and delete end by
 * finishing, opening the motivate screen or going home, depending on whether the screen came from
 * history and on the completed-session count read at construction.
 */
package com.teldebex.prt.ui.activities.post_workout.base;

import com.teldebex.prt.PrtApplication;
import com.teldebex.prt.model.User;
import com.teldebex.prt.utils.UnitsUtils;

import java.util.HashMap;
import java.util.Map;

public class BaseEditPostWorkoutPresenter<T extends BaseEditPostWorkoutView> extends BasePostWorkoutPresenter<T> {

    /**
     * Non-history exits open the motivate screen instead of home once at least this many sessions
     * are completed and the user is not authenticated.
     */
    private static final int COMPLETED_PROGRAM_COUNT_BEFORE_MOTIVATE = 5;
    private final boolean fromHistory;
    private boolean isEditMode;
    /**
     * Read once in the constructor; saves and deletes made through this presenter do not refresh
     * it.
     */
    private int completedSessions = 0;
    /**
     * Pending edits; null means nothing edited yet, and every reader falls back to
     * currentSessionInProgress.
     */
    private Double mDistanceInMeters;
    private Long mTimer;

    public BaseEditPostWorkoutPresenter(int programId, int sessionId, boolean fromHistory) {
        super(programId, sessionId);
        this.fromHistory = fromHistory;

        completedSessions = prtDbAdapter.getAllCompletedSessionsCount();

        saveLastWorkoutTypeIfNeed();
    }

    private void saveLastWorkoutTypeIfNeed() {
        if (!fromHistory) {
            // 1 is stored for a program session and 0 for a just run; screens opened from history
            // never overwrite the preference.
            int type = !isJustRun ? 1 : 0;
            preferencesManager.putInt("lastWorkoutType", type);
        }
    }

    public void onHomeClicked() {
        onBackPressed();
    }

    public void onBackPressed() {
        // Back in edit mode only discards the pending distance and time and leaves edit mode; the
        // screen stays open.
        if (isEditMode) {
            mDistanceInMeters = null;
            mTimer = null;
            setEditModeEnabled(false);
            updateViewState();
            return;
        }

        if (fromHistory) {
            getViewState().finishView();
            return;
        }

        // With 5 completed sessions and no auth the motivate screen opens; with 4 it goes home.
        if (completedSessions >= COMPLETED_PROGRAM_COUNT_BEFORE_MOTIVATE && !isAuth()) {
            getViewState().startMotivateActivity();
        } else {
            startHomeActivity();
        }
    }

    private void startHomeActivity() {
        // Just runs pass -1 for both ids; program sessions pass their program and session ids.
        getViewState().startHomeActivity(isJustRun ? -1 : currentSessionInProgress.programId,
                !isJustRun ? currentSessionInProgress.sessionId : -1);
    }

    public void onToolbarActionClicked() {
        getViewState().showEditRunDialog();
    }

    public void onDeleteClicked() {
        getViewState().showConfirmDeleteDialog();
    }

    public void onDeleteConfirmed() {
        // The row is removed from the table that matches the session kind, then a delete event
        // carries the program and session ids as strings.
        if (isJustRun) {
            prtDbAdapter.deleteJustRunSession(currentSessionInProgress.id);
        } else {
            prtDbAdapter.deleteSessionInProgress(currentSessionInProgress.id);
        }

        Map<String, String> map = new HashMap<>();

        map.put("programType", String.valueOf(currentSessionInProgress.programId));
        map.put("trainingId", String.valueOf(currentSessionInProgress.id));
        PrtApplication.getAnalytics().sendEvent("Training_Result_Delete", map);

        if (fromHistory) {
            getViewState().finishView();
            return;
        }

        if (completedSessions >= COMPLETED_PROGRAM_COUNT_BEFORE_MOTIVATE && !isAuth()) {
            getViewState().startMotivateActivity();
        } else {
            // Unlike the back path, home is started here without ids.
            getViewState().startHomeActivity();
        }
    }

    public void onEditClicked() {
        setEditModeEnabled(true);
    }

    public void onSaveClicked() {
        save();
        setEditModeEnabled(false);
    }

    /**
     * When distance was not edited, the stored value (already in meters) is kept. Weight is
     * truncated before the calorie calculation, e.g. 70.9 becomes 70.
     */
    private void save() {
        double distance = mDistanceInMeters == null
                ? currentSessionInProgress.distance
                : mDistanceInMeters;
        // Time follows the same rule as distance: the pending pick if any, else the stored timer.
        double timer = mTimer == null ? currentSessionInProgress.timer : mTimer;
        double weight = User.getCurrentUser().getUserProfile().weight;
        double calories = UnitsUtils.calculateCalories(UnitsUtils.convertToKms(distance), (int) weight);
        // Pace uses meters and the chosen timer, while calories use kilometers and the truncated
        // weight.
        double pace = UnitsUtils.paceCalculationAbsolute(distance, timer);

        // The in-memory session is updated before updateViewState so the redraw shows the saved
        // values; the database is written afterwards, one column per call.
        currentSessionInProgress.timer = timer;
        currentSessionInProgress.distance = distance;
        currentSessionInProgress.pace = pace;
        currentSessionInProgress.calories = calories;

        updateViewState();

        if (isJustRun) {
            prtDbAdapter.updateJustRunSessionTimer(currentSessionInProgress.id, timer);
            prtDbAdapter.updateJustRunSessionDistance(currentSessionInProgress.id, distance);
            prtDbAdapter.updateJustRunSessionPace(currentSessionInProgress.id, pace);
            prtDbAdapter.updateJustRunSessionCalories(currentSessionInProgress.id, calories);
        } else {
            prtDbAdapter.updateSessionInProgressTimer(currentSessionInProgress.id, timer);
            prtDbAdapter.updateSessionInProgressDistance(currentSessionInProgress.id, distance);
            prtDbAdapter.updateSessionInProgressPace(currentSessionInProgress.id, pace);
            prtDbAdapter.updateSessionInProgressCalories(currentSessionInProgress.id, calories);
        }
    }

    private void setEditModeEnabled(boolean isEditEnabled) {
        this.isEditMode = isEditEnabled;
        T viewState = getViewState();

        viewState.setShareButtonsVisible(!isEditEnabled);
        viewState.setSaveButtonVisible(isEditEnabled);
        viewState.setDistanceEditEnabled(isEditEnabled);
        // isEditMode already equals isEditEnabled at this point, so both backgrounds follow the
        // new mode.
        viewState.setDistanceBackgroundVisible(isEditMode);
        viewState.setTimeBackgroundVisible(isEditMode);
        viewState.setMenuVisible(!isEditMode);

        // The keyboard is hidden only when leaving edit mode; entering it does not open the
        // keyboard.
        if (!isEditEnabled) {
            viewState.hideKeyboard();
        }
    }

    public void onDistanceClicked() {
        // Outside edit mode, distance clicks are ignored, as are time clicks and focus changes
        // below.
        if (!isEditMode) return;

        getViewState().updateDistanceBackground(true);
    }

    public void onTimeClicked() {
        if (!isEditMode) return;

        // The picker starts at the stored timer, not at a pending pick; toggling focusability
        // right after takes focus off the distance field.
        getViewState().showPickTimeDialog((long) currentSessionInProgress.timer);
        getViewState().setDistanceEditEnabled(false);
        getViewState().setDistanceEditEnabled(true);
    }

    public void onDistanceFocusChanged(boolean focus) {
        if (!isEditMode) return;

        getViewState().updateDistanceBackground(focus);
        // On both gain and loss of focus the field is rewritten from the pending distance, or the
        // stored one if none.
        double distance = mDistanceInMeters == null ? currentSessionInProgress.distance : mDistanceInMeters;

        setDistance(distance);
    }

    public void onDistanceChanged(String text) {
        // Unparsable text, such as an empty field, clears the pending distance without refreshing
        // pace or calories.
        if (text == null) {
            mDistanceInMeters = null;
        } else {
            double distance;

            try {
                distance = Double.parseDouble(text);
            } catch (NumberFormatException e) {
                mDistanceInMeters = null;
                return;
            }

            // distanceUnitItem 0 treats the input as miles and any other value as kilometers;
            // either way the result is in meters.
            if (distanceUnitItem == 0) {
                distance = UnitsUtils.convertToMetersFromMiles(distance);
            } else {
                distance = UnitsUtils.convertToMetersFromKms(distance);
            }

            // The Double is unboxed for this comparison, so only a numerically new distance
            // refreshes the preview.
            if (mDistanceInMeters == null || mDistanceInMeters != distance) {
                mDistanceInMeters = distance;
                updateCaloriesPace(mDistanceInMeters, mTimer);
            }
        }
    }

    public void onTimePicked(long time) {
        double timer = time;
        // A pick equal to the stored timer clears the pending time, so the stored value is used.
        mTimer = currentSessionInProgress.timer == timer ? null : time;
        setTime(timer);
        // The preview uses the pending time, or the stored timer when the pick matched it.
        updateCaloriesPace(mDistanceInMeters, mTimer);
    }

    /**
     * Same formulas as save, but only the displayed pace and calories change; nothing is stored.
     */
    private void updateCaloriesPace(Double distance, Long timer) {
        distance = distance == null ? currentSessionInProgress.distance : distance;

        double weight = User.getCurrentUser().getUserProfile().weight;
        double calories = UnitsUtils.calculateCalories(UnitsUtils.convertToKms(distance),
                (int) weight);
        double pace = UnitsUtils.paceCalculationAbsolute(distance, timer == null ? currentSessionInProgress.timer : timer);

        setPace(pace);
        setCalories(calories);
    }

    public void onStatsClicked() {
        // Split stats open only outside edit mode.
        if (!isEditMode) {
            getViewState().showSplitStatActivity(isJustRun, currentSessionInProgress.id);
        }
    }
}
