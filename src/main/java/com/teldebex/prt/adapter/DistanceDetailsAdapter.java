/*
 * Supplies list rows for a list of split records, each row showing the split's distance text and
 * its time as m:ss or h:mm:ss. getView inflates the row layout only when no recycled view is
 * passed in, caches the row's child views in a ViewHolder stored as the view's tag, then fills the
 * texts and picks a background piece by the row's position. getItem returns null and getItemId
 * returns 0 for every position, so rows can't be looked up through the adapter.
 */
package com.teldebex.prt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldebex.prt.R;
import com.teldebex.prt.data.SpilitDetails;

import java.util.ArrayList;

public class DistanceDetailsAdapter extends BaseAdapter {
	ArrayList<SpilitDetails> mhistoryArray;
	Context mcontext;
	private LayoutInflater l_Inflater;

	public static final int MILES = 0;
	public static final int KILOMETER = 1;
	
	public static String KM_UNIT = " km";
	public static String MILE_UNIT = " mi";

	public DistanceDetailsAdapter(Context pcontext,
			ArrayList<SpilitDetails> phistoryArray) {
		// The caller's list is kept by reference, so later changes to it show up here once the
		// list view refreshes.
		mhistoryArray = phistoryArray;
		mcontext = pcontext;
		l_Inflater = LayoutInflater.from(pcontext);
	}

	@Override
	public int getCount() {
		return mhistoryArray.size();
	}

	@Override
	public Object getItem(int paramInt) {
		return null;
	}

	@Override
	public long getItemId(int paramInt) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup paramViewGroup) {
		DistanceDetailsAdapter.ViewHolder holder;
		// Only a fresh view is inflated and searched; a recycled view always carries the
		// ViewHolder set in this branch, so refilling it needs no new lookups.
		if (convertView == null) {
			convertView = l_Inflater
					.inflate(R.layout.distance_details_item, null);
			holder = new DistanceDetailsAdapter.ViewHolder();
			holder.distance_time = (TextView) convertView
					.findViewById(R.id.tv_distance_time);
			holder.date = (TextView) convertView.findViewById(R.id.tv_date);

			holder.itemLayout = (LinearLayout) convertView
					.findViewById(R.id.history_list_item);

			convertView.setTag(holder);

		} else {
			holder = (DistanceDetailsAdapter.ViewHolder) convertView.getTag();

		}

		holder.distance_time.setText(mhistoryArray.get(position).getDistance());
		
		// Format Time
		if (mhistoryArray.get(position).getTime() <  (1000 * 60 * 60))
		{
			// The time is in milliseconds. Under one hour, for example 125000 ms gives minutes
			// (125000/1000/60) % 60 = 2 and seconds 125 % 60 = 5, shown as "2:05".
			holder.date.setText(String.format("%01d:%02d",
					(int) ((mhistoryArray.get(position).getTime() / 1000.0 / 60) % 60),
					(int) (mhistoryArray.get(position).getTime() / 1000.0) % 60));
			
		}
		else 
		{
			// At one hour or more, an hour field is shown and minutes are zero-padded to two
			// digits, e.g. "1:02:05".
			holder.date.setText(String.format("%d:%02d:%02d",
					(long) (mhistoryArray.get(position).getTime() / 1000.0 / 60 / 60),
					(int) ((mhistoryArray.get(position).getTime() / 1000.0 / 60) % 60),
					(int) (mhistoryArray.get(position).getTime() / 1000.0) % 60));
		}
		
		

		// A lone row gets the whole box. Otherwise the first, last and inner rows get top, bottom
		// and middle pieces, so the stacked rows draw as one box.
		if (getCount() == 1) {
			holder.itemLayout.setBackgroundResource(R.drawable.text_box);
		} else {
			if (position == 0) {
				holder.itemLayout.setBackgroundResource(R.drawable.text_box_top);
			} else if (position == (getCount() - 1)) {
				holder.itemLayout
						.setBackgroundResource(R.drawable.text_box_bottom);
			} else {
				holder.itemLayout
						.setBackgroundResource(R.drawable.text_box_middle);
			}

		}

		return convertView;
	}

	/**
	 * Holds a row's child views so a recycled row can be refilled without searching its layout
	 * again.
	 */
	static class ViewHolder {
		TextView distance_time;
		TextView date;
		LinearLayout itemLayout;
	}

}
