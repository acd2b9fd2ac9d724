/*
 * Shows the training program chosen in shared preferences as a list of weeks and sessions, with
 * its title, description and a reset panel. Each resume reads the program id and calls
 * updateProgramUI, which fills the texts, shows or hides the reset panel and runs MyAsyncTask,
 * whose onPostExecute builds the ProgramAdapter from the database. Session taps come back through
 * the listener from getOnSessionSelectedListener and are routed by session state to a description
 * screen, the day screen or a purchase dialog. showAlertDialog builds both the purchase dialog and
 * the reset confirmation, and the click handlers and lifecycle methods send analytics events.
 */
package com.teldebex.prt.trainingprograms;

import java.util.List;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.Tracker;
import com.teldebex.prt.PrtBaseActivity;
import com.teldebex.prt.R;
import com.teldebex.prt.SettingActivity;
import com.teldebex.prt.adapter.ProgramAdapter;
import com.teldebex.prt.adapter.UtilityList;
import com.teldebex.prt.data.CommonMethods;
import com.teldebex.prt.lib.Utils;
import com.teldebex.prt.listener.OnSessionSelectedListener;
import com.teldebex.prt.model.Session;
import com.teldebex.prt.model.SessionInProgress;
import com.teldebex.prt.model.SessionTableState;
import com.teldebex.prt.purchaseprogram.TrainningProgramsActivity;

public class ProgramListActivity extends PrtBaseActivity {

	public static final String TAG = "ProgramListActivity";
	public static final String PROGRAM_NAME = "programName";
	/**
	 * Dialog id for showAlertDialog; it must differ from PURCHASE_PROGRAM (0) so the switch picks
	 * the reset confirmation.
	 */
	private final static int RESET_PRESSED_DIALOG = 1;
	private ListView programListView;
	private TextView programListHeaderTextView;
	private TextView headerProgramInfo;

	private Button programListResetButton;
	private TextView programListInfoTextView;
	private ProgramAdapter programAdapter;
	/**
	 * Panel holding the reset button; shown only when the program has recorded sessions and hidden
	 * again after a confirmed reset.
	 */
	private FrameLayout programRestetView;
	/* Analytics tracker */
	private GoogleAnalytics mGaInstance;
	private Tracker mGaTracker;
	
	private SharedPreferences app_preferences;
	/**
	 * Read from the "programId" preference in onResume, defaulting to 1; it is used as a 1-based
	 * index into the program_price array.
	 */
	private Integer programId;
	/**
	 * Dialog id for showAlertDialog that selects the full-screen purchase dialog.
	 */
	private static final int PURCHASE_PROGRAM = 0;
	
	private ImageView setting_btn;
	/**
	 * Holds the last session loaded by the session listener, so its day, week and programId can
	 * fill the intent extras.
	 */
	Session session;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.program_list);
		programListView = (ListView) findViewById(R.id.programListListView);
		programListHeaderTextView = (TextView) findViewById(R.id.programListHeaderTextView);
		programListResetButton = (Button) findViewById(R.id.programListResetButton);
		programListInfoTextView = (TextView) findViewById(R.id.tv_information);
		programRestetView = (FrameLayout) findViewById(R.id.program_reset_view);
		headerProgramInfo = (TextView) findViewById(R.id.tv_information_Header);

		// A reset press sends its own analytics event and then a second one inside showAlertDialog
		// before the confirmation appears.
		programListResetButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				//google analytics code
				EasyTracker.getInstance().activityStart(ProgramListActivity.this);
				mGaInstance = GoogleAnalytics.getInstance(ProgramListActivity.this);
				mGaTracker = mGaInstance.getTracker("UA-00000000-0");
				mGaTracker.setStartSession(true); 
				// Build and send an Event.
				mGaTracker.sendEvent("ui_action", "button_press",
						"programListResetButton", null);
				showAlertDialog(RESET_PRESSED_DIALOG);
			}

		});
		
		// The settings icon opens SettingActivity with the same sliding transition used for the
		// other forward navigation on this screen.
		setting_btn = (ImageView) findViewById(R.id.btn_settings);
		setting_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				//google analytics code
				EasyTracker.getInstance().activityStart(ProgramListActivity.this);
				mGaInstance = GoogleAnalytics.getInstance(ProgramListActivity.this);
				mGaTracker = mGaInstance.getTracker("UA-00000000-0");
				mGaTracker.setStartSession(true); 
				// Build and send an Event.
				mGaTracker.sendEvent("ui_action", "button_press",
						"setting_btn", null);
				Intent settingsIntent = new Intent(ProgramListActivity.this, SettingActivity.class);
				startActivity(settingsIntent);
				overridePendingTransition(R.anim.left_to_right_sliding_1,
						R.anim.left_to_right_sliding);
			}

		});
	}

	/* Sets up the week list adapter once the (empty) background step has finished. */
	public class MyAsyncTask extends AsyncTask<String, String, String> {
		
		ProgressDialog dialog;

		@Override
		protected void onPreExecute() {
			
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			
			String status = null;
			return status;
		}

		@Override
		protected void onPostExecute(String result) {

			super.onPostExecute(result);
			
			 // The adapter is created here rather than in onCreate, so each resume replaces it
			 // with one built for the current programId.
			 programAdapter = new ProgramAdapter(ProgramListActivity.this,
				programId, getOnSessionSelectedListener(),
				getPrtDbAdapter());
			 programListView.setAdapter(programAdapter);
				// weekList is assigned after setAdapter, and the notifyDataSetChanged call at the
				// end is what makes the list draw these rows.
				programAdapter.weekList = getPrtDbAdapter().getWeekListForProgram(
						programId);
				// Sizes the ListView to the full height of its rows, passing 20 as the second
				// argument, so the list lays out at its whole length.
				UtilityList.setListViewHeightBasedOnChildren(programListView,20);
				programListView.setFocusable(false);
				programAdapter.notifyDataSetChanged();
		
		}
	
	}

	/**
	 * Returns a new listener on each call; the adapter receives one when it is built and calls it
	 * with the tapped session's id and table state.
	 */
	public OnSessionSelectedListener getOnSessionSelectedListener() {
		return new OnSessionSelectedListener() {
			public void onSessionSelected(int sessionId,
					SessionTableState sessionTableState) {
				// Completed and in-progress sessions both open WorkoutDescriptionAfterRunActivity
				// and differ only in the analytics label sent.
				if (sessionTableState == SessionTableState.kSessionTableStateCompleted) {
					
					//google analytics code
					EasyTracker.getInstance().activityStart(ProgramListActivity.this);
					mGaInstance = GoogleAnalytics.getInstance(ProgramListActivity.this);
					mGaTracker = mGaInstance.getTracker("UA-00000000-0");
					mGaTracker.setStartSession(true);
					// Build and send an Event.
					mGaTracker.sendEvent("ui_action", "button_press_SessionTableState",
							"kSessionTableStateCompleted", null);
					final Intent intent = new Intent(getApplicationContext(),
							WorkoutDescriptionAfterRunActivity.class);
					// The session is loaded from the database so the header text and programId
					// extras come from its own record.
					session = getPrtDbAdapter().getSession(sessionId);
					intent.putExtra("Header", Utils.getHeaderForSession(getApplicationContext(), session.day, session.week).toString());
					intent.putExtra("sessionId", sessionId);
					intent.putExtra("programId",session.programId);
					startActivity(intent);
					overridePendingTransition(R.anim.left_to_right_sliding_1,
							R.anim.left_to_right_sliding);
				} else if (sessionTableState == SessionTableState.kSessionTableStateInProgress) {
					
					//google analytics code
					EasyTracker.getInstance().activityStart(ProgramListActivity.this);
					mGaInstance = GoogleAnalytics.getInstance(ProgramListActivity.this);
					mGaTracker = mGaInstance.getTracker("UA-00000000-0");
					mGaTracker.setStartSession(true);
					// Build and send an Event.
					mGaTracker.sendEvent("ui_action", "button_press",
							"WorkoutDescriptionAfterRunActivity", null);

					final Intent intent = new Intent(getApplicationContext(),
							WorkoutDescriptionAfterRunActivity.class);
					session = getPrtDbAdapter().getSession(sessionId);
					intent.putExtra("Header", Utils.getHeaderForSession(getApplicationContext(), session.day, session.week).toString());
					intent.putExtra("sessionId", sessionId);
					intent.putExtra("programId",session.programId);
					startActivity(intent);
					overridePendingTransition(R.anim.left_to_right_sliding_1,
							R.anim.left_to_right_sliding);
				} else if (sessionTableState == SessionTableState.kSessionTableStateNotStarted) {
					
					//google analytics code
					EasyTracker.getInstance().activityStart(ProgramListActivity.this);
					mGaInstance = GoogleAnalytics.getInstance(ProgramListActivity.this);
					mGaTracker = mGaInstance.getTracker("UA-00000000-0");
					mGaTracker.setStartSession(true); 
					// Build and send an Event.
					mGaTracker.sendEvent("ui_action", "button_press", "ProgramDayActivity", null);
					// A session that has not started opens the day screen with only its id and an
					// empty programState string.
					final Intent intent = new Intent(getApplicationContext(),
							ProgramDayActivity.class);

					intent.putExtra("sessionId", sessionId);
					intent.putExtra("programState","");
					startActivity(intent);
					overridePendingTransition(R.anim.left_to_right_sliding_1,
							R.anim.left_to_right_sliding);
				} else if (sessionTableState == SessionTableState.kSessionTableStateLocked) {
					showAlertDialog(PURCHASE_PROGRAM);
				}
			}
		};
	}

	/**
	 * For a program that is not purchased, the purchase dialog is shown only when every
	 * free-by-default session has a completed in-progress record. Example: if free sessions 1 and
	 * 2 exist and session 2 has no record, showPurchase becomes false and nothing is shown. If the
	 * program has no free sessions, showPurchase stays true and the dialog appears.
	 */
	public void checkForPurchase() {

		if (!getPrtDbAdapter().getProgramIsPurchased((programId))) {
			boolean showPurchase = true;
			List<Session> sessions = getPrtDbAdapter().getSessionsForProgram(
					programId);
			for (Session session : sessions) {
				if (session.isFreeByDefault) {
					SessionInProgress sip = getPrtDbAdapter()
							.getWorkoutSession(programId, session.id);
					if (sip == null || !sip.completed) {
						showPurchase = false;
						break;
					}
				}
			}
			if (showPurchase) {
				showAlertDialog(PURCHASE_PROGRAM);
			}
		}

	}

	/**
	 * Any id other than PURCHASE_PROGRAM and RESET_PRESSED_DIALOG falls through the switch and
	 * shows nothing.
	 */
	public void showAlertDialog(int id) {
		switch (id) {
		case PURCHASE_PROGRAM:
			// The translucent no-title theme together with the MATCH_PARENT window layout makes
			// the dialog cover the whole screen.
			final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
			dialog.setContentView(R.layout.purchase_training_dialog);
			dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT);
			
			final TextView tvPurchaseText = (TextView)dialog.findViewById(R.id.purchase_training_text);
			Button btnPurchase = (Button)dialog.findViewById(R.id.programListBuyButton);
			Button btnCancel = (Button)dialog.findViewById(R.id.btn_Cancel);
			
			// The price comes from program_price at programId - 1, so programId 3 reads index 2;
			// programId must be at least 1 and no larger than the array length.
			btnPurchase.setText(String.format(getString(R.string.buy_for), getResources().getStringArray(R.array.program_price)[programId - 1]));
			tvPurchaseText.setText(String.format(getString(R.string.purchase_program_dialog_message),
					CommonMethods.getLanguageString(ProgramListActivity.this, getPrtDbAdapter().getProgramTitle(programId))));
			
			btnPurchase.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					
					//google analytics code
					EasyTracker.getInstance().activityStart(ProgramListActivity.this);
					mGaInstance = GoogleAnalytics.getInstance(ProgramListActivity.this);
					mGaTracker = mGaInstance.getTracker("UA-00000000-0");
					mGaTracker.setStartSession(true); 
					// Build and send an Event.
					mGaTracker.sendEvent("ui_action", "button_press",
							"btnPurchase", null);
					// The dialog is dismissed before the purchase screen starts, so it is gone
					// when the user comes back.
					dialog.dismiss();	
					
					final Intent intent = new Intent(getBaseContext(),
							TrainningProgramsActivity.class);
					
					startActivity(intent);
					overridePendingTransition(R.anim.left_to_right_sliding_1,
							R.anim.left_to_right_sliding);
				}
			});
			btnCancel.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					dialog.dismiss();
				}
			});
			
			dialog.show();
			
			
			break;

		case RESET_PRESSED_DIALOG:
			
			//google analytics code
			EasyTracker.getInstance().activityStart(this);
			mGaInstance = GoogleAnalytics.getInstance(this);
			mGaTracker = mGaInstance.getTracker("UA-00000000-0");
			mGaTracker.setStartSession(true);
			// Build and send an Event.
			mGaTracker.sendEvent("ui_action", "button_press",
					"RESET_PRESSED_DIALOG", null);
			final AlertDialog.Builder builder = new AlertDialog.Builder(this);
			// setCancelable(false) stops the back key from closing the dialog, so the user has to
			// answer yes or no.
			builder.setMessage(getString(R.string.alert_for_reset))
			       .setCancelable(false)
			       .setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
			           public void onClick(DialogInterface dialog, int id) {
			                // Clears the program's in-progress session records, then refreshes the
			                // existing adapter so the list shows the cleared states. The adapter
			                // exists only after MyAsyncTask's onPostExecute has run.
			                getPrtDbAdapter().clearAllSessionInProgressForProgram(
			    					programId);

			    			programAdapter.notifyDataSetChanged();
			    			// After the clear, the panel is hidden directly rather than by calling
			    			// updateProgramUI again.
			    			programRestetView.setVisibility(View.GONE);
			           }
			       })
			       .setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
			           public void onClick(DialogInterface dialog, int id) {
			                dialog.cancel();
			           }
			       });
			builder.create().show();
			break;

		}
	}

	@Override
	protected void onResume() {

		super.onResume();
		
		// The program id is read again on every resume, so a program chosen on another screen is
		// shown when the user returns.
		app_preferences = PreferenceManager.getDefaultSharedPreferences(this);
		programId = app_preferences.getInt("programId", 1);
		
		updateProgramUI();
		
	}

	/**
	 * Fills all texts, sets the reset panel visibility and starts MyAsyncTask, which replaces the
	 * list adapter.
	 */
	public void updateProgramUI() {
		
		programListResetButton.setText(getString(R.string.reset_button));
		headerProgramInfo.setText(getString(R.string.program_info));
		// Dutch localization ("nl") gets a 12 sp reset button label and every other language gets
		// 16 sp.
		if(CommonMethods.getLocalizationLanguage(getBaseContext()).equalsIgnoreCase("nl"))
		{
			programListResetButton.setTextSize(12);
		}
		else
		{
			programListResetButton.setTextSize(16);
		}
		

		try {
			// The panel is visible only when the program has more than zero sessions. If the count
			// query throws, the trace is printed and the panel keeps its current visibility.
			boolean resetVisible = (getPrtDbAdapter().getSessionCount(app_preferences.getInt("programId", 1)) > 0);
			if (resetVisible) {
				programRestetView.setVisibility(View.VISIBLE);
			} else {
				programRestetView.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		
		app_preferences = PreferenceManager.getDefaultSharedPreferences(this);
		programId = app_preferences.getInt("programId", 1);
		// Title and description are stored in the database and passed through getLanguageString
		// before they are shown.
		programListHeaderTextView.setText(CommonMethods
				.getLanguageString(this, getPrtDbAdapter().getProgramTitle(
						programId)));
		programListInfoTextView.setText(CommonMethods.getLanguageString(this,
				getPrtDbAdapter().getProgramDescription(programId)));
		
		MyAsyncTask myAsyncTask = new MyAsyncTask();
		myAsyncTask.execute(new String[]{""});
		
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Handle your back press here.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back finishes the activity with the right-to-left transition and still passes the
			// key to the superclass.
			finish();
			overridePendingTransition(R.anim.right_to_left_1, R.anim.right_to_left);
			return super.onKeyDown(keyCode, event);
		} else if (keyCode == KeyEvent.KEYCODE_HOME) {
			// Returning true consumes a HOME key event that reaches this activity.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unbinds the drawables under the root view and then asks the VM to run garbage
		// collection.
		CommonMethods.unbindDrawables(findViewById(R.id.rootView_program_list_screen));
		System.gc();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		//google analytics code
		EasyTracker.getInstance().activityStart(this);
		mGaInstance = GoogleAnalytics.getInstance(this);
		mGaTracker = mGaInstance.getTracker("UA-00000000-0");
		
		// Set the name of the screen
		mGaTracker.sendView("Program List Screen");
	}
	 
	@Override
	protected void onStop() {
		super.onStop();
		//google analytics code
		EasyTracker.getInstance().activityStop(this); 
	}
}
