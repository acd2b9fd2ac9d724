/*
 * Shows one list row per history entry, each entry a string map read by the keys "dis time",
 * "date" and "run status". getView reuses recycled rows through a ViewHolder kept in the view's
 * tag. It writes the texts, chooses the background piece from the row's position, and compares the
 * run status with the in-progress string to pick the status icon and text colour. getItem and
 * getItemId return fixed values rather than data.
 */
package com.teldebex.prt.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldebex.prt.R;

import java.util.ArrayList;
import java.util.HashMap;

public class HistoryAdapter extends BaseAdapter {
	ArrayList<HashMap<String, String>> mhistoryArray = null;
	Context mcontext;
	private LayoutInflater l_Inflater;

	public HistoryAdapter(Context pcontext,
			ArrayList<HashMap<String, String>> phistoryArray) {
		// The caller's list is kept by reference, not copied.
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
	public View getView(int position, View convertView,
			ViewGroup paramViewGroup) {
		HistoryAdapter.ViewHolder holder;
		if (convertView == null) {
			convertView = l_Inflater.inflate(R.layout.history_item_list, null);
			holder = new HistoryAdapter.ViewHolder();
			holder.distance_time = (TextView) convertView
					.findViewById(R.id.tv_distance_time);
			holder.date = (TextView) convertView.findViewById(R.id.tv_date);
			holder.running_status = (TextView) convertView
					.findViewById(R.id.tv_running_status);
			holder.imgStatus = (ImageView) convertView
					.findViewById(R.id.img_status);
			holder.itemLayout = (LinearLayout) convertView
					.findViewById(R.id.history_list_item);

			convertView.setTag(holder);

		} else {
			holder = (HistoryAdapter.ViewHolder) convertView.getTag();

		}

		holder.distance_time.setText(mhistoryArray.get(position).get(
				"dis time"));
		// The distance text is filled but then hidden, and GONE means it takes no space in the
		// row.
		holder.distance_time.setVisibility(View.GONE);
		holder.date.setText(mhistoryArray.get(position).get("date"));
		holder.running_status.setText(mhistoryArray.get(position).get(
				"run status"));
		// Background depends on the item's position in the list

		if (getCount() == 1) {
			// With one row the full box is used. With more, the first, last and middle rows get
			// matching top, bottom and middle pieces.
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
		// Each entry must hold "run status", since get would return null and this call would then
		// throw. The match ignores case, so "In Progress" and "in progress" both count as running.
		if (mhistoryArray.get(position).get("run status")
				.equalsIgnoreCase(mcontext.getResources().getString(R.string.in_progress))) {
			// Running entries get the running-man icon and yellow status text.
			holder.imgStatus.setBackgroundResource(R.drawable.runing_man_icon);
			holder.running_status
					.setTextColor(Color.YELLOW);
		} else {
			// Every other status value gets the done icon and green text.
			holder.imgStatus.setBackgroundResource(R.drawable.done_icon);
			holder.running_status.setTextColor(Color.rgb(152, 187, 36));
		}

		return convertView;
	}

	/**
	 * Caches a row's child views so a recycled row skips findViewById.
	 */
	static class ViewHolder {

		TextView distance_time;
		TextView date;
		TextView running_status;
		ImageView imgStatus;
		LinearLayout itemLayout;
	}

}
