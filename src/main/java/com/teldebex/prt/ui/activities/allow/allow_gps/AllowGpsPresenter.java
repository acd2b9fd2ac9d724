/*
 * Presenter for the location permission screen. It logs an open event on construction, stores a
 * preference flag before the base allow step runs, and treats close as declining.
 */
package com.teldebex.prt.ui.activities.allow.allow_gps;

import com.teldebex.prt.PrtApplication;
import com.teldebex.prt.model.Session;
import com.teldebex.prt.ui.activities.allow.base.BaseAllowPresenter;

public class AllowGpsPresenter extends BaseAllowPresenter<AllowGpsView> {
    public AllowGpsPresenter(final int trainingType,
                             final int location, final Session session
    ) {
        super(trainingType, location, session);
        PrtApplication.getAnalytics().sendEvent("PRT_Allow_GPS_Open");
    }

    @Override
    public void onAllowClicked() {
        // The flag is written before super.onAllowClicked, so it is stored before whatever the
        // base allow step does next.
        preferencesManager.putBoolean("gpsScreen", true);
        super.onAllowClicked();
    }

    public void onCloseClicked() {
        // Close takes the same path as declining in BaseAllowPresenter.
        onDontAllowClicked();
    }
}
