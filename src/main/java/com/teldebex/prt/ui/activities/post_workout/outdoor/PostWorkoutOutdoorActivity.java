/*
 * Shows the result of an outdoor workout: a pager of result pages built from the session's photo
 * paths, a map, and share actions. The presenter's commands draw the route on that map, fit the
 * camera and place step markers. Each share action first takes a snapshot of the current page. The
 * presenter is built from intent extras written by createIntent. The map is reached through the
 * pager's MapManager, so every map command does nothing while that manager is null. Step markers
 * are kept in a field after setSteps so that later visibility changes can reach them.
 */
package com.teldebex.prt.ui.activities.post_workout.outdoor;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.PolylineOptions;
import com.teldebex.prt.R;
import com.teldebex.prt.managers.map.MapManager;
import com.teldebex.prt.model.Placemarker;
import com.teldebex.prt.ui.activities.post_workout.base.BaseEditPostWorkoutActivity;
import com.teldebex.prt.ui.activities.share.ShareActivity;
import com.teldebex.prt.ui.activities.share.instagram.InstargamActivity;
import com.teldebex.prt.views.PostWorkoutOutdoorViewPager;
import com.viewpagerindicator.LinePageIndicator;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import moxy.presenter.InjectPresenter;
import moxy.presenter.ProvidePresenter;

public class PostWorkoutOutdoorActivity extends BaseEditPostWorkoutActivity<PostWorkoutOutdoorPresenter>
        implements PostWorkoutOutdoorView {

    private static final String TAG = "PostWorkoutOutdoorActivity";
    /**
     * Passed to PolylineOptions.width, which the Maps API measures in screen pixels.
     */
    private static final int POLYLINE_WIDTH = 8;

    @InjectPresenter
    PostWorkoutOutdoorPresenter presenter;

    /**
     * Holds the markers returned by the last setSteps call; it starts empty, so visibility changes
     * made before then do nothing.
     */
    private List<Marker> stepMarkerList = new ArrayList<>();

    private PostWorkoutOutdoorViewPager mResultFragmentsViewPager;

    public static Intent createIntent(Context context, int sessionInProgressId, int justRunSessionId) {
        // Defaults isFromHistory to false.
        return createIntent(context, sessionInProgressId, justRunSessionId, false);
    }

    public static Intent createIntent(Context context, int sessionInProgressId, int justRunSessionId, boolean isFromHistory) {
        Intent intent = new Intent(context, PostWorkoutOutdoorActivity.class);
        intent.putExtra("sessionInProgressId", sessionInProgressId);
        intent.putExtra("justRunSessionId", justRunSessionId);
        intent.putExtra("history", isFromHistory);
        return intent;
    }

    @ProvidePresenter
    PostWorkoutOutdoorPresenter providePresenter() {
        Intent intent = getIntent();
        // A missing extra gives -1 for either id and false for the history flag.
        int sessionInProgressId = intent.getIntExtra("sessionInProgressId", -1);
        int justRunSessionId = intent.getIntExtra("justRunSessionId", -1);
        boolean isFromHistory = intent.getBooleanExtra("history", false);
        return new PostWorkoutOutdoorPresenter(sessionInProgressId, justRunSessionId, isFromHistory);
    }

    @Override
    protected PostWorkoutOutdoorPresenter getPresenter() {
        return presenter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_postworkout_outdoor);

        mResultFragmentsViewPager = findViewById(R.id.result_fragments_view_pager);
        // Reads the presenter's photo paths and hands the presenter to the pager, so this must
        // stay after super.onCreate.
        mResultFragmentsViewPager.init(getSupportFragmentManager(), getPresenter().getPhotoFilePathList(), getPresenter());

        LinePageIndicator pageIndicator = findViewById(R.id.page_indicator);
        pageIndicator.setViewPager(mResultFragmentsViewPager);
        // With no photos the pager still gets the empty path list; only the page indicator is
        // hidden.
        if (getPresenter().getPhotoFilePathList().size() == 0) {
            pageIndicator.setVisibility(View.GONE);
        }

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_toolbar_mask));
    }

    @Override
    public void setDateWithWeather(Date date, String weatherTemp, int weatherConditionId) {
        super.setDate(date);
        // Reads back the text super.setDate has just put into dayInfoTextView and appends the
        // weather. With weatherTemp "12°" the text becomes "<date text>, 12°" followed directly by
        // the upper-cased condition string, with no space between them.
        String weatherMessage = dayInfoTextView.getText().toString();
        dayInfoTextView.setText(String.format("%s, %s%s", weatherMessage, weatherTemp, getString(weatherConditionId).toUpperCase()));
    }

    @Override
    public void startShareActivity(boolean isJustRun, int id) {
        // The current page is captured asynchronously and the share screen starts from the
        // callback. The id fills exactly one of the two id slots and the other gets -1, so
        // isJustRun true with id 7 passes (-1, 7), and false passes (7, -1).
        mResultFragmentsViewPager.getCurrentFragment().snapshot(bitmap -> startActivity(ShareActivity.createIntent(this, bitmap,
                isJustRun ? -1 : id, !isJustRun ? -1 : id)));
    }

    @Override
    public void startInstagramShareActivity(boolean isJustRun, int id) {
        // Same snapshot and id split as startShareActivity, but this one opens the Instagram share
        // screen.
        mResultFragmentsViewPager.getCurrentFragment().snapshot(bitmap -> startActivity(InstargamActivity.createIntent(this, bitmap,
                isJustRun ? -1 : id, !isJustRun ? -1 : id)));
    }

    @Override
    public void drawWay(List<Placemarker> placemarkerList) {

        // Null while the map is unavailable, and then no route is drawn.
        MapManager mapManager = mResultFragmentsViewPager.getMapManager();

        if (placemarkerList != null && !placemarkerList.isEmpty() && mapManager != null) {

            List<PolylineOptions> polylineOptionsList = new ArrayList<>();

            int color = getResources().getColor(R.color.bright_orange);
            PolylineOptions polylineOptions = new PolylineOptions().geodesic(true);
            polylineOptions.color(color);
            polylineOptions.width(POLYLINE_WIDTH);

            // Each pass appends the point at i and the point after it to the one shared options
            // object, pairing the last point with itself. It also adds that same object to the
            // list again, so points A, B, C give the path A, B, B, C, C, C in one options object
            // listed three times.
            for (int i = 0; i < placemarkerList.size(); i++) {
                Placemarker firstPm = placemarkerList.get(i);
                Placemarker secondPm = placemarkerList.get(i == (placemarkerList.size() - 1) ? i : i + 1);

                polylineOptions.add(new LatLng(firstPm.latitude, firstPm.longitude));
                polylineOptions.add(new LatLng(secondPm.latitude, secondPm.longitude));
                polylineOptionsList.add(polylineOptions);
            }

            mapManager.addPolyline(polylineOptionsList);
        }
    }

    @Override
    public void setSteps(List<Placemarker> stepPlacemarkerList) {
        MapManager mapManager = mResultFragmentsViewPager.getMapManager();
        if (mapManager != null && stepPlacemarkerList != null) {
            // Keeps the returned markers for setStepMarkersVisible, then calls back so the
            // presenter can apply its zoom rule to the new markers; the callback is skipped when
            // nothing was shown.
            stepMarkerList = mapManager.showMarkers(stepPlacemarkerList, R.drawable.dot_white);
            presenter.onStepMarkersAdded();
        }
    }

    @Override
    public void setMapZoom(List<Placemarker> placemarkerList, float zoom) {
        MapManager mapManager = mResultFragmentsViewPager.getMapManager();
        // The empty-list check matters because LatLngBounds.Builder.build throws when no point has
        // been included.
        if (mapManager != null && placemarkerList != null && !placemarkerList.isEmpty()) {
            LatLngBounds.Builder builder = LatLngBounds.builder();
            for (Placemarker placemarker : placemarkerList) {
                builder.include(new LatLng(placemarker.latitude, placemarker.longitude));
            }
            mapManager.setMapZoom(builder.build(), zoom);
        }
    }

    @Override
    public void setStepMarkersVisible(boolean isVisible) {
        // Does nothing until setSteps has stored markers.
        if (stepMarkerList != null && !stepMarkerList.isEmpty()) {
            for (Marker marker : stepMarkerList) {
                marker.setVisible(isVisible);
            }
        }
    }
}
