package com.teldebex.prt;

import com.teldebex.prt.model.Placemarker;
import com.teldebex.prt.model.SessionInProgress;
import com.teldebex.prt.utils.UnitsUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** Finished workouts as the end of a workout saves them, through PrtDbAdapter's own save calls. */
public final class SavedWorkouts {

    /** A finished 1 Mile week 1 day 1 session; location 0 indoor, 1 outdoor. */
    public static SessionInProgress session(int location, double metres, long millis) {
        SessionInProgress session = new SessionInProgress();
        session.programId = 1;
        session.sessionId = 1;
        session.completed = true;
        session.location = location;
        session.distance = metres;
        session.timer = millis;
        session.pace = UnitsUtils.paceCalculationAbsolute(metres, millis);
        session.temperature = -65535;
        session.completionDate = new Date();
        return PrtApplication.getPrtDbAdapter().saveSessionInProgress(session);
    }

    /** A GPS track due north from 52°N 4°E: fixes 0.001° (about 111 m) and stepMs apart. */
    public static void track(SessionInProgress session, int fixes, long stepMs) {
        List<Placemarker> path = new ArrayList<>();
        for (int i = 0; i < fixes; i++) {
            Placemarker fix = new Placemarker(52 + i * 0.001, 4);
            fix.timeStamp = new Date(i * stepMs);
            fix.active = true;
            path.add(fix);
        }
        PrtApplication.getPrtDbAdapter().savePlacemarkers(path, session.id, false);
    }
}
