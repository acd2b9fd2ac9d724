/*
 * Shows each stat period from the manager's list of string values as one timeline row: a period
 * title, the formatted value with its unit, a dot, and connector lines above and below. getCount
 * and getItem read straight from the manager, so the rows follow whatever the manager returns when
 * the list asks. getView inflates a row, fills the shared mHolder field, and then runs fonts,
 * values and animations in that order. All three read mHolder, so they only reach the right views
 * when called from getView after the holder is filled.
 */
package com.teldebex.prt.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldebex.prt.R;
import com.teldebex.prt.activities.PrtBaseActivity;
import com.teldebex.prt.managers.MyStatsIndividualManager;
import com.teldebex.prt.tools.FontHelper;
import com.teldebex.prt.utils.CommonUtils;
import com.teldebex.prt.utils.UnitsUtils;

import java.util.List;

public class MyStatsIndividualListAdapter extends ArrayAdapter<String> {

    public static final String TAG = "MyStatsListAdapter";

    private LayoutInflater mInflater;
    private Context mContext;

    private MyStatsIndividualManager mLogic;

    /**
     * Holds the views of the row most recently built by getView; calling initFonts, initValues or
     * initAnimations on their own acts on that last row.
     */
    private ViewHolder mHolder;

    public MyStatsIndividualListAdapter(Context context, int view, MyStatsIndividualManager individualManager) {
        super(context, view);

        mContext = context;
        mLogic = individualManager;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public String getItem(int position) {
        return mLogic.itemsToDisplay().get(position);
    }

    @Override
    public int getCount() {
        return mLogic.numberOfItems();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call and convertView is never reused, so each call pays
        // for a full inflation.
        mHolder = new ViewHolder();

        View itemView = mInflater.inflate(R.layout.item_mystats_individual, parent, false);

        mHolder.txtTitle = (TextView) itemView.findViewById(R.id.txt_title);
        mHolder.txtValue = (TextView) itemView.findViewById(R.id.txt_value);
        mHolder.txtUnit = (TextView) itemView.findViewById(R.id.txt_unit);

        mHolder.lineTopValue = itemView.findViewById(R.id.line_top_value);
        mHolder.lineBottomValue = itemView.findViewById(R.id.line_bottom_value);

        mHolder.imgDot = (ImageView) itemView.findViewById(R.id.img_dot);

        itemView.setTag(mHolder);

        initFonts();
        initValues(position);
        initAnimations(position);

        return itemView;
    }

    public void initValues(int position) {
        List<String> periods = mLogic.itemsToDisplay();

        // A previous entry exists only from position 1 on, and a next entry only while position +
        // 1 is in range. With 3 periods, row 0 has no top line, row 2 has no bottom line, and row
        // 1 has both.
        boolean hasPreviousElement = periods.size() > 0 && position > 0 && (position - 1) < periods.size();
        boolean hasNextElement = periods.size() > 0 && position > -1 && (position + 1) < periods.size();

        // An absent neighbour or an out-of-range position falls back to the string "0", so the
        // colour checks below always have a value to parse.
        String currentPeriodStringValue = periods.size() > 0 && position >= 0 && position < periods.size() ? periods.get(position) : "0";
        String previousPeriodStringValue = hasPreviousElement ? periods.get(position - 1) : "0";
        String nextPeriodStringValue = hasNextElement ? periods.get(position + 1) : "0";

        double currentPeriodDoubleValue = CommonUtils.toDouble(currentPeriodStringValue);
        double previousPeriodDoubleValue = CommonUtils.toDouble(previousPeriodStringValue);
        double nextPeriodDoubleValue = CommonUtils.toDouble(nextPeriodStringValue);

        int activeColor = mContext.getResources().getColor(R.color.light_blue);
        int grayColor = mContext.getResources().getColor(R.color.map_unavailable);

        mHolder.txtTitle.setText(mLogic.periodNameForIndex(position));
        // Replacing commas means the value always shows a dot as its decimal separator, e.g. "1,5"
        // is shown as "1.5".
        mHolder.txtValue.setText(UnitsUtils.stringForStatValue(currentPeriodStringValue, mLogic.getStatType()).replace(",", "."));
        mHolder.txtUnit.setText(UnitsUtils.unitStringForStatType(mContext, mLogic.getStatType()));

        mHolder.txtValue.setTextColor(currentPeriodDoubleValue > 0 ? activeColor : grayColor);
        mHolder.txtUnit.setTextColor(currentPeriodDoubleValue > 0 ? activeColor : grayColor);

        // A connector is blue only when both the current period and the neighbour it joins are
        // above zero. With current 5 and previous 0, the top line is gray.
        mHolder.lineTopValue.setBackgroundColor(previousPeriodDoubleValue > 0 && currentPeriodDoubleValue > 0 ? activeColor : grayColor);
        mHolder.lineBottomValue.setBackgroundColor(nextPeriodDoubleValue > 0 && currentPeriodDoubleValue > 0 ? activeColor : grayColor);

        // INVISIBLE rather than GONE keeps the line's space in the layout, so the first and last
        // rows keep the same geometry as the others.
        mHolder.lineTopValue.setVisibility(hasPreviousElement ? View.VISIBLE : View.INVISIBLE);
        mHolder.lineBottomValue.setVisibility(hasNextElement ? View.VISIBLE : View.INVISIBLE);

        mHolder.imgDot.setImageResource(currentPeriodDoubleValue > 0 ? R.drawable.dot_blue : R.drawable.dot_gray);
    }

    public void initAnimations(int position) {
        PrtBaseActivity.alphaAnimateListElements(position, mHolder.txtTitle, mHolder.txtValue, mHolder.txtUnit, mHolder.lineTopValue,
                mHolder.lineBottomValue, mHolder.lineTopValue, mHolder.lineBottomValue, mHolder.imgDot);
    }

    public void initFonts() {
        Typeface oswaldFont = FontHelper.getTypeface(R.string.font_oswald_regular);
        Typeface robotoFont = FontHelper.getTypeface(R.string.font_roboto_regular);

        mHolder.txtTitle.setTypeface(robotoFont);

        mHolder.txtValue.setTypeface(oswaldFont);
        mHolder.txtUnit.setTypeface(oswaldFont);
    }

    private class ViewHolder {

        public TextView txtTitle;
        public TextView txtValue;
        public TextView txtUnit;

        public View lineTopValue;
        public View lineBottomValue;
        public ImageView imgDot;
    }
}
