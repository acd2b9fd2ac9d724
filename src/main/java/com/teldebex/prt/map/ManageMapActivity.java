/*
 * Shows the route being recorded in MainMenuActivity.myPath on a live map, redrawing it every ten
 * seconds while the screen is in the foreground. onResume sets the header and starts a daemon
 * Timer whose Heartbeat task posts drawItem to the UI thread. onPause cancels both, so each resume
 * builds a new timer. Session and program ids come from static fields on PrtBaseActivity rather
 * than the intent, and only the "Header" extra is read. Share and settings buttons are hidden at
 * creation; the map-down button slides the layout away and then finishes.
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
import com.teldebex.prt.lib.Utils;
import com.teldebex.prt.model.Session;
import com.teldebex.prt.share.ShareEdit;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ManageMapActivity extends MapActivity {

	private Button share;
	private Button mapDown;
	private Button btn_resume;
	private MapController mc;
	private MapView mapView;
	private List<Overlay> mapOverlays;
	private LinearLayout root;
	private TextView headerTitle;
	private ImageView setting;
	/**
	 * Created in onResume and cancelled in onPause; a cancelled Timer cannot schedule again, so it
	 * is never reused.
	 */
	private Timer mHeartbeatTimer;
	/**
	 * Only ever set to false, so every drawn overlay receives false.
	 */
	private boolean inCompleted;
	 /**
	  * Null before the first onResume and after each onPause.
	  */
	 private TimerTask mHeartbeat = null;

	private Intent getIntent;
	private GoogleAnalytics mGaInstance;
	private Tracker mGaTracker;
	private FrameLayout mapHeader;
	private Session session;
	private boolean isJustRun;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.map_view);

		share = (Button) findViewById(R.id.btn_share);
		mapDown = (Button) findViewById(R.id.btn_map_down);
		btn_resume = (Button) findViewById(R.id.btn_resume);
		setting = (ImageView) findViewById(R.id.btn_settings);
		mapHeader = (FrameLayout) findViewById(R.id.header_map);
		headerTitle = (TextView) findViewById(R.id.tv_day_week);
		
		mapView = (MapView) findViewById(R.id.mapView);
		mapView.setBuiltInZoomControls(true);
		inCompleted = false;
		mc = mapView.getController();
		mc.setZoom(17);
		mapView.invalidate();

		// Get a reference to all the overlays
		mapOverlays = mapView.getOverlays();

		// Share and settings are hidden, so their click handlers below stay wired but not visible.
		share.setVisibility(View.GONE);
		setting.setVisibility(View.GONE);

		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {			
			@Override
			public void run() {
				mapHeader.setVisibility(View.VISIBLE);
				
			}
		}, 1000);
		
		getIntent = getIntent();
		// The Header extra must be present; a case-insensitive match with the just-run title
		// selects just-run mode for onResume.
		if(getIntent.getStringExtra("Header").equalsIgnoreCase(getString(R.string.just_run_title))){
			isJustRun = true;
		} else {
			isJustRun = false;
		}
		
		setting.setOnClickListener(new Button.OnClickListener() {			
			@Override
			public void onClick(View v) {
				Intent settingIntent = new Intent(ManageMapActivity.this, SettingActivity.class);
				startActivity(settingIntent);
			}
		});
		

		mapDown.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mapHeader.setVisibility(View.INVISIBLE);
				root = (LinearLayout) findViewById(R.id.root);
				Animation a = AnimationUtils.loadAnimation(
						ManageMapActivity.this, R.anim.slide_down_corner);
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
				// finish runs after the 1000 ms slide so the animation is seen in full.
				h.postDelayed(r, a.getDuration());
			}
		});

		share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final Dialog dialog = new Dialog(
						ManageMapActivity.this,
						android.R.style.Theme_Translucent_NoTitleBar);
				dialog.setContentView(R.layout.share_dialog);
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

				btnMail.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent i = new Intent(ManageMapActivity.this, ShareEdit.class);
						i.putExtra("Share", "Mail");
						// Ids come from PrtBaseActivity's static fields, so they reflect whatever
						// values were last stored there.
						i.putExtra("sessionId", PrtBaseActivity.sSessionId);
						i.putExtra("programId", PrtBaseActivity.sProgrammId);
						// Forwards the header text currently on screen rather than the intent
						// extra.
						i.putExtra("Header", headerTitle.getText().toString());
						startActivity(i);
						dialog.dismiss();
					}
				});

				btnTwitter.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent i = new Intent(ManageMapActivity.this, ShareEdit.class);
						i.putExtra("Share", "Twitter");
						i.putExtra("sessionId", PrtBaseActivity.sSessionId);
						i.putExtra("programId", PrtBaseActivity.sProgrammId);
						i.putExtra("Header", headerTitle.getText().toString());
						startActivity(i);
						dialog.dismiss();

					}

				});

				btnFacebook.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent i = new Intent(ManageMapActivity.this, ShareEdit.class);
						i.putExtra("Share", "Facebook");
						i.putExtra("sessionId", PrtBaseActivity.sSessionId);
						i.putExtra("programId", PrtBaseActivity.sProgrammId);
						i.putExtra("Header", headerTitle.getText().toString());
						startActivity(i);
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

		return false;
	}

	private void drawItem() {
		if (MainMenuActivity.myPath.size() > 0) {
			// Clearing first keeps a single overlay per tick instead of stacking one on each
			// redraw.
			mapOverlays.clear();
			// Each redraw recentres on the newest point, so the map follows the latest recorded
			// position.
			mapView.getController().animateTo(MainMenuActivity.myPath.get(MainMenuActivity.myPath.size() - 1));

			mapView.getOverlays().add(new RoutePathOverlay(MainMenuActivity.myPath, getApplicationContext(), inCompleted));
			mapView.invalidate();
		}

	}

	protected void onResume() {
		super.onResume();
		System.out.println("on resume");
		
		if(isJustRun){
			headerTitle.setText(getString(R.string.just_run_title));
		} else {
		// The intent header is set and then replaced by the day/week header once the session is
		// loaded.
		headerTitle.setText(getIntent.getStringExtra("Header"));
			// The session is looked up again on every resume, using the static session id.
			session = new PrtDbAdapter(getApplicationContext()).getSession(PrtBaseActivity.sSessionId);
			headerTitle.setText(Utils.getHeaderForSession(this, session.day, session.week));
		}
		
		// Passing true makes the timer thread a daemon, so it does not keep the process alive.
		mHeartbeatTimer = new Timer("heartbeat", true);
		mHeartbeat = new Heartbeat();

		// start in 1 second, repeat every 10 seconds
		mHeartbeatTimer.schedule(mHeartbeat, 1000, 10000);
	}

	protected void onPause(){
		super.onPause();
		// The task is cancelled and dropped, then the timer itself, stopping redraws while paused.
		mHeartbeat.cancel();
		mHeartbeat = null;
		mHeartbeatTimer.cancel();
	}
	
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
		mGaInstance = GoogleAnalytics.getInstance(this);
		mGaTracker = mGaInstance.getTracker("UA-00000000-0");
		// Reports a screen view on each start.
		mGaTracker.sendView("Manage Map Screen");
	}

	@Override
	protected void onStop() {
		super.onStop();
		EasyTracker.getInstance().activityStop(this);
	}
		

	/**
	 * Runs on the timer's background thread, so drawing is handed to the UI thread with
	 * runOnUiThread, where views may be changed.
	 */
	class Heartbeat extends TimerTask {
	        @Override
	        public void run() {
	        	runOnUiThread(new Runnable() {
	                public void run() {
	                	
	                	drawItem();
	                }
	            });
	        }
	}

}
