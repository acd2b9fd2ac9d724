/*
 * Pages a workout result with a map at position 0 and one photo page per file path after it. The
 * map fragment is created once and cached, so getMapManager can reach it, and returns null until
 * page 0 is first requested. Map interactions are disabled when photos exist at the moment the map
 * is created. setPhotoFrames replaces the path list and refreshes the pager.
 */
package com.teldebex.prt.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.teldebex.prt.fragments.OnWorkoutMapReadyCallback;
import com.teldebex.prt.fragments.PostWorkoutOutdoorResultMapFragment;
import com.teldebex.prt.fragments.PostWorkoutOutdoorResultPhotoFragment;
import com.teldebex.prt.managers.map.MapManager;

import java.util.List;

public class PostWorkoutOutdoorViewPagerAdapter extends FragmentStatePagerAdapter {
    private static final int DEFAULT_ITEMS_COUNT = 1;

    private PostWorkoutOutdoorResultMapFragment mapFragment;
    private List<String> photoFilePathList;

    private OnWorkoutMapReadyCallback onWorkoutMapReadyCallback;

    public PostWorkoutOutdoorViewPagerAdapter(FragmentManager fragmentManager, OnWorkoutMapReadyCallback callback) {
        super(fragmentManager);
        onWorkoutMapReadyCallback = callback;
    }

    public void setPhotoFrames(List<String> photoFilePathList) {
        this.photoFilePathList = photoFilePathList;
        notifyDataSetChanged();
    }

    public MapManager getMapManager() {
        if (mapFragment != null) {
            return mapFragment.getMapManager();
        }

        return null;
    }

    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            if (mapFragment == null) {
                mapFragment =
                        PostWorkoutOutdoorResultMapFragment.createInstance(onWorkoutMapReadyCallback);

                if (photoFilePathList != null && photoFilePathList.size() > 0) {
                    mapFragment.disableMapInteractions();
                } else {
                    mapFragment.enableMapInteractions();
                }
            }

            return mapFragment;
        } else {
            // Photo paths are offset by the map page, so position 1 shows the path at index 0.
            return PostWorkoutOutdoorResultPhotoFragment.createInstance(
                    photoFilePathList.get(position - 1));
        }
    }

    @Override
    public int getCount() {
        // One map page plus one page per photo: 3 paths give 4 pages, and a null list gives only
        // the map.
        return photoFilePathList != null ? DEFAULT_ITEMS_COUNT + photoFilePathList.size() : DEFAULT_ITEMS_COUNT;
    }
}
