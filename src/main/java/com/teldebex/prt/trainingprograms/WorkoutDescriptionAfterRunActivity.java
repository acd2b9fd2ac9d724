/*
 * Shows the stored result of one run and the actions on it: the statistics, its state, sharing,
 * the map, deleting, and resetting or resuming. The screen runs in one of two modes. onCreate
 * compares the "Header" extra with the just-run title to choose between a free just-run session
 * and a session of a training programme. Each onResume calls updateWorkOutUi, which loads the
 * matching record from the database. It fills the statistics through updateJustRunUIdata or
 * updateSessionUIdata and attaches the click handlers. Both paths also write the shared static
 * route and break-point lists on MainMenuActivity. The handlers read programmId and sessionId,
 * which updateWorkOutUi sets from the intent extras.
 */
package com.teldebex.prt.trainingprograms;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.SQLException;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.Tracker;
import com.google.android.maps.GeoPoint;
import com.teldebex.prt.MainMenuActivity;
import com.teldebex.prt.PrtBaseActivity;
import com.teldebex.prt.R;
import com.teldebex.prt.SettingActivity;
import com.teldebex.prt.data.CommonMethods;
import com.teldebex.prt.freeprogram.JustRunActivity;
import com.teldebex.prt.freeprogram.JustRunWorkout;
import com.teldebex.prt.lib.Utils;
import com.teldebex.prt.map.HistoryMapActivity;
import com.teldebex.prt.model.JustRunSession;
import com.teldebex.prt.model.Session;
import com.teldebex.prt.model.SessionInProgress;
import com.teldebex.prt.services.LocationServices;
import com.teldebex.prt.share.ShareEdit;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class WorkoutDescriptionAfterRunActivity extends PrtBaseActivity {
	private Session session;
	private TextView header,sessionDay,sessionState,totalTime,date,days;
	public static ArrayList<GeoPoint> myRoute = null;
	private ImageView imgState,setting_btn,ivMap,ivShare,ivReset,ivDelete;
	private TextView programDayHeaderTextView;
	private TextView programDaySessionDescriptionTextView;
	private AbsoluteSizeSpan sizeSpanLarge, sizeSpanSmall = null;
	/**
	 * programmId and sessionId are copied from the intent extras in updateWorkOutUi. The delete,
	 * reset, share and map handlers all read them, and the just-run handlers may replace a
	 * programmId of -1 with the database's lastId.
	 */
	private int programmId,distanceUnitItem,paceUnitItem,speedUnitItem,sessionId;
	private SharedPreferences settingmyPrefs,app_preferences;
	private TextView tvHSplitTime,tvHtotalTime,tvHSpeed,tvHDistance,tvHPace,tvShare,tvReset,tvDelete;
	private TextView tvSpeed,tvDistance,tvPace;
	/**
	 * These values are compared against the stored unit preferences. Only MILES is tested
	 * explicitly, so any other stored value falls into the kilometre branch.
	 */
	public static final int MILES = 0;
	public static final int KILOMETER = 1;
	/**
	 * These are the ids that onCreateDialog switches on.
	 */
	private static final int RESET_PRESSED_DIALOG = 1;
	private static final int DELETE_PRESSED_DIALOG = 2;
	private LinearLayout llTrackingInfo,llShare,llReset,llDelete;
	private Boolean isTrackerOn;
	private GoogleAnalytics mGaInstance;
	private Tracker mGaTracker;
	/**
	 * This is set once in onCreate and never changed afterwards. It picks the branch in
	 * updateWorkOutUi and in the delete and reset click handlers.
	 */
	private boolean fromJustRun;
	/**
	 * Caches the launch intent so that later callbacks can read its extras.
	 */
	private Intent getIntent;
	private Date sessionDate = null; 

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.workout_description_after_run);
		llTrackingInfo = (LinearLayout) findViewById(R.id.ll_tracking_info);
		ivMap = (ImageView) findViewById(R.id.iv_map);
		header = (TextView) findViewById(R.id.tv_day_week);
		llShare = (LinearLayout) findViewById(R.id.ll_share);
		tvShare = (TextView) findViewById(R.id.tv_share);
		ivShare = (ImageView) findViewById(R.id.iv_share);
		llReset = (LinearLayout) findViewById(R.id.ll_reset_workout);
		tvReset = (TextView) findViewById(R.id.tv_reset_workout);
		ivReset = (ImageView) findViewById(R.id.iv_reset_workout);
		llDelete = (LinearLayout) findViewById(R.id.ll_delete_workout);
		tvDelete = (TextView) findViewById(R.id.tv_delete_workout);
		ivDelete = (ImageView) findViewById(R.id.iv_delete_workout);
		date = (TextView) findViewById(R.id.date);
		totalTime = (TextView) findViewById(R.id.tv_total_time);
		sessionDay = (TextView) findViewById(R.id.tv_session_day);
		sessionState = (TextView) findViewById(R.id.tv_state);
		imgState = (ImageView) findViewById(R.id.img_state);
		tvSpeed = (TextView) findViewById(R.id.tv_speed);
		tvDistance = (TextView) findViewById(R.id.tv_distance);
		tvPace = (TextView) findViewById(R.id.tv_pace);
		programDayHeaderTextView = (TextView) findViewById(R.id.tv_information_Header);
		programDaySessionDescriptionTextView = (TextView) findViewById(R.id.programDaySessionDescriptionTextView);
		setting_btn = (ImageView) findViewById(R.id.btn_settings);
		tvHSplitTime = (TextView) findViewById(R.id.programItemHeaderTextView);
		tvHtotalTime = (TextView) findViewById(R.id.header_total_time);
		tvHSpeed = (TextView) findViewById(R.id.tv_HSpeed);
		tvHDistance = (TextView) findViewById(R.id.tv_Hdistance);
		tvHPace = (TextView) findViewById(R.id.tv_HPace);
		// The default shared preferences hold the unit choices ("unitDistance", "unitSpeed",
		// "unitPace") and the "GPS_TRACKING" flag read later.
		settingmyPrefs = PreferenceManager.getDefaultSharedPreferences(WorkoutDescriptionAfterRunActivity.this);
		getIntent = getIntent();
		// The "Header" extra must be present, because its text decides the mode for the whole life
		// of this instance. The match ignores case.
		if (getIntent.getStringExtra("Header").equalsIgnoreCase(getString(R.string.just_run_title))) {
			fromJustRun = true;
		}
		else {
			fromJustRun = false;
		}
		header = (TextView) findViewById(R.id.tv_day_week);
		sessionDay = (TextView) findViewById(R.id.tv_session_day);
		// This header text is only provisional, because updateWorkOutUi overwrites it on every
		// resume.
		header.setText(getIntent.getStringExtra("Header"));
		sessionDay.setText(getIntent.getStringExtra("Header"));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading on every resume means a return from SettingActivity shows the changed units
		// and tracking setting. It also means the handlers are attached again each time.
		updateWorkOutUi();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case RESET_PRESSED_DIALOG:
			AlertDialog.Builder builder2 = new AlertDialog.Builder(WorkoutDescriptionAfterRunActivity.this);
			builder2.setMessage(getString(R.string.alert_for_reset))
			.setCancelable(false)
			.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					dialog.dismiss();
				}
			})
			.setNegativeButton(getString(R.string.no),new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();
				}
			});
			builder2.create();
			// falls through to the delete dialog
		case DELETE_PRESSED_DIALOG:
			AlertDialog.Builder builder3 = new AlertDialog.Builder(WorkoutDescriptionAfterRunActivity.this);
			builder3.setMessage(getString(R.string.delete_workout_alert))
			.setCancelable(false)
			.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
	            	getPrtDbAdapter().deleteJustRunSession(programmId);
					Intent intent = new Intent(WorkoutDescriptionAfterRunActivity.this, JustRunActivity.class);
					// FLAG_ACTIVITY_CLEAR_TOP removes the activities stacked above an existing
					// JustRunActivity instead of adding another copy.
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					overridePendingTransition(R.anim.right_to_left_1,R.anim.right_to_left);
					finish();				
				}
			  })
			.setNegativeButton(getString(R.string.no),new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();
				}
			});
			dialog = builder3.create();
			break;
		}
		return dialog;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The destination is chosen by the header text. With the just-run title it goes to
		// JustRunActivity, and otherwise to ProgramListActivity, both with CLEAR_TOP before this
		// screen finishes.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (header.getText().equals(getString(R.string.just_run_title))) {
				Intent intent = new Intent(WorkoutDescriptionAfterRunActivity.this, JustRunActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
			else {
				Intent intent = new Intent(WorkoutDescriptionAfterRunActivity.this, ProgramListActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
			overridePendingTransition(R.anim.right_to_left_1,R.anim.right_to_left);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	 /**
	  * Fills the statistics for a just-run record. A completed run gets the done icon and a hidden
	  * reset row, while an unfinished one keeps the resume row visible. Distance, speed, pace,
	  * date and elapsed time are formatted from the record's fields and the unit preferences.
	  */
	 void updateJustRunUIdata(JustRunSession justRunSession) {
		     if(justRunSession.completed){
		        sessionState.setText( getString(R.string.completed_cap)) ;
		        sessionState.setTextColor(Color.rgb(152 , 187 , 36));
		        imgState.setImageResource(R.drawable.done_icon);
		        tvReset.setText(getString(R.string.resume));
		        ivReset.setBackgroundResource(R.drawable.refersh_btn_icon);
		        llReset.setVisibility(View.GONE);
		        llDelete.setVisibility(View.VISIBLE);
		        ivDelete.setImageResource(R.drawable.delete_btn_icon);
		     } else {
		    	 llReset.setVisibility(View.VISIBLE);
			     llDelete.setVisibility(View.VISIBLE);
			     ivDelete.setImageResource(R.drawable.delete_btn_icon);
                 tvReset.setText(getString(R.string.resume));
                 ivReset.setImageResource(R.drawable.arrow_icon);
		        sessionState.setText(getString(R.string.in_progress_cap)) ;
		        sessionState.setTextColor(Color.YELLOW);
		        imgState.setBackgroundResource(R.drawable.runing_man_icon);
		     }
		    // Converts the record's stored latitude, longitude and break-point data into the
		    // shared static lists. updateWorkOutUi clears the same lists when no record is found.
		    MainMenuActivity.myPath = CommonMethods.getLocationPoint(justRunSession.sLatitude, justRunSession.sLongitude);
			MainMenuActivity.breakPoint = CommonMethods.getBreakPoint(justRunSession.sBreakPoint);
		    // A missing preference defaults to 0, which is MILES.
		    distanceUnitItem = settingmyPrefs.getInt("unitDistance", 0);
			if(distanceUnitItem == MILES){
				tvDistance.setText(CommonMethods.getDistanceInMile(justRunSession.distance));
			} else {
				tvDistance.setText(CommonMethods.getDistanceInKm(justRunSession.distance));
			}
			speedUnitItem = settingmyPrefs.getInt("unitSpeed", 0);
			if(speedUnitItem == MILES) {
				setSpeedText(CommonMethods.getSpeedInMile(justRunSession.speed));
			} else {
				setSpeedText(CommonMethods.getSpeedInKm(justRunSession.speed));
			}
			paceUnitItem = settingmyPrefs.getInt("unitPace", 0);
			// Pace is derived from the distance and the elapsed milliseconds, and the pace-unit
			// preference is passed through unchanged.
			tvPace.setText(CommonMethods.paceCalculation(justRunSession.distance, justRunSession.timer, paceUnitItem));
			// The date is formatted in the language chosen inside the app, not in the device
			// locale.
			Locale localeToLoad = new Locale(CommonMethods.getLocalizationLanguage(WorkoutDescriptionAfterRunActivity.this));
			date.setText(new SimpleDateFormat(getString(R.string.date_format), localeToLoad).format(justRunSession.start));
			// The timer is in milliseconds. For 3,725,000 ms, seconds = 3725 % 60 = 5, minutes =
			// (int)(62.08 % 60) = 2 and hours = (int)(1.03 % 24) = 1. Here hours are taken modulo
			// 24.
			int seconds = (int) (justRunSession.timer / 1000.0) % 60;
			int minutes = (int) ((justRunSession.timer / (1000.0*60)) % 60);
			int hours = (int) ((justRunSession.timer / (1000.0*60*60)) % 24);
			// Below 3,600,000 ms, that is one hour, only mm:ss is shown. The example above
			// therefore shows "01:02:05".
			if (justRunSession.timer < 3600000) {
				totalTime.setText(String.format("%02d:%02d", minutes , seconds));
			} else {
				totalTime.setText(String.format("%02d:%02d:%02d",hours , minutes , seconds));
				}
			
	}

	/**
	 * Fills the statistics for a programme session's in-progress record, using the same unit and
	 * date rules as the just-run path. A completed session hides the reset row and relabels the
	 * delete row as a reset action.
	 */
	public void updateSessionUIdata(SessionInProgress result){
		MainMenuActivity.myPath = CommonMethods.getLocationPoint(result.sLatitude, result.sLongitude);
		MainMenuActivity.breakPoint = CommonMethods.getBreakPoint(result.sBreakPoint);
		distanceUnitItem = settingmyPrefs.getInt("unitDistance", 0);
		if (distanceUnitItem == MILES) {
			tvDistance.setText(CommonMethods.getDistanceInMile(result.distance));
		} else {
			tvDistance.setText(CommonMethods.getDistanceInKm(result.distance));
		}
		speedUnitItem = settingmyPrefs.getInt("unitSpeed", 0);
		if (speedUnitItem == MILES) {
			setSpeedText(CommonMethods.getSpeedInMile(result.speed));
		} else {
			setSpeedText(CommonMethods.getSpeedInKm(result.speed));
		}
		paceUnitItem = settingmyPrefs.getInt("unitPace", 0);
		tvPace.setText(CommonMethods.paceCalculation(result.distance,
				result.timer, paceUnitItem));

		// In this branch the delete row carries the refresh icon and the reset label. Its handler
		// clears the stored progress instead of deleting a just-run record.
		if (result.completed) {
			sessionState.setText(getResources().getString(R.string.completed_cap));
			sessionState.setTextColor(Color.rgb(152, 187, 36));
			imgState.setBackgroundResource(R.drawable.done_icon);
			llReset.setVisibility(View.GONE);
			llDelete.setVisibility(View.VISIBLE);
			ivDelete.setBackgroundResource(R.drawable.refersh_btn_icon);
			tvDelete.setText(getString(R.string.reset_button));
			llDelete.setVisibility(View.VISIBLE);
		} else {
			sessionState.setText(getResources().getString(R.string.in_progress_cap));
			sessionState.setTextColor(Color.YELLOW);
			imgState.setBackgroundResource(R.drawable.runing_man_icon);
			ivReset.setImageResource(R.drawable.arrow_icon);
			tvReset.setText(getString(R.string.resume));
			llReset.setVisibility(View.VISIBLE);
			llDelete.setVisibility(View.VISIBLE);
			ivDelete.setBackgroundResource(R.drawable.refersh_btn_icon);
			tvDelete.setText(getString(R.string.reset_button));
		}
		
		Locale localeToLoad = new Locale(CommonMethods.getLocalizationLanguage(WorkoutDescriptionAfterRunActivity.this));
		date.setText(new SimpleDateFormat(getString(R.string.date_format), localeToLoad)
				.format(result.start));
		
		// Shows minutes and seconds from timer in milliseconds. For 754,000 ms: 754000 /
		// 60000 = 12.56, giving 12 minutes, and 754 % 60 = 34 seconds, so it shows "12:34".
		// From one hour up the hours field is added.
		if (result.timer < 3600000) {
			totalTime.setText(String.format("%02d:%02d", (int) ((result.timer / (1000.0 * 60)) % 60),
					(int) (result.timer / 1000.0) % 60));
		} else {
			totalTime.setText(String.format("%02d:%02d:%02d", (int) (result.timer / (1000.0 * 60 * 60)),
					(int) ((result.timer / (1000.0 * 60)) % 60), (int) (result.timer / 1000.0) % 60));
		}
	}
	
	/**
	 * Gives the part before the first space the large size span and the part after it the small
	 * one. For a text such as "12.5 km/h", firstPos is 4, so "12.5" is large and "km/h" (index 5
	 * to 9) is small. The text must contain a space, because indexOf returns -1 otherwise and the
	 * span range becomes invalid.
	 */
	private void setSpeedText(String text) {
        Spannable span = new SpannableString(text);
        int firstPos = text.indexOf(' ');
        span.setSpan(sizeSpanLarge, 0, firstPos, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(sizeSpanSmall, firstPos + 1, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvSpeed.setText(span);
	}

	/**
	 * Rebuilds the whole screen on each resume. It sets the labels and loads the record for the
	 * current mode. It then shows or hides the tracking views and attaches every click handler
	 * again.
	 */
	public void updateWorkOutUi() {
		tvHSplitTime.setText(getString(R.string.split_time));
		tvHtotalTime.setText(getString(R.string.total_time_cap));
		tvHSpeed.setText(getString(R.string.speed));
		tvHDistance.setText(getString(R.string.distance));
		tvHPace.setText(getString(R.string.pace));
		programDayHeaderTextView.setText(getString(R.string.todays_workout));
		tvDelete.setText(getString(R.string.delete));
		tvShare.setText(getString(R.string.share));
		sessionDate = Utils.getProjectedDateForWeek(1, 1, 1, null);
		// Re-enables the map icon after its click handler disabled it, once the user comes back to
		// this screen.
		ivMap.setClickable(true);
		if(fromJustRun){
			header.setText(getString(R.string.just_run_title));
			sessionDay.setText(getString(R.string.just_run_title));
			setting_btn.setVisibility(View.VISIBLE);
			programDaySessionDescriptionTextView.setVisibility(View.GONE);
   		 	// A missing "programId" extra yields 0.
   		 	programmId = getIntent.getIntExtra("programId", 0);
   		 	sProgrammId = programmId;
   		 	// A null result means no just-run record exists. The shared route lists are then
   		 	// cleared and the LocationServices totals set to zero, so no earlier run's values stay
   		 	// visible.
   		 	JustRunSession justRunSession = getPrtDbAdapter().getSessionDataJustRun(programmId);
   		 	if(justRunSession != null) {
   			 updateJustRunUIdata(justRunSession);
   		 	} else {
   			    MainMenuActivity.myPath.clear();
				MainMenuActivity.breakPoint.clear();
				LocationServices.totalDistance = 0.0;
				LocationServices.speed = 0.0f;
   		 	}
		} else {
		// The session is looked up by the "sessionId" extra, so the intent must carry extras here.
		session = getPrtDbAdapter().getSession(getIntent().getExtras().getInt("sessionId"));
        if (session != null) {
			programDayHeaderTextView.setText(Utils.getHeaderForSession(this, session.day, session.week));
			programDaySessionDescriptionTextView.setText(CommonMethods.getLanguageString(this, session.description));
			programmId = getIntent.getIntExtra("programId", 0);
			sessionId = getIntent.getIntExtra("sessionId", 0);
			sProgrammId = programmId;
			sSessionId =sessionId;
			header.setText(Utils.getHeaderForSession(this, session.day,
					session.week));
			sessionDay.setText(Utils.getHeaderForSession(this, session.day,
					session.week));
			// The in-progress record is keyed by both the programme id and the session id.
			SessionInProgress sessionInProgress = getPrtDbAdapter().getWorkoutSession(
   					programmId, sessionId);

			updateSessionUIdata(sessionInProgress);
		} else {
			MainMenuActivity.myPath.clear();
			MainMenuActivity.breakPoint.clear();
			LocationServices.totalDistance = 0.0;
			LocationServices.speed = 0.0f;
		}
		if (session != null) {
			header.setText(Utils.getHeaderForSession(this, session.day, session.week));
		    sessionDay.setText(Utils.getHeaderForSession(this, session.day, session.week));
		}
		}
		// With no stored value, tracking counts as off.
		isTrackerOn = settingmyPrefs.getBoolean("GPS_TRACKING", false);
		if (!isTrackerOn) {
			LinearLayout ll_splitPace = (LinearLayout) findViewById(R.id.llSplitPace);
			// The split and pace row is made INVISIBLE, which keeps its layout space. The map icon
			// and the tracking info use GONE and collapse.
			ll_splitPace.setVisibility(View.INVISIBLE);
			ivMap.setVisibility(View.GONE);
			llTrackingInfo.setVisibility(View.GONE);
		} else {
			LinearLayout ll_splitPace = (LinearLayout) findViewById(R.id.llSplitPace);
			ivMap.setVisibility(View.VISIBLE);
			llTrackingInfo.setVisibility(View.VISIBLE);
			ll_splitPace.setVisibility(View.VISIBLE);
		}
		// setOnClickListener replaces any earlier listener, so calling this method on every resume
		// does not stack handlers.
		setting_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(
						WorkoutDescriptionAfterRunActivity.this,
						SettingActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.left_to_right_sliding_1,
						R.anim.left_to_right_sliding);
			}
		});
		
		llDelete.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// In just-run mode this asks for confirmation and then deletes the whole just-run
				// record.
				if(fromJustRun){
					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(WorkoutDescriptionAfterRunActivity.this);
					alertDialogBuilder.setTitle(R.string.AppName);
					alertDialogBuilder
					.setMessage(getString(R.string.delete_workout_alert))
					.setCancelable(false)
					.setPositiveButton(getString(R.string.yes),new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,int id) {
							// A programmId of -1 is resolved to the database's lastId. If that
							// lookup throws, the exception is only printed and deletion goes ahead
							// with -1.
							if(programmId == -1){
							try{
								programmId = getPrtDbAdapter().lastId();
								sProgrammId = programmId;
							} catch(Exception e){
								e.printStackTrace();
							}
							}
							// After deleting, this returns to JustRunActivity with CLEAR_TOP and
							// finishes this screen.
							getPrtDbAdapter().deleteJustRunSession(programmId);
							Intent intent = new Intent(WorkoutDescriptionAfterRunActivity.this,JustRunActivity.class);
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(intent);
							finish(); 
							overridePendingTransition(R.anim.right_to_left_1,R.anim.right_to_left);
						}
					   })
					   .setNegativeButton(getString(R.string.no),new DialogInterface.OnClickListener() {
						   @Override
						   public void onClick(DialogInterface dialog,int id) {
								dialog.cancel();
							}
						});
				AlertDialog alertDialog = alertDialogBuilder.create();
				alertDialog.show();
				} else {	
				// In programme mode the row resets progress. After confirmation the session's
				// in-progress record is removed.
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(WorkoutDescriptionAfterRunActivity.this);
				alertDialogBuilder.setTitle(R.string.AppName);
				alertDialogBuilder
				.setMessage(getString(R.string.alert_for_reset_workout))
				.setCancelable(false)
				.setPositiveButton(getString(R.string.yes),new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int id) {
							dialog.dismiss();
							try {
								app_preferences = PreferenceManager.getDefaultSharedPreferences(WorkoutDescriptionAfterRunActivity.this);
								// A SQLException is only printed, and the navigation below still
								// runs.
								getPrtDbAdapter().deleteSessionInProgress(sessionId);
							} catch (SQLException e) {
								e.printStackTrace();
							}
							// Opens ProgramDayActivity with the same sessionId and an empty
							// "programState" extra.
							Intent intent = new Intent(WorkoutDescriptionAfterRunActivity.this,ProgramDayActivity.class);
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							intent.putExtra("sessionId", sessionId);
							intent.putExtra("programState", "");
							startActivity(intent);
							overridePendingTransition(R.anim.right_to_left_1,R.anim.right_to_left);
							finish(); 
					}
				  })
				  .setNegativeButton(getString(R.string.no),new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int id) {
							dialog.cancel();
					}
				});
				AlertDialog alertDialog = alertDialogBuilder.create();
				alertDialog.show();
			}
			}
		});
		
		
		llReset.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Resets the shared location counter before a new or resumed run starts.
				MainMenuActivity.locationCount = 0;
				if(fromJustRun){
					// The same -1 lookup as in delete is done here. This path updates programmId
					// but not sProgrammId.
					if(programmId == -1){
	        		try{
	        			programmId = getPrtDbAdapter().lastId();
	        		} catch(Exception e){
	        			e.printStackTrace();
	        		 }
	        	  }
					Intent intent = new Intent(WorkoutDescriptionAfterRunActivity.this,JustRunWorkout.class);
					intent.putExtra("Header", header.getText().toString());
					intent.putExtra("programId", programmId);
					startActivity(intent);
					overridePendingTransition(R.anim.left_to_right_sliding_1,R.anim.left_to_right_sliding);
					finish(); 
				} else {
						// Relies on session being non-null. This screen is not finished, so it
						// stays on the back stack under WorkOutDescription.
						Intent start_training = new Intent(WorkoutDescriptionAfterRunActivity.this,WorkOutDescription.class);
						start_training.putExtra("sessionId", session.id);
						startActivity(start_training);
						overridePendingTransition(R.anim.left_to_right_sliding_1,R.anim.left_to_right_sliding);
				}
			}
		});

		llShare.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A full-screen translucent dialog hosts the share choices.
				final Dialog dialog = new Dialog(WorkoutDescriptionAfterRunActivity.this, 
						android.R.style.Theme_Translucent_NoTitleBar);
				dialog.setContentView(R.layout.share_dialog);
				dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
				Button btnMail = (Button) dialog.findViewById(R.id.btn_mail);
			    Button btnTwitter = (Button) dialog.findViewById(R.id.btn_twitter);
			    Button btnFacebook = (Button) dialog.findViewById(R.id.btn_facebook);
			    Button btnCancel = (Button) dialog.findViewById(R.id.btn_Cancel);
			    
			    // The three share buttons differ only in the "Share" value, and only the Facebook
			    // button adds CLEAR_TOP. Each one passes the ids and the header, then closes the
			    // dialog.
			    btnMail.setOnClickListener(new OnClickListener() {
				      @Override
				      public void onClick(View v) {
							Intent intent = new Intent(WorkoutDescriptionAfterRunActivity.this,ShareEdit.class);
							intent.putExtra("Share", "Mail");
							intent.putExtra("sessionId", sessionId);
							intent.putExtra("programId", programmId);
							intent.putExtra("Header", header.getText().toString());
							startActivity(intent);
							overridePendingTransition(R.anim.left_to_right_sliding_1,R.anim.left_to_right_sliding);
							dialog.dismiss();
				      }
				    });
				    btnTwitter.setOnClickListener(new OnClickListener() {
				      @Override
				      public void onClick(View v) {
				    		Intent intent = new Intent(WorkoutDescriptionAfterRunActivity.this,ShareEdit.class);
				    		intent.putExtra("Share", "Twitter");
				    		intent.putExtra("sessionId", sessionId);
				    		intent.putExtra("programId", programmId);
				    		intent.putExtra("Header", header.getText().toString());
				    		startActivity(intent);
				    		overridePendingTransition(R.anim.left_to_right_sliding_1,R.anim.left_to_right_sliding);
				    		dialog.dismiss();
				        	}
				    });
				    btnFacebook.setOnClickListener(new OnClickListener() {
				      @Override
				      public void onClick(View v) {
				    		Intent intent = new Intent(WorkoutDescriptionAfterRunActivity.this,ShareEdit.class);
				    		intent.putExtra("Share", "Facebook");
				    		intent.putExtra("sessionId", sessionId);
				    		intent.putExtra("programId", programmId);
				    		intent.putExtra("Header", header.getText().toString());
				    		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				    		startActivity(intent);
				    		overridePendingTransition(R.anim.left_to_right_sliding_1,R.anim.left_to_right_sliding);
				    		dialog.dismiss();
				        	}
				    });
				    btnCancel.setOnClickListener(new OnClickListener() {
				      @Override
				      public void onClick(View v) {
					  		dialog.dismiss();
				        	}
				    });
				dialog.show();
			}
	
		});
		
		ivMap.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// Disabling the icon blocks repeated taps from opening several map screens until
				// updateWorkOutUi runs again on resume.
				ivMap.setClickable(false);
				Intent intent = new Intent(WorkoutDescriptionAfterRunActivity.this,HistoryMapActivity.class);
				intent.putExtra("Header", header.getText().toString());
				intent.putExtra("sessionId", sessionId);
				intent.putExtra("programId", programmId);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_up_corner, 0);
			} 
		});
		
   }


	@Override
	protected void onStart() {
		super.onStart();
		// Analytics tracking starts here and stops in onStop, and a screen view is sent each time
		// the activity starts.
		EasyTracker.getInstance().activityStart(this);
		mGaInstance = GoogleAnalytics.getInstance(this);
		mGaTracker = mGaInstance.getTracker("UA-00000000-0");
		mGaTracker.sendView("WorkOut Description after run Screen");
	}

	@Override
	protected void onStop() {
		super.onStop();
		EasyTracker.getInstance().activityStop(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the drawables under the root layout when the activity is destroyed, then asks
		// for garbage collection.
		CommonMethods.unbindDrawables(findViewById(R.id.mainLayoutWorkoutDescription_afterRun));
		System.gc();
	}
}
