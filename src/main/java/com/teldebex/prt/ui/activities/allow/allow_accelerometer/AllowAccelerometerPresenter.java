/*
 * Presenter for the accelerometer permission screen. It logs an open event whenever it is
 * constructed, and on allow it records a preference flag before handing off to BaseAllowPresenter.
 */
package com.teldebex.prt.ui.activities.allow.allow_accelerometer;

import com.teldebex.prt.PrtApplication;
import com.teldebex.prt.model.Session;
import com.teldebex.prt.ui.activities.allow.base.BaseAllowPresenter;

public class AllowAccelerometerPresenter extends BaseAllowPresenter<AllowAccelerometerView> {

    public AllowAccelerometerPresenter(final int trainingType,
                                       final int location, final Session session
    ) {
        super(trainingType, location, session);

        PrtApplication.getAnalytics().sendEvent("PRT_Allow_Accelerometer_Open");
    }

    @Override
    public void onAllowClicked() {
        // The flag is written before super.onAllowClicked, so it is stored before whatever the
        // base allow step does next.
        preferencesManager.putBoolean("accelerometerScreen", true);
        super.onAllowClicked();
    }
}
