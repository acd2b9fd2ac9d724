/*
 * Declares the profile screen's view calls and, through annotations, how Moxy queues each one for
 * views that attach later.
 */
package com.teldebex.prt.ui.activities.profile;

import android.graphics.Bitmap;

import com.teldebex.prt.ui.base.BaseView;

import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;
import moxy.viewstate.strategy.StateStrategyType;

/**
 * Default for every method without its own annotation: run once, not replayed.
 */
@StateStrategyType(OneExecutionStateStrategy.class)
public interface ProfileView extends BaseView {

    @StateStrategyType(AddToEndSingleStrategy.class)
    void setName(String name);

    @StateStrategyType(AddToEndSingleStrategy.class)
    void setAuthorizedState(boolean authorized);

    @StateStrategyType(AddToEndSingleStrategy.class)
    void setMenuButtonVisible(boolean visible);

    void showLogoutDialog();

    void openSignInScreen();

    void invalidateFragments();

    /**
     * Both setAvatar overloads are kept as state, so whichever ran is restored to a re-attached
     * view.
     */
    @StateStrategyType(AddToEndSingleStrategy.class)
    void setAvatar(String imageUrl);

    @StateStrategyType(AddToEndSingleStrategy.class)
    void setAvatar(Bitmap bitmap);

    void startPickPhoto();

    void showSaveDialog();
}
