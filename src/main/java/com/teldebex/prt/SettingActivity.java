/*
 * Shows the app's settings screen and keeps its widgets in step with the default
 * SharedPreferences. displayValue reads the stored values into the toggles, spinners and text
 * fields. Toggle clicks stage their values in one shared editor, and saveValues commits that
 * editor when the screen pauses or audio feedback is toggled. Picking a new language asks for
 * confirmation, then runs DownloadFileAsync for the free language zip and
 * DownloadPurchasedFileAsync for purchased programs. NetworkChecker is registered while those
 * downloads run, and failure, cancel or lost connectivity put back the earlier language index. The
 * screen also manages Facebook session login and logout, Twitter login, and a dialog that lists
 * downloaded language zips.
 */
package com.teldebex.prt;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.facebook.LoggingBehavior;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.Settings;
import com.flurry.android.FlurryAgent;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.Tracker;
import com.teldebex.prt.adapter.DeletePrgAdapter;
import com.teldebex.prt.adapter.DeletePrgSwipeDetector;
import com.teldebex.prt.data.CommonMethods;
import com.teldebex.prt.database.PrtDbAdapter;
import com.teldebex.prt.lib.Utils;
import com.teldebex.prt.twitter.PrepareRequestTokenActivity;
import com.teldebex.prt.twitter.TwitterUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Holds the view references plus two mirrors of each setting. Fields ending in _s hold what
 * displayValue last read from preferences. The plain fields hold values taken from widgets or
 * toggles, and they serve as the read defaults.
 */
public class SettingActivity extends Activity {
	 private static final String PENDING_PUBLISH_KEY = "pendingPublishReauthorization";
	private  GoogleAnalytics mGaInstance;
	private  Tracker mGaTracker;
	private EditText etName, etEmailAdd;
	private TextView tvFacebook, tvTwitter, language_setting, tvGpsTracking,
			tvSocial, tvMetric, tvSocialText, tvTracking,
			tvDistance, tvPace, tvSpeed, tvCountDown, tvCountDownIn,
			tvSelectLanguage, tvAbout, tvVersion, tv_prt_link, tvSettings,tv_facebook_link,
			tv_twitter_link, tv_Clear_Prg,textViewClear;
	/**
	 * The position in this array is the index stored under "selectedLanguage" and restored into
	 * spinnerLanguage. Index 0 (English) is the default that displayValue uses when nothing is
	 * stored. downloadAlertMsg also uses the position to label the Flurry event.
	 */
	private String language[] = new String[] { "English", "français", "Deutsch",
			"italiano", "日本人", "español", "Nederlands", "русский", "中国的" };
	private ToggleButton tBtnCountdown, tBtnTracker, tBtnTime,tBtnDistance, tBtnPace, tBtnSpeed, tBtnAudioFeedback;

	private Spinner spinnerDistance, spinnerPace, spinnerSpeed,spinnerLanguage, spinnerFrequency;
	private Button btnFBLogout, btnTWLogout,btnClearPrg;
	private ImageView setting_btn,ivTWArrow,info_clear;
	private String emailAdd_s,name_s;
	private float musicVol_value_s, coachVol_value_s,musicVol_value,coachVol_value;
	boolean musicSeekBarBeingAdjusted;
	/**
	 * Values read back from preferences in displayValue. They drive the checked states shown on
	 * screen.
	 */
	private boolean audioFeedback_status_s, distance_status_s, pace_status_s,speed_status_s, countDown_status_s, tracker_status_s,time_status_s;
	/**
	 * Values written by toggle clicks. They also act as defaults when displayValue reads a key
	 * that is absent.
	 */
	private boolean audioFeedback_status, distance_status, pace_status,speed_status, countDown_status, tracker_stauts,time_status;
	/**
	 * Spinner positions read from preferences. spinnerLanguage_s is the last committed language
	 * index, and every rollback path writes it back to preferences and to the spinner.
	 */
	private int spinnerSpeed_s, spinnerPace_s, spinnerDistance_s, spinnerLanguage_s,pace_unit, speed_unit, distance_unit,language_value;
	private SharedPreferences prefs;
	private boolean pendingPublishReauthorization = false;
	private static final List<String> PERMISSIONS = Arrays.asList("publish_actions");
	private static final String TAG = "SettingActivity";

	private static final String URL_PREFIX_FRIENDS = "https://graph.facebook.com/me/friends?access_token=";
	boolean coachSeekBarBeingAdjusted = false;
	private Handler mHandler;
    private ProgressDialog dialog,mProgressDialog;
    /**
     * Set by whichever download task last checked free space, and read in that task's
     * onPostExecute. It starts true, so no memory alert appears before any check has run.
     */
    private boolean haveFreeSpace=true;
	/**
	 * Receiver for connectivity broadcasts. It is registered in each task's onPreExecute and
	 * unregistered in onPostExecute, in the cancel button handlers and in its own no-connectivity
	 * branch.
	 */
	private NetworkChecker networkChecker;
	private DownloadFileAsync downloadFileAsync;
	private DownloadPurchasedFileAsync downloadPurchasedFileAsync;
	/**
	 * Language labels for the Clear dialog. The list is rebuilt from the files on disk on every
	 * Clear click.
	 */
	private ArrayList<String>  arrAvailableLag;
	private ProgressDialog mProgressDialog1;
    /**
     * Preference keys for the three unit spinners and the two volume levels. The same keys are
     * used for reading in displayValue and writing in saveValues.
     */
    private final String    UNIT_DIST       = "unitDistance",UNIT_PACE = "unitPace",UNIT_SPEED = "unitSpeed",COACH_VOLUME="coachVolume",MUSIC_VOLUME="musicVolume";
    private SharedPreferences app_preferences;
    /**
     * Single editor shared by all toggle handlers and rollback paths. Values put into it persist
     * once commit runs, which saveValues and the rollback paths do.
     */
    private SharedPreferences.Editor editor;
    private Session.StatusCallback statusCallback = new SessionStatusCallback();
    private ListView lvMyList;
    private DeletePrgAdapter myAdapter;
    /**
     * Program id being downloaded. It is updated before each attempt so that cleanup in the catch
     * block, onCancelled and NetworkChecker deletes that program's folder.
     */
    private int currentProgram;
    /**
     * folderToDowload, fileName and purchasedLiveUrl are parallel lists. Entry i of each belongs
     * to programId.get(i), and all three are cleared and refilled together before a purchased
     * download starts.
     */
    private ArrayList<String>  folderToDowload = new ArrayList<String>();
	private ArrayList<String>  fileName = new ArrayList<String>();
	private ArrayList<Integer>  programId = new ArrayList<Integer>();
	private ArrayList<String>  purchasedLiveUrl = new ArrayList<String>();
	/**
	 * Ids passed to showPd. 0 builds the dialog for the free language download and 1 builds the
	 * dialog for purchased program downloads.
	 */
	private final int DIALOG_DOWNLOAD_PROGRESS = 0;
	private final int DIALOG_DOWNLOAD_PROGRESS1 = 1;
	/**
	 * Flips on every swipe in the Clear dialog. It decides whether the rebuilt adapter is created
	 * with its flag true or false for the swiped row.
	 */
	private boolean touchValue = true;
	/**
	 * Posts the tweet-sent toast. It is meant to run on the UI thread through a Handler, because
	 * Toast needs a looper.
	 */
	final Runnable mUpdateTwitterNotification = new Runnable() {
		@Override
		public void run() {
			Toast.makeText(getBaseContext(), getString(R.string.tweet_sent), Toast.LENGTH_LONG).show();
		}
	};
    /**
     * Binds every view, sets up the Facebook session and all click listeners, and records
     * purchased programs. It finishes with updateSettingsUi, which fills the spinners and applies
     * stored values after the listeners exist.
     */
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_screen);

		tvSettings = (TextView) findViewById(R.id.tv_Settings);
		setting_btn = (ImageView) findViewById(R.id.btn_settings);
		etName = (EditText) findViewById(R.id.et_name);
		etEmailAdd = (EditText) findViewById(R.id.et_email_add);
		
		tvFacebook = (TextView) findViewById(R.id.tv_Facebook);
		tvTwitter = (TextView) findViewById(R.id.tv_Twitter);
		tBtnCountdown = (ToggleButton) findViewById(R.id.toggle_countdown);
		tBtnTracker = (ToggleButton) findViewById(R.id.toggle_tracking);
		tBtnTime = (ToggleButton) findViewById(R.id.toggle_time);
		tBtnDistance = (ToggleButton) findViewById(R.id.toggle_distance);
		tBtnPace = (ToggleButton) findViewById(R.id.toggle_pace);
		tBtnSpeed = (ToggleButton) findViewById(R.id.toggle_speed);
    	tBtnAudioFeedback = (ToggleButton) findViewById(R.id.toggle_Audio_feedback);
		spinnerDistance = (Spinner) findViewById(R.id.spinner_distance);
		spinnerPace = (Spinner) findViewById(R.id.spinner_pace);
		spinnerSpeed = (Spinner) findViewById(R.id.spinner_speed);

		language_setting = (TextView) findViewById(R.id.textViewLanguage);
		spinnerFrequency = (Spinner) findViewById(R.id.spinner_Frequency);
		tv_prt_link = (TextView) findViewById(R.id.tv_prt_link);
		tv_facebook_link = (TextView) findViewById(R.id.tv_facebook_link);
		tv_twitter_link = (TextView) findViewById(R.id.tv_twitter_link);
		btnFBLogout = (Button) findViewById(R.id.btn_fb_logout);
		btnTWLogout = (Button) findViewById(R.id.btn_tw_logout);
		ivTWArrow = (ImageView) findViewById(R.id.iv_tw_arrow);
		
		tvGpsTracking = (TextView) findViewById(R.id.textViewTracking);
		tvTracking = (TextView) findViewById(R.id.tv_Tracking_text);

		tvSocial = (TextView) findViewById(R.id.textViewSocial);
		tvSocialText = (TextView) findViewById(R.id.textViewSignShare);
		tvMetric = (TextView) findViewById(R.id.textViewMetric);
		tvDistance = (TextView) findViewById(R.id.tv_Distance);
		tvPace = (TextView) findViewById(R.id.tv_Pace);
		tvSpeed = (TextView) findViewById(R.id.tv_Speed);
		tvCountDown = (TextView) findViewById(R.id.textViewCountdown);
		tvCountDownIn = (TextView) findViewById(R.id.tv_Countdown);
		tvSelectLanguage = (TextView) findViewById(R.id.tv_Language);
        tvAbout = (TextView) findViewById(R.id.tv_about);
        tvVersion = (TextView) findViewById(R.id.tv_version1);
        info_clear= (ImageView) findViewById(R.id.iv_info_clear);
        btnClearPrg= (Button) findViewById(R.id.btn_clear_prg);
        tv_Clear_Prg = (TextView) findViewById(R.id.tv_Clear_Prg);
        textViewClear = (TextView) findViewById(R.id.textViewClear);
        
        // start Facebook Login
   	    Settings.addLoggingBehavior(LoggingBehavior.INCLUDE_ACCESS_TOKENS);
 	    Session session = Session.getActiveSession();
 	    if (session == null) {
 	     if (savedInstanceState != null) {
 	         session = Session.restoreSession(this, null, statusCallback, savedInstanceState);
 	     }
 	     if (session == null) {
 	         session = new Session(this);
 	     }
 	     Session.setActiveSession(session);
 	     if (session.getState().equals(SessionState.CREATED_TOKEN_LOADED)) {
 	         session.openForRead(new Session.OpenRequest(this)
 	             .setCallback(statusCallback));
 	     }
 	    }
 	     
 	     // Sets the Facebook button label and handler from the session's opened state.
 	     updateView();
 	    // End Facebook Login
         
      // Show info dialog when the information image is touched
        info_clear.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View arg0, MotionEvent arg1) {
				showMessage();
			
				return false;
			}
        	
        });
        
        btnClearPrg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				// Maps each zip in the free program folder to a language label by its "_xx.zip"
				// suffix. A name that matches several suffixes adds several labels, and a name
				// that matches none adds nothing.
				arrAvailableLag = new ArrayList<String>();
				File yourDir = new File(Environment.getExternalStorageDirectory()+"/PRT/freeProgram");
		    	
				File[] files = yourDir.listFiles();
				// listFiles returns null when the folder is missing or unreadable. Swapping in an
				// empty array makes that case give an empty list instead of throwing.
				for (File f : files != null ? files : new File[0]) {
					
			        if (f.isFile()){
			        	String file_name = f.getName();
			        	
			        	if(file_name.contains("_en.zip")){
			        		arrAvailableLag.add("English");
			              }
			        	if(file_name.contains("_fr.zip")){
			        		arrAvailableLag.add("français");
					        }
			        	if(file_name.contains("_de.zip")){
			        		arrAvailableLag.add("Deutsch");
					        }
			        	if(file_name.contains("_it.zip")){
			        		arrAvailableLag.add("italiano");
					        }
			        	if(file_name.contains("_ja.zip")){
			        		arrAvailableLag.add("日本人");
					        }
			        	if(file_name.contains("_nl.zip")){
			        		arrAvailableLag.add("Nederlands");
			        	}
			        	if(file_name.contains("_ru.zip")){
			        		arrAvailableLag.add("русский");
			        	}
			        	if(file_name.contains("_zh.zip")){
			        		arrAvailableLag.add("中国的");
			        	}
			        	if(file_name.contains("_es.zip")){
			        		arrAvailableLag.add("español");
			        	}
			            
			        }
			    }
        	  
		       		final Dialog dialog = new Dialog(SettingActivity.this);
				  	dialog.setContentView(R.layout.list_dialog_audio_clear);
	                dialog.setTitle(getString(R.string.label_msg_clear_audio));
	                dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
	               
	                lvMyList = (ListView) dialog.findViewById(R.id.lv_mylist);
	            	// With no matching files no adapter is set, so the dialog opens with an empty
	            	// list.
	            	if(arrAvailableLag.size()>0){
	            	   myAdapter = new DeletePrgAdapter(SettingActivity.this, arrAvailableLag,false,0);
		               lvMyList.setAdapter(myAdapter);
	            	}
	               final DeletePrgSwipeDetector swipeDetector = new DeletePrgSwipeDetector();
				  	lvMyList.setOnTouchListener(swipeDetector);
			        lvMyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						public void onItemClick(AdapterView<?> parent,View view, int position, long id) {
							// A plain tap does nothing; only a tap that DeletePrgSwipeDetector
							// reports as a swipe rebuilds the adapter. Successive swipes alternate
							// the flag: first swipe true at that position, next swipe false, and
							// so on, driven by touchValue.
							if (swipeDetector.swipeDetected()){
								if(touchValue){
					    			  myAdapter = new DeletePrgAdapter(SettingActivity.this, arrAvailableLag,true,position);
					     			  lvMyList.setAdapter(myAdapter);
					     			  touchValue=false;
								}else{
									
									  myAdapter = new DeletePrgAdapter(SettingActivity.this, arrAvailableLag,false,position);
					     			  lvMyList.setAdapter(myAdapter);
					     			  touchValue=true;
								}
			       				
							}
			        	
			        }
			     });
			        dialog.show();
        	
        }
        });
      //locate network checker broadcastreciever
    	try {
    		// The receiver is created here but not registered. Registration happens in each
    		// download task's onPreExecute.
    		networkChecker = new NetworkChecker();
		} catch (Exception e) {
			e.printStackTrace();
		}
      
        try {
    		app_preferences = PreferenceManager.getDefaultSharedPreferences(this);
    		  prefs=  PreferenceManager.getDefaultSharedPreferences(this);  
    		  editor = app_preferences.edit();
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
        // Checks program ids 1 through 5 against the database and keeps the purchased ones in
        // ascending order. For example, if programs 2 and 4 are purchased, programId becomes [2,
        // 4], and purchased downloads iterate that list.
        programId.clear();
		for (int i = 1; i < 6; i++) {
			if(new PrtDbAdapter(getApplicationContext()).isProgramPurchased(i)){
				programId.add(i);
			}
		} 
        
        try {
    		System.gc();
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
        
        spinnerLanguage = (Spinner) findViewById(R.id.spinner_Language);
        // Each dropdown row is inflated fresh by passing null instead of convertView, and the
        // dropdown's vertical scroll bar is turned off. The same override appears in loadSpinner.
        ArrayAdapter<String> adapterLanguage = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, language) {
			public View getDropDownView(int position, View convertView,
					ViewGroup parent) {
				View v = super.getDropDownView(position, null, parent);

				parent.setVerticalScrollBarEnabled(false);
				return v;
			}
		};

		adapterLanguage.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinnerLanguage.setAdapter(adapterLanguage);
		spinnerLanguage.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			public void onItemSelected(AdapterView<?> arg0, View v,
					int position, long id) {
				// Selection callbacks also arrive when code calls setSelection, for example in
				// displayValue and in rollbacks. Comparing with the stored index keeps those calls
				// from reopening the prompt. Example: stored 0, the user picks 2, and the prompt
				// shows; a rollback then selects 0, which equals spinnerLanguage_s, so nothing
				// happens.
				if (spinnerLanguage_s != position) {
					downloadAlertMsg(position);
				}

			}

			public void onNothingSelected(AdapterView<?> arg0) {

			}

		});
		
		// This listener is installed after the updateView call above, so it handles the button
		// until the session callback next runs updateView. Its own updateView call then installs
		// the login or logout handler for the following click.
		btnFBLogout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				EasyTracker.getInstance().activityStart(SettingActivity.this); 
				mGaInstance = GoogleAnalytics.getInstance(SettingActivity.this);
       		 	mGaTracker = mGaInstance.getTracker("UA-XXXXXXXX-X");
	        	mGaTracker.setStartSession(true); 
	        	mGaTracker.sendEvent("ui_action","button_press","Facebook_logout",null);
	        	updateView();
			}
		});
		
		btnTWLogout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				EasyTracker.getInstance().activityStart(SettingActivity.this); 
				mGaInstance = GoogleAnalytics.getInstance(SettingActivity.this);
       		 	mGaTracker = mGaInstance.getTracker("UA-XXXXXXXX-X");
	        	mGaTracker.setStartSession(true); 
	        	mGaTracker.sendEvent("ui_action","button_press","Twitter_logout",null);
				// prefs is the default preferences file, so clear() removes every key in it. That
				// includes the oauth token keys checked in onResume and the settings this screen
				// stores.
				SharedPreferences.Editor editor = prefs.edit();
			    editor.clear();
			    editor.commit();
				
				btnTWLogout.setVisibility(View.GONE);
				ivTWArrow.setVisibility(View.VISIBLE);
			}
		});

		// The settings icon closes the screen with the same slide animation used for the back key.
		setting_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.right_to_left_1,R.anim.right_to_left);				

			}
		});

		tvFacebook.setOnClickListener(new View.OnClickListener() {
			@Override
		public void onClick(View v) {
				EasyTracker.getInstance().activityStart(SettingActivity.this); 
				mGaInstance = GoogleAnalytics.getInstance(SettingActivity.this);
       		 	mGaTracker = mGaInstance.getTracker("UA-XXXXXXXX-X");
	        	mGaTracker.setStartSession(true); 
	        	mGaTracker.sendEvent("ui_action","button_press","Facebook_login",null);
	        	// Only records the event and warns when offline. Opening the Facebook session goes
	        	// through btnFBLogout's handler.
	        	if (!CommonMethods.isOnline(SettingActivity.this)) {
	        		Toast.makeText(SettingActivity.this, getString(R.string.NETWORK_CONNECTION_ERROR), Toast.LENGTH_LONG).show();
	        	}
	        }
		});

		tvTwitter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (CommonMethods.isOnline(SettingActivity.this) == true) {
					EasyTracker.getInstance().activityStart(SettingActivity.this);
					mGaInstance = GoogleAnalytics.getInstance(SettingActivity.this);
		       		 mGaTracker = mGaInstance.getTracker("UA-XXXXXXXX-X");
			        mGaTracker.setStartSession(true); 
			        mGaTracker.sendEvent("ui_action","button_press","twitter_login",null);
					// When the stored credentials already pass TwitterUtils.isAuthenticated, the
					// user just gets a toast. Otherwise the request-token screen starts with a
					// slide transition.
					if (TwitterUtils.isAuthenticated(prefs)) {
						Toast.makeText(SettingActivity.this, String.format(getString(R.string.message_already_logged_in), getString(R.string.twitter)), Toast.LENGTH_LONG).show();
					} else {
						Intent intent = new Intent(SettingActivity.this, PrepareRequestTokenActivity.class);
						intent.putExtra("post_status", false);
						startActivity(intent);
						overridePendingTransition(R.anim.left_to_right_sliding_1,R.anim.left_to_right_sliding);
					}
				} else {
					Toast.makeText(SettingActivity.this, getString(R.string.NETWORK_CONNECTION_ERROR), Toast.LENGTH_LONG).show();
				}
			}
		});
		
		
		tBtnCountdown.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				EasyTracker.getInstance().activityStart(SettingActivity.this); 
				mGaInstance = GoogleAnalytics.getInstance(SettingActivity.this);
	       		mGaTracker = mGaInstance.getTracker("UA-XXXXXXXX-X");
		       	mGaTracker.setStartSession(true); 
		       	mGaTracker.sendEvent("ui_action","button_press","tBtnCountdown",null);
				// Stages the countdown flag in the shared editor and updates the label. The value
				// persists at the next commit in saveValues.
				if (tBtnCountdown.isChecked()) {
					countDown_status = true;
					tBtnCountdown.setText(R.string.on);
					editor.putBoolean("countDown_status", countDown_status);

				} else {
					countDown_status = false;
					tBtnCountdown.setText(R.string.off);
					editor.putBoolean("countDown_status", countDown_status);
				}
			}
		});

		tBtnDistance.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				EasyTracker.getInstance().activityStart(SettingActivity.this); 
				mGaInstance = GoogleAnalytics.getInstance(SettingActivity.this);
	       		mGaTracker = mGaInstance.getTracker("UA-XXXXXXXX-X");
		       	mGaTracker.setStartSession(true); 
		       	mGaTracker.sendEvent("ui_action","button_press","tBtnDistance",null);
				// Distance feedback can change only while audio feedback is checked. Otherwise the
				// click is undone by unchecking the button and no preference is staged. The pace,
				// speed and time handlers follow the same rule.
				if(tBtnAudioFeedback.isChecked()){
					if (tBtnDistance.isChecked()) {
						distance_status = true;
						editor.putBoolean("distance_status",distance_status);
					} else {
						distance_status = false;
						editor.putBoolean("distance_status",distance_status);
					}
				}else{
					tBtnDistance.setChecked(false);
				}
			}
		});

		tBtnPace.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				EasyTracker.getInstance().activityStart(SettingActivity.this); 
				mGaInstance = GoogleAnalytics.getInstance(SettingActivity.this);
	       		mGaTracker = mGaInstance.getTracker("UA-XXXXXXXX-X");
		       	mGaTracker.setStartSession(true); 
		       	mGaTracker.sendEvent("ui_action","button_press","tBtnPace",null);
				if(tBtnAudioFeedback.isChecked()){
					if (tBtnPace.isChecked()) {
						pace_status = true;
						editor.putBoolean("pace_status", pace_status);
					} else {
						pace_status = false;
						editor.putBoolean("pace_status", pace_status);
					}
				}else{
					tBtnPace.setChecked(false);
				}
					
			}
		});

		tBtnSpeed.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				EasyTracker.getInstance().activityStart(SettingActivity.this); 
				mGaInstance = GoogleAnalytics.getInstance(SettingActivity.this);
	       		mGaTracker = mGaInstance.getTracker("UA-XXXXXXXX-X");
		       	mGaTracker.setStartSession(true); 
		       	mGaTracker.sendEvent("ui_action","button_press","tBtnSpeed",null);
				if(tBtnAudioFeedback.isChecked()){
					if (tBtnSpeed.isChecked()) {
						speed_status = true;
						editor.putBoolean("speed_status", speed_status);
					} else {
						speed_status = false;
						editor.putBoolean("speed_status", speed_status);
					}
				}else{
					tBtnSpeed.setChecked(false);
				}
					
					
			}
		});
      tBtnTime.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Same guard as the other feedback toggles, but this handler sends no analytics
				// event.
				if(tBtnAudioFeedback.isChecked()){
					if (tBtnTime.isChecked()) {
						time_status = true;
						editor.putBoolean("time_status", time_status);
					} else {
						time_status = false;
						editor.putBoolean("time_status", time_status);
					}
				}else{
					tBtnTime.setChecked(false);
				}
			}
		});
		tBtnAudioFeedback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Audio feedback can be switched on only while GPS tracking is checked. After
				// staging the value, saveValues commits everything and displayValue redraws. For
				// example, turning audio off unchecks distance, pace, speed and time on screen,
				// but their stored values stay as they were.
				if(tBtnTracker.isChecked()){
				if (tBtnAudioFeedback.isChecked()) {
					audioFeedback_status = true;
					editor.putBoolean("audioFeedback_status",
							audioFeedback_status);
				} else {
					audioFeedback_status = false;
					editor.putBoolean("audioFeedback_status",
							audioFeedback_status);
				}
				}else{
					tBtnAudioFeedback.setChecked(false);
				}
				saveValues();
				displayValue();
				tBtnAudioFeedback.setFocusable(true);

			}
		});

		tBtnTracker.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Stages GPS_TRACKING and updates the label. The audio feedback toggles follow the
				// new tracking state the next time displayValue runs.
				if (tBtnTracker.isChecked()) {
					tracker_stauts = true;
					tBtnTracker.setText(R.string.on);
					editor.putBoolean("GPS_TRACKING", tracker_stauts);
				} else {
					tracker_stauts = false;
					tBtnTracker.setText(R.string.off);
					editor.putBoolean("GPS_TRACKING", tracker_stauts);
				}
			}
		});

		tv_prt_link.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				EasyTracker.getInstance().activityStart(SettingActivity.this); 
				mGaInstance = GoogleAnalytics.getInstance(SettingActivity.this);
	       		 mGaTracker = mGaInstance.getTracker("UA-XXXXXXXX-X");
		        mGaTracker.setStartSession(true); 
		        mGaTracker.sendEvent("ui_action","button_press","tv_prt_link",null);
				// Opens the in-app web screen. It passes the page address under "URL" and the
				// title bar text under "Header".
				Intent webInternt = new Intent(SettingActivity.this,SettingsWebActivity.class);
				webInternt.putExtra("URL", " http://www.app-home.example/");
				webInternt.putExtra("Header","Personal Running Trainer Page");
				startActivity(webInternt);
				overridePendingTransition(R.anim.left_to_right_sliding_1,R.anim.left_to_right_sliding);
			}
		});

		tv_facebook_link.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mGaInstance = GoogleAnalytics.getInstance(SettingActivity.this);
	       		 mGaTracker = mGaInstance.getTracker("UA-XXXXXXXX-X");
		        mGaTracker.setStartSession(true); 
		        mGaTracker.sendEvent("ui_action","button_press","tv_facebook_link",null);
				Intent webInternt = new Intent(SettingActivity.this,SettingsWebActivity.class);
				webInternt.putExtra("URL","https://www.facebook.com/ExampleApp");
				webInternt.putExtra("Header","PRT Facebook Page");
				startActivity(webInternt);
				overridePendingTransition(R.anim.left_to_right_sliding_1,R.anim.left_to_right_sliding);
			}
		});

		tv_twitter_link.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mGaInstance = GoogleAnalytics.getInstance(SettingActivity.this);
	       		 mGaTracker = mGaInstance.getTracker("UA-XXXXXXXX-X");
		        mGaTracker.setStartSession(true); 
		        mGaTracker.sendEvent("ui_action","button_press","tv_twitter_link",null);
				Intent webInternt = new Intent(SettingActivity.this,SettingsWebActivity.class);
				webInternt.putExtra("URL","https://www.twitter.com/ExampleApp");
				webInternt.putExtra("Header","PRT Twitter Page");
				startActivity(webInternt);
				overridePendingTransition(R.anim.left_to_right_sliding_1,R.anim.left_to_right_sliding);
			}
		});

		// Runs last so the spinners get adapters and stored values only after every listener is
		// attached.
		updateSettingsUi();

	}

    /**
     * Informational alert about clearing audio. Its OK button only dismisses the dialog.
     */
    protected void showMessage(){
		AlertDialog alertDialog = new AlertDialog.Builder(SettingActivity.this).create();
    	
    	
    	  alertDialog.setTitle(getString(R.string.label_msg_clear_audio));
    	   
    	  alertDialog.setMessage(getString(R.string.alert_msg_clear_audio));
    	   
    	
		alertDialog.setIcon(R.drawable.info_btn);
    	  
    	  alertDialog.setButton(getString(R.string.ok), new DialogInterface.OnClickListener() { 
    	  public void onClick(DialogInterface dialog, int which) { 

    	    return;
    	   } });
    	  alertDialog.show();
	}
 
	/**
	 * Commits the text fields, spinner positions and any toggle values staged in the editor
	 * whenever the screen leaves the foreground.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		saveValues();
	}

	/**
	 * Re-reads the default preferences and pushes them into the widgets. Each getter's default is
	 * the matching in-memory field, so a key never written yields the field's current value
	 * (false, 0 or null at first).
	 */
	public void displayValue() {
		
		 app_preferences = PreferenceManager.getDefaultSharedPreferences(this);
		 
		distance_status_s = app_preferences.getBoolean("distance_status",
				distance_status);
		countDown_status_s = app_preferences.getBoolean("countDown_status",
				countDown_status);
		pace_status_s = app_preferences.getBoolean("pace_status", pace_status);
		speed_status_s = app_preferences.getBoolean("speed_status",speed_status);
	
		tracker_status_s = app_preferences.getBoolean("GPS_TRACKING",
				tracker_stauts);
		audioFeedback_status_s = app_preferences.getBoolean(
				"audioFeedback_status", audioFeedback_status);
		name_s = app_preferences.getString("name", name_value);
		emailAdd_s = app_preferences.getString("emailAdd", email_value);
		time_status_s = app_preferences.getBoolean("time_status", time_status);
		musicVol_value_s = app_preferences.getFloat(MUSIC_VOLUME, musicVol_value);
		coachVol_value_s = app_preferences.getFloat(COACH_VOLUME, coachVol_value);
		spinnerDistance_s = app_preferences.getInt(UNIT_DIST, distance_unit);
		spinnerPace_s = app_preferences.getInt(UNIT_PACE, pace_unit);
		spinnerSpeed_s = app_preferences.getInt(UNIT_SPEED, speed_unit);
		// spinnerLanguage_s is updated before setSelection, so the selection callback sees equal
		// values and does not prompt.
		spinnerLanguage_s = app_preferences.getInt("selectedLanguage", 0);
		spinnerLanguage.setSelection(spinnerLanguage_s);
		spinnerDistance.setSelection(spinnerDistance_s);
		spinnerPace.setSelection(spinnerPace_s);
		spinnerSpeed.setSelection(spinnerSpeed_s);
		etName.setText(name_s);
		etEmailAdd.setText(emailAdd_s);
		
		if (countDown_status_s) {
			tBtnCountdown.setChecked(true);
		} else {
			tBtnCountdown.setChecked(false);
		}
		
		if(tracker_status_s){
			tBtnTracker.setChecked(true);
			
		}else{
			tBtnTracker.setChecked(false);
		}
		
		// Enforces the toggle hierarchy on screen. If tracking is off, all five feedback toggles
		// are unchecked; if tracking is on but audio is off, the four sub-toggles are unchecked.
		// Example: GPS_TRACKING=true, audioFeedback_status=false, distance_status=true shows
		// distance unchecked.
		if (tracker_status_s) {
		if (audioFeedback_status_s) {
			tBtnAudioFeedback.setChecked(true);	
			if (distance_status_s) {
				tBtnDistance.setChecked(true);
			} else {
				tBtnDistance.setChecked(false);
			}

			if (pace_status_s) {
				tBtnPace.setChecked(true);
			} else {
				tBtnPace.setChecked(false);
			}
			if (speed_status_s) {
				tBtnSpeed.setChecked(true);
			} else {
				tBtnSpeed.setChecked(false);
			}
			if (time_status_s) {
				tBtnTime.setChecked(true);
			} else {
				tBtnTime.setChecked(false);
			}
		}else{
			tBtnAudioFeedback.setChecked(false);
			tBtnDistance.setChecked(false);
			tBtnPace.setChecked(false);
			tBtnSpeed.setChecked(false);
			tBtnTime.setChecked(false);
		}
		}else{
			tBtnDistance.setChecked(false);
			tBtnPace.setChecked(false);
			tBtnSpeed.setChecked(false);
			tBtnTime.setChecked(false);
			tBtnAudioFeedback.setChecked(false);
		}
		
		
		
		
		// The labels are set from R.string.on and R.string.off after the checked state is settled,
		// so the text matches what was just loaded.
		if (tBtnCountdown.isChecked()) {
			tBtnCountdown.setText(R.string.on);
		} else{
			tBtnCountdown.setText(R.string.off);
		}
		
		if (tBtnTracker.isChecked()) {
			tBtnTracker.setText(R.string.on);
		} else {
			tBtnTracker.setText(R.string.off);
		}

	}

	/**
	 * Gives four spinners their adapters. Distance, pace and speed share the R.array.unit entries,
	 * so their stored positions all index the same list. The frequency spinner's position is not
	 * written by saveValues.
	 */
	public void loadSpinner() {
		ArrayAdapter<String> adapterFrequency = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,getResources().getStringArray(R.array.frequence)) {
			public View getDropDownView(int position, View convertView,
					ViewGroup parent) {
				View v = super.getDropDownView(position, null, parent);
				parent.setVerticalScrollBarEnabled(false);
				return v;
			}
		};

		adapterFrequency.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinnerFrequency.setAdapter(adapterFrequency);

		ArrayAdapter<String> adapterDistance = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,getResources().getStringArray(R.array.unit)) {
			public View getDropDownView(int position, View convertView,
					ViewGroup parent) {
				View v = super.getDropDownView(position, null, parent);
				parent.setVerticalScrollBarEnabled(false);
				return v;
			}
		};

		adapterDistance.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinnerDistance.setAdapter(adapterDistance);
		

		ArrayAdapter<String> adapterPace = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,getResources().getStringArray(R.array.unit)) {
			public View getDropDownView(int position, View convertView,
					ViewGroup parent) {
				View v = super.getDropDownView(position, null, parent);
				parent.setVerticalScrollBarEnabled(false);
				return v;
			}
		};

		adapterPace.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinnerPace.setAdapter(adapterPace);

		ArrayAdapter<String> adapterSpeed = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,getResources().getStringArray(R.array.unit)) {
			public View getDropDownView(int position, View convertView,
					ViewGroup parent) {
				View v = super.getDropDownView(position, null, parent);
				parent.setVerticalScrollBarEnabled(false);
				return v;
			}
		};

		adapterSpeed.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinnerSpeed.setAdapter(adapterSpeed);

	}

	/**
	 * Reapplies every localized label through getString, which matters after a language change.
	 * The download success paths and the no-download path call it for that reason. loadSpinner
	 * runs before displayValue so the stored positions are applied to spinners that already have
	 * items.
	 */
	public void updateSettingsUi() {
		tvGpsTracking.setText(getString(R.string.tracking));
		tvTracking.setText(getString(R.string.tracking_text));
		tvSocial.setText(getString(R.string.social));
		tvSocialText.setText(getString(R.string.sign_share_workout));
		tvMetric.setText(getString(R.string.metric));
		tvDistance.setText(getString(R.string.distance_small));
		tvPace.setText(getString(R.string.pace_small));
		tvSpeed.setText(getString(R.string.speed_small));
		tvCountDown.setText(getString(R.string.countdown_small));
		tvCountDownIn.setText(getString(R.string.countdown_small));
		language_setting.setText(getString(R.string.language_setting));
		tvSelectLanguage.setText(getString(R.string.select_language));
		tvAbout.setText(getString(R.string.about));
		tvVersion.setText(getString(R.string.version));
		tvFacebook.setText(getString(R.string.facebook));
		tvTwitter.setText(getString(R.string.twitter));
		tv_facebook_link.setText(getString(R.string.facebook_link));
		tv_twitter_link.setText(getString(R.string.twitter_link));
		tvSettings.setText(getString(R.string.settings));
		btnTWLogout.setText(getString(R.string.logout));
		btnClearPrg.setText(getString(R.string.clear));
		tv_Clear_Prg.setText(getString(R.string.program));
		textViewClear.setText(getString(R.string.label_msg_clear_audio));
		loadSpinner();
		displayValue();
		if (tBtnCountdown.isChecked()) {
			tBtnCountdown.setText(R.string.on);
		} else {
			tBtnCountdown.setText(R.string.off);
		}
		if (tBtnTracker.isChecked()) {
			tBtnTracker.setText(R.string.on);
		} else {
			tBtnTracker.setText(R.string.off);
		}

	}

	/**
	 * Shows the Twitter logout button whenever either oauth key is stored, and the arrow when both
	 * are missing. Running in onResume refreshes the state after returning from the request-token
	 * screen or after logout.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		
		String token = prefs.getString("oauth_token", null);
        String secret = prefs.getString("oauth_token_secret", null);
        
        if(token == null && secret == null){
        	btnTWLogout.setVisibility(View.GONE);
        	ivTWArrow.setVisibility(View.VISIBLE);
        }else{
        	btnTWLogout.setVisibility(View.VISIBLE);
        	ivTWArrow.setVisibility(View.GONE);
        }

	}

	/**
	 * Last text saved from the name and email fields. displayValue uses them as defaults.
	 */
	private String name_value, email_value;

	/**
	 * Copies the field text and spinner positions into the shared editor and commits. The commit
	 * also persists any toggle values staged earlier. The current language spinner position is
	 * written here as well, which is how downloadAlertMsg stores the newly chosen language before
	 * its download starts.
	 */
	public void saveValues() {

		name_value = etName.getText().toString();
		email_value = etEmailAdd.getText().toString();
		distance_unit = spinnerDistance.getSelectedItemPosition();
		pace_unit = spinnerPace.getSelectedItemPosition();
		speed_unit = spinnerSpeed.getSelectedItemPosition();
		language_value = spinnerLanguage.getSelectedItemPosition();

		
		editor.putString("name", name_value);
		editor.putString("emailAdd", email_value);
		editor.putInt(UNIT_DIST, distance_unit);
    	editor.putInt(UNIT_PACE, pace_unit);
    	editor.putInt(UNIT_SPEED, speed_unit);
    	
    	editor.putInt("selectedLanguage", language_value);
		editor.commit();

	}
	
	
	/**
	 * Ends the Flurry session, stops activity tracking and detaches the Facebook status callback
	 * that onStart attached, so the two stay paired.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		 // stop the session here
		FlurryAgent.onEndSession(this);
		EasyTracker.getInstance().activityStop(this);
		Session.getActiveSession().removeCallback(statusCallback);
	}


	/**
	 * Back closes the screen with the slide animation before passing the event on. A HOME key
	 * event, when one is delivered, is consumed by returning true.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			
			finish();
			overridePendingTransition(R.anim.right_to_left_1,R.anim.right_to_left);				

			return super.onKeyDown(keyCode, event);
		}
		
		else if (keyCode == KeyEvent.KEYCODE_HOME) {
			return true;
		}
				
		return super.onKeyDown(keyCode, event);
	}
	
    /**
     * Builds, shows and returns the progress dialog for the given id, and returns null for any
     * other id. The dialog cannot be dismissed by back or outside taps. Its cancel button
     * dismisses it, unregisters the receiver (ignoring errors if it is already unregistered) and
     * cancels the matching task with interruption.
     */
    ProgressDialog showPd(int id) {
        switch(id) {
        case DIALOG_DOWNLOAD_PROGRESS: 
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setMessage(getString(R.string.downloading_file));
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            mProgressDialog.setCancelable(false);
            mProgressDialog.setButton(ProgressDialog.BUTTON_NEGATIVE, getString(R.string.cancel),
	            new DialogInterface.OnClickListener() {
		            public void onClick(DialogInterface dialog, int which) {
		            	mProgressDialog.dismiss();
		            	try {
		            		unregisterReceiver(networkChecker);
					  	} catch (Exception e) {
		            		e.printStackTrace();
					  	}
		            	downloadFileAsync.cancel(true);
		            }  
            });
            mProgressDialog.show();
            return mProgressDialog;
     case DIALOG_DOWNLOAD_PROGRESS1: 
            mProgressDialog1 = new ProgressDialog(this);
            mProgressDialog1.setMessage(getString(R.string.downloading_file));
            mProgressDialog1.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            mProgressDialog1.setCancelable(false);
            mProgressDialog1.setButton(ProgressDialog.BUTTON_NEGATIVE, getString(R.string.cancel),
	            new DialogInterface.OnClickListener() {
		            public void onClick(DialogInterface dialog, int which) {
		            	mProgressDialog1.dismiss();
		    			try {
		            		unregisterReceiver(networkChecker);
					  	} catch (Exception e) {
		            		e.printStackTrace();
					  	}
		            	downloadPurchasedFileAsync.cancel(true);
		            }  
            });
            mProgressDialog1.show();
            return mProgressDialog1;
        
        }
		return null;
    }
    /**
     * Asks before switching language. Continue commits the new index through saveValues, applies
     * the locale and reads the resulting language code. Next it downloads the free zip when the
     * code is not "en" and its folder is missing; otherwise it downloads purchased programs if
     * there are any; otherwise it only refreshes the UI. Offline, the stored index is rolled back
     * instead.
     */
    public void downloadAlertMsg(final int position){
    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(getString(R.string.message_downloading_will_take_time))
		       .setCancelable(false)
		       .setPositiveButton(getString(R.string.continue_text), new DialogInterface.OnClickListener() {
		           public void onClick(DialogInterface dialog, final int id) {
		        		saveValues();
		        	    CommonMethods.setLocalizationLanguage(SettingActivity.this);
		        	    String lang = CommonMethods.getLocalizationLanguage(getBaseContext());
		        	    String fileURl = CommonMethods.getFileURl(true,0,lang);
		        	    String[] arrayLang = CommonMethods.getStringArray(CommonMethods.getLiveUrl(true,lang,0));
		        	    File folderLag = new File(fileURl);
		        	    String[] fileArray = null;
		        	    // The zip is saved as "free_" plus the language code plus ".zip" in the
		        	    // free program folder. That is the folder the Clear dialog scans for
		        	    // "_xx.zip" names.
		        	    String strFileName = "free_"+lang+".zip";
		        	    fileArray = new String[] {arrayLang[0],strFileName};

		        	    // English, or a language whose folder already exists, skips the free
		        	    // download and goes straight to purchased programs or a UI refresh.
		        	    if(!lang.equalsIgnoreCase("en") && !folderLag.exists() ){

		        	    	if (CommonMethods.isOnline(SettingActivity.this)) {
		 		        	  	downloadFileAsync = new DownloadFileAsync();
		 		        	  	downloadFileAsync.execute(fileArray);
		 		           	}else{
		        			    // Offline rollback: writes back the previous index, reapplies its
		        			    // locale and resets the spinner. Because that index equals
		        			    // spinnerLanguage_s, resetting the spinner does not prompt again.
		        			    editor.putInt("selectedLanguage", spinnerLanguage_s);
				            	editor.commit();
				            	CommonMethods.setLocalizationLanguage(SettingActivity.this);
				                spinnerLanguage.setSelection(spinnerLanguage_s);
		 		        		CommonMethods.showAlert(getString(R.string.internet_connection_required), SettingActivity.this);
		 		          	}
		        	    }else{
		        	    	// Fills the three parallel lists for each purchased program in the new
		        	    	// language, taking the first element each CommonMethods helper
		        	    	// returns. The URL array keeps programId's order, which
		        	    	// DownloadPurchasedFileAsync relies on when it indexes by i.
		        	    	if(programId.size()>0){
		        	    		fileName.clear();
		        	    		folderToDowload.clear();
		        	    		purchasedLiveUrl.clear();
		        	    		for (int i = 0; i < programId.size(); i++) {
									String[] psrArrayLang = CommonMethods.getStringArray(CommonMethods.getLiveUrl(false,lang,programId.get(i)));
									 fileName.add(CommonMethods.getFileName(false,lang,programId.get(i)).get(0));
									 folderToDowload.add(CommonMethods.getFfolderToDownload(false,programId.get(i),lang).get(0));
									 purchasedLiveUrl.add(psrArrayLang[0]);
								}
		        	    		String[] prgFileArray = CommonMethods.getStringArray(purchasedLiveUrl);
		        	    		 if (CommonMethods.isOnline(SettingActivity.this)) {
			        	    			downloadPurchasedFileAsync = new DownloadPurchasedFileAsync();
			        	    			downloadPurchasedFileAsync.execute(prgFileArray);
			        	    		}else{
			        	    			editor.putInt("selectedLanguage", spinnerLanguage_s);
					            		editor.commit();
					            		CommonMethods.setLocalizationLanguage(SettingActivity.this);
		 					            spinnerLanguage.setSelection(spinnerLanguage_s);
			        	    			CommonMethods.showAlert(getString(R.string.internet_connection_required), SettingActivity.this);
			        	    		}
		        	    	}else{
		        	    		updateSettingsUi();
					         }
		        	    }

		 	        	 // Logs the chosen language's label, looked up by its position in the
		 	        	 // language array, as a Flurry event after whichever branch ran.
		 	        	 FlurryAgent.onStartSession(SettingActivity.this, "YOUR_FLURRY_API_KEY"); 
		 	            // create hash map with event parameter and value  
		 	            HashMap<String, String> flurrymap = new HashMap<String, String>();                   
		 	            flurrymap.put("language used", language[position] );                 
		 	           
		 	             //Log the event  
		 	             FlurryAgent.logEvent("language used", flurrymap);    
		        		}
		            
		       });
		builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
	           public void onClick(DialogInterface dialog, int id) {
	        	   // Cancel restores spinnerLanguage_s, the stored language index read by
	        	   // displayValue.
	        	   spinnerLanguage.setSelection(spinnerLanguage_s);
	           }
		});

		AlertDialog alert = builder.create();
		alert.show();
    }

    /**
     * Starts activity tracking, reports the screen view and attaches the Facebook status callback.
     * onStop removes that callback.
     */
    @Override
    protected void onStart() {
    	super.onStart();
    	EasyTracker.getInstance().activityStart(this);
    	mGaInstance = GoogleAnalytics.getInstance(this);
    	mGaTracker = mGaInstance.getTracker("UA-XXXXXXXX-X");
    	mGaTracker.sendView("Settings Screen");
    	Session.getActiveSession().addCallback(statusCallback);
    }


    /**
     * Downloads one file. aurl[0] is the URL and aurl[1] is the file name under the free program
     * folder. The task returns "true" on success or when space is short, "fail" on any exception,
     * and null on cancel, which routes to onCancelled.
     */
    class DownloadFileAsync extends AsyncTask<String, String, String> {
    	
    	  @Override
    	       protected void onPreExecute() {
    	               super.onPreExecute();
    	               // The receiver is registered after the dialog exists, because
    	               // NetworkChecker dismisses mProgressDialog when connectivity drops.
    	               showPd(DIALOG_DOWNLOAD_PROGRESS);
    				  	mProgressDialog.setMessage(getString(R.string.downloading_file));
    				  	registerReceiver(networkChecker,new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    	       }

    	        @Override
		protected String doInBackground(String... aurl) {
			String value = "true";
			try {

				URL url = new URL(aurl[0]);
				URLConnection conexion = url.openConnection();
				conexion.connect();
				// The file is written only when the free space reported by Utils exceeds the
				// content length. Otherwise haveFreeSpace becomes false and the task returns
				// "true" without writing anything, so onPostExecute shows the memory alert.
				int lenghtOfFile = conexion.getContentLength();
				long GB_Available = Utils.getExternalFreeSpaceMemory(SettingActivity.this);
				if(GB_Available>lenghtOfFile){
					haveFreeSpace =true;
					InputStream input = new BufferedInputStream(url.openStream());
					OutputStream output = null;
					try {
					output = new FileOutputStream(	new File(Environment.getExternalStorageDirectory() + "/PRT/freeProgram", aurl[1]));
					byte data[] = new byte[1024];
					long total = 0;
					int count;
					while ((count = input.read(data)) != -1) {
						total += count;
						// Percent done as an integer. For example, 512000 of 2048000 bytes gives
						// 51200000 / 2048000 = 25. total is a long so total*100 does not overflow
						// int for large files.
						publishProgress("" + (int)((total * 100) / lenghtOfFile));
						output.write(data, 0, count);
						// Cancellation is checked after each chunk of up to 1024 bytes. Returning
						// here skips flush, but the finally block still closes both streams.
						if (isCancelled()){
		                       return null; 
		                        }
					}
					output.flush();
					} finally {
						if (output != null) {
							output.close();
						}
						input.close();
					}
				}else{
					haveFreeSpace =false;
				}
			} catch (Exception e) {
				// Any exception, including one thrown while closing streams, deletes the language
				// folder if it exists and reports "fail".
				String lang = CommonMethods.getLocalizationLanguage(getBaseContext());
		        String fileURl = CommonMethods.getFileURl(true,0,lang);
		        File folderLag = new File(fileURl);
					if(folderLag.exists()){
						folderLag.delete();
					 }
				e.printStackTrace();
				value = "fail";
			}
			return value;
		}

		/**
		 * Runs on the UI thread and turns the percent string back into the progress bar value.
		 */
		protected void onProgressUpdate(String... progress) {
			mProgressDialog.setProgress(Integer.parseInt(progress[0]));
		}

		@Override
		protected void onPostExecute(String value) {
			// Dismisses the dialog and unregisters the receiver, with errors ignored in case it
			// was already removed. The memory alert is independent of the next step.
			if (mProgressDialog != null) {
				mProgressDialog.dismiss();
			}
			try {
				unregisterReceiver(networkChecker);
		  	} catch (Exception e) {
				e.printStackTrace();
		  	}
			if (!haveFreeSpace) {
				CommonMethods.showAlert(getString(R.string.message_not_enough_memory), SettingActivity.this);	        	  
			}
			
			
			// When purchased programs exist, their download starts whether the free download
			// succeeded or failed, and the fail rollback below is not reached. Without purchased
			// programs, "fail" rolls the language back and success refreshes the UI.
			if(programId.size()>0){
					fileName.clear();
					folderToDowload.clear();
					purchasedLiveUrl.clear();
					String lang = CommonMethods.getLocalizationLanguage(getBaseContext());
					for (int i = 0; i < programId.size(); i++) {
						String[] psrArrayLang = CommonMethods.getStringArray(CommonMethods.getLiveUrl(false,lang,programId.get(i)));
						 fileName.add(CommonMethods.getFileName(false,lang,programId.get(i)).get(0));
						 folderToDowload.add(CommonMethods.getFfolderToDownload(false,programId.get(i),lang).get(0));
						 purchasedLiveUrl.add(psrArrayLang[0]);
					}
					  
					String[] fileArray = CommonMethods.getStringArray(purchasedLiveUrl);
					if (CommonMethods.isOnline(SettingActivity.this)) {
	        	  			downloadPurchasedFileAsync = new DownloadPurchasedFileAsync();
	        	  			downloadPurchasedFileAsync.execute(fileArray);
	        	  	}else{
	        	  			CommonMethods.showAlert(getString(R.string.internet_connection_required), SettingActivity.this);
	        	  	}
				}
			else{
					if (value.equals("fail")) {
						CommonMethods.showAlert(getString(R.string.downloading_error), SettingActivity.this);
			        	editor.putInt("selectedLanguage", spinnerLanguage_s);
		            	editor.commit();
		            	CommonMethods.setLocalizationLanguage(SettingActivity.this);
			            spinnerLanguage.setSelection(spinnerLanguage_s);	  
					}else{
							updateSettingsUi();
						}
				}
		}
 
		
		
		 /**
		  * Runs instead of onPostExecute after cancel. It removes the partial language folder and
		  * restores the previous language in preferences, locale and spinner.
		  */
		 @Override
    	    protected void onCancelled() {
    	    	super.onCancelled();
    	     	String lang = CommonMethods.getLocalizationLanguage(getBaseContext());
	        	String fileURl = CommonMethods.getFileURl(true,0,lang);
	        	File folderLag = new File(fileURl);
			    	if(folderLag.exists()){
			    		folderLag.delete();
			    	 }
    	    	editor.putInt("selectedLanguage", spinnerLanguage_s);
           		editor.commit();
           		
           		CommonMethods.setLocalizationLanguage(SettingActivity.this);
				
			    spinnerLanguage.setSelection(spinnerLanguage_s);	    
    	    }
    }
    
    /**
     * Downloads one zip per purchased program. aurl[i], programId.get(i), folderToDowload.get(i)
     * and fileName.get(i) all describe the same program, so the URL array must be built in
     * programId order.
     */
    class DownloadPurchasedFileAsync extends AsyncTask<String, String, String> {

    	  @Override
    	       protected void onPreExecute() {
    	               super.onPreExecute();
    	               showPd(DIALOG_DOWNLOAD_PROGRESS1);
					  	registerReceiver(networkChecker, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
					  	mProgressDialog1.setMessage(getString(R.string.downloading_file));
					
    	       }


		@Override
		protected String doInBackground(String... aurl) {
			String lang = CommonMethods.getLocalizationLanguage(getBaseContext());
			String value = "true";
			for(int i=0;i<aurl.length;i++){
			try {
					// Recorded before any I/O so that the catch block and cancellation cleanup
					// target the program whose download was in progress.
					currentProgram = programId.get(i);
					String fileURl = CommonMethods.getFileURl(false,programId.get(i),lang);
					final File folderLag = new File(fileURl);
				  		// A program whose folder already exists is skipped and leaves
				  		// haveFreeSpace and value unchanged.
				  		if(!folderLag.exists()){
				  			URL url = new URL(aurl[i]);
				  			URLConnection conexion = url.openConnection();
				  			conexion.connect();
				  			int lenghtOfFile = conexion.getContentLength();
			  				long GB_Available = Utils.getExternalFreeSpaceMemory(SettingActivity.this);
						 // haveFreeSpace is overwritten for every program checked, so after the
						 // loop it reflects the last program that reached this check. Example:
						 // enough space for program 2 but not program 4 leaves it false.
						 if(GB_Available>lenghtOfFile){
					         haveFreeSpace = true;	
				  			InputStream input = new BufferedInputStream(url.openStream());
				  			OutputStream output = null;
				  			try {
				  			output = new FileOutputStream(new File(folderToDowload.get(i),fileName.get(i)));
		
				  			byte data[] = new byte[1024];
		
				  			long total = 0;
				  			int count;
				  			while ((count = input.read(data)) != -1) {
				  				total += count;
		
				  				publishProgress("" + (int)((total * 100) / lenghtOfFile));
				  				output.write(data, 0, count);
				  				
				  				
				  				// On cancel the program id string is returned. AsyncTask then
				  				// passes it to onCancelled(String) instead of onPostExecute.
				  				if (isCancelled()){
				  					value = Integer.toString(programId.get(i));
			                            return value; 
			                        }
				  			}
		
				  			output.flush();
				  			} finally {
				  				if (output != null) {
				  					output.close();
				  				}
				  				input.close();
				  			}
				  			
						 }else{
	        	    	    	  haveFreeSpace = false;
	        	    	      }
				  		}
					} catch (Exception e) {
						e.printStackTrace();
						String fileURl = CommonMethods.getFileURl(false,currentProgram,lang);
						final File folderLag = new File(fileURl);
						if(folderLag.exists()){
							folderLag.delete();
						 }
						value = "fail";
					}
					
		     }
			return value;
		}

		protected void onProgressUpdate(String... progress) {
			mProgressDialog1.setProgress(Integer.parseInt(progress[0]));
		}

		/**
		 * When space ran short, the memory alert replaces the success or fail handling, so neither
		 * a rollback nor a UI refresh happens on that path.
		 */
		@Override
		protected void onPostExecute(String value) {
			
			if (mProgressDialog1 != null) {
				mProgressDialog1.dismiss();
			}
			try {
				unregisterReceiver(networkChecker);
		  	} catch (Exception e) {
				e.printStackTrace();
		  	}
		  	if (!haveFreeSpace) {
		  		CommonMethods.showAlert(getString(R.string.message_not_enough_memory), SettingActivity.this);	        	  
		  	}else{
					if (value.equals("fail")) {
			  		CommonMethods.showAlert(getString(R.string.downloading_error), SettingActivity.this);
		        	editor.putInt("selectedLanguage", spinnerLanguage_s);
	            	editor.commit();
	            	CommonMethods.setLocalizationLanguage(SettingActivity.this);
	    		    spinnerLanguage.setSelection(spinnerLanguage_s);
						}else{
		    		updateSettingsUi();
					}
		  	}
		}
		
		
		 /**
		  * Deletes the folder of the program that was downloading and restores the previous
		  * language in preferences, locale and spinner.
		  */
		 @Override
 	    protected void onCancelled(String value) {
 	    	super.onCancelled();
 	     	String lang = CommonMethods.getLocalizationLanguage(getBaseContext());
        	String fileURl = CommonMethods.getFileURl(false,currentProgram,lang);
        	final File folderLag = new File(fileURl);
		    	if(folderLag.exists()){
		    		folderLag.delete();
		    	 }
 	    	editor.putInt("selectedLanguage", spinnerLanguage_s);
    		editor.commit();
    		
    		CommonMethods.setLocalizationLanguage(SettingActivity.this);
			
		    spinnerLanguage.setSelection(spinnerLanguage_s);
		    
 	    }
    }
    /**
     * Receives connectivity changes while a download runs. On lost connectivity it cancels
     * whichever task exists. When the cancel succeeds and that task's progress dialog is showing,
     * it dismisses the dialog, unregisters itself and shows an alert whose OK repeats the folder
     * cleanup and language rollback. The cancelled task's onCancelled performs the same cleanup as
     * well.
     */
    private class NetworkChecker extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			// EXTRA_NO_CONNECTIVITY defaults to false, so broadcasts that arrive while a
			// connection exists do nothing.
			boolean noConnectivity = intent.getBooleanExtra(
					ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);
			if (noConnectivity == true) {
				boolean isfreeTaskCancelled = false;
				boolean ispurchasedTaskCancelled = false;
				if (downloadFileAsync != null) {
					isfreeTaskCancelled = downloadFileAsync.cancel(true);
					if (isfreeTaskCancelled && mProgressDialog != null && mProgressDialog.isShowing()) {

						mProgressDialog.dismiss();

						try {
							unregisterReceiver(networkChecker);
						} catch (Exception e) {
							e.printStackTrace();
						}

						AlertDialog.Builder builder = new AlertDialog.Builder(
								SettingActivity.this);
						builder.setMessage(
								R.string.internet_connection_required)
								.setCancelable(false)
								.setPositiveButton(
										getString(R.string.ok),
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int id) {
												String lang = CommonMethods
														.getLocalizationLanguage(getBaseContext());
												String fileURl = CommonMethods
														.getFileURl(true, 0,
																lang);
												File folderLag = new File(
														fileURl);
												if (folderLag.exists()) {
													folderLag.delete();
												}

												editor.putInt(
														"selectedLanguage",
														spinnerLanguage_s);
												editor.commit();
												CommonMethods
														.setLocalizationLanguage(SettingActivity.this);
												spinnerLanguage
														.setSelection(spinnerLanguage_s);

											}
										});

						try {
							builder.show();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}

				// Checked on its own rather than after the free task, because a finished free task
				// starts the purchased one, and either task object may be set.
				if (downloadPurchasedFileAsync != null) {
					ispurchasedTaskCancelled = downloadPurchasedFileAsync
							.cancel(true);
					if (ispurchasedTaskCancelled && mProgressDialog1 != null && mProgressDialog1.isShowing()) {
						mProgressDialog1.dismiss();
						try {
							unregisterReceiver(networkChecker);
						} catch (Exception e) {
							e.printStackTrace();
						}

						AlertDialog.Builder builder = new AlertDialog.Builder(
								SettingActivity.this);
						builder.setMessage(
								R.string.internet_connection_required)
								.setCancelable(false)
								.setPositiveButton(
										getString(R.string.ok),
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int id) {
												String lang = CommonMethods
														.getLocalizationLanguage(getBaseContext());
												String fileURl = CommonMethods
														.getFileURl(false,
																currentProgram,
																lang);
												File folderLag = new File(
														fileURl);
												if (folderLag.exists()) {
													folderLag.delete();
												}

												editor.putInt(
														"selectedLanguage",
														spinnerLanguage_s);
												editor.commit();
												CommonMethods
														.setLocalizationLanguage(SettingActivity.this);
												spinnerLanguage
														.setSelection(spinnerLanguage_s);

											}
										});

						try {
							builder.show();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
	}
    
    /**
     * Releases drawable references under the root layout when the screen is destroyed.
     */
    @Override
    protected void onDestroy() {
    	super.onDestroy();  
	   	 CommonMethods.unbindDrawables(findViewById(R.id.rootView_SettingsScreen));
	   	 System.gc();
    }
    
    /**
     * The button label and click handler follow the session state: open shows logout wired to
     * onClickLogout, anything else shows "login" wired to onClickLogin. The status callback calls
     * this again after each state change.
     */
    private void updateView() {
        Session session = Session.getActiveSession();
        if (session.isOpened()) {
            btnFBLogout.setText(R.string.logout);
            btnFBLogout.setOnClickListener(new View.OnClickListener() {
               @Override
                 public void onClick(View view) { onClickLogout(); }
            });
        } else {
            btnFBLogout.setText("login");
            btnFBLogout.setOnClickListener(new View.OnClickListener() {
                @Override
                 public void onClick(View view) { onClickLogin(); }
             });
        }
    }
    /**
     * A session that is neither opened nor closed, such as a freshly created one, is opened for
     * read in place. A closed or already opened session is replaced through openActiveSession with
     * the login UI allowed.
     */
    private void onClickLogin() {
        Session session = Session.getActiveSession();
        if (!session.isOpened() && !session.isClosed()) {
            session.openForRead(new Session.OpenRequest(this)
            .setCallback(statusCallback));
        } else {
            Session.openActiveSession(this, true, statusCallback);
        }
    }
/**
 * Closing clears the cached token. The resulting state change reaches the status callback, which
 * switches the button back to login.
 */
private void onClickLogout() {
        Session session = Session.getActiveSession();
        if (!session.isClosed()) {
            session.closeAndClearTokenInformation();
        }
    }
/**
 * Passes the result to the active Facebook session, which completes a login flow started from
 * onClickLogin.
 */
@Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	 Session.getActiveSession().onActivityResult(this, requestCode, resultCode, data);
    }
    /**
     * Saves the session into the bundle so onCreate can restore it through Session.restoreSession
     * after the activity is recreated.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    	super.onSaveInstanceState(outState);
    	 Session session = Session.getActiveSession();
         Session.saveSession(session, outState);
    }
    
    /**
     * Any session state change or error refreshes the Facebook button through updateView.
     */
    private class SessionStatusCallback implements Session.StatusCallback {
        @Override
        public void call(Session session, SessionState state, Exception exception) {
            updateView();
        }
    }
}
