/*
 * Shows and edits the current user's gender, height and weight, and offers sign-up, log-in or
 * logout depending on whether the user is authenticated. refresh rebuilds the height and weight
 * option lists in the user's unit system, then loadSettings maps the stored profile values onto
 * list indices, and updateSettingsUi switches the account texts. The picker callbacks convert a
 * chosen imperial value back to meters or kilograms before writing it to the profile. Each label
 * list is kept index-aligned with a parallel list of numeric values, so the lists must be built
 * before any index lookup.
 */
package com.teldebex.prt.activities;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.parse.ParseAnonymousUtils;
import com.teldebex.prt.PrtApplication;
import com.teldebex.prt.R;
import com.teldebex.prt.database.PrtDbAdapter;
import com.teldebex.prt.listeners.CompleteListener;
import com.teldebex.prt.listeners.OnSelectValueListener;
import com.teldebex.prt.managers.DatabaseSyncManager;
import com.teldebex.prt.managers.UserManager;
import com.teldebex.prt.model.User;
import com.teldebex.prt.tools.FontHelper;
import com.teldebex.prt.utils.CommonUtils;
import com.teldebex.prt.utils.ConvertUtils;
import com.teldebex.prt.views.CustomPickerDialogFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ProfileActivity extends PrtBaseActivity implements View.OnClickListener {

	public static final String TAG = "ProfileActivity";
		
	private Spinner mSpinnerGender;
	private TextView mTxtProfileInfo;
	private TextView mTxtGender;
	private TextView mTxtHeight;
	private TextView mTxtWeight;
	private TextView mTxtHeightValue;
	private TextView mTxtWeightValue;
	private TextView mTxtLoggedIn;
	private TextView mTxtUserName;

	private TextView mTxtAlreadyHaveAccount;
	private TextView mTxtLogIn;
	private TextView mTxtSaveDataCloud;
	
	private Button mBtnSignup;
	
	private PrtDbAdapter mDbAdapter;
	
	/**
	 * Display labels for the pickers; entry i describes the number at index i of the matching
	 * values list.
	 */
	private ArrayList<String> mHeights = new ArrayList<String>();
	private ArrayList<String> mWeights = new ArrayList<String>();
	
	/**
	 * Numeric values in the displayed unit (meters or feet, kilograms or pounds); the bracket
	 * search in getHeightIndex and getWeightIndex assumes they ascend.
	 */
	private ArrayList<Double> mHeightsValues = new ArrayList<Double>();
	private ArrayList<Double> mWeightsValues = new ArrayList<Double>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		initNavigationDrawer(R.layout.activity_profile, -1, false);
		
		mDbAdapter = new PrtDbAdapter(this);
		
		LinearLayout genderLayout = (LinearLayout) findViewById(R.id.gender_layout);
		LinearLayout heightLayout = (LinearLayout) findViewById(R.id.height_layout);
		LinearLayout weightLayout = (LinearLayout) findViewById(R.id.weight_layout);
		
		mBtnSignup = (Button) findViewById(R.id.btn_signup);
		
		mSpinnerGender = (Spinner) findViewById(R.id.spinner_gender);
		
		mTxtUserName = (TextView) findViewById(R.id.txt_user_name);
		mTxtLoggedIn = (TextView) findViewById(R.id.txt_logged_in);
		mTxtSaveDataCloud = (TextView) findViewById(R.id.txt_save_data_cloud);
		mTxtAlreadyHaveAccount = (TextView) findViewById(R.id.txt_already_have_account);
		mTxtLogIn = (TextView) findViewById(R.id.txt_log_in);
		mTxtProfileInfo = (TextView) findViewById(R.id.txt_profile_info);
		mTxtGender = (TextView) findViewById(R.id.txt_gender);
		mTxtHeight = (TextView) findViewById(R.id.txt_height);
		mTxtWeight = (TextView) findViewById(R.id.txt_weight);
		
		mTxtHeightValue = (TextView) findViewById(R.id.txt_height_value);
		mTxtWeightValue = (TextView) findViewById(R.id.txt_weight_value);
		
		genderLayout.setOnClickListener(this);
		heightLayout.setOnClickListener(this);
		weightLayout.setOnClickListener(this);
		mBtnSignup.setOnClickListener(this);
		mTxtLogIn.setOnClickListener(this);
		
		// Underlines the log-in text by wrapping the localized string in <u> and parsing it as
		// HTML.
		mTxtLogIn.setText(Html.fromHtml(String.format("<u>%s</u>", getString(R.string.log_in))));
		
		initToolbar();
		initFonts();
		// refresh must follow the view lookups above, since it fills the spinner and the value
		// fields.
		refresh();
		sendOpenEvent();
	}
	
	public void sendOpenEvent() {
        PrtApplication.getAnalytics().sendEvent("Settings_Profile_Opened");
    }

	/**
	 * The lists are rebuilt before loadSettings, which indexes into them; because onResume calls
	 * this, a unit-system change is picked up on return to the screen.
	 */
	public void refresh() {
		initGender();
		
		initHeights();
		
		initWeights();
		
		loadSettings();
		updateSettingsUi();
	}
	
	public void updateSettingsUi() {
		setTitle(R.string.profile);
		
		boolean isAuth = isAuth();
		String firstname = User.getCurrentUser().getUserProfile().firstname;
		String lastname = User.getCurrentUser().getUserProfile().lastname;
		
		mTxtLoggedIn.setText(isAuth ? getString(R.string.you_are_logged_in_as) : getString(R.string.you_are_not_logged_in));
		
		mTxtSaveDataCloud.setVisibility(isAuth ? View.GONE : View.VISIBLE);
		
		mTxtUserName.setVisibility(isAuth ? View.VISIBLE : View.GONE);
		
		mTxtAlreadyHaveAccount.setVisibility(isAuth ? View.GONE : View.VISIBLE);
		mTxtLogIn.setVisibility(isAuth ? View.GONE : View.VISIBLE);		
		
		mBtnSignup.setText(isAuth ? getString(R.string.logout) : getString(R.string.sign_up));
		
		// The name is set in both states but its view is only visible when authenticated; a null
		// name part is printed as "null" by String.format.
		mTxtUserName.setText(String.format("%s %s", firstname, lastname));
		
		mTxtProfileInfo.setText(R.string.profile_info);
		mTxtGender.setText(R.string.gender);
		mTxtHeight.setText(R.string.height);
		mTxtWeight.setText(R.string.weight);
	}

	public void initGender() {
		
		// Position 0 is male and 1 is female; saveValues and loadSettings store the spinner
		// position itself as the profile gender, so this order must stay fixed.
		String[] genders = {getString(R.string.male), getString(R.string.female)};
		
		ArrayAdapter<String> averageRateAdaper = new ArrayAdapter<String>(
			    this, R.layout.item_spinner, genders) {
					
					@Override
					public View getDropDownView(int position, View convertView,
							ViewGroup parent) {
						// Passing null instead of convertView builds a fresh dropdown row each
						// time rather than reusing one; the dropdown's vertical scrollbar is then
						// turned off.
						View view = super.getDropDownView(position, null, parent);
						
						parent.setVerticalScrollBarEnabled(false);
						
						return view;
					}
			    };
			    
		averageRateAdaper.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		
		mSpinnerGender.setAdapter(averageRateAdaper);
	}
	
	public void initFonts() {
		Typeface typeface = FontHelper.getTypeface(R.string.font_oswald_regular);
		
		mTxtProfileInfo.setTypeface(typeface);
		mTxtGender.setTypeface(typeface);
		mTxtHeight.setTypeface(typeface);
		mTxtWeight.setTypeface(typeface);
		
		mBtnSignup.setTypeface(typeface);
	}

	@Override
	protected void saveValues() {
		
		// Only gender is written here; height and weight are written directly by the picker
		// callbacks.
		User.getCurrentUser().getUserProfile().gender = mSpinnerGender.getSelectedItemPosition();
		
		Map<String, String> values = new HashMap<String, String>();
		values.put("value", mSpinnerGender.getSelectedItemPosition() == 0 ? "male" : "female");
		PrtApplication.getAnalytics().sendEvent("User_Set_Gender", values);
	}
	
	public void loadSettings() {
		// An exception in any step is printed, and the fields after it keep their previous text.
		try {
			mSpinnerGender.setSelection(User.getCurrentUser().getUserProfile().gender);
			
			mTxtHeightValue.setText(mHeights.get(getHeightIndex()));
			mTxtWeightValue.setText(mWeights.get(getWeightIndex()));
		} catch (Exception e) { 
			e.printStackTrace();
		}
	}

	/**
	 * Returns i where the stored height, converted to the displayed unit, lies in [values[i],
	 * values[i+1]); for example 1.755 m falls between 1.75 and 1.76, giving index 75 and label
	 * "1.75 m". The last entry is never matched, and a value outside the range falls back to
	 * size/3, e.g. 200/3 = 66 (1.66 m) in metric or 72/3 = 24 (5 ft 0 in) in imperial.
	 */
	public int getHeightIndex() {
		
		boolean metric = User.getCurrentUser().getUserProfile().isMetricSystemUsed();
		double height = User.getCurrentUser().getUserProfile().height;
		
		height = metric ? height : ConvertUtils.getFeetsForMeters(height);
		
		for (int i = 0; i < mHeights.size() - 1; i++) {
			double current = mHeightsValues.get(i).doubleValue();
			double next = mHeightsValues.get(i + 1).doubleValue();
			
			if (height >= current && height < next) {
				return i;
			}
		}
		
		return mHeights.size() / 3;
	}
	
	/**
	 * Same bracket search as getHeightIndex; for example 72.4 kg gives index 42 (72 kg). The
	 * fallback size/3 is 170/3 = 56 (86 kg) in metric and 360/3 = 120 (190 lbs) in imperial.
	 */
	public int getWeightIndex() {
		
		boolean metric = User.getCurrentUser().getUserProfile().isMetricSystemUsed();
		double weight = User.getCurrentUser().getUserProfile().weight;
		
		weight = metric ? weight : ConvertUtils.getPoundsForKg(weight);
		
		for (int i = 0; i < mWeights.size() - 1; i++) {
			double current = mWeightsValues.get(i).doubleValue();
			double next = mWeightsValues.get(i + 1).doubleValue();
			
			if (weight >= current && weight < next) {
				return i;
			}
		}
		
		return mWeights.size() / 3;
	}

	/**
	 * Clears both lists first so repeated calls do not append duplicates. Imperial builds 72
	 * entries, 3 ft 0 in through 8 ft 11 in; metric builds 200 entries, 1.00 m through 2.99 m in
	 * 0.01 m steps.
	 */
	public void initHeights() {
		
		mHeights.clear();
		mHeightsValues.clear();
		
		boolean metric = User.getCurrentUser().getUserProfile().isMetricSystemUsed();

		if (!metric) {
			int min = 3;
			int max = 9;
			
			for (int feet = min; feet < max; feet++) {
				for (int inches = 0; inches < 12; inches++) {
					
					double value = ConvertUtils.getFeetsForFeetsInches(feet, inches);
					String text = String.format("%d %s %d %s", feet, getString(R.string.ft), inches, getString(R.string.in));
					mHeights.add(text);
					mHeightsValues.add(value);
				}
			}
		} else {
			int min = 100;
			int max = 300;
			
			String meters = getString(R.string.m);
			
			for (int i = min; i < max; i++) {
				
				double value = (double) i / 100D;
				// Replaces a locale decimal comma with a dot, so a label reads like "1.75 m" in
				// every locale.
				String formatted = String.format("%.2f %s", value, meters).replace(",", ".");
				mHeights.add(formatted);
				mHeightsValues.add(value);
			}
		}
	}
	
	/**
	 * Imperial builds 360 whole-pound entries, 70 through 429 lbs; metric builds 170
	 * whole-kilogram entries, 30 through 199 kg.
	 */
	public void initWeights() {
		
		mWeights.clear();
		mWeightsValues.clear();
		
		boolean metric = User.getCurrentUser().getUserProfile().isMetricSystemUsed();
		
		if (!metric) {
			int min = 70;
			int max = 430;
			
			String pounds = getString(R.string.lbs);
			
			for (int i = min; i < max; i++) {
				
				double value = i;
				// Replaces a locale decimal comma with a dot, as for the metric heights.
				String formatted = String.format("%.1f %s", value, pounds).replace(",", ".");
				mWeights.add(formatted);
				mWeightsValues.add(value);
			}
			
		} else {
			int min = 30;
			int max = 200;
			
			String kg = getString(R.string.kg);
			
			for (int i = min; i < max; i++) {
				
				double value = i;
				String formatted = String.format("%d %s", i, kg);
				mWeights.add(formatted);
				mWeightsValues.add(value);
			}
		}
	}
	
	public void showHeightPicker() {
		
		// The unit system is captured when the picker opens and decides how the chosen value is
		// converted on selection.
		final boolean metric = User.getCurrentUser().getUserProfile().isMetricSystemUsed();
		
		CustomPickerDialogFragment customPickerDialogFragment = new CustomPickerDialogFragment();
		customPickerDialogFragment.setListener(new OnSelectValueListener() {
			
			@Override
			public void onSelect(int position) {
				
				// Rebuilds the height lists before reading the chosen position, which indexes into
				// the same label order passed as "values" below.
				initHeights();
				
				double size = mHeightsValues.get(position);
				// Converts an imperial pick from feet to meters, so the profile always receives a
				// metric height.
				User.getCurrentUser().getUserProfile().height = metric ? size : ConvertUtils.getMetersForFeets(size);
				
				saveValues();
				// Re-derives the displayed label from the stored value, so it shows the bracket
				// the stored height falls into.
				loadSettings();
				
				Map<String, String> values = new HashMap<String, String>();
				values.put("value", String.valueOf(User.getCurrentUser().getUserProfile().height));
				PrtApplication.getAnalytics().sendEvent("User_Set_Height", values);
			}
		});
		
		Bundle args = new Bundle();
		args.putString("title", getString(R.string.height));
		// The picker opens on the current bracket index; its position is mapped back through
		// mHeightsValues in onSelect.
		args.putInt("value", getHeightIndex());
		args.putStringArrayList("values", mHeights);
		
		customPickerDialogFragment.setArguments(args);
		customPickerDialogFragment.show(getSupportFragmentManager(), "height");
	}
	
	public void showWeightPicker() {
		final boolean metric = User.getCurrentUser().getUserProfile().isMetricSystemUsed();
		
		CustomPickerDialogFragment customPickerDialogFragment = new CustomPickerDialogFragment();
		customPickerDialogFragment.setListener(new OnSelectValueListener() {
			
			@Override
			public void onSelect(int position) {
				
				double size = mWeightsValues.get(position);
				// Converts an imperial pick from pounds to kilograms before storing it.
				User.getCurrentUser().getUserProfile().weight = metric ? size : ConvertUtils.getKgForPounds(size);
				
				saveValues();
				loadSettings();			
				
				Map<String, String> values = new HashMap<String, String>();
				values.put("value", String.valueOf(User.getCurrentUser().getUserProfile().weight));
				PrtApplication.getAnalytics().sendEvent("User_Set_Weight", values);
			}
		});
		
		Bundle args = new Bundle();
		args.putString("title", getString(R.string.weight));
		args.putInt("value", getWeightIndex());
		args.putStringArrayList("values", mWeights);
		
		customPickerDialogFragment.setArguments(args);
		customPickerDialogFragment.show(getSupportFragmentManager(), "weight");
	}
	
	/**
	 * True only when the current user is not linked as a Parse anonymous user and also reports
	 * being authenticated; this drives every account toggle in updateSettingsUi and the sign-up
	 * button's action.
	 */
	public boolean isAuth() {		
		return !ParseAnonymousUtils.isLinked(User.getCurrentUser()) && User.getCurrentUser().isAuthenticated();
	}
		
		@Override
		public void resetCurrentUserData() {
			UserManager userManager = new UserManager(null);
			userManager.logoutCurrentUser();
			
			DatabaseSyncManager dbSyncManager = DatabaseSyncManager.getInstance();
			dbSyncManager.setListener(null);
			dbSyncManager.setLocalDb(null);
			
			PrtApplication.reset();
			PrtApplication.removeDatabaseAndClearInfo();
			
			PrtApplication.copyEmbededDbToDefaultDestination(new CompleteListener() {
				
				@Override
				public void onComplete() {
					refresh();
					mProgressDialog.hide();
				}
			});
		}
	
	public void signup() {
		Intent signUpIntent = new Intent(this, SignUpActivity.class);
		startActivity(signUpIntent);
	}
	
	public void login() {
		Intent logInIntent = new Intent(this, LogInActivity.class);
		startActivity(logInIntent);
	}

	@Override
	public void onPause() {
		super.onPause();
		
		// Writes the spinner's gender into the profile first, so saveSettings and makeBackup run
		// after it is set.
		saveValues();
		saveSettings();
		
		makeBackup(null);
	}
	
	@Override
	public void onResume() {
		super.onResume();		
		// Reapplies the localization language before refresh, so the rebuilt labels and texts are
		// fetched after it is set.
		CommonUtils.setLocalizationLanguage(this);
		refresh();
		reloadNavigationDrawer();
	}
	
	
	@Override
	public void onClick(View view) {
		// The sign-up button also acts as logout when authenticated, matching the label set in
		// updateSettingsUi; tapping the gender row opens the spinner through performClick.
		switch (view.getId()) {
		case R.id.btn_signup:
			{
				if (isAuth()) {
					logout();
				} else {
					signup();
				}
			}
			break;
		case R.id.txt_log_in:
			{
				login();
			}
			break;
		case R.id.gender_layout:
		{
			mSpinnerGender.performClick();
		}
			break;
		case R.id.height_layout:
		{
			showHeightPicker();
		}
			break;
		case R.id.weight_layout:
		{
			showWeightPicker();
		}
			break;
		}
	}
}
