/*
 * Profile screen that shows gender, height and weight and lets the user change them through picker
 * dialogs. Taps on the three rows go to ProfileFragmentPresenter, which answers with view commands
 * carrying a range and an index. From that range the fragment rebuilds the label list and either
 * shows the entry at the index or opens a picker there. A picked index goes back to the presenter
 * through onValuePicked, and a resulting profile change is passed to the hosting activity if it
 * implements ProfileChangeListener.
 */
package com.teldebex.prt.ui.activities.profile.profile_fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.teldebex.prt.R;
import com.teldebex.prt.ui.activities.profile.SaveDialogFragment;
import com.teldebex.prt.ui.activities.profile.UserUpdateListener;
import com.teldebex.prt.ui.base.BaseFragment;
import com.teldebex.prt.ui.base.BasePickerDialog;

import java.util.ArrayList;
import java.util.List;

import moxy.presenter.InjectPresenter;

public class ProfileFragment extends BaseFragment implements ProfileFragmentView,
        View.OnClickListener, BasePickerDialog.Callback, UserUpdateListener {

    private TextView genderTextView;
    private TextView heightTextView;
    private TextView weightTextView;

    /**
     * Moxy assigns this through the generated presenter binder, so it cannot be private.
     */
    @InjectPresenter
    ProfileFragmentPresenter presenter;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        genderTextView = view.findViewById(R.id.textview_gender);
        view.findViewById(R.id.layout_gender_container).setOnClickListener(this);

        heightTextView = view.findViewById(R.id.textview_height);
        view.findViewById(R.id.layout_height_container).setOnClickListener(this);

        weightTextView = view.findViewById(R.id.textview_weight);
        view.findViewById(R.id.layout_weight_container).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Each row container maps to one presenter handler, and clicks from any other view are
        // ignored.
        switch (view.getId()) {
            case R.id.layout_gender_container:
                presenter.onGenderClicked();
                break;
            case R.id.layout_height_container:
                presenter.onHeightClicked();
                break;
            case R.id.layout_weight_container:
                presenter.onWeightClicked();
        }
    }

    @Override
    public void showGenderDialog(Integer[] genderIdList, int selectedGenderPosition) {
        // The presenter sends string resource ids, which are resolved to text here. The array
        // keeps the presenter's order, so the picked position is also the position in
        // genderIdList.
        String[] genderList = new String[genderIdList.length];
        for (int i = 0; i < genderIdList.length; i++) {
            genderList[i] = getString(genderIdList[i]);
        }
        BasePickerDialog.newInstance(BasePickerDialog.Type.GENDER, genderList, selectedGenderPosition)
                .show(getChildFragmentManager(), "Gender");
    }

    @Override
    public void setGender(int genderId) {
        genderTextView.setText(genderId);
    }

    @Override
    public void setWeight(int min, int max, int currentIndex, boolean isMetricSystemUsed) {
        // currentIndex is a position in the list built from the same min and max. The presenter's
        // list must match it in order and length, or get() goes out of range.
        List<String> weights = generateWeightList(min, max, isMetricSystemUsed);
        String weight = weights.get(currentIndex);
        weightTextView.setText(weight);
    }

    @Override
    public void setHeight(int min, int max, int currentIndex, boolean isMetricSystemUsed) {
        List<String> heights = generateHeightList(min, max, isMetricSystemUsed);
        String height = heights.get(currentIndex);
        heightTextView.setText(height);
    }

    @Override
    public void showSaveDialog() {
        SaveDialogFragment.newInstance()
                .show(getChildFragmentManager(), "SaveDialogFragment");
    }

    @Override
    public void showHeightDialog(int min, int max, int currentIndex, boolean isMetricSystemUsed) {
        List<String> heights = generateHeightList(min, max, isMetricSystemUsed);
        String[] heightArray = new String[heights.size()];
        heightArray = heights.toArray(heightArray);
        BasePickerDialog.newInstance(BasePickerDialog.Type.HEIGHT,
                heightArray, currentIndex)
                .show(getChildFragmentManager(), "Height");
    }

    /**
     * Builds one label per picker row, from min inclusive to max exclusive. In metric, each value
     * is centimetres split into metres and a remainder, so 100..300 gives 200 rows and 175 becomes
     * 1 and 75. In imperial, min and max are whole feet and each foot yields twelve inch rows, so
     * 3..9 gives 72 rows and index 27 is 5 feet 3 inches.
     */
    private List<String> generateHeightList(int min, int max, boolean isMetricSystemUsed) {
        List<String> heights = new ArrayList<>();
        final String format = "%d %s %d %s";
        String metersStr = getString(isMetricSystemUsed ? R.string.m : R.string.ft);
        String cmStr = getString(isMetricSystemUsed ? R.string.cm : R.string.in);
        if (isMetricSystemUsed) {
            for (int i = min; i < max; i++) {
                int meters = i / 100;
                int cm = i % 100;
                heights.add(String.format(format, meters, metersStr, cm, cmStr));
            }
        } else {
            for (int i = min; i < max; i++) {
                for (int j = 0; j < 12; j++) {
                    heights.add(String.format(format, i, metersStr, j, cmStr));
                }
            }
        }
        return heights;
    }

    @Override
    public void showWeightDialog(int min, int max, int currentIndex, boolean isMetricSystemUsed) {
        List<String> weights = generateWeightList(min, max, isMetricSystemUsed);
        String[] weightArray = new String[weights.size()];
        weightArray = weights.toArray(weightArray);
        BasePickerDialog.newInstance(BasePickerDialog.Type.WEIGHT,
                weightArray, currentIndex)
                .show(getChildFragmentManager(), "Weight");
    }

    /**
     * Row i is min + i, matching the presenter's weight list. Imperial values are formatted with
     * one decimal place, while metric values stay integers.
     */
    private List<String> generateWeightList(int min, int max, boolean isMetricSystemUsed) {
        List<String> weights = new ArrayList<>();
        String format = "%d %s";
        String unitTitleStr = getString(isMetricSystemUsed ? R.string.kg : R.string.lbs);
        for (int i = min; i < max; i++) {
            weights.add(isMetricSystemUsed ? String.format(format, i, unitTitleStr) :
                    String.format("%.1f %s", (double) i, unitTitleStr));
        }
        return weights;
    }

    @Override
    public void onValuePicked(BasePickerDialog.Type type, int value) {
        presenter.onValuePicked(type, value);
    }

    @Override
    public void onUserUpdated() {
        presenter.onUserUpdated();
    }

    /**
     * The activity is null while the fragment is detached, and a host that does not implement the
     * listener receives nothing.
     */
    @Override
    public void onProfileChanged(int gender, double weight, double height) {
        FragmentActivity fragmentActivity = getActivity();
        if (fragmentActivity != null && fragmentActivity instanceof ProfileChangeListener) {
            ((ProfileChangeListener) fragmentActivity)
                    .onProfileChanged(gender, weight, height);
        }
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_profile;
    }

    /**
     * The presenter converts imperial picks back before calling this, so weight and height always
     * arrive in metric form.
     */
    public interface ProfileChangeListener {
        void onProfileChanged(int gender, double weight, double height);
    }
}
