/*
 * Lazily creates one Google Analytics tracker, shared by a single helper instance, and sends
 * screen-view and event hits through it. Each hit first sets the tracker's screen name, which
 * stays set for later hits.
 */
package com.teldebex.prt.tools;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.teldebex.prt.PrtApplication;

public class GoogleAnalyticsHelper {
	
	private static GoogleAnalyticsHelper sInstance;
	private static Tracker sTrackerInstance;
	
	private GoogleAnalyticsHelper() {
		GoogleAnalytics analytics = GoogleAnalytics.getInstance(PrtApplication.getContext());
		
		// The tracker is static, so any later instance reuses it instead of creating another.
		if( sTrackerInstance == null)
		{
			sTrackerInstance = analytics.newTracker("UA-XXXXXXXX-X");
		}
	}
	
	public static GoogleAnalyticsHelper getInstance()
	{
		if( sInstance == null)
		{
			sInstance = new GoogleAnalyticsHelper();
		}
		
		return sInstance;
	}

	public void sendScreenView(String screen)
	{
		sTrackerInstance.setScreenName(screen);
		sTrackerInstance.send(new HitBuilders.ScreenViewBuilder().build());
	}
	
	public void sendEvent(String screen, String category, String action, String label)
	{
		sTrackerInstance.setScreenName(screen);
		sTrackerInstance.send(new HitBuilders.EventBuilder()
		.setCategory(category)
		.setAction(action)
		.setLabel(label)
		.build());
	}
	
	/**
	 * Button presses are sent as events with category "ui_action" and action "button_press", and
	 * the label names the button.
	 */
	public void sendButtonPressEvent(String screen, String label)
	{
		sendEvent(screen, "ui_action", "button_press", label);
	}
	
}
