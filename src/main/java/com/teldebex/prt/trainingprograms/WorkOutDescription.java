/*
 * Runs a coached workout session. A Handler loop from startTraining ticks each second, advances
 * secondCount, plays any coach Sound whose time matches it, and switches the chronometer, location
 * service and stat colours at the first and last tick offsets. Background music from the shared
 * AppData player runs alongside, with skip buttons, hold-to-seek and a CountDownTimer for the
 * track position. saveSessionState writes progress on pause, back and completion, and
 * updateSessionUIdata reads it back in onCreate, initTraining and resumeMyWorkout. Pause, resume
 * and the tick buttons must keep secondCount, state, currentRemainingtime and the two continue
 * flags consistent, since the loop reads them all.
 */
package com.teldebex.prt.trainingprograms;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.graphics.Color;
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
import android.widget.SeekBar;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.Tracker;
import com.teldebex.prt.MainMenuActivity;
import com.teldebex.prt.PrtBaseActivity;
import com.teldebex.prt.R;
import com.teldebex.prt.SettingActivity;
import com.teldebex.prt.TicksView;
import com.teldebex.prt.VolumeControlPopUp;
import com.teldebex.prt.data.AppData;
import com.teldebex.prt.data.CommonMethods;
import com.teldebex.prt.lib.Utils;
import com.teldebex.prt.map.ManageMapActivity;
import com.teldebex.prt.model.PlayingMusicTrack;
import com.teldebex.prt.model.Session;
import com.teldebex.prt.model.SessionInProgress;
import com.teldebex.prt.model.SessionInProgressState;
import com.teldebex.prt.model.Sound;
import com.teldebex.prt.model.TickOffset;
import com.teldebex.prt.playlist.PlaylistActivity;
import com.teldebex.prt.services.LocationServices;
import com.teldebex.prt.volume.CoachVolumeControl;
import com.teldebex.prt.volume.VolumeControl;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.apache.commons.io.IOUtils;

public class WorkOutDescription extends PrtBaseActivity {
	
	private static final String TAG = "WorkOutDescription";
	/**
	 * Set by the next-song hold handler once a hold has started seeking. The click listener
	 * ignores clicks while it is true, and ontouchremoved clears it 500 ms after release. Being
	 * static, it is shared by every instance of this screen.
	 */
	private static boolean isNextLongPressed = false;
	/**
	 * Counterpart of isNextLongPressed for the previous-song button. It is set by myGuiHandlerPre
	 * and cleared by ontouchremoved.
	 */
	private static boolean isPreLongPressed=false;
	/**
	 * The what-code of the message that the two hold handlers re-post to themselves while a song
	 * button stays pressed. Other codes fall to their default branch, which clears the hold flag.
	 */
	private static final int MESSAGE_CHECK_BTN_STILL_PRESSED = 1;
	public static final int MILES = 0;
	private TelephonyManager telephonyManager;
	private com.teldebex.prt.model.SessionInProgress sessionInProgress;
	/**
	 * Seek bar position at the start of a drag, and after each accepted step. A drag may move it
	 * by at most 2 seconds at a time.
	 */
	private int originalProgress;
	public final int playlistScreen=10;
	private SharedPreferences.Editor editor;
	private SessionInProgressState state;
	/**
	 * Current second of the session and the position of the training loop. It is also the seek bar
	 * progress and the value saved as trainingTime. It is compared against Sound.time and the tick
	 * offsets.
	 */
	private int secondCount;
	/**
	 * Gate for the training loop's increment. It is false while the second-0 coach sound plays, so
	 * the count holds at 0, and stopTraining sets it false. The sound's completion listener sets
	 * it true again.
	 */
	private boolean canContinue;
	private boolean isTrainingStarted;
	private boolean isTrainingContinue;
	private Handler trainingHandler;
	private Runnable trainingRunnable;
	private Session session;
	private int programmId;
	private ArrayList<TickOffset> tickOffsets;
	private ArrayList<Sound> sounds;
	public static final String SESSION_ID = "sessionId";
	/**
	 * True when this screen opens with the same session id as last time, or after pauseMediaPlayer
	 * interrupted a coach clip. In that case startTraining restarts the coach player instead of
	 * resetting it.
	 */
	private boolean theSameSessionAgain;
	/**
	 * Set in onPause unless the screen is leaving through the back button. onResume then skips
	 * initTraining, so a return from the background keeps the running state instead of reloading
	 * it from the database.
	 */
	private boolean onBackGround;
	private boolean clickBackButton;
	/**
	 * Milliseconds of session left. It is the start value for the remaining-time CountDownTimer,
	 * is updated on each of its ticks, and is saved as the session's time.
	 */
	private long currentRemainingtime = 0;
	private CountDownTimer remainingCoundownTimer;
	private boolean isTrackerOn;
	private LinearLayout llDistance, llSpeed, llPace, llTrackingInfo;
	private boolean isRunningPause;
	private int distanceUnitItem;
	private int speedUnitItem;
	private int paceUnitItem;
	/**
	 * Elapsed chronometer time in milliseconds, parsed from its text by startMainTimer.
	 */
	private int stopMilesecond = 0;
	private int hours, minutes, seconds;
	private Button pl_next, pl_pre, tr_pre, tr_next, tr_pause, playlist,
			map_open;
	private Chronometer myChronometer;
	private TextView tvSpeed, tvDistance, tvPace, remainingTime, songName,
			artistName, tvSlash, tvMaxTime;
	private TextView tvStrSpeed,tvStrDistance,tvStrPace,tvStrTime, tvRemainingTime;
	/**
	 * Static, so it outlives this activity. onCreate compares it with the incoming session id to
	 * set theSameSessionAgain.
	 */
	protected static int previousSessionId;
	private String pauseTime = "00:00";
	private ImageView btn_setting;
	private final Handler handler = new Handler();
	private SharedPreferences settingmyPrefs;
	private AbsoluteSizeSpan sizeSpanLarge;
	private TextView programDayTrainingHeaderTextView;
	private TicksView programDayTrainingTicksView;
	/**
	 * Seconds of the current music track as shown by mTrackTimer. It is seeded from
	 * currentPosition / 1000 and incremented on every timer tick.
	 */
	long i = 0;
	/**
	 * Refreshes the distance, speed and pace views while GPS tracking is on. It is created in
	 * onResume and cancelled, together with its Timer, in onPause.
	 */
	private TimerTask mHeartbeat = null;
	private Timer mHeartbeatTimer;
	private SeekBar seekBarTrainingAudio;
	private double pace = 0;
	private AbsoluteSizeSpan sizeSpanSmall = null;
	private TextView musicTimer;
	private PlayingMusicTrack track;
	private Handler myGuiHandlerFF;
	private Handler myGuiHandlerPre;
	private long mTouchNextDownTime;
	private long mTouchPreDownTime;
	private Runnable ontouch;
	private Runnable ontouchremoved;
	private Runnable onEverySecond;

	/**
	 * Remembers that pauseMyWorkout ran because the phone rang, so that only that pause is undone
	 * when the call state returns to idle.
	 */
	private boolean wasRinging = false;
	private boolean isFronmOnCreate=false;
	private CallStateListener callStateListener = new CallStateListener();
	private GoogleAnalytics mGaInstance;
	 private Tracker mGaTracker;
	/**
	 * Wires the views and listeners, starts music if the shared player is idle, and loads the
	 * session, its sounds and tick offsets. It either resets the stats for a new run or restores a
	 * saved one, and then starts the training loop through initMediaplayer.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.workout_description);

		clickBackButton = false;
		canContinue = true;
		isRunningPause = false;
		tr_pre = (Button) findViewById(R.id.btn_tr_pre);
		tr_next = (Button) findViewById(R.id.btn_tr_ff);
		tr_pause = (Button) findViewById(R.id.btn_tr_play_pause);
		btn_setting = (ImageView) findViewById(R.id.btn_settings);
		pl_pre = (Button) findViewById(R.id.btn_song_pre);
		pl_next = (Button) findViewById(R.id.btn_song_ff);
		playlist = (Button) findViewById(R.id.btn_playlist);
		artistName = (TextView) findViewById(R.id.tv_artist_name);
		songName = (TextView) findViewById(R.id.tv_song_name);
		musicTimer = (TextView) findViewById(R.id.tv_song_timer);
		map_open = (Button) findViewById(R.id.btn_map);
		tvDistance = (TextView) findViewById(R.id.tv_distance);
		tvPace = (TextView) findViewById(R.id.tv_pace);
		tvSpeed = (TextView) findViewById(R.id.tv_speed);
		tvMaxTime = (TextView) findViewById(R.id.tv_song_max_time);
		tvSlash = (TextView) findViewById(R.id.tv_slash);

		programDayTrainingHeaderTextView = (TextView) findViewById(R.id.tv_day_week);
		remainingTime = (TextView) findViewById(R.id.tv_time_remaining);
		seekBarTrainingAudio = (SeekBar) findViewById(R.id.seekBar_training_audio);
		myChronometer = (Chronometer) findViewById(R.id.chronometer);
		programDayTrainingTicksView = (TicksView) findViewById(R.id.programDayTrainingTicksView);
		llDistance = (LinearLayout) findViewById(R.id.ll_distance_value);
		llSpeed = (LinearLayout) findViewById(R.id.ll_speed_value);
		llPace = (LinearLayout) findViewById(R.id.ll_place_value);
		llTrackingInfo = (LinearLayout) findViewById(R.id.ll_tracking_info);

		tvStrSpeed = (TextView) findViewById(R.id.tvSpeedString);
		tvStrDistance = (TextView) findViewById(R.id.tvDistanceString);
		tvStrPace = (TextView) findViewById(R.id.tvPaceString);
		tvStrTime = (TextView) findViewById(R.id.tvTimeString);
		tvRemainingTime = (TextView) findViewById(R.id.tvTimeRemaingString);

		myChronometer.setTextColor(Color.rgb(192, 192, 192));
		tvSpeed.setTextColor(Color.rgb(192, 192, 192));
		tvDistance.setTextColor(Color.rgb(192, 192, 192));
		tvPace.setTextColor(Color.rgb(192, 192, 192));

		// volume control intialization....
		setSound();

		settingmyPrefs = PreferenceManager
				.getDefaultSharedPreferences(WorkOutDescription.this);		

		editor = settingmyPrefs.edit();

		telephonyManager = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
		telephonyManager.listen(callStateListener, PhoneStateListener.LISTEN_CALL_STATE); 

		isFronmOnCreate=true;

		// Music is started only when the shared background player is not already playing, so
		// coming back to this screen does not restart a song that is in progress.
		if(!AppData.getSingletonObject().getBg_mediaplayer().isPlaying())
		{
			track = getCurrentTrack();
			if (track != null && !AppData.getSingletonObject().isNoMusic()) {
				playTrack(track);
				try {
					playmedia();
					startMusicTrackTimer();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		Intent getIntent = getIntent();
		// previousSessionId still holds the id from the last time this screen opened. Comparing it
		// before overwriting it tells whether the user reopened the same session.
		if (previousSessionId != getIntent.getExtras().getInt(SESSION_ID)) {
			theSameSessionAgain = false;
		} else {
			theSameSessionAgain = true;
		}
		previousSessionId = getIntent.getExtras().getInt(SESSION_ID);

		// The sounds and tick offsets loaded here drive the loop. tickOffsets is later indexed at
		// 0 and at size-1, so it must not be empty.
		session = getPrtDbAdapter().getSession(
				getIntent.getExtras().getInt(SESSION_ID));

		sounds = getPrtDbAdapter().getSoundsForSession(session.id,
				session.day, session.week);
		tickOffsets = getPrtDbAdapter().getTickOffsetForSession(session.id);

		programDayTrainingHeaderTextView.setText(Utils.getHeaderForSession(
				getApplicationContext(), session.day, session.week));
		programDayTrainingTicksView.setdata(tickOffsets, session.durationInSeconds);


		SessionInProgress result = getPrtDbAdapter().getWorkoutSession(
				 session.programId, session.id);

		// No saved progress means a fresh run: the whole duration is left. For example, 1800 s
		// gives 1,800,000 ms and shows "30:00", while 3900 s is at least an hour and shows
		// "01:05:00".
		if (result == null) {

			// put value at onCreate method at the time of first screen
			// intialization...

			currentRemainingtime = session.durationInSeconds * 1000;

			int seconds = (int) (currentRemainingtime / 1000) % 60;
			int minutes = (int) ((currentRemainingtime / (1000 * 60)) % 60);
			int hours = (int) ((currentRemainingtime / (1000 * 60 * 60)) % 24);
			if ((currentRemainingtime < (60 * 60 * 1000))) {
				remainingTime.setText(String.format("%02d:%02d", minutes,
						seconds));

			} else {
				remainingTime.setText(String.format("%02d:%02d:%02d", hours,
						minutes, seconds));

			}

			// Clears the static route, break points, distance and speed left from an earlier run,
			// so the map and stats start from zero.
			MainMenuActivity.myPath.clear();
			MainMenuActivity.breakPoint.clear();
			LocationServices.totalDistance = 0.0;
			LocationServices.speed = 0.0f;

		} else {
			// secondCount has not been loaded yet here; updateSessionUIdata on the next line sets
			// it from the saved trainingTime.
			if (secondCount == 0) {
				canContinue = true;
			}
			updateSessionUIdata(result);
		}

		// The seek bar works in seconds, the same unit as secondCount and durationInSeconds.
		seekBarTrainingAudio.setMax(session.durationInSeconds);
		seekBarTrainingAudio.setProgress(secondCount);

		// -- Initialize all the things -- //
		try {
			// initMediaplayer starts the training loop through startTraining. Later calls to
			// startTraining from initTraining or resume build no second loop while this one
			// exists, unless the count stands at 1.
			initMediaplayer();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		
		 map_open.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The map button is made unclickable so that a double tap cannot open the map
					// twice. onResume makes it clickable again.
					map_open.setClickable(false);
					Intent map = new Intent(WorkOutDescription.this,
							ManageMapActivity.class);
					map.putExtra("Header",
							programDayTrainingHeaderTextView.getText().toString());
					sProgrammId = programmId;
					sSessionId = session.id;
					startActivity(map);
					overridePendingTransition(R.anim.slide_up_corner,
							R.anim.slide_up_corner);
				}
			});

		seekBarTrainingAudio.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			
			@Override
			public void onStopTrackingTouch(SeekBar arg0) {
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar arg0) {
				// Records where the drag began, so onProgressChanged can limit how far each move
				// may go.
				originalProgress = seekBarTrainingAudio.getProgress();
			}
			
			@Override
			public void onProgressChanged(SeekBar arg0, int progress, boolean fromUser) {
				
				if(fromUser)
				{
					// Only user moves within 2 seconds of the last accepted position are taken.
					// From 100, a move to 102 becomes the new base and sets secondCount to 102,
					// while a jump to 110 is snapped back to 100.
					if(progress<= originalProgress + 2 && progress >= originalProgress - 2)
					{
						originalProgress = progress;
						secondCount = originalProgress;
					}
					else
					{
						seekBarTrainingAudio.setProgress(originalProgress);
					}
				}
			}
		});

		playlist.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent playList = new Intent(WorkOutDescription.this,
						PlaylistActivity.class);
				// Tells the playlist screen whether the workout is paused by the user.
				playList.putExtra("WorkoutStatus", isRunningPause);
				startActivity(playList);
				overridePendingTransition(R.anim.left_to_right_sliding_1,
						R.anim.left_to_right_sliding);
			}
		});

		tr_pre.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				gotoPrevTickIndex();
			}
		});

		tr_next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				gotoNextTickIndex();
			}
		});

		btn_setting.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opening settings pauses the workout and marks it as paused by the user, so
				// onResume shows the resume label and keeps the location service stopped.
				pauseMyWorkout();
				isRunningPause = true;
				Intent settingPage = new Intent(WorkOutDescription.this,
						SettingActivity.class);
				startActivity(settingPage);
				overridePendingTransition(R.anim.left_to_right_sliding_1,
						R.anim.left_to_right_sliding);
			}
		});

		tr_pause.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
					// The button's own label chooses between pause and resume. pauseMyWorkout,
					// resumeMyWorkout and onResume set that label.
					if (tr_pause.getText().equals(getString(R.string.pause_training))) {
						pauseMyWorkout();
						// Call listening is switched off while the user has paused, so a call that
						// ends cannot auto-resume a pause the user chose.
						telephonyManager.listen(callStateListener, PhoneStateListener.LISTEN_NONE); 
						isRunningPause=true;
					}
					else {
						telephonyManager.listen(callStateListener, PhoneStateListener.LISTEN_CALL_STATE); 
						resumeMyWorkout();
					}
			}
		});
		
		pl_pre.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				
				// A click that ends a press-and-hold seek is ignored, so holding the button does
				// not also skip the track.
				if (!isPreLongPressed) {
							
					// Position 0 makes the track timer restart from 0:00 for the newly chosen
					// track.
					currentPosition = 0;
					trackDuration = AppData.getSingletonObject().getBg_mediaplayer()
							.getDuration();
					track = getTrack(false);

					// While paused, the track selection changes but does not start playing.
					if (!isRunningPause) {
						playTrack(track);
					}
					// Re-reads the current track, so the display shows whatever the player now
					// holds.
					track = getCurrentTrack();

					try {
						updateMusicDisplay(track);
						i = currentPosition;
						if (!isRunningPause) {
							mTrackTimer.start();
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});

		pl_next.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				if (!isNextLongPressed) {
					currentPosition = 0;

					if (!AppData.getSingletonObject().isNoMusic()) {
						trackDuration = AppData.getSingletonObject().getBg_mediaplayer()
								.getDuration();
						track = getTrack(true);

						if (!isRunningPause) {
							playTrack(track);
						}

						track = getCurrentTrack();
						try {
							i = currentPosition;
							updateMusicDisplay(track);
							if (!isRunningPause) {
								mTrackTimer.start();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
		});

		// On press, a check message is posted after 250 ms and the view is tagged with itself. The
		// handler keeps seeking while that tag is set. Returning false lets the click listener
		// still fire on release.
		pl_pre.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				if (AppData.getSingletonObject().isNoMusic()) {
					return false;
				}

				switch (event.getAction()) {

				case MotionEvent.ACTION_DOWN:
					mTouchPreDownTime = event.getEventTime();

					Message msg = new Message();
					msg.what = MESSAGE_CHECK_BTN_STILL_PRESSED;
					msg.arg1 = R.id.btn_song_pre;
					msg.arg2 = 250; // Check Every 250 msec.

					// The tag is the signal that the button is still down. The handler reads it,
					// and release clears it.
					v.setTag(v);

					myGuiHandlerPre.sendMessageDelayed(msg, msg.arg2);

					if (mTrackTimer != null) {
						mTrackTimer.cancel();
					}
					break;
					
				case MotionEvent.ACTION_CANCEL:
				case MotionEvent.ACTION_UP: {

					// Release pauses the music. After a hold, ontouchremoved restarts it 500 ms
					// later; after a plain tap, the click listener plays the chosen track.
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
				return false;
			}
		});

		pl_next.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (AppData.getSingletonObject().isNoMusic()) {
					return false;
				}

				switch (event.getAction()) {

				case MotionEvent.ACTION_DOWN:
					mTouchNextDownTime = event.getEventTime();

					Message msg = new Message();
					msg.what = MESSAGE_CHECK_BTN_STILL_PRESSED;
					msg.arg1 = R.id.btn_song_ff;
					// Fast-forward checks every 500 ms, while rewind checks every 250 ms.
					msg.arg2 = 500; // Check Every 500 msec.

					v.setTag(v);

					myGuiHandlerFF.sendMessageDelayed(msg, msg.arg2);

					if (mTrackTimer != null) {
						mTrackTimer.cancel();
					}
					break;

				case MotionEvent.ACTION_CANCEL:
				case MotionEvent.ACTION_UP: {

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
		
		// For each check while the button stays tagged: seek forward 1000 ms, show the old
		// position (65,000 ms shows "01:05"), and re-post a copy of the message after arg2 ms. A
		// copy is needed because a Message cannot be sent again once delivered. The repeat stops
		// on release or when the player stops.
		myGuiHandlerFF = new Handler() {

			@Override
			public void handleMessage(Message msg) {

				switch (msg.what) {

				case MESSAGE_CHECK_BTN_STILL_PRESSED: {

					int resourceID = msg.arg1;
					Button mButton = (Button) findViewById(resourceID);

					// A null tag means the button was released before this check ran, so no
					// seeking starts.
					if (mButton.getTag() != null) {
						isNextLongPressed = true;
						currentPosition = AppData.getSingletonObject()
								.getBg_mediaplayer().getCurrentPosition();

						AppData.getSingletonObject().getBg_mediaplayer()
								.seekTo((currentPosition + 1000));
						trackDuration = AppData.getSingletonObject()
								.getBg_mediaplayer().getDuration()
								- currentPosition;

						musicTimer.setText(String.format(
								"%02d:%02d",
								(currentPosition / 60000) % 60,
								(currentPosition / 1000) % 60));

						Message msg1 = new Message();
						msg1.copyFrom(msg);

						if (AppData.getSingletonObject().getBg_mediaplayer()
								.isPlaying())
							myGuiHandlerFF.sendMessageDelayed(msg1, msg1.arg2);

					}
					break;
				}

				default:
					isNextLongPressed = false;
					break;

				}

			}
		};

		// The rewind twin of myGuiHandlerFF: each check seeks back 1000 ms, so a hold checked
		// every 250 ms moves back about 4 s per second held.
		myGuiHandlerPre = new Handler() {

			@Override
			public void handleMessage(Message msg) {

				switch (msg.what) {

				case MESSAGE_CHECK_BTN_STILL_PRESSED: {

					int resourceID = msg.arg1;
					Button mButton = (Button) findViewById(resourceID);

					if (mButton.getTag() != null) {
						isPreLongPressed = true;
						currentPosition = AppData.getSingletonObject()
								.getBg_mediaplayer().getCurrentPosition();

						AppData.getSingletonObject().getBg_mediaplayer()
								.seekTo((currentPosition - 1000));
						trackDuration = AppData.getSingletonObject()
								.getBg_mediaplayer().getDuration()
								- currentPosition;

						musicTimer.setText(String.format(
								"%02d:%02d",
								(currentPosition / 60000) % 60,
								(currentPosition / 1000) % 60));

						Message msg1 = new Message();
						msg1.copyFrom(msg);

						if (AppData.getSingletonObject().getBg_mediaplayer()
								.isPlaying())
							myGuiHandlerPre.sendMessageDelayed(msg1, msg1.arg2);

					}
					break;
				}

				default:
					isPreLongPressed = false;
					break;

				}

			}
		};
			
		// Starts the one-second forward seek in onEverySecond and cancels the track timer while it
		// runs.
		ontouch = new Runnable() {
			public void run() {
				pl_next.postDelayed(onEverySecond, 1000);

				if (mTrackTimer != null) {
					mTrackTimer.cancel();
				}
			}
		};

		// Runs 500 ms after a hold ends. Unless the user has paused, it restarts music at the
		// seeked position and re-seeds the track timer counter in seconds, then clears both hold
		// flags.
		ontouchremoved = new Runnable() {
			public void run() {
				if (!isRunningPause) {
					AppData.getSingletonObject().getBg_mediaplayer().start();
					// currentPosition is in milliseconds, while i counts seconds.
					i = currentPosition / 1000;
					mTrackTimer.start();
				}
				isNextLongPressed = false;
				isPreLongPressed = false;
			}
		};
		// Seeks forward 1000 ms each second and re-posts itself while the player is still playing.
		// When the player stops, the chain ends and the next-hold flag is cleared.
		onEverySecond = new Runnable() {
			public void run() {

				currentPosition = AppData.getSingletonObject()
						.getBg_mediaplayer().getCurrentPosition();

				AppData.getSingletonObject().getBg_mediaplayer()
						.seekTo((currentPosition + 1000));
				trackDuration = AppData.getSingletonObject()
						.getBg_mediaplayer().getDuration() - currentPosition;

				musicTimer.setText(String.format("%02d:%02d",
						(currentPosition / 60000) % 60,
						(currentPosition / 1000) % 60));

				if (AppData.getSingletonObject().getBg_mediaplayer()
						.isPlaying()) {
					isNextLongPressed = true;
					pl_next.postDelayed(onEverySecond, 1000);
				}

				else {
					isNextLongPressed = false;
				}
			}
		};
	}
	

	/**
	 * Re-applies localized labels and the pause label, re-syncs the music timer to the player,
	 * ducks music if a coach clip is playing, and sets up or hides GPS stats. It reloads training
	 * only on a fresh start.
	 */
	@Override
	protected void onResume(){
		super.onResume();
		setSound();
			// Non-English languages get a smaller text size on the pause button.
			if (!CommonMethods.getLocalizationLanguage(getBaseContext()).equalsIgnoreCase("en")) {
				tr_pause.setTextSize(12);
			} else {
				tr_pause.setTextSize(16);
			}
			
			programDayTrainingHeaderTextView.setText(Utils.getHeaderForSession(
					getApplicationContext(), session.day, session.week));
			
			tvStrDistance.setText(getString(R.string.distance));
			tvStrPace.setText(getString(R.string.pace));
			tvStrSpeed.setText(getString(R.string.speed));
			tvStrTime.setText(getString(R.string.time));
			if (isRunningPause) {
				tr_pause.setText(getString(R.string.resume_training));
			} else {
				tr_pause.setText(getString(R.string.pause_training));
			}
			playlist.setText(R.string.playlist);
			songName.setText(R.string.no_songs_playing);
			tvRemainingTime.setText(R.string.time_remaining);
			map_open.setClickable(true);

			// Resyncs the track timer with the player's real position, which may have moved while
			// another screen was shown.
			track = getCurrentTrack();
			updateMusicDisplay(track);
			if (track != null) {
				currentPosition = AppData.getSingletonObject().getBg_mediaplayer()
						.getCurrentPosition();
				trackDuration = AppData.getSingletonObject().getBg_mediaplayer()
						.getDuration();
				AppData.getSingletonObject().getBg_mediaplayer().seekTo(currentPosition);
				startMusicTrackTimer();
			
			}

			// Ducks the music when a coach clip is already playing on return, and restores it
			// otherwise.
			if(AppData.getSingletonObject().getCotch_mediaPlayer().isPlaying())
			{
				VolumeControl.sharedVolumeControl().enterLowVolumeMode();
			}
			else
			{
				VolumeControl.sharedVolumeControl().exitLowVolumeMode();
			}
			
			// With tracking off, the location service is stopped and the map and stats are hidden.
			// With tracking on, the stats are shown in the chosen units and the heartbeat
			// refreshes them every 10 s, starting after 1 s.
			isTrackerOn = settingmyPrefs.getBoolean("GPS_TRACKING", false);
			if (isTrackerOn == false) {
				stopService(new Intent(WorkOutDescription.this, LocationServices.class));
				map_open.setVisibility(View.GONE);
				llTrackingInfo.setVisibility(View.GONE);
			} else {
				// A workout paused by the user keeps the location service stopped, even though the
				// stats stay visible.
				if (isRunningPause) {
					stopService(new Intent(WorkOutDescription.this, LocationServices.class));
				}
				llTrackingInfo.setVisibility(View.VISIBLE);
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
				double chTime = CommonMethods.timestrToLong((String) myChronometer.getText());

				tvPace.setText(CommonMethods.paceCalculationCurrent(LocationServices.totalDistance, LocationServices.speed, paceUnitItem));

				map_open.setVisibility(View.VISIBLE);

				// The timer runs as a daemon. onPause cancels the task and the timer.
				mHeartbeatTimer = new Timer("heartbeat", true);
				mHeartbeat = new Heartbeat();
				mHeartbeatTimer.schedule((TimerTask) mHeartbeat, 1000, 10000);
			}
			
			// init training unless returning from background
			if (!onBackGround) {
				initTraining();
			}
	}
	
	
	/**
	 * Runs on the Timer's background thread and hands the view updates to the UI thread through
	 * runOnUiThread. Values refresh only once the route holds at least one point.
	 */
	class Heartbeat extends TimerTask {
		@Override
		public void run() {
			WorkOutDescription.this.runOnUiThread(new Runnable() {
				public void run() {
					if (MainMenuActivity.myPath.size() > 0) {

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
						double time = CommonMethods.timestrToLong((String) myChronometer.getText());
						tvPace.setText(CommonMethods.paceCalculationCurrent(LocationServices.totalDistance, LocationServices.speed, paceUnitItem));
					}
				}
			});
		}
	}
	
	/**
	 * Re-checks the coach player every second through handler while it plays. Once it is no longer
	 * playing, it pauses it and stops re-posting.
	 */
	public void startPlayProgressUpdater() {
		if (AppData.getSingletonObject().getCotch_mediaPlayer().isPlaying()) {
			Runnable notification = new Runnable() {
				public void run() {
					startPlayProgressUpdater();
				}
			};
			handler.postDelayed(notification, 1000);
		} else {
			AppData.getSingletonObject().getCotch_mediaPlayer().pause();
		}
	}

	/**
	 * Starts the training loop, then makes the end of each background track advance to the next
	 * one. The next track plays only when the workout is not paused, though the display always
	 * updates.
	 */
	private void initMediaplayer() throws IOException {
		startTraining();

		AppData.getSingletonObject().getBg_mediaplayer().setOnCompletionListener(
				new MediaPlayer.OnCompletionListener() {

					@Override
					public void onCompletion(MediaPlayer mediaPlayer) {
						track = getTrack(true);
						if (!isRunningPause) {
							playTrack(track);
						}
						track = getCurrentTrack();
						updateMusicDisplay(track);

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

		
	/**
	 * Back ends an unfinished workout: pauseMyWorkout leaves the state Paused, and clickBackButton
	 * makes onPause stop and save. If the user had not already paused, a confirmation dialog asks
	 * first; otherwise the state is saved and the after-run screen opens directly. Home is
	 * consumed.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Once the session is complete, back reaches the default handling only when
			// secondCount is 0. Otherwise the key is consumed and nothing happens.
			if (state != SessionInProgressState.kPlayBackStateComplete) {
				pauseMyWorkout();
				clickBackButton = true;
				telephonyManager.listen(callStateListener, PhoneStateListener.LISTEN_NONE); 
				// pauseMyWorkout has just set the state to Paused unless the session was complete.
				// So this test mainly checks isRunningPause: a workout the user had not paused
				// asks for confirmation first.
				if (state == SessionInProgressState.kPlayBackStatePaused && isRunningPause == false) {
					backAlertMsg(WorkOutDescription.this, getString(R.string.alert_for_pause_training));
				} else {
					// The state is set to Playing before saving so that saveSessionState stores
					// the session as not completed, with the current secondCount.
					state = SessionInProgressState.kPlayBackStatePlaying;
					saveSessionState();
					Intent workOutAfterRun = new Intent(WorkOutDescription.this,
							WorkoutDescriptionAfterRunActivity.class);
					workOutAfterRun.putExtra("Header", Utils
							.getHeaderForSession(getApplicationContext(),
									session.day, session.week));
					workOutAfterRun.putExtra("programId", session.programId);
					workOutAfterRun.putExtra("sessionId", session.id);
					startActivity(workOutAfterRun);
					WorkOutDescription.this.finish();
					overridePendingTransition(R.anim.right_to_left_1,
							R.anim.right_to_left);
				}
			} else if(secondCount == 0){
				return super.onKeyDown(keyCode, event);
			}
			return false;
		} else if (keyCode == KeyEvent.KEYCODE_HOME) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Shown when the loop reaches the session's end. OK marks it complete, pauses both players and
	 * opens the after-run screen with the header and ids.
	 */
	public void completeAlertMsg() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(getString(R.string.alert_for_completed_training))
				.setCancelable(false)
				.setPositiveButton(getString(R.string.ok),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								state = SessionInProgressState.kPlayBackStateComplete;
								pauseMediaPlayer();
								pauseMyWorkout();
								Intent workOutAfterRun = new Intent(
										WorkOutDescription.this,
										WorkoutDescriptionAfterRunActivity.class);
								workOutAfterRun
										.putExtra(
												"Header",
												Utils.getHeaderForSession(
														getApplicationContext(),
														session.day,
														session.week));
								workOutAfterRun.putExtra("programId",
										session.programId);
								workOutAfterRun.putExtra("sessionId", session.id);
								startActivity(workOutAfterRun);
								overridePendingTransition(R.anim.left_to_right_sliding_1,
										R.anim.left_to_right_sliding);
							}
						});
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	// -- For back button -- //
	public void backAlertMsg(Context context, String message) {
		// Yes saves the session as unfinished, stops the coach clip and leaves for the after-run
		// screen. No resumes the workout and re-enables call listening.
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
				context);
		alertDialogBuilder.setTitle(R.string.AppName);

		alertDialogBuilder
				.setMessage(message)
				.setCancelable(false)
				.setPositiveButton(getString(R.string.yes),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								// Ends the Flurry analytics session for this context before
								// leaving.
								FlurryAgent.onEndSession(getBaseContext());
								state = SessionInProgressState.kPlayBackStatePlaying;
								saveSessionState();								
								try {
									AppData.getSingletonObject().getCotch_mediaPlayer().stop();
								} catch (IllegalStateException e) {
									e.printStackTrace();
								}
								Intent workOutAfterRun = new Intent(
										WorkOutDescription.this,
										WorkoutDescriptionAfterRunActivity.class);
								workOutAfterRun.putExtra("Header", Utils
										.getHeaderForSession(
												getApplicationContext(),
												session.day, session.week));
								workOutAfterRun.putExtra("programId",
										session.programId);
								workOutAfterRun.putExtra("sessionId", session.id);
								
								startActivity(workOutAfterRun);
								WorkOutDescription.this.finish();
								overridePendingTransition(R.anim.right_to_left_1,
										R.anim.right_to_left);

							}
						})
				.setNegativeButton(getString(R.string.no),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								// Undoing the back press also clears clickBackButton, so a later
								// onPause treats leaving as going to the background instead of
								// stopping and saving.
								dialog.cancel();
								telephonyManager.listen(callStateListener, PhoneStateListener.LISTEN_CALL_STATE); 
								resumeMyWorkout();
								clickBackButton = false;
							}
						});
		AlertDialog alertDialog = alertDialogBuilder.create();
		// show it
		alertDialog.show();
	}

	/**
	 * Back navigation stops the loop and saves. Any other pause only marks the screen as
	 * backgrounded, leaving the loop running. The heartbeat timer is torn down in both cases, and
	 * onResume rebuilds it.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		if (clickBackButton) {
			onBackGround = false;
			stopTraining();
			saveSessionState();
		} else {
			onBackGround = true;
		}
		if (mHeartbeat != null) {
			mHeartbeat.cancel();
			mHeartbeat = null;
		}
		if (mHeartbeatTimer != null) {
			mHeartbeatTimer.cancel();
			mHeartbeatTimer = null;
		}
	}

	/**
	 * Acts only in the Playing or Complete state. It records the time left, removes and nulls the
	 * loop so the next startTraining builds a fresh one, and blocks the count with canContinue.
	 * From Playing it also pauses the players and moves to Paused.
	 */
	public void stopTraining() {
		if (state == SessionInProgressState.kPlayBackStatePlaying) {
			Log.i(TAG, "training stopped");
			// For example, a duration of 1800 s at secondCount 600 leaves 1,200,000 ms.
			currentRemainingtime = (session.durationInSeconds - secondCount) * 1000;
			if (trainingHandler != null) {
				trainingHandler.removeCallbacks(trainingRunnable);
			}
			trainingRunnable = null;
			trainingHandler = null;
			pauseMediaPlayer();
			canContinue = false;
			state = SessionInProgressState.kPlayBackStatePaused;
		} else if (state == SessionInProgressState.kPlayBackStateComplete) {
			Log.i(TAG, "training stopped");
			currentRemainingtime = (session.durationInSeconds - secondCount) * 1000;
			if (trainingHandler != null) {
				trainingHandler.removeCallbacks(trainingRunnable);
			}
			trainingRunnable = null;
			trainingHandler = null;
			canContinue = false;
		}
	}

	/**
	 * Each player is paused only when it exists and is playing.
	 */
	public void pauseMediaPlayer() {
		if (AppData.getSingletonObject().getBg_mediaplayer() != null && AppData.getSingletonObject().getBg_mediaplayer().isPlaying()) {
			AppData.getSingletonObject().getBg_mediaplayer().pause();
		}
		if (AppData.getSingletonObject().getCotch_mediaPlayer() != null && AppData.getSingletonObject().getCotch_mediaPlayer().isPlaying()) {
			AppData.getSingletonObject().getCotch_mediaPlayer().pause();
			// An interrupted coach clip sets theSameSessionAgain, so the next startTraining
			// restarts that clip instead of resetting the player.
			theSameSessionAgain = true;
		}
	}

	/**
	 * Reloads the session from the database. A completed session only gets the Complete state. An
	 * unfinished one restores its UI and count, starts the loop and, past second 0, restarts the
	 * countdown and sets the chronometer from where the count sits between the ticks. A missing
	 * one starts fresh from 0.
	 */
	public void initTraining() {
		this.state = SessionInProgressState.kPlayBackStateNoStarted;
		secondCount = 0;
		sessionInProgress = getPrtDbAdapter().getWorkoutSession(
				session.programId, session.id);
		if (sessionInProgress != null) {
			Log.i(TAG, "init training with sessionInProgress");
			if (sessionInProgress.completed) {
				this.state = SessionInProgressState.kPlayBackStateComplete;
				SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
						getString(R.string.date_format));
			} else {
				Log.i(TAG, "this session in progress");
				updateSessionUIdata(sessionInProgress);
				this.state = SessionInProgressState.kPlayBackStatePaused;
				startTraining();

				// At second 0 the countdown and chronometer stay idle until the first coach sound
				// finishes.
				if (secondCount != 0) {
					resumeTrainingTimers();

					// With ticks at 60 and 1560, a count of 1600 leaves the chronometer stopped
					// and grey, 300 starts it in white with GPS, and exactly 60 matches neither
					// branch.
					if (secondCount >= tickOffsets
									.get(tickOffsets.size() - 1).offset) {
						isTrainingContinue = false;
						myChronometer.stop();
						myChronometer.setTextColor(Color.rgb(192, 192, 192));
						tvSpeed.setTextColor(Color.rgb(192, 192, 192));
						tvDistance.setTextColor(Color.rgb(192, 192, 192));
						tvPace.setTextColor(Color.rgb(192, 192, 192));
						isTrackerOn = settingmyPrefs.getBoolean("GPS_TRACKING",	false);
						if (isTrackerOn) {
							stopService(new Intent(WorkOutDescription.this, LocationServices.class));
						}
					} else if (secondCount > tickOffsets.get(0).offset
							&& secondCount < tickOffsets.get(
									tickOffsets.size() - 1).offset) {
						isTrainingContinue = true;
						isTrackerOn = settingmyPrefs.getBoolean("GPS_TRACKING", false);
						if (isTrackerOn) {
							startService(new Intent(WorkOutDescription.this, LocationServices.class));
						}
						startMainTimer();
						myChronometer.setTextColor(Color.rgb(255, 255, 255));
						tvSpeed.setTextColor(Color.rgb(255, 255, 255));
						tvDistance.setTextColor(Color.rgb(255, 255, 255));
						tvPace.setTextColor(Color.rgb(255, 255, 255));
					}
				}
			}
		} else {
			Log.i(TAG, "new session");
			secondCount = 0;
			state = SessionInProgressState.kPlayBackStateNoStarted;
			startTraining();
		}
	}

	/**
	 * Builds the once-a-second loop only when none exists or the count stands at 1, so the calls
	 * from onCreate, initTraining and resumeMyWorkout do not stack loops. The coach player is
	 * restarted for the same session and reset otherwise. The state becomes Playing.
	 */
	private void startTraining() {

		if (trainingHandler == null || trainingRunnable == null || secondCount == 1) {
			
			if (AppData.getSingletonObject().getCotch_mediaPlayer() != null) {
				if (theSameSessionAgain) {
					AppData.getSingletonObject().getCotch_mediaPlayer().start();
					VolumeControl.sharedVolumeControl().enterLowVolumeMode();
					
				} else {
					AppData.getSingletonObject().getCotch_mediaPlayer().reset();
				}
			}

			trainingHandler = new Handler();
			trainingRunnable = new Runnable() {
				@Override
				public void run() {

					// When canContinue is false at second 0, sounds are skipped, so the second-0
					// clip is not started again every second while it plays.
					if (canContinue || secondCount >= 1) {

						seekBarTrainingAudio.setProgress(secondCount);
						
						for (final Sound sound : sounds) {

							// Sound times are in session seconds, so a clip fires on the second
							// that equals its time.
							if (sound.time == secondCount) {
								// Each sound re-anchors the remaining time to the count, for
								// example 1800 s at second 60 gives 1,740,000 ms.
								currentRemainingtime = (session.durationInSeconds - secondCount) * 1000;
								Log.i(TAG, "tick found  " + secondCount);
								try {									
									// special code to lower volume...
									if (AppData.getSingletonObject().getCotch_mediaPlayer() == null) {
										VolumeControl.sharedVolumeControl().enterLowVolumeMode();
										CoachVolumeControl.sharedVolumeControl().setVolume(0.5f);
									} else {
										if (AppData.getSingletonObject().getCotch_mediaPlayer().isPlaying()) {
											AppData.getSingletonObject().getCotch_mediaPlayer().stop();
										}
										VolumeControl.sharedVolumeControl().enterLowVolumeMode();
									}
									
									// Asset sounds in English are read straight from
									// assets/sounds. Asset sounds in other languages, and all
									// non-asset sounds, are extracted from a zip to a temporary
									// file by getPathForCoachSound. If no file is found, prepare
									// runs on the reset player and its exception is caught below.
									if (sound.mustTakeFromAsset) {
										try {
											if (CommonMethods
													.getLocalizationLanguage(getBaseContext())
													.equalsIgnoreCase("en")) {
												AssetFileDescriptor descriptor = getAssets()
														.openFd("sounds/" + sound.file);
												AppData.getSingletonObject().getCotch_mediaPlayer().stop();
												AppData.getSingletonObject().getCotch_mediaPlayer().reset();
												AppData.getSingletonObject().getCotch_mediaPlayer()
														.setDataSource(
																descriptor.getFileDescriptor(),
																descriptor.getStartOffset(),
																descriptor.getLength());
												descriptor.close();											
											} else {																					
												File tempFile = getPathForCoachSound(session.programId,
														sound.file, sound.mustTakeFromAsset);
												if (tempFile != null) {
													AppData.getSingletonObject().getCotch_mediaPlayer().stop();
													AppData.getSingletonObject().getCotch_mediaPlayer().reset();												
													FileInputStream coachIn = new FileInputStream(tempFile);
													try {
														AppData.getSingletonObject().getCotch_mediaPlayer().setDataSource(coachIn.getFD());
													} finally {
														coachIn.close();
														// The temporary file is deleted right after
														// setDataSource has read its descriptor, so
														// extracted clips do not pile up.
														tempFile.delete();
													}
												}
											}
										} catch (FileNotFoundException e) {
											Log.d("File not found", "" + e);
										} catch (IOException e) {
											e.printStackTrace();
										}
									} else {
										try {
											File tempFile = getPathForCoachSound(session.programId,
													sound.file, sound.mustTakeFromAsset);
											if (tempFile != null) {
												AppData.getSingletonObject().getCotch_mediaPlayer().stop();
												AppData.getSingletonObject().getCotch_mediaPlayer().reset();
												FileInputStream coachIn = new FileInputStream(tempFile);
												try {
													AppData.getSingletonObject().getCotch_mediaPlayer().setDataSource(
															coachIn.getFD());
												} finally {
													coachIn.close();
													tempFile.delete();
												}
											}
										} catch (FileNotFoundException e) {
											Log.d("File not found", "" + e);
										} catch (IOException e) {
											e.printStackTrace();
										}
									}

									AppData.getSingletonObject().getCotch_mediaPlayer().prepare();
									AppData.getSingletonObject().getCotch_mediaPlayer().start();
									
									// A second-0 sound holds the count until it finishes. Sounds
									// at later seconds let the count keep moving while they play.
									canContinue = sound.time == 0 ? false : true;
									
									// When a clip ends: the music volume is restored. If this
									// sound falls on the first tick offset, the training phase
									// starts, with GPS, white stats and a running chronometer. The
									// countdown is started if none exists, and the coach player is
									// reset.
									AppData.getSingletonObject().getCotch_mediaPlayer().setOnCompletionListener(
											new MediaPlayer.OnCompletionListener() {

												@Override
												public void onCompletion(
														MediaPlayer arg0) {	
													
													VolumeControl.sharedVolumeControl().exitLowVolumeMode();
													
													isTrackerOn = settingmyPrefs
															.getBoolean(
																	"GPS_TRACKING",
																	false);
													// Only the sound at the first tick offset starts the
													// active phase; later sounds only restore volume.
													if (tickOffsets.get(0).offset == sound.time) {
														if (isTrackerOn) {
															startService(new Intent(
																	WorkOutDescription.this,
																	LocationServices.class));
														}
														myChronometer.setTextColor(Color
																.rgb(255, 255, 255));
														tvSpeed.setTextColor(Color
																.rgb(255, 255, 255));
														tvDistance.setTextColor(Color
																.rgb(255, 255, 255));
														tvPace.setTextColor(Color
																.rgb(255, 255, 255));

														isTrainingContinue = true;
														startMainTimer();
														isTrainingStarted = true;
														
													}

													// The first finished clip creates and starts the
													// remaining-time countdown. Later clips leave the
													// running one alone.
													if (remainingCoundownTimer == null) {
														resumeTrainingTimers();
													}
													
													AppData.getSingletonObject().getCotch_mediaPlayer().reset();
													canContinue = true;
													// Only the sound at second 0 advances the counter
													// here, since the loop held it there. This plus
													// canContinue is what moves the session off second 0.
													if (sound.time == 0 && secondCount == 0) {
														secondCount++;
													}
												}
											});
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}
					}
					// Reaching the last tick offset ends the active phase: the chronometer stops,
					// the stats turn grey and GPS stops. The loop keeps counting to the full
					// duration.
					if (tickOffsets.get(tickOffsets.size() - 1).offset == secondCount) {
						if (isTrackerOn) {
							stopService(new Intent(WorkOutDescription.this, LocationServices.class));
						}
						myChronometer.setTextColor(Color.rgb(192, 192, 192));
						tvSpeed.setTextColor(Color.rgb(192, 192, 192));
						tvDistance.setTextColor(Color.rgb(192, 192, 192));
						tvPace.setTextColor(Color.rgb(192, 192, 192));
						myChronometer.stop();
						isTrainingContinue = false;
					}

					// At the full duration the session completes. The countdown is dropped, the
					// loop is stopped and the completed state is saved, then the dialog is shown.
					// This branch does not re-post, so the loop ends here.
					if (secondCount == session.durationInSeconds) {
						Log.i(TAG, "training completed");
						state = SessionInProgressState.kPlayBackStateComplete;
						myChronometer.setTextColor(Color.rgb(192, 192, 192));
						tvSpeed.setTextColor(Color.rgb(192, 192, 192));
						tvDistance.setTextColor(Color.rgb(192, 192, 192));
						tvPace.setTextColor(Color.rgb(192, 192, 192));
						myChronometer.stop();
						currentRemainingtime = 0;
						try {
							if (remainingCoundownTimer != null) {
								remainingCoundownTimer.cancel();
							}
							remainingCoundownTimer = null;
						} catch (Exception e) {
							e.printStackTrace();
						}
						remainingTime.setText(String.format("%02d:%02d", 0, 0));
						isTrainingStarted = false;
						stopTraining();
						saveSessionState();
						completeAlertMsg();
					} else {
						if (canContinue) {
							secondCount++;

							if (isTrainingContinue) {
								myChronometer.setTextColor(Color.rgb(255, 255, 255));
								tvSpeed.setTextColor(Color.rgb(255, 255, 255));
								tvDistance.setTextColor(Color.rgb(255, 255, 255));
								tvPace.setTextColor(Color.rgb(255, 255, 255));
							}
						}
						// Re-posts itself each second even when canContinue blocks the increment,
						// so a held count resumes as soon as the flag turns true.
						trainingHandler.postDelayed(this, 1000);
					}
				}
			};

			Log.i(TAG, "start training");
			state = SessionInProgressState.kPlayBackStatePlaying;

			// Deferred first run. trainingRunnable is rechecked because stopTraining may have
			// nulled it, or a later start replaced it, during the delay.
			final Runnable firstRun = trainingRunnable;
			new Handler().postDelayed(new Runnable() {
				public void run() {
					if (trainingRunnable != null && trainingRunnable == firstRun) {
						trainingRunnable.run();
					}
				}
			}, 1000);
		}
	}

	/**
	 * Writes nothing before the session has started. Otherwise it updates the existing row or
	 * creates one, storing time left, chronometer time, distance, speed from distance over that
	 * time, pace, the ids, the completed flag and secondCount as trainingTime.
	 */
	public void saveSessionState() {
		if (state != SessionInProgressState.kPlayBackStateNoStarted) {
			SessionInProgress sessionInProgress = getPrtDbAdapter()
					.getWorkoutSession(session.programId, session.id);
			if (sessionInProgress == null) {
				sessionInProgress = new SessionInProgress();
			}
			sessionInProgress.time = currentRemainingtime;
			sessionInProgress.timer = CommonMethods.timestrToLong((String) myChronometer.getText());
			sessionInProgress.distance = LocationServices.totalDistance;
			sessionInProgress.speed = CommonMethods.getSpeed(LocationServices.totalDistance,CommonMethods.timestrToLong((String) myChronometer.getText()));
			sessionInProgress.pace = pace;
			sessionInProgress.start = new Date();
			sessionInProgress.programId = session.programId;
			sessionInProgress.sessionId = session.id;
			// Only the Complete state marks the row as completed; a back-button save keeps it
			// unfinished.
			sessionInProgress.completed = (state == SessionInProgressState.kPlayBackStateComplete) ? true
					: false;
			sessionInProgress.trainingTime = secondCount;
			getPrtDbAdapter().saveSessionInProgress(sessionInProgress);
		}
	}

	/**
	 * Replaces any running countdown with a new one from currentRemainingtime, but does not start
	 * it; resumeTrainingTimers does that.
	 */
	public void startRemainingTimer() {
		if (remainingCoundownTimer != null) {
			remainingCoundownTimer.cancel();
			remainingCoundownTimer = null;
		}
		remainingCoundownTimer = new CountDownTimer(currentRemainingtime, 1000) {
			public void onTick(long millisUntilFinished) {
				int seconds = (int) (millisUntilFinished / 1000) % 60;
				int minutes = (int) ((millisUntilFinished / (1000 * 60)) % 60);
				int hours = (int) ((millisUntilFinished / (1000 * 60 * 60)) % 24);
				// Under an hour shows minutes:seconds; otherwise hours:minutes:seconds, for
				// example 3,725,000 ms shows "01:02:05".
				if ((millisUntilFinished < (60 * 60 * 1000))) {
					remainingTime.setText(String.format("%02d:%02d", minutes,
							seconds));

				} else {
					remainingTime.setText(String.format("%02d:%02d:%02d",
							hours, minutes, seconds));

				}
				// Storing each tick's value lets a pause and resume restart the countdown from
				// where it stopped.
				currentRemainingtime = millisUntilFinished;
			}

			public void onFinish() {

				if (currentRemainingtime < (60 * 60 * 1000)) {
					remainingTime.setText(String.format("%02d:%02d", 0,
							0));

				} else {
					remainingTime.setText(String.format("%02d:%02d:%02d",
							0, 0, 0));

				}
				myChronometer.stop();
			}
		};
	}

	/**
	 * Always builds a fresh countdown from currentRemainingtime before starting it, so jumps that
	 * changed the remaining time take effect.
	 */
	public void resumeTrainingTimers() {
		startRemainingTimer();
		remainingCoundownTimer.start();
	}

	/**
	 * Parses the chronometer's shown text into milliseconds and sets its base so that it continues
	 * from that value. "12:34" gives 754,000 ms and base = now - 754,000; "1:02:05" gives
	 * 3,725,000 ms. It runs only in the active phase.
	 */
	public void startMainTimer() {
		pauseTime = (String) myChronometer.getText();
		String[] parts = pauseTime.split(":");
		if (parts.length == 2) {
			stopMilesecond = Integer.parseInt(parts[0]) * 60 * 1000
					+ Integer.parseInt(parts[1]) * 1000;
			myChronometer.setBase(SystemClock.elapsedRealtime()
					- stopMilesecond);
			if (isTrainingContinue) {
				myChronometer.start();
			}
		} else {
			stopMilesecond = Integer.parseInt(parts[0]) * 60 * 60 * 1000
					+ Integer.parseInt(parts[1]) * 60 * 1000
					+ Integer.parseInt(parts[2]) * 1000;
			myChronometer.setBase(SystemClock.elapsedRealtime()
					- stopMilesecond);
			if (isTrainingContinue) {
				myChronometer.start();
			}
		}

	}

	/**
	 * Replaces the track timer with a new CountDownTimer of trackDuration that shows the song
	 * position in seconds from i. It starts only when the workout is not paused.
	 */
	public void startMusicTrackTimer() {
		i = currentPosition / 1000;

		if (mTrackTimer != null) {
			mTrackTimer.cancel();
			mTrackTimer = null;
		}
		
		track = getCurrentTrack();
		updateMusicDisplay(track);

		mTrackTimer = new CountDownTimer(trackDuration, 1000) {
			public void onTick(long millisUntilFinished) {
				// The text changes only while music plays, but i advances on every tick. With i at
				// 75, the text shows "1:15", and from ten minutes on the minutes get two digits.
				if (AppData.getSingletonObject().getBg_mediaplayer().isPlaying()) 
				{
					if (millisUntilFinished >= 0) {
						seconds = (int) ((i * 1000) / 1000) % 60;
						minutes = (int) (((i * 1000) / (1000 * 60)) % 60);

						if (minutes < 10) {
							musicTimer.setText(String.format("%01d:%02d", minutes, seconds));
						} else {
							musicTimer.setText(String.format("%02d:%02d", minutes, seconds));
						}

					}
				}
				i++;
			}

			public void onFinish() {
				if (minutes < 10) {
					musicTimer.setText(String.format("%01d:%02d", minutes, seconds));
				} else {
					musicTimer.setText(String.format("%02d:%02d", minutes, seconds));
				}
			}
		};
		// While paused the timer is built but left idle; resumeMyWorkout starts it.
		if (!isRunningPause) {
			mTrackTimer.start();
		}

	}

	/**
	 * Shows the song, the artist and the track length, or the no-songs text with the timer views
	 * hidden when there is no track or music is turned off.
	 */
	public void updateMusicDisplay(PlayingMusicTrack track) {

		if (track != null && !AppData.getSingletonObject().isNoMusic()) {
			songName.setText(track.nowPlaying);
			artistName.setText(track.artist);

			int minutes;
			int seconds;
				// The length comes from the shared player, so 245,000 ms shows "4:05".
				long maxduration = AppData.getSingletonObject()
						.getBg_mediaplayer().getDuration();
				minutes = (int) ((maxduration / (1000 * 60)) % 60);
				seconds = (int) ((maxduration / (1000)) % 60);
			if (minutes < 10) {
				tvMaxTime.setText(String.format("%01d:%02d", minutes, seconds));

			} else {
				tvMaxTime.setText(String.format("%02d:%02d", minutes, seconds));
			}
			tvMaxTime.setVisibility(View.VISIBLE);
			musicTimer.setVisibility(View.VISIBLE);
			tvSlash.setVisibility(View.VISIBLE);
		} else {
			songName.setText(getResources().getString(R.string.no_songs_playing));
			artistName.setText("");
			tvMaxTime.setVisibility(View.INVISIBLE);
			musicTimer.setVisibility(View.INVISIBLE);
			tvSlash.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Past second 0, jumps to the first tick after the current count, for example from 100 with
	 * ticks 60, 360 and 1560 to 360. It re-anchors the remaining time and seek bar, then sets the
	 * chronometer and GPS for the new position. At second 0, it skips the intro clip.
	 */
	public void gotoNextTickIndex() {
		if (secondCount != 0) {

			for (TickOffset tickOffset : tickOffsets) {
				if (tickOffset.offset > secondCount) {
					secondCount =  tickOffset.offset;
					currentRemainingtime = (session.durationInSeconds - secondCount) * 1000;
					seekBarTrainingAudio.setProgress(secondCount);
					// While paused, only the position moves; timers and services wait for resume.
					if (!isRunningPause) {
						resumeTrainingTimers();
						if (secondCount < tickOffsets.get(0).offset
								|| secondCount > tickOffsets.get(tickOffsets.size() - 1).offset) {
							isTrainingContinue = false;
							stopService(new Intent(WorkOutDescription.this, LocationServices.class));
							myChronometer.stop();
						} else {
							// Between the first and last ticks the chronometer runs and GPS starts
							// when tracking is on.
							if (secondCount > tickOffsets.get(0).offset) {
								isTrainingContinue = true;
								startMainTimer();
								if (isTrackerOn) {
									startService(new Intent(WorkOutDescription.this, LocationServices.class));
								}
							}

							// Landing exactly on the last tick ends the active phase, matching
							// what the loop does on that second.
							if (secondCount == tickOffsets.get(tickOffsets.size() - 1).offset) {
								isTrainingContinue = false;
								myChronometer.stop();
								myChronometer.setTextColor(Color.rgb(192, 192, 192));
								tvSpeed.setTextColor(Color.rgb(192, 192, 192));
								tvDistance.setTextColor(Color.rgb(192, 192, 192));
								tvPace.setTextColor(Color.rgb(192, 192, 192));
								if (isTrackerOn) {
									stopService(new Intent(WorkOutDescription.this, LocationServices.class));
								}
							}
						}
					}
					return;
				}
			}
			// With no later tick, the count jumps to the time of the last sound and the remaining
			// display shows 00:00. sounds must not be empty here.
			secondCount = (int) sounds.get(sounds.size() - 1).time;
			if (remainingCoundownTimer != null) {
				remainingCoundownTimer.cancel();
				remainingCoundownTimer = null;
			}
			currentRemainingtime = (session.durationInSeconds - secondCount) * 1000;
			remainingTime.setText(String.format("%02d:%02d", 0, 0));
			seekBarTrainingAudio.setProgress(secondCount);
		} else {
			// Setting 1 and canContinue moves the loop off its second-0 hold, and the intro clip
			// is cut with music volume restored.
			secondCount = 1;
			canContinue = true;
			if (AppData.getSingletonObject().getCotch_mediaPlayer() != null
					&& AppData.getSingletonObject().getCotch_mediaPlayer().isPlaying()) {
				AppData.getSingletonObject().getCotch_mediaPlayer().stop();
				VolumeControl.sharedVolumeControl().exitLowVolumeMode();
			}
			if (!isRunningPause) {
				resumeTrainingTimers();
			}
		}
	}

	/**
	 * Jumps back to the latest tick more than 5 seconds before the count, so a press soon after a
	 * tick goes to the one before it. With ticks 60 and 360, a count of 363 goes to 60 and 400
	 * goes to 360. With no such tick, it resets to 0.
	 */
	public void gotoPrevTickIndex() {

		for (int i = tickOffsets.size() - 1; i >= 0; --i) {

			if (tickOffsets.get(i).offset < secondCount - 5) {
				secondCount =  (int) tickOffsets.get(i).offset;
				currentRemainingtime = (session.durationInSeconds - secondCount) * 1000;
				if (!isRunningPause) {
					resumeTrainingTimers();
					if (secondCount < tickOffsets.get(0).offset
							|| secondCount > tickOffsets.get(tickOffsets.size() - 1).offset) {
						// outside the tick range: nothing to change
					} else {

						// Before the last tick the active phase runs. At exactly the first tick,
						// the next block stops it again, because that tick is where the intro clip
						// ends.
						if (secondCount < tickOffsets.get(tickOffsets.size() - 1).offset) {
							isTrainingContinue = true;
							startMainTimer();
							if (isTrackerOn) {
								startService(new Intent(WorkOutDescription.this, LocationServices.class));
							}
						}

						if (secondCount == tickOffsets.get(0).offset) {
							isTrainingContinue = false;
							myChronometer.stop();
							myChronometer.setTextColor(Color.rgb(192, 192, 192));
							tvSpeed.setTextColor(Color.rgb(192, 192, 192));
							tvDistance.setTextColor(Color.rgb(192, 192, 192));
							tvPace.setTextColor(Color.rgb(192, 192, 192));
							if (isTrackerOn) {
								stopService(new Intent(WorkOutDescription.this, LocationServices.class));
							}
						}
					}
				}
				return;
			}
		}
		
		// Resetting to 0 cuts any coach clip and restores music volume.
		if (AppData.getSingletonObject().getCotch_mediaPlayer() != null && AppData.getSingletonObject().getCotch_mediaPlayer().isPlaying()) {
			AppData.getSingletonObject().getCotch_mediaPlayer().stop();
			VolumeControl.sharedVolumeControl().exitLowVolumeMode();
		}

		// Restores the fresh-start state: full time left, grey stats, chronometer and GPS stopped.
		secondCount = 0;
		isTrainingContinue = false;
		currentRemainingtime = session.durationInSeconds * 1000;

		int seconds = (int) (currentRemainingtime / 1000) % 60;
		int minutes = (int) ((currentRemainingtime / (1000 * 60)) % 60);
		int hours = (int) ((currentRemainingtime / (1000 * 60 * 60)) % 24);
		if ((currentRemainingtime < (60 * 60 * 1000))) {
			remainingTime.setText(String.format("%02d:%02d", minutes,
					seconds));

		} else {
			remainingTime.setText(String.format("%02d:%02d:%02d", hours,
					minutes, seconds));

		}
		myChronometer.setTextColor(Color.rgb(192, 192, 192));
		tvSpeed.setTextColor(Color.rgb(192, 192, 192));
		tvDistance.setTextColor(Color.rgb(192, 192, 192));
		tvPace.setTextColor(Color.rgb(192, 192, 192));
		// remainingCoundownTimer may be null here; the catch absorbs the resulting exception.
		try {
			if (isTrackerOn) {
				stopService(new Intent(WorkOutDescription.this, LocationServices.class));
			}
			isTrainingContinue = false;
			myChronometer.stop();
			remainingCoundownTimer.cancel();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	void onVolumeButtonClick(){
		VolumeControlPopUp popup = new VolumeControlPopUp(this);
		popup.show();
	}

	/**
	 * Sets the resume label, lets stopTraining halt the loop and players, cancels the music and
	 * remaining timers, and keeps the chronometer's shown time. It shows the time left, records a
	 * route break and zeroes speed and pace when tracking, then saves.
	 */
	public void pauseMyWorkout() {
		tr_pause.setText(getString(R.string.resume_training));

		// Forcing Playing makes stopTraining take its pausing branch, which leaves the state
		// Paused.
		if (state != SessionInProgressState.kPlayBackStateComplete) {
			state = SessionInProgressState.kPlayBackStatePlaying;
		}
		
		if(AppData.getSingletonObject().getCotch_mediaPlayer().isPlaying())
		{
			VolumeControl.sharedVolumeControl().enterLowVolumeMode();
		}
		else
		{
			VolumeControl.sharedVolumeControl().exitLowVolumeMode();
		}

		stopTraining();

		if (mTrackTimer != null) {
			mTrackTimer.cancel();
		}

		if (remainingCoundownTimer != null) {
			remainingCoundownTimer.cancel();

			pauseTime = (String) myChronometer.getText();
			try {
				myChronometer.stop();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		
		// Zero time left, such as after completion, is shown as "00:00".
		if(currentRemainingtime != 0)
		{
			int seconds = (int) (currentRemainingtime / 1000) % 60;
			int minutes = (int) ((currentRemainingtime / (1000 * 60)) % 60);
			int hours = (int) ((currentRemainingtime / (1000 * 60 * 60)) % 24);
			if ((currentRemainingtime < (60 * 60 * 1000))) {
				remainingTime.setText(String.format("%02d:%02d", minutes,
						seconds));
	
			} else {
				remainingTime.setText(String.format("%02d:%02d:%02d", hours,
						minutes, seconds));
	
			}
		} else {
			remainingTime.setText(String.format("%02d:%02d", 0, 0));
		}
		isTrackerOn = settingmyPrefs.getBoolean("GPS_TRACKING", false);
		if (isTrackerOn) {
			// Stores the route length at the moment of pausing in breakPoint, next to the points
			// in myPath.
			MainMenuActivity.breakPoint.add(MainMenuActivity.myPath.size());

			stopService(new Intent(WorkOutDescription.this, LocationServices.class));
			paceUnitItem = settingmyPrefs.getInt("unitPace", 0);
			tvPace.setText(CommonMethods.paceCalculationCurrent(0.0, 0.0, paceUnitItem));

			speedUnitItem = settingmyPrefs.getInt("unitSpeed", 0);
			if (speedUnitItem == 0) {
				setSpeedText(CommonMethods.getSpeedInMile(0.0));
			} else {
				setSpeedText(CommonMethods.getSpeedInKm(0.0));
			}
		}
		// This save writes the row that resumeMyWorkout reads back next.
		saveSessionState();
	}

	/**
	 * Restarts the chronometer and GPS if the count is in the active phase, reloads the saved row
	 * into the UI, rebuilds the loop, restarts the remaining countdown and resumes the music with
	 * its timer.
	 */
	public void resumeMyWorkout() {
		// Resets the static location counter on MainMenuActivity before the location service
		// starts again.
		MainMenuActivity.locationCount = 0;
		isRunningPause = false;

		isTrackerOn = settingmyPrefs.getBoolean("GPS_TRACKING", false);
		if (isTrackerOn && isTrainingContinue) {
			startMainTimer();
			startService(new Intent(WorkOutDescription.this, LocationServices.class));
		} else if (isTrainingContinue) {
			startMainTimer();
		}

		// Relies on the row that pauseMyWorkout just saved; updateSessionUIdata dereferences it.
		SessionInProgress sessionInProgress = getPrtDbAdapter().getWorkoutSession(session.programId, session.id);
		updateSessionUIdata(sessionInProgress);

		tr_pause.setText(getString(R.string.pause_training));

		startTraining();
		// pauseMyWorkout cancels the countdown without nulling it, so it is rebuilt here from
		// currentRemainingtime.
		if (remainingCoundownTimer != null) {
			resumeTrainingTimers();
		}
		
		if (!AppData.getSingletonObject().isNoMusic()) {
				if (mTrackTimer != null) {
					mTrackTimer.start();
				} else {
					startMusicTrackTimer();
				}
				try
				{
						AppData.getSingletonObject().getBg_mediaplayer().start();
						// startPlayProgressUpdater watches the coach player and pauses it once it
						// stops playing.
						startPlayProgressUpdater();
				}
				catch(IllegalStateException e)
				{
					e.printStackTrace();
				}
		}
	}

	/**
	 * Gives the text before the first space sizeSpanLarge and the text after it sizeSpanSmall. The
	 * text must contain a space, since a missing one gives index -1 and an invalid span.
	 */
	private void setSpeedText(String speedTextString) {
		Spannable chSpeedText = new SpannableString(speedTextString);
		int index = speedTextString.indexOf(' ');
		chSpeedText.setSpan(sizeSpanLarge, 0, index,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		chSpeedText.setSpan(sizeSpanSmall, index + 1,
				speedTextString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tvSpeed.setText(chSpeedText);
	}

	/**
	 * Puts a saved row back into the shared state and views: route and break points, distance,
	 * pace and speed in the chosen units, the count and seek bar, the time left, and the
	 * chronometer base.
	 */
	public void updateSessionUIdata(SessionInProgress result) {
		// myPath and breakPoint are replaced with lists parsed from the saved strings, so any
		// points gathered before are dropped.
		MainMenuActivity.myPath.clear();
		MainMenuActivity.breakPoint.clear();
		MainMenuActivity.breakPoint = CommonMethods.getBreakPoint(result.sBreakPoint);
		MainMenuActivity.myPath = CommonMethods.getLocationPoint(result.sLatitude,
				result.sLongitude);
		
		LocationServices.totalDistance = result.distance;
		this.pace = result.pace;
		LocationServices.speed = (float) result.speed;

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
		double chTime = CommonMethods.timestrToLong((String) myChronometer.getText());
		tvPace.setText(CommonMethods.paceCalculationCurrent(
				LocationServices.totalDistance,
				LocationServices.speed, paceUnitItem));

		// trainingTime holds secondCount as saved by saveSessionState, so the loop continues on
		// that second.
		secondCount = (int) result.trainingTime;
		seekBarTrainingAudio.setProgress(secondCount);

		currentRemainingtime = (int) result.time;
		int seconds = (int) (currentRemainingtime / 1000) % 60;
		int minutes = (int) ((currentRemainingtime / (1000 * 60)) % 60);
		int hours = (int) ((currentRemainingtime / (1000 * 60 * 60)) % 24);
		if ((currentRemainingtime < (60 * 60 * 1000))) {
			remainingTime.setText(String.format("%02d:%02d", minutes, seconds));
		} else {
			remainingTime.setText(String.format("%02d:%02d:%02d", hours, minutes, seconds));
		}
		// The saved timer is used as a millisecond offset from now, so the chronometer shows the
		// elapsed time it had when saved.
		myChronometer.setBase(SystemClock.elapsedRealtime() - (long) result.timer);
	}
	
	/**
	 * Opens the sound archive named from the flag, id and language through CommonMethods, and
	 * copies the named entry to a world-readable temporary .mp3. It returns null when the entry is
	 * missing or an I/O error is caught. Callers delete the returned file after use.
	 */
	@SuppressLint("NewApi")
	private File getPathForCoachSound(int Id, String soundName, boolean fromAssest) {
		                
		File tempFile = null;
		String locale = CommonMethods.getLocalizationLanguage(getBaseContext());
		String path = CommonMethods.getFileURl(fromAssest, Id, locale);
		String sound = CommonMethods.getSoundName(Id, soundName);
		String file = CommonMethods.getMusicFile(locale, fromAssest, Id, sound);
		
		try {
            ZipFile zip = new ZipFile(path);
            ZipEntry entry = zip.getEntry(file);        	

            if(entry != null) {

				InputStream in = zip.getInputStream(entry);

				// createTempFile gives each clip a unique name in the default temp directory.
				tempFile = File.createTempFile("_AUDIO_", ".mp3");
				FileOutputStream out = new FileOutputStream(tempFile);
				IOUtils.copy(in, out);
				out.close();
				in.close();
				tempFile.setReadable(true, false);
			}
            zip.close();
            
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }    
        
        return tempFile;	
	}
	
 	/**
 	 * Stops listening for call state, so the listener no longer calls pause or resume on this
 	 * screen, then unbinds the layout's drawables.
 	 */
 	@Override
	protected void onDestroy() {
		super.onDestroy();
		telephonyManager.listen(callStateListener, PhoneStateListener.LISTEN_NONE);
		CommonMethods.unbindDrawables(findViewById(R.id.mainLayoutWorkoutDescription));
		System.gc();
	}

	 /**
	  * Binds the music and coach volume controls to the two shared players, registers change
	  * listeners and starts their monitors. It runs in onCreate and again in each onResume.
	  */
	 void setSound(){
		 VolumeControl.sharedVolumeControl().configure(this, AppData.getSingletonObject().getBg_mediaplayer());
		 CoachVolumeControl.sharedVolumeControl().configure(this, AppData.getSingletonObject().getCotch_mediaPlayer());
		 CoachVolumeControl.CoachVolumeChangeListener coachListener = new CoachVolumeControl.CoachVolumeChangeListener() {
			
			@Override
			public void volumeChanged(float value)
			{
			}
		};
		VolumeControl.VolumeChangeListener musicListener = new VolumeControl.VolumeChangeListener() {

			@Override
			public void volumeChanged(float volumePercentage) {
				AppData.getSingletonObject().getCotch_mediaPlayer().isPlaying();
			}
		};
		CoachVolumeControl.sharedVolumeControl().addVolumeChangeListener(coachListener);
		CoachVolumeControl.sharedVolumeControl().startVolumeMonitor();
		
		VolumeControl.sharedVolumeControl().addVolumeChangeListener(musicListener);
		VolumeControl.sharedVolumeControl().startVolumeMonitor();
	}
	 
		// -- Implementing CallerListener -- //
		class CallStateListener extends PhoneStateListener {

			/**
			 * A ringing phone pauses the workout and sets wasRinging. Idle resumes it only if that
			 * flag is set, and clears the flag. Other states, such as an answered call, change
			 * nothing.
			 */
			@Override
			public void onCallStateChanged(int state, String incomingNumber) {
				switch (state) {

				case TelephonyManager.CALL_STATE_IDLE:
					/** CALL_STATE_IDLE; no calls going on */
					if (wasRinging) {
						resumeMyWorkout();
						wasRinging = false;
					}
					break;

				case TelephonyManager.CALL_STATE_RINGING:
					/** CALL_STATE_RINGING; Pause media player now */
					pauseMyWorkout();
					wasRinging = true;
					
					break;

				default:
					break;
				}
			}
		}
	
		/**
		 * Pairs EasyTracker's activityStart here with activityStop in onStop, and sends one screen
		 * view each time the screen starts.
		 */
		@Override
		protected void onStart() {
		  super.onStart();
		  // Start the analytics tracking
		  EasyTracker.getInstance().activityStart(this);
		  mGaInstance = GoogleAnalytics.getInstance(this);
		  mGaTracker = mGaInstance.getTracker("UA-XXXXXXXX-X");
		  mGaTracker.sendView("Workout Description Screen");
		}

		@Override
		protected void onStop() {
		  super.onStop();
		  // Stop the analytics tracking
		  EasyTracker.getInstance().activityStop(this);
		}
		
}
