/*
 * Loads one finished workout record and turns its raw numbers into display strings and unit labels
 * for a post-workout screen. The constructor picks the record source, reads the user's unit
 * preference, then sends the title and each metric through getViewState(). The loaded
 * SessionInProgress and the isJustRun flag are shared state: they shape the title and are what the
 * share actions pass on.
 */
package com.teldebex.prt.ui.activities.post_workout.base;

import com.teldebex.prt.R;
import com.teldebex.prt.model.Session;
import com.teldebex.prt.model.SessionInProgress;
import com.teldebex.prt.model.User;
import com.teldebex.prt.model.WeatherType;
import com.teldebex.prt.ui.base.BasePresenter;
import com.teldebex.prt.utils.LangUtils;
import com.teldebex.prt.utils.StringUtils;
import com.teldebex.prt.utils.UnitsUtils;

import java.util.Date;

/**
 * Base class for post workout presenters with logic shared by all workout types.
 */
public class BasePostWorkoutPresenter<T extends BasePostWorkoutView> extends BasePresenter<T> {

    /**
     * Never null after the constructor: a new empty SessionInProgress is used when no lookup
     * succeeds.
     */
    protected SessionInProgress currentSessionInProgress;
    /**
     * True only for a record that came from the just-run lookup.
     */
    protected boolean isJustRun;
    /**
     * 0 shows distance in miles, any other value in kilometres.
     */
    protected int distanceUnitItem;


    /**
     * A positive currentSessionID wins over justRunSessionId; with neither positive, or with a
     * lookup that returns null, an empty record is shown and isJustRun is false.
     */
    public BasePostWorkoutPresenter(int currentSessionID, int justRunSessionId) {
        if (currentSessionID > 0) {
            isJustRun = false;
            currentSessionInProgress = prtDbAdapter.getSessionInProgress(currentSessionID);
        } else if (justRunSessionId > 0) {
            isJustRun = true;
            currentSessionInProgress = prtDbAdapter.getJustRunSession(justRunSessionId);
        }

        if (currentSessionInProgress == null) {
            isJustRun = false;
            currentSessionInProgress = new SessionInProgress();
        }

        distanceUnitItem = User.getCurrentUser().getUserProfile().unitPreference;

        updateTitle();
        // Runs inside the constructor, so an override executes before any subclass constructor
        // body.
        updateViewState();
    }

    /**
     * If is just run show just run
     * If is from program show program title with session week and day
     * Also use LangUtils to localize title
     */
    private void updateTitle() {
        if (isJustRun) {
            getViewState().setTitle(R.string.just_run);
        } else {
            // The session row gives week and day, and the program row gives the title text.
            Session session = prtDbAdapter.getSession(currentSessionInProgress.sessionId);
            String programTitle = LangUtils.getLanguageString(prtDbAdapter.getProgram(currentSessionInProgress.programId).title);
            getViewState().setTitle(programTitle, session.week, session.day);
        }
    }

    /**
     * Make sure that each field will be setted corectly
     * Distance need to be converted if required.
     * Date shows weather if it is avaliable
     */
    protected void updateViewState() {
        setDistance(currentSessionInProgress.distance);
        setTime(currentSessionInProgress.timer);
        setPace(currentSessionInProgress.pace);
        setCalories(currentSessionInProgress.calories);
        setDayInfo(currentSessionInProgress.completionDate);

    }

    protected void setDistance(double distance) {
        if (distanceUnitItem == 0) {
            // Miles
            getViewState().setDistance(String.valueOf(UnitsUtils.convertToMiles(distance)), R.string.unit_miles);
        } else {
            // Km
            getViewState().setDistance(String.valueOf(UnitsUtils.convertToKms(distance)), R.string.km);
        }
    }

    protected void setDayInfo(Date date) {
        double temperature = currentSessionInProgress.temperature;
        // Weather needs both a recorded temperature and a nonzero location; otherwise only the
        // date is sent.
        if (temperature != WeatherType.NO_TEMPERATURE && currentSessionInProgress.location != 0) {

            // Stored temperature is treated as Fahrenheit: preference 0 shows it directly and
            // other values convert it to Celsius; either way it is rounded, so 68.6 shows as "69".
            boolean isFahrenheits = User.getCurrentUser().getUserProfile().unitPreference == 0;
            String temperatureString = String.valueOf(
                    Math.round((isFahrenheits ? temperature : UnitsUtils.convertFahrenheitToCelsius(temperature)))
            );

            getViewState().setDateWithWeather(date, temperatureString, isFahrenheits ? R.string.t_f_unit : R.string.t_c_unit);
        } else {
            getViewState().setDate(date);
        }
    }

    protected void setTime(double timer) {
        // one hour in milliseconds
        boolean moreThenHour = timer >= 3600000;
        // 3,600,000 ms or more picks hours:minutes:seconds and the hour label, so 4,500,000 (75
        // minutes) gets three fields while 2,700,000 gets minutes:seconds.
        String timeString = StringUtils.timeToStrMillisMinutesRound(moreThenHour ? "%02d:%02d:%02d" : "%01d:%02d", timer);
        getViewState().setTime(timeString, moreThenHour ? R.string.share_hour : R.string.share_min);
    }

    protected void setCalories(double calories) {
        // Math.round rounds half up, so 312.5 shows as "313".
        getViewState().setCalories(String.valueOf((Math.round(calories))));
    }

    protected void setPace(double pace) {
        int pacePreference = User.getCurrentUser().getUserProfile().pacePreference;
        // The hour check uses the raw pace before the division and conversion: 360000 gives true
        // and an absolutePace of 360.
        boolean moreThenHour = pace >= 3600.0;
        double absolutePace = pace / 1000;
        // 0 - min/mile     1 - min/km
        if (pacePreference == 0) {
            double secondsPerMile = UnitsUtils.convertAbsolutePaceToSecondsPerMile(absolutePace);
            getViewState().setPace(StringUtils.timeToStrRound(moreThenHour ? "%02d:%02d:%02d" : "%01d:%02d", secondsPerMile), R.string.unit_miles);
        } else {
            double secondsPerKm = UnitsUtils.convertAbsolutePaceToSecondsPerKm(absolutePace);
            getViewState().setPace(StringUtils.timeToStrRound(moreThenHour ? "%02d:%02d:%02d" : "%01d:%02d", secondsPerKm), R.string.km);
        }
    }

    /**
     * Facebook and other share open the same share screen.
     */
    public void onFacebookClicked() {
        startShareScreen();
    }

    public void onOtherShareClicked() {
        startShareScreen();
    }

    private void startShareScreen() {
        // The flag goes with the id because the id alone does not say which lookup it came from.
        getViewState().startShareActivity(isJustRun, currentSessionInProgress.id);
    }

    public void onInstagramClicked() {
        // Instagram opens its own screen with the same flag and id.
        getViewState().startInstagramShareActivity(isJustRun, currentSessionInProgress.id);
    }

}
