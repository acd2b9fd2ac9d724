/*
 * Runs a free "just run" workout screen. A chronometer times the run, and the shared background
 * media player plays tracks while an on-screen timer shows the track position. When the
 * GPS_TRACKING preference is on, a location service runs and a ten-second heartbeat refreshes
 * distance, speed and pace from the service's static fields. The run starts either through the
 * countdown screen, whose result onActivityResult handles, or directly; a session stored for the
 * program id restores elapsed time, path and distance. Pausing and resuming go through
 * pauseWorkout and resumeWorkout, which pass the chronometer text through pauseTime; finishing or
 * backing out saves the session and opens the after-run screen.
 */
package com.teldebex.prt.freeprogram;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.Tracker;
import com.teldebex.prt.MainMenuActivity;
import com.teldebex.prt.PrtBaseActivity;
import com.teldebex.prt.R;
import com.teldebex.prt.SettingActivity;
import com.teldebex.prt.data.AppData;
import com.teldebex.prt.data.CommonMethods;
import com.teldebex.prt.lib.Utils;
import com.teldebex.prt.map.ManageMapActivity;
import com.teldebex.prt.model.JustRunSession;
import com.teldebex.prt.model.PlayingMusicTrack;
import com.teldebex.prt.model.SessionInProgressState;
import com.teldebex.prt.playlist.PlaylistActivity;
import com.teldebex.prt.services.LocationServices;
import com.teldebex.prt.trainingprograms.CountdownTimerActivity;
import com.teldebex.prt.trainingprograms.WorkoutDescriptionAfterRunActivity;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Most state lives in instance fields shared by the lifecycle methods, the click and touch
 * listeners, the handlers and the timers, and all of them run on the UI thread except the
 * heartbeat's timer task.
 */
public class JustRunWorkout extends PrtBaseActivity {

	private static final String TAG = JustRunWorkout.class.toString();
	/**
	 * Default preferences are re-read on every refresh, so a unit or tracking change made in the
	 * settings screen shows on the next resume or heartbeat; unit keys use 0 for miles and any
	 * other value for kilometres.
	 */
	private SharedPreferences settingmyPrefs;

	private boolean isTrackerOn;
	private int distanceUnitItem;

	/**
	 * Used by setSpeedText, which gives the number before the first space one span and the unit
	 * after it the other.
	 */
	private AbsoluteSizeSpan sizeSpanLarge = null, sizeSpanSmall = null;

	private int speedUnitItem;
	private int paceUnitItem;

	public static boolean isFromOncreate;
	/**
	 * True while the run is paused, including while the countdown screen is showing; it gates
	 * playback, the track timer and starting the location service in many handlers.
	 */
	private boolean isRunningPause;

	private ImageView imgPauseResume, btnSetting;
	private LinearLayout llPauseResume, llTrackingInfo;
	private LinearLayout llDistance, llSpeed, llPace;
	private TextView tvPauseResume, tvDistance, tvSpeed, tvPace;

	private TextView tvStrSpeed, tvStrDistance, tvStrPace;
	private TextView header;

	// buttons to manage music
	private Button pl_pre, pl_next, playlist, btnCompleteMyRun, map_open;
	private TextView artistName, songName, musicTimer;
	private TextView tvStrTime;
	private Chronometer myChronometer;

	private JustRunSession justRunSession;
	/**
	 * Stays null until the complete button sets it to complete; the dialog's No button resets it
	 * to null, and saveSessionState turns it into the completed flag.
	 */
	private SessionInProgressState state; // session status
	/**
	 * Set only by saveSessionState from the GPS_TRACKING preference and stored as the session's
	 * tracker flag.
	 */
	private SessionInProgressState stateTracker; // track service status
	private final int MILES = 0;
	private Handler myGuiHandlerFF, myGuiHandlerPre;
	/**
	 * The message "what" for the delayed long-press checks; arg1 carries the pressed button's view
	 * id and arg2 the delay in milliseconds, which is reused when the message is posted again.
	 */
	public static final int MESSAGE_CHECK_BTN_STILL_PRESSED = 1;
	private long mTouchPreDownTime, mTouchNextDownTime;
	/**
	 * The long-press flags make the click listeners ignore the click that follows a long press,
	 * because the press already seeked instead of changing track; ontouchremoved clears both.
	 */
	private static boolean isPreLongPressed = false;
	private static boolean isNextLongPressed = false;
	private Runnable onEverySecond, ontouch, ontouchremoved;
	/**
	 * Holds the track that just finished when the completion listener moves on to the next one.
	 */
	private PlayingMusicTrack prevTrack;
	private AudioManager mAudioManager;
	private int minutes;
	private int seconds;
	private int programmId;
	private TextView tvMaxTime, tvSlash;
	private Date sessionDate;
	/**
	 * A daemon timer created by onResume only when tracking is on, and cancelled by onPause, so at
	 * most one heartbeat schedule exists while the screen is visible.
	 */
	private Timer mHeartbeatTimer;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d(TAG, "onCreate()");

		// Starts unpaused; the countdown branch below turns this back on until the countdown
		// result arrives.
		isRunningPause = false;
		// to set layout
		setContentView(R.layout.just_run_workout_screen);

		imgPauseResume = (ImageView) findViewById(R.id.img_play_pause);
		llPauseResume = (LinearLayout) findViewById(R.id.ll_play_pause);
		tvPauseResume = (TextView) findViewById(R.id.btn_pause_resume);
		btnCompleteMyRun = (Button) findViewById(R.id.btn_complete_run);
		btnSetting = (ImageView) findViewById(R.id.btn_settings);

		// buttons to manage music
		pl_pre = (Button) findViewById(R.id.btn_song_pre);
		pl_next = (Button) findViewById(R.id.btn_song_ff);
		playlist = (Button) findViewById(R.id.btn_playlist);
		map_open = (Button) findViewById(R.id.btn_map);

		artistName = (TextView) findViewById(R.id.tv_artist_name);
		songName = (TextView) findViewById(R.id.tv_song_name);
		musicTimer = (TextView) findViewById(R.id.tv_song_timer);

		tvMaxTime = (TextView) findViewById(R.id.tv_song_max_time);
		tvSlash = (TextView) findViewById(R.id.tv_slash);

		llTrackingInfo = (LinearLayout) findViewById(R.id.ll_tracking_info);
		tvDistance = (TextView) findViewById(R.id.tv_distance);
		tvPace = (TextView) findViewById(R.id.tv_pace);
		tvSpeed = (TextView) findViewById(R.id.tv_speed);
		llDistance = (LinearLayout) findViewById(R.id.ll_distance_value);
		llSpeed = (LinearLayout) findViewById(R.id.ll_speed_value);
		llPace = (LinearLayout) findViewById(R.id.ll_place_value);

		tvStrSpeed = (TextView) findViewById(R.id.tvSpeedString);
		tvStrDistance = (TextView) findViewById(R.id.tvDistanceString);
		tvStrPace = (TextView) findViewById(R.id.tvPaceString);
		tvStrTime = (TextView) findViewById(R.id.tvTimeString);
		myChronometer = (Chronometer) findViewById(R.id.chronometer);
		header = (TextView) findViewById(R.id.tv_day_week);

		// Listens for call-state changes so a ringing phone pauses the run and the end of the call
		// resumes it (see CallStateListener).
		telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		telephonyManager.listen(callStateListener, PhoneStateListener.LISTEN_CALL_STATE);

		settingmyPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		isFromOncreate = true; // flag for maintain app stack

		// This date is stored as the session start in saveSessionState.
		sessionDate = Utils.getProjectedDateForWeek(1, 1, 1, null);
		programmId = getIntent().getIntExtra("programId", 0);

		// Defaults to true, so the countdown screen is shown unless the setting turns it off.
		boolean countDownstatus = settingmyPrefs.getBoolean("countDown_status", true);
		if (countDownstatus) {
			// Keeps the run paused while the countdown runs, so onResume leaves the location
			// service stopped and shows the resume label; request code 1 is matched in
			// onActivityResult.
			isRunningPause = true;
			Intent countdown = new Intent(this, CountdownTimerActivity.class);
			startActivityForResult(countdown, 1);
		} else {

			myChronometer.start();
			// to start music
			track = getCurrentTrack();
			playTrack(track);

			// Playback errors are printed and swallowed, so the run and its timing go on without
			// music.
			try {
				playmedia();
				startMusicTrackTimer();
			} catch (Exception e) {
				e.printStackTrace();

			}

			// A stored session for this program continues from its saved time and path; without
			// one, the static distance, speed, path and break points are cleared so a previous
			// run's values do not carry over.
			justRunSession = getPrtDbAdapter().getSessionWorkoutJustRun(programmId);
			if (justRunSession != null) {
				setValueInLayout(justRunSession);
			} else {
				LocationServices.totalDistance = 0.0;
				LocationServices.speed = 0.0f;
				MainMenuActivity.myPath.clear();
				MainMenuActivity.breakPoint.clear();
			}

		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Only request code 1, the countdown screen, is handled; any result other than RESULT_OK
		// leaves the run paused with the chronometer stopped.
		switch (requestCode) {
		case 1:

			// result of the countdown screen
			if (resultCode == RESULT_OK) {
				// True starts the run now; false leaves it paused with the resume label, so the
				// user starts it with the pause/resume button.
				boolean counterStatus = data.getBooleanExtra("counterStatus", false);
				if (counterStatus) {
					// stopMilesecond is zero unless resumeWorkout has already run, so on a first
					// start the base is now and the chronometer counts from 0:00.
					myChronometer.setBase(SystemClock.elapsedRealtime() - stopMilesecond);
					myChronometer.start();

					if (!AppData.getSingletonObject().isNoMusic()) {
						track = getCurrentTrack();
						playTrack(track);
						try {
							playmedia();
							startMusicTrackTimer();
						} catch (Exception e) {
							e.printStackTrace();
						}

					}

					// setValueInLayout runs after the chronometer has started and moves its base
					// back by the saved time, so the chronometer continues from the stored elapsed
					// time.
					justRunSession = getPrtDbAdapter().getSessionWorkoutJustRun(programmId);
					if (justRunSession != null) {
						setValueInLayout(justRunSession);
					} else {
						LocationServices.totalDistance = 0.0;
						LocationServices.speed = 0.0f;
						MainMenuActivity.myPath.clear();
						MainMenuActivity.breakPoint.clear();
					}

					// Captured so that a later resumeWorkout has valid chronometer text to parse.
					pauseTime = (String) myChronometer.getText();
					isRunningPause = false;

				} else {
					isRunningPause = true;
					tvPauseResume.setText(getString(R.string.resume_my_run));
					imgPauseResume.setBackgroundResource(R.drawable.resume_icon);

					justRunSession = getPrtDbAdapter().getSessionWorkoutJustRun(programmId);
					if (justRunSession != null) {
						setValueInLayout(justRunSession);
					} else {
						LocationServices.totalDistance = 0.0;
						LocationServices.speed = 0.0f;
						MainMenuActivity.myPath.clear();
						MainMenuActivity.breakPoint.clear();
					}
					// The chronometer is not running, but after setValueInLayout its text shows
					// the restored time, such as "12:34", so a later resume continues from 12:34.
					pauseTime = (String) myChronometer.getText();
				}

			}

			break;

		default:
			break;
		}
	}

	@SuppressLint("HandlerLeak")
	@Override
	protected void onResume() {
		super.onResume();
		Log.d(TAG, "onResume()");
		// Labels and the pause/resume icon are reapplied from resources and isRunningPause every
		// time the screen comes back.
		tvStrDistance.setText(getString(R.string.distance));
		tvStrPace.setText(getString(R.string.pace));
		tvStrSpeed.setText(getString(R.string.speed));
		tvStrTime.setText(getString(R.string.time));
		playlist.setText(R.string.playlist);
		btnCompleteMyRun.setText(R.string.complete_my_run);
		songName.setText(R.string.no_songs_playing);
		header.setText(R.string.just_run_title);
		// The map click makes this button unclickable so it cannot open the map twice; it becomes
		// clickable again here when the screen returns.
		map_open.setClickable(true);
		if (isRunningPause) {
			tvPauseResume.setText(R.string.resume_my_run);
			imgPauseResume.setBackgroundResource(R.drawable.resume_icon);
		} else {
			tvPauseResume.setText(R.string.pause_my_run);
			imgPauseResume.setBackgroundResource(R.drawable.pause_icon);
		}

		track = getCurrentTrack();
		updateMusicDisplay(track);

		if (track != null) {

			// Seeds the position and length from the shared player so startMusicTrackTimer
			// continues from where the player is; for example, a position of 65000 ms gives
			// elapsedSeconds 65, shown as 1:05.
			currentPosition = AppData.getSingletonObject().getBg_mediaplayer().getCurrentPosition();
			trackDuration = AppData.getSingletonObject().getBg_mediaplayer().getDuration();
			startMusicTrackTimer();

		}

		distanceUnitItem = settingmyPrefs.getInt("unitDistance", 0);
		// 0 shows miles and any other value shows kilometres; speed below follows the same rule.
		if (distanceUnitItem == 0) {
			tvDistance.setText(CommonMethods.getDistanceInMile(LocationServices.totalDistance));
		} else {
			tvDistance.setText(CommonMethods.getDistanceInKm(LocationServices.totalDistance));
		}

		speedUnitItem = settingmyPrefs.getInt("unitSpeed", 0);
		if (speedUnitItem == 0) {
			setSpeedText(CommonMethods.getSpeedInMile(LocationServices.speed));

		} else {
			setSpeedText(CommonMethods.getSpeedInKm(LocationServices.speed));
		}
		paceUnitItem = settingmyPrefs.getInt("unitPace", 0);
		double d1 = CommonMethods.timestrToLong((String) myChronometer.getText());
		tvPace.setText(CommonMethods.paceCalculationCurrent(LocationServices.totalDistance, LocationServices.speed, paceUnitItem));

		// Tracker off by default.

		isTrackerOn = settingmyPrefs.getBoolean("GPS_TRACKING", false);
		// With tracking off the service is stopped, and the map button and stats row are hidden.
		if (!isTrackerOn) {
			stopService(new Intent(this, LocationServices.class));
			map_open.setVisibility(View.GONE);
			llTrackingInfo.setVisibility(View.GONE);

		} else {
			// While paused the service stays stopped so no distance accrues; resumeWorkout starts
			// it again.
			if (isRunningPause) {
				stopService(new Intent(this, LocationServices.class));
			} else {
				startService(new Intent(this, LocationServices.class));
			}
			llTrackingInfo.setVisibility(View.VISIBLE);
			map_open.setVisibility(View.VISIBLE);

			// The first heartbeat fires after 1 s and then every 10 s; onPause cancels it, and
			// each resume creates a new one.
			mHeartbeatTimer = new Timer("heartbeat", true);
			mHeartbeat = new Heartbeat();
			mHeartbeatTimer.schedule(mHeartbeat, 1000, 10000);

		}

		// onclick listener for buttons

		map_open.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
			    // Setting google analytics  
		        EasyTracker.getInstance().activityStart(JustRunWorkout.this);
		        mGaInstance=GoogleAnalytics.getInstance(JustRunWorkout.this);
		        mGaTracker=mGaInstance.getTracker("UA-XXXXXXXX-X");
		        mGaTracker.setStartSession(true);
			    mGaTracker.sendEvent("ui_action",  "button_press",  "map_open", null);
			    
				map_open.setClickable(false);
				Intent intent = new Intent(JustRunWorkout.this, ManageMapActivity.class);
				intent.putExtra("Header", header.getText().toString());
				startActivity(intent);
				overridePendingTransition(R.anim.slide_up_corner, 0);
			}

		});

		btnCompleteMyRun.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// Setting google analytics  
		        EasyTracker.getInstance().activityStart(JustRunWorkout.this);
		        mGaInstance=GoogleAnalytics.getInstance(JustRunWorkout.this);
		        mGaTracker=mGaInstance.getTracker("UA-XXXXXXXX-X");
		        mGaTracker.setStartSession(true);
		        mGaTracker.sendEvent("ui_action",  "button_press",  "btnCompleteMyRun", null);
				
				// Pausing first freezes the chronometer and music while the dialog is open, and
				// removing the call listener stops a call from resuming the run underneath the
				// dialog.
				pauseWorkout();
				telephonyManager.listen(callStateListener, PhoneStateListener.LISTEN_NONE);
				// Marks the session as completed for saveSessionState; choosing No in the dialog
				// sets it back to null.
				state = SessionInProgressState.kPlayBackStateComplete;
				alertMsg(JustRunWorkout.this, getString(R.string.end_workout_alert));

			}
		});

		llPauseResume.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
			    // Setting google analytics  
		        EasyTracker.getInstance().activityStart(JustRunWorkout.this);
		        mGaInstance=GoogleAnalytics.getInstance(JustRunWorkout.this);
		        mGaTracker=mGaInstance.getTracker("UA-XXXXXXXX-X");
		        mGaTracker.setStartSession(true);
			    mGaTracker.sendEvent("ui_action",  "button_press",  "llPauseResume", null);
			    
				// The choice depends on the label text, which pauseWorkout and resumeWorkout keep
				// in step with the paused state.
				if (tvPauseResume.getText().equals(getString(R.string.pause_my_run))) {
					pauseWorkout();
					// pauseWorkout does not change isRunningPause, so a user pause sets it here; a
					// pause caused by a ringing call leaves it false.
					isRunningPause = true;
					// With the listener removed, hanging up a call cannot resume a run the user
					// paused.
					telephonyManager.listen(callStateListener, PhoneStateListener.LISTEN_NONE);

				} else {
					telephonyManager.listen(callStateListener, PhoneStateListener.LISTEN_CALL_STATE);
					resumeWorkout();
				}
			}

		});

		playlist.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Setting google analytics  
			    EasyTracker.getInstance().activityStart(JustRunWorkout.this);
			    mGaInstance=GoogleAnalytics.getInstance(JustRunWorkout.this);
			    mGaTracker=mGaInstance.getTracker("UA-XXXXXXXX-X");
			    mGaTracker.setStartSession(true);
			    mGaTracker.sendEvent("ui_action",  "button_press",  "playlist", null);
				Intent intent = new Intent(JustRunWorkout.this, PlaylistActivity.class);
				// Tells the playlist screen whether the run is currently paused.
				intent.putExtra("WorkoutStatus", isRunningPause);
				startActivity(intent);
				overridePendingTransition(R.anim.left_to_right_sliding_1, R.anim.left_to_right_sliding);

			}

		});

		pl_pre.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				EasyTracker.getInstance().activityStart(JustRunWorkout.this);
			    mGaInstance=GoogleAnalytics.getInstance(JustRunWorkout.this);
			    mGaTracker=mGaInstance.getTracker("UA-XXXXXXXX-X");
			    mGaTracker.setStartSession(true);
				mGaTracker.sendEvent("ui_action",  "button_press",  "playlist_previous", null);

				// Skipped after a long press, because the press already seeked within the track;
				// the flag is cleared 500 ms after release by ontouchremoved.
				if (!isPreLongPressed) {

					// A new track starts at zero, so startMusicTrackTimer counts from 0:00.
					currentPosition = 0;
					if (!AppData.getSingletonObject().isNoMusic()) {

						trackDuration = AppData.getSingletonObject().getBg_mediaplayer().getDuration();

						// getTrack(false) steps back and getTrack(true) steps forward; while
						// paused, the track is selected and shown but not played.
						track = getTrack(false);
						if (!isRunningPause) {
							playTrack(track);
							trackDuration = AppData.getSingletonObject().getBg_mediaplayer().getDuration();
						}
						track = getCurrentTrack();
						updateMusicDisplay(track);
						

						try {

							elapsedSeconds = currentPosition;
							if (!isRunningPause) {
								startMusicTrackTimer();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				}

			}

		});

		pl_next.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Setting google analytics  
                EasyTracker.getInstance().activityStart(JustRunWorkout.this);
                mGaInstance=GoogleAnalytics.getInstance(JustRunWorkout.this);
                mGaTracker=mGaInstance.getTracker("UA-XXXXXXXX-X");
                mGaTracker.setStartSession(true);
                mGaTracker.sendEvent("ui_action",  "button_press",  "playlist_next", null);
				// Mirrors the previous-button click, stepping forward with getTrack(true).
				if (!isNextLongPressed) {

					currentPosition = 0;
					if (!AppData.getSingletonObject().isNoMusic()) {

						trackDuration = AppData.getSingletonObject().getBg_mediaplayer().getDuration();

						track = getTrack(true);
						if (!isRunningPause) {
							playTrack(track);
							trackDuration = AppData.getSingletonObject().getBg_mediaplayer().getDuration();
						}
						track = getCurrentTrack();

						
						try {
							elapsedSeconds = currentPosition;

							updateMusicDisplay(track);
							if (!isRunningPause) {
								startMusicTrackTimer();
							}

						} catch (Exception e) {
							e.printStackTrace();
						}

					}

				}

			}
		});

		// touchlistener on ff and rew

		// touch listener on pre button to manage long press

		pl_pre.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Setting google analytics  
                EasyTracker.getInstance().activityStart(JustRunWorkout.this);
                mGaInstance=GoogleAnalytics.getInstance(JustRunWorkout.this);
                mGaTracker=mGaInstance.getTracker("UA-XXXXXXXX-X");
                mGaTracker.setStartSession(true);
                mGaTracker.sendEvent("ui_action",  "button_press",  "pl_pre.setOnTouchListener", null);
				if (!AppData.getSingletonObject().isNoMusic()) {

					switch (event.getAction()) {

					case MotionEvent.ACTION_DOWN:
						// The press is checked again after arg2 ms (250 here, 500 for next); if
						// the button is still tagged then, the handler seeks back 1 s and posts
						// itself again while the player plays.
						mTouchPreDownTime = event.getEventTime();

						// check after xxx miliseconds if button still pressed
						Message msg = new Message();
						msg.what = MESSAGE_CHECK_BTN_STILL_PRESSED;
						msg.arg1 = R.id.btn_song_pre;
						msg.arg2 = 250;
						// The tag marks the button as held; ACTION_UP clears it, so a check still
						// pending when the button is released does nothing.
						v.setTag(v);
						myGuiHandlerPre.sendMessageDelayed(msg, msg.arg2);

						// The track timer stops during the press so only the handler updates the
						// position label.
						if (mTrackTimer != null) {
							mTrackTimer.cancel();
						}
						break;

					case MotionEvent.ACTION_UP:
					case MotionEvent.ACTION_CANCEL:

						// Releasing always pauses the player; after a long press ontouchremoved
						// restarts playback and the timer 500 ms later, unless the run is paused.
						AppData.getSingletonObject().getBg_mediaplayer().pause();

						if (mTrackTimer != null) {
							mTrackTimer.cancel();
						}

						if (isPreLongPressed) {

							v.postDelayed(ontouchremoved, 500);
						} else {

							isPreLongPressed = false;
						}
						v.setTag(null);

						break;

					}

				}
				// Returning false lets the click listener still receive the tap.
				return false;
			}

		});

		pl_next.setOnTouchListener(new View.OnTouchListener() {

			@SuppressLint("HandlerLeak")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Setting google analytics  
                EasyTracker.getInstance().activityStart(JustRunWorkout.this);
                mGaInstance=GoogleAnalytics.getInstance(JustRunWorkout.this);
                mGaTracker=mGaInstance.getTracker("UA-XXXXXXXX-X");
                mGaTracker.setStartSession(true);
                mGaTracker.sendEvent("ui_action",  "button_press",  "pl_next.setOnTouchListener", null);
				if (!AppData.getSingletonObject().isNoMusic()) {

					switch (event.getAction()) {

					case MotionEvent.ACTION_DOWN:
						mTouchNextDownTime = event.getEventTime();

						Message msg = new Message();
						msg.what = MESSAGE_CHECK_BTN_STILL_PRESSED;
						msg.arg1 = R.id.btn_song_ff;
						// For example, holding next for 2 s runs checks at 500, 1000, 1500 and
						// 2000 ms, four seeks of +1000 ms, about 4 s forward in total.
						msg.arg2 = 500;
						v.setTag(v);
						myGuiHandlerFF.sendMessageDelayed(msg, msg.arg2);

						if (mTrackTimer != null) {
							mTrackTimer.cancel();
						}

						break;

					case MotionEvent.ACTION_UP:
					case MotionEvent.ACTION_CANCEL:

						AppData.getSingletonObject().getBg_mediaplayer().pause();

						if (mTrackTimer != null) {
							mTrackTimer.cancel();
						}

						if (isNextLongPressed) {
							v.postDelayed(ontouchremoved, 500);

						} else {

							isNextLongPressed = false;
						}
						v.setTag(null);

						break;

					}
				}

				return false;
			}

		});

		// Handlers are created again on every resume; each one finds the pressed button from the
		// id in arg1.
		myGuiHandlerFF = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case MESSAGE_CHECK_BTN_STILL_PRESSED:

					Button btn = (Button) findViewById(msg.arg1);
					if (btn.getTag() != null) {
						isNextLongPressed = true;
						// if the button still pressed (ACTION_UP not
						// dispatched), forward is true
						currentPosition = AppData.getSingletonObject().getBg_mediaplayer().getCurrentPosition();
						AppData.getSingletonObject().getBg_mediaplayer().seekTo(currentPosition + 1000);
						trackDuration = AppData.getSingletonObject().getBg_mediaplayer().getDuration()
								- currentPosition;
						// Shows the position before the seek, in minutes and seconds; for example,
						// 125000 ms shows 02:05.
						musicTimer.setText(String.format(
								"%02d:%02d",
								(int) ((currentPosition / (1000 * 60)) % 60),
								(int) (currentPosition / (1000) % 60)));
						Message msg1 = new Message();
						msg1.copyFrom(msg);
						// The chain of posts stops once the player is no longer playing, which
						// happens when releasing the button pauses it.
						if (AppData.getSingletonObject().getBg_mediaplayer().isPlaying()) {
							myGuiHandlerFF.sendMessageDelayed(msg1, msg1.arg2);
						}

					}
					break;

				default:
					isNextLongPressed = false;

					break;
				}
			}
		};

		myGuiHandlerPre = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case MESSAGE_CHECK_BTN_STILL_PRESSED:

					Button btn = (Button) findViewById(msg.arg1);
					if (btn.getTag() != null) {
						isPreLongPressed = true;
						currentPosition = AppData.getSingletonObject().getBg_mediaplayer().getCurrentPosition();
						// Same as the forward handler, but moves back 1 s on each check.
						AppData.getSingletonObject().getBg_mediaplayer().seekTo(currentPosition - 1000);
						trackDuration = AppData.getSingletonObject().getBg_mediaplayer().getDuration()
								- currentPosition;
						musicTimer.setText(String.format(
								"%02d:%02d",
								(int) ((currentPosition / (1000 * 60)) % 60),
								(int) (currentPosition / (1000) % 60)));
						Message msg1 = new Message();
						msg1.copyFrom(msg);
						if (AppData.getSingletonObject().getBg_mediaplayer().isPlaying()) {
							myGuiHandlerPre.sendMessageDelayed(msg1, msg1.arg2);
						}
					}
					break;

				default:
					isPreLongPressed = false;

					break;
				}
			}
		};

		// runnable for if touched on forward button
		ontouch = new Runnable() {

			@Override
			public void run() {
				pl_next.postDelayed(onEverySecond, 1000);
				mTrackTimer.cancel();

			}
		};

		// runnable for when the forward or previous button is released after a long press
		ontouchremoved = new Runnable() {

			@Override
			public void run() {

				if (!isRunningPause) {
					AppData.getSingletonObject().getBg_mediaplayer().start();
					// Converts the player position in milliseconds to seconds so the restarted
					// track timer shows the right time.
					elapsedSeconds = currentPosition / 1000;
					mTrackTimer.start();
				}
				isNextLongPressed = false;
				isPreLongPressed = false;

			}
		};

		// Each run seeks 1 s forward and posts itself again after 1 s while the player is playing,
		// keeping isNextLongPressed set until playback stops.
		onEverySecond = new Runnable() {

			public void run() {

				currentPosition = AppData.getSingletonObject().getBg_mediaplayer().getCurrentPosition();
				AppData.getSingletonObject().getBg_mediaplayer().seekTo(currentPosition + 1000);
				trackDuration = AppData.getSingletonObject().getBg_mediaplayer().getDuration()
						- currentPosition;
				musicTimer.setText(String.format("%02d:%02d", (int) ((currentPosition / (1000 * 60)) % 60), (int) (currentPosition / (1000) % 60)));
				if (AppData.getSingletonObject().getBg_mediaplayer().isPlaying()) {

					isNextLongPressed = true;
					// post this handler after every one second
					pl_next.postDelayed(onEverySecond, 1000);
				} else {
					isNextLongPressed = false;
				}

			}
		};

		// setting button onclick listener

		btnSetting.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opening settings pauses the run; after returning, the user resumes it with the
				// pause/resume button.
				pauseWorkout();
				isRunningPause = true;
				telephonyManager.listen(callStateListener, PhoneStateListener.LISTEN_NONE);
				Intent setting = new Intent(JustRunWorkout.this, SettingActivity.class);
				startActivity(setting);
				overridePendingTransition(R.anim.left_to_right_sliding_1, R.anim.left_to_right_sliding);

			}

		});

		// to play next track automatically
		AppData.getSingletonObject().getBg_mediaplayer().setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer mp) {
				
				// Moves to the next track when one finishes; position 0 makes the new timer start
				// at 0:00, and while paused the next track is only selected.
				currentPosition = 0;
				prevTrack = track;
				track = getTrack(true);
				

				if (!isRunningPause) {
					playTrack(track);
				}
				
				try {
					
					if (!isRunningPause) {
						startMusicTrackTimer();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});

	}

	// this function will be called if pause button is pressed
	void pauseWorkout() {
		Log.d(TAG, "pauseWorkout()");
		tvPauseResume.setText(getString(R.string.resume_my_run));
		imgPauseResume.setBackgroundResource(R.drawable.resume_icon);

		// The chronometer text, such as "12:34" or "1:02:03", is what resumeWorkout parses to
		// rebuild the base.
		pauseTime = (String) myChronometer.getText();
		if (mTrackTimer != null) {
			mTrackTimer.cancel();
		}

		myChronometer.stop();

		isTrackerOn = settingmyPrefs.getBoolean("GPS_TRACKING", false);
		if (isTrackerOn) {
			// Stores the current path length as a break index, so points recorded after resuming
			// begin a new segment of the path.
			MainMenuActivity.breakPoint.add(Integer.valueOf(MainMenuActivity.myPath.size()));
			stopService(new Intent(this, LocationServices.class));
			paceUnitItem = settingmyPrefs.getInt("unitPace", 0);
			// Pace and speed show zero while paused, because the service is stopped.
			tvPace.setText(CommonMethods.paceCalculationCurrent(0.0, 0.0, paceUnitItem));

			speedUnitItem = settingmyPrefs.getInt("unitSpeed", 0);
			if (speedUnitItem == 0) {
				setSpeedText(CommonMethods.getSpeedInMile(0.0));
			} else {
				setSpeedText(CommonMethods.getSpeedInKm(0.0));
			}

		}

		if (AppData.getSingletonObject().getBg_mediaplayer() != null) {
			if (AppData.getSingletonObject().getBg_mediaplayer().isPlaying()) {
				AppData.getSingletonObject().getBg_mediaplayer().pause();

			}
		}
	}

	// this function will be called if resume button is pressed
	void resumeWorkout() {

		
		MainMenuActivity.locationCount = 0;
		isRunningPause = false;
		isTrackerOn = settingmyPrefs.getBoolean("GPS_TRACKING", false);
		if (isTrackerOn) {
			startService(new Intent(this, LocationServices.class));
		}

		if (!AppData.getSingletonObject().isNoMusic()) {
			// CountDownTimer.start restarts from its full length, while elapsedSeconds keeps
			// counting from where it stopped, so the label continues.
			if (mTrackTimer != null) {
				mTrackTimer.start();
			} else {
				try {
					startMusicTrackTimer();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			AppData.getSingletonObject().getBg_mediaplayer().start();
		}

		tvPauseResume.setText(getString(R.string.pause_my_run));
		imgPauseResume.setBackgroundResource(R.drawable.pause_icon);

		// For example, "12:34" gives 12*60000 + 34000 = 754000 ms, and "1:02:03" gives 3600000 +
		// 120000 + 3000 = 3723000 ms; moving the base back by that amount makes the chronometer
		// continue from the paused time.
		String array[] = pauseTime.split(":");
		if (array.length == 2) {
			stopMilesecond = Integer.parseInt(array[0]) * 60 * 1000 + ((Integer.parseInt(array[1])) * 1000);

			myChronometer.setBase(SystemClock.elapsedRealtime() - stopMilesecond);
			myChronometer.start();
		} else {
			stopMilesecond = Integer.parseInt(array[0]) * 60 * 60 * 1000 + Integer.parseInt(array[1]) * 60 * 1000 + ((Integer.parseInt(array[2])) * 1000);
			myChronometer.setBase(SystemClock.elapsedRealtime() - stopMilesecond);
			myChronometer.start();
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		// The heartbeat only runs while the screen is in the foreground; onResume schedules a new
		// one.
		if (mHeartbeat != null) {
			mHeartbeat.cancel();
			mHeartbeat = null;
		}
		if (mHeartbeatTimer != null) {
			mHeartbeatTimer.cancel();
			mHeartbeatTimer = null;
		}
	}

	// for back button press during running worksouts

	public void alertMsg(Context context, String msg) {

		// show alert to user to complete workout

		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);

		// set title
		alertDialogBuilder.setTitle(R.string.AppName);

		// set dialog message
		alertDialogBuilder.setMessage(msg).setCancelable(false).setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {

				// End flurry session.
				FlurryAgent.onEndSession(JustRunWorkout.this.getBaseContext());
				// With music on, playback pauses before leaving for the summary.
				if (!AppData.getSingletonObject().isNoMusic()) {
					AppData.getSingletonObject().getBg_mediaplayer().pause();
				}

				saveSessionState();
				Intent intent = new Intent(JustRunWorkout.this, WorkoutDescriptionAfterRunActivity.class);
				intent.putExtra("Header", getString(R.string.just_run_title));
				intent.putExtra("programId", programmId);
				startActivity(intent);

				overridePendingTransition(R.anim.right_to_left_1, R.anim.right_to_left);
			}
		}).setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {

				dialog.cancel();
				// Clearing state means a later save records the session as not completed.
				state = null;
				if (!isRunningPause) {
					telephonyManager.listen(callStateListener, PhoneStateListener.LISTEN_CALL_STATE);
					resumeWorkout();
				}
			}
		});

		// create alert dialog
		AlertDialog alertDialog = alertDialogBuilder.create();

		// show it
		alertDialog.show();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:

			// Back pauses first. If the run had been going, the dialog asks whether to end it; if
			// the user had already paused, the session is saved and the screen closes at once.
			pauseWorkout();
			telephonyManager.listen(callStateListener, PhoneStateListener.LISTEN_NONE);
			if (!isRunningPause) {
				alertMsg(this, getString(R.string.alert_for_pause_training));
			} else {

				saveSessionState();
				Intent intent = new Intent(this, WorkoutDescriptionAfterRunActivity.class);
				intent.putExtra("Header", header.getText().toString());
				intent.putExtra("programId", programmId);
				startActivity(intent);
				finish();
				overridePendingTransition(0, R.anim.slide_left_right);
			}
			return true;

		case KeyEvent.KEYCODE_HOME:
			// The home key event is consumed here.
			return true;

		}

		return super.onKeyDown(keyCode, event);
	}

	// To Save Session State

	public void saveSessionState() {

		isTrackerOn = settingmyPrefs.getBoolean("GPS_TRACKING", false);
		if (isTrackerOn) {
			stateTracker = SessionInProgressState.kPlayBackTrackerStarted;
		} else {
			stateTracker = SessionInProgressState.kPlayBackTrackerStopped;
		}

		// state starts as null and is otherwise only set to complete or back to null in this class, so this check
		// passes unless NoStarted is assigned elsewhere.
		if (state != SessionInProgressState.kPlayBackStateNoStarted) {

			// Reuses the program's stored row when one exists, so these fields overwrite it
			// instead of adding a second session.
			JustRunSession justRunSession = getPrtDbAdapter().getSessionWorkoutJustRun(programmId);
			if (justRunSession == null) {
				justRunSession = new JustRunSession();
			}
			justRunSession.time = 0;
			justRunSession.start = sessionDate;
			// Elapsed time comes from the chronometer text; speed is derived from total distance
			// and that time, while time and pace are stored as 0.
			justRunSession.timer = CommonMethods.timestrToLong((String) myChronometer.getText());
			justRunSession.distance = LocationServices.totalDistance;
			justRunSession.pace = 0;

			justRunSession.speed = CommonMethods.getSpeed(LocationServices.totalDistance, CommonMethods.timestrToLong((String) myChronometer.getText()));
			justRunSession.completed = (state == SessionInProgressState.kPlayBackStateComplete);
			justRunSession.tracker = (stateTracker == SessionInProgressState.kPlayBackTrackerStarted);
			getPrtDbAdapter().saveJustRunSession(justRunSession, programmId);

			Log.i(TAG, "session state saved");
		}
	}

	// this function will be used to set speed

	private void setSpeedText(String text) {

		Spannable span = new SpannableString(text);
		int firstPos = text.indexOf(' ');
		span.setSpan(sizeSpanLarge, 0, firstPos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		span.setSpan(sizeSpanSmall, firstPos + 1, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tvSpeed.setText(span);

	}

	public void startMusicTrackTimer() {

		// Converts the shared position in milliseconds to whole seconds; the timer then runs for
		// trackDuration and ticks once per second.
		elapsedSeconds = currentPosition / 1000;
		if (mTrackTimer != null) {
			mTrackTimer.cancel();
			mTrackTimer = null;
		}
		updateMusicDisplay(track);

		mTrackTimer = new CountDownTimer(trackDuration, 1000) {
			public void onTick(long millisUntilFinished) {

				if (AppData.getSingletonObject().getBg_mediaplayer().isPlaying()) {

					if (millisUntilFinished >= 0) {

						// Example: elapsedSeconds 75 gives 1:15, and 615 gives 10:15 with
						// two-digit minutes; minutes wrap at 60.
						seconds = (int) ((elapsedSeconds * 1000 / 1000) % 60);
						minutes = (int) ((elapsedSeconds * 1000 / (1000 * 60)) % 60);

						if (minutes < 10) {

							musicTimer.setText(String.format("%01d:%02d", minutes, seconds));
						} else {
							musicTimer.setText(String.format("%02d:%02d", minutes, seconds));
						}
					}// end if millisunfinished
				}// end if ofmedia player is playing

				// The counter advances on every tick, but the label above only changes while the
				// player is playing.
				elapsedSeconds++;

			}// end ontick

			public void onFinish() {

				// Keeps the last minutes and seconds shown when the countdown ends.
				if (minutes < 10) {

					musicTimer.setText(String.format("%01d:%02d", minutes, seconds));
				} else {
					musicTimer.setText(String.format("%02d:%02d", minutes, seconds));
				}
			}
		};
		// A paused run builds the timer without starting it; resumeWorkout starts it later.
		if (!isRunningPause) {
			mTrackTimer.start();
		}

	}// end timer method

	public void updateMusicDisplay(PlayingMusicTrack track) {
		// The position, slash and length views are hidden when there is no track or music is off.
		if ((track == null) || (AppData.getSingletonObject().isNoMusic())) {

			songName.setText(getResources().getString(R.string.no_songs_playing));
			artistName.setText("");
			tvMaxTime.setVisibility(View.INVISIBLE);
			musicTimer.setVisibility(View.INVISIBLE);
			tvSlash.setVisibility(View.INVISIBLE);

		} else {

			songName.setText(track.nowPlaying);
			artistName.setText(track.artist);
			long maxduration = AppData.getSingletonObject().getBg_mediaplayer().getDuration();
			// For example, a player duration of 245000 ms shows as 4:05.
			int minutes = (int) ((maxduration / (1000 * 60)) % 60);
			int seconds = (int) ((maxduration / (1000)) % 60);

			if (minutes < 10) {

				tvMaxTime.setText(String.format("%01d:%02d", minutes, seconds));
			}

			else {

				tvMaxTime.setText(String.format("%02d:%02d", minutes, seconds));
			}
			tvMaxTime.setVisibility(View.VISIBLE);
			musicTimer.setVisibility(View.VISIBLE);
			tvSlash.setVisibility(View.VISIBLE);
		}

	}

	// This function will be used to get previous value from db in case to
	// resume and pause session

	void setValueInLayout(JustRunSession result) {
		Log.d(TAG, "setValueInLayout()");

		// Moving the base back by the saved timer makes the chronometer continue from the stored
		// elapsed time.
		myChronometer.setBase(SystemClock.elapsedRealtime() - (long) result.timer);
		MainMenuActivity.myPath.clear();
		MainMenuActivity.breakPoint.clear();
		// Replaces the static path and break points with the stored ones, and restores speed and
		// distance so the heartbeat and onResume display them.
		MainMenuActivity.myPath = CommonMethods.getLocationPoint(result.sLatitude, result.sLongitude);
		MainMenuActivity.breakPoint = CommonMethods.getBreakPoint(result.sBreakPoint);

		LocationServices.speed = (float) result.speed;
		LocationServices.totalDistance = result.distance;

	}

	@Override
	protected void onStart() {
		super.onStart();
		
		// Setting google analytics
        EasyTracker.getInstance().activityStart(JustRunWorkout.this);
        mGaInstance = GoogleAnalytics.getInstance(JustRunWorkout.this);
        mGaTracker = mGaInstance.getTracker("UA-XXXXXXXX-X");
        // Sends a screen view each time the activity becomes visible.
        mGaTracker.sendView("JustRun Workout Screen");
	}

	@Override
	protected void onStop() {
		super.onStop();
		
		// Setting google analytics
        EasyTracker.getInstance().activityStop(JustRunWorkout.this);
	}

	@Override
	protected void onDestroy() {

		
		super.onDestroy();
		// Stops call-state callbacks before the views are released.
		telephonyManager.listen(callStateListener, PhoneStateListener.LISTEN_NONE);

		CommonMethods.unbindDrawables(findViewById(R.id.rootView_justRun_Workout_Screen));
		System.gc();
	}

	// To Manage session if there is an incoming can during resume state
	class CallStateListener extends PhoneStateListener {
		/**
		 * Active only while the run is going, because user pauses remove it. Ringing pauses the
		 * run, and the following idle state resumes it only if it was ringing, so an outgoing call
		 * does not trigger a resume.
		 */
		public void onCallStateChanged(int state, String incomingNumber) {
			switch (state) {
			case TelephonyManager.CALL_STATE_IDLE:
				// called when a call is ended.
				if (wasRinging) {
					resumeWorkout();
					wasRinging = false;
				}
				break;
			case TelephonyManager.CALL_STATE_RINGING:
				pauseWorkout();
				wasRinging = true;
				break;
			}
		}
	}

	private boolean wasRinging = false;
	private TelephonyManager telephonyManager;
	private CallStateListener callStateListener = new CallStateListener();
	/**
	 * Starts as "00:00", so a resume before any pause parses to 0 ms.
	 */
	private String pauseTime = "00:00";
	/**
	 * Milliseconds parsed from pauseTime in resumeWorkout; it also offsets the base when the
	 * countdown result starts the run.
	 */
	private int stopMilesecond;
	private long elapsedSeconds;
	private GoogleAnalytics mGaInstance;
	private Tracker mGaTracker;
	private TimerTask mHeartbeat = null;

	/**
	 * Runs on the timer thread and posts to the UI thread, because it updates views.
	 */
	class Heartbeat extends TimerTask {

		public void run() {
			// Post onHeartbeat(c) to handler thread.
			runOnUiThread(new Runnable() {
				public void run() {
					// Nothing updates until the service has recorded at least one point, so the
					// values set by onResume stay until then.
					if (MainMenuActivity.myPath.size() > 0) {
						double chronoTime;

					distanceUnitItem = settingmyPrefs.getInt("unitDistance", 0);
					if (distanceUnitItem == 0) {
						tvDistance.setText(CommonMethods.getDistanceInMile(LocationServices.totalDistance));
					} else {
						tvDistance.setText(CommonMethods.getDistanceInKm(LocationServices.totalDistance));
					}

					speedUnitItem = settingmyPrefs.getInt("unitSpeed", 0);
					if (speedUnitItem == 0) {
						setSpeedText(CommonMethods.getSpeedInMile(LocationServices.speed));

					} else {
						setSpeedText(CommonMethods.getSpeedInKm(LocationServices.speed));
					}

					paceUnitItem = settingmyPrefs.getInt("unitPace", 0);
					chronoTime = CommonMethods.timestrToLong((String) myChronometer.getText());
					// Pace is recalculated from the service's current total distance and speed in
					// the chosen pace unit.
					tvPace.setText(CommonMethods.paceCalculationCurrent(LocationServices.totalDistance, LocationServices.speed, paceUnitItem));
				}
			}
		});
	}

	}
	
}
