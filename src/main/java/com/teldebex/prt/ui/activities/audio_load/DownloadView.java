/*
 * View contract for the download screen, adding nothing to BaseView.
 */
package com.teldebex.prt.ui.activities.audio_load;

import com.teldebex.prt.ui.base.BaseView;

public interface DownloadView extends BaseView {
}
