/*
 * Shows the just-run home screen: a background image or live map, indoor or outdoor styling, and a
 * start button that leads into a workout. The fragment forwards location fixes, location-type
 * changes and the start tap to JustRunPresenter. It also hands that presenter to the map fragment
 * as its map-ready callback. The presenter answers through the JustRunView methods, which restyle
 * the screen or launch the workout. Before starting, the start tap checks that the audio files for
 * the current language are on disk and downloads them when needed. Location updates run only
 * between onResume and onPause.
 */
package com.teldebex.prt.ui.activities.home.just_run;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.flurry.android.FlurryAgent;
import com.google.android.gms.maps.SupportMapFragment;
import com.teldebex.prt.R;
import com.teldebex.prt.managers.location.GoogleLocationManager;
import com.teldebex.prt.managers.location.LocationManager;
import com.teldebex.prt.ui.activities.audio_load.DownloadActivity;
import com.teldebex.prt.ui.activities.home.common.BaseHomeFragment;
import com.teldebex.prt.ui.activities.home.common.GlobalAccompanimentPresenter;
import com.teldebex.prt.ui.activities.workout.WorkoutActivity;
import com.teldebex.prt.utils.AudioDataUtils;
import com.teldebex.prt.utils.CommonUtils;
import com.teldebex.prt.utils.LangUtils;
import com.teldebex.prt.views.AccompanimentControlLayout;

import java.io.File;
import java.util.Locale;

import moxy.presenter.InjectPresenter;

public class JustRunFragment extends BaseHomeFragment implements JustRunView,
        AccompanimentControlLayout.CenterActionCallback, LocationManager.OnLocationChangedListener {

    @InjectPresenter
    JustRunPresenter justRunPresenter;
    @InjectPresenter
    GlobalAccompanimentPresenter accompanimentPresenter;

    private ImageView backgroundImageView;
    private TextView justRunTextView;
    private TextView messageTextView;
    private AccompanimentControlLayout bottomControlLayout;
    private int whiteColor;
    private int blackColor;
    private LocationManager locationManager;

    /**
     * Request code that matches the download screen's result back in onActivityResult.
     */
    private static final int REQUEST_DOWNLOAD_AUDIO = 342;

    public static JustRunFragment newInstance() {
        return new JustRunFragment();
    }


    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_just_run;
    }

    @Override
    protected GlobalAccompanimentPresenter getAccompanimentPresenter() {
        return accompanimentPresenter;
    }

    @Override
    protected JustRunPresenter getBasePresenter() {
        return justRunPresenter;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The location manager is created here, so onResume, onPause and
        // onRequestPermissionsResult all depend on onViewCreated having run first.
        locationManager = new GoogleLocationManager(getContext());
        backgroundImageView = view.findViewById(R.id.imageview_background);
        justRunTextView = view.findViewById(R.id.textview_just_run);
        messageTextView = view.findViewById(R.id.textview_message);
        bottomControlLayout = view.findViewById(R.id.layout_bottom_control);
        // The control layout reports both its general events and its middle-button taps back to
        // this fragment.
        bottomControlLayout.setCallback(this);
        bottomControlLayout.setCenterActionCallback(this);
        // Both colours are read once here, so setIndoorState and setOutdoorState can switch text
        // colour without new resource lookups.
        whiteColor = getResources().getColor(R.color.white);
        blackColor = getResources().getColor(R.color.black);
        final SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);
        // JustRunPresenter implements OnMapReadyCallback, so the map goes straight to the
        // presenter, which builds its map manager from it. The cast assumes the layout's map
        // fragment is a SupportMapFragment.
        mapFragment.getMapAsync(justRunPresenter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Texts are reset on every resume, not only when the view is created.
        justRunTextView.setText(R.string.just_run);
        messageTextView.setText(R.string.choose_this_option);
        bottomControlLayout.setMiddleButtonText(R.string.start);
        accompanimentPresenter.onResume();
        // Listening starts only when fine location permission is already granted. Without it no
        // fixes reach the presenter, and updateMap never draws a marker.
        if (locationManager != null && getActivity() != null &&
                ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            locationManager.startListenLocation(getActivity(), this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (locationManager != null) {
            // Pairs with the start in onResume so fixes stop arriving while the screen is paused.
            locationManager.stopListenLocation();
        }
    }

    @Override
    public void startTrainingProgram(int location) {
        mGoogleAnalyticsHelper.sendButtonPressEvent("Program List Screen", "Just Run");
        FlurryAgent.onStartSession(getActivity());
        FlurryAgent.logEvent("paying user");
        Intent intent = new Intent(getActivity(), WorkoutActivity.class);
        // The workout screen receives -1 for both ids from here. Only location carries a real
        // value, the one the presenter read from preferences.
        intent.putExtra("programId", -1);
        intent.putExtra("sessionId", -1);
        intent.putExtra("location", location);
        startActivity(intent);
    }

    @Override
    public void onLocationChanged(int location) {
        justRunPresenter.onLocationTypeChanged(location);
    }

    @Override
    public void setIndoorState() {
        backgroundImageView.setImageResource(R.drawable.image_just_run);
        // Passes 0, the same code the presenter treats as indoor; white text is used over the
        // indoor image.
        bottomControlLayout.updateLocation(0);
        justRunTextView.setTextColor(whiteColor);
        messageTextView.setTextColor(whiteColor);
    }

    @Override
    public void setOutdoorState() {
        backgroundImageView.setImageResource(R.drawable.image_map);
        // Passes 1 for outdoor; black text is used over the map image.
        bottomControlLayout.updateLocation(1);
        justRunTextView.setTextColor(blackColor);
        messageTextView.setTextColor(blackColor);
    }

    @Override
    public void setBackgroundImageVisible(boolean isVisible) {
        backgroundImageView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onPlayListChanged(String playListName, Drawable drawable, int location) {
        bottomControlLayout.updatePlayList(playListName, drawable, location);
    }

    @Override
    public void onCenterActionClicked() {
        checkLanguage();
    }

    /**
     * Runs on the start tap. English, or any language whose audio folder already exists, goes
     * straight to the presenter. Otherwise, when online, it opens the download screen for that
     * language's archive; offline, it only shows an alert.
     */
    private void checkLanguage() {
        String language = LangUtils.getLocalizationLanguage(getContext());
        // The folder path is built from the unmodified language code, before the Chinese rename
        // below.
        String languageFolderPath = AudioDataUtils.getFileURl(requireContext(), language);
        String stringArray[] = CommonUtils.getStringArray(AudioDataUtils.getLiveUrl(true, language, 0));
        File file = new File(languageFolderPath);

        // Only the archive name gets the suffix: a language of "zh" yields "zh-Hans.zip", while
        // the folder checked stays the one for "zh".
        if (language.equals(Locale.CHINESE.getLanguage()))
            language = Locale.CHINESE.getLanguage() + "-Hans";

        // The first element of the array from the live URL lookup is passed alongside the archive
        // name to the download screen.
        String arrayUrl[] = {stringArray[0], language + ".zip"};

        boolean audioExists = file.exists();
        if (language.equalsIgnoreCase(Locale.ENGLISH.getLanguage()) || audioExists) {
            justRunPresenter.onCenterActionClicked();
        } else if (CommonUtils.isOnline()) {
            // A successful download comes back through onActivityResult, which retries the start.
            startActivityForResult(DownloadActivity.createIntent(getContext(), arrayUrl), REQUEST_DOWNLOAD_AUDIO);
        } else {
            // With no audio and no connection, only an alert is shown and the start is not
            // attempted.
            CommonUtils.showAlert(getString(R.string.internet_connection_required), getActivity());
        }
    }


    @Override
    public void onLocationChanged(double latitude, double longitude) {
        justRunPresenter.onLocationChanged(latitude, longitude);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Forwards to the location manager without calling super; assumes onViewCreated has
        // already created the manager.
        locationManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (requestCode == REQUEST_DOWNLOAD_AUDIO) {
            // A cancelled or failed download leaves the screen unchanged, so the user must tap
            // start again.
            if (resultCode == Activity.RESULT_OK) {
                justRunPresenter.onCenterActionClicked();
            }
        } else super.onActivityResult(requestCode, resultCode, data);
    }

}
