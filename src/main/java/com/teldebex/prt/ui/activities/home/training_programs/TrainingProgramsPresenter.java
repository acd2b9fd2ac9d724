/*
 * Builds the running-program cards from the database and pushes them to the view, then reacts to
 * clicks on them. The constructor, onNewIntent and onProgramPurchased rebuild all five programs.
 * Session finish and resets rebuild only the affected program. initPrograms reads each program's
 * sessions, completed session ids and purchase flag, and derives from them a lock state, an image,
 * a scroll position and one SessionViewModel per session. expandedProgramId holds the
 * expand/collapse toggle: a click disables all program clicks, and they stay disabled until
 * onAnimationEnd re-enables them.
 */
package com.teldebex.prt.ui.activities.home.training_programs;

import com.teldebex.prt.PrtApplication;
import com.teldebex.prt.R;
import com.teldebex.prt.database.PrtDbAdapter;
import com.teldebex.prt.model.Session;
import com.teldebex.prt.ui.activities.home.common.BaseHomePresenter;

import java.util.ArrayList;
import java.util.List;

import moxy.InjectViewState;

@InjectViewState
public class TrainingProgramsPresenter extends BaseHomePresenter<TrainingProgramsView> {
    /**
     * Every read and reset in this presenter goes through this adapter.
     */
    private final PrtDbAdapter prtDbAdapter = PrtApplication.getPrtDbAdapter();

    /**
     * Program ids 1 to 5 are the keys passed to the adapter and matched by the switch tables at
     * the end of the class.
     */
    private final int[] programs;
    /**
     * Null while no program is expanded; otherwise the type of the expanded one, read by
     * onAnimationEnd and onScreenChanged.
     */
    private Integer expandedProgramId = null;

    public TrainingProgramsPresenter() {
        programs = new int[]{1, 2, 3, 4, 5};
        updateViewState(programs);
    }

    public void onNewIntent() {
        updateViewState(programs);
    }

    /**
     * When a program is expanded, this replays its click with updatePosition false, which
     * collapses it because expandedProgramId is non-null.
     */
    public void onScreenChanged() {
        if (null != expandedProgramId) {
            onProgramClicked(expandedProgramId, false);
        }
    }

    public void onSessionFinished(int programId, int sessionId) {
        // Either id being -1 means there is no finished session to reflect, so nothing is
        // refreshed; otherwise only that program's card is rebuilt.
        if (programId != -1 && sessionId != -1) {
            updateViewState(new int[]{programId});
        }
    }

    private void updateViewState(int[] programs) {
        List<ProgramHolder> holders = initPrograms(programs);
        for (ProgramHolder holder : holders) {
            getViewState().updateProgram(holder);
            // Locked cards keep their scroll position; the others scroll to the first session
            // still to do.
            if (holder.getState() != ProgramHolder.State.LOCKED) {
                getViewState().scrollProgramTo(holder.getProgramType(), holder.getNextNotCompletedPosition());
            }
        }
    }

    public void onProgramClicked(int programType) {
        onProgramClicked(programType, true);
    }

    /**
     * Each call flips the toggle; when collapsing, the programType passed in is not compared with
     * the stored id. Both branches disable clicks until onAnimationEnd runs.
     */
    private void onProgramClicked(int programType, boolean updatePosition) {
        if (null == expandedProgramId) {
            expandedProgramId = programType;
            getViewState().setProgramsClickable(false);
            getViewState().expandView(programType, updatePosition);
        } else {
            expandedProgramId = null;
            getViewState().setProgramsClickable(false);
            getViewState().collapseView(programType, updatePosition);
        }
    }

    public void onAnimationEnd() {
        if (null == expandedProgramId) {
            getViewState().setProgramsClickable(true);
        } else {
            // With a program expanded, only that program's clicks are re-enabled through
            // enableProgramsClick.
            getViewState().enableProgramsClick(expandedProgramId);
        }
    }

    public void onResetProgramClicked(int programType) {
        getViewState().showResetProgramDialog(programType);
    }

    public void onResetProgramConfirmed(int programType) {
        // The card is rebuilt only when the adapter reports that the reset succeeded.
        if (prtDbAdapter.resetProgram(programType)) {
            updateViewState(new int[]{programType});
        }
    }

    public void onFreeTrialClicked(ProgramHolder holder) {
        // Only the holder in memory is opened. The next rebuild recomputes the state from the
        // purchase and completion data, so an unpurchased program with nothing completed shows as
        // locked again.
        holder.setState(ProgramHolder.State.OPEN);
        getViewState().unlockProgram(holder);
    }

    public void onStartClicked(SessionViewModel viewModel) {
        int location = preferencesManager.getLocation();
        // Location 0 needs the "accelerometerScreen" flag and location 1 the "gpsScreen" flag
        // before starting; otherwise the matching permission screen is shown. Any other location
        // does nothing.
        switch (location) {
            case 0:
                if (preferencesManager.getBoolean("accelerometerScreen", false)) {
                    getViewState().startProgram(viewModel, 0);
                } else {
                    getViewState().showAllowAccelerometerScreen(viewModel.getSession().programId, 0, viewModel.getSession());
                }
                break;
            case 1:
                if (preferencesManager.getBoolean("gpsScreen", false)) {
                    getViewState().startProgram(viewModel, 1);
                } else {
                    getViewState().showAllowGpsScreen(viewModel.getSession().programId, 1, viewModel.getSession());
                }
                break;
        }
    }

    public void onResetSessionClicked(SessionViewModel viewModel, int programType) {
        getViewState().showResetSessionDialog(viewModel, programType);
    }

    public void onSessionResetConfirmed(SessionViewModel viewModel, int programType) {
        Session session = viewModel.getSession();
        if (prtDbAdapter.resetProgramSession(programType, session.id)) {
            updateViewState(new int[]{programType});
        }
    }

    public void onBuyClicked(int itemId) {
        getViewState().startPromoActivity(itemId);
    }

    public void onProgramPurchased() {
        updateViewState(programs);
    }

    private List<ProgramHolder> initPrograms(int[] programs) {
        List<ProgramHolder> programHolders = new ArrayList<>();
        for (int program : programs) {
            ArrayList<Session> sessions = prtDbAdapter.getSessionsForProgram(program);
            List<Integer> completedSessions = prtDbAdapter.getCompletedSessionsIdsForProgram(program);
            boolean purchased = prtDbAdapter.isProgramPurchased(program);
            // Counts are compared, so a program with no sessions and no completions also counts as
            // completed (0 == 0).
            boolean isProgramCompleted = sessions.size() == completedSessions.size();
            int iconResId = getBackground(program, purchased, completedSessions);
            int position = getNextNotCompletedPosition(sessions, completedSessions);
            List<SessionViewModel> viewModels;
            if (purchased) {
                viewModels = initPurchasedState(sessions, completedSessions, iconResId, isProgramCompleted);
                // A purchased, completed program gets an extra trailing COMPLETE_RESET_ALL item
                // whose Session carries only the programId.
                if (isProgramCompleted) {
                    Session session = new Session();
                    session.programId = program;
                    SessionViewModel sessionViewModel = new SessionViewModel(session, SessionViewModel.States.COMPLETE_RESET_ALL, iconResId);
                    sessionViewModel.setProgramCompleted(true);
                    sessionViewModel.setProgress(new ProgressModel(sessions, completedSessions));
                    viewModels.add(sessionViewModel);
                }
            } else {
                viewModels = initNotPurchasedState(sessions, completedSessions, iconResId, isProgramCompleted);
            }
            // A program is locked only when it is unpurchased and has no completed session, so
            // completing a free session unlocks its card.
            boolean locked = !purchased && completedSessions.size() == 0;
            ProgramHolder.State state = locked ? ProgramHolder.State.LOCKED : ProgramHolder.State.OPEN;
            ProgramHolder holder = new ProgramHolder(state, program, viewModels, position);
            holder.setProgramTitle(getTitle(program));
            holder.setLockedDescription(getLockedDescription(program));
            programHolders.add(holder);
        }
        return programHolders;
    }

    /**
     * Example with session ids a,b,c,d. If none are completed, it returns 0. If all are completed,
     * it returns 4, one past the last index. If {a,d} are completed, the last session is done, so
     * it returns the first gap, 1. If {b} is completed, it returns 2, the index after the last
     * completed session, skipping the earlier gap at 0.
     */
    private int getNextNotCompletedPosition(List<Session> sessions, List<Integer> completedSessions) {
        if (completedSessions.isEmpty()) {
            return 0;
        }
        if (sessions.size() == completedSessions.size()) {
            return sessions.size();
        }
        //check if the last session is completed
        Session lastSession = sessions.get(sessions.size() - 1);
        if (completedSessions.contains(lastSession.id)) {
            for (int i = 0; i < sessions.size(); i++) {
                Session session = sessions.get(i);
                if (!completedSessions.contains(session.id)) {
                    return i;
                }
            }
        }
        // Keeps the index of the last completed session; adding 1 points just after it.
        int position = 0;
        for (int i = 0; i < sessions.size(); i++) {
            Session session = sessions.get(i);
            if (completedSessions.contains(session.id)) {
                position = i;
            }
        }
        position += 1;
        return position;
    }

    private List<SessionViewModel> initPurchasedState(List<Session> sessions, List<Integer> completedSessions, int iconResId, boolean isProgramCompleted) {
        List<SessionViewModel> viewModels = new ArrayList<>();
        // A single ProgressModel is shared by every session item of the program.
        ProgressModel progress = new ProgressModel(sessions, completedSessions);
        for (Session session : sessions) {
            SessionViewModel sessionViewModel = new SessionViewModel(session, iconResId);
            sessionViewModel.setState(completedSessions.contains(session.id) ? SessionViewModel.States.COMPLETED : SessionViewModel.States.OPEN);
            sessionViewModel.setProgramCompleted(isProgramCompleted);
            sessionViewModel.setProgress(progress);
            viewModels.add(sessionViewModel);
        }
        return viewModels;
    }

    private List<SessionViewModel> initNotPurchasedState(List<Session> sessions, List<Integer> completedSessions, int iconResId, boolean isProgramCompleted) {
        List<SessionViewModel> viewModels = new ArrayList<>();
        ProgressModel progress = new ProgressModel(sessions, completedSessions);
        for (Session session : sessions) {
            boolean freeByDefault = prtDbAdapter.isSessionFreeByDefault(session.id);
            boolean isCompleted = completedSessions.contains(session.id);
            SessionViewModel sessionViewModel = new SessionViewModel(session, iconResId);
            // Without a purchase, sessions that are not free by default show BUY even if
            // completed. Free sessions show COMPLETED or OPEN.
            sessionViewModel.setState(freeByDefault ? (isCompleted ? SessionViewModel.States.COMPLETED : SessionViewModel.States.OPEN) : SessionViewModel.States.BUY);
            sessionViewModel.setProgramCompleted(isProgramCompleted);
            sessionViewModel.setProgress(progress);
            viewModels.add(sessionViewModel);
        }
        return viewModels;
    }

    private int getBackground(int program, boolean purchased, List<Integer> completedSessions) {
        // Programs that are unpurchased and have nothing completed get the "closed" images.
        // Program 1 uses the same image in both branches, and unknown ids fall back to it.
        if (purchased || completedSessions.size() > 0) {
            switch (program) {
                case 5:
                    return R.drawable.image_marathon;
                case 4:
                    return R.drawable.image_half_marathon;
                case 3:
                    return R.drawable.image_10k;
                case 2:
                    return R.drawable.image_5k;
                case 1:
                    return R.drawable.image_1mile;
            }
        } else {
            switch (program) {
                case 5:
                    return R.drawable.image_marathon_closed;
                case 4:
                    return R.drawable.image_half_marathon_closed;
                case 3:
                    return R.drawable.image_10k_closed;
                case 2:
                    return R.drawable.image_5k_closed;
                case 1:
                    return R.drawable.image_1mile;
            }
        }
        return R.drawable.image_1mile;
    }

    /**
     * Ids outside 1 to 5 fall back to the 1-mile description.
     */
    private int getLockedDescription(int program) {
        switch (program) {
            case 5:
                return R.string.trial_description_marathon;
            case 4:
                return R.string.trial_description_1_2_marathon;
            case 3:
                return R.string.trial_description_10k;
            case 2:
                return R.string.trial_description_5k;
            case 1:
                return R.string.trial_description_1mile;
        }
        return R.string.trial_description_1mile;
    }

    /**
     * Ids outside 1 to 5 fall back to the 1-mile title.
     */
    private int getTitle(int program) {
        switch (program) {
            case 5:
                return R.string.program_marathon;
            case 4:
                return R.string.program_half_marathon;
            case 3:
                return R.string.program_10_k;
            case 2:
                return R.string.program_5_k;
            case 1:
                return R.string.program_1_mile;
        }
        return R.string.program_1_mile;
    }
}
