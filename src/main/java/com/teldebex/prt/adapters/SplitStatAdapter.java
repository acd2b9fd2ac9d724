/*
 * Builds split rows for a run's recorded placemarkers, one per kilometre or mile depending on the
 * user's metric setting, and shows them in a RecyclerView. The constructor loads the session's
 * placemarkers from PrtDbAdapter and immediately calls generateStatsData. That method drops
 * duplicate coordinates, then repeatedly uses lastPlacemarkerIndex to find where each unit of
 * distance ends and durationFromPlacemarker to total the time up to that index. Each row carries
 * cumulative time, a capped distance and a pace. When no rows result, the adapter shows a single
 * row built from the summary strings passed to the constructor; otherwise the last row also shows
 * those strings.
 */
package com.teldebex.prt.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.location.Location;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.teldebex.prt.R;
import com.teldebex.prt.database.PrtDbAdapter;
import com.teldebex.prt.model.Placemarker;
import com.teldebex.prt.model.SessionInProgress;
import com.teldebex.prt.model.SplitStatData;
import com.teldebex.prt.model.User;
import com.teldebex.prt.tools.FontHelper;
import com.teldebex.prt.utils.UnitsUtils;

import java.util.ArrayList;
import java.util.List;

public class SplitStatAdapter extends RecyclerView.Adapter<SplitStatAdapter.ViewHolder> {
    private static final String TAG = "SplitStatAdapter";
    private PrtDbAdapter mDbAdapter;

    private List<Placemarker> mPlacemarkers = new ArrayList<>();
    /**
     * Filled only by generateStatsData; while it stays empty, getItemCount reports one summary
     * row.
     */
    private List<SplitStatData> mStatsData = new ArrayList<>();
    private SessionInProgress mSessionInProgress;
    /**
     * Preformatted totals from the caller, shown as-is in the summary row and in the final split
     * row.
     */
    private String mDistance = "";
    private String mTime = "";
    private String mCalories = "";
    private String mPace = "";
    private boolean mIsJustRun;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView txtDistance;
        public TextView txtTime;
        public TextView txtPace;

        public ViewHolder(View v) {
            super(v);
            txtDistance = (TextView) v.findViewById(R.id.txt_distance);
            txtTime = (TextView) v.findViewById(R.id.txt_time);
            txtPace = (TextView) v.findViewById(R.id.txt_pace);

            Typeface font = FontHelper.getTypeface(R.string.font_oswald_regular);
            txtDistance.setTypeface(font);
            txtTime.setTypeface(font);
            txtPace.setTypeface(font);
        }
    }

    public SplitStatAdapter(Context context, SessionInProgress sessionInProgress, String distance, String time, String calories, String pace, boolean justRun) {
        mDbAdapter = new PrtDbAdapter(context);
        mSessionInProgress = sessionInProgress;
        mIsJustRun = justRun;
        // Placemarkers must be loaded before generateStatsData, which reads and replaces
        // mPlacemarkers.
        mPlacemarkers = mDbAdapter.getPlacemarkers(mSessionInProgress.id, mIsJustRun);
        mDistance = distance;
        mTime = time;
        mCalories = calories;
        mPace = pace;
        generateStatsData();
    }

    public void generateStatsData () {
        mPlacemarkers = placemarkersByRemovingDuplicatesByLocation();

        if (mPlacemarkers.size() == 0) {
            return;
        }

        double distance;
        if (User.getCurrentUser().getUserProfile().isMetricSystemUsed()) {
                // Session distance divided by 1000 for kilometres, or converted to miles; the loop
                // below makes one split per started unit.
                distance = mSessionInProgress.distance/1000.0;
        } else {
            distance = UnitsUtils.convertToMiles(mSessionInProgress.distance);
        }

        double cumulativeKm = 0;
        int firstPlacemarkerIndex = 0;

        // Runs from i = 1 to the first whole number not below the distance: for 2.5 units, i takes
        // the values 1, 2 and 3, and the last split is partial. Each split starts at the
        // placemarker where the previous one ended, so the two splits share that boundary point.
        for (int i = 1; i < distance + 1; ++i) {
            SplitStatData item = new SplitStatData();

            boolean canBeZero = false;

            if (i >= distance) {
                canBeZero = true;
            }
            int lastPlacemarkerIndex = lastPlacemarkerIndex(firstPlacemarkerIndex);
            double duration = durationFromPlacemarker(firstPlacemarkerIndex, lastPlacemarkerIndex, canBeZero);

            firstPlacemarkerIndex = lastPlacemarkerIndex;

            // Holds the running sum of split durations in milliseconds, so each row shows time
            // from the start of the run rather than the split alone.
            cumulativeKm += duration;

            item.duration = cumulativeKm;
            // For the partial last split (i = 3, distance 2.5) the row distance is capped at 2.5,
            // and pace is cumulative seconds divided by that distance.
            item.distance = distanceWithSplitDistance(i, distance);
            item.pace = paceForDuration(cumulativeKm, item.distance);

            Log.d(TAG, String.format("duration %f, cumulutive %f, distance %f, pace %f", duration, cumulativeKm, item.distance, item.pace));

            // A zero duration occurs, for example, once lastPlacemarkerIndex can advance no
            // further and returns its start index; trailing splits with no recorded time are
            // therefore dropped.
            if (duration != 0)
                mStatsData.add(item);
        }
    }

    /**
     * Keeps the first placemarker at each exact latitude/longitude pair and preserves order; each
     * placemarker is compared against all kept ones.
     */
    public List<Placemarker> placemarkersByRemovingDuplicatesByLocation() {
        List<Placemarker> placemarkers = new ArrayList<>();

        for (Placemarker currentPlacemarker : mPlacemarkers) {
            boolean add = false;

            for (Placemarker item : placemarkers) {
                if (item.latitude == currentPlacemarker.latitude && item.longitude == currentPlacemarker.longitude) {
                    add = true;
                    break;
                }
            }

            if (add == false) {
                placemarkers.add(currentPlacemarker);
            }
        }

        return placemarkers;
    }

    public double durationFromPlacemarker(int firstPlacemarkerIndex, int lastPlacemarkerIndex, boolean canBeZero) {
        Log.i("SplitStatAdapter", String.format("firstPlacemarkerIndex=%d, lastPlacemarkerIndex=%d", firstPlacemarkerIndex, lastPlacemarkerIndex));

        Placemarker startPlacemarker = mPlacemarkers.get(firstPlacemarkerIndex);
        Placemarker endPlacemarker =  mPlacemarkers.get(lastPlacemarkerIndex);

        double totalDuration = 0;
        // Sums the gaps between consecutive timestamps from the first index to the last; with
        // equal indexes the loop does not run and the result is 0.
        for (int i = firstPlacemarkerIndex; i < lastPlacemarkerIndex; ++i) {

            double first = mPlacemarkers.get(i).timeStamp.getTime();
            double second = mPlacemarkers.get(i + 1).timeStamp.getTime();
            double duration = second - first;

            // skip gaps of 30 seconds or more
            if (duration < 30 * 1000) {
                totalDuration += duration;
            }
        }

        return totalDuration;
    }


    /**
     * Walks forward, adding straight-line kilometres between neighbouring placemarkers, until one
     * unit is covered: 1 km, or one mile expressed in kilometres when the user is not metric.
     * Returns the index that reaches that distance, or the last index if the list runs out first.
     */
    public int lastPlacemarkerIndex(int firstPlacemarkerIndex) {
        boolean isMetric = User.getCurrentUser().getUserProfile().isMetricSystemUsed();

        double distance = 1.0;

        if (isMetric == false) {
             distance = UnitsUtils.convertToMetersFromMiles(1.0) / 1000;
        }

        double currentDistance = 0;
        Placemarker startItem = mPlacemarkers.get(firstPlacemarkerIndex);
        Placemarker previousItem = mPlacemarkers.get(firstPlacemarkerIndex);

        int resultIndex = firstPlacemarkerIndex;

        while(currentDistance < distance) {
            // Stopping at the final index keeps the get below in range; a start index already at
            // the end is returned unchanged.
            if (resultIndex >= mPlacemarkers.size() - 1) {
                return resultIndex;
            }

            resultIndex += 1;

            Placemarker placemarker = mPlacemarkers.get(resultIndex);

            currentDistance += distanceFromPlacemarker(previousItem, placemarker);
            previousItem = placemarker;
        }

        return resultIndex;
    }

    public double distanceFromPlacemarker(Placemarker a, Placemarker b) {
        // A segment whose two ends are both inactive counts as zero distance and does not advance
        // a split.
        if (a.active == false && b.active == false) {
            return 0;
        }

        Location locationA = new Location("locationA");
        locationA.setLatitude(a.latitude);
        locationA.setLongitude(a.longitude);
        Location locationB = new Location("locationA");
        locationB.setLatitude(b.latitude);
        locationB.setLongitude(b.longitude);

        // distanceTo returns metres; dividing by 1000 matches the kilometre threshold used in
        // lastPlacemarkerIndex.
        double distance = locationA.distanceTo(locationB)/1000.0F;

        return distance;
    }

    @Override
    public SplitStatAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_split_stat_list, parent, false);

        SplitStatAdapter.ViewHolder vh = new SplitStatAdapter.ViewHolder(v);

        return vh;
    }

    @Override
    public void onBindViewHolder(SplitStatAdapter.ViewHolder holder, int position) {
        boolean isMetric = User.getCurrentUser().getUserProfile().isMetricSystemUsed();

        Context context = holder.itemView.getContext();
        String distanceUnit = context.getString(isMetric ? R.string.km : R.string.mi);
        // The pace label follows pacePreference, where 1 selects km and any other value selects
        // mi, separately from the metric setting used for distances.
        String paceUnit = context.getString(User.getCurrentUser().getUserProfile().pacePreference == 1 ? R.string.km : R.string.mi);

        if (mStatsData.size() == 0 ) {

            // With no split rows, the single row shows the caller's totals; a time of exactly
            // "00:00" leaves the row's views unset.
            if (!mTime.equals("00:00")) {
                String distance = mDistance + "/" + distanceUnit;
                String time = mTime;
                String pace = mPace + "/" + paceUnit;

                holder.txtDistance.setText(distance);
                holder.txtTime.setText(time);
                holder.txtPace.setText(pace);
            }
        } else {
            //Load real data
            SplitStatData item = mStatsData.get(position);
            boolean isLastItem = (position == mStatsData.size() - 1);
            // The replace swaps a locale decimal comma for a point, so 2,50 becomes 2.50.
            String distance = String.format("%.2f/%s", item.distance, distanceUnit).replace(",", ".");


            // Cumulative milliseconds become minutes and seconds, and minutes are not wrapped at
            // 60: 754000 ms is 754 s, shown as 12:34.
            String time = String.format("%02d:%02d",(int)((item.duration/1000)/60),(int)((item.duration/1000)%60)).replace(",", ".");

            // Pace is in seconds per unit, so a pace of 300 shows as 05:00.
            String pace = String.format("%02d:%02d/%s",(int)((item.pace)/60),(int)((item.pace)%60), paceUnit).replace(",", ".");

            // The final row shows the caller's totals in place of the computed split values.
            holder.txtDistance.setText(isLastItem ? mDistance + "/" + distanceUnit : distance);
            holder.txtTime.setText(isLastItem ? mTime: time);
            holder.txtPace.setText(isLastItem ? mPace + "/" + paceUnit: pace);

        }

    }

    @Override
    public int getItemCount() {
        if (mStatsData.size() == 0) {
            return 1;
        }
        return mStatsData.size();
    }

    public double distanceWithSplitDistance(double splitDistance, double distance) {
        if (splitDistance < distance) {
            return splitDistance;
         } else {
            return distance;
        }
    }

    public double paceForDuration(double duration, double km) {
        // Zero distance returns 0 rather than dividing by zero; otherwise milliseconds become
        // seconds, so 600000 ms over 2 units gives 300 s per unit.
        if (km == 0) {
            return 0;
        }
        duration = duration/1000;

        return duration/km;
    }
}
