/*
 * Shows the route stored in MainMenuActivity.myPath on a map, for a workout session or a just-run
 * record, under a day/week or just-run header. The "Header" intent extra picks the mode in
 * onCreate. onCreate then loads the matching database record to read its completed flag and, for
 * sessions, the Session used for the header. onResume refreshes the header and draws the path once
 * through drawItem. Buttons open a share dialog that forwards the ids and header to ShareEdit,
 * open settings, resume a just-run workout, or slide the map away and finish.
 */
package com.teldebex.prt.map;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.Tracker;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.teldebex.prt.MainMenuActivity;
import com.teldebex.prt.PrtBaseActivity;
import com.teldebex.prt.R;
import com.teldebex.prt.SettingActivity;
import com.teldebex.prt.data.CommonMethods;
import com.teldebex.prt.database.PrtDbAdapter;
import com.teldebex.prt.freeprogram.JustRunWorkout;
import com.teldebex.prt.lib.Utils;
import com.teldebex.prt.model.JustRunSession;
import com.teldebex.prt.model.Session;
import com.teldebex.prt.model.SessionInProgress;
import com.teldebex.prt.share.ShareEdit;

import java.util.List;

public class HistoryMapActivity extends MapActivity {

	private Button share;
	/**
	 * Set in onCreate from the header; onResume uses it to choose which header text to show.
	 */
	private boolean isJustRun ;
	private Button mapDown;
	private Button btn_resume;

	private MapController mc;
	private MapView mapView;
	private List<Overlay> mapOverlays;
	private LinearLayout root;
	/**
	 * Completed flag of the stored record, false when none is found; passed to RoutePathOverlay.
	 */
	private boolean inProcess;
	private Intent getIntent;
	private String sHeader;
	private int programmId;
	/**
	 * Read from the intent only in session mode; stays 0 for just-run and is still sent to
	 * ShareEdit.
	 */
	private int sessionId;
	private TextView tvHeader;
	private GoogleAnalytics mGaInstance;
	private Tracker mGaTracker;
	private FrameLayout mapHeader;
	/**
	 * Loaded only in session mode; onResume reads its day and week, so it must be set whenever
	 * isJustRun is false.
	 */
	private Session session;
	private ImageView setting;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.map_view);

		share = (Button) findViewById(R.id.btn_share);
		mapDown = (Button) findViewById(R.id.btn_map_down);
		btn_resume = (Button) findViewById(R.id.btn_resume);
		setting = (ImageView) findViewById(R.id.btn_settings);
		mapHeader = (FrameLayout) findViewById(R.id.header_map);
		
		mapView = (MapView) findViewById(R.id.mapView);
		tvHeader = (TextView) findViewById(R.id.tv_day_week);
		
		mapView.setBuiltInZoomControls(true);
		mc = mapView.getController();
		// Starts at zoom 17 before any path is drawn; drawItem later recentres without changing
		// the zoom.
		mc.setZoom(17);
		mapView.invalidate();

		// Get a reference to all the overlays
		mapOverlays = mapView.getOverlays();
		
		// The header frame is made visible one second after creation.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {			
			@Override
			public void run() {
				mapHeader.setVisibility(View.VISIBLE);
				
			}
		}, 1000);
		
		getIntent = getIntent();

		sHeader = getIntent.getStringExtra("Header");
		// The "Header" extra must be present, or this call throws; a case-insensitive match with
		// the just-run title selects just-run mode.
		if (sHeader.equalsIgnoreCase(getString(R.string.just_run_title))) {
			setting.setVisibility(View.VISIBLE);
			programmId = getIntent.getIntExtra("programId", 0);
			tvHeader.setText(getString(R.string.just_run_title));
			// Just-run records are looked up by program id alone.
			JustRunSession jds = new PrtDbAdapter(this).getSessionDataJustRun(programmId);
			if (jds != null) {
				inProcess = jds.completed;
			} else {
				inProcess = false;
			}
			isJustRun = true;
		} else {
			programmId = getIntent.getIntExtra("programId", 0);
			sessionId = getIntent.getIntExtra("sessionId", 0);
			setting.setVisibility(View.VISIBLE);
			isJustRun = false;
			SessionInProgress sessionData = new PrtDbAdapter(this).getWorkoutSession(programmId, sessionId);
			if (sessionData != null) {
				inProcess = sessionData.completed;
			} else {
				inProcess = false;
			}
			// The returned session must not be null, since its day and week are read at once.
			session = new PrtDbAdapter(getApplicationContext()).getSession(sessionId);
			tvHeader.setText(Utils.getHeaderForSession(this, session.day, session.week));
		}
		
		setting.setOnClickListener(new Button.OnClickListener() {			
			@Override
			public void onClick(View v) {
				Intent settingIntent = new Intent(HistoryMapActivity.this, SettingActivity.class);
				startActivity(settingIntent);
				overridePendingTransition(R.anim.left_to_right_sliding_1, R.anim.left_to_right_sliding);
			}
		});

		btn_resume.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Acts only when the header matches the JUST_RUN string; for any other header the
				// click does nothing.
				if (getIntent.getStringExtra("Header").equalsIgnoreCase(getString(R.string.JUST_RUN))) {
					// A program id of -1 is replaced by the adapter's lastId; if that throws, the
					// trace is printed and -1 is passed on.
					if (programmId == -1) {
						try {
							programmId = new PrtBaseActivity().getPrtDbAdapter().lastId();
							System.out.println("new programmId found==" + programmId);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					Intent i = new Intent(HistoryMapActivity.this, JustRunWorkout.class);
					i.putExtra("Header", getString(R.string.JUST_RUN));
					i.putExtra("programId", programmId);
					startActivity(i);
					// Finishing removes this map, so returning from the workout does not land
					// here.
					finish();
				}
			}
		});

		mapDown.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The header is hidden first so it is not shown while the layout slides.
				mapHeader.setVisibility(View.INVISIBLE);
				root = (LinearLayout) findViewById(R.id.root);
				Animation a = AnimationUtils.loadAnimation(
						HistoryMapActivity.this, R.anim.slide_down_corner);
				a.reset();
				a.setDuration(1000);
				root.clearAnimation();
				root.startAnimation(a);

				Handler h = new Handler();
				Runnable r = new Runnable() {
					public void run() {
						finish();
					}
				};
				// finish waits for the animation's duration, set to 1000 ms above, so the slide
				// completes before the activity closes.
				h.postDelayed(r, a.getDuration());
			}
		});

		share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Records the share press as an analytics event, opening and closing an
				// EasyTracker activity session around it.
				EasyTracker.getInstance().activityStart(HistoryMapActivity.this);
				mGaInstance = GoogleAnalytics.getInstance(HistoryMapActivity.this);
				mGaTracker = mGaInstance.getTracker("UA-00000000-0");
				mGaTracker.setStartSession(true);
				mGaTracker.sendEvent("ui_action",
						"button_press", "Share_btn", null);
				EasyTracker.getInstance().activityStop(HistoryMapActivity.this);

				final Dialog dialog = new Dialog(
						HistoryMapActivity.this,
						android.R.style.Theme_Translucent_NoTitleBar);
				dialog.setContentView(R.layout.share_dialog);
				// Stretches the translucent dialog across the whole window.
				dialog.getWindow().setLayout(
						LayoutParams.MATCH_PARENT,
						LayoutParams.MATCH_PARENT);
				Button btnMail = (Button) dialog.findViewById(R.id.btn_mail);
				Button btnTwitter = (Button) dialog
						.findViewById(R.id.btn_twitter);
				Button btnFacebook = (Button) dialog
						.findViewById(R.id.btn_facebook);
				Button btnCancel = (Button) dialog
						.findViewById(R.id.btn_Cancel);

				// The three share buttons send the same sessionId, programId and Header extras and
				// differ only in the "Share" value.
				btnMail.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent i = new Intent(HistoryMapActivity.this, ShareEdit.class);
						i.putExtra("Share", "Mail");
						i.putExtra("sessionId", sessionId);
						i.putExtra("programId", programmId);
						i.putExtra("Header", sHeader);
						startActivity(i);
						overridePendingTransition(R.anim.left_to_right_sliding_1, R.anim.left_to_right_sliding);
						
						dialog.dismiss();
					}
				});

				btnTwitter.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent i = new Intent(HistoryMapActivity.this, ShareEdit.class);
						i.putExtra("Share", "Twitter");
						i.putExtra("sessionId", sessionId);
						i.putExtra("programId", programmId);
						i.putExtra("Header", sHeader);
						startActivity(i);
						overridePendingTransition(R.anim.left_to_right_sliding_1, R.anim.left_to_right_sliding);
						
						dialog.dismiss();

					}

				});

				btnFacebook.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent i = new Intent(HistoryMapActivity.this, ShareEdit.class);
						i.putExtra("Share", "Facebook");
						i.putExtra("sessionId", sessionId);
						i.putExtra("programId", programmId);
						i.putExtra("Header", sHeader);
						// Only the Facebook path sets FLAG_ACTIVITY_CLEAR_TOP; if a ShareEdit is
						// already in the task, the activities above it are closed.
						i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(i);
						overridePendingTransition(R.anim.left_to_right_sliding_1, R.anim.left_to_right_sliding);
						
						dialog.dismiss();
					}
				});

				btnCancel.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				dialog.show();
			}
		});

	}

	@Override
	protected boolean isRouteDisplayed() {

		// Tells MapActivity that this map is not showing route directions.
		return false;
	}

	private void drawItem() {
		// With an empty path nothing changes, and any earlier overlays stay in place. Otherwise
		// the overlays are replaced by one RoutePathOverlay centred on the last point.
		if (MainMenuActivity.myPath.size() > 0) {
			mapOverlays.clear();
			mapView.getController().animateTo(MainMenuActivity.myPath.get(MainMenuActivity.myPath.size() - 1));

			mapView.getOverlays().add(new RoutePathOverlay(MainMenuActivity.myPath, getApplicationContext(), inProcess));
			mapView.invalidate();
		}

	}

	protected void onResume() {
		super.onResume();
		if (isJustRun) {
			tvHeader.setText(getString(R.string.just_run_title));
		} else {
			// Relies on the session loaded in onCreate, which happens only in session mode.
			tvHeader.setText(Utils.getHeaderForSession(this, session.day, session.week));
		}
		// The path is drawn once per resume; this screen does not redraw on a timer.
		drawItem();
	};

	protected void onDestroy() {
		super.onDestroy();
		// Releases drawables under the root view before requesting garbage collection.
		CommonMethods.unbindDrawables(findViewById(R.id.root));
		System.gc();
	}

	@Override
	protected void onStart() {
		super.onStart();
		EasyTracker.getInstance().activityStart(this);
		// Reports a screen view each time the activity starts.
		mGaInstance = GoogleAnalytics.getInstance(this);
		mGaTracker = mGaInstance.getTracker("UA-00000000-0");
		mGaTracker.sendView("History Map Screen");
	}

	@Override
	protected void onStop() {
		super.onStop();
		EasyTracker.getInstance().activityStop(this);
	}

}
