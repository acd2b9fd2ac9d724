package com.teldebex.prt.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.teldebex.prt.R;
import com.teldebex.prt.utils.BitmapUtils;

import java.io.File;

/**
 * One photo taken during the workout, as a page of the outdoor post-workout pager.
 */
public class PostWorkoutOutdoorResultPhotoFragment extends PostWorkoutOutdoorResultBaseFragment {

    private static final String ARGUMENT_PATH = "path";

    public static PostWorkoutOutdoorResultPhotoFragment createInstance(String path) {
        Bundle args = new Bundle();
        args.putString(ARGUMENT_PATH, path);
        PostWorkoutOutdoorResultPhotoFragment fragment = new PostWorkoutOutdoorResultPhotoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_post_workout_result_photo, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ImageView photoImageView = view.findViewById(R.id.imageview_result_photo);
        // The file is decoded at the size of the page, not at the camera's full size.
        Picasso.get()
                .load(new File(requireArguments().getString(ARGUMENT_PATH)))
                .fit()
                .centerCrop()
                .into(photoImageView);
    }

    /**
     * The page as shown: the photo as cropped to the page.
     */
    @Override
    public void snapshot(SnapshotReadyCallback callback) {
        callback.onSnapshotReady(BitmapUtils.screenshotView(getView()));
    }
}
