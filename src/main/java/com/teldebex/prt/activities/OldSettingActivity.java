/*
 * Settings screen that shows the current user's profile and preference values in spinners and
 * switches and writes them back when the screen pauses. refresh() rebuilds every adapter and label
 * and then pushes the stored values into the widgets. Selection listeners on the language and
 * distance spinners apply their changes at once and rebuild dependent text. All other widgets are
 * only read back in saveValues(), which sends an analytics event for each value that changed,
 * copies everything into User, and is followed by a database save and a backup. Clicks on row
 * layouts toggle a switch, open a spinner's dropdown, open a link or start a purchase restore.
 */
package com.teldebex.prt.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.flurry.android.FlurryAgent;
import com.teldebex.prt.PrtApplication;
import com.teldebex.prt.R;
import com.teldebex.prt.database.PrtDbAdapter;
import com.teldebex.prt.listeners.CompleteListener;
import com.teldebex.prt.managers.PurchasesManager;
import com.teldebex.prt.model.User;
import com.teldebex.prt.model.UserProfile;
import com.teldebex.prt.tools.FontHelper;
import com.teldebex.prt.tools.TextFontSizeHelper;
import com.teldebex.prt.utils.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * One onClick handles every row layout registered in onCreate, so a new clickable row needs both a
 * setOnClickListener call and a case in onClick.
 */
public class OldSettingActivity extends PrtBaseActivity implements View.OnClickListener {

	@SuppressWarnings("unused")
	private static final String TAG = "SettingActivity";

	/**
	 * Each spinner's selected position is stored directly as an integer preference, so adapter
	 * order must match the stored codes.
	 */
	private Spinner mSpinnerLanguage;

	private Spinner mSpinnerAudioCoach;

	private Spinner mSpinnerDistance;

	private Spinner mSpinnerPace;

	private Spinner mSpinnerFrequency;

	/**
	 * Each switch mirrors a boolean in the user's preferences, except the cardiac-rhythm switch,
	 * which displayValue always clears.
	 */
	private SwitchCompat mSwhCardiacRhythm;

	private SwitchCompat mSwhCountdown;

	private SwitchCompat mSwhWarmupCooldown;

	private SwitchCompat mSwhTime;

	private SwitchCompat mSwhDistance;

	private SwitchCompat mSwhPace;

	/**
	 * Index in this array is the languagePreference value and the language spinner position;
	 * changeLanguage also uses it to look up the name it logs.
	 */
	private String mLanguage[] = {"English", "français", "Deutsch", "italiano", "日本人", "español", "Nederlands", "русский", "中国的"};

	private PurchasesManager mPurchasesManager;

	/**
	 * Holds the purchased program ids found by initProgramId, drawn from the range 1 to 5.
	 */
	private ArrayList<Integer> mProgramId = new ArrayList<>();

	/**
	 * Used by saveSettings to persist the current User when the screen pauses.
	 */
	private PrtDbAdapter mDbAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The menu index 3 passed here is the same value onResume stores as selected_menu_item.
		initNavigationDrawer(R.layout.activity_old_settings, 3, true);

		mDbAdapter = new PrtDbAdapter(this);
		// mProgressDialog is an inherited field; the restore-purchases click shows it and the
		// restore callback dismisses it.
		mProgressDialog = new ProgressDialog(this);
		mPurchasesManager = new PurchasesManager(this);

		FrameLayout profileLayout = (FrameLayout) findViewById(R.id.profile_layout);
		LinearLayout distanceLayout = (LinearLayout) findViewById(R.id.distance_layout);
		LinearLayout paceLayout = (LinearLayout) findViewById(R.id.pace_layout);
		LinearLayout languageLayout = (LinearLayout) findViewById(R.id.language_layout);
		LinearLayout audioCoachLayout = (LinearLayout) findViewById(R.id.audio_coach_layout);
		FrameLayout cardiacRhythmLayout = (FrameLayout) findViewById(R.id.cardiac_rhythm_layout);
		FrameLayout countdownLayout = (FrameLayout) findViewById(R.id.countdown_layout);
		FrameLayout warmupCooldownLayout = (FrameLayout) findViewById(R.id.warmup_cooldown_layout);
		FrameLayout timeLayout = (FrameLayout) findViewById(R.id.time_layout);
		FrameLayout distanceSwitchLayout = (FrameLayout) findViewById(R.id.distance_switch_layout);
		FrameLayout paceSwitchLayout = (FrameLayout) findViewById(R.id.pace_switch_layout);
		LinearLayout frequencyLayout = (LinearLayout) findViewById(R.id.frequency_layout);
		FrameLayout emailLinkLayout = (FrameLayout) findViewById(R.id.email_link_layout);
		FrameLayout facebookLinkLayout = (FrameLayout) findViewById(R.id.facebook_link_layout);
		FrameLayout versionLayout = (FrameLayout) findViewById(R.id.version_layout);

		mSpinnerLanguage = (Spinner) findViewById(R.id.spinner_language);
		mSpinnerAudioCoach = (Spinner) findViewById(R.id.spinner_audio_coach);
		mSpinnerDistance = (Spinner) findViewById(R.id.spinner_distance);
		mSpinnerPace = (Spinner) findViewById(R.id.spinner_pace);
		mSpinnerFrequency = (Spinner) findViewById(R.id.spinner_frequency);

		mSwhCardiacRhythm = (SwitchCompat) findViewById(R.id.swh_cardiac_rhythm);
		mSwhCountdown = (SwitchCompat) findViewById(R.id.swh_countdown);
		mSwhWarmupCooldown = (SwitchCompat) findViewById(R.id.swh_warmup_cooldown);
		mSwhTime = (SwitchCompat) findViewById(R.id.swh_time);
		mSwhDistance = (SwitchCompat) findViewById(R.id.swh_distance);
		mSwhPace = (SwitchCompat) findViewById(R.id.swh_pace);

		profileLayout.setOnClickListener(this);
		distanceLayout.setOnClickListener(this);
		paceLayout.setOnClickListener(this);
		languageLayout.setOnClickListener(this);
		audioCoachLayout.setOnClickListener(this);
		cardiacRhythmLayout.setOnClickListener(this);
		countdownLayout.setOnClickListener(this);
		warmupCooldownLayout.setOnClickListener(this);
		timeLayout.setOnClickListener(this);
		distanceSwitchLayout.setOnClickListener(this);
		paceSwitchLayout.setOnClickListener(this);
		frequencyLayout.setOnClickListener(this);
		emailLinkLayout.setOnClickListener(this);
		facebookLinkLayout.setOnClickListener(this);
		versionLayout.setOnClickListener(this);

		// The restore row has no local variable and is registered directly; onClick still needs
		// its case.
		findViewById(R.id.restore_purchases_layout).setOnClickListener(this);

		// Fonts are applied before refresh(), and refresh() needs every spinner field found above
		// because it sets adapters and selections on them.
		initToolbar();
		initFonts();
		initProgramId();
		refresh();

		sendOpenEvent();
	}

	public void sendOpenEvent() {
		PrtApplication.getAnalytics().sendEvent("PRT_Settings_Open");
	}

	public void refresh() {

		// The language adapter and listener are installed first; updateSettingsUi later calls
		// displayValue, which selects the stored language on this spinner.
		initLanguage();

		updateSettingsUi();

	}

	public void initLanguage() {
		// Passing null as convertView makes each dropdown row inflate fresh, and the dropdown
		// list's scrollbar is turned off every time a row is built.
		ArrayAdapter<String> adapterDistance = new ArrayAdapter<String>(this, R.layout.item_spinner, mLanguage) {
			@Override
			public View getDropDownView(int position, View convertView, android.view.ViewGroup parent) {
				View v = super.getDropDownView(position, null, parent);
				parent.setVerticalScrollBarEnabled(false);
				return v;
			}
		};
		adapterDistance.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mSpinnerLanguage.setAdapter(adapterDistance);
		mSpinnerLanguage.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Only a position different from the stored languagePreference triggers
				// changeLanguage, so reselecting the stored language does not reapply the locale
				// or rebuild the UI.
				int oldLang = User.getCurrentUser().getUserProfile().languagePreference;
				if (oldLang != position) {
					changeLanguage(position, getSelectedPosition(mSpinnerLanguage));
				}

				// The analytics event is sent on every selection callback, whether or not the
				// language actually changed.
				Map<String, String> params = new HashMap<>();
				// This carries the newly selected position.
				params.put("value", String.valueOf(position));
				PrtApplication.getAnalytics().sendEvent("User_Set_Language", params);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	public void initProgramId() {
		// Clearing first keeps repeated calls from adding the same id twice.
		mProgramId.clear();
		// Ids 1 to 5 inclusive are checked, each with its own adapter on the application context.
		for (int i = 1; i < 6; i++) {
			if (new PrtDbAdapter(getApplicationContext()).isProgramPurchased(i))
				mProgramId.add(i);
		}

		try {
			System.gc();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void initFonts() {
		// One typeface is fetched once and applied to every label on the screen.
		Typeface oswaldTypeface = FontHelper.getTypeface(R.string.font_oswald_regular);
		((TextView) findViewById(R.id.txt_restore_purchases)).setTypeface(oswaldTypeface);
		((TextView) findViewById(R.id.txt_profile)).setTypeface(oswaldTypeface);
		((TextView) findViewById(R.id.txt_metric)).setTypeface(oswaldTypeface);
		((TextView) findViewById(R.id.txt_distance)).setTypeface(oswaldTypeface);
		((TextView) findViewById(R.id.txt_pace)).setTypeface(oswaldTypeface);
		((TextView) findViewById(R.id.txt_language)).setTypeface(oswaldTypeface);
		((TextView) findViewById(R.id.txt_audio_coach)).setTypeface(oswaldTypeface);
		((TextView) findViewById(R.id.txt_run_settings)).setTypeface(oswaldTypeface);
		((TextView) findViewById(R.id.txt_cardiac_rhytm)).setTypeface(oswaldTypeface);
		((TextView) findViewById(R.id.txt_countdown)).setTypeface(oswaldTypeface);
		((TextView) findViewById(R.id.txt_warmup_cooldown)).setTypeface(oswaldTypeface);
		((TextView) findViewById(R.id.txt_training_statistics)).setTypeface(oswaldTypeface);
		((TextView) findViewById(R.id.txt_time)).setTypeface(oswaldTypeface);
		((TextView) findViewById(R.id.txt_distance_switch)).setTypeface(oswaldTypeface);
		((TextView) findViewById(R.id.txt_pace_switch)).setTypeface(oswaldTypeface);
		((TextView) findViewById(R.id.txt_frequency)).setTypeface(oswaldTypeface);
		((TextView) findViewById(R.id.txt_about)).setTypeface(oswaldTypeface);
		((TextView) findViewById(R.id.txt_email_link)).setTypeface(oswaldTypeface);
		((TextView) findViewById(R.id.txt_facebook_link)).setTypeface(oswaldTypeface);
		((TextView) findViewById(R.id.txt_version)).setTypeface(oswaldTypeface);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Sent on every start, so returning to this screen counts as another view.
		mGoogleAnalyticsHelper.sendScreenView("Settings Screen");
	}

	@Override
	public void onResume() {
		super.onResume();
		// Records this screen as the selected drawer item so the drawer highlights it after
		// reload.
		mAppPreferences.putInt("selected_menu_item", 3);
		// Re-running refresh on resume rebuilds adapters and re-reads the user's values, so
		// changes made on other screens, such as ProfileActivity, appear here.
		refresh();
		reloadNavigationDrawer();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onPause() {
		super.onPause();

		// saveValues must run first because it copies the widget states into User; saveSettings
		// then writes that User to the database, and makeBackup(null) runs last.
		saveValues();

		saveSettings();
		makeBackup(null);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Ends the Flurry session that changeLanguage starts when the language changes.
		FlurryAgent.onEndSession(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		System.gc();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity and still lets the base class handle the key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return super.onKeyDown(keyCode, event);
		} else if (keyCode == KeyEvent.KEYCODE_HOME) {
			// Returning true consumes the home key so the base class never sees it.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public void displayValue() {
		// set selected position for spinner
		User.getCurrentUser().getUserProfile().pacePreference = mAppPreferences.getInt("paceUnit",
				User.getCurrentUser().getUserProfile().unitPreference);
		setSelection(mSpinnerLanguage, User.getCurrentUser().getUserProfile().languagePreference);

		// The install and last-update times are equal only if the app has not been updated since
		// install; in that case the stored audio coach is shown, otherwise it is reset to 0 before
		// being selected.
		if (isFirstTimeInstall()) {
			setSelection(mSpinnerAudioCoach, User.getCurrentUser().getUserProfile().getAudioCoach());
		} else {
			User.getCurrentUser().getUserProfile().setAudioCoach(0);
			setSelection(mSpinnerAudioCoach, User.getCurrentUser().getUserProfile().getAudioCoach());
		}

		setSelection(mSpinnerDistance, User.getCurrentUser().getUserProfile().unitPreference);
		setSelection(mSpinnerPace, User.getCurrentUser().getUserProfile().pacePreference);
		// feedbackFrequency is cast to an int because it is used here as the frequency spinner's
		// position.
		setSelection(mSpinnerFrequency, (int) User.getCurrentUser().getUserPreferences().feedbackFrequency);
		// This switch is always shown unchecked; saveValues does not read it back.
		mSwhCardiacRhythm.setChecked(false);
		mSwhCountdown.setChecked(User.getCurrentUser().getUserPreferences().countdownEnabled);
		mSwhWarmupCooldown.setChecked(User.getCurrentUser().getUserPreferences().warmUpCoolDownEnabled);
		mSwhTime.setChecked(User.getCurrentUser().getUserPreferences().timeFeedbackEnabled);
		mSwhDistance.setChecked(User.getCurrentUser().getUserPreferences().distanceFeedbackEnabled);
		mSwhPace.setChecked(User.getCurrentUser().getUserPreferences().paceFeedbackEnabled);

	}

	public void loadFrequencySpinner() {
		// The frequency labels depend on the current distance unit through getFrequencyArray, so
		// this adapter is rebuilt whenever the unit changes.
		ArrayAdapter<String> adapterDistance = new ArrayAdapter<String>(this, R.layout.item_spinner, getFrequencyArray()) {
			@Override
			public View getDropDownView(int position, View convertView, android.view.ViewGroup parent) {
				View v = super.getDropDownView(position, null, parent);
				parent.setVerticalScrollBarEnabled(false);
				return v;
			}
		};
		adapterDistance.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mSpinnerFrequency.setAdapter(adapterDistance);
	}

	public void loadDistanceSpinner() {
		ArrayAdapter<String> adapterDistance = new ArrayAdapter<String>(this, R.layout.item_spinner, getResources().getStringArray(R.array.unit)) {
			@Override
			public View getDropDownView(int position, View convertView, android.view.ViewGroup parent) {
				View v = super.getDropDownView(position, null, parent);
				parent.setVerticalScrollBarEnabled(false);
				return v;
			}
		};
		adapterDistance.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mSpinnerDistance.setAdapter(adapterDistance);
		// Unlike most settings, the distance unit is written to the profile as soon as it is
		// picked, because getFrequencyArray reads it to relabel the frequency entries.
		mSpinnerDistance.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				UserProfile userProfile = User.getCurrentUser().getUserProfile();
				userProfile.unitPreference = getSelectedPosition(mSpinnerDistance);
				// Setting a new adapter loses the frequency selection, so the stored
				// feedbackFrequency is selected again right after.
				loadFrequencySpinner();
				setSelection(mSpinnerFrequency, (int) User.getCurrentUser().getUserPreferences().feedbackFrequency);

				Map<String, String> params = new HashMap<>();
				// Position 0 is reported as miles and any other position as kilometres.
				params.put("value", User.getCurrentUser().getUserProfile().unitPreference == 0 ? " mi" : " km");
				PrtApplication.getAnalytics().sendEvent("User_Set_Distance", params);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	public void loadPaceSpinner() {
		// The pace spinner reuses the distance unit array but has no listener; its position is
		// read only in saveValues and stored as pacePreference.
		ArrayAdapter<String> adapterRr = new ArrayAdapter<String>(this, R.layout.item_spinner, getResources().getStringArray(R.array.unit)) {
			@Override
			public View getDropDownView(int position, View convertView, android.view.ViewGroup parent) {
				View v = super.getDropDownView(position, null, parent);
				parent.setVerticalScrollBarEnabled(false);
				return v;
			}
		};
		adapterRr.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mSpinnerPace.setAdapter(adapterRr);
	}

	public void loadAudioCoachSpinner() {
		// Entries come from the gender array, and the listener stores only two codes: position 0
		// becomes 0 and any other position becomes 1.
		ArrayAdapter<String> adapterCoach = new ArrayAdapter<String>(this, R.layout.item_spinner, getResources().getStringArray(R.array.gender)) {
			@Override
			public View getDropDownView(int position, View convertView, android.view.ViewGroup parent) {
				View v = super.getDropDownView(position, null, parent);
				parent.setVerticalScrollBarEnabled(false);
				return v;
			}
		};
		adapterCoach.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mSpinnerAudioCoach.setAdapter(adapterCoach);
		mSpinnerAudioCoach.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

				if (getSelectedPosition(mSpinnerAudioCoach) == 0) {
					User.getCurrentUser().getUserProfile().setAudioCoach(0);
				} else {
					User.getCurrentUser().getUserProfile().setAudioCoach(1);
				}

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	/**
	 * Returns the mile-based frequency labels, switched to kilometres when unitPreference is 1.
	 */
	public String[] getFrequencyArray() {
		String[] frequencies = getResources().getStringArray(R.array.frequence_mile);
		String[] units = getResources().getStringArray(R.array.unit);
		// swap the mile unit for kilometres in the distance-based entries
		if (frequencies.length >= 4 && units.length == 2 && User.getCurrentUser().getUserProfile().unitPreference == 1) {
			frequencies[2] = frequencies[2].replace(units[0], units[1]);
			frequencies[3] = frequencies[3].replace(units[0], units[1]);
		}

		return frequencies;
	}

	// update the UI text
	public void updateSettingsUi() {
		// title
		setTitle(getString(R.string.settings));

		((TextView) findViewById(R.id.txt_restore_purchases)).setText(R.string.restore_purchases);
		((TextView) findViewById(R.id.txt_profile)).setText(R.string.profile);
		((TextView) findViewById(R.id.txt_metric)).setText(R.string.metric);
		((TextView) findViewById(R.id.txt_distance)).setText(R.string.distance_small);
		((TextView) findViewById(R.id.txt_pace)).setText(R.string.pace_small);
		((TextView) findViewById(R.id.txt_language)).setText(R.string.language);
		((TextView) findViewById(R.id.txt_run_settings)).setText(R.string.run_settings);
		((TextView) findViewById(R.id.txt_cardiac_rhytm)).setText(R.string.cardiac_rhythm);
		((TextView) findViewById(R.id.txt_countdown)).setText(R.string.countdown);
		((TextView) findViewById(R.id.txt_training_statistics)).setText(R.string.training_statistics);
		((TextView) findViewById(R.id.txt_time)).setText(R.string.time_setting);
		((TextView) findViewById(R.id.txt_distance_switch)).setText(R.string.distance_small);
		((TextView) findViewById(R.id.txt_pace_switch)).setText(R.string.pace_small);
		((TextView) findViewById(R.id.txt_frequency)).setText(R.string.frequency);
		((TextView) findViewById(R.id.txt_about)).setText(R.string.about);
		((TextView) findViewById(R.id.txt_email_link)).setText(R.string.prt_link);
		((TextView) findViewById(R.id.txt_facebook_link)).setText(R.string.facebook_link);
		((TextView) findViewById(R.id.txt_version)).setText(R.string.version);
		((TextView) findViewById(R.id.txt_version_value)).setText(getVersion());

		// The audio coach row is hidden, but its spinner is still loaded, selected and saved.
		findViewById(R.id.audio_coach_layout).setVisibility(View.GONE);

		TextView warmupCooldownText = ((TextView) findViewById(R.id.txt_warmup_cooldown));
		warmupCooldownText.setText(R.string.warm_up_cool_down);
		// The size is given in pixels because the helper's value is applied with COMPLEX_UNIT_PX.
		warmupCooldownText.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextFontSizeHelper.getTitleFontSize());

		// Adapters are installed before displayValue, because selecting a position needs an
		// adapter that already has the entries.
		loadFrequencySpinner();
		loadDistanceSpinner();
		loadPaceSpinner();
		loadAudioCoachSpinner();

		displayValue();

	}

	// get selected position value on spinner
	public int getSelectedPosition(Spinner spinner) {
		try {
			return spinner.getSelectedItemPosition();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * Any exception from setSelection is printed and swallowed, so a failed selection leaves the
	 * spinner where it was.
	 */
	public void setSelection(Spinner spinner, int index) {
		try {
			spinner.setSelection(index);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void saveValues() {
		int paceUnit = getSelectedPosition(mSpinnerPace);
		int feedbackFrequency = getSelectedPosition(mSpinnerFrequency);
		boolean isCountdownEnabled = mSwhCountdown.isChecked();
		boolean isWarmupCooldownEnabled = mSwhWarmupCooldown.isChecked();
		boolean isTimeFeedbakEnabled = mSwhTime.isChecked();
		boolean isDistanceFeedbakEnabled = mSwhDistance.isChecked();
		boolean isPaceFeedbackEnabled = mSwhPace.isChecked();

		if (User.getCurrentUser().getUserProfile().pacePreference != paceUnit) {
			Map<String, String> params = new HashMap<>();
			// As with distance, pace position 0 is reported as miles and any other position as
			// kilometres.
			params.put("value", paceUnit == 0 ? " mi" : " km");
			PrtApplication.getAnalytics().sendEvent("User_Set_Pace", params);
		}

		if (User.getCurrentUser().getUserPreferences().countdownEnabled != isCountdownEnabled) {
			Map<String, String> params = new HashMap<>();
			params.put("value", String.valueOf(isCountdownEnabled));
			PrtApplication.getAnalytics().sendEvent("User_Set_Countdown", params);
		}

		if (User.getCurrentUser().getUserPreferences().warmUpCoolDownEnabled != isWarmupCooldownEnabled) {
			Map<String, String> params = new HashMap<>();
			params.put("value", String.valueOf(isWarmupCooldownEnabled));
			PrtApplication.getAnalytics().sendEvent("User_Set_Warm-up", params);
		}

		if (User.getCurrentUser().getUserPreferences().timeFeedbackEnabled != isTimeFeedbakEnabled) {
			Map<String, String> params = new HashMap<>();
			params.put("value", String.valueOf(isTimeFeedbakEnabled));
			PrtApplication.getAnalytics().sendEvent("Statistic_Set_Time", params);
		}

		if (User.getCurrentUser().getUserPreferences().distanceFeedbackEnabled != isDistanceFeedbakEnabled) {
			Map<String, String> params = new HashMap<>();
			params.put("value", String.valueOf(isDistanceFeedbakEnabled));
			PrtApplication.getAnalytics().sendEvent("Statistic_Set_Distance", params);
		}

		if (User.getCurrentUser().getUserPreferences().paceFeedbackEnabled != isPaceFeedbackEnabled) {
			Map<String, String> params = new HashMap<>();
			params.put("value", String.valueOf(isPaceFeedbackEnabled));
			PrtApplication.getAnalytics().sendEvent("Statistic_Set_Pace", params);
		}

		if (User.getCurrentUser().getUserPreferences().feedbackFrequency != feedbackFrequency) {
			Map<String, String> params = new HashMap<>();
			params.put("value", String.valueOf(feedbackFrequency));
			PrtApplication.getAnalytics().sendEvent("User_Set_Frequency", params);
		}

		// The pace unit is also kept in app preferences because displayValue reloads
		// pacePreference from this key.
		mAppPreferences.putInt("paceUnit", paceUnit);

		User.getCurrentUser().getUserProfile().pacePreference = paceUnit;
		// The distance, language and audio coach values are taken straight from their spinner
		// positions, without any change check or event here.
		User.getCurrentUser().getUserProfile().unitPreference = getSelectedPosition(mSpinnerDistance);
		User.getCurrentUser().getUserProfile().languagePreference = getSelectedPosition(mSpinnerLanguage);
		User.getCurrentUser().getUserProfile().setAudioCoach(getSelectedPosition(mSpinnerAudioCoach));
		User.getCurrentUser().getUserPreferences().feedbackFrequency = feedbackFrequency;
		User.getCurrentUser().getUserPreferences().countdownEnabled = isCountdownEnabled;
		User.getCurrentUser().getUserPreferences().warmUpCoolDownEnabled = isWarmupCooldownEnabled;
		User.getCurrentUser().getUserPreferences().timeFeedbackEnabled = mSwhTime.isChecked();
		User.getCurrentUser().getUserPreferences().distanceFeedbackEnabled = isDistanceFeedbakEnabled;
		User.getCurrentUser().getUserPreferences().paceFeedbackEnabled = isPaceFeedbackEnabled;
	}

	@Override
	public void saveSettings() {
		// save to database
		mDbAdapter.saveUser();
	}

	/**
	 * position indexes mLanguage for the logged name, while languagePreference is the value stored
	 * in the profile; the onItemSelected listener passes the spinner's current position for both.
	 */
	public void changeLanguage(int position, int languagePreference) {
		User.getCurrentUser().getUserProfile().languagePreference = languagePreference;
		// The locale is applied before updateSettingsUi and the drawer reload so both reread their
		// strings in the new language.
		CommonUtils.setLocalizationLanguage(this);
		updateSettingsUi();
		reloadNavigationDrawer();
		// A Flurry session is started before logEvent, and onStop ends it.
		FlurryAgent.onStartSession(this);
		// flurry
		Map<String, String> languageFlurry = new HashMap<>();
		languageFlurry.put("language used", mLanguage[position]);
		FlurryAgent.logEvent("language used", languageFlurry);
	}

	@Override
	public void onClick(View view) {
		// Each case matches one row layout registered in onCreate; an unknown id falls through and
		// does nothing.
		switch (view.getId()) {
		case R.id.email_link_layout:
			mGoogleAnalyticsHelper.sendButtonPressEvent("Settings Screen", "tv_prt_link");
			PrtApplication.getAnalytics().sendEvent("Settings_Link_Site");
			CommonUtils.openBrowser(this, "http://www.stride-app.example/");
			break;

		case R.id.facebook_link_layout:
			mGoogleAnalyticsHelper.sendButtonPressEvent("Settings Screen", "tv_facebook_link");
			PrtApplication.getAnalytics().sendEvent("Settings_Link_Facebook");
			CommonUtils.openBrowser(this, "https://www.facebook.com/StrideApp");
			break;

		case R.id.countdown_layout:
			mGoogleAnalyticsHelper.sendButtonPressEvent("Settings Screen", "tBtnCountdown");
			// Row clicks only flip the switch; the new state is saved when the screen pauses.
			mSwhCountdown.setChecked(!mSwhCountdown.isChecked());
			break;

		case R.id.warmup_cooldown_layout:
			// Warm-up and cardiac-rhythm toggles send no button-press event, unlike the other
			// switch rows.
			mSwhWarmupCooldown.setChecked(!mSwhWarmupCooldown.isChecked());
			break;

		case R.id.cardiac_rhythm_layout:
			mSwhCardiacRhythm.setChecked(!mSwhCardiacRhythm.isChecked());
			break;

		case R.id.time_layout:
			mGoogleAnalyticsHelper.sendButtonPressEvent("Settings Screen", "tBtnTime");
			mSwhTime.setChecked(!mSwhTime.isChecked());
			break;

		case R.id.distance_switch_layout:
			mGoogleAnalyticsHelper.sendButtonPressEvent("Settings Screen", "tBtnDistance");
			mSwhDistance.setChecked(!mSwhDistance.isChecked());
			break;

		case R.id.pace_switch_layout:
			mGoogleAnalyticsHelper.sendButtonPressEvent("Settings Screen", "tBtnPace");
			mSwhPace.setChecked(!mSwhPace.isChecked());
			break;

		case R.id.profile_layout:
			// ProfileActivity is started on top of this screen; on return, onResume runs refresh
			// to show any changed values.
			startActivity(new Intent(this, ProfileActivity.class));
			break;

		case R.id.distance_layout:
			// Spinner rows open the dropdown directly, so tapping anywhere on the row behaves like
			// tapping the spinner.
			mSpinnerDistance.performClick();
			break;

		case R.id.pace_layout:
			mSpinnerPace.performClick();
			break;

		case R.id.frequency_layout:
			mSpinnerFrequency.performClick();
			break;

		case R.id.language_layout:
			mSpinnerLanguage.performClick();
			break;

		case R.id.audio_coach_layout:
			mSpinnerAudioCoach.performClick();
			break;

		case R.id.restore_purchases_layout:
			// The dialog stays up until the restore callback dismisses it.
			mProgressDialog.show();
			mPurchasesManager.restore(new CompleteListener() {
				@Override
				public void onComplete() {
					mProgressDialog.dismiss();
					// The confirmation alert appears only when at least one program counts as
					// purchased; the analytics event below is sent either way.
					if (mPurchasesManager.getPurchasedProgram() > 0) {
						mPurchasesManager.showAlert(R.string.your_purchases_have_been_restored);
					}

					PrtApplication.getAnalytics().sendEvent("Settings_Purchases_Restore");
				}
			});
			break;
		}
	}

	/**
	 * Compares first install time with last update time; they are equal only when the app has not
	 * been updated since it was installed.
	 */
	private boolean isFirstTimeInstall() {
		try {
			return getPackageManager().getPackageInfo(getPackageName(), 0).firstInstallTime == this.getPackageManager().getPackageInfo(getPackageName(), 0).lastUpdateTime;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			// If the package lookup fails, the app is treated as updated, so displayValue resets
			// the audio coach.
			return false;
		}
	}

	/**
	 * Returns a fixed string shown in the version row, not a value read from the package.
	 */
	public String getVersion() {
		return "4.0.8";
	}

}
