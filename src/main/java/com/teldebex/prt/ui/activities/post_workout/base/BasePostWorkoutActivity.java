/*
 * Base result screen for a workout. After the layout is set it enables the toolbar up arrow, reads
 * the app language id into locale and binds the shared text views and the optional share row.
 * Presenter calls arrive through the setters for distance, time, pace, calories, title and date,
 * and share clicks go back to getPresenter(). Subclasses must call setContentView with a layout
 * holding these ids before any setter runs, or the fields are still null.
 */
package com.teldebex.prt.ui.activities.post_workout.base;

import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.appcompat.app.ActionBar;

import com.teldebex.prt.R;
import com.teldebex.prt.activities.PrtBaseActivity;
import com.teldebex.prt.ui.activities.share.ShareActivity;
import com.teldebex.prt.ui.activities.share.instagram.InstargamActivity;
import com.teldebex.prt.utils.CommonUtils;
import com.teldebex.prt.utils.LangUtils;
import com.teldebex.prt.utils.SoftKeyboardUtils;
import com.teldebex.prt.utils.StringUtils;
import com.teldebex.prt.views.ShareView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public abstract class BasePostWorkoutActivity<T extends BasePostWorkoutPresenter> extends PrtBaseActivity
        implements BasePostWorkoutView, ShareView.Callback {

    protected static final String KEY_FROM_HISTORY = "history";

    protected TextView distanceTextView;
    protected TextView distanceUnitTextView;
    protected TextView timeTextView;
    protected TextView timeUnitTextView;
    protected TextView caloriesTextView;
    protected TextView paceTextView;
    protected TextView paceUnitTextView;
    protected TextView dayInfoTextView;
    protected TextView saveTextView;
    protected int locale;
    protected ShareView shareView;

    protected abstract T getPresenter();

    @Override
    protected void onResume() {
        super.onResume();
        // The language is applied again on every resume.
        CommonUtils.setLocalizationLanguage(this);
    }

    @Override
    public void setContentView(int layoutResId) {
        super.setContentView(layoutResId);

        initToolbar();
        // locale is read before initViews; setDate uses it for the formatter and subclasses pass
        // it to their dialogs.
        locale = CommonUtils.getLocalizationLanguage(this);
        initViews();
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    private void initViews() {
        saveTextView = findViewById(R.id.textview_save);
        distanceTextView = findViewById(R.id.edittext_distance);
        distanceUnitTextView = findViewById(R.id.textview_distance_unit);
        dayInfoTextView = findViewById(R.id.textview_day_info);
        timeTextView = findViewById(R.id.textview_time);
        timeUnitTextView = findViewById(R.id.textview_time_unit);
        caloriesTextView = findViewById(R.id.textview_calories);
        paceTextView = findViewById(R.id.edittext_pace);
        paceUnitTextView = findViewById(R.id.textview_unit);
        shareView = findViewById(R.id.shareview);
        // Only the share row is treated as optional; the other views are expected to exist in the
        // layout.
        if (shareView != null) {
            shareView.setCallback(this);
        }
    }

    @Override
    public void onFacebookClicked() {
        getPresenter().onFacebookClicked();
    }

    @Override
    public void onOthersClicked() {
        getPresenter().onOtherShareClicked();
    }

    @Override
    public void onInstagramClicked() {
        getPresenter().onInstagramClicked();
    }


    @Override
    public void setDistance(String distance, @StringRes int unit) {
        distanceTextView.setText(distance);
        distanceUnitTextView.setText(unit);
    }

    @Override
    public void setTime(String time, int unit) {
        timeTextView.setText(time);
        setTimeUnit(unit);
    }

    @Override
    public void setTimeUnit(int unit) {
        // Dots are removed from the unit string and it is lowercased, so a label "Min." shows as
        // "min".
        timeUnitTextView.setText(getString(unit).replace(".", "").toLowerCase());
    }

    @Override
    public void setPace(String pace, @StringRes int unit) {
        paceTextView.setText(pace);
        paceUnitTextView.setText(unit);
    }

    @Override
    public void setCalories(String calories) {
        caloriesTextView.setText(calories);
    }

    @Override
    public void setTitle(@StringRes int title) {
        setTitle(getString(title));
    }

    @Override
    public void setTitle(String title, int week, int day) {
        setTitle(StringUtils.getTitle(getResources(), title, week, day));
    }

    @Override
    public void setDate(Date date) {
        // The formatter's locale comes from the language name mapped from the app language id, so
        // month abbreviations follow that language.
        SimpleDateFormat simpleDateFormat =
                new SimpleDateFormat("dd MMM", new Locale(LangUtils.getLocalizationLanguageNameById(locale)));
        String dayNameAndMonth = simpleDateFormat.format(date);
        // The same formatter is reused with a 12-hour pattern, so "05 Mar" and ", 07:30 PM"
        // lowercased combine into "05 Mar, 07:30 pm".
        simpleDateFormat.applyPattern(", hh:mm a");
        String time = simpleDateFormat.format(date).toLowerCase();

        // Every dot is removed from the combined text, so an abbreviation such as "mar." loses its
        // period.
        String dayInfo = StringUtils.capitalizeFirstChar(dayNameAndMonth + time).replace(".", "");
        dayInfoTextView.setText(dayInfo);
    }

    @Override
    public void setDateWithWeather(Date date, String weatherTemperature, @StringRes int degree) {
        setDate(date);

        // Reads back the text setDate just wrote and appends the temperature and the upper-cased
        // unit string, giving "05 Mar, 07:30 pm, 20" followed by the unit.
        String date2 = dayInfoTextView.getText().toString();
        dayInfoTextView.setText(String.format("%s, %s%s", date2, weatherTemperature, getString(degree).toUpperCase()));
    }

    @Override
    public void hideKeyboard() {
        SoftKeyboardUtils.hide(this);
    }

    @Override
    public void startShareActivity(boolean isJustRun, int id) {
        // A just run with id 7 gives (null, -1, 7); a program session gives (null, 7, -1).
        startActivity(ShareActivity.createIntent(this, null, isJustRun ? -1 : id, !isJustRun ? -1 : id));
    }

    @Override
    public void startInstagramShareActivity(boolean isJustRun, int id) {
        // Same id placement as the share intent above.
        startActivity(InstargamActivity.createIntent(this, null, isJustRun ? -1 : id, !isJustRun ? -1 : id));
    }
}
