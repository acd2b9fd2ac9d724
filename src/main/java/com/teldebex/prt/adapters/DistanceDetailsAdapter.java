/*
 * Lists split details as rows of distance and elapsed time. Each row's background is chosen by its
 * place in the list so the rows read as one boxed group. Row views are recycled through a
 * ViewHolder kept in the view's tag.
 */
package com.teldebex.prt.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldebex.prt.R;
import com.teldebex.prt.model.SpilitDetails;

import java.util.ArrayList;

public class DistanceDetailsAdapter extends BaseAdapter {
    public DistanceDetailsAdapter(Context context,
                                  ArrayList<SpilitDetails> historyArray) {
        mhistoryArray = historyArray;
        mcontext = context;
        l_Inflater = LayoutInflater.from(context);
    }

    public static String KM_UNIT = " km";
    public static String MILE_UNIT = " mi";

    ArrayList<SpilitDetails> mhistoryArray;

    private LayoutInflater l_Inflater;
    Context mcontext;

    public int getCount() {
        return mhistoryArray.size();
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A fresh row is inflated and its child views are looked up once. Recycled rows reuse the
        // holder stored in their tag.
        if (convertView == null) {
            convertView = l_Inflater.inflate(R.layout.item_distance_details, null);
            holder = new ViewHolder();
            holder.distance_time = (TextView) convertView.findViewById(R.id.tv_distance_time);
            holder.date = (TextView) convertView.findViewById(R.id.tv_date);
            holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.history_list_item);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.distance_time.setText(mhistoryArray.get(position).getDistance());
        // The divisors treat time as milliseconds. Below one hour, minutes are unpadded and
        // seconds take two digits, so 754000 gives 12:34. From one hour on, 3725000 gives 1:02:05.
        if (mhistoryArray.get(position).getTime() < 3600000) {
            holder.date.setText(String.format("%01d:%02d",
                    ((int) (mhistoryArray.get(position).getTime() / 60000.0 % 60)),
                    ((int) (mhistoryArray.get(position).getTime() / 1000.0) % 60)));
        } else {
            // At one hour or more, hours are shown and minutes are padded to two digits.
            holder.date.setText(String.format("%d:%02d:%02d",
                    ((int) (mhistoryArray.get(position).getTime() / 3600000.0)),
                    ((int) (mhistoryArray.get(position).getTime() / 60000.0 % 60)),
                    ((int) (mhistoryArray.get(position).getTime() / 1000.0) % 60)));
        }
        // A lone row gets the full box. Otherwise the first row gets the top piece, the last row
        // the bottom piece and every other row the middle piece.
        if (getCount() == 1) {
            holder.itemLayout.setBackgroundResource(R.drawable.text_box);
        } else if (position == 0) {
            holder.itemLayout.setBackgroundResource(R.drawable.text_box_top);
        } else if (position == getCount() - 1) {
            holder.itemLayout.setBackgroundResource(R.drawable.text_box_bottom);
        } else {
            holder.itemLayout.setBackgroundResource(R.drawable.text_box_middle);
        }

        return convertView;
    }

    /**
     * Caches a row's child views so recycled rows skip findViewById.
     */
    static class ViewHolder {
        LinearLayout itemLayout;
        TextView distance_time;
        TextView date;
    }


}
