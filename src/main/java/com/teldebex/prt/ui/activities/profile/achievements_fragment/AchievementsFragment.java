/*
 * Fragment that supplies the achievements layout to the base fragment and accepts user-update
 * notifications from the profile screen without acting on them.
 */
package com.teldebex.prt.ui.activities.profile.achievements_fragment;

import com.teldebex.prt.R;
import com.teldebex.prt.ui.activities.profile.UserUpdateListener;
import com.teldebex.prt.ui.base.BaseFragment;

public class AchievementsFragment extends BaseFragment implements UserUpdateListener {
    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_achievements;
    }

    @Override
    public void onUserUpdated() {
    }

}
