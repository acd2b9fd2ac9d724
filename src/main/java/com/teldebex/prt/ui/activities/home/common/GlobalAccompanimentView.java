/*
 * Shows the current location and the playlist's name, icon and location; the annotation keeps only
 * the latest of each call for replay on attach.
 */
package com.teldebex.prt.ui.activities.home.common;

import android.graphics.drawable.Drawable;

import com.teldebex.prt.ui.base.BaseView;

import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.StateStrategyType;

@StateStrategyType(AddToEndSingleStrategy.class)
public interface GlobalAccompanimentView extends BaseView {
    void onLocationChanged(int location);

    void onPlayListChanged(String name, Drawable icon, int location);
}
