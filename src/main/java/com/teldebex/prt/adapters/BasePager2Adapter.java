/*
 * Feeds a ViewPager2 by passing both the page count and the fragment for each position to a
 * FragmentProvider given at construction. The adapter itself keeps no page state.
 */
package com.teldebex.prt.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

public class BasePager2Adapter extends FragmentStateAdapter {
    private FragmentProvider fragmentProvider;

    public BasePager2Adapter(FragmentActivity activity, FragmentProvider provider) {
        super(activity);
        fragmentProvider = provider;
    }

    @Override
    public Fragment createFragment(int position) {
        return fragmentProvider.createFragment(position);

    }

    @Override
    public int getItemCount() {
        return fragmentProvider.getItemCount();
    }

    /**
     * Implementations define the pages, with positions running from 0 to getItemCount() minus one.
     */
    public interface FragmentProvider {
        Fragment createFragment(int position);

        int getItemCount();
    }
}
