package com.teldebex.prt.ui.activities.home;

import com.teldebex.prt.ui.base.BasePresenter;

/**
 * Keeps the selected page of the home pager (0 just run, 1 training programs) and passes the
 * events of a new intent on to the view. The home screen opens on the page of the last workout
 * type that BaseEditPostWorkoutPresenter saved.
 */
public class HomePresenter extends BasePresenter<HomeView> {

    /**
     * Saved by BaseEditPostWorkoutPresenter after a workout: 1 for a program session, 0 for a
     * just-run. The values are the page positions below.
     */
    private static final String KEY_LAST_WORKOUT_TYPE = "lastWorkoutType";

    private static final int PAGE_JUST_RUN = 0;
    private static final int PAGE_TRAINING_PROGRAMS = 1;
    private static final int PAGE_COUNT = 2;

    /**
     * Page shown before any workout was finished.
     */
    private static final int DEFAULT_PAGE = PAGE_TRAINING_PROGRAMS;

    public HomePresenter() {
        // Commands issued here wait in the view state until the activity attaches.
        onPageSelected(getLastWorkoutPage());
    }

    private int getLastWorkoutPage() {
        return preferencesManager.getInt(KEY_LAST_WORKOUT_TYPE, DEFAULT_PAGE);
    }

    /**
     * Called for swipes as well as for the tab clicks. Every page but the selected one is shown
     * as unselected, so the tabs always match the pager.
     */
    public void onPageSelected(int position) {
        HomeView viewState = getViewState();
        viewState.selectPage(position);
        for (int page = 0; page < PAGE_COUNT; page++) {
            if (page != position) {
                viewState.unSelectPage(page);
            }
        }
    }

    public void onJustRunClicked() {
        onPageSelected(PAGE_JUST_RUN);
    }

    public void onTrainingProgramsClicked() {
        onPageSelected(PAGE_TRAINING_PROGRAMS);
    }

    /**
     * Also called after purchases were restored: the menu and the program cards are rebuilt from
     * the current data.
     */
    public void onNewIntent() {
        getViewState().reloadNavigationMenu();
        getViewState().onNewTrainingProgramIntent();
    }

    /**
     * The ids are -1 when no program session was finished. Home returns to the page of the last
     * workout type.
     */
    public void onSessionFinished(int program, int session) {
        onPageSelected(getLastWorkoutPage());
        getViewState().onSessionFinished(program, session);
    }
}
