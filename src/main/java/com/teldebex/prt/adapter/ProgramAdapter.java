/*
 * Builds one list row per week of a training program and fills it with one detail row per session
 * of that week. For each bound row, `filldata` asks `PrtDbAdapter` for the week's sessions, then
 * for each session's progress record and, if there is none, for the program's purchase status, and
 * derives a display state from them. That state sets the status label, colours and icon, and is
 * passed to `OnSessionSelectedListener` when the session row is tapped. The caller fills
 * `weekList`, which decides how many rows exist and which week each row shows.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teldebex.prt.R;
import com.teldebex.prt.data.CommonMethods;
import com.teldebex.prt.database.PrtDbAdapter;
import com.teldebex.prt.lib.Utils;
import com.teldebex.prt.listener.OnSessionSelectedListener;
import com.teldebex.prt.model.Session;
import com.teldebex.prt.model.SessionInProgress;
import com.teldebex.prt.model.SessionTableState;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class ProgramAdapter extends BaseAdapter {
    private final PrtDbAdapter prtDbAdapter;
    
    private final OnSessionSelectedListener onSessionSelectedListener;

	/**
	 * Built from the app's localization language rather than the device default, so session dates
	 * are formatted in the app's chosen language.
	 */
	Locale localeToLoad;
		
	/**
	 * Holds one week number per row, in display order; a null list is treated as empty by
	 * `getCount` and `getItem`.
	 */
	public ArrayList<Integer> weekList = new ArrayList<Integer>();
	
	private final LayoutInflater layoutInflater;
	
    private final Context applicationContext;
	
	private final int programId;
	
	public ProgramAdapter(Context context, int programId, OnSessionSelectedListener onSessionSelectedListener, PrtDbAdapter prtDbAdapter) {
	    this.applicationContext = context;	
	    this.programId = programId;
		this.onSessionSelectedListener = onSessionSelectedListener;
		this.prtDbAdapter = prtDbAdapter;
		layoutInflater = (LayoutInflater) applicationContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
    	String languageToLoad = CommonMethods.getLocalizationLanguage(context);
    	localeToLoad = new Locale(languageToLoad);	
	}

	public int getCount() {
		return weekList != null ? weekList.size() : 0;
	}

	/**
	 * Returns null only when the list is null, and then `getCount` is 0; an index outside the list
	 * throws.
	 */
	public Integer getItem(int position) {
		return weekList != null ? weekList.get(position) : null;
	}

	public long getItemId(int position) {
		return position;
	}
		
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		
		Integer week = getItem(position);
		
		
		// When the week is null, `convertView` is returned as given, which may be null.
		if (week != null) {
			
			if (convertView == null) {
				viewHolder = new ViewHolder();
				
				// Inflating with a null root means any layout params declared on the layout's root
				// element are not applied.
				convertView = layoutInflater.inflate(R.layout.program_item, (ViewGroup) null);
				
				viewHolder.programItemDetailsLinearLayout = (LinearLayout) convertView.findViewById(R.id.programItemDetailsLinearLayout);
				viewHolder.programItemHeaderTextView = (TextView) convertView.findViewById(R.id.programItemHeaderTextView);
				
				// The holder is stored as the tag so that a recycled row can skip the
				// `findViewById` lookups.
				convertView.setTag(viewHolder);
			}
			else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			
			filldata(week, viewHolder);	
		}
		
		return convertView;
	}
	
	/**
	 * Runs on every bind and makes one database query per week plus at least one per session, so
	 * scrolling repeats these queries.
	 */
	private void filldata(Integer week, ViewHolder viewHolder) {
		viewHolder.programItemHeaderTextView.setText(applicationContext.getString(R.string.week) + " " + week + ":");
		
		ArrayList<Session> sessions = prtDbAdapter.getSessionsForWeek(programId, week);
		int sessionCount = sessions.size();
		
		int sessionIndex = 0;
		
		// Recycled rows still hold the previous week's session rows, and without this clear the
		// new rows would be appended after them.
		viewHolder.programItemDetailsLinearLayout.removeAllViews();
		
		for (Session  session : sessions) {
			RelativeLayout programItemDetailItemRelativeLayout = (RelativeLayout) layoutInflater.inflate(R.layout.program_item_detail_item, (ViewGroup) null);
			
			ImageView programItemDetailIconImageView = (ImageView) programItemDetailItemRelativeLayout.findViewById(R.id.programItemDetailIconImageView);
			TextView programItemDetailText1TextView = (TextView) programItemDetailItemRelativeLayout.findViewById(R.id.programItemDetailText1TextView);
			TextView programItemDetailText2TextView = (TextView) programItemDetailItemRelativeLayout.findViewById(R.id.programItemDetailText2TextView);
			TextView programItemDetailText3TextView = (TextView) programItemDetailItemRelativeLayout.findViewById(R.id.programItemDetailText3TextView);

			SessionInProgress sessionInProgress = prtDbAdapter.getWorkoutSession(programId, session.id);
			SessionTableState state = SessionTableState.kSessionTableStateNotStarted;

			Date sessionDate = null;
			
			// An existing progress record decides the state before any lock check, so a started
			// session shows as completed or in progress even if the program is not purchased.
			if (sessionInProgress != null) {
				if (sessionInProgress.completed) {
					state = SessionTableState.kSessionTableStateCompleted;	
				}
				else {
					state = SessionTableState.kSessionTableStateInProgress;
				}
				
				sessionDate = sessionInProgress.start;
			}
			else {
				if (session.isFreeByDefault || prtDbAdapter.isProgramPurchased(programId)) {
					state = SessionTableState.kSessionTableStateNotStarted;
				}
				else {
					state = SessionTableState.kSessionTableStateLocked;
				}
				
				// Sessions without a record show a projected date computed from the week, the
				// session's day and the number of sessions that week.
				sessionDate = Utils.getProjectedDateForWeek(week, session.day, sessions.size(), null);
			}
			
			programItemDetailText1TextView.setText(applicationContext.getString(R.string.day) + " " + session.day);
			
			programItemDetailText3TextView.setText(new SimpleDateFormat(applicationContext.getString(R.string.date_format), localeToLoad).format(sessionDate));
			
			// Locked and not-started sessions share the "scheduled" label and colours and differ
			// only in their icon.
			switch (state) {
			case kSessionTableStateCompleted:
				programItemDetailText2TextView.setText(applicationContext.getString(R.string.completed));
				programItemDetailText2TextView.setTextColor(Color.rgb(152, 187, 36));
				programItemDetailText3TextView.setTextColor(Color.rgb(15, 149, 178));
				
				programItemDetailIconImageView.setImageResource(R.drawable.done_icon);	
				
				break;
				
			case kSessionTableStateInProgress:
				programItemDetailText2TextView.setText(applicationContext.getString(R.string.in_progress));
				programItemDetailText2TextView.setTextColor(Color.YELLOW);
				programItemDetailText3TextView.setTextColor(Color.rgb(15, 149, 178));
				
				programItemDetailIconImageView.setImageResource(R.drawable.runing_man_icon);
				
				break;
				
			case kSessionTableStateLocked:
				programItemDetailText2TextView.setText(applicationContext.getString(R.string.scheduled));
				programItemDetailText2TextView.setTextColor(Color.WHITE);
				programItemDetailText3TextView.setTextColor(Color.rgb(15, 149, 178));
				
				programItemDetailIconImageView.setImageResource(R.drawable.lock_icon);
				
				break;
				
			case kSessionTableStateNotStarted:
				programItemDetailText2TextView.setText(applicationContext.getString(R.string.scheduled));
				programItemDetailText2TextView.setTextColor(Color.WHITE);
				programItemDetailText3TextView.setTextColor(Color.rgb(15, 149, 178));
				
				programItemDetailIconImageView.setImageResource(R.drawable.gray_icon);
				
				break;

			default:
				break;
			}
			
			// The state is captured when the row is bound, so the listener receives the state
			// shown at that time, not one re-read from the database.
			programItemDetailItemRelativeLayout.setOnClickListener(geSessionClickListener(session, state));
		
			
			// hide the divider below the last session of the week
			if (sessionIndex + 1 == sessions.size()) {
				View view = programItemDetailItemRelativeLayout.findViewById(R.id.programItemDetailDividerLinearLayout);
				view.setVisibility(View.INVISIBLE);
			}
			
			
			viewHolder.programItemDetailsLinearLayout.addView(programItemDetailItemRelativeLayout);
			
						
			// Week sizes other than 2, 3 or 4 set no background, so the container keeps whatever
			// background it had before, including one left from a recycled row.
			if(sessionCount == 3)
			{
				viewHolder.programItemDetailsLinearLayout.setBackgroundResource(R.drawable.text_box1);
			}
			else if (sessionCount == 4)
			{
				viewHolder.programItemDetailsLinearLayout.setBackgroundResource(R.drawable.list_box);
			}
			else if (sessionCount == 2)
			{
				viewHolder.programItemDetailsLinearLayout.setBackgroundResource(R.drawable.settin_text_box);
			}
			
			++sessionIndex;
		}

	

	}
	
	/**
	 * Builds a new listener per session row, which closes over that row's session and state.
	 */
	public View.OnClickListener geSessionClickListener(final Session session, final SessionTableState state) {
		View.OnClickListener onClickListener = new View.OnClickListener() {
			
			public void onClick(View v) {
				onSessionSelectedListener.onSessionSelected(session.id, state);
			}
		};
		
		return onClickListener;
	}
	
	/**
	 * Caches the week header and the container that receives the session rows, for reuse across
	 * recycled rows.
	 */
	class ViewHolder { 
		public TextView programItemHeaderTextView;
		public LinearLayout programItemDetailsLinearLayout;
	}
}
