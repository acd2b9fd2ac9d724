/*
 * Shows one stored session on a Google map with its route, start and end markers, and a panel of
 * distance, time, calories and pace. onCreate looks up the session from the intent extras, fills
 * the text views, loads its placemarkers, then sends an analytics event built from the session.
 * The map arrives later in onMapReady, which reads mPlacemarkers to draw the route and markers and
 * to place the camera once the map has loaded. The back icon dims while pressed and behaves like
 * the system back button.
 */
package com.teldebex.prt.activities;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.teldebex.prt.PrtApplication;
import com.teldebex.prt.R;
import com.teldebex.prt.database.PrtDbAdapter;
import com.teldebex.prt.model.Placemarker;
import com.teldebex.prt.model.SessionInProgress;
import com.teldebex.prt.model.User;
import com.teldebex.prt.tools.FontHelper;
import com.teldebex.prt.utils.StringUtils;
import com.teldebex.prt.utils.UnitsUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HistoryMapActivity extends PrtBaseActivity implements View.OnClickListener, View.OnTouchListener, OnMapReadyCallback {

    private TextView mTxtDistanceTitle;
    private TextView mTxtTime;
    private TextView mTxtTimeUnit;
    private TextView mTxtCalories;
    private TextView mTxtCaloriesUnit;
    private TextView mTxtPace;
    private TextView mTxtPaceUnit;
    private ImageView mImgBack;
    private LinearLayout mInfoLayout;

    private GoogleMap mMap;

    /**
     * Chooses which placemarker set getPlacemarkers returns and how the route is coloured.
     */
    private boolean mIsJustRun;
    private PrtDbAdapter mDbAdapter;
    private SessionInProgress mSession;
    /**
     * Empty until initPoints replaces it with the session's stored points.
     */
    private List<Placemarker> mPlacemarkers = new ArrayList<Placemarker>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.initNavigationDrawer(R.layout.activity_history_map, -1, false);
        mDbAdapter = new PrtDbAdapter(this);
        mTxtDistanceTitle = (TextView)findViewById(R.id.txt_distance_title);
        mTxtTime = (TextView)findViewById(R.id.txt_time);
        mTxtTimeUnit = (TextView)findViewById(R.id.txt_time_unit);
        mTxtCalories = (TextView)findViewById(R.id.txt_calories);
        mTxtCaloriesUnit = (TextView)findViewById(R.id.txt_calories_unit);
        mTxtPace = (TextView)findViewById(R.id.txt_pace);
        mTxtPaceUnit = (TextView)findViewById(R.id.txt_pace_unit);
        mImgBack = (ImageView)findViewById(R.id.img_back);
        mInfoLayout = (LinearLayout)findViewById(R.id.info_layout);

        // The touch listener returns false, so the click listener still receives the tap.
        mImgBack.setOnTouchListener(this);
        mImgBack.setOnClickListener(this);

        // initSession must run before initValues, initPoints and sendOpenEvent, which all read
        // mSession.
        this.initMap();
        this.initSession();
        this.initValues();
        this.initPoints();
        this.initFonts();

        this.sendOpenEvent();
    }

    public void sendOpenEvent() {
        Map<String, String> values = new HashMap<String, String>();
        // Both ids are sent as strings; the blank fallback session sends its default values.
        values.put("programType", String.valueOf(mSession.programId));
        values.put("trainingId", String.valueOf(mSession.id));
        PrtApplication.getAnalytics().sendEvent("Training_Location_Open", values);
    }

    public void initSession() {
        Intent intent = this.getIntent();
        if (intent != null) {
            int sessionInProgressId = intent.getIntExtra("sessionInProgressId", -1);
            int justRunSessionId = intent.getIntExtra("justRunSessionId", -1);
            // Same precedence as the share screen: a positive program session id wins over a
            // just-run id.
            if (sessionInProgressId > 0) {
                mIsJustRun = false;
                mSession = mDbAdapter.getSessionInProgress(sessionInProgressId);
            } else if (justRunSessionId > 0) {
                mIsJustRun = true;
                mSession = mDbAdapter.getJustRunSession(justRunSessionId);
            }
            // Covers both a failed lookup and neither id being positive; the flag is reset so an
            // empty session is treated as a program session with no points.
            if (mSession == null) {
                mIsJustRun = false;
                mSession = new SessionInProgress();
            }
        }
    }

    public void initFonts() {
        Typeface fontTypefaceOswaldRegular = FontHelper.getTypeface(R.string.font_oswald_regular);
        mTxtDistanceTitle.setTypeface(fontTypefaceOswaldRegular);
        mTxtTime.setTypeface(fontTypefaceOswaldRegular);
        mTxtTimeUnit.setTypeface(fontTypefaceOswaldRegular);
        mTxtCalories.setTypeface(fontTypefaceOswaldRegular);
        mTxtCaloriesUnit.setTypeface(fontTypefaceOswaldRegular);
        mTxtPace.setTypeface(fontTypefaceOswaldRegular);
        mTxtPaceUnit.setTypeface(fontTypefaceOswaldRegular);
    }

    public void initValues() {
        User.getCurrentUser().getUserProfile().isMetricSystemUsed();
        if (mSession != null) {
            // Distance is formatted with stat type 0, upper-cased, and any comma turned into a
            // dot, so a locale result such as "1,25" shows as "1.25".
            String distance = String.format("%s: %s %s", this.getString(R.string.distance), UnitsUtils.stringForStatValue(mSession.distance + "", 0), UnitsUtils.unitStringForStatType(0)).toUpperCase().replace(",", ".");
            // The int cast truncates, e.g. 245.8 calories shows as "245".
            String calories = String.format("%d", (int)mSession.calories).replace(",", ".");
            String pace = UnitsUtils.stringForStatValue(mSession.pace + "", 2).replace(",", ".");
            // 3,600,000 ms is one hour; from that point the time shows as h:mm:ss with the hour
            // label, below it as m:ss with the minute label, e.g. 3,599,999 still uses minutes.
            boolean isHour = mSession.timer >= 3600000;
            String time = StringUtils.timeToStrMillisMinutesRound(isHour ? "%02d:%02d:%02d" : "%01d:%02d", mSession.timer);
            mTxtTime.setText(time);
            mTxtTimeUnit.setText(isHour ? R.string.share_hour : R.string.share_min);
            mTxtDistanceTitle.setText(distance);
            mTxtCalories.setText(calories);
            mTxtPace.setText(pace);
        }
        // Sits outside the null check so the pace unit is always set; pacePreference 1 shows km
        // and any other value mi.
        String pace = String.format("/ %s", User.getCurrentUser().getUserProfile().pacePreference == 1 ? this.getString(R.string.km) : this.getString(R.string.mi));
        pace = pace.toUpperCase();
        mTxtPaceUnit.setText(pace);
    }

    public void initPoints() {
        if (mSession != null) {
            // The same id can refer to either table, so mIsJustRun picks which placemarkers are
            // loaded.
            mPlacemarkers = mDbAdapter.getPlacemarkers(mSession.id, mIsJustRun);
        }
    }

    public void initMap() {
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        // Delivers the map to onMapReady on this activity once it is ready.
        mapFragment.getMapAsync(this);
    }

    public void addRouteFromPlacemarkers() {
        int lightBlueColor = this.getResources().getColor(R.color.light_blue);
        int orangeColor = this.getResources().getColor(R.color.orange_button_background);
        int currentColor = mIsJustRun ? orangeColor : lightBlueColor;
        // Each point is joined to the next as its own two-point polyline; the last point is paired
        // with itself, so 3 points give segments 0-1, 1-2 and a zero-length 2-2.
        for (int index = 0; index < mPlacemarkers.size(); index += 1) {
            Placemarker p1 = mPlacemarkers.get(index);
            Placemarker p2 = mPlacemarkers.get(index == mPlacemarkers.size() - 1 ? index : index + 1);
            // Alternate the segment color whenever the offset changes (program sessions only)
            if (p2.offset != p1.offset && !mIsJustRun) {
                currentColor = currentColor == lightBlueColor ? orangeColor : lightBlueColor;
            }
            PolylineOptions lineOptions = new PolylineOptions().geodesic(true);
            lineOptions.color(currentColor);
            lineOptions.width(4.0f);
            lineOptions.add(new LatLng(p1.latitude, p1.longitude));
            lineOptions.add(new LatLng(p2.latitude, p2.longitude));
            mMap.addPolyline(lineOptions);
        }
    }

    public void drawEndPointsForSession() {
        int count = mPlacemarkers.size();
        // The empty fallbacks only apply when there are no points, and then no marker is drawn.
        Placemarker firstPoint = count > 0 ? mPlacemarkers.get(0) : new Placemarker();
        Placemarker lastPoint = count > 0 ? mPlacemarkers.get(count - 1) : new Placemarker();

        // A single point gets only the end dot; with two or more, the first point also gets the
        // start dot.
        if (count == 1) {
            mMap.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.drawable.dot_blue)).position(new LatLng(lastPoint.latitude, lastPoint.longitude)).flat(true));
        } else if (count > 1) {
            mMap.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.drawable.dot_blue)).position(new LatLng(lastPoint.latitude, lastPoint.longitude)).flat(true));
            mMap.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.drawable.dot_graph_blue)).position(new LatLng(firstPoint.latitude, firstPoint.longitude)).flat(true));
        }
    }

    public void playStartAnimation() {
        this.alphaAnimateElements(3, mImgBack);
        this.alphaAnimateElements(4, mInfoLayout);
    }

    /*==============================================================================================
        Lifecycle
    ==============================================================================================*/

    @Override
    public void onResume() {
        super.onResume();
        this.playStartAnimation();
    }

    /*==============================================================================================
        Map Ready Callback
    ==============================================================================================*/

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;

        final int countPoints = mPlacemarkers.size();
        // Only used when there are no points, in which case the camera goes to latitude 0,
        // longitude 0.
        final LatLng myLocation = (countPoints > 0) ? new LatLng(mPlacemarkers.get(countPoints - 1).latitude, mPlacemarkers.get(countPoints - 1).longitude) : new LatLng(0, 0);

        final LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (Placemarker p : mPlacemarkers) {
            builder.include(new LatLng(p.latitude, p.longitude));
        }

        // Needs location permission to have been granted, or the Maps API throws a
        // SecurityException.
        mMap.setMyLocationEnabled(true);
        mMap.getUiSettings().setRotateGesturesEnabled(false);

        // The camera waits for the map to finish loading because newLatLngBounds needs the map's
        // layout size; the 50 is padding in pixels around the route bounds.
        mMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                mMap.moveCamera(countPoints > 0 ? CameraUpdateFactory.newLatLngBounds(builder.build(), 50) : CameraUpdateFactory.newLatLng(myLocation));
            }
        });

        // The route and markers can be added right away; only the camera move waits for loading.
        this.addRouteFromPlacemarkers();
        this.drawEndPointsForSession();
    }

    /*==============================================================================================
        View: OnTouchListener
    ==============================================================================================*/

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Half alpha only while pressed; up, move, cancel and any other action restore
                // full opacity, so moving the finger ends the dimming.
                v.setAlpha(0.5f);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_CANCEL:
                v.setAlpha(1.0f);
                break;
            default:
                v.setAlpha(1.0f);
                break;
        }

        // Leaves the event unconsumed so onClick still fires on release.
        return false;
    }


    /*==============================================================================================
        View: OnClickListener
    ==============================================================================================*/

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                this.onBackPressed();
                break;
        }
    }
}
