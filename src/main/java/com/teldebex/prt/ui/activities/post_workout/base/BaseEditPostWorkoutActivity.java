/*
 * Edit-capable result screen for a finished workout. It wires the distance field, time label, save
 * button and toolbar menu to the presenter, and the presenter calls back into the view methods
 * here to switch between read and edit looks. Clicks, focus changes, IME Done, time picks, dialog
 * choices and back presses all go to getPresenter(); the activity keeps no workout values of its
 * own. Views are looked up in setContentView, after the base class has bound its shared fields, so
 * setContentView must run before any presenter callback touches distanceEditText or menuImageView.
 */
package com.teldebex.prt.ui.activities.post_workout.base;

import android.os.Bundle;
import android.text.Editable;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.teldebex.prt.R;
import com.teldebex.prt.activities.SplitStatActivity;
import com.teldebex.prt.fragments.BaseObliqueDialogFragment;
import com.teldebex.prt.fragments.OkCancelObilqueDialogFragment;
import com.teldebex.prt.ui.activities.home.NewHomeActivity;
import com.teldebex.prt.ui.activities.motivate.MotivateActivity;
import com.teldebex.prt.ui.dialogs.EditDeleteObliqueDialogFragment;
import com.teldebex.prt.utils.SoftKeyboardUtils;
import com.teldebex.prt.utils.TextWatcher;

/**
 * T lets subclasses return their own presenter type from getPresenter, while the calls here use
 * only BaseEditPostWorkoutPresenter methods.
 */
public abstract class BaseEditPostWorkoutActivity<T extends BaseEditPostWorkoutPresenter> extends BasePostWorkoutActivity
        implements BaseEditPostWorkoutView, View.OnFocusChangeListener, EditDeleteObliqueDialogFragment.Callback,
        TimePickerDialog.Callback, View.OnClickListener {

    /**
     * Same view id as the base class's distanceTextView, bound again as an EditText so its text,
     * focus and focusability can be managed.
     */
    private EditText distanceEditText;
    private ImageView menuImageView;

    @Override
    public void setContentView(int layoutResId) {
        // The base setContentView binds saveTextView, timeTextView and shareView, which initViews
        // below uses; if initViews ran first, those fields would still be null.
        super.setContentView(layoutResId);

        initViews();
    }

    private void initViews() {
        saveTextView.setOnClickListener(v -> getPresenter().onSaveClicked());

        distanceEditText = findViewById(R.id.edittext_distance);
        // Each text change is forwarded as a raw string; parsing, unit conversion and the
        // unchanged check all happen in the presenter.
        distanceEditText.addTextChangedListener(createDistanceTextWatcher());
        distanceEditText.setOnFocusChangeListener(this);
        distanceEditText.setOnClickListener(this);
        // On Done the keyboard is hidden and the field loses focus, which fires onFocusChange with
        // false; any exception is printed and the action still counts as handled.
        distanceEditText.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                try {
                    InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

                    // Toggling focusability drops the focus from the field
                    setDistanceEditEnabled(false);
                    setDistanceEditEnabled(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Returning true consumes Done so the default editor action does not also run;
                // other actions return false and keep their default handling.
                return true;
            }
            return false;
        });

        timeTextView.setOnClickListener(this);

        menuImageView = findViewById(R.id.imageview_menu);
        menuImageView.setOnClickListener(v -> getPresenter().onToolbarActionClicked());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow goes to the presenter, which treats it exactly like back: leave
        // edit mode, finish, or navigate.
        if (item.getItemId() == android.R.id.home) {
            getPresenter().onHomeClicked();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private TextWatcher createDistanceTextWatcher() {
        return new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                getPresenter().onDistanceChanged(s.toString());
            }
        };
    }


    @Override
    public void startHomeActivity(int mProgramId, int mSessionId) {
        startActivity(NewHomeActivity.createIntent(this, mProgramId, mSessionId));
        // finish closes this screen once home has been started.
        finish();
    }

    @Override
    public void startHomeActivity() {
        startActivity(NewHomeActivity.createIntent(this));
        finish();
    }

    @Override
    public void showEditRunDialog() {
        Bundle args = new Bundle();
        args.putInt("popupShapeType", 2);
        args.putInt("locale", locale);
        args.putInt("popupGravity", 55);

        final BaseObliqueDialogFragment dialog = new EditDeleteObliqueDialogFragment();
        dialog.setArguments(args);
        dialog.show(getSupportFragmentManager(), "share_edit_delete_dialog");
    }

    @Override
    public void showConfirmDeleteDialog() {
        final BaseObliqueDialogFragment dialog = new OkCancelObilqueDialogFragment();
        Bundle args = new Bundle();
        args.putString("text", getString(R.string.delete_workout_alert));
        args.putInt("locale", locale);

        dialog.setArguments(args);

        // Only dialogAction 1 deletes; any other value, including the default 0 when the extra is
        // absent, leaves the workout untouched.
        dialog.addListener((dialog1, data) -> {
            int action = data.getIntExtra("dialogAction", 0);

            switch (action) {
                case 1:
                    getPresenter().onDeleteConfirmed();
                    break;
            }
        });

        dialog.show(getSupportFragmentManager(), "okCancelDeleteDialog");
    }

    @Override
    public void setSaveButtonVisible(boolean visible) {
        // GONE, so the hidden save button takes no layout space.
        saveTextView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setDistanceEditEnabled(boolean enabled) {
        // Both flags are set together so the field can take focus from touch as well as from keys;
        // the Done handler and the presenter's onTimeClicked switch them off and on to move focus
        // away.
        distanceEditText.setFocusable(enabled);
        distanceEditText.setFocusableInTouchMode(enabled);
    }

    @Override
    public void updateDistanceBackground(boolean visible) {
        updateBackground(distanceEditText, visible);
    }

    @Override
    public void showPickTimeDialog(long time) {
        TimePickerDialog.newInstance(time)
                .show(getSupportFragmentManager(), "TimePicker");
    }

    @Override
    public void setDistanceBackgroundVisible(boolean visible) {
        // Three looks exist: no background and white text when not editing, the white border when
        // editing but idle, and a white fill with azure text while the field is active through
        // updateDistanceBackground(true).
        if (visible) {
            updateBackground(distanceEditText, false);
        } else {
            distanceEditText.setBackground(null);
            distanceEditText.setTextColor(getResources().getColor(R.color.white));
        }
    }

    @Override
    public void setTimeBackgroundVisible(boolean visible) {
        if (visible) {
            updateBackground(timeTextView, false);
        } else {
            timeTextView.setBackground(null);
            timeTextView.setTextColor(getResources().getColor(R.color.white));
        }
    }

    @Override
    public void removeFocusFromEdit() {
        distanceEditText.clearFocus();
        timeTextView.clearFocus();
    }

    /**
     * show true gives a white fill and azure text and opens the keyboard for the view; false gives
     * the bordered drawable and white text. This method only opens the keyboard and never hides
     * it; hiding goes through hideKeyboard.
     */
    private void updateBackground(TextView textView, boolean show) {
        if (show) {
            textView.setBackgroundColor(getResources().getColor(R.color.white));
            SoftKeyboardUtils.show(this, textView);
        } else {
            textView.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_white_border));
        }

        textView.setTextColor(getResources().getColor(show ? R.color.azure : R.color.white));
    }

    @Override
    public void hideKeyboard() {
        SoftKeyboardUtils.hide(this);
    }


    @Override
    protected abstract T getPresenter();

    @Override
    public void onEditClicked() {
        getPresenter().onEditClicked();
    }

    @Override
    public void onDeleteClicked() {
        getPresenter().onDeleteClicked();
    }


    @Override
    public void onStatsClicked() {
        getPresenter().onStatsClicked();
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back never finishes the activity by itself; the presenter
        // decides whether to leave edit mode, finish, or navigate.
        getPresenter().onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // Only the distance field and the time label register this listener; any other id falls
        // through and does nothing.
        switch (v.getId()) {
            case R.id.edittext_distance:
                getPresenter().onDistanceClicked();
                break;
            case R.id.textview_time:
                getPresenter().onTimeClicked();
                break;
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Only the distance field registers for focus changes; both gaining and losing focus are
        // passed on.
        switch (v.getId()) {
            case R.id.edittext_distance:
                getPresenter().onDistanceFocusChanged(hasFocus);
                break;
        }
    }

    @Override
    public void setMenuVisible(boolean visible) {
        menuImageView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showSplitStatActivity(boolean isJustRun, int id) {
        // The id goes in one of two slots with -1 in the other: a just run with id 7 gives (false,
        // -1, 7), a program session gives (false, 7, -1).
        startActivity(SplitStatActivity.createIntent(this, false, isJustRun ? -1 : id, !isJustRun ? -1 : id));
    }

    @Override
    public void onTimePicked(long time) {
        getPresenter().onTimePicked(time);
    }

    @Override
    public void startMotivateActivity() {
        startActivity(MotivateActivity.createIntent(this));
    }


    @Override
    public void setShareButtonsVisible(boolean visible) {
        // INVISIBLE rather than GONE, so the share row keeps its space while hidden in edit mode.
        shareView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }
}
