/*
 * Settings screen contract; it adds no methods to those inherited from BaseView.
 */
package com.teldebex.prt.ui.activities.settings;

import com.teldebex.prt.ui.base.BaseView;

public interface SettingsView extends BaseView {

}
