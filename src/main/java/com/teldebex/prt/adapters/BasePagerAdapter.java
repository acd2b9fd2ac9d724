/*
 * Serves a list of fragments to a classic ViewPager, with optional tab titles kept in a parallel
 * list at the same indexes. Fragments and titles can be given at construction or swapped later
 * through the setters, which tell the pager to refresh. Every constructor passes
 * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, so only the visible fragment reaches the resumed state.
 */
package com.teldebex.prt.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Common PagerAdapter.
 */
public class BasePagerAdapter extends FragmentPagerAdapter {

    private List<String> titleList = new ArrayList<String>();
    private List<Fragment> list = new ArrayList<Fragment>();

    public BasePagerAdapter(FragmentManager fm) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    public BasePagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        // The caller's list is stored as is, not copied, so later changes to it show up here.
        list = fragments;
    }

    public BasePagerAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titleList) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        list = fragments;
        this.titleList = titleList;
    }

    public void setList(List<Fragment> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public void setTitleList(List<String> titleList) {
        this.titleList = titleList;
        notifyDataSetChanged();
    }

    public List<Fragment> getList() {
        return list;
    }

    @Override
    public Fragment getItem(int position) {
        return list.get(position);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // An empty title list falls back to the base class title. A non-empty one needs an entry
        // for every fragment position.
        if (titleList.isEmpty()) {
            return super.getPageTitle(position);
        }
        return titleList.get(position);
    }

}
