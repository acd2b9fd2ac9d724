package com.teldebex.prt.activities;

import com.teldebex.prt.PrtApplication;
import com.teldebex.prt.database.PrtDbAdapter;
import com.teldebex.prt.model.Placemarker;
import com.teldebex.prt.model.SessionInProgress;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Workouts saved as WorkoutActivity.saveSessionState and saveSessionInDb store them (timer in ms,
 * distance in metres, pace in ms per metre, temperature in Fahrenheit), with their route points.
 */
final class SavedWorkouts {
    static final long DAY = 24 * 3600 * 1000L;

    private SavedWorkouts() {
    }

    /** Week 1 day 1 of the 1 mile program, outdoors today: 2414 m in 19:00, five route points. */
    static SessionInProgress programSession() {
        PrtDbAdapter db = PrtApplication.getPrtDbAdapter();
        SessionInProgress session = workout(1, 1, 1140000, 2414.02, 68, 0);
        db.saveSessionInProgress(session);
        db.savePlacemarkers(route(0, 0, 300, 345, 465), session.id, false);
        return session;
    }

    /** A just run outdoors three weeks ago: 5000 m in 30:00. */
    static SessionInProgress justRun() {
        SessionInProgress session = workout(-1, -1, 1800000, 5000, 55, 21);
        PrtApplication.getPrtDbAdapter().saveJustRunSession(session);
        return session;
    }

    private static SessionInProgress workout(int programId, int sessionId, double timer, double distance,
                                             double temperature, int daysAgo) {
        SessionInProgress session = new SessionInProgress();
        session.programId = programId;
        session.sessionId = sessionId;
        session.completed = true;
        session.timer = timer;
        session.distance = distance;
        session.pace = 1000.0 / (distance / (timer / 1000.0));
        session.calories = Math.round(distance / 1000 * 68 * 1.036);
        session.location = 1;
        session.weather = 1;
        session.temperature = temperature;
        session.completionDate = new Date(System.currentTimeMillis() - daysAgo * DAY);
        session.start = new Date(session.completionDate.getTime() - (long) timer);
        return session;
    }

    /** Points going north-east, one per offset (the stage's tick offset in seconds). */
    private static List<Placemarker> route(int... offsets) {
        List<Placemarker> points = new ArrayList<>();
        for (int i = 0; i < offsets.length; i++) {
            Placemarker point = new Placemarker(40.7812 + i * 0.0013, -73.9665 + i * 0.0012);
            point.offset = offsets[i];
            point.timeStamp = new Date();
            points.add(point);
        }
        return points;
    }
}
