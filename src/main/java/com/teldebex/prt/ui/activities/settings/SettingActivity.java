/*
 * Settings screen for distance and pace units, feedback frequency, run switches and app language,
 * all backed by fields of the current user's profile and preferences. onCreate and onResume call
 * refresh, which rebuilds the spinner adapters and row labels and then copies the user's stored
 * values into the widgets through displayValue. onPause copies the widget state back in
 * saveValues, sending an analytics event for each changed setting, and then calls saveSettings and
 * makeBackup. A newly picked language passes through downloadAlertMsg and changeLanguage, which
 * either apply the locale at once or start DownloadActivity for the audio files and finish in
 * onActivityResult.
 */
package com.teldebex.prt.ui.activities.settings;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.flurry.android.FlurryAgent;
import com.teldebex.prt.PrtApplication;
import com.teldebex.prt.R;
import com.teldebex.prt.activities.PrtBaseActivity;
import com.teldebex.prt.activities.WebViewActivity;
import com.teldebex.prt.constants.AppConstants;
import com.teldebex.prt.model.User;
import com.teldebex.prt.ui.activities.audio_load.DownloadActivity;
import com.teldebex.prt.utils.AudioDataUtils;
import com.teldebex.prt.utils.CommonUtils;
import com.teldebex.prt.utils.LangUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import moxy.presenter.InjectPresenter;

public class SettingActivity extends PrtBaseActivity implements SettingsView, View.OnClickListener {

  /**
   * Request code given to startActivityForResult in changeLanguage and matched in
   * onActivityResult, so that the download result can be told apart from other results.
   */
  private static final int REQUEST_DOWNLOAD_LANGUAGE = 143;
  /**
   * Display names indexed by spinner position. The same position is stored as languagePreference
   * and used as an index into AppConstants.SUPPORTED_LOCALES in invalidateLanguage, so this order
   * has to line up with that list.
   */
  private String[] mLanguage =
    {
      "English", "français", "Deutsch", "italiano", "日本人", "español", "Nederlands",
      "русский", "中国的"
    };

  private Spinner mSpinnerLanguage;
  private Spinner mSpinnerDistance;
  private Spinner mSpinnerPace;
  private Spinner mSpinnerFrequency;
  private SwitchCompat mSwhCountdown;
  private SwitchCompat mSwhWarmupCooldown;
  private SwitchCompat mSwhTime;
  private SwitchCompat mSwhDistance;
  private SwitchCompat mSwhPace;

  /**
   * The generated SettingActivity$$PresentersBinder assigns this field, and it can do so because
   * the field is package-private and the binder is in the same package.
   */
  @InjectPresenter
  SettingsPresenter presenter;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The findViewById lookups below run after this call, which receives the settings layout and
    // menu index 3. onResume stores the same index under selected_menu_item.
    initNavigationDrawer(R.layout.activity_settings, 3, true);
    initToolbar();
    initClickListeners();
    mSpinnerLanguage = findViewById(R.id.spinner_language);
    mSpinnerDistance = findViewById(R.id.spinner_distance);
    mSpinnerPace = findViewById(R.id.spinner_pace);
    mSpinnerFrequency = findViewById(R.id.spinner_frequency);
    mSwhCountdown = findViewById(R.id.swh_countdown);
    mSwhWarmupCooldown = findViewById(R.id.swh_warmup_cooldown);
    mSwhTime = findViewById(R.id.swh_time);
    mSwhDistance = findViewById(R.id.swh_distance);
    mSwhPace = findViewById(R.id.swh_pace);

    // refresh dereferences every spinner and switch, so it has to run only after all the fields
    // above have been assigned.
    refresh();
  }

  private void initClickListeners() {
    findViewById(R.id.distance_layout).setOnClickListener(this);
    findViewById(R.id.pace_layout).setOnClickListener(this);
    findViewById(R.id.language_layout).setOnClickListener(this);
    findViewById(R.id.countdown_layout).setOnClickListener(this);
    findViewById(R.id.warmup_cooldown_layout).setOnClickListener(this);
    findViewById(R.id.time_layout).setOnClickListener(this);
    findViewById(R.id.distance_switch_layout).setOnClickListener(this);
    findViewById(R.id.pace_switch_layout).setOnClickListener(this);
    findViewById(R.id.frequency_layout).setOnClickListener(this);
    findViewById(R.id.email_link_layout).setOnClickListener(this);
    findViewById(R.id.facebook_link_layout).setOnClickListener(this);
    findViewById(R.id.version_layout).setOnClickListener(this);
    findViewById(R.id.privacy_layout).setOnClickListener(this);
    findViewById(R.id.terms_layout).setOnClickListener(this);
  }

  /**
   * Each row layout makes its whole row tappable. Switch rows only flip the widget, and the new
   * value reaches the user object later in saveValues on pause. Spinner rows call performClick to
   * open the dropdown.
   */
  @Override
  public void onClick(View view) {
    switch (view.getId()) {

      case R.id.countdown_layout:
        mGoogleAnalyticsHelper.sendButtonPressEvent("Settings Screen", "tBtnCountdown");
        mSwhCountdown.setChecked(!mSwhCountdown.isChecked());
        break;
      case R.id.distance_layout:
        mSpinnerDistance.performClick();
        break;
      case R.id.distance_switch_layout:
        mGoogleAnalyticsHelper.sendButtonPressEvent("Settings Screen", "tBtnDistance");
        mSwhDistance.setChecked(!mSwhDistance.isChecked());
        break;
      case R.id.email_link_layout:
        mGoogleAnalyticsHelper.sendButtonPressEvent("Settings Screen", "tv_prt_link");
        PrtApplication.getAnalytics().sendEvent("Settings_Link_Site");
        CommonUtils.openBrowser(this, "http://www.app-site.example/");
        break;
      case R.id.facebook_link_layout:
        mGoogleAnalyticsHelper.sendButtonPressEvent("Settings Screen", "tv_facebook_link");
        PrtApplication.getAnalytics().sendEvent("Settings_Link_Facebook");
        CommonUtils.openBrowser(this, "https://www.facebook.com/ExampleAppPage");
        break;
      case R.id.frequency_layout:
        mSpinnerFrequency.performClick();
        break;
      case R.id.language_layout:
        mSpinnerLanguage.performClick();
        break;
      case R.id.pace_layout:
        mSpinnerPace.performClick();
        break;
      case R.id.pace_switch_layout:
        mGoogleAnalyticsHelper.sendButtonPressEvent("Settings Screen", "tBtnPace");
        mSwhPace.setChecked(!mSwhPace.isChecked());
        break;
      // The privacy and terms rows open WebViewActivity with a URL taken from string resources, so
      // the address can vary with the locale.
      case R.id.privacy_layout:
        startActivity(WebViewActivity.createIntent(this, getString(R.string.privacy_policy_url)));
        break;
      case R.id.terms_layout:
        startActivity(WebViewActivity.createIntent(this, getString(R.string.url_term_of_use)));
        break;
      case R.id.time_layout:
        mGoogleAnalyticsHelper.sendButtonPressEvent("Settings Screen", "tBtnTime");
        mSwhTime.setChecked(!mSwhTime.isChecked());
        break;

      case R.id.warmup_cooldown_layout:
        mSwhWarmupCooldown.setChecked(!mSwhWarmupCooldown.isChecked());
        break;
    }
  }

  @Override
  protected void initToolbar() {
    super.initToolbar();
    ((TextView) findViewById(R.id.toolbar_title)).setAllCaps(true);
  }


  /**
   * initLanguage installs the language adapter before updateSettingsUi ends in displayValue. The
   * setSelection calls made there need that adapter to exist.
   */
  public void refresh() {
    initLanguage();
    updateSettingsUi();
  }

  public void initLanguage() {
    ArrayAdapter<String> adapter =
      new ArrayAdapter<String>(this, R.layout.item_settings_spinner, mLanguage) {
        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
          View dropDownView = super.getDropDownView(position, null, parent);
          parent.setVerticalScrollBarEnabled(false);
          return dropDownView;
        }
      };
    adapter.setDropDownViewResource(R.layout.item_settings_spinner_dropdown);
    mSpinnerLanguage.setAdapter(adapter);
    mSpinnerLanguage.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Android also calls onItemSelected when the selection is set from code. Comparing against
        // the stored languagePreference means that displayValue restoring the saved value (say 2
        // over stored 2) shows no prompt, while a user choice of 5 calls downloadAlertMsg. The
        // analytics event below is sent in both cases.
        int selectedLanguage = User.getCurrentUser().getUserProfile().languagePreference;

        if (selectedLanguage != position) {
          downloadAlertMsg(position);
        }

        // The value sent is the newly selected position.
        Map<String, String> params = new HashMap<>();
        params.put("value", String.valueOf(position));
        PrtApplication.getAnalytics().sendEvent("User_Set_Language", params);
      }

      @Override
      public void onNothingSelected(AdapterView<?> parent) {

      }
    });
  }


  @Override
  protected void onStart() {
    super.onStart();
    mGoogleAnalyticsHelper.sendScreenView("Settings Screen");
  }

  @Override
  public void onResume() {
    super.onResume();
    // Stores 3, the same menu index passed to initNavigationDrawer, under selected_menu_item
    // before the drawer is reloaded.
    mAppPreferences.putInt("selected_menu_item", 3);
    // Re-reads the user's values each time the screen returns, for example after DownloadActivity
    // finishes.
    refresh();
    reloadNavigationDrawer();
  }

  @Override
  protected void onPause() {
    super.onPause();
    // The user object is updated from the widgets first, so anything saveSettings and
    // makeBackup(null) read from the current user already reflects what was on screen.
    saveValues();
    saveSettings();
    makeBackup(null);
  }

  @Override
  protected void onStop() {
    super.onStop();
    // Ends the analytics session on every stop, whether or not changeLanguage opened one.
    FlurryAgent.onEndSession(this);
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Back finishes the activity and still lets the base class handle the key. Home is consumed by
    // returning true, so no default handling runs for it.
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      finish();
      return super.onKeyDown(keyCode, event);
    } else if (keyCode == KeyEvent.KEYCODE_HOME) {
      return true;
    } else {
      return super.onKeyDown(keyCode, event);
    }

  }

  public void displayValue() {
    // Reloads pacePreference from the "paceUnit" preference and falls back to unitPreference when
    // that key is absent. For example, with no saved paceUnit and unitPreference 1, the pace
    // spinner shows position 1.
    User.getCurrentUser().getUserProfile().pacePreference =
      mAppPreferences.getInt("paceUnit", User.getCurrentUser().getUserProfile().unitPreference);

    setSelection(mSpinnerLanguage, User.getCurrentUser().getUserProfile().languagePreference);
    setSelection(mSpinnerDistance, User.getCurrentUser().getUserProfile().unitPreference);
    setSelection(mSpinnerPace, User.getCurrentUser().getUserProfile().pacePreference);
    // feedbackFrequency is cast to int and used directly as the frequency spinner position.
    setSelection(mSpinnerFrequency, (int) User.getCurrentUser().getUserPreferences().feedbackFrequency);
    mSwhCountdown.setChecked(User.getCurrentUser().getUserPreferences().countdownEnabled);
    mSwhWarmupCooldown.setChecked(User.getCurrentUser().getUserPreferences().warmUpCoolDownEnabled);
    mSwhTime.setChecked(User.getCurrentUser().getUserPreferences().timeFeedbackEnabled);
    mSwhDistance.setChecked(User.getCurrentUser().getUserPreferences().distanceFeedbackEnabled);
    mSwhPace.setChecked(User.getCurrentUser().getUserPreferences().paceFeedbackEnabled);
  }

  /**
   * The option labels depend on the current unitPreference. The distance listener rebuilds this
   * adapter, so the labels follow a unit change straight away.
   */
  public void loadFrequencySpinner() {
    String[] frequencyArray = getFrequencyArray();
    ArrayAdapter<String> adapter =
      new ArrayAdapter<String>(this, R.layout.item_settings_spinner, frequencyArray) {
        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
          View dropDownView = super.getDropDownView(position, null, parent);
          parent.setVerticalScrollBarEnabled(false);
          return dropDownView;
        }
      };
    adapter.setDropDownViewResource(R.layout.item_settings_spinner_dropdown);
    mSpinnerFrequency.setAdapter(adapter);
  }


  public String[] getFrequencyArray() {
    // unitPreference 1 picks the km array, and any other value picks the mile array. For example,
    // 0 gives frequence_mile.
    return getResources().getStringArray(User.getCurrentUser().getUserProfile().unitPreference == 1
      ? R.array.frequence_km
      : R.array.frequence_mile);
  }

  /**
   * The distance and pace spinners are both built from R.array.unit, so a position means the same
   * unit in both. The analytics code maps 0 to " mi" and any other position to " km".
   */
  public void loadDistanceSpinner() {
    ArrayAdapter<String> adapter =
      new ArrayAdapter<String>(this, R.layout.item_settings_spinner, getResources()
        .getStringArray(R.array.unit)) {
        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
          View dropDownView = super.getDropDownView(position, null, parent);
          parent.setVerticalScrollBarEnabled(false);
          return dropDownView;
        }
      };
    adapter.setDropDownViewResource(R.layout.item_settings_spinner_dropdown);
    mSpinnerDistance.setAdapter(adapter);

    mSpinnerDistance.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Unlike the other settings, which are written only in saveValues, the unit is written to
        // the profile at once. This lets getFrequencyArray pick the matching labels. The stored
        // frequency position is then reapplied to the new adapter.
        User.getCurrentUser().getUserProfile().unitPreference = getSelectedPosition(mSpinnerDistance);
        loadFrequencySpinner();
        setSelection(mSpinnerFrequency, (int) User.getCurrentUser().getUserPreferences().feedbackFrequency);

        Map<String, String> params = new HashMap<>();
        params.put("value", (User.getCurrentUser().getUserProfile().unitPreference == 0 ? " mi" : " km"));
        PrtApplication.getAnalytics().sendEvent("User_Set_Distance", params);
      }

      @Override
      public void onNothingSelected(AdapterView<?> parent) {

      }
    });

  }

  /**
   * Has no selection listener. The chosen pace is read only in saveValues.
   */
  public void loadPaceSpinner() {
    ArrayAdapter<String> adapter =
      new ArrayAdapter<String>(this, R.layout.item_settings_spinner, getResources()
        .getStringArray(R.array.unit)) {
        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
          View dropDownView = super.getDropDownView(position, null, parent);
          parent.setVerticalScrollBarEnabled(false);
          return dropDownView;
        }
      };
    adapter.setDropDownViewResource(R.layout.item_settings_spinner_dropdown);
    mSpinnerPace.setAdapter(adapter);
  }

  /**
   * Resets every label from resources, so after invalidateLanguage switches the locale the whole
   * screen shows the new language. It then rebuilds the adapters and reapplies the stored values.
   */
  public void updateSettingsUi() {
    setTitle(getString(R.string.settings));

    ((TextView) findViewById(R.id.txt_metric)).setText(R.string.metric);
    ((TextView) findViewById(R.id.txt_distance)).setText(R.string.distance_small);
    ((TextView) findViewById(R.id.txt_pace)).setText(R.string.pace_small);
    ((TextView) findViewById(R.id.txt_language)).setText(R.string.language);
    ((TextView) findViewById(R.id.txt_run_settings)).setText(R.string.run_settings);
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
    ((TextView) findViewById(R.id.txt_terms)).setText(R.string.terms);
    ((TextView) findViewById(R.id.txt_privacy)).setText(R.string.privacy_policy);
    ((TextView) findViewById(R.id.txt_version_value)).setText(getVersion());
    ((TextView) findViewById(R.id.txt_warmup_cooldown)).setText(R.string.warm_up_cool_down);

    loadFrequencySpinner();
    // The distance listener reloads the frequency spinner again whenever a selection is reported,
    // so loading frequency first does not fix its labels on its own.
    loadDistanceSpinner();
    loadPaceSpinner();

    displayValue();
  }

  /**
   * Any exception from the spinner is printed and 0 is returned, so callers then treat the first
   * option as selected.
   */
  private int getSelectedPosition(Spinner spinner) {
    try {
      return spinner.getSelectedItemPosition();
    } catch (Exception e) {
      e.printStackTrace();
    }
    return 0;
  }

  /**
   * Any exception is printed and ignored, and the spinner keeps whatever selection it already had.
   */
  private void setSelection(Spinner spinner, int position) {
    try {
      spinner.setSelection(position);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Compares each widget value with the value stored on the current user and sends one event only
   * for the settings that differ, then writes every value back. For example, with countdownEnabled
   * false and the switch on, User_Set_Countdown is sent with "true" and countdownEnabled becomes
   * true.
   */
  @Override
  public void saveValues() {
    int selectedPacePreference = getSelectedPosition(mSpinnerPace);
    int frequencyPosition = getSelectedPosition(mSpinnerFrequency);
    boolean countdownSwitchStatus = mSwhCountdown.isChecked();
    boolean warmUpCoolDownSwitchStatus = mSwhWarmupCooldown.isChecked();
    boolean timeSwitchStatus = mSwhTime.isChecked();
    boolean distanceSwitchStatus = mSwhDistance.isChecked();
    boolean paceSwitchStatus = mSwhPace.isChecked();

    if (User.getCurrentUser().getUserProfile().pacePreference != selectedPacePreference) {
      Map<String, String> params = new HashMap<>();
      params.put("value", (selectedPacePreference == 0 ? " mi" : " km"));
      PrtApplication.getAnalytics().sendEvent("User_Set_Pace", params);
    }

    if (User.getCurrentUser().getUserPreferences().countdownEnabled != countdownSwitchStatus) {
      Map<String, String> params = new HashMap<>();
      params.put("value", String.valueOf(countdownSwitchStatus));
      PrtApplication.getAnalytics().sendEvent("User_Set_Countdown", params);
    }

    if (User.getCurrentUser().getUserPreferences().warmUpCoolDownEnabled != warmUpCoolDownSwitchStatus) {
      Map<String, String> params = new HashMap<>();
      params.put("value", String.valueOf(warmUpCoolDownSwitchStatus));
      PrtApplication.getAnalytics().sendEvent("User_Set_Warm-up", params);
    }

    if (User.getCurrentUser().getUserPreferences().timeFeedbackEnabled != timeSwitchStatus) {
      Map<String, String> params = new HashMap<>();
      params.put("value", String.valueOf(timeSwitchStatus));
      PrtApplication.getAnalytics().sendEvent("Statistic_Set_Time", params);
    }

    if (User.getCurrentUser().getUserPreferences().distanceFeedbackEnabled != distanceSwitchStatus) {
      Map<String, String> params = new HashMap<>();
      params.put("value", String.valueOf(distanceSwitchStatus));
      PrtApplication.getAnalytics().sendEvent("Statistic_Set_Distance", params);
    }

    if (User.getCurrentUser().getUserPreferences().paceFeedbackEnabled != paceSwitchStatus) {
      Map<String, String> params = new HashMap<>();
      params.put("value", String.valueOf(paceSwitchStatus));
      PrtApplication.getAnalytics().sendEvent("Statistic_Set_Pace", params);
    }

    if (User.getCurrentUser().getUserPreferences().feedbackFrequency != frequencyPosition) {
      Map<String, String> params = new HashMap<>();
      params.put("value", String.valueOf(frequencyPosition));
      PrtApplication.getAnalytics().sendEvent("User_Set_Frequency", params);
    }

    // The pace is also kept in the "paceUnit" preference, which displayValue reads back on the
    // next refresh.
    mAppPreferences.putInt("paceUnit", selectedPacePreference);
    User.getCurrentUser().getUserProfile().pacePreference = selectedPacePreference;
    User.getCurrentUser().getUserProfile().unitPreference = getSelectedPosition(mSpinnerDistance);
    // The language is taken from the spinner position, which indexes mLanguage and
    // SUPPORTED_LOCALES alike.
    User.getCurrentUser().getUserProfile().languagePreference = getSelectedPosition(mSpinnerLanguage);
    User.getCurrentUser().getUserPreferences().feedbackFrequency = frequencyPosition;
    User.getCurrentUser().getUserPreferences().countdownEnabled = countdownSwitchStatus;
    User.getCurrentUser().getUserPreferences().warmUpCoolDownEnabled = warmUpCoolDownSwitchStatus;
    User.getCurrentUser().getUserPreferences().timeFeedbackEnabled = mSwhTime.isChecked();
    User.getCurrentUser().getUserPreferences().distanceFeedbackEnabled = distanceSwitchStatus;
    User.getCurrentUser().getUserPreferences().paceFeedbackEnabled = paceSwitchStatus;
  }

  private void downloadAlertMsg(int position) {
    // The decision uses the spinner's current position. Position 0 is applied directly. When
    // offline, an alert is shown and the spinner is reset to the stored language. Otherwise the
    // user must confirm before changeLanguage runs.
    final int lan = getSelectedPosition(mSpinnerLanguage);
    if (lan == 0) {
      // Loads English by default so download is not required.
      invalidateLanguage(lan);
    } else if (!CommonUtils.isOnline()) {
      // No Internet! Cannot download required language files.
      CommonUtils.showAlert(getString(R.string.internet_connection_required), this);
      revertSpinnerLanguageState();
    } else {
      AlertDialog.Builder alertbox = new AlertDialog.Builder(this);
      alertbox.setMessage(getString(R.string.message_downloading_will_take_time));
      // Because the dialog is not cancelable, it can close only through its two buttons, and these
      // either apply the new language or revert it.
      alertbox.setCancelable(false);
      alertbox.setPositiveButton(getString(R.string.continue_text),
        (dialog, which) -> changeLanguage(lan));
      alertbox.setNegativeButton(getString(R.string.cancel),
        (dialog, which) -> revertSpinnerLanguageState());
      alertbox.show();
    }
  }

  /**
   * languagePreference has not changed here, so the locale is reapplied from it and the spinner
   * goes back to it. The onItemSelected call this causes finds equal positions and shows no new
   * prompt.
   */
  private void revertSpinnerLanguageState() {
    int prevSelection = User.getCurrentUser().getUserProfile().languagePreference;
    CommonUtils.setLocalizationLanguage(this);
    setSelection(mSpinnerLanguage, prevSelection);
    reloadNavigationDrawer();
  }

  /**
   * Stores the position, applies the locale through CommonUtils and through LangUtils with
   * SUPPORTED_LOCALES.get(position), and relabels the screen. The position must therefore be a
   * valid index into that list.
   */
  private void invalidateLanguage(int position) {
    User.getCurrentUser().getUserProfile().languagePreference = position;
    CommonUtils.setLocalizationLanguage(this);
    LangUtils.setLanguage(this, AppConstants.SUPPORTED_LOCALES.get(position));
    updateSettingsUi();
    reloadNavigationDrawer();
  }

  /**
   * Saves the current language so that onActivityResult can restore it if the download does not
   * succeed. The new preference and locale are set before LangUtils.getLocalizationLanguage is
   * called, so that call returns the new code. This code then names the audio folder and the
   * archive.
   */
  public void changeLanguage(int pos) {
    int prevSelection = User.getCurrentUser().getUserProfile().languagePreference;
    User.getCurrentUser().getUserProfile().savePreviousLanguage(prevSelection);
    User.getCurrentUser().getUserProfile().languagePreference = pos;
    CommonUtils.setLocalizationLanguage(SettingActivity.this);
    String languagePreference = LangUtils.getLocalizationLanguage(getBaseContext());
    String audioFolderPath = AudioDataUtils.getFileURl(this, languagePreference);
    String langUrl;
    String[] strArr = CommonUtils.getStringArray(AudioDataUtils.getLiveUrl(true, languagePreference, 0));
    File audioFolder = new File(audioFolderPath);
    // "zh" becomes "zh-Hans.zip", and any other code, for example "de", becomes "de.zip".
    langUrl = languagePreference.equals("zh")
      ? languagePreference + "-Hans.zip"
      : languagePreference + ".zip";
    // Pairs the first entry of the array built from AudioDataUtils.getLiveUrl with the archive
    // name, and this pair is handed to DownloadActivity.
    String[] fileURl = {strArr[0], langUrl};
    // A download is needed only for a non-English language whose audio folder does not exist yet.
    // Otherwise the language is applied immediately.
    if (!languagePreference.equalsIgnoreCase("en") && !audioFolder.exists()) {
      if (CommonUtils.isOnline()) {
        startActivityForResult(DownloadActivity.createIntent(SettingActivity.this, fileURl), REQUEST_DOWNLOAD_LANGUAGE);
      } else {
        // Cannot download required language files.
        User.getCurrentUser().getUserProfile().languagePreference = prevSelection;
        revertSpinnerLanguageState();
        CommonUtils.showAlert(getString(R.string.internet_connection_required),
          SettingActivity.this);
      }
    } else {
      invalidateLanguage(pos);
      reloadNavigationDrawer();
    }
    // The bounds check keeps pos a valid index into mLanguage before its name is logged.
    if (pos >= 0 && pos < mLanguage.length) {
      FlurryAgent.onStartSession(SettingActivity.this);
      Map<String, String> params = new HashMap<String, String>();
      params.put("language used", mLanguage[pos]);
      FlurryAgent.logEvent("language used", params);
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {

    // RESULT_OK applies the spinner's current position. Any other result reapplies the language
    // saved by savePreviousLanguage. For example, a previous value of 0 returns to English, and
    // displayValue puts the spinner back on that entry.
    if (requestCode == REQUEST_DOWNLOAD_LANGUAGE) {
      if (resultCode == RESULT_OK) {
        int posInProfile = mSpinnerLanguage.getSelectedItemPosition();
        invalidateLanguage(posInProfile);
      } else {
        int prevSelection = User.getCurrentUser().getUserProfile().getPreviousLanguage();
        invalidateLanguage(prevSelection);
      }
    }
    super.onActivityResult(requestCode, resultCode, data);
  }

  private String getVersion() {
    // A fixed string that updateSettingsUi shows in the version row.
    return "4.0.8";
  }

  @Override
  protected boolean needInitPurchaseManager() {
    return true;
  }

}
