/*
 * Base for outdoor post-workout result screens that render themselves into a Bitmap; snapshot
 * delivers the image through SnapshotReadyCallback instead of returning it.
 */
package com.teldebex.prt.fragments;

import android.graphics.Bitmap;

import androidx.fragment.app.Fragment;

public abstract class PostWorkoutOutdoorResultBaseFragment extends Fragment {

    public interface SnapshotReadyCallback {
        void onSnapshotReady(Bitmap snapshot);
    }

    public abstract void snapshot(SnapshotReadyCallback callback);
}
