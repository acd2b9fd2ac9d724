/*
 * Settings presenter with no view logic of its own; creating it logs the analytics event
 * PRT_Settings_Open once.
 */
package com.teldebex.prt.ui.activities.settings;

import com.teldebex.prt.PrtApplication;
import com.teldebex.prt.ui.base.BasePresenter;

public class SettingsPresenter extends BasePresenter<SettingsView> {

    public SettingsPresenter() {
        super();
        PrtApplication.getAnalytics().sendEvent("PRT_Settings_Open");
    }
}
