package com.teldebex.prt.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.teldebex.prt.adapters.PostWorkoutOutdoorViewPagerAdapter;
import com.teldebex.prt.fragments.OnWorkoutMapReadyCallback;
import com.teldebex.prt.fragments.PostWorkoutOutdoorResultBaseFragment;
import com.teldebex.prt.managers.map.MapManager;

import java.util.List;

/**
 * A ViewPager for post-workout outdoor results. init builds a PostWorkoutOutdoorViewPagerAdapter
 * from a fragment manager and a map-ready callback, gives it the photo frames and installs it. The
 * other methods query that adapter, so init must run before them.
 */
public class PostWorkoutOutdoorViewPager extends ViewPager {

    private PostWorkoutOutdoorViewPagerAdapter mResultFragmentsViewPagerAdapter;

    public PostWorkoutOutdoorViewPager(Context context) {
        super(context);
    }

    public PostWorkoutOutdoorViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(FragmentManager fm, final List<String> photoFrames, OnWorkoutMapReadyCallback onWorkoutMapReadyCallback) {
        mResultFragmentsViewPagerAdapter = new PostWorkoutOutdoorViewPagerAdapter(fm, onWorkoutMapReadyCallback);
        mResultFragmentsViewPagerAdapter.setPhotoFrames(photoFrames);
        setAdapter(mResultFragmentsViewPagerAdapter);
    }

    /**
     * Returns null before init has created the adapter.
     */
    public MapManager getMapManager() {
        if (mResultFragmentsViewPagerAdapter != null) {
            return mResultFragmentsViewPagerAdapter.getMapManager();
        } else {
            return null;
        }
    }

    /**
     * Asks the adapter for the item at the current position, with no container, and casts it to
     * the result base fragment. It needs init to have run, because the adapter field starts as
     * null.
     */
    public PostWorkoutOutdoorResultBaseFragment getCurrentFragment() {
        int position = getCurrentItem();
        return (PostWorkoutOutdoorResultBaseFragment) mResultFragmentsViewPagerAdapter.instantiateItem(null, position);
    }
}
