package com.teldebex.prt.listener;

import com.teldebex.prt.model.SessionTableState;

/**
 * Callback for the host of the workout sessions list.
 */
public interface OnSessionSelectedListener {
	
	/**
	 * performed when a user selects a table from workout sessions list
	 * 
	 * @param position index position of selected element in list 
	 * @param newState new state of workout session
	 */
	public void onSessionSelected(int position, SessionTableState newState);
	
}
